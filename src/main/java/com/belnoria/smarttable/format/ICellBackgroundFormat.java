package com.belnoria.smarttable.format;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Per-cell background and text colour of the content cells.
 */
public interface ICellBackgroundFormat<T> {

    void drawBackground(Canvas canvas, Rect rect, T cellInfo, Paint paint);

    /**
     * Text colour of the cell; 0 keeps the content style's colour.
     */
    int getTextColor(T cellInfo);
}
