/*
 * A grid is an iterator of rows, each a map from column name to value, that knows its columns,
 * the number of rows read so far and the exchange it was made from.
 */
package norvelor.plugins.grid

import groovy.sql.GroovyRowResult
import org.apache.camel.Exchange

interface Grid extends Iterator<GroovyRowResult> {

    Set<String> getColumns()
    int getLine()
    Exchange getOriginalExchange()
}
