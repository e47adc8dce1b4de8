/*
 * Draws every row flat and stops moving as soon as the finger lifts, unlike Android-PickerView's
 * WheelView, which draws its rows on a curved drum and keeps scrolling after a fling before it
 * settles.
 */
package com.bigkoo.pickerview.lib;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import com.bigkoo.pickerview.model.PickerViewItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Replacement for the picker library (a fork of Android-PickerView; not served): one wheel of
 * items. The centre row is the current item; dragging moves the wheel a row at a time and it
 * settles on the nearest row when the finger lifts.
 */
public class WheelView extends View {

    /** How the lines around the centre row are drawn. */
    public enum DividerType {
        FILL, WRAP
    }

    /** Told when the wheel settles on an item. */
    public interface OnItemSelectedListener {
        void onItemSelected(int index);
    }

    private final List<Object> items = new ArrayList<>();
    private int currentItem;
    private boolean cyclic;
    private int itemsVisible = 7;
    private float lineSpacingMultiplier = 2.0f;
    private int textSizeCenter = 40;
    private int textSizeOut = 36;
    private int textColorCenter = 0xFF333333;
    private int textColorOut = 0xFFAAAAAA;
    private int dividerColor = 0xFFDDDDDD;
    private DividerType dividerType = DividerType.FILL;
    private String label;
    private boolean centerLabel = true;
    private int gravity = Gravity.CENTER;
    private OnItemSelectedListener onItemSelectedListener;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float downY;
    private float offset;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setItems(List<?> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        if (currentItem >= items.size()) {
            currentItem = Math.max(0, items.size() - 1);
        }
        requestLayout();
        invalidate();
    }

    public int getItemsCount() {
        return items.size();
    }

    public Object getItem(int index) {
        return index >= 0 && index < items.size() ? items.get(index) : null;
    }

    public void setCurrentItem(int index) {
        if (items.isEmpty()) {
            currentItem = 0;
        } else {
            currentItem = Math.max(0, Math.min(index, items.size() - 1));
        }
        offset = 0;
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    public void setItemsVisibleCount(int count) {
        // An even count would leave no single centre row.
        itemsVisible = count % 2 == 0 ? count + 1 : count;
        requestLayout();
    }

    public void setLineSpacingMultiplier(float multiplier) {
        if (multiplier > 0) {
            lineSpacingMultiplier = multiplier;
            requestLayout();
        }
    }

    public void setTextSize(int size) {
        textSizeCenter = size;
        textSizeOut = size;
        requestLayout();
    }

    public void setTextSizeCenter(int size) {
        textSizeCenter = size;
        requestLayout();
    }

    public void setTextSizeOut(int size) {
        textSizeOut = size;
        invalidate();
    }

    public void setTextColorCenter(int color) {
        textColorCenter = color;
        invalidate();
    }

    public void setTextColorOut(int color) {
        textColorOut = color;
        invalidate();
    }

    public void setDividerColor(int color) {
        dividerColor = color;
        invalidate();
    }

    public void setDividerType(DividerType type) {
        dividerType = type;
        invalidate();
    }

    public void setLabel(String label) {
        this.label = label;
        invalidate();
    }

    public void isCenterLabel(boolean centerLabel) {
        this.centerLabel = centerLabel;
        invalidate();
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
        invalidate();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        onItemSelectedListener = listener;
    }

    /** The text a row shows: a PickerViewItem's own text, otherwise toString. */
    public static String getContentText(Object item) {
        if (item == null) {
            return "";
        }
        if (item instanceof PickerViewItem) {
            return ((PickerViewItem) item).getPickerViewText();
        }
        return item.toString();
    }

    private int itemHeight() {
        return Math.max(1, (int) (Math.max(textSizeCenter, textSizeOut) * lineSpacingMultiplier));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = itemHeight() * itemsVisible;
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int h = itemHeight();
        int centreTop = (getHeight() - h) / 2;
        paint.setColor(dividerColor);
        float left = dividerType == DividerType.FILL ? 0 : getWidth() * 0.1f;
        float right = dividerType == DividerType.FILL ? getWidth() : getWidth() * 0.9f;
        canvas.drawLine(left, centreTop, right, centreTop, paint);
        canvas.drawLine(left, centreTop + h, right, centreTop + h, paint);
        if (items.isEmpty()) {
            return;
        }
        int half = itemsVisible / 2 + 1;
        Rect bounds = new Rect();
        for (int i = -half; i <= half; i++) {
            int index = currentItem + i;
            if (cyclic) {
                index = ((index % items.size()) + items.size()) % items.size();
            } else if (index < 0 || index >= items.size()) {
                continue;
            }
            boolean centre = i == 0 && Math.abs(offset) < h / 2f;
            String text = getContentText(items.get(index));
            if (label != null && (centre || !centerLabel)) {
                text = text + label;
            }
            paint.setTextSize(centre ? textSizeCenter : textSizeOut);
            paint.setColor(centre ? textColorCenter : textColorOut);
            paint.getTextBounds(text, 0, text.length(), bounds);
            float x;
            int horizontal = gravity & Gravity.HORIZONTAL_GRAVITY_MASK;
            if (horizontal == Gravity.LEFT || horizontal == Gravity.START) {
                x = getPaddingLeft();
            } else if (horizontal == Gravity.RIGHT || horizontal == Gravity.END) {
                x = getWidth() - getPaddingRight() - bounds.width();
            } else {
                x = (getWidth() - bounds.width()) / 2f;
            }
            float y = centreTop + i * h + offset + (h + bounds.height()) / 2f;
            canvas.drawText(text, x, y, paint);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int h = itemHeight();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                offset += event.getY() - downY;
                downY = event.getY();
                // Each full row dragged moves the current item by one.
                while (offset >= h) {
                    offset -= h;
                    step(-1);
                }
                while (offset <= -h) {
                    offset += h;
                    step(1);
                }
                invalidate();
                return true;
            // A tap with no drag leaves the current item unchanged and still reports it to the
            // listener, unlike Android-PickerView, where tapping a row scrolls that row to the
            // centre.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (offset > h / 2f) {
                    step(-1);
                } else if (offset < -h / 2f) {
                    step(1);
                }
                offset = 0;
                invalidate();
                if (onItemSelectedListener != null && !items.isEmpty()) {
                    onItemSelectedListener.onItemSelected(currentItem);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void step(int delta) {
        if (items.isEmpty()) {
            return;
        }
        int next = currentItem + delta;
        if (cyclic) {
            next = ((next % items.size()) + items.size()) % items.size();
        } else if (next < 0 || next >= items.size()) {
            offset = 0;
            return;
        }
        currentItem = next;
    }
}
