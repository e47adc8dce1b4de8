package com.belnoria.table;

/**
 * Layout and behaviour of a {@link Table}. Row 0 is the column header row and column 0 the row
 * header column; set the config before the data, or call {@link Table#redraw()} after a change.
 */
public class TableConfig {
    /** Header clicks do nothing. */
    public static final int SORT_NONE = 0;
    /** A header click sorts by that column (or row) inside the table, the next click reverses. */
    public static final int SORT_BY_TABLE = 1;
    /** A header click is only reported to the click listener, which sorts (for example on the server). */
    public static final int SORT_BY_LISTENER = 2;

    /** The top-left cell belongs to the column header row. */
    public static final int CORNER_COLUMN_HEADER = 0;
    /** The top-left cell belongs to the row header column. */
    public static final int CORNER_ROW_HEADER = 1;
    /** The top-left cell ignores clicks. */
    public static final int CORNER_NONE = 2;

    /** No menu on cells; the table has no other menu mode. */
    public static final int MENU_NONE = 0;

    private int startRow;
    private int startColumn;
    private int freezeRows;
    private int freezeColumns;
    private boolean showRowHeader;
    private boolean showColumnHeader;
    private int cornerMode = CORNER_COLUMN_HEADER;
    private int columnSortMode = SORT_NONE;
    private int rowSortMode = SORT_NONE;
    private int menuMode = MENU_NONE;
    private int columnWidth;
    private int rowHeight;
    private boolean selectable;

    /**
     * Row and column the table scrolls to whenever new data is set.
     */
    public void setStartIndex(int row, int column) {
        startRow = row;
        startColumn = column;
    }

    /**
     * Number of leading rows and columns that stay in place while the rest scrolls. A shown header
     * stays in place as well, so (0, 2) with both headers shown keeps row 0 and columns 0-1.
     */
    public void setFreezeCount(int rows, int columns) {
        freezeRows = rows;
        freezeColumns = columns;
    }

    /**
     * Keeps the row header column (column 0) in place while scrolling sideways.
     */
    public void setShowRowHeader(boolean show) {
        showRowHeader = show;
    }

    /**
     * Keeps the column header row (row 0) in place while scrolling down.
     */
    public void setShowColumnHeader(boolean show) {
        showColumnHeader = show;
    }

    /**
     * One of CORNER_COLUMN_HEADER, CORNER_ROW_HEADER, CORNER_NONE.
     */
    public void setCornerMode(int cornerMode) {
        this.cornerMode = cornerMode;
    }

    /**
     * What a click on the column header row does: SORT_NONE, SORT_BY_TABLE or SORT_BY_LISTENER.
     */
    public void setColumnSortMode(int columnSortMode) {
        this.columnSortMode = columnSortMode;
    }

    /**
     * What a click on the row header column does: SORT_NONE, SORT_BY_TABLE (orders the columns by
     * that row) or SORT_BY_LISTENER.
     */
    public void setRowSortMode(int rowSortMode) {
        this.rowSortMode = rowSortMode;
    }

    /**
     * MENU_NONE.
     */
    public void setMenuMode(int menuMode) {
        this.menuMode = menuMode;
    }

    /**
     * Least width of every column in pixels; a column grows to its widest cell.
     */
    public void setColumnWidth(int columnWidth) {
        this.columnWidth = columnWidth;
    }

    /**
     * Height of every row in pixels; 0 takes 48dp.
     */
    public void setRowHeight(int rowHeight) {
        this.rowHeight = rowHeight;
    }

    /**
     * When true a click on a data cell selects it (drawn highlighted) and is reported; when false
     * data cells ignore clicks.
     */
    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    public int getStartRow() {
        return startRow;
    }

    public int getStartColumn() {
        return startColumn;
    }

    public int getFreezeRows() {
        return freezeRows;
    }

    public int getFreezeColumns() {
        return freezeColumns;
    }

    public boolean isShowRowHeader() {
        return showRowHeader;
    }

    public boolean isShowColumnHeader() {
        return showColumnHeader;
    }

    public int getCornerMode() {
        return cornerMode;
    }

    public int getColumnSortMode() {
        return columnSortMode;
    }

    public int getRowSortMode() {
        return rowSortMode;
    }

    public int getMenuMode() {
        return menuMode;
    }

    public int getColumnWidth() {
        return columnWidth;
    }

    public int getRowHeight() {
        return rowHeight;
    }

    public boolean isSelectable() {
        return selectable;
    }
}
