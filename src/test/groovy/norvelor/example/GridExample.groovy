package norvelor.example

import org.apache.camel.Exchange
import org.apache.camel.builder.RouteBuilder
import org.apache.camel.impl.DefaultCamelContext

// README example: sends a file through from("direct:in").grid(type) and prints each row.
// Run: mvn -q test-compile exec:java -Dexec.classpathScope=test
//      -Dexec.mainClass=norvelor.example.GridExample -Dexec.args="line example/notes.txt"
class GridExample {

    static void main(String[] args) {
        def (type, path) = args
        def context = new DefaultCamelContext()
        context.addRoutes(new RouteBuilder() {
            @Override
            void configure() {
                def grid = from("direct:in").grid(type)
                if (type == "xls") {
                    grid = grid.withProperties([hasHeaders: true])
                }
                grid.process { Exchange exchange -> exchange.in.body.each { println it } }
            }
        })
        context.start()
        new File(path).withInputStream { context.createProducerTemplate().sendBody("direct:in", it) }
        context.stop()
    }
}
