/*
 * Attaches a property map to a Camel processor definition and returns that same definition so
 * calls can be chained.
 */
package norvelor.plugins.grid.definitions

import org.apache.camel.model.ProcessorDefinition

abstract class PropertyDefinition<T> extends ProcessorDefinition<T> {
    Map<String, Object> properties

    ProcessorDefinition<T> withProperties(LinkedHashMap<String, Object> properties) {
        // Keeps the caller's map itself rather than a copy, and replaces any map set earlier.
        this.properties = properties
        this
    }
}
