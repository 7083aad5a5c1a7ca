/*
 * Iterates the lines of a Reader; commons-io's LineIterator does the work.
 */
package norvelor.camel.impl.iterator

class LineIterator extends org.apache.commons.io.LineIterator {

    LineIterator(Reader reader) {
        super(reader)
    }
}
