/*
 * RecyclerView that caps its measured height at a value read from XML.
 */
package com.belnoria.lightgofactory.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import com.belnoria.lightgofactory.R;

import util.DensityUtil;

public class MaxHeightRecyclerView extends RecyclerView {

    /**
     * Zero means no cap; the one-argument constructor never reads attributes, so it keeps zero.
     */
    private int mMaxHeight;

    public MaxHeightRecyclerView(Context context) {
        super(context);
    }

    public MaxHeightRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initialize(context, attrs);
    }

    public MaxHeightRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initialize(context, attrs);
    }

    private void initialize(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightRecyclerView);
        // Reads the first attribute of the styleable, keeping the current zero when it is absent.
        mMaxHeight = a.getLayoutDimension(0, mMaxHeight);
        a.recycle();

        if (!isInEditMode()) {
            // Outside the layout editor, the pixel value is passed through DensityUtil.scale
            // before use.
            mMaxHeight = DensityUtil.scale(mMaxHeight);
        }
    }

    /**
     * An AT_MOST spec lets short content stay smaller than the cap; e.g. a 300 px cap with 500 px
     * of rows measures 300 and the rest scrolls. A cap of zero or less keeps the parent's spec.
     */
    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // Limit the height when a max height is set
        super.onMeasure(widthSpec, mMaxHeight > 0 ?
                MeasureSpec.makeMeasureSpec(mMaxHeight, MeasureSpec.AT_MOST) : heightSpec);
    }
}
