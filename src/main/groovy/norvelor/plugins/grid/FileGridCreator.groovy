/*
 * Base for grids read from a stream: takes the exchange body as an InputStream, hands it to
 * doCreate(InputStream), and closes it on close.
 */
package norvelor.plugins.grid

import org.apache.camel.Exchange

abstract class FileGridCreator extends DefaultGridCreator implements Closeable {

    InputStream inputStream

    @Override
    Grid doCreate(Exchange exchange) {
        doCreate(exchange.in.getBody(InputStream))
    }

    abstract Grid doCreate(InputStream inputStream)

    @Override
    void close() {
        inputStream?.close()
    }
}
