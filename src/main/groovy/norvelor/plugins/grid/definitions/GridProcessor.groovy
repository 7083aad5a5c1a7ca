/*
 * Camel processor that, for each exchange, builds a grid and wraps it with the filter, parser and
 * original exchange in a GridWrapper, which becomes the message body before the exchange moves to
 * the next processor. The GridCreator is looked up by type from PluginDB on first use and cached,
 * unless one is injected through setCreator.
 */
package norvelor.plugins.grid.definitions

import norvelor.plugins.PluginDB
import norvelor.plugins.grid.GridCreator
import norvelor.plugins.impl.grid.GridWrapper
import norvelor.utils.Assert
import norvelor.utils.AssertState
import org.apache.camel.Exchange
import org.apache.camel.Navigate
import org.apache.camel.Processor
import org.apache.camel.Service
import org.apache.camel.util.ServiceHelper

class GridProcessor implements Processor, Navigate<Processor>, Service {

    Processor next
    String type
    Closure filter
    Closure parser
    private GridCreator creator
    Map<String, Object> properties

    GridCreator getCreator() {
        if (creator != null) {
            return creator
        }

        // Type is the plugin key under the "grid" category, so lookup cannot proceed without it.
        AssertState.notEmpty(type, "type must be specified so the GridCreator can be discovered")
        def plugin = PluginDB.getInstance().getPlugin("grid", type)
        if (plugin) {
            creator = plugin.newInstance()
        }

        // A missing plugin leaves creator null and fails here.
        Assert.notNull(creator, "Could not find a GridCreator for $type")
        creator
    }

    @Override
    void process(Exchange exchange) {
        def grid = null
        // A null or empty map falls through to the single-argument create.
        if (properties) {
            grid = getCreator().create(exchange, properties)
        } else {
            grid = getCreator().create(exchange)
        }

        exchange.in.body = new GridWrapper(filter: filter, grid: grid, originalExchange: exchange, parser: parser)
        // Next must be set before processing runs.
        next.process(exchange)
    }

    @Override
    List<Processor> next() {
        if (!hasNext()) {
            // Callers get null, not an empty list, when there is no successor.
            return null
        }

        List answer = new ArrayList(1)
        answer.add(next)
        return answer
    }

    @Override
    boolean hasNext() {
        return next != null
    }

    @Override
    void start() {
        ServiceHelper.startService(next)
    }

    @Override
    void stop() {
        ServiceHelper.stopService(next)
    }

    void setCreator(GridCreator creator) {
        this.creator = creator
    }
}
