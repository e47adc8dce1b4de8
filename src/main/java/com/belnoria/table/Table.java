/*
 * A scrollable grid view that asks a CellFactory for each cell by data row and column, sizes
 * columns to their widest cell and paints cells through a CellDraw. TableData holds the counts and
 * calls back into the view on new or appended data; TouchHelper holds the scroll offsets and
 * passes taps and scrolls back through onTap and onScrolled. Layout is computed lazily: redraw
 * marks it dirty and ensureLayout rebuilds it before measuring, drawing or hit-testing. Two order
 * lists map display positions to data indices, so sorting reorders those lists while the factory
 * is still asked with data indices.
 */
package com.belnoria.table;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The project's grid view. Cells come from a {@link CellFactory} and are painted by a
 * {@link CellDraw}; the {@link TableData} says how many rows and columns there are. Columns are as
 * wide as their widest cell, rows share one height. Leading rows and columns can be frozen while
 * the rest scrolls (see {@link TableConfig}); header clicks can sort.
 */
public class Table<T extends Cell> extends View {
    private final TableConfig tableConfig = new TableConfig();
    private final TableData tableData = new TableData(this);
    private final TouchHelper touchHelper = new TouchHelper(this);
    private final Rect cellRect = new Rect();
    private final Paint selectionPaint = new Paint();
    private CellFactory<T> cellFactory;
    private CellDraw<T> cellDraw;
    private OnTableScrollChangeListener tableScrollChangeListener;

    /** Display position to data index. */
    private final List<Integer> rowOrder = new ArrayList<>();
    /**
     * Same mapping for columns; sortColumnsBy reorders it, which also changes the column edges.
     */
    private final List<Integer> columnOrder = new ArrayList<>();
    /** Left edge of each display column, plus the right edge of the last. */
    private int[] columnLefts = new int[]{0};
    private int rowHeight;
    /**
     * Number of leading display rows drawn and hit-tested without the vertical scroll offset;
     * frozenColumns does the same sideways.
     */
    private int frozenRows;
    private int frozenColumns;
    /**
     * True until computeLayout has run for the current data, factory and config.
     */
    private boolean layoutDirty = true;

    /**
     * Data column the rows were last sorted by, or -1; sortedRow plays the same part for column
     * sorting, and comparing against them decides whether a click flips the direction.
     */
    private int sortedColumn = -1;
    private int sortedRow = -1;
    private boolean ascending;
    /**
     * Data indices, not display positions, so the highlight stays on the same cell after a sort.
     */
    private int selectedRow = -1;
    private int selectedColumn = -1;

    public Table(Context context) {
        this(context, null);
    }

    public Table(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Table(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        selectionPaint.setStyle(Paint.Style.FILL);
        selectionPaint.setColor(Color.argb(0x40, 0x21, 0x96, 0xF3));
    }

    public TableConfig getTableConfig() {
        return tableConfig;
    }

    public TableData getTableData() {
        return tableData;
    }

    public TouchHelper getTouchHelper() {
        return touchHelper;
    }

    public CellFactory<T> getCellFactory() {
        return cellFactory;
    }

    public void setCellFactory(CellFactory<T> cellFactory) {
        this.cellFactory = cellFactory;
        // Column widths come from the cells, so a new factory needs a full layout, not just a
        // repaint.
        redraw();
    }

    public CellDraw<T> getICellDraw() {
        return cellDraw;
    }

    public void setCellDraw(CellDraw<T> cellDraw) {
        this.cellDraw = cellDraw;
        // Only painting changes, so sizes stay as they are.
        invalidate();
    }

    public void setTableScrollChangeListener(OnTableScrollChangeListener listener) {
        this.tableScrollChangeListener = listener;
    }

    /**
     * Measures the cells again (their content or the config changed) and repaints.
     */
    public void redraw() {
        // Measuring is deferred; the next ensureLayout call rebuilds widths and frozen counts, and
        // requestLayout lets the view's measured size follow a changed content size.
        layoutDirty = true;
        requestLayout();
        invalidate();
    }

    /**
     * Empties the table.
     */
    public void clearData() {
        tableData.setNewData(0, 0);
    }

    void onDataReset() {
        // The order lists are emptied before computeLayout so fillOrder rebuilds them in plain
        // data order, which discards any earlier sort.
        rowOrder.clear();
        columnOrder.clear();
        sortedColumn = -1;
        sortedRow = -1;
        selectedRow = -1;
        selectedColumn = -1;
        computeLayout();
        // Called after computeLayout so the content size is current when the start position is
        // scrolled to.
        touchHelper.scrollToPosition(tableConfig.getStartRow(), tableConfig.getStartColumn());
        requestLayout();
        invalidate();
    }

    void onRowsAdded() {
        // Marking the layout dirty makes fillOrder append the new indices after the existing,
        // possibly sorted, positions, so new rows stay unsorted at the end.
        redraw();
    }

    void onScrolled(int scrollX, int scrollY) {
        invalidate();
        if (tableScrollChangeListener != null) {
            tableScrollChangeListener.onTableScrollChange(this, scrollX, scrollY);
        }
    }

    private void ensureLayout() {
        if (layoutDirty) {
            computeLayout();
        }
    }

    private void computeLayout() {
        layoutDirty = false;
        int rows = tableData.getRowCount();
        int columns = tableData.getColumnCount();
        fillOrder(rowOrder, rows);
        fillOrder(columnOrder, columns);

        int configHeight = tableConfig.getRowHeight();
        // A configured height of 0 or less falls back to 48 density-independent pixels.
        rowHeight = configHeight > 0 ? configHeight
                : Math.round(48 * getResources().getDisplayMetrics().density);

        columnLefts = new int[columns + 1];
        for (int i = 0; i < columns; i++) {
            int column = columnOrder.get(i);
            // The config width is the floor: with 100 configured and cells measuring 80 and 150
            // the column is 150 wide, and columnLefts grows by that amount.
            int width = tableConfig.getColumnWidth();
            if (cellFactory != null) {
                for (int row = 0; row < rows; row++) {
                    T cell = cellFactory.get(row, column);
                    if (cell != null) {
                        width = Math.max(width, cell.measureWidth());
                    }
                }
            }
            columnLefts[i + 1] = columnLefts[i] + width;
        }

        // A shown header counts as at least one frozen line, and the result never exceeds the
        // available count; with freeze 0, header shown and no rows this gives 0.
        frozenRows = Math.min(rows, Math.max(tableConfig.getFreezeRows(),
                tableConfig.isShowColumnHeader() ? 1 : 0));
        frozenColumns = Math.min(columns, Math.max(tableConfig.getFreezeColumns(),
                tableConfig.isShowRowHeader() ? 1 : 0));
    }

    /**
     * Keeps the order of the positions already there and appends new indices in data order.
     */
    private static void fillOrder(List<Integer> order, int count) {
        // A shrunk count cannot keep stale indices, so the list restarts from data order; a grown
        // count keeps the existing order and appends the new indices.
        if (order.size() > count) {
            order.clear();
        }
        for (int i = order.size(); i < count; i++) {
            order.add(i);
        }
    }

    int getRowTop(int displayRow) {
        ensureLayout();
        // The display row is clamped to 0..rowCount, so asking for rowCount gives the bottom edge
        // of the content.
        return Math.max(0, Math.min(displayRow, tableData.getRowCount())) * rowHeight;
    }

    int getColumnLeft(int displayColumn) {
        ensureLayout();
        // Clamped into the array, so an out-of-range column yields the nearest edge instead of
        // throwing.
        return columnLefts[Math.max(0, Math.min(displayColumn, columnLefts.length - 1))];
    }

    int getFrozenHeight() {
        return getRowTop(frozenRows);
    }

    int getFrozenWidth() {
        return getColumnLeft(frozenColumns);
    }

    int getContentWidth() {
        return getColumnLeft(tableData.getColumnCount());
    }

    int getContentHeight() {
        return getRowTop(tableData.getRowCount());
    }

    int getMaxScrollX() {
        return Math.max(0, getContentWidth() - getWidth());
    }

    int getMaxScrollY() {
        return Math.max(0, getContentHeight() - getHeight());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        ensureLayout();
        // resolveSize takes the content size unless the parent's spec limits or fixes it.
        setMeasuredDimension(resolveSize(getContentWidth(), widthMeasureSpec),
                resolveSize(getContentHeight(), heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The largest scroll offsets depend on the view size, so the current offsets are passed
        // through scrollTo again once the size changes.
        touchHelper.scrollTo(touchHelper.getScrollX(), touchHelper.getScrollY());
    }

    @Override
    public boolean canScrollVertically(int direction) {
        int scrollY = touchHelper.getScrollY();
        // Negative direction asks about scrolling up, which is possible while scrollY is above 0;
        // otherwise there must be room below, up to getMaxScrollY.
        return direction < 0 ? scrollY > 0 : scrollY < getMaxScrollY();
    }

    @Override
    public void computeScroll() {
        touchHelper.computeScroll();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The touch helper gets the event first; the default View handling runs only when it does
        // not consume it.
        return touchHelper.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        ensureLayout();
        if (cellFactory == null || tableData.getRowCount() == 0 || tableData.getColumnCount() == 0) {
            return;
        }
        int rows = tableData.getRowCount();
        int columns = tableData.getColumnCount();
        int frozenWidth = getFrozenWidth();
        int frozenHeight = getFrozenHeight();
        int scrollX = touchHelper.getScrollX();
        int scrollY = touchHelper.getScrollY();
        // Scrolling part first, the frozen bands over it, the frozen corner last.
        drawPart(canvas, frozenRows, rows, frozenColumns, columns, scrollX, scrollY,
                frozenWidth, frozenHeight, getWidth(), getHeight());
        // Frozen rows over scrolling columns: shifted sideways only, clipped to the band above the
        // scrolling part.
        drawPart(canvas, 0, frozenRows, frozenColumns, columns, scrollX, 0,
                frozenWidth, 0, getWidth(), frozenHeight);
        // Frozen columns over scrolling rows: shifted vertically only, clipped to the band left of
        // the scrolling part.
        drawPart(canvas, frozenRows, rows, 0, frozenColumns, 0, scrollY,
                0, frozenHeight, frozenWidth, getHeight());
        drawPart(canvas, 0, frozenRows, 0, frozenColumns, 0, 0,
                0, 0, frozenWidth, frozenHeight);
    }

    private void drawPart(Canvas canvas, int rowFrom, int rowTo, int columnFrom, int columnTo,
                          int offsetX, int offsetY, int clipLeft, int clipTop, int clipRight,
                          int clipBottom) {
        // Empty row or column ranges and empty clip areas draw nothing, which covers tables with
        // no frozen rows or columns.
        if (rowFrom >= rowTo || columnFrom >= columnTo || clipLeft >= clipRight
                || clipTop >= clipBottom) {
            return;
        }
        canvas.save();
        canvas.clipRect(clipLeft, clipTop, clipRight, clipBottom);
        // Skips rows wholly above the clip: with rowHeight 96, clipTop 96 and offsetY 200, (96 +
        // 200) / 96 gives 3, whose top 288 - 200 = 88 lies partly under the clip edge, so it is
        // still drawn.
        int firstRow = Math.max(rowFrom, (clipTop + offsetY) / rowHeight);
        for (int i = firstRow; i < rowTo; i++) {
            int top = i * rowHeight - offsetY;
            // Rows are in display order and equal height, so once one starts below the clip all
            // later ones do too.
            if (top >= clipBottom) {
                break;
            }
            for (int j = columnFrom; j < columnTo; j++) {
                int left = columnLefts[j] - offsetX;
                int right = columnLefts[j + 1] - offsetX;
                // Columns left of the clip are skipped one by one, and the first one starting
                // right of it ends the row, since the edges grow with the display index.
                if (right <= clipLeft) {
                    continue;
                }
                if (left >= clipRight) {
                    break;
                }
                drawCell(canvas, i, j, left, top, right, top + rowHeight);
            }
        }
        canvas.restore();
    }

    private void drawCell(Canvas canvas, int displayRow, int displayColumn, int left, int top,
                          int right, int bottom) {
        // Display positions are turned into data indices here, so the factory and the draw
        // callback see the same indices as before any sort.
        int row = rowOrder.get(displayRow);
        int column = columnOrder.get(displayColumn);
        cellRect.set(left, top, right, bottom);
        if (cellDraw != null) {
            cellDraw.onCellDraw(this, canvas, cellFactory.get(row, column), cellRect, row, column);
        }
        // The selection tint is painted after the cell content so it lies over it; with no
        // CellDraw only the tint appears.
        if (row == selectedRow && column == selectedColumn) {
            canvas.drawRect(left, top, right, bottom, selectionPaint);
        }
    }

    /**
     * A tap at view coordinates: finds the cell and applies the config's click rules.
     */
    void onTap(float x, float y) {
        ensureLayout();
        // Both lookups return display positions, or -1 outside the content, and a miss on either
        // axis ignores the tap.
        int displayRow = findRow(y);
        int displayColumn = findColumn(x);
        if (displayRow < 0 || displayColumn < 0) {
            return;
        }
        int row = rowOrder.get(displayRow);
        int column = columnOrder.get(displayColumn);

        // Headers are judged by data indices, so a sorted table still treats data row 0 and data
        // column 0 as headers; the corner cell is assigned by the corner mode.
        boolean columnHeader = row == 0 && column != 0;
        boolean rowHeader = column == 0 && row != 0;
        if (row == 0 && column == 0) {
            columnHeader = tableConfig.getCornerMode() == TableConfig.CORNER_COLUMN_HEADER;
            rowHeader = tableConfig.getCornerMode() == TableConfig.CORNER_ROW_HEADER;
            if (!columnHeader && !rowHeader) {
                return;
            }
        }

        if (columnHeader || rowHeader) {
            // SORT_NONE swallows the click without telling the listener, SORT_BY_TABLE sorts and
            // then reports it, and SORT_BY_LISTENER only reports it.
            int mode = columnHeader ? tableConfig.getColumnSortMode() : tableConfig.getRowSortMode();
            if (mode == TableConfig.SORT_NONE) {
                return;
            }
            if (mode == TableConfig.SORT_BY_TABLE) {
                if (columnHeader) {
                    sortRowsBy(column);
                } else {
                    sortColumnsBy(row);
                }
            }
        } else {
            // A data cell on a table that is not selectable returns before the listener, so such
            // clicks are never reported.
            if (!tableConfig.isSelectable()) {
                return;
            }
            selectedRow = row;
            selectedColumn = column;
            invalidate();
        }
        TouchHelper.OnCellClickListener listener = touchHelper.getCellClickListener();
        if (listener != null) {
            listener.onCellClick(row, column);
        }
    }

    private int findRow(float y) {
        int frozenHeight = getFrozenHeight();
        // Taps inside the frozen band use view coordinates as they are; below it the scroll offset
        // is added, so with rowHeight 96, frozen height 96 and scrollY 200, y 150 maps to content
        // 350 and display row 3.
        float contentY = y < frozenHeight ? y : y + touchHelper.getScrollY();
        int row = (int) (contentY / rowHeight);
        return contentY < 0 || row >= tableData.getRowCount() ? -1 : row;
    }

    private int findColumn(float x) {
        // Columns differ in width, so the edges are searched in order instead of divided.
        float contentX = x < getFrozenWidth() ? x : x + touchHelper.getScrollX();
        for (int i = 0; i < tableData.getColumnCount(); i++) {
            if (contentX >= columnLefts[i] && contentX < columnLefts[i + 1]) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Orders the rows below the header and the frozen rows by a column; the same column again
     * reverses the order.
     */
    private void sortRowsBy(int column) {
        // A different column starts ascending; the same column flips the direction: from -1,
        // clicking column 2 gives true, clicking it again gives false.
        ascending = sortedColumn != column || !ascending;
        sortedColumn = column;
        sortedRow = -1;
        // The header row and all frozen rows keep their places; the sort runs on a sub-list view,
        // so rowOrder is reordered in place.
        int from = Math.max(1, frozenRows);
        if (from < rowOrder.size()) {
            Collections.sort(rowOrder.subList(from, rowOrder.size()),
                    (a, b) -> compareCells(cellFactory.get(a, column), cellFactory.get(b, column)));
        }
        invalidate();
    }

    /**
     * Orders the columns right of the row header and the frozen columns by a row.
     */
    private void sortColumnsBy(int row) {
        ascending = sortedRow != row || !ascending;
        sortedRow = row;
        sortedColumn = -1;
        int from = Math.max(1, frozenColumns);
        if (from < columnOrder.size()) {
            Collections.sort(columnOrder.subList(from, columnOrder.size()),
                    (a, b) -> compareCells(cellFactory.get(row, a), cellFactory.get(row, b)));
            // Column edges depend on which column sits at each display position, so they are
            // rebuilt; fillOrder keeps the just-sorted order because the count is unchanged.
            computeLayout();
        }
        invalidate();
    }

    /**
     * Numbers (a trailing % allowed) compare by value and come before text; text compares by its
     * characters; empty cells go last either way.
     */
    private int compareCells(Cell a, Cell b) {
        String textA = cellText(a);
        String textB = cellText(b);
        // This branch and the mixed-type branch return before the direction is applied, so empty
        // cells stay last and numbers stay before text in both directions; two empty cells compare
        // equal.
        if (textA.isEmpty() || textB.isEmpty()) {
            return Boolean.compare(textA.isEmpty(), textB.isEmpty());
        }
        Double numberA = parseNumber(textA);
        Double numberB = parseNumber(textB);
        int result;
        if (numberA != null && numberB != null) {
            // "5" and "12%" compare as 5 and 12, so ascending puts "5" first, whereas as text
            // "12%" would come first.
            result = Double.compare(numberA, numberB);
        } else if (numberA != null || numberB != null) {
            return numberA != null ? -1 : 1;
        } else {
            // Compares by UTF-16 character values, so upper-case letters sort before lower-case
            // ones.
            result = textA.compareTo(textB);
        }
        return ascending ? result : -result;
    }

    private static String cellText(Cell cell) {
        Object data = cell == null ? null : cell.getData();
        return data == null ? "" : data.toString().trim();
    }

    private static Double parseNumber(String text) {
        // The percent sign is cut and the rest trimmed again, so "12 %" parses as 12.
        String s = text.endsWith("%") ? text.substring(0, text.length() - 1).trim() : text;
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * The scroll offsets of the table's scrolling part changed.
     */
    public interface OnTableScrollChangeListener {
        void onTableScrollChange(View table, int scrollX, int scrollY);
    }
}
