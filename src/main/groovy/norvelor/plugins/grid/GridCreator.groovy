/*
 * Makes a grid from the body of an exchange, with optional parameters for the grid.
 */
package norvelor.plugins.grid

import org.apache.camel.Exchange

interface GridCreator {

    Grid create(Exchange exchange)
    Grid create(Exchange exchange, LinkedHashMap parameters)
}
