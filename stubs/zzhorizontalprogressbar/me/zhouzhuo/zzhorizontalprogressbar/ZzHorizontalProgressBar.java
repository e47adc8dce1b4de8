package me.zhouzhuo.zzhorizontalprogressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Replacement for ZzHorizontalProgressBar (not served): a flat horizontal bar on a background
 * colour, with a second (lighter) progress behind the first; the maximum is 100. With a
 * wrap_content height the bar is 3 dp high.
 */
public class ZzHorizontalProgressBar extends View {

    private static final int WRAP_HEIGHT_DP = 3;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mMax = 100;
    private int mProgress;
    private int mSecondProgress;
    private int mBgColor = Color.parseColor("#E0E0E0");
    private int mProgressColor = Color.parseColor("#3A559B");
    private int mSecondProgressColor = Color.parseColor("#9AAAD0");

    public ZzHorizontalProgressBar(Context context) {
        this(context, null);
    }

    public ZzHorizontalProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Reads nothing from attrs, so the library's own XML attributes (colours, maximum) have no
     * effect here; only the defaults and setters apply, and there is no setter for the maximum.
     */
    public ZzHorizontalProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public int getMax() {
        return mMax;
    }

    public int getProgress() {
        return mProgress;
    }

    /** Kept within 0..max. */
    public void setProgress(int progress) {
        mProgress = Math.max(0, Math.min(mMax, progress));
        invalidate();
    }

    public void setSecondProgress(int secondProgress) {
        mSecondProgress = Math.max(0, Math.min(mMax, secondProgress));
        invalidate();
    }

    public void setBgColor(int color) {
        mBgColor = color;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wrapHeight = (int) (WRAP_HEIGHT_DP * getResources().getDisplayMetrics().density + 0.5f);
        int height = resolveSize(Math.max(wrapHeight, getSuggestedMinimumHeight()), heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        mPaint.setColor(mBgColor);
        canvas.drawRect(0, 0, width, height, mPaint);
        mPaint.setColor(mSecondProgressColor);
        canvas.drawRect(0, 0, width * (float) mSecondProgress / mMax, height, mPaint);
        mPaint.setColor(mProgressColor);
        canvas.drawRect(0, 0, width * (float) mProgress / mMax, height, mPaint);
    }
}
