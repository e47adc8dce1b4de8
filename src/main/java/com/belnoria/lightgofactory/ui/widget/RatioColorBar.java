package com.belnoria.lightgofactory.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * A horizontal bar of coloured segments, each as long as its share of the total value (a day of
 * machine states, for example). Touching the bar selects the segment under the finger: the
 * content view set with setContentView appears above it and the listener fills it in.
 */
public class RatioColorBar extends LinearLayout {

    private final FrameLayout mContentHolder;
    private final BarView mBarView;
    private View mContentView;
    private final List<RatioBarData> mBars = new ArrayList<>();
    private float mTotal;
    private int mSelected = -1;
    private OnBarSelectedChangeListener mListener;

    public RatioColorBar(Context context) {
        this(context, null);
    }

    public RatioColorBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RatioColorBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        mContentHolder = new FrameLayout(context);
        addView(mContentHolder, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        mBarView = new BarView(context);
        addView(mBarView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.scale(40)));
    }

    /**
     * The view shown above the selected segment; hidden until a segment is selected.
     */
    public void setContentView(int layoutRes) {
        mContentHolder.removeAllViews();
        mContentView = LayoutInflater.from(getContext()).inflate(layoutRes, mContentHolder, false);
        mContentView.setVisibility(INVISIBLE);
        mContentHolder.addView(mContentView);
    }

    /**
     * New segments in order; null or empty clears the bar. The selection is dropped.
     */
    public void setColorBars(List<? extends RatioBarData> bars) {
        mBars.clear();
        mTotal = 0f;
        if (bars != null) {
            for (RatioBarData bar : bars) {
                if (bar != null) {
                    mBars.add(bar);
                    mTotal += Math.max(0f, bar.getValue());
                }
            }
        }
        mSelected = -1;
        if (mContentView != null) {
            mContentView.setVisibility(INVISIBLE);
        }
        mBarView.invalidate();
    }

    public void setOnBarSelectedChangeListener(OnBarSelectedChangeListener listener) {
        mListener = listener;
    }

    /**
     * Index of the segment at x pixels of the bar, or -1 where there is none.
     */
    int findSegment(float x) {
        int width = mBarView.getWidth();
        if (mTotal <= 0f || width <= 0 || x < 0 || x > width) {
            return -1;
        }
        float left = 0f;
        for (int i = 0; i < mBars.size(); i++) {
            float right = left + Math.max(0f, mBars.get(i).getValue()) / mTotal * width;
            if (x < right || i == mBars.size() - 1) {
                return x <= right ? i : -1;
            }
            left = right;
        }
        return -1;
    }

    private float segmentCenter(int index) {
        float left = 0f;
        int width = mBarView.getWidth();
        for (int i = 0; i < index; i++) {
            left += Math.max(0f, mBars.get(i).getValue()) / mTotal * width;
        }
        return left + Math.max(0f, mBars.get(index).getValue()) / mTotal * width / 2f;
    }

    private void select(int index, boolean isFirst) {
        if (index < 0 || (index == mSelected && !isFirst)) {
            return;
        }
        mSelected = index;
        if (mContentView != null) {
            mContentView.setVisibility(VISIBLE);
            float x = segmentCenter(index) - mContentView.getWidth() / 2f;
            float max = Math.max(0f, mContentHolder.getWidth() - mContentView.getWidth());
            mContentView.setTranslationX(Math.max(0f, Math.min(x, max)));
        }
        mBarView.invalidate();
        if (mListener != null) {
            mListener.onBarSelectedChange(mContentView, index, isFirst, mBars.get(index));
        }
    }

    /**
     * The coloured segments; the selected one in full colour, the others lighter.
     */
    private class BarView extends View {
        private final Paint mPaint = new Paint();

        BarView(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            if (mTotal <= 0f) {
                return;
            }
            float left = 0f;
            for (int i = 0; i < mBars.size(); i++) {
                RatioBarData bar = mBars.get(i);
                float right = left + Math.max(0f, bar.getValue()) / mTotal * getWidth();
                mPaint.setColor(bar.getColor());
                if (mSelected >= 0 && i != mSelected) {
                    mPaint.setAlpha(0x80);
                }
                canvas.drawRect(left, 0, right, getHeight(), mPaint);
                left = right;
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    getParent().requestDisallowInterceptTouchEvent(true);
                    select(findSegment(event.getX()), true);
                    return true;
                case MotionEvent.ACTION_MOVE:
                    select(findSegment(event.getX()), false);
                    return true;
                default:
                    return super.onTouchEvent(event);
            }
        }
    }

    /**
     * A segment was selected: contentView is the view set with setContentView (null without one),
     * isFirst is true on the touch that starts a gesture and false while the finger moves on.
     */
    public interface OnBarSelectedChangeListener {
        void onBarSelectedChange(View contentView, int position, boolean isFirst, RatioBarData data);
    }

    /**
     * One segment: a title, its length as a value, its colour and the start and end shown for it.
     */
    public static class RatioBarData {
        private String title;
        private float value;
        private int color;
        private String startValue;
        private String endValue;

        public RatioBarData() {
        }

        public RatioBarData(String title, float value, int color, String startValue, String endValue) {
            this.title = title;
            this.value = value;
            this.color = color;
            this.startValue = startValue;
            this.endValue = endValue;
        }

        public String getTitle() {
            return title;
        }

        public float getValue() {
            return value;
        }

        public void setValue(float value) {
            this.value = value;
        }

        public int getColor() {
            return color;
        }

        public void setColor(int color) {
            this.color = color;
        }

        public String getStartValue() {
            return startValue;
        }

        public String getEndValue() {
            return endValue;
        }
    }
}
