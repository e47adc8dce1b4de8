package com.belnoria.smarttable.data.column;

import com.belnoria.smarttable.data.TableInfo;
import com.belnoria.smarttable.draw.DrawFormat;
import com.belnoria.smarttable.format.Format;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * One column of a {@code SmartTable}: its title, the field it reads from each row item (a dotted
 * path such as "device.name"), how its values become text and the values of the current data. A
 * row can hold several values (see {@link ArrayColumn}); they are shown one per line.
 */
public class Column<T> {
    private final String columnName;
    private final String fieldName;
    private Format<T> format;
    private DrawFormat<T> drawFormat;
    private boolean fixed;
    private int minWidth;
    private int minHeight;
    private final boolean countValue;
    private double countSum;
    private final List<T> datas = new ArrayList<>();
    /** Index in datas of each row's first value. */
    private final List<Integer> rowStarts = new ArrayList<>();

    public Column(String columnName, String fieldName, boolean countValue, Format<T> format,
                  DrawFormat<T> drawFormat) {
        this.columnName = columnName;
        this.fieldName = fieldName;
        this.countValue = countValue;
        this.format = format;
        this.drawFormat = drawFormat;
    }

    public String getColumnName() {
        return columnName;
    }

    public String getFieldName() {
        return fieldName;
    }

    public boolean isFixed() {
        return fixed;
    }

    /**
     * A fixed column stays at the left while the table scrolls sideways.
     */
    public void setFixed(boolean fixed) {
        this.fixed = fixed;
    }

    public int getMinWidth() {
        return minWidth;
    }

    public void setMinWidth(int minWidth) {
        this.minWidth = minWidth;
    }

    public int getMinHeight() {
        return minHeight;
    }

    public void setMinHeight(int minHeight) {
        this.minHeight = minHeight;
    }

    public Format<T> getFormat() {
        return format;
    }

    public void setFormat(Format<T> format) {
        this.format = format;
    }

    public DrawFormat<T> getDrawFormat() {
        return drawFormat;
    }

    public void setDrawFormat(DrawFormat<T> drawFormat) {
        this.drawFormat = drawFormat;
    }

    protected boolean isCountValue() {
        return countValue;
    }

    /**
     * Reads the column's field path from a row item; null when a step is null.
     */
    @SuppressWarnings("unchecked")
    public T getData(Object item) throws NoSuchFieldException, IllegalAccessException {
        Object value = item;
        for (String name : fieldName.split("\\.")) {
            if (value == null) {
                return null;
            }
            value = readField(value, name);
        }
        return (T) value;
    }

    protected static Object readField(Object item, String name)
            throws NoSuchFieldException, IllegalAccessException {
        Class<?> type = item.getClass();
        while (type != null) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(item);
            } catch (NoSuchFieldException e) {
                type = type.getSuperclass();
            }
        }
        throw new NoSuchFieldException(name);
    }

    /**
     * Takes the values of all rows, dropping the previous ones.
     */
    public void fillData(List<?> items) throws NoSuchFieldException, IllegalAccessException {
        clearData();
        for (Object item : items) {
            T value = getData(item);
            addData(value, true);
            countColumnValue(value);
        }
    }

    protected void clearData() {
        datas.clear();
        rowStarts.clear();
        countSum = 0;
    }

    /**
     * Appends a value; newRow starts the next row with it, otherwise it is one more line of the
     * current row.
     */
    public void addData(T value, boolean newRow) {
        if (newRow || rowStarts.isEmpty()) {
            rowStarts.add(datas.size());
        }
        datas.add(value);
    }

    /**
     * Adds a numeric value (a trailing % allowed) to the column's sum when the column counts its
     * values.
     */
    public void countColumnValue(T value) {
        if (!countValue || value == null) {
            return;
        }
        String text = value.toString().trim();
        if (text.endsWith("%")) {
            text = text.substring(0, text.length() - 1);
        }
        try {
            countSum += Double.parseDouble(text);
        } catch (NumberFormatException ignored) {
            // text values do not count
        }
    }

    /**
     * Sum of the counted values of the current data.
     */
    public double getCountSum() {
        return countSum;
    }

    public int getRowCount() {
        return rowStarts.size();
    }

    /**
     * Values of a data row, in order.
     */
    public List<T> getValues(int position) {
        if (position < 0 || position >= rowStarts.size()) {
            return Collections.emptyList();
        }
        int end = position + 1 < rowStarts.size() ? rowStarts.get(position + 1) : datas.size();
        return datas.subList(rowStarts.get(position), end);
    }

    /**
     * Lines the cell of a data row takes.
     */
    public int getSeizeCellSize(TableInfo tableInfo, int position) {
        return Math.max(1, getValues(position).size());
    }

    /**
     * Text of a value, through the column's format when it has one.
     */
    public String formatValue(T value) {
        if (format != null) {
            return format.format(value);
        }
        return value == null ? "" : value.toString();
    }
}
