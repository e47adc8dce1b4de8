package com.belnoria.smarttable.draw;

import android.graphics.Canvas;
import android.graphics.Rect;

import com.belnoria.smarttable.core.TableConfig;
import com.belnoria.smarttable.data.CellInfo;
import com.belnoria.smarttable.data.column.Column;

/**
 * Draws the content cells of a column in place of the plain text.
 */
public interface DrawFormat<T> {

    int measureWidth(Column<T> column, int position, TableConfig config);

    int measureHeight(Column<T> column, int position, TableConfig config);

    void draw(Canvas canvas, Rect rect, CellInfo<T> cellInfo, TableConfig config);
}
