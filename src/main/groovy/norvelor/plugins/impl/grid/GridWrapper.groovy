/*
 * Iterates another grid through a one-row buffer, next: doHasNext pulls rows until the filter
 * closure accepts one, and doNext returns that row, run through the parser closure if one is set,
 * then empties the buffer. So doHasNext must precede each doNext.
 */
package norvelor.plugins.impl.grid

import groovy.sql.GroovyRowResult
import norvelor.plugins.grid.DefaultGrid
import norvelor.plugins.grid.Grid
import norvelor.utils.ClosureUtils
import org.apache.camel.Exchange

class GridWrapper extends DefaultGrid {
    Closure parser
    Closure filter
    Grid grid
    Map<String, Object> next

    @Override
    Set<String> getColumns() {
        if (super.getColumns()) {
            return super.getColumns()
        }

        // The fetched row stays in the buffer, so the caller's next doHasNext reuses it instead of
        // reading another row.
        doHasNext() //the first row is needed to know the columns
        columns = next?.keySet() ?: [] as Set
    }

    private boolean keep() {
        if (filter) {
            return ClosureUtils.callClosure(filter, next, line, originalExchange)
        }
        true
    }

    @Override
    void remove() {
        grid.remove()
    }

    Exchange getExchange() {
        originalExchange
    }

    @Override
    int getLine() {
        grid.line
    }

    @Override
    String toString() {
        return "GridWrapper{" +
                "parser=" + parser +
                ", filter=" + filter +
                ", grid=" + grid +
                '}'
    }

    @Override
    GroovyRowResult doNext() {
        if (parser) {
            Map parsedResult = ClosureUtils.callClosure(parser, next, line, originalExchange)
            // Clearing the buffer makes the next doHasNext read a fresh row.
            next = null
            return parsedResult
        }
        def result = next
        next = null
        return result
    }

    @Override
    boolean doHasNext() {
        // A rejected row is dropped, and rows are read until one is kept or the wrapped grid runs
        // out.
        while (next == null || !keep()) {
            next = null
            if (!grid.hasNext()) {
                return false
            }
            next = grid.next()
        }

        return true
    }

}
