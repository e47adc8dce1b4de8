/*
 * Paints each cell of a usage-rate report table: background first, then the cell text with an
 * optional bitmap, then the border. For every cell, getConfig rewrites one shared DrawConfig. Row
 * 0 and column 0 get a grey header background, and the other cells get white. Columns listed in
 * needLeftColumns are left-aligned. The text colour comes from the colour string attached to that
 * cell in the report data. All instances share one static TextPaint and one static Rect, so each
 * step resets the paint with a fill*Paint call and overwrites the rect before drawing with them.
 */
package com.belnoria.lightgofactory.ui.widget.table;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.Gravity;

import util.DensityUtil;

import com.belnoria.base.Logger;
import com.belnoria.lightgofactory.MyApplication;
import com.belnoria.lightgofactory.data.api.entity.UseRateReportFormData;

import java.util.List;

import com.belnoria.table.CellDraw;
import com.belnoria.table.Table;

import com.belnoria.table.Cell;
import com.belnoria.table.TableData;

public class SortCellDraw<T extends Cell> implements CellDraw<T> {
    /**
     * Shared by every instance and every cell, so nothing here may rely on the paint state left
     * over from an earlier draw step.
     */
    private static final TextPaint PAINT = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private static final Rect TEMP_RECT = new Rect();
    private UseRateReportFormData mTableDataEntity;
    /**
     * ARGB colour: black with alpha 0xcc, about 80% opaque. Used whenever a cell has no usable
     * colour of its own.
     */
    private int mDefaultTextColor = 0xcc000000;
    private int mDefaultBgColor = 0xfff4f4f4;
    private int mDrawableRes = -1; //图片资源
    private int needDrawImageRowIndex = -1; //图片画到几行
    private int needDrawImageColumnIndex = -1; //图片画到几列
    private int imageWidth = DensityUtil.scale(30); //图片大小
    private int imageHeight = DensityUtil.scale(40);//图片大小
    private int imageMarginLeft = DensityUtil.scale(10);
    /**
     * Entries are matched as exact decimal strings, so "0,3" left-aligns columns 0 and 3, while "
     * 3" with a space would match nothing.
     */
    private String needLeftColumns = "0"; //几列左对齐 以逗号隔开
    /**
     * A single mutable instance that getConfig rewrites for each cell, so its values only hold
     * until the next cell is configured.
     */
    private DrawConfig mDrawConfig = new DrawConfig();

    /**
     * Top and bottom padding keep their default of 0, and multiLine keeps its default of false. No
     * other method here changes the paddings or the border size.
     */
    public SortCellDraw() {
        mDrawConfig.setTextColor(mDefaultTextColor);
        mDrawConfig.setTextSize(DensityUtil.scale(36));
        mDrawConfig.setBorderSize(DensityUtil.scale(2));
        mDrawConfig.setBorderColor(0xffededed);
        mDrawConfig.setGravity(Gravity.CENTER);
        mDrawConfig.setBackgroundColor(mDefaultBgColor);
        mDrawConfig.setDrawBackground(true);
        mDrawConfig.setPaddingLeft(DensityUtil.scale(20));
        mDrawConfig.setPaddingRight(mDrawConfig.getPaddingLeft());
    }

    /**
     * When the border has width, the fill is clipped to the rect inset by half the border on each
     * side. For example, a rect spanning 0..100 with a border of 4 is filled only over 2..98.
     */
    private void drawBackground(Canvas canvas, Rect rect, DrawConfig config) {
        if (config == null) {
            return;
        }

        if (config.isDrawBackground()) {
            fillBackgroundPaint(config);

            // 防止边框宽度大于0时，填充背景时，填充的范围有边框。例如边框宽度为30，如果不做如下处理，填充的范围边框就会有宽度为15的边框
            if (config.getBorderSize() > 0) {
                // TEMP_RECT is overwritten here, so any caller that needs its earlier contents
                // must read them before this call.
                Rect r = TEMP_RECT;

                r.set(rect.left + config.getBorderSize() / 2,
                        rect.top + config.getBorderSize() / 2,
                        rect.right - config.getBorderSize() / 2,
                        rect.bottom - config.getBorderSize() / 2);

                canvas.save();
                canvas.clipRect(r);
                canvas.drawRect(rect, PAINT);
                canvas.restore();
            } else {
                canvas.drawRect(rect, PAINT);
            }
        }
    }

    /**
     * The stroke is centred on the rect edge, so each outer edge is pulled in by half the border
     * width. For example, in column 0 with rect.left 0 and a border of 4, left becomes 2 and the
     * 4px stroke covers 0..4. Inner edges stay on the rect lines, where neighbouring cells share
     * the stroke.
     */
    private void drawBorder(
            Table tableView, Canvas canvas, Rect rect, DrawConfig config, int row, int column) {
        if (config == null) {
            return;
        }

        if (config.getBorderSize() > 0) {
            fillBorderPaint(config);

            // The row and column counts decide which cells are on the last row or the last column.
            // This requires the table to have table data.
            TableData tableData = tableView.getTableData();

            // 下面的计算为了调整边框粗细。这样就能实现：
            // 表格外层的边框，一半没有在表格内，一半在表格内；表格内部的边框，都在表格内部
            // 效果如下：
            // __________________________________
            // | |   |   |   |   |   |   |   |   |
            // _|___|___|___|___|___|___|___|___|
            // | |   |   |   |   |   |   |   |   |
            // |_|___|___|___|___|___|___|___|___|
            // | |   |   |   |   |   |   |   |   |
            //  ̄|―――`---'`――'`---'`―――'`――'`---'
            int left = column == 0 ? rect.left + config.getBorderSize() / 2 : rect.left;
            int top = row == 0 ? rect.top + config.getBorderSize() / 2 : rect.top;
            int right = column == tableData.getColumnCount() - 1 ? rect.right - config.getBorderSize() / 2 : rect.right;
            int bottom = row == tableData.getRowCount() - 1 ? rect.bottom - config.getBorderSize() / 2 : rect.bottom;

            Rect r = TEMP_RECT;
            r.set(left, top, right, bottom);
            canvas.drawRect(r, PAINT);
        }
    }

    /**
     * The image is drawn before the text check, so a cell with empty text can still show its
     * image.
     */
    private void drawTextAndImage(
            Canvas canvas, Cell cell, Rect rect, int row, int column, DrawConfig config) {
        /* 画图片 */
        boolean drawImageFlag = mDrawableRes != -1 && needDrawImageRowIndex == row && needDrawImageColumnIndex == column;
        // The resource is decoded again each time the chosen cell is drawn. It is then
        // right-aligned inside the right padding and half border, and centred vertically. For
        // example, with rect 0..300, paddingRight 40 and border 4, r.right is 258. With a height
        // of 100 and imageHeight 80, top is 10 and bottom is 90.
        if (drawImageFlag) {
            Bitmap bitmap = BitmapFactory.decodeResource(MyApplication.getContext().getResources(), mDrawableRes);
            Rect r = TEMP_RECT;
            r.set(rect);
            r.right = rect.right - config.getPaddingRight() - config.getBorderSize() / 2;
            r.left = r.right - imageWidth;
            r.top = r.top + r.height() / 2 - imageHeight / 2;
            r.bottom = r.top + imageHeight;
            canvas.drawBitmap(bitmap, null, r, PAINT);
        }

        // Only CharSequence data is drawn as text. Any other data type is treated as empty, and
        // the method returns after the image.
        Object data = cell.getData();
        CharSequence text = (data instanceof CharSequence)
                ? ((CharSequence) data)
                : "";

        if (TextUtils.isEmpty(text.toString())) {
            return;
        }

        // Paint.reset clears the text alignment as well, so the alignment must be set after this
        // call, as the gravity switch below does.
        fillTextPaint(config);

        // 画文字
        boolean canUseBuilder = false;
        StaticLayout staticLayout;

        // On API 23 and above, the Builder limits the layout to one line unless multiLine is set.
        // The older constructor has no line limit, so the single-line case depends on the clipping
        // below. canUseBuilder records which path was taken.
        if (Build.VERSION.SDK_INT >= 23) {
            staticLayout = StaticLayout.Builder.obtain(text, 0, text.length(), PAINT, rect.width())
                    .setMaxLines(config.isMultiLine() ? Integer.MAX_VALUE : 1)
                    .build();
            canUseBuilder = true;
        } else {
            staticLayout = new StaticLayout(text, 0, text.length(), PAINT, rect.width(),
                    Layout.Alignment.ALIGN_NORMAL, 1.0f, 0, false);
        }

        float textHeight = staticLayout.getHeight();

        float x;
        float y;

        // For centred text, x is the cell middle, shifted left by half of the image width plus
        // margin when the image is present. For example, a width of 300 gives x = 150, and with
        // imageWidth 60 and margin 20 x becomes 110.
        switch (config.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK) {
            case Gravity.CENTER_HORIZONTAL:
                x = rect.left + rect.width() / 2f;
                if (drawImageFlag) {
                    x = x - (imageWidth + imageMarginLeft) / 2f;
                }
                PAINT.setTextAlign(Paint.Align.CENTER);
                break;
            case Gravity.RIGHT:
                x = rect.right - config.getPaddingRight();
                if (drawImageFlag) {
                    x = x - imageWidth + imageMarginLeft;
                }
                PAINT.setTextAlign(Paint.Align.RIGHT);
                break;
            case Gravity.LEFT:
            default:
                x = rect.left + config.getPaddingLeft();
                PAINT.setTextAlign(Paint.Align.LEFT);
                break;
        }

        // For vertical centring, the whole layout height is used. For example, a rect height of
        // 100 and a layout height of 40 give y = top + 30.
        switch (config.getGravity() & Gravity.VERTICAL_GRAVITY_MASK) {
            case Gravity.CENTER_VERTICAL: // 按布局整体高度居中
                y = rect.top + (rect.height() - textHeight) / 2f;
                break;
            case Gravity.BOTTOM:
                y = rect.bottom - textHeight - config.getPaddingBottom();
                break;
            case Gravity.TOP:
            default:
                y = rect.top + config.getPaddingTop();
                break;
        }

        // This branch applies only when the cell has no border and no padding at all. Otherwise
        // the else branch clips to the padded and inset area.
        if (config.getBorderSize() == 0 && config.getPaddingLeft() == 0 && config.getPaddingRight() == 0
                && config.getPaddingTop() == 0 && config.getPaddingBottom() == 0) {

            boolean needClipText = false;
            // For a single line built without the Builder, the text is clipped to one font line
            // height starting at y. The method returns when that strip has no area.
            if (!canUseBuilder && !config.isMultiLine()) {
                float textHeight2 = this.getTextHeight();
                Rect r = TEMP_RECT;
                r.set(rect.left, (int) y, rect.right, (int) (y + textHeight2));
                needClipText = r.width() > 0 && r.height() > 0;

                if (!needClipText) {
                    return;
                }
            }

            // 图片占宽
            if (drawImageFlag) {
                // Reserves the image width and its margin on the right of the clip rect, so the
                // text stops short of the image.
                Rect r = TEMP_RECT;
                r.right = r.right - imageWidth - imageMarginLeft;
            }

            canvas.save();
            if (needClipText) {
                canvas.clipRect(TEMP_RECT);
            }

            canvas.translate(x, y);
            staticLayout.draw(canvas);
            canvas.restore();
        } else {
            // The clip covers the cell minus padding and half the border on every side.
            Rect r = TEMP_RECT;

            // The vertical range is the overlap of the padded area and [y, y + font line height].
            // For example, with top 0, bottom 100, border 4 and no padding, the limits start at
            // 2..98. With y = 30 and a line height of 36, the clip becomes 30..66.
            if (!canUseBuilder && !config.isMultiLine()) {
                // 裁剪区域限制在单行文字所在范围内
                int clipY1 = rect.top + config.getPaddingTop() + config.getBorderSize() / 2;
                clipY1 = clipY1 < y ? (int) y : clipY1;

                int clipY2 = rect.bottom - config.getPaddingBottom() - config.getBorderSize() / 2;
                float textHeight2 = this.getTextHeight();

                clipY2 = clipY2 > y + textHeight2 ? (int) (y + textHeight2) : clipY2;

                r.set(rect.left + config.getPaddingLeft() + config.getBorderSize() / 2,
                        clipY1,
                        rect.right - config.getPaddingRight() - config.getBorderSize() / 2,
                        clipY2);
            } else {
                r.set(rect.left + config.getPaddingLeft() + config.getBorderSize() / 2,
                        rect.top + config.getPaddingTop() + config.getBorderSize() / 2,
                        rect.right - config.getPaddingRight() - config.getBorderSize() / 2,
                        rect.bottom - config.getPaddingBottom() - config.getBorderSize() / 2);
            }

            // Checked before the image width is taken off, and the text is skipped when padding
            // and border leave no visible area.
            if (r.width() <= 0 || r.height() <= 0) {
                return;
            }

            canvas.save();

            // 图片占宽
            if (drawImageFlag) {
                r.right = r.right - imageWidth - imageMarginLeft;
            }

            // The clip is applied before the translate, so it stays in cell coordinates while the
            // layout draws from the translated origin (x, y).
            canvas.clipRect(r);
            canvas.translate(x, y);
            staticLayout.draw(canvas);
            canvas.restore();
        }
    }

    /**
     * Clears any previous stroke, alignment or size from the shared paint. A null config gives a
     * transparent fill.
     */
    private void fillBackgroundPaint(DrawConfig config) {
        TextPaint paint = PAINT;
        paint.reset();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);

        if (config == null) {
            paint.setColor(Color.TRANSPARENT);
        } else {
            paint.setColor(config.getBackgroundColor());
        }
    }

    /**
     * Stroke style with the border width as the line width. A null config falls back to a grey 1px
     * stroke.
     */
    private void fillBorderPaint(DrawConfig config) {
        TextPaint paint = PAINT;
        paint.reset();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);

        if (config == null) {
            paint.setColor(Color.GRAY);
            paint.setStrokeWidth(1f);
        } else {
            paint.setColor(config.getBorderColor());
            paint.setStrokeWidth(config.getBorderSize());
        }
    }

    /**
     * Sets the text size and colour from the config. A null config falls back to 16px black.
     */
    private void fillTextPaint(DrawConfig config) {
        TextPaint paint = PAINT;
        paint.reset();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);

        if (config == null) {
            paint.setTextSize(16f);
            paint.setColor(Color.BLACK);
        } else {
            paint.setTextSize(config.getTextSize());
            paint.setColor(config.getTextColor());
        }
    }

    /**
     * Mutates and returns the shared mDrawConfig. Only the background, gravity and text colour
     * change from cell to cell.
     */
    @SuppressLint("RtlHardcoded")
    private DrawConfig getConfig(int row, int column) {
        mDrawConfig.setBackgroundColor(row == 0 || column == 0 ? mDefaultBgColor : Color.WHITE);
        mDrawConfig.setGravity(isNeedLeft(column)
                ? Gravity.LEFT | Gravity.CENTER_VERTICAL
                : Gravity.CENTER);

        // Data cells index the report at [row - 1][column - 1], because row 0 and column 0 are
        // headers. For example, cell (2,3) reads reportData[1].data[2]. A missing index or a
        // string that Color.parseColor rejects raises an exception, and the default colour is
        // used.
        if (row != 0 && column != 0) {
            String colorStr = null;
            try {
                if (mTableDataEntity != null && mTableDataEntity.getReportData() != null) {
                    List<UseRateReportFormData.ReportData.Data> dataList = mTableDataEntity.getReportData().get(row - 1).getData();
                    if (dataList != null) {
                        colorStr = dataList.get(column - 1).getColor();
                    }
                }
                if (colorStr != null && !colorStr.isEmpty()) {
                    mDrawConfig.setTextColor(Color.parseColor(colorStr));
                } else {
                    mDrawConfig.setTextColor(mDefaultTextColor);
                }
            } catch (Exception e) {
                Logger.printStackTrace(e);
                mDrawConfig.setTextColor(mDefaultTextColor);
            }
        } else {
            mDrawConfig.setTextColor(mDefaultTextColor);
        }

        return mDrawConfig;
    }

    /**
     * Height of one line at the paint's current text size, so fillTextPaint must run first.
     */
    private float getTextHeight() {
        Paint.FontMetrics metrics = PAINT.getFontMetrics();
        return metrics.descent - metrics.ascent;
    }

    /**
     * Returns true when any comma-separated entry equals the column number written in decimal. An
     * empty string yields a single empty entry, which matches no column.
     */
    private boolean isNeedLeft(int columnIndex) {
        String[] columns = needLeftColumns.split(",");
        boolean flag = false;
        for (int i = 0; i < columns.length; i++) {
            if ((columnIndex + "").equals(columns[i])) {
                flag = true;
            }
        }
        return flag;
    }

    public UseRateReportFormData getTableDataEntity() {
        return mTableDataEntity;
    }

    /**
     * Runs once per cell. The fixed order puts the border on top of the background and the text.
     */
    @Override
    public void onCellDraw(Table<T> tableView, Canvas canvas, T cell, Rect rect, int row, int column) {
        // Cells with no width or no height are skipped before any config or paint work.
        if (rect.width() <= 0 || rect.height() <= 0) {
            return;
        }

        DrawConfig config = getConfig(row, column);

        drawBackground(canvas, rect, config);
        drawTextAndImage(canvas, cell, rect, row, column, config);
        drawBorder(tableView, canvas, rect, config, row, column);
    }

    /**
     * Pass -1 as drawableRes to turn the image off. SortCellFactory has the same setter, which
     * widens the measured cell; giving both the same values keeps the measured width and the
     * drawing in step.
     */
    public void setDrawable(int drawableRes, int imageRowIndex, int imageColumnIndex) {
        mDrawableRes = drawableRes;
        needDrawImageRowIndex = imageRowIndex;
        needDrawImageColumnIndex = imageColumnIndex;
    }

    public void setNeedLeftColumns(String needLeftColumns) {
        this.needLeftColumns = needLeftColumns;
    }

    /**
     * Supplies the per-cell text colours. When it is null, every cell uses the default colour.
     */
    public void setTableDataEntity(UseRateReportFormData tableDataEntity) {
        mTableDataEntity = tableDataEntity;
    }

    /**
     * 绘制配置
     */
    public static class DrawConfig {

        /**
         * Holds the drawing settings for one cell; every field is read and written only through
         * its accessors.
         */
        private int textColor;
        private float textSize;
        private int gravity = Gravity.LEFT;//this must be one of the values contained in Gravity
        private int backgroundColor;
        private boolean drawBackground;

        private int borderColor;
        /**
         * Also drives how far the fill, border, image and text clips are inset, since each of them
         * uses half of this value.
         */
        private int borderSize;

        private int paddingLeft;
        private int paddingRight;
        private int paddingTop;
        private int paddingBottom;

        /**
         * When false, each cell shows only one line of text.
         */
        private boolean multiLine; //是否多行展示

        public DrawConfig() {
        }

        public int getBackgroundColor() {
            return backgroundColor;
        }

        public int getBorderColor() {
            return borderColor;
        }

        public int getBorderSize() {
            return borderSize;
        }

        public int getGravity() {
            return gravity;
        }

        public int getPaddingBottom() {
            return paddingBottom;
        }

        public int getPaddingLeft() {
            return paddingLeft;
        }

        public int getPaddingRight() {
            return paddingRight;
        }

        public int getPaddingTop() {
            return paddingTop;
        }

        /**
         * 获取字体颜色
         */
        public int getTextColor() {
            return textColor;
        }

        /**
         * 获取字体大小，单位为px
         */
        public float getTextSize() {
            return textSize;
        }

        public boolean isDrawBackground() {
            return drawBackground;
        }

        public boolean isMultiLine() {
            return multiLine;
        }

        /**
         * 设置背景颜色
         */
        public void setBackgroundColor(int bgColor) {
            backgroundColor = bgColor;
        }

        /**
         * 边框颜色
         */
        public void setBorderColor(int borderColor) {
            this.borderColor = borderColor;
        }

        /**
         * 边框粗细，单位为px
         */
        public void setBorderSize(int borderSize) {
            this.borderSize = borderSize;
        }

        /**
         * 绘制背景
         */
        public void setDrawBackground(boolean drawBackground) {
            this.drawBackground = drawBackground;
        }

        /**
         * 设置 Gravity
         */
        public void setGravity(int gravity) {
            this.gravity = gravity;
        }

        public void setMultiLine(boolean multiLine) {
            this.multiLine = multiLine;
        }

        public void setPaddingBottom(int paddingBottom) {
            this.paddingBottom = paddingBottom;
        }

        public void setPaddingLeft(int paddingLeft) {
            this.paddingLeft = paddingLeft;
        }

        public void setPaddingRight(int paddingRight) {
            this.paddingRight = paddingRight;
        }

        public void setPaddingTop(int paddingTop) {
            this.paddingTop = paddingTop;
        }

        /**
         * 设置字体颜色
         */
        public void setTextColor(int textColor) {
            this.textColor = textColor;
        }

        /**
         * 设置字体大小，单位为px
         */
        public void setTextSize(float textSize) {
            this.textSize = textSize;
        }
    }
}
