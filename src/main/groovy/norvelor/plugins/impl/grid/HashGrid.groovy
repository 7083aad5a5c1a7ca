/*
 * Grid plugin named hash that serves the list of maps in an exchange body as rows, one row per
 * map. doCreate builds a fresh instance for each exchange instead of reading through the creator
 * itself.
 */
package norvelor.plugins.impl.grid

import groovy.sql.GroovyRowResult
import norvelor.plugins.Plugin
import norvelor.plugins.grid.DefaultGridCreator
import norvelor.plugins.grid.Grid
import org.apache.camel.Exchange

@Plugin(name = "hash", category = "grid")
class HashGrid extends DefaultGridCreator implements Grid {

    Iterator<Map<String, Object>> iterator = [].iterator()

    void setHashes(List<Map<String, Object>> hashes) {
        // A null or empty list keeps the empty iterator, so doHasNext returns false.
        if (hashes) {
            iterator = hashes.iterator()
        }
    }

    @Override
    LinkedHashSet<String> getColumns() {
        return ["hash"] as LinkedHashSet
    }

    @Override
    GroovyRowResult doNext() {
        iterator.next()
    }

    @Override
    Grid doCreate(Exchange exchange) {
        def hashes = exchange.in.getBody(List)
        new HashGrid(hashes: hashes)
    }

    @Override
    boolean doHasNext() {
        iterator.hasNext()
    }
}
