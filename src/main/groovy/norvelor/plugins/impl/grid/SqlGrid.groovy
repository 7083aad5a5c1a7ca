/*
 * Wraps the ResultSet in a Camel exchange body as a grid, buffering one row ahead so doHasNext can
 * peek without consuming it.
 */
package norvelor.plugins.impl.grid

import groovy.sql.GroovyRowResult
import java.sql.ResultSet
import norvelor.plugins.Plugin
import norvelor.plugins.grid.DefaultGridCreator
import norvelor.plugins.grid.Grid
import norvelor.utils.Assert
import org.apache.camel.Exchange

@Plugin(category = "grid", name = "sql")
class SqlGrid extends DefaultGridCreator {

    ResultSet resultSet
    GroovyRowResult next

    @Override
    Grid doCreate(Exchange exchange) {
        def body = exchange.in.getBody(ResultSet)
        Assert.notNull(body, "exchange must contain a ResultSet to crete an SqlGrid")
        return new SqlGrid(resultSet: body)
    }

    @Override
    boolean doHasNext() {
        // A row already buffered by an earlier check is kept, so repeated checks don't move the
        // cursor.
        if(next) {
            return true
        }
        else {
            loadNext()
            return next != null
        }
    }

    void loadNext() {
        if(resultSet.next()) {
            next = resultSet.toRowResult()
        }
        else {
            next = null
        }
    }

    @Override
    GroovyRowResult doNext() {
        // Without a prior hasNext check the row is fetched here; clearing next afterwards makes
        // the following call advance.
        if(next == null) {
            loadNext()
        }
        def result = next
        next = null
        result
    }
}
