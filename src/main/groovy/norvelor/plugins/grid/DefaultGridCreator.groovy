/*
 * Stores the calling exchange, and the parameters if given, on the grid before handing
 * construction to doCreate.
 */
package norvelor.plugins.grid

import org.apache.camel.Exchange

abstract class DefaultGridCreator extends DefaultGrid implements GridCreator {
    Map<String, String> parameters

    Grid create(Exchange exchange, LinkedHashMap parameters) {
        // The one-argument create leaves any earlier parameters in place.
        this.parameters = parameters
        return create(exchange)
    }

    Grid create(Exchange exchange) {
        this.originalExchange = exchange
        return doCreate(exchange)
    }

    abstract Grid doCreate(Exchange exchange)
}
