package com.belnoria.smarttable.data;

import com.belnoria.smarttable.data.column.Column;

/**
 * The content cell being drawn: its data row, its column index and column, its value and text.
 */
public class CellInfo<T> {
    public T data;
    public int row;
    public int col;
    public Column<T> column;
    public String value;

    public void set(Column<T> column, T data, String value, int row, int col) {
        this.column = column;
        this.data = data;
        this.value = value;
        this.row = row;
        this.col = col;
    }
}
