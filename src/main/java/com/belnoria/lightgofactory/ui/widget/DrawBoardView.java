/*
 * A drawing surface for finger strokes. Each touch stroke is built into a smoothed Path, and on
 * finger lift it is copied into an offscreen bitmap with a white background; onDraw paints that
 * bitmap and then the stroke still in progress. The bitmap can be wiped with clear or saved
 * through BitmapSaver, optionally after cropping its white margins with clearBlank. onSizeChanged
 * must run before any other use, because it creates the bitmap: clear checks for it, but touch-up
 * and save do not.
 */
package com.belnoria.lightgofactory.ui.widget;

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

import density.DensityUtil;

import com.belnoria.lightgofactory.common.utils.BitmapSaver;

import storage.StoragePaths;

public class DrawBoardView extends View {

    /**
     * Holds every finished stroke on a white ARGB_8888 background; it is recreated at each size
     * change, so strokes drawn before a resize are lost.
     */
    private Bitmap mCacheBitmap;
    private Canvas mCacheCanvas;
    private Paint mPaint;
    /**
     * Only the stroke in progress; emptied on touch-down and again once it has been committed to
     * the bitmap on touch-up.
     */
    private Path mPath = new Path();
    /**
     * Last point accepted into mPath; touchMove measures its 3-pixel threshold from here.
     */
    private float mX;
    private float mY;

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
     * 消除图片四边指定颜色的空白
     *
     * @param bitmap 待裁剪的图片
     * @param color  要裁剪的颜色
     * @param space  边空，消除四边的多余空白后，上下左右都会保留的边空，单位：px
     * @return 裁剪好的图片
     */
    public static Bitmap clearBlank(Bitmap bitmap, int color, int space) {
        // Null input yields null rather than a crop.
        if (bitmap == null) {
            return null;
        }
        int height = bitmap.getHeight();
        int width = bitmap.getWidth();
        // Each bound stays 0 when no scanned line holds a pixel different from color, so an
        // all-blank bitmap crops to its top-left corner widened by space.
        int top = 0, bottom = 0, left = 0, right = 0;
        int[] pixs = new int[width];
        boolean isStop;
        // Rows are read one at a time and the first row from the top holding any pixel not exactly
        // equal to color becomes top; the comparison is on the whole ARGB int, so a pixel that is
        // nearly but not exactly color counts as content.
        for (int y = 0; y < height; y++) {
            bitmap.getPixels(pixs, 0, width, 0, y, width, 1);
            isStop = false;
            for (int pix : pixs) {
                if (pix != color) {
                    top = y;
                    isStop = true;
                    break;
                }
            }
            if (isStop) {
                break;
            }
        }
        for (int y = height - 1; y >= 0; y--) {
            bitmap.getPixels(pixs, 0, width, 0, y, width, 1);
            isStop = false;
            for (int pix : pixs) {
                if (pix != color) {
                    bottom = y;
                    isStop = true;
                    break;
                }
            }
            if (isStop) {
                break;
            }
        }

        // Columns are read with stride 1, width 1 and height rows, which packs one column top to
        // bottom into the array.
        pixs = new int[height];
        for (int x = 0; x < width; x++) {
            bitmap.getPixels(pixs, 0, 1, x, 0, 1, height);
            isStop = false;
            for (int pix : pixs) {
                if (pix != color) {
                    left = x;
                    isStop = true;
                    break;
                }
            }
            if (isStop) {
                break;
            }
        }

        for (int x = width - 1; x > 0; x--) {
            bitmap.getPixels(pixs, 0, 1, x, 0, 1, height);
            isStop = false;
            for (int pix : pixs) {
                if (pix != color) {
                    right = x;
                    isStop = true;
                    break;
                }
            }
            if (isStop) {
                break;
            }
        }
        // A negative margin is treated as 0, so the crop never cuts into the content found above.
        if (space < 0) {
            space = 0;
        }

        // Example: width 100, left 10, right 90, space 5 gives x 5 and width min(95, 99) - 5 + 1 = 91.
        // The margin is clamped to the bitmap, so a large space cannot run past its bounds.
        int newRectXY = Math.max(left - space, 0);
        int newRectWH = Math.min(right + space, width - 1) - newRectXY + 1;
        int newRectHY = Math.max(top - space, 0);
        int newRectLH = Math.min(bottom + space, height - 1) - newRectHY + 1;
        return Bitmap.createBitmap(bitmap, newRectXY,
                newRectHY, newRectWH, newRectLH);
    }

    /**
     * 初始化Paint对象
     */
    private void init() {
        // Stroke style with anti-aliasing, width 20 converted by DensityUtil.toPx; the same paint
        // draws both the cached bitmap and the live path.
        mPaint = new Paint();
        mPaint.setStrokeWidth(DensityUtil.toPx(20));
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(Color.BLACK);
    }

    /**
     * 按下的处理
     *
     * @param event 运动事件
     */
    private void touchDown(MotionEvent event) {
        // Resetting drops any stroke left from a down with no matching up, so each stroke starts
        // fresh at the touch point.
        mPath.reset();
        float x = event.getX();
        float y = event.getY();
        mX = x;
        mY = y;
        mPath.moveTo(x, y);
    }

    /**
     * 移动的处理
     *
     * @param event 运动事件
     */
    private void touchMove(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        float preX = mX;
        float preY = mY;
        float dx = Math.abs(x - preX);
        float dy = Math.abs(y - preY);
        // Moves under 3 pixels on both axes are skipped without updating mX/mY, so small moves add
        // up until one axis crosses 3. The previous point becomes the control point and the
        // midpoint the end, e.g. previous (0,0) and touch (10,4) add a curve with control (0,0)
        // ending at (5,2).
        if (dx >= 3 || dy >= 3) {
            float endX = (x + preX) / 2;
            float endY = (y + preY) / 2;
            mPath.quadTo(preX, preY, endX, endY);
            mX = x;
            mY = y;
        }
    }

    public void clear() {
        if (mCacheCanvas != null) {
            mPaint.setColor(Color.BLACK);
            // CLEAR wipes the bitmap to transparent, and the white fill then restores the same
            // state onSizeChanged creates.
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
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Finished strokes come from the bitmap; the stroke in progress is drawn on top from
        // mPath.
        canvas.drawBitmap(mCacheBitmap, 0, 0, mPaint);
        canvas.drawPath(mPath, mPaint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mCacheBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        mCacheCanvas = new Canvas(mCacheBitmap);
        mCacheCanvas.drawColor(Color.WHITE);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // getAction is compared unmasked, so multi-touch pointer actions fall into default and
        // only trigger the redraw.
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                touchDown(event);
                break;
            case MotionEvent.ACTION_MOVE:
                touchMove(event);
                break;
            case MotionEvent.ACTION_UP:
                // On lift the live path is painted into the bitmap and cleared, so it persists
                // while mPath only ever holds one stroke.
                mCacheCanvas.drawPath(mPath, mPaint);
                mPath.reset();
                break;
            default:
                break;
        }
        invalidate();
        // Returning true consumes ACTION_DOWN, which the view needs in order to receive the move
        // and up events that follow.
        return true;
    }

    public String save() {
        return save(false, 0);
    }

    public String save(boolean isClearBlank, int space) {
        // Saves the cache bitmap rather than the on-screen view; with isClearBlank the white
        // margins are cropped first, keeping space pixels on each side, and BitmapSaver's result
        // is returned as is.
        Bitmap bitmap = mCacheBitmap;
        if (isClearBlank) {
            bitmap = clearBlank(bitmap, Color.WHITE, space);
        }
        return BitmapSaver.save(bitmap, StoragePaths.SAVE_DIR);
    }
}
