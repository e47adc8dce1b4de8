/*
 * Paints one table cell per onCellDraw call: it asks the subclass's getConfig for the cell's
 * style, then draws three layers in a fixed order. First it fills the whole rect with the
 * background colour. Next it draws the cell data's toString on one line inside the rect, inset by
 * the paddings and half the border width. Last it strokes the border. One TextPaint and one Rect
 * are shared by every call and reset at each step, so settings from one cell do not carry into the
 * next.
 */
package com.belnoria.table;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.Gravity;

/**
 * Draws a cell as a filled background, one line of text (shortened with an ellipsis when it does
 * not fit between the paddings) and an optional border. Subclasses choose the style per cell.
 */
public abstract class TextCellDraw<T extends Cell> implements CellDraw<T> {
    /**
     * Shared by the background, text and border steps; it is reset before the fill and again
     * before the stroke.
     */
    private final TextPaint mPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Scratch rect for the text area, overwritten on every draw so no Rect is allocated per cell.
     */
    private final Rect mTempRect = new Rect();

    /**
     * Style of the cell at the given data row and column; null draws nothing.
     */
    public abstract DrawConfig getConfig(int row, int column);

    @Override
    public void onCellDraw(Table<T> table, Canvas canvas, T cell, Rect rect, int row, int column) {
        DrawConfig config = getConfig(row, column);
        // A null style, or a rect with no width or height, skips the cell entirely, background and
        // border included.
        if (config == null || rect.width() <= 0 || rect.height() <= 0) {
            return;
        }

        // Clears the text size and colour left by the previous cell; anti-alias is set again here
        // rather than relying on the constructor flag.
        mPaint.reset();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(config.getBackgroundColor());
        canvas.drawRect(rect, mPaint);

        // A null cell or null data becomes an empty string, so only the background and border are
        // drawn.
        Object data = cell == null ? null : cell.getData();
        String text = data == null ? "" : data.toString();
        // Integer half of the border width: width 3 gives 1 and width 1 gives 0. The border is
        // stroked on lines inset by this amount, and the text area is inset by the same amount.
        int half = config.isDrawBorder() ? config.getBorderWidth() / 2 : 0;
        Rect content = mTempRect;
        // Only left and right get padding; top and bottom are inset by the half border alone.
        // Example: rect 0..100, paddingLeft 8, paddingRight 4, border 2 gives content 9..95, width
        // 86.
        content.set(rect.left + config.getPaddingLeft() + half, rect.top + half,
                rect.right - config.getPaddingRight() - half, rect.bottom - half);
        // Text is skipped when empty or when the paddings leave no room; the border below is still
        // drawn.
        if (!text.isEmpty() && content.width() > 0 && content.height() > 0) {
            mPaint.setColor(config.getTextColor());
            mPaint.setTextSize(config.getTextSize());
            // Returns the text unchanged when it fits the content width, otherwise cuts it at the
            // end with an ellipsis; the measurement uses the size set just above, so that line
            // must come first.
            CharSequence shown = TextUtils.ellipsize(text, mPaint, content.width(),
                    TextUtils.TruncateAt.END);
            float textWidth = mPaint.measureText(shown, 0, shown.length());
            float x;
            // The mask drops Gravity's relative flag, so END lands in the RIGHT case and START in
            // the left default.
            switch (config.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK) {
                case Gravity.CENTER_HORIZONTAL:
                    // Example: content left 9, width 86, text 40 wide gives x = 9 + 23 = 32.
                    x = content.left + (content.width() - textWidth) / 2f;
                    break;
                case Gravity.RIGHT:
                    x = content.right - textWidth;
                    break;
                default:
                    x = content.left;
                    break;
            }
            Paint.FontMetrics metrics = mPaint.getFontMetrics();
            // Ascent is negative, so this is the full line height from the top of the glyphs to
            // the bottom of the descenders.
            float textHeight = metrics.descent - metrics.ascent;
            float top;
            switch (config.getGravity() & Gravity.VERTICAL_GRAVITY_MASK) {
                case Gravity.CENTER_VERTICAL:
                    // Example: content top 1, height 48, text height 20 gives top = 1 + 14 = 15.
                    top = content.top + (content.height() - textHeight) / 2f;
                    break;
                case Gravity.BOTTOM:
                    top = content.bottom - textHeight;
                    break;
                default:
                    top = content.top;
                    break;
            }
            canvas.save();
            // The clip keeps any overhang inside the content; save and restore remove it again
            // before the border is stroked.
            canvas.clipRect(content);
            // The baseline is the line top minus the negative ascent: top 15 with ascent -16 gives
            // baseline 31.
            canvas.drawText(shown, 0, shown.length(), x, top - metrics.ascent, mPaint);
            canvas.restore();
        }

        // Paint treats stroke width 0 as a hairline, so a zero width is skipped rather than drawn
        // thin.
        if (config.isDrawBorder() && config.getBorderWidth() > 0) {
            mPaint.reset();
            mPaint.setAntiAlias(true);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(config.getBorderWidth());
            mPaint.setColor(config.getBorderColor());
            // The stroke is centred on edges inset by half the width, so its outer edge lies at
            // about the rect's bounds.
            canvas.drawRect(rect.left + half, rect.top + half, rect.right - half,
                    rect.bottom - half, mPaint);
        }
    }

    /**
     * Style of one cell. Sizes are in pixels; gravity takes Gravity values.
     */
    public static class DrawConfig {
        private int textColor;
        private float textSize;
        /**
         * Every other field starts at zero, so a config needs its text size and colours set before
         * any text is visible.
         */
        private int gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        private int backgroundColor;
        private boolean drawBorder;
        private int borderWidth;
        private int borderColor;
        private int paddingLeft;
        private int paddingRight;

        public int getBackgroundColor() {
            return backgroundColor;
        }

        public int getBorderColor() {
            return borderColor;
        }

        public int getBorderWidth() {
            return borderWidth;
        }

        public int getGravity() {
            return gravity;
        }

        public int getPaddingLeft() {
            return paddingLeft;
        }

        public int getPaddingRight() {
            return paddingRight;
        }

        public int getTextColor() {
            return textColor;
        }

        public float getTextSize() {
            return textSize;
        }

        public boolean isDrawBorder() {
            return drawBorder;
        }

        public void setBackgroundColor(int backgroundColor) {
            this.backgroundColor = backgroundColor;
        }

        public void setBorderColor(int borderColor) {
            this.borderColor = borderColor;
        }

        public void setBorderWidth(int borderWidth) {
            this.borderWidth = borderWidth;
        }

        public void setDrawBorder(boolean drawBorder) {
            this.drawBorder = drawBorder;
        }

        public void setGravity(int gravity) {
            this.gravity = gravity;
        }

        public void setPaddingLeft(int paddingLeft) {
            this.paddingLeft = paddingLeft;
        }

        public void setPaddingRight(int paddingRight) {
            this.paddingRight = paddingRight;
        }

        public void setTextColor(int textColor) {
            this.textColor = textColor;
        }

        public void setTextSize(float textSize) {
            this.textSize = textSize;
        }
    }
}
