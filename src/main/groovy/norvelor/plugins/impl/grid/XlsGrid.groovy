/*
 * Reads one sheet of an Excel workbook as a sequence of rows, each a map from column name to cell
 * value. The sheet is opened lazily from the input stream, picked by name if one is set, else by
 * index. Column names come from the first row, either its header text or positions 1..n, and
 * reading the header moves rowNum past it. doNext then maps each cell of the current row to its
 * column and advances rowNum, while doHasNext stops at the first row the sheet lacks.
 */
package norvelor.plugins.impl.grid

import groovy.sql.GroovyRowResult
import norvelor.plugins.Plugin
import norvelor.plugins.grid.Grid
import org.apache.poi.ss.usermodel.Cell
import org.apache.poi.ss.usermodel.DateUtil
import org.apache.poi.ss.usermodel.Row
import org.apache.poi.ss.usermodel.Sheet
import org.apache.poi.ss.usermodel.Workbook
import org.apache.poi.ss.usermodel.WorkbookFactory

@Plugin(category = "grid", name = "xls")
class XlsGrid extends BaseExcelGrid {

    Sheet sheet

    @Override
    Set<String> getColumns() {
        // Columns are worked out once; later calls return the stored set and leave rowNum alone.
        if (super.getColumns()) {
            return super.getColumns()
        }

        initializeSheetIfNull()

        def row = sheet.getRow(0)
        columns = extractColumns(row, width, hasHeaders)

        //the header row holds no data, so reading starts after it
        if (hasHeaders) {
            rowNum++
        }

        return columns
    }

    private static LinkedHashSet<String> extractColumns(Row row, int width, boolean useFirstRow) {
        def columns = null
        if (useFirstRow) {
            columns = extractColumnsFromRow(row)
        }
        else {
            columns = extractDefaultColumns(row)
        }

        // A width of 0 keeps every column; otherwise only the first width names, or as many as
        // there are, are kept.
        if (width != 0) {
            return columns.asList().subList(0, Math.min(width, columns.size())) as LinkedHashSet
        }

        return columns
    }

    private static LinkedHashSet<String> extractDefaultColumns(Row row) {
        def columns = new String[row.lastCellNum]
        // POI's lastCellNum is one past the last cell index, so a row whose cells end at index 2
        // yields "1","2","3".
        for (int i = 1; i <= row.lastCellNum; i++) {
            columns[i - 1] = String.valueOf(i)
        }

        return columns
    }

    private static LinkedHashSet<String> extractColumnsFromRow(Row row) {
        def columns = new String[row.lastCellNum]
        for (int i = 0; i < row.lastCellNum; i++) {
            def header = row.getCell(i)
            if (header) {
                def cellValue = getCellValue(header)
                columns[i] = String.valueOf(cellValue)
            }
            else {
                //unnamed columns are automatically assigned a position starting at 1
                columns[i] = String.valueOf(i + 1)
            }
        }

        return columns
    }

    private void initializeSheetIfNull() {
        if (sheet == null) {
            // Opening the workbook reads the whole input stream.
            Workbook workbook = WorkbookFactory.create(getInputStream())
            if (sheetName) {
                sheet = workbook.getSheet(sheetName)
            }
            else {
                sheet = workbook.getSheetAt(sheetIndex)
            }
        }

    }

    @Override
    Grid doCreate(InputStream inputStream) {
        def args = [inputStream: inputStream]
        if (parameters) {
            args.putAll(parameters)
        }
        return new XlsGrid(args)
    }

    @Override
    GroovyRowResult doNext() {
        def result = [:]

        // Calling getColumns before reading makes sure the sheet is open and the header row is
        // skipped.
        def columnList = getColumns() as List

        Row row = sheet.getRow(rowNum)

        for (int i = 0; i < columnList.size(); i++) {
            // A missing cell gives a null value but still puts its column in the map.
            result.put(columnList.get(i), getCellValue(row.getCell(i)))
        }

        rowNum++

        return result
    }

    private static Object getCellValue(Cell cell) {
        if (cell == null) {
            return null
        }

        // A formula cell is read by the type of its cached result.
        switch (cell.getCellType() == Cell.CELL_TYPE_FORMULA ? cell.cachedFormulaResultType : cell.getCellType()) {
            case Cell.CELL_TYPE_STRING:
                return cell.richStringCellValue.string
            case Cell.CELL_TYPE_NUMERIC:
                // Excel stores dates as numbers, so the cell format decides whether a Date or a
                // double comes back.
                if (DateUtil.isCellDateFormatted(cell)) {
                    return cell.dateCellValue
                }
                return cell.numericCellValue
            case Cell.CELL_TYPE_BOOLEAN:
                return cell.booleanCellValue
            default:
                return null
        }

    }

    @Override
    boolean doHasNext() {
        initializeSheetIfNull()
        // Reading the columns first moves rowNum past a header row.
        if (hasHeaders && sheet.getRow(0) != null) {
            getColumns()
        }
        return sheet.getRow(rowNum) != null
    }
}
