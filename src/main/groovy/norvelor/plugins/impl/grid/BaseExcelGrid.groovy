/*
 * Shared base for Excel grids: it holds sheet selection and counters, refuses remove, and maps
 * spreadsheet column letters to 1-based numbers.
 */
package norvelor.plugins.impl.grid

import norvelor.plugins.grid.FileGridCreator
import norvelor.plugins.grid.Grid

/**
 * Base for Excel grids, provides convertColumnToNumber
 */
@SuppressWarnings("JavadocMethod")
abstract class BaseExcelGrid extends FileGridCreator implements Grid {

    String sheetName
    int sheetIndex = 0
    int columnCount = 0
    boolean hasHeaders = false
    int width = 0
    int rowNum = 0

    @Override
    void remove() {
        throw new UnsupportedOperationException("remove is not supported in ${getClass()}")
    }

    protected static int convertColumnToNumber(String column) {
        // Takes the first run of non-digits, so "AB12" yields "AB"; input with no non-digit
        // character makes group(1) throw.
        def m = column =~ /(\D+)\d*/
        m.find()
        def justColumn = m.group(1)
        String lowercase = justColumn.toLowerCase()

        def sumTotal = 0
        // character code of 'a'
        int a = 'a'
        for (int i = 0; i < lowercase.size(); i++) {
            int power = lowercase.size() - i - 1
            int letterNumber = (lowercase.charAt(i) - a) + 1
            // Letters count as base-26 digits from 1 to 26, so "ab" gives 1*26 + 2 = 28.
            sumTotal += letterNumber * (26 ** power)
        }

        sumTotal
    }
}
