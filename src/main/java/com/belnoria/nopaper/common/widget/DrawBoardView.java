/*
 * Signature-pad view. While the finger is down, strokes are built into a smoothed Path; on release
 * that path is painted into an off-screen white bitmap that holds every finished stroke.
 * onSizeChanged must run before touches or drawing, since it creates that bitmap and its canvas.
 * onDraw paints the bitmap and then the live path over it. save writes the bitmap, optionally
 * trimmed of white borders by clearBlank, as a JPEG in the hand-sign folder and returns the path.
 * clear repaints the bitmap white.
 */
package com.belnoria.nopaper.common.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import util.ViewResourceHelper;

import com.belnoria.nopaper.common.cons.Cons;
import com.belnoria.nopaper.common.utils.BitmapUtils;

public class DrawBoardView extends View {
    public DrawBoardView(Context context) {
        super(context);
        init();
    }

    public DrawBoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DrawBoardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public DrawBoardView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Holds all committed strokes. onSizeChanged replaces it with a new blank bitmap, so a resize
     * discards earlier strokes.
     */
    private Bitmap mCacheBitmap;

    private Paint mPaint;
    /**
     * mX and mY hold the last accepted point. It serves as the control point of the next quadratic
     * segment and changes only when a move passes TOUCH_TOLERANCE.
     */
    private float mX;
    private float mY;
    /**
     * Holds only the stroke in progress; it is reset on ACTION_DOWN and again once ACTION_UP has
     * committed it.
     */
    private Path mPath = new Path();
    /**
     * Draws into mCacheBitmap and stays null until the first onSizeChanged, which is why clear
     * checks it.
     */
    private Canvas mCacheCanvas;

    private void init() {
        mPaint = new Paint();
        // One paint, with a scaled 20-unit stroke, draws committed strokes, the live path and the
        // cache bitmap in onDraw, so all strokes look the same.
        mPaint.setStrokeWidth(ViewResourceHelper.getScaledValue(20));
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(Color.BLACK);
    }

    /**
     * Measured in event coordinates; a move shorter than this on both axes is ignored, which
     * filters out finger jitter.
     */
    private static final float TOUCH_TOLERANCE = 3;

    private void touchDown(MotionEvent event) {
        // Resetting drops any path left from a stroke that never received ACTION_UP.
        mPath.reset();
        float x = event.getX();
        float y = event.getY();
        mX = x;
        mY = y;
        mPath.moveTo(x, y);
    }

    private void touchMove(MotionEvent event) {
        final float x = event.getX();
        final float y = event.getY();

        final float previousX = mX;
        final float previousY = mY;

        // Either axis alone can pass the tolerance. From (10,10) to (14,11), dx is 4, so a segment
        // is added with control (10,10) and end (12,10.5).
        final float dx = Math.abs(x - previousX);
        final float dy = Math.abs(y - previousY);

        //横向或纵向移动距离大于等于3时，生成贝塞尔绘制曲线
        if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
            //贝塞尔曲线的终点取上一点与当前点的中点
            float cX = (x + previousX) / 2;
            float cY = (y + previousY) / 2;

            //二次贝塞尔，实现平滑曲线；previousX, previousY为操作点，cX, cY为终点
            mPath.quadTo(previousX, previousY, cX, cY);

            //第二次执行时，第一次结束调用的坐标值将作为第二次调用的初始坐标值
            mX = x;
            mY = y;
        }
    }

    public void clear() {
        if (mCacheCanvas != null) {
            mPaint.setColor(Color.BLACK);
            // CLEAR mode wipes the bitmap to transparent, and the next fill makes it opaque white.
            // White is the colour clearBlank treats as blank.
            mCacheCanvas.drawColor(Color.WHITE, PorterDuff.Mode.CLEAR);
            mCacheCanvas.drawColor(Color.WHITE);
            mPaint.setColor(Color.BLACK);
            invalidate();
        }
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
    }

    @Override
    protected void onDraw(Canvas canvas) { // 绘图方法
        //1、super.onDraw(canvas)
        super.onDraw(canvas);
        //2、绘制屏幕缓冲Bitmap
        canvas.drawBitmap(mCacheBitmap, 0, 0, mPaint);
        //3、绘制用户手写路径path
        canvas.drawPath(mPath, mPaint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        //1、创建屏幕缓冲Bitmap对象
        mCacheBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        //2、将屏幕缓冲Bitmap关联到Canvas实例
        mCacheCanvas = new Canvas(mCacheBitmap);
        // Filling with white gives the JPEG a white background and makes empty areas match
        // Color.WHITE in clearBlank.
        mCacheCanvas.drawColor(Color.WHITE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDown(event);
                break;
            case MotionEvent.ACTION_MOVE:
                touchMove(event);
                break;
            case MotionEvent.ACTION_UP:
                //将mPath绘制到mCacheCanvas
                mCacheCanvas.drawPath(mPath, mPaint);
                //重置mPath
                mPath.reset();
                break;
            default:
                break;
        }

        // Every touch event triggers a redraw, so the live path follows the finger.
        invalidate();
        // Returning true for ACTION_DOWN keeps the later MOVE and UP events of the gesture coming
        // to this view.
        return true;
    }

    /**
     * 保存
     *
     * @return 文件地址
     */
    public String save() {
        // Saves the full view-sized bitmap without trimming.
        return save(false, 0);
    }

    /**
     * 保存
     *
     * @param isClearBlank 是否清除空白
     * @param blankMargin  白边距离
     * @return 文件地址
     */
    public String save(boolean isClearBlank, int blankMargin) {
        // The live cache bitmap is passed directly. The result is null if folder creation or the
        // write fails.
        Bitmap bitmap = mCacheBitmap;
        if (isClearBlank) {
            bitmap = clearBlank(bitmap, Color.WHITE, blankMargin);
        }
        return BitmapUtils.saveBitmap(bitmap, Cons.HAND_SIGN_SAVE_PATH);
    }

    /**
     * 去除bitmap四周的空白边
     *
     * @param bitmap      需要处理的图片
     * @param blankColor  空白的颜色
     * @param blankMargin 处理之后的要留的边距值
     * @return 处理之后的图片
     */
    public static Bitmap clearBlank(Bitmap bitmap, int blankColor, int blankMargin) {
        // Finds the bounding box of pixels that differ from blankColor, scanning inward from each
        // edge, then crops to that box widened by blankMargin and clamped to the image.
        if (bitmap == null) {
            return null;
        }
        int height = bitmap.getHeight();//得到图片的宽高。
        int width = bitmap.getWidth();
        // 未找到非空白像素时各边界均为0
        int topInk = 0;

        loop:
        {
            // Reads one row at a time; the first row containing any pixel not exactly equal to
            // blankColor (alpha included) becomes topInk.
            int[] pixel = new int[width];//逐行查找第一行不是空白的位置
            for (int row = 0; row < height; ++row) {
                // 获取一行的像素值，判断这一行是不是空白，如果不是则记录行号并跳出循环
                bitmap.getPixels(pixel, 0, width, 0, row, width, 1);
                for (int i = 0; i < width; ++i) {
                    if (pixel[i] != blankColor) {
                        topInk = row;
                        break loop;
                    }
                }
            }
        }
        int bottomInk = 0;
        loop:
        {
            int[] pixel = new int[width];
            // The same row test, run from the bottom row upward, sets bottomInk.
            for (int row = height - 1; row >= 0; --row) {
                // 获取一行的像素值，判断这一行是不是空白，如果不是则记录行号并跳出循环
                bitmap.getPixels(pixel, 0, width, 0, row, width, 1);
                for (int i = 0; i < width; ++i) {
                    if (pixel[i] != blankColor) {
                        bottomInk = row;
                        break loop;
                    }
                }
            }
        }
        int leftInk = 0;
        loop:
        {
            int[] pixel = new int[height];
            for (int column = 0; column < width; ++column) {
                //通过获取每一竖行的像素值，来判断是否是空白，来获得左边第一列不是空白的位置
                bitmap.getPixels(pixel, 0, 1, column, 0, 1, height);
                for (int i = 0; i < height; ++i) {
                    if (pixel[i] != blankColor) {
                        leftInk = column;
                        break loop;
                    }
                }
            }
        }
        int rightInk = 0;
        loop:
        {
            int[] pixel = new int[height];
            // Scans columns from the right edge inward for the first one containing a non-blank
            // pixel.
            for (int column = width - 1; column > 0; --column) {
                bitmap.getPixels(pixel, 0, 1, column, 0, 1, height);
                for (int i = 0; i < height; ++i) {
                    if (pixel[i] != blankColor) {
                        rightInk = column;
                        break loop;
                    }
                }
            }
        }
        // With no ink every bound stays 0; a margin of 0 then gives a one-pixel crop.
        if (blankMargin < 0)
            blankMargin = 0;
        // Example: width 100 and height 50, ink in columns 20 to 60 and rows 10 to 30, margin 5.
        // This gives left 15, top 5, right 65 and bottom 35.
        int left = Math.max(leftInk - blankMargin, 0);//左
        int top = Math.max(topInk - blankMargin, 0);//上
        int right = Math.min(rightInk + blankMargin, width - 1);//右
        int bottom = Math.min(bottomInk + blankMargin, height - 1);//下
        // The bounds are inclusive, hence the +1: the example crops 51 by 31 pixels.
        return Bitmap.createBitmap(bitmap, left, top, right - left + 1, bottom - top + 1);
    }
}
