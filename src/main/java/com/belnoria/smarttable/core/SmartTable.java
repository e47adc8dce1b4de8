/*
 * Draws a scrollable spreadsheet-like table and handles touch on it. setTableData resets selection
 * and scroll, then measureTable orders the columns with fixed ones first, fills each column from
 * the items and computes every column width, row height and header height. onMeasure and onDraw
 * rely on those arrays and sizes, so measuring has to happen before layout and drawing. Touch goes
 * through a GestureDetector that updates the shared scroll offsets, the pressed cell and the
 * selected row, and a fling is replayed frame by frame in computeScroll. Drawing reuses one paint
 * and one rectangle, and each helper sets them up before use.
 */
package com.belnoria.smarttable.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.OverScroller;

import com.belnoria.smarttable.data.CellInfo;
import com.belnoria.smarttable.data.TableInfo;
import com.belnoria.smarttable.data.column.Column;
import com.belnoria.smarttable.data.table.TableData;
import com.belnoria.smarttable.draw.DrawFormat;
import com.belnoria.smarttable.format.IBackgroundFormat;
import com.belnoria.smarttable.format.ICellBackgroundFormat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A table drawn from a {@link TableData}: an optional name row and letter row, the column titles,
 * then one row per item; columns are as wide as their widest text. Fixed columns stay at the left
 * and, with a fixed title, the title rows stay at the top while the rest scrolls. A tap
 * highlights the row.
 */
public class SmartTable<T> extends View {
    private static final String TAG = "SmartTable";
    private final TableConfig config = new TableConfig();
    private final TableInfo tableInfo = new TableInfo();
    /**
     * Measuring and drawing share this paint, and each helper refills it from a style or resets it
     * before use, so one call cannot rely on the paint state left by another.
     */
    private final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    /**
     * drawGrid and fillRect read this rectangle directly, so callers set it to the current cell
     * before calling them.
     */
    private final Rect rect = new Rect();
    /**
     * Overwritten for every content cell before it goes to the background format and the draw
     * format, so the values it holds belong only to the cell being drawn.
     */
    private final CellInfo<Object> cellInfo = new CellInfo<>();
    private final GestureDetector gestureDetector;
    private final OverScroller scroller;
    private TableData<T> tableData;

    /** Columns in drawing order: fixed ones first. */
    private final List<Column> columns = new ArrayList<>();
    /**
     * Indexed like columns, in drawing order, and rebuilt by measureTable together with
     * rowHeights, which is indexed by data row.
     */
    private int[] columnWidths = new int[0];
    private int[] rowHeights = new int[0];
    private int tableTitleHeight;
    private int xSequenceHeight;
    private int columnTitleHeight;
    private int ySequenceWidth;
    /**
     * Sum of the fixed column widths, so the scrolling area starts at ySequenceWidth + fixedWidth.
     */
    private int fixedWidth;
    /**
     * contentWidth and contentHeight cover the row-number column and the header rows as well as
     * the cells. They are what onMeasure asks for and what bounds the scroll range.
     */
    private int contentWidth;
    private int contentHeight;
    /**
     * Pixel offsets, kept by scrollContentTo within 0 and maxScrollX() or maxScrollY().
     */
    private int scrollX;
    private int scrollY;
    /**
     * -1 means no cell is pressed and no row is selected.
     */
    private int pressedRow = -1;
    private int pressedColumn = -1;
    private int selectedRow = -1;

    public SmartTable(Context context) {
        this(context, null);
    }

    public SmartTable(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartTable(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scroller = new OverScroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A new touch stops a running fling so the content holds still under the finger.
                scroller.forceFinished(true);
                // A press in the header or row-number area gives -1s and so marks no cell. The
                // marked cell is tinted with the drag colour until up or cancel clears it.
                int[] cell = findCell(e.getX(), e.getY());
                pressedRow = cell[0];
                pressedColumn = cell[1];
                invalidate();
                // Returning true makes onTouchEvent report the down as handled, so the view keeps
                // receiving the rest of the gesture.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // dx and dy are the distance since the last event and are positive when the finger
                // moves left or up. Adding them raises the offset, which shifts the content the
                // same way the finger goes.
                boolean moved = scrollContentTo(scrollX + Math.round(dx), scrollY + Math.round(dy));
                ViewParent parent = getParent();
                // The parent is told not to intercept only when the table really moved. At an edge
                // the table gives back false and an enclosing scroll container can still take the
                // gesture.
                if (moved && parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                return moved;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                // Velocities are negated because a finger moving right must lower scrollX. The
                // bounds 0..max make the fling stop at the content edges.
                scroller.fling(scrollX, scrollY, Math.round(-vx), Math.round(-vy), 0, maxScrollX(),
                        0, maxScrollY());
                // Asks for a frame, which makes the framework call computeScroll to apply the
                // fling's next position.
                postInvalidateOnAnimation();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                int[] cell = findCell(e.getX(), e.getY());
                // Taps outside the content cells leave the current selection as it was.
                if (cell[0] >= 0) {
                    selectedRow = cell[0];
                    invalidate();
                }
                return true;
            }
        });
    }

    public TableConfig getConfig() {
        return config;
    }

    public TableData<T> getTableData() {
        return tableData;
    }

    /**
     * Reads the rows through the columns, measures and shows them from the top-left.
     */
    public void setTableData(TableData<T> tableData) {
        // A new table starts unselected and scrolled to the top-left, because old row numbers and
        // offsets may not fit the new data.
        this.tableData = tableData;
        selectedRow = -1;
        pressedRow = -1;
        scrollX = 0;
        scrollY = 0;
        // Runs before requestLayout because onMeasure reads the contentWidth and contentHeight
        // computed here.
        measureTable();
        requestLayout();
        invalidate();
    }

    @SuppressWarnings("unchecked")
    private void measureTable() {
        // Fixed columns first, then the rest, each group in declared order. For declared A,
        // B(fixed), C the drawing order is B, A, C, so drawing indexes can differ from
        // tableData's.
        columns.clear();
        // A null table or item list counts as zero rows, which leaves only the title rows to size.
        List<T> items = tableData == null || tableData.getT() == null
                ? Collections.emptyList() : tableData.getT();
        if (tableData != null && tableData.getColumns() != null) {
            for (Column column : tableData.getColumns()) {
                if (column.isFixed()) {
                    columns.add(column);
                }
            }
            for (Column column : tableData.getColumns()) {
                if (!column.isFixed()) {
                    columns.add(column);
                }
            }
        }
        // Set before any cell is sized, because getSeizeCellSize receives tableInfo.
        tableInfo.setLineSize(items.size());
        for (Column column : columns) {
            try {
                column.fillData(items);
            } catch (NoSuchFieldException | IllegalAccessException e) {
                Log.w(TAG, "column " + column.getColumnName() + " cannot read its field", e);
            }
        }

        // Line heights depend on the font, so the paint is loaded with each style before it is
        // measured.
        config.getColumnTitleStyle().fillPaint(paint);
        int titleLine = lineHeight();
        int titleHPadding = config.getColumnTitleHorizontalPadding();
        int titleVPadding = config.getColumnTitleVerticalPadding();
        config.getContentStyle().fillPaint(paint);
        int contentLine = lineHeight();
        int hPadding = config.getHorizontalPadding();
        int vPadding = config.getVerticalPadding();

        columnWidths = new int[columns.size()];
        rowHeights = new int[items.size()];
        fixedWidth = 0;
        int columnsWidth = 0;
        for (int j = 0; j < columns.size(); j++) {
            Column column = columns.get(j);
            // Titles are measured with the title style and cells with the content style, so the
            // paint is reloaded for each column.
            config.getColumnTitleStyle().fillPaint(paint);
            // Width is the largest of the table minimum, the column minimum and the title plus
            // padding on both sides. For example, an 80px title with padding 20 needs 120.
            int width = Math.max(config.getMinColumnWidth(), column.getMinWidth());
            width = Math.max(width, textWidth(column.getColumnName()) + 2 * titleHPadding);
            config.getContentStyle().fillPaint(paint);
            DrawFormat drawFormat = column.getDrawFormat();
            for (int i = 0; i < items.size(); i++) {
                int cellWidth;
                int cellHeight;
                // A draw format sizes its own cell. Otherwise the width is the widest formatted
                // value and the height is lines times contentLine: three values at 30px give 90,
                // or 110 with vertical padding 10.
                if (drawFormat != null) {
                    cellWidth = drawFormat.measureWidth(column, i, config);
                    cellHeight = drawFormat.measureHeight(column, i, config);
                } else {
                    cellWidth = 0;
                    for (Object value : column.getValues(i)) {
                        cellWidth = Math.max(cellWidth, textWidth(column.formatValue(value)));
                    }
                    cellHeight = column.getSeizeCellSize(tableInfo, i) * contentLine;
                }
                width = Math.max(width, cellWidth + 2 * hPadding);
                // The tallest cell across all columns sets the row height, and it never drops
                // below the column's minimum height.
                rowHeights[i] = Math.max(rowHeights[i],
                        Math.max(cellHeight + 2 * vPadding, column.getMinHeight()));
            }
            columnWidths[j] = width;
            columnsWidth += width;
            if (column.isFixed()) {
                fixedWidth += width;
            }
        }

        // The title row exists only when there are columns. The table-name row uses the title line
        // and padding, while the letter row uses the content line.
        columnTitleHeight = columns.isEmpty() ? 0 : titleLine + 2 * titleVPadding;
        tableTitleHeight = config.isShowTableTitle() ? titleLine + 2 * titleVPadding : 0;
        xSequenceHeight = config.isShowXSequence() ? contentLine + 2 * vPadding : 0;
        config.getContentStyle().fillPaint(paint);
        // The row-number column is as wide as the largest number. With 120 rows, "120" is
        // measured.
        ySequenceWidth = config.isShowYSequence()
                ? textWidth(String.valueOf(items.size())) + 2 * hPadding : 0;
        contentWidth = ySequenceWidth + columnsWidth;
        contentHeight = headerHeight();
        for (int height : rowHeights) {
            contentHeight += height;
        }
    }

    private int headerHeight() {
        return tableTitleHeight + xSequenceHeight + columnTitleHeight;
    }

    private int lineHeight() {
        Paint.FontMetrics metrics = paint.getFontMetrics();
        return (int) Math.ceil(metrics.descent - metrics.ascent);
    }

    private int textWidth(String text) {
        return text == null ? 0 : (int) Math.ceil(paint.measureText(text));
    }

    private int maxScrollX() {
        // 0 when the content fits the view, which prevents scrolling on that axis.
        return Math.max(0, contentWidth - getWidth());
    }

    private int maxScrollY() {
        return Math.max(0, contentHeight - getHeight());
    }

    private boolean scrollContentTo(int x, int y) {
        // Clamped to the scroll range. Returning false when nothing changed keeps onScroll from
        // claiming a gesture at an edge.
        int newX = Math.max(0, Math.min(x, maxScrollX()));
        int newY = Math.max(0, Math.min(y, maxScrollY()));
        if (newX == scrollX && newY == scrollY) {
            return false;
        }
        scrollX = newX;
        scrollY = newY;
        invalidate();
        return true;
    }

    @Override
    public void computeScroll() {
        // Returns true while a fling is running, so each frame applies one position and requests
        // the next until the fling ends.
        if (scroller.computeScrollOffset()) {
            scrollContentTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidateOnAnimation();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize asks for the content size: an exact spec wins, and an at-most spec caps it.
        setMeasuredDimension(resolveSize(contentWidth, widthMeasureSpec),
                resolveSize(contentHeight, heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event first. Up and cancel then clear the press tint whatever
        // the detector returned.
        boolean handled = gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            pressedRow = -1;
            pressedColumn = -1;
            invalidate();
        }
        return handled || super.onTouchEvent(event);
    }

    /**
     * Left edge of drawing column j, where fixed columns ignore scrollX. With ySequenceWidth 50,
     * widths 100 and 80 and scrollX 30, a scrolling column at j = 2 starts at 50 + 180 - 30 = 200.
     */
    private int columnX(int j) {
        int x = ySequenceWidth;
        for (int k = 0; k < j; k++) {
            x += columnWidths[k];
        }
        return columns.get(j).isFixed() ? x : x - scrollX;
    }

    private int rowY(int i) {
        // Rows always move with scrollY. With a fixed title they are clipped below the header, so
        // the top rows slide under it.
        int y = headerHeight() - scrollY;
        for (int k = 0; k < i; k++) {
            y += rowHeights[k];
        }
        return y;
    }

    /**
     * Data row and drawing column under a point, or -1s outside the content cells.
     */
    private int[] findCell(float x, float y) {
        // With a fixed title the header always covers the top headerHeight pixels. Otherwise it
        // scrolls away with the content.
        int headerBottom = config.isFixedTitle() ? headerHeight() : headerHeight() - scrollY;
        if (y < headerBottom) {
            return new int[]{-1, -1};
        }
        int row = -1;
        for (int i = 0; i < rowHeights.length; i++) {
            int top = rowY(i);
            if (y >= top && y < top + rowHeights[i]) {
                row = i;
                break;
            }
        }
        int column = -1;
        for (int j = 0; j < columns.size() && row >= 0; j++) {
            int left = columnX(j);
            // Scrolling columns that have slid under the fixed area cannot be hit there, so the
            // fixed column shown on top wins.
            boolean hidden = !columns.get(j).isFixed() && x < ySequenceWidth + fixedWidth;
            if (!hidden && x >= left && x < left + columnWidths[j]) {
                column = j;
                break;
            }
        }
        // A point inside a row but in the row-number column or past the last column still gives -1
        // for both.
        return column < 0 ? new int[]{-1, -1} : new int[]{row, column};
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no columns nothing is drawn, not even the table name.
        if (columns.isEmpty()) {
            return;
        }
        int width = getWidth();
        int height = getHeight();
        int header = headerHeight();
        // With a fixed title the header stays at 0 and the rows are clipped to start below it.
        // Otherwise the header moves up with scrollY and the rows may use the whole height.
        int headerTop = config.isFixedTitle() ? 0 : -scrollY;
        int bodyTop = config.isFixedTitle() ? header : 0;
        int scrollLeft = ySequenceWidth + fixedWidth;

        // rows: scrolling columns, then fixed columns over them
        drawRows(canvas, false, scrollLeft, bodyTop, width, height);
        // The fixed band runs from the row-number column to scrollLeft. Without fixed columns it
        // is empty and drawRows returns at once.
        drawRows(canvas, true, ySequenceWidth, bodyTop, scrollLeft, height);
        // title rows over the rows
        drawHeader(canvas, false, headerTop, scrollLeft, width);
        // Headers are drawn in the same two bands, scrolling then fixed, so fixed titles cover the
        // titles that slide under them.
        drawHeader(canvas, true, headerTop, ySequenceWidth, scrollLeft);

        // Row numbers are clipped to the body so they do not paint over a fixed header, and they
        // follow scrollY but not scrollX.
        if (ySequenceWidth > 0) {
            canvas.save();
            canvas.clipRect(0, bodyTop, ySequenceWidth, height);
            for (int i = 0; i < rowHeights.length; i++) {
                int top = rowY(i);
                rect.set(0, top, ySequenceWidth, top + rowHeights[i]);
                // Row numbers are 1-based.
                drawTextCell(canvas, rect, String.valueOf(i + 1), config.getContentStyle().getTextColor(),
                        false);
            }
            canvas.restore();
        }
        // The name row is centred over the visible part of the table and does not scroll sideways.
        // tableData is non-null here because columns were only filled from it.
        if (tableTitleHeight > 0) {
            rect.set(0, headerTop, Math.min(width, contentWidth), headerTop + tableTitleHeight);
            // drawLines draws with the paint as it is, so the title style is loaded first.
            config.getColumnTitleStyle().fillPaint(paint);
            drawLines(canvas, rect, Collections.singletonList(tableData.getTableName()));
        }
    }

    private void drawHeader(Canvas canvas, boolean fixed, int headerTop, int clipLeft, int clipRight) {
        // An empty band, such as the fixed band when no column is fixed, draws nothing.
        if (clipLeft >= clipRight) {
            return;
        }
        canvas.save();
        // The top is kept at 0 or below because a scrolling header may have a negative top.
        canvas.clipRect(clipLeft, Math.max(0, headerTop), clipRight, headerTop + headerHeight());
        // Top of the column-title row, below the name row and the letter row.
        int titleTop = headerTop + tableTitleHeight + xSequenceHeight;
        for (int j = 0; j < columns.size(); j++) {
            Column column = columns.get(j);
            if (column.isFixed() != fixed) {
                continue;
            }
            int left = columnX(j);
            if (xSequenceHeight > 0) {
                // The letter comes from the drawing index, so fixed columns get the first letters.
                rect.set(left, headerTop + tableTitleHeight, left + columnWidths[j], titleTop);
                drawTextCell(canvas, rect, sequenceName(j), config.getContentStyle().getTextColor(),
                        false);
            }
            rect.set(left, titleTop, left + columnWidths[j], titleTop + columnTitleHeight);
            IBackgroundFormat background = config.getColumnTitleBackground();
            if (background != null) {
                // Reset so the background gets a plain paint without text settings left from
                // earlier cells.
                paint.reset();
                paint.setAntiAlias(true);
                background.drawBackground(canvas, rect, paint);
            }
            drawTextCell(canvas, rect, column.getColumnName(),
                    config.getColumnTitleStyle().getTextColor(), true);
        }
        canvas.restore();
    }

    /**
     * Column letters: A..Z, then AA, AB, ...
     */
    private static String sequenceName(int index) {
        StringBuilder name = new StringBuilder();
        int n = index + 1;
        // Bijective base 26, where the decrement makes 26 map to "Z" and not "A0". Index 27 gives
        // n = 28, then 27 yields 'B' and n = 1, then 0 yields 'A', for "AB"; index 26 gives "AA".
        while (n > 0) {
            n--;
            name.insert(0, (char) ('A' + n % 26));
            n /= 26;
        }
        return name.toString();
    }

    @SuppressWarnings("unchecked")
    private void drawRows(Canvas canvas, boolean fixed, int clipLeft, int clipTop, int clipRight,
                          int clipBottom) {
        if (clipLeft >= clipRight) {
            return;
        }
        canvas.save();
        canvas.clipRect(clipLeft, clipTop, clipRight, clipBottom);
        ICellBackgroundFormat<CellInfo> cellBackground = config.getContentCellBackgroundFormat();
        for (int i = 0; i < rowHeights.length; i++) {
            int top = rowY(i);
            int bottom = top + rowHeights[i];
            // Rows wholly outside the clip are skipped. Partly visible rows are drawn and cut by
            // the clip.
            if (bottom <= clipTop || top >= clipBottom) {
                continue;
            }
            for (int j = 0; j < columns.size(); j++) {
                Column column = columns.get(j);
                if (column.isFixed() != fixed) {
                    continue;
                }
                int left = columnX(j);
                rect.set(left, top, left + columnWidths[j], bottom);
                List<Object> values = column.getValues(i);
                List<String> lines = new ArrayList<>();
                for (Object value : values) {
                    lines.add(column.formatValue(value));
                }
                Object first = values.isEmpty() ? null : values.get(0);
                // col is the column's index in tableData, not in drawing order, so formats see the
                // declared position.
                cellInfo.set(column, first, lines.isEmpty() ? "" : lines.get(0), i,
                        tableData.getColumns().indexOf(column));
                int textColor = config.getContentStyle().getTextColor();
                if (cellBackground != null) {
                    paint.reset();
                    paint.setAntiAlias(true);
                    cellBackground.drawBackground(canvas, rect, cellInfo, paint);
                    int color = cellBackground.getTextColor(cellInfo);
                    // A text colour of 0 from the background format keeps the content style's
                    // colour.
                    if (color != 0) {
                        textColor = color;
                    }
                }
                // Layer order is background, then highlight, then press tint, then text and grid
                // on top.
                if (config.isHighlightEnabled() && i == selectedRow) {
                    fillRect(canvas, config.getHighlightColor());
                }
                if (i == pressedRow && j == pressedColumn) {
                    fillRect(canvas, config.getDragColor());
                }
                DrawFormat drawFormat = column.getDrawFormat();
                if (drawFormat != null) {
                    drawFormat.draw(canvas, rect, cellInfo, config);
                    // The grid is stroked on the same rect, so neighbouring cells share and
                    // overdraw their borders.
                    drawGrid(canvas);
                } else {
                    // Reloaded because the background and fillRect calls reset the shared paint.
                    config.getContentStyle().fillPaint(paint);
                    paint.setColor(textColor);
                    drawLines(canvas, rect, lines);
                    drawGrid(canvas);
                }
            }
        }
        canvas.restore();
    }

    private void fillRect(Canvas canvas, int color) {
        // A colour of 0, the default for drag and highlight, draws nothing, so those overlays stay
        // off until a colour is set.
        if (color == 0) {
            return;
        }
        paint.reset();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        canvas.drawRect(rect, paint);
    }

    private void drawTextCell(Canvas canvas, Rect cell, String text, int color, boolean title) {
        (title ? config.getColumnTitleStyle() : config.getContentStyle()).fillPaint(paint);
        paint.setColor(color);
        drawLines(canvas, cell, Collections.singletonList(text == null ? "" : text));
        drawGrid(canvas);
    }

    /**
     * Lines centred in the rectangle, one below the other, with the paint as it is.
     */
    private void drawLines(Canvas canvas, Rect cell, List<String> lines) {
        Paint.FontMetrics metrics = paint.getFontMetrics();
        float lineHeight = metrics.descent - metrics.ascent;
        // The block of lines is centred and each baseline is top minus ascent. For 3 lines of 30px
        // centred at 100, the block starts at 55.
        float top = cell.centerY() - lineHeight * lines.size() / 2f;
        paint.setTextAlign(Paint.Align.CENTER);
        for (String line : lines) {
            canvas.drawText(line, cell.centerX(), top - metrics.ascent, paint);
            top += lineHeight;
        }
        // Puts the shared paint back to left alignment for the next user.
        paint.setTextAlign(Paint.Align.LEFT);
    }

    private void drawGrid(Canvas canvas) {
        // A width of 0 or less turns grid lines off.
        if (config.getGridWidth() <= 0) {
            return;
        }
        paint.reset();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(config.getGridWidth());
        paint.setColor(config.getGridColor());
        canvas.drawRect(rect, paint);
    }
}
