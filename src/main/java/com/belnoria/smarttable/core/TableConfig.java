/*
 * Holds the settings that SmartTable reads while measuring and drawing: fonts, paddings, grid,
 * colours and which header rows and fixed behaviour to use. Each field is read through plain
 * getters and setters with defaults set here.
 */
package com.belnoria.smarttable.core;

import com.belnoria.smarttable.data.CellInfo;
import com.belnoria.smarttable.format.IBackgroundFormat;
import com.belnoria.smarttable.format.ICellBackgroundFormat;
import com.belnoria.smarttable.style.FontStyle;

/**
 * Look and behaviour of a {@link SmartTable}. Sizes are in pixels. Changes show after the next
 * {@link SmartTable#setTableData}.
 */
public class TableConfig {
    /**
     * Null draws no background under the column titles.
     */
    private IBackgroundFormat columnTitleBackground;
    /**
     * Null gives cells no background and keeps the content style's text colour.
     */
    private ICellBackgroundFormat<CellInfo> contentCellBackgroundFormat;
    private FontStyle columnTitleStyle = new FontStyle();
    private FontStyle contentStyle = new FontStyle();
    private int gridWidth = 1;
    /**
     * ARGB light grey, used for a 1px grid by default.
     */
    private int gridColor = 0xFFE0E0E0;
    /**
     * Padding is added on both sides of the text. A 20px title padding adds 40 to the widest
     * title.
     */
    private int columnTitleHorizontalPadding = 20;
    private int columnTitleVerticalPadding = 10;
    private int horizontalPadding = 20;
    private int verticalPadding = 10;
    /**
     * Defaults to 0, so columns are only as wide as their content and the column's own minimum.
     */
    private int minColumnWidth;
    /**
     * Colours default to 0, which SmartTable treats as "draw no overlay".
     */
    private int dragColor;
    private int highlightColor;
    /**
     * Taps set the selected row even when this is off; the flag only decides whether the highlight
     * is drawn.
     */
    private boolean highlightEnabled;
    /**
     * False by default, so the title rows scroll up with the rows.
     */
    private boolean fixedTitle;
    /**
     * All three header parts are on by default: the name row, the letter row and the number
     * column.
     */
    private boolean showTableTitle = true;
    private boolean showXSequence = true;
    private boolean showYSequence = true;

    public IBackgroundFormat getColumnTitleBackground() {
        return columnTitleBackground;
    }

    public void setColumnTitleBackground(IBackgroundFormat columnTitleBackground) {
        this.columnTitleBackground = columnTitleBackground;
    }

    public ICellBackgroundFormat<CellInfo> getContentCellBackgroundFormat() {
        return contentCellBackgroundFormat;
    }

    public void setContentCellBackgroundFormat(ICellBackgroundFormat<CellInfo> format) {
        this.contentCellBackgroundFormat = format;
    }

    public FontStyle getColumnTitleStyle() {
        return columnTitleStyle;
    }

    public void setColumnTitleStyle(FontStyle columnTitleStyle) {
        this.columnTitleStyle = columnTitleStyle;
    }

    public FontStyle getContentStyle() {
        return contentStyle;
    }

    public void setContentStyle(FontStyle contentStyle) {
        this.contentStyle = contentStyle;
    }

    public int getGridWidth() {
        return gridWidth;
    }

    /**
     * Width of the grid lines; 0 draws none.
     */
    public void setGridWidth(int gridWidth) {
        // Negative values act like 0.
        this.gridWidth = gridWidth;
    }

    public int getGridColor() {
        return gridColor;
    }

    public int getColumnTitleHorizontalPadding() {
        return columnTitleHorizontalPadding;
    }

    /**
     * Counted on both sides of the title text, both for column width and for the title row height.
     */
    public void setColumnTitleHorizontalPadding(int padding) {
        this.columnTitleHorizontalPadding = padding;
    }

    public int getColumnTitleVerticalPadding() {
        return columnTitleVerticalPadding;
    }

    public void setColumnTitleVerticalPadding(int padding) {
        this.columnTitleVerticalPadding = padding;
    }

    public int getHorizontalPadding() {
        return horizontalPadding;
    }

    /**
     * Counted on both sides of each cell and of the row numbers when sizing.
     */
    public void setHorizontalPadding(int horizontalPadding) {
        this.horizontalPadding = horizontalPadding;
    }

    public int getVerticalPadding() {
        return verticalPadding;
    }

    public void setVerticalPadding(int verticalPadding) {
        this.verticalPadding = verticalPadding;
    }

    public int getMinColumnWidth() {
        return minColumnWidth;
    }

    /**
     * Compared with each column's own minimum, and the larger of the two wins.
     */
    public void setMinColumnWidth(int minColumnWidth) {
        this.minColumnWidth = minColumnWidth;
    }

    public int getDragColor() {
        return dragColor;
    }

    /**
     * Colour laid over the cell under the finger while it is down.
     */
    public void setDragColor(int dragColor) {
        this.dragColor = dragColor;
    }

    public int getHighlightColor() {
        return highlightColor;
    }

    /**
     * Colour laid over the row of the tapped cell when highlighting is on.
     */
    public void setHighlightColor(int highlightColor) {
        this.highlightColor = highlightColor;
    }

    public boolean isHighlightEnabled() {
        return highlightEnabled;
    }

    public void setHighlightEnabled(boolean highlightEnabled) {
        this.highlightEnabled = highlightEnabled;
    }

    public boolean isFixedTitle() {
        return fixedTitle;
    }

    /**
     * Keeps the title rows at the top while the rows scroll.
     */
    public void setFixedTitle(boolean fixedTitle) {
        // Also changes tap handling, since the area under a fixed header never selects a row.
        this.fixedTitle = fixedTitle;
    }

    public boolean isShowTableTitle() {
        return showTableTitle;
    }

    /**
     * A row with the table's name above the column titles.
     */
    public void setShowTableTitle(boolean showTableTitle) {
        this.showTableTitle = showTableTitle;
    }

    public boolean isShowXSequence() {
        return showXSequence;
    }

    /**
     * A row of column letters (A, B, ...) above the column titles.
     */
    public void setShowXSequence(boolean showXSequence) {
        this.showXSequence = showXSequence;
    }

    public boolean isShowYSequence() {
        return showYSequence;
    }

    /**
     * A column of row numbers (1, 2, ...) left of the table.
     */
    public void setShowYSequence(boolean showYSequence) {
        // The column is as wide as the digits of the row count plus padding on both sides.
        this.showYSequence = showYSequence;
    }
}
