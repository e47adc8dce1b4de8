package com.belnoria.countdownview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The "send code" button of an SMS check: once started it is disabled and counts the seconds
 * down ("59s", "58s" ...), then shows its own text again and can be tapped once more.
 */
public class SmsCountdownView extends AppCompatTextView {

    /** Told when a countdown has run out (not when it is stopped). */
    public interface OnCountdownFinishListener {
        void onFinish();
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private CharSequence mText;
    private int mLeft;
    private OnCountdownFinishListener mListener;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            mLeft--;
            if (mLeft <= 0) {
                OnCountdownFinishListener listener = mListener;
                stop();
                if (listener != null) {
                    listener.onFinish();
                }
                return;
            }
            setText(mLeft + "s");
            mHandler.postDelayed(this, 1000);
        }
    };

    public SmsCountdownView(Context context) {
        super(context);
    }

    public SmsCountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SmsCountdownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Counts seconds down from the given number; listener may be null.
     */
    public void start(int seconds, OnCountdownFinishListener listener) {
        if (mText == null) {
            mText = getText();
        }
        mHandler.removeCallbacks(mTick);
        mListener = listener;
        mLeft = seconds;
        setEnabled(false);
        setText(mLeft + "s");
        mHandler.postDelayed(mTick, 1000);
    }

    /** Ends the countdown at once and shows the button's own text again. */
    public void stop() {
        mHandler.removeCallbacks(mTick);
        mListener = null;
        if (mText != null) {
            setText(mText);
            mText = null;
        }
        setEnabled(true);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mText != null && mLeft > 0) {
            mHandler.removeCallbacks(mTick);
            mHandler.postDelayed(mTick, 1000);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        mHandler.removeCallbacks(mTick);
        super.onDetachedFromWindow();
    }
}
