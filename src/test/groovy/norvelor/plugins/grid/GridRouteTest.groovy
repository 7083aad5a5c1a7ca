/*
 * Runs small Camel routes ending in a grid step and checks the rows each grid type (line, xls,
 * sql, hash and collection) hands on, along with the errors for bad bodies and bad types. start
 * builds a fresh context whose last step copies the grid's rows into the shared rows list. stop
 * runs after every test. Tests that start several routes call stop and clear rows themselves
 * between runs. refused sends a body that must fail and returns the underlying error.
 */
package norvelor.plugins.grid

import java.sql.DriverManager
import norvelor.plugins.impl.grid.BaseExcelGrid
import org.apache.camel.CamelContext
import org.apache.camel.CamelExecutionException
import org.apache.camel.Exchange
import org.apache.camel.ProducerTemplate
import org.apache.camel.builder.RouteBuilder
import org.apache.camel.impl.DefaultCamelContext
import org.apache.poi.xssf.usermodel.XSSFWorkbook
import org.junit.After
import org.junit.Test

import static org.junit.Assert.assertEquals
import static org.junit.Assert.assertTrue

class GridRouteTest {

    private CamelContext context
    /**
     * Shared by every route a test starts, so a test must clear it before starting the next route.
     */
    private List<Map> rows = []

    // Builds the route the closure gives, with a last step that collects the rows it receives.
    private ProducerTemplate start(Closure route) {
        context = new DefaultCamelContext()
        context.addRoutes(new RouteBuilder() {
            @Override
            void configure() {
                // With the delegate set, from(...) inside the closure resolves on this
                // RouteBuilder, and the closure's last definition gets the collecting step
                // appended.
                route.delegate = this
                // The body at this point is the grid, and toList drains its iterator.
                route.call().process { Exchange exchange -> rows.addAll(exchange.in.body.toList()) }
            }
        })
        context.start()
        context.createProducerTemplate()
    }

    @After
    void stop() {
        // Null-safe so that a test failing before start still tears down cleanly.
        context?.stop()
    }

    private static Throwable refused(ProducerTemplate template, Object body) {
        try {
            template.sendBody("direct:in", body)
        }
        catch (CamelExecutionException e) {
            // Camel wraps the processor's exception, so the cause is what the grid code threw.
            return e.cause
        }
        // Reached only when the send succeeded, which counts as a failure here.
        throw new AssertionError("body was not refused")
    }

    @Test
    void lineGridFiltersParsesAndClosesTheStream() {
        def closed = false
        // Overriding close records whether the grid closed the stream it was given.
        def stream = new ByteArrayInputStream("a\nskip\nb".bytes) {
            @Override
            void close() { closed = true }
        }
        def template = start {
            from("direct:in").grid("line").filter { row -> row.line != "skip" }
                    .parser { row, line -> [text: row.line, line: line] }
        }
        template.sendBody("direct:in", stream)
        assertEquals([[text: "a", line: 1], [text: "b", line: 3]], rows)
        assertTrue(closed)
    }

    @Test
    void secondStreamThroughTheSameRouteGivesItsRows() {
        def template = start { from("direct:in").grid("line") }
        template.sendBody("direct:in", new ByteArrayInputStream("a".bytes))
        template.sendBody("direct:in", new ByteArrayInputStream("b".bytes))
        // The second send yields only "b", so nothing from the first stream carries over.
        assertEquals([[line: "a"], [line: "b"]], rows)
    }

    private static byte[] workbook() {
        def book = new XSSFWorkbook()
        def people = book.createSheet("People")
        // The first row becomes the headers; the age is the double 30d because POI stores numbers
        // as doubles.
        [["name", "age", "town"], ["Ann", 30d, "Oslo"]].eachWithIndex { values, i ->
            def row = people.createRow(i)
            values.eachWithIndex { value, j -> row.createCell(j).setCellValue(value) }
        }
        def other = book.createSheet("Other").createRow(0)
        other.createCell(0).setCellValue("other")
        other.createCell(1).setCellFormula("1+1")
        other.createCell(2).setCellFormula('"a"&"b"')
        // Stores the formula results, so the grid reads 2d and "ab" rather than formulas.
        book.creationHelper.createFormulaEvaluator().evaluateAll()
        def out = new ByteArrayOutputStream()
        book.write(out)
        out.toByteArray()
    }

    @Test
    void xlsGridReadsHeadersWidthAndSheets() {
        start { from("direct:in").grid("xls").withProperties([hasHeaders: true, sheetName: "People"]) }
                .sendBody("direct:in", new ByteArrayInputStream(workbook()))
        assertEquals([[name: "Ann", age: 30d, town: "Oslo"]], rows)
        stop()

        rows.clear()
        start { from("direct:in").grid("xls").withProperties([width: 2]) }
                .sendBody("direct:in", new ByteArrayInputStream(workbook()))
        // Without headers, columns are keyed "1", "2" by position, and a width of 2 drops the
        // third column.
        assertEquals([["1": "name", "2": "age"], ["1": "Ann", "2": 30d]], rows)
        stop()

        rows.clear()
        start { from("direct:in").grid("xls").withProperties([sheetIndex: 1]) }
                .sendBody("direct:in", new ByteArrayInputStream(workbook()))
        // A sheetIndex of 1 selects the second sheet, "Other".
        assertEquals([["1": "other", "2": 2d, "3": "ab"]], rows)
        stop()

        rows.clear()
        start { from("direct:in").grid("xls").withProperties([hasHeaders: true, sheetName: "Other"]) }
                .sendBody("direct:in", new ByteArrayInputStream(workbook()))
        // Other has a single row, which is taken as the headers, so no data rows remain.
        assertEquals([], rows)
    }

    @Test
    void sqlGridReadsAResultSetAndRefusesOtherBodies() {
        def connection = DriverManager.getConnection("jdbc:h2:mem:grid")
        connection.createStatement().execute("create table person(name varchar(10)); " +
                "insert into person values ('Ann'), ('Bob')")
        def template = start { from("direct:in").grid("sql") }
        template.sendBody("direct:in", connection.createStatement().executeQuery("select name from person"))
        // H2 reports unquoted column names in upper case.
        assertEquals([[NAME: "Ann"], [NAME: "Bob"]], rows)
        assertEquals("exchange must contain a ResultSet to crete an SqlGrid", refused(template, "text").message)
        connection.close()
    }

    @Test
    void hashGridFiltersAListOfMaps() {
        // Only the last of the 20001 maps passes the filter.
        start { from("direct:in").grid("hash").filter { row -> row.n > 1 } }
                .sendBody("direct:in", [[n: 1]] * 20000 + [[n: 2]])
        assertEquals([[n: 2]], rows)
    }

    @Test
    void collectionGridWrapsEachItem() {
        start { from("direct:in").grid("collection") }.sendBody("direct:in", ["x", "y"].iterator())
        assertEquals([[item: "x"], [item: "y"]], rows)
    }

    @Test
    void unknownAndEmptyTypesAreRefused() {
        def unknown = refused(start { from("direct:in").grid("nope") }, "x")
        assertTrue(unknown instanceof IllegalArgumentException)
        assertEquals("Could not find a GridCreator for nope", unknown.message)
        stop()
        // An empty type fails with IllegalStateException, while an unknown type fails with
        // IllegalArgumentException.
        assertTrue(refused(start { from("direct:in").grid("") }, "x") instanceof IllegalStateException)
    }

    @Test
    void convertsColumnLettersToNumbers() {
        // Letters count in base 26 and the digits are ignored: AB12 gives 1*26 + 2 = 28.
        assertEquals([1, 26, 28], ["A", "Z", "AB12"].collect { BaseExcelGrid.convertColumnToNumber(it) })
    }
}
