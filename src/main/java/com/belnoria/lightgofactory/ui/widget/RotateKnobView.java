/*
 * Draws a rotary knob control and turns drags on it into a value from 0 to 150. onSizeChanged
 * works out every size and shape from the view's size, onDraw paints the control from those shapes
 * and the current angle, and onTouchEvent changes that angle as the finger moves. All of them
 * share mSweepAngle, which runs from 0 to MAX_ANGLE degrees. setScale and getScale convert between
 * the 0–150 value and that angle. onSizeChanged has to run before onDraw, because the dash effect
 * and the text path are only created there.
 */
package com.belnoria.lightgofactory.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import util.DensityUtil;

import com.belnoria.lightgofactory.R;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Desc: 旋转旋钮
 */

public class RotateKnobView extends View {

    private static final int DEFAULT_CENTER_CIRCLE_RES = R.mipmap.group_white;
    private static final int DEFAULT_DOT_CIRCLE_RES = R.mipmap.group_white;
    private Paint mPaint;
    private TextPaint mTextPaint;
    private RectF mArcRect;
    private RectF mCenterCircleRect;
    private RectF mDotCircleRect;
    private int mWidth;
    private int mHeight;
    private float mCenterX;
    private float mCenterY;
    private float mArcRadius;
    private int mHighlightColor = 0xff5AC8FA;
    private int mNormalColor = 0xffCECECE;
    private float mScaleHeight = DensityUtil.scale(20);
    private float mScaleWidth = DensityUtil.scale(5);
    private int mTextColor = 0xff000000;
    private int mTextSize = DensityUtil.scale(23);
    private int mScaleType = ScaleType.NORMAL;
    private double mSweepAngle = 0;
    private Bitmap mCenterCircleBitmap;
    private int mCenterCircleColor = 0xFFFFFFFF;
    private float mCenterCircleVOffset = DensityUtil.scale(4);
    private float mCenterCircleHOffset = 0;
    private float mCenterCircleRadiusOffset = DensityUtil.scale(-6);

    private static final int START_ANGLE = 145;
    private static final int MAX_ANGLE = 240;
    private static final int MAX_SCALE = 150;

    /**
     * The dot radius is also used to place the dot, so a larger radius moves the dot's centre
     * further inward.
     */
    private float mDotRadius = DensityUtil.scale(6);
    private int mDotColor = 0xff40B3E7;
    private Path mTextDrawPath;
    private DashPathEffect mPathEffect;

    private float downX = 0;

    private float downY = 0;

    private Bitmap mDotCircleBitmap;

    public RotateKnobView(Context context) {
        super(context);
        init(context, null);
    }

    public RotateKnobView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public RotateKnobView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public RotateKnobView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }


    private void init(Context context, AttributeSet attrs) {
        // The view is drawn on a software layer from the start, before any other setup.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        mArcRect = new RectF();
        mCenterCircleRect = new RectF();
        mDotCircleRect = new RectF();
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setColor(mTextColor);
        mTextPaint.setTextSize(mTextSize);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mCenterCircleBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.mipmap.group_white);
        mDotCircleBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.mipmap.group_white);
    }

    /**
     * Limits the input to 0..MAX_SCALE and maps it linearly onto 0..MAX_ANGLE degrees. For
     * example, a value of 75 gives 75/150·240 = 120 degrees, and any negative value gives 0.
     */
    private double toAngle(float scale) {
        if (scale <= 0) {
            return 0;
        }
        if (scale >= MAX_SCALE) {
            return MAX_ANGLE;
        }
        return (scale * 1.0 / MAX_SCALE) * MAX_ANGLE;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // A disabled knob returns false without passing the event on, so onTouchEvent never sees
        // the gesture and the parent can handle it.
        if (!isEnabled()) {
            return false;
        }
        //直接调用父类的实现
        return super.dispatchTouchEvent(event);
    }

    public float getScale() {
        return toScale(mSweepAngle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mPaint.setStyle(Paint.Style.FILL);
        //画图片
        canvas.drawBitmap(mCenterCircleBitmap, null, mCenterCircleRect, mPaint);
        //画实心圆
        if (mCenterCircleColor != 0xFFFFFFFF) {
            mPaint.setColor(mCenterCircleColor);
            canvas.drawCircle(mCenterX, mCenterY, mArcRadius - mScaleHeight, mPaint);
        }
        //圆点圆圈相关
        double degree = START_ANGLE + mSweepAngle;
        double mDotCircleCenterX = mCenterX + (mArcRadius - mScaleHeight - DensityUtil.scale(10) - mDotRadius) * Math.cos(Math.toRadians(degree));
        double mDotCircleCenterY = mCenterY + (mArcRadius - mScaleHeight - DensityUtil.scale(10) - mDotRadius) * Math.sin(Math.toRadians(degree));
        mDotCircleRect.left = (float) (mDotCircleCenterX - mDotRadius);
        mDotCircleRect.top = (float) (mDotCircleCenterY - mDotRadius);
        mDotCircleRect.right = (float) (mDotCircleCenterX + mDotRadius);
        mDotCircleRect.bottom = (float) (mDotCircleCenterY + mDotRadius);
        canvas.drawBitmap(mDotCircleBitmap, null, mDotCircleRect, mPaint);

        //画刻度圆环
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setPathEffect(mPathEffect);
        mPaint.setStrokeWidth(mScaleHeight);
        mPaint.setColor(mNormalColor);
        // unitAngle is the number of degrees between ticks. It is 8 for NORMAL (240/30), 4 for
        // MORE and 16 for LESS. Both arcs start one tick past START_ANGLE.
        int unitAngle = MAX_ANGLE / mScaleType;
        canvas.drawArc(mArcRect, START_ANGLE + unitAngle, MAX_ANGLE, false, mPaint);
        //画高亮圆环
        mPaint.setColor(mHighlightColor);
        // The highlight uses the same rectangle, stroke and dash effect as the grey ring, so its
        // ticks fall exactly on top of the grey ones.
        canvas.drawArc(mArcRect, START_ANGLE + unitAngle, (float) mSweepAngle, false, mPaint);
        //画文字
        canvas.save();
        //取的自定义度（原来刻度存在旋转,要保证和刻度内的文字垂直需要旋转反方向同样度数）
        int drawOffsetAngle = START_ANGLE - 180;
        canvas.rotate(drawOffsetAngle, mCenterX, mCenterY);
        mTextPaint.setColor(mTextColor);
        //每单位实际长度 = 刻度环实际长度 / 总单位长度
        double unitLength = (mArcRadius + mScaleHeight) * 2 * Math.PI * MAX_ANGLE / 360 / MAX_SCALE;
        canvas.drawTextOnPath("0", mTextDrawPath, 0, 0, mTextPaint);
        canvas.drawTextOnPath("30", mTextDrawPath, (float) (30 * unitLength), 0, mTextPaint);
        canvas.drawTextOnPath("60", mTextDrawPath, (float) (60 * unitLength), 0, mTextPaint);
        canvas.drawTextOnPath("90", mTextDrawPath, (float) (90 * unitLength), 0, mTextPaint);
        // The canvas is turned a further 192 degrees so that "120" is drawn at path offset 0 and
        // "150" at 30 units past it, rather than far along the path.
        canvas.rotate(192, mCenterX, mCenterY);
        canvas.drawTextOnPath("120", mTextDrawPath, 0, 0, mTextPaint);
        canvas.drawTextOnPath("150", mTextDrawPath, (float) (30 * unitLength), 0, mTextPaint);
        canvas.restore();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mWidth = w;
        mHeight = h;
        mCenterX = mWidth / 2;
        mCenterY = mHeight / 2;

        Paint.FontMetrics fontMetrics = mTextPaint.getFontMetrics();
        float fontHeight = fontMetrics.bottom - fontMetrics.top;
        // The ring is made smaller by the tick stroke and one font height so the labels fit
        // outside it. For example, in a 400×300 view with 20-pixel ticks and a 30-pixel font
        // height, the radius is 150-20-30 = 100.
        mArcRadius = (Math.min(mWidth, mHeight) / 2f) - mScaleHeight - fontHeight;
        mArcRect.left = mCenterX - mArcRadius;
        mArcRect.right = mCenterX + mArcRadius;
        mArcRect.top = mCenterY - mArcRadius;
        mArcRect.bottom = mCenterY + mArcRadius;
        // The default radius offset is negative, so the centre image comes out 6 scaled units
        // larger than the inner edge of the ring. The H and V offsets then move its rectangle
        // without changing its size.
        float centerCircleRadius = mArcRadius - mScaleHeight - mCenterCircleRadiusOffset;
        mCenterCircleRect.left = mCenterX - centerCircleRadius + mCenterCircleHOffset;
        mCenterCircleRect.right = mCenterX + centerCircleRadius + mCenterCircleHOffset;
        mCenterCircleRect.top = mCenterY - centerCircleRadius + mCenterCircleVOffset;
        mCenterCircleRect.bottom = mCenterY + centerCircleRadius + mCenterCircleVOffset;

        //计算每个刻度（或圆点）的间距(圆环拉开后的实际长度)
        double everyScaleUnit = mArcRadius * 2 * Math.PI * MAX_ANGLE / 360 / mScaleType;
        // 最大允许单位长度
        double maxScaleUnit = mScaleWidth < everyScaleUnit ? mScaleWidth : everyScaleUnit;
        // Each dash is at most mScaleWidth long, and the rest of the tick spacing becomes the gap.
        // With a 5-pixel width and 13.96-pixel spacing, the dash is 5 and the gap is about 8.96.
        // When ticks are crowded, the dash takes the whole spacing and the gap becomes 0.
        mPathEffect = new DashPathEffect(new float[]{(float) maxScaleUnit, (float) (everyScaleUnit - maxScaleUnit)}, 0);
        mTextDrawPath = new Path();
        mTextDrawPath.addCircle(mCenterX, mCenterY, mArcRadius + mScaleHeight, Path.Direction.CW);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                // Asks the parent not to intercept while the finger is down, so a scrolling
                // container does not take over the drag. The request is released on UP or CANCEL.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // Moves along only one axis are ignored. The stored point is still updated below,
                // so the next move is measured from here.
                if (Math.abs(event.getY() - downY) > 0 && Math.abs(event.getX() - downX) > 0) {
                    //落点到当前点的距离
                    double len1 = Math.sqrt(Math.pow((event.getX() - downX), 2) + Math.pow((event.getY() - downY), 2));
                    //中心点到当前点的距离
                    double b = Math.sqrt(Math.pow((event.getX() - mCenterX), 2) + Math.pow((event.getY() - mCenterY), 2));
                    //落点到中心点的距离
                    double c = Math.sqrt(Math.pow((downX - mCenterX), 2) + Math.pow((downY - mCenterY), 2));
                    // Uses the law of cosines on the triangle formed by the centre, the previous
                    // point and the current point. The result is the angle between the movement
                    // segment and the longer of the two distances from the centre.
                    double firstLen = b < c ? b : c;
                    double secondLen = b > c ? b : c;
                    //求出改变的角度值
                    double cosValue = (Math.pow(secondLen, 2) + Math.pow(len1, 2) - Math.pow(firstLen, 2)) / (2 * len1 * secondLen);
                    // The cosine is clamped to [-1, 1] so that rounding error cannot make acos
                    // return NaN. Only 5% of that angle is applied per move event, which slows the
                    // knob down compared with the finger.
                    double step = Math.toDegrees(Math.acos(Math.max(-1, Math.min(1, cosValue)))) * 0.05;

                    // The direction comes from the main axis of the move and which side of the
                    // centre the finger is on. For example, moving right below the centre lowers
                    // the value, and moving right above the centre raises it.
                    if (Math.abs(event.getX() - downX) > Math.abs(event.getY() - downY)) {
                        if (event.getY() > mCenterY) {
                            mSweepAngle = event.getX() > downX ? mSweepAngle - step : mSweepAngle + step;
                        } else {
                            mSweepAngle = event.getX() > downX ? mSweepAngle + step : mSweepAngle - step;
                        }

                    } else {
                        if (event.getX() < mCenterX) {
                            mSweepAngle = event.getY() > downY ? mSweepAngle - step : mSweepAngle + step;
                        } else {
                            mSweepAngle = event.getY() > downY ? mSweepAngle + step : mSweepAngle - step;
                        }

                    }
                    // Keeps the angle within 0..MAX_ANGLE, so dragging past either end holds the
                    // knob at that end.
                    if (mSweepAngle < 0) {
                        mSweepAngle = 0;
                    } else if (mSweepAngle > MAX_ANGLE) {
                        mSweepAngle = MAX_ANGLE;
                    }
                    invalidate();
                }
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);

                break;
        }

        // Every event is consumed, so this view keeps receiving the rest of any gesture it
        // started.
        return true;
    }

    public void setHighlightColor(int highlightColor) {
        mHighlightColor = highlightColor;
        invalidate();
    }

    public void setNormalColor(int normalColor) {
        mNormalColor = normalColor;
        invalidate();
    }

    public void setTextColor(int textColor) {
        mTextColor = textColor;
        invalidate();
    }

    /**
     * The size goes straight into the text paint, but the ring radius only takes the new font
     * height the next time onSizeChanged runs.
     */
    public void setTextSize(int textSize) {
        mTextSize = textSize;
        mTextPaint.setTextSize(mTextSize);
        invalidate();
    }

    public void setScaleType(@ScaleType int scaleType) {
        mScaleType = scaleType;
        // The tick spacing and dash effect depend on the tick count, so the geometry is rebuilt
        // once the view has a size. Before layout, the first real onSizeChanged will pick up the
        // new value.
        if (getWidth() > 0) {
            onSizeChanged(getWidth(), getHeight(), getWidth(), getHeight());
        }
        invalidate();
    }

    public void setScale(float scale) {
        //把传进来的刻度转成度数
        mSweepAngle = toAngle(scale);
        Log.e("FFD", mSweepAngle + "");
        invalidate();
    }

    public void setCenterCircleRes(int resId) {
        mCenterCircleBitmap = BitmapFactory.decodeResource(getContext().getResources(), resId);
        invalidate();
    }

    public void setCenterCircleColor(int centerCircleColor) {
        mCenterCircleColor = centerCircleColor;
        invalidate();
    }

    /**
     * These offsets only shift the centre image's rectangle, so the geometry is rebuilt when the
     * view already has a size.
     */
    public void setCenterCircleHOffset(float hOffset) {
        mCenterCircleHOffset = hOffset;
        if (getWidth() > 0) {
            onSizeChanged(getWidth(), getHeight(), getWidth(), getHeight());
        }
        invalidate();
    }

    public void setCenterCircleVOffset(float vOffset) {
        mCenterCircleVOffset = vOffset;
        if (getWidth() > 0) {
            onSizeChanged(getWidth(), getHeight(), getWidth(), getHeight());
        }
        invalidate();
    }

    public void setCenterCircleRadiusOffset(float radiusOffset) {
        mCenterCircleRadiusOffset = radiusOffset;
        if (getWidth() > 0) {
            onSizeChanged(getWidth(), getHeight(), getWidth(), getHeight());
        }
        invalidate();
    }

    public void setDotCircleRes(int resId) {
        mDotCircleBitmap = BitmapFactory.decodeResource(getContext().getResources(), resId);
        invalidate();
    }

    /**
     * No geometry is rebuilt here, because onDraw recomputes the dot's rectangle on every frame.
     */
    public void setDotRadius(float dotRadius) {
        mDotRadius = dotRadius;
        invalidate();
    }

    public void setDotColor(int dotColor) {
        mDotColor = dotColor;
        invalidate();
    }

    @Target({ElementType.PARAMETER})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ScaleType {
        int MORE = 50;
        int NORMAL = 30;
        int LESS = 15;
    }

    /**
     * The inverse of toAngle: 120 degrees gives 120/240·150 = 75. Angles outside the range are
     * limited to 0 or MAX_SCALE first.
     */
    private float toScale(double angle) {
        if (angle <= 0) {
            return 0;
        }
        if (angle >= MAX_ANGLE) {
            return MAX_SCALE;
        }
        return (float) (angle / (MAX_ANGLE * 1.0) * MAX_SCALE);
    }
}
