package com.belnoria.table;

import android.graphics.Canvas;
import android.graphics.Rect;

/**
 * Draws one cell into its rectangle. Row and column are the data indices the factory was asked
 * for, so a draw can look up its own per-cell style.
 */
public interface CellDraw<T extends Cell> {

    void onCellDraw(Table<T> table, Canvas canvas, T cell, Rect rect, int row, int column);
}
