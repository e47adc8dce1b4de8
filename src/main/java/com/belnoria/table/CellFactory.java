package com.belnoria.table;

/**
 * Hands out the cell of a row and column. Row and column are the data indices (row 0 is the
 * column header row, column 0 the row header column), also after the table has sorted.
 */
public interface CellFactory<T extends Cell> {

    T get(int row, int column);
}
