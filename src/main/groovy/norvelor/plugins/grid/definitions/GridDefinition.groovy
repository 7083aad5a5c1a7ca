/*
 * Route step that turns the message body into a grid of the given type: the steps after it in a
 * route become its outputs, and createProcessor makes a GridProcessor that hands the grid to them.
 */
package norvelor.plugins.grid.definitions

import org.apache.camel.Processor
import org.apache.camel.model.ProcessorDefinition
import org.apache.camel.spi.RouteContext

class GridDefinition extends PropertyDefinition<GridDefinition> {

    String type
    Closure filter
    Closure parser
    List<ProcessorDefinition<?>> outputs = []

    GridDefinition grid(String type) {
        this.type = type
        this
    }

    GridDefinition filter(Closure filter) {
        this.filter = filter
        this
    }

    GridDefinition parser(Closure parser) {
        this.parser = parser
        this
    }

    @Override
    boolean isOutputSupported() {
        true
    }

    @Override
    Processor createProcessor(RouteContext routeContext) {
        new GridProcessor(type: type, filter: filter, parser: parser, properties: properties,
                next: createChildProcessor(routeContext, true))
    }

    @Override
    String getShortName() {
        "grid"
    }

    @Override
    String toString() {
        "Grid[$type -> $outputs]"
    }
}
