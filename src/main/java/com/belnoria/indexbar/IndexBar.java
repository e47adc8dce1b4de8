package com.belnoria.indexbar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The column of section letters beside an indexed list: the letters share its height, and
 * touching or dragging over it picks the letter under the finger.
 */
public class IndexBar extends View {

    /**
     * Callbacks of a touch on the bar; each has an empty default, so a listener overrides only
     * what it needs. The bar calls {@link #onTouchDown()} when the finger goes down,
     * {@link #onIndexSelected(String, int)} each time the finger comes onto another letter, and
     * {@link #onTouchEnd()} when it is lifted.
     */
    public interface OnIndexTouchListener {

        default void onTouchDown() {
            onIndexTouchStart();
        }

        /** The same moment as {@link #onTouchDown()}, under the name some listeners use. */
        default void onIndexTouchStart() {
        }

        default void onTouchEnd() {
        }

        /**
         * @param letter   the letter under the finger
         * @param position its index among the letters of {@link #setLetters(List)}
         */
        default void onIndexSelected(String letter, int position) {
            onLetterSelected(letter, position);
        }

        /** The same call as {@link #onIndexSelected(String, int)}, under the name some listeners use. */
        default void onLetterSelected(String letter, int position) {
        }
    }

    /** A letter chosen on the bar, and its index among the letters. */
    public interface OnLetterChosenListener {
        void onLetterChosen(String letter, int position);
    }

    private final List<String> letters = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int textColor = Color.parseColor("#666666");
    private final int chosenColor = Color.parseColor("#1E88E5");
    private int chosenIndex = -1;
    private OnIndexTouchListener onIndexTouchListener;

    public IndexBar(Context context) {
        this(context, null);
    }

    public IndexBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndexBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                getResources().getDisplayMetrics()));
    }

    /** The letters to show, top to bottom; null shows none. */
    public void setLetters(List<String> letters) {
        this.letters.clear();
        if (letters != null) {
            this.letters.addAll(letters);
        }
        chosenIndex = -1;
        invalidate();
    }

    public void setOnIndexTouchListener(OnIndexTouchListener listener) {
        this.onIndexTouchListener = listener;
    }

    /** Listens to chosen letters only; replaces the {@link OnIndexTouchListener}. */
    public void setOnLetterChosenListener(OnLetterChosenListener listener) {
        setOnIndexTouchListener(listener == null ? null : new OnIndexTouchListener() {
            @Override
            public void onIndexSelected(String letter, int position) {
                listener.onLetterChosen(letter, position);
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (letters.isEmpty()) {
            return;
        }
        float cellHeight = (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) letters.size();
        float x = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        Paint.FontMetrics fm = paint.getFontMetrics();
        for (int i = 0; i < letters.size(); i++) {
            paint.setColor(i == chosenIndex ? chosenColor : textColor);
            float centerY = getPaddingTop() + cellHeight * i + cellHeight / 2f;
            canvas.drawText(letters.get(i), x, centerY - (fm.ascent + fm.descent) / 2f, paint);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (letters.isEmpty()) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (onIndexTouchListener != null) {
                    onIndexTouchListener.onTouchDown();
                }
                chooseAt(event.getY());
                return true;
            case MotionEvent.ACTION_MOVE:
                chooseAt(event.getY());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                chosenIndex = -1;
                invalidate();
                if (onIndexTouchListener != null) {
                    onIndexTouchListener.onTouchEnd();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /** The letter cell under y (clamped to the first and last); tells the listener of a new one. */
    private void chooseAt(float y) {
        float cellHeight = (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) letters.size();
        int index = cellHeight <= 0 ? 0 : (int) ((y - getPaddingTop()) / cellHeight);
        index = Math.max(0, Math.min(letters.size() - 1, index));
        if (index == chosenIndex) {
            return;
        }
        chosenIndex = index;
        invalidate();
        if (onIndexTouchListener != null) {
            onIndexTouchListener.onIndexSelected(letters.get(index), index);
        }
    }
}
