package com.belnoria.table;

/**
 * One cell of a {@link Table}: the value a {@link CellFactory} hands out for a row and column.
 * Factories subclass it to say how wide the cell wants to be.
 */
public class Cell {
    private final Object data;

    public Cell(Object data) {
        this.data = data;
    }

    public Object getData() {
        return data;
    }

    /**
     * Width in pixels the cell needs; the column takes the widest of its cells, and never less than
     * TableConfig's column width. 0 leaves it to the config.
     */
    public int measureWidth() {
        return 0;
    }
}
