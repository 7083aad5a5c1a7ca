/*
 * Reads an input stream line by line as a one-column grid, each row mapping line to the text of
 * one line.
 */
package norvelor.plugins.impl.grid

import groovy.sql.GroovyRowResult
import norvelor.camel.impl.iterator.LineIterator
import norvelor.plugins.Plugin
import norvelor.plugins.grid.FileGridCreator
import norvelor.plugins.grid.Grid

@Plugin(name = "line", category = "grid")
class LineGrid extends FileGridCreator implements Grid {

    LineIterator lineIterator
    @Override
    Grid doCreate(InputStream inputStream) {
        def iterator = new LineIterator(new InputStreamReader(inputStream))
        // The returned grid, not this creator, owns the iterator and must be closed.
        return new LineGrid(lineIterator: iterator)
    }

    @Override
    void close() {
        lineIterator.close()
    }

    @Override
    GroovyRowResult doNext() {
        String line = lineIterator.nextLine()
        // Row keys must match the single column getColumns reports.
        return [line: line] as GroovyRowResult
    }

    @Override
    boolean doHasNext() {
        return lineIterator.hasNext()
    }

    @Override
    void remove() {
        throw new UnsupportedOperationException("remove not supportted")
    }

    @Override
    Set<String> getColumns() {
        ['line'] as Set
    }
}
