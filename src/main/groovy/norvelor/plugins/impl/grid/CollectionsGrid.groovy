/*
 * Exposes the Iterator in a Camel message body as a grid: doCreate builds a new grid over that
 * iterator, and each row is a single-entry map under the key item.
 */
package norvelor.plugins.impl.grid

import groovy.sql.GroovyRowResult
import norvelor.plugins.Plugin
import norvelor.plugins.grid.DefaultGridCreator
import norvelor.plugins.grid.Grid
import org.apache.camel.Exchange

@SuppressWarnings("JavadocMethod")
@Plugin(category = "grid", name = "collection")
class CollectionsGrid extends DefaultGridCreator implements Grid{

    Iterator iterator

    @Override
    void remove() {
        iterator.remove()
    }

    @Override
    Grid doCreate(Exchange exchange) {
        // The iterator is also kept on this creator, so both instances share and advance the same
        // iterator.
        iterator = exchange.getIn().getBody(Iterator)
        return new CollectionsGrid(iterator: iterator)
    }

    @Override
    LinkedHashSet<String> getColumns() {
        return ["1"] as LinkedHashSet
    }

    @Override
    int getLine() {
        return super.getLine()
    }

    @Override
    GroovyRowResult doNext() {
        return [item: iterator.next()]
    }

    @Override
    boolean doHasNext() {
        return iterator.hasNext()
    }
}
