/*
 * Adapts the subclass hooks doNext and doHasNext into a row iterator: next checks hasNext, counts
 * the row and takes column names from the first row, and hasNext closes a Closeable subclass once
 * its rows run out.
 */
package norvelor.plugins.grid

import groovy.sql.GroovyRowResult
import org.apache.camel.Exchange

abstract class DefaultGrid  implements Grid {

    int line
    Exchange originalExchange
    private boolean hasClosed

    Set<String> columns

    @Override
    GroovyRowResult next() {
        if(hasNext()) {
            // Counts rows handed out, so line is 1 after the first row.
            line++
            def result = doNext()

            // Only the first row sets columns, and later rows never change it.
            if(!columns) {
                columns = result.keySet()
            }

            return result
        }
        throw new NoSuchElementException("no more elements in ${this}")
    }

    @Override
    boolean hasNext() {
        boolean result = doHasNext()
        // closes closeable grids once, as soon as they run out of rows
        if(!hasClosed && !result && this instanceof Closeable) {
            (this as Closeable).close()
            hasClosed = true
        }
        return result
    }

    @Override
    void remove() {
        throw new UnsupportedOperationException("remove not supportted in DefaultGrid")
    }

    abstract GroovyRowResult doNext()
    abstract boolean doHasNext()
}
