/*
 * Adds a grid step to a Camel route by appending a new GridDefinition to the given definition and
 * returning its grid(type) result.
 */
package norvelor.plugins.grid

import norvelor.plugins.Plugin
import norvelor.plugins.grid.definitions.GridDefinition
import org.apache.camel.model.ProcessorDefinition

@Plugin(category = "camel")
class GridPlugin {

    static GridDefinition grid(ProcessorDefinition definition, String type) {
        def gridDefinition = new GridDefinition()
        definition.addOutput(gridDefinition)
        gridDefinition.grid(type)
    }
}
