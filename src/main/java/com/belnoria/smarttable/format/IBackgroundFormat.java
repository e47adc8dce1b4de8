package com.belnoria.smarttable.format;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Paints the background of a table part, such as the column title row.
 */
public interface IBackgroundFormat {

    void drawBackground(Canvas canvas, Rect rect, Paint paint);
}
