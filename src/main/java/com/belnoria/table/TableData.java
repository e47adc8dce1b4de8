package com.belnoria.table;

/**
 * Row and column counts of a {@link Table}; the cells themselves come from its CellFactory. Row 0
 * is the column header row, so a report of 5 records is 6 rows.
 */
public class TableData {
    private final Table<?> table;
    private int rowCount;
    private int columnCount;

    TableData(Table<?> table) {
        this.table = table;
    }

    public int getRowCount() {
        return rowCount;
    }

    public int getColumnCount() {
        return columnCount;
    }

    /**
     * New content: drops any sort and selection, measures again and scrolls to the config's start
     * index.
     */
    public void setNewData(int rowCount, int columnCount) {
        this.rowCount = Math.max(0, rowCount);
        this.columnCount = Math.max(0, columnCount);
        table.onDataReset();
    }

    /**
     * Appends rows (a further page); sort, selection and scroll position stay.
     */
    public void addRowData(int count) {
        if (count <= 0) {
            return;
        }
        rowCount += count;
        table.onRowsAdded();
    }
}
