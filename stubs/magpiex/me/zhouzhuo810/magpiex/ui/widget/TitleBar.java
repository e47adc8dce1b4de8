/*
 * Builds its children in the constructor, all sized from a 48dp height: icons take half of it and
 * the side groups are padded by a quarter, so at density 2 that is 96, 48 and 24 pixels. The blue
 * background is set only when the layout gave none, and the right icon is hidden when ttb_rightImg
 * gives no resource. setOnTitleClickListener puts one handler on the title and on both side
 * groups, and that handler picks the callback by which view was clicked.
 */
package me.zhouzhuo810.magpiex.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import me.zhouzhuo810.magpiex.R;

/**
 * Replacement for magpiex's TitleBar (the library is not served): a back area on the left, a
 * title in the middle and a text, icon and badge on the right. The layout sets them with the
 * attributes ttb_titleText, ttb_leftText, ttb_rightText, ttb_rightImg, ttb_showLeftImg and
 * ttb_showRightLayout.
 */
public class TitleBar extends RelativeLayout {

    /** Clicks on the three parts of the bar. */
    public interface OnTitleClickListener {
        void onTitleClick(TextView title);

        void onLeftClick(ImageView ivLeft, MarkView mvLeft, TextView tvLeft);

        void onRightClick(ImageView ivRight, MarkView mvRight, TextView tvRight);
    }

    private final LinearLayout llLeft;
    private final LinearLayout llRight;
    private final ImageView ivLeft;
    private final ImageView ivRight;
    private final TextView tvLeft;
    private final TextView tvTitle;
    private final TextView tvRight;
    private final MarkView mvLeft;
    private final MarkView mvRight;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());
        setMinimumHeight(height);
        if (getBackground() == null) {
            setBackgroundColor(Color.parseColor("#2B6DE5"));
        }

        llLeft = new LinearLayout(context);
        llLeft.setGravity(Gravity.CENTER_VERTICAL);
        ivLeft = new ImageView(context);
        ivLeft.setImageResource(R.drawable.magpiex_ic_back);
        tvLeft = new TextView(context);
        tvLeft.setTextColor(Color.WHITE);
        mvLeft = new MarkView(context);
        llLeft.addView(ivLeft, new LinearLayout.LayoutParams(height / 2, height / 2));
        llLeft.addView(tvLeft);
        llLeft.addView(mvLeft);
        llLeft.setPadding(height / 4, 0, height / 4, 0);
        LayoutParams leftParams = new LayoutParams(LayoutParams.WRAP_CONTENT, height);
        leftParams.addRule(ALIGN_PARENT_START);
        addView(llLeft, leftParams);

        tvTitle = new TextView(context);
        tvTitle.setTextColor(Color.WHITE);
        tvTitle.setTextSize(17);
        tvTitle.setSingleLine(true);
        tvTitle.setGravity(Gravity.CENTER);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, height);
        titleParams.addRule(CENTER_IN_PARENT);
        addView(tvTitle, titleParams);

        llRight = new LinearLayout(context);
        llRight.setGravity(Gravity.CENTER_VERTICAL);
        tvRight = new TextView(context);
        tvRight.setTextColor(Color.WHITE);
        ivRight = new ImageView(context);
        mvRight = new MarkView(context);
        llRight.addView(tvRight);
        llRight.addView(ivRight, new LinearLayout.LayoutParams(height / 2, height / 2));
        llRight.addView(mvRight);
        llRight.setPadding(height / 4, 0, height / 4, 0);
        LayoutParams rightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, height);
        rightParams.addRule(ALIGN_PARENT_END);
        addView(llRight, rightParams);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TitleBar);
        tvTitle.setText(a.getText(R.styleable.TitleBar_ttb_titleText));
        tvLeft.setText(a.getText(R.styleable.TitleBar_ttb_leftText));
        tvRight.setText(a.getText(R.styleable.TitleBar_ttb_rightText));
        int rightImg = a.getResourceId(R.styleable.TitleBar_ttb_rightImg, 0);
        if (rightImg != 0) {
            ivRight.setImageResource(rightImg);
        } else {
            ivRight.setVisibility(GONE);
        }
        ivLeft.setVisibility(a.getBoolean(R.styleable.TitleBar_ttb_showLeftImg, true) ? VISIBLE : GONE);
        llRight.setVisibility(a.getBoolean(R.styleable.TitleBar_ttb_showRightLayout, true) ? VISIBLE : GONE);
        a.recycle();
    }

    public void setOnTitleClickListener(OnTitleClickListener listener) {
        View.OnClickListener click = v -> {
            if (listener == null) {
                return;
            }
            if (v == tvTitle) {
                listener.onTitleClick(tvTitle);
            } else if (v == llLeft) {
                listener.onLeftClick(ivLeft, mvLeft, tvLeft);
            } else {
                listener.onRightClick(ivRight, mvRight, tvRight);
            }
        };
        tvTitle.setOnClickListener(click);
        llLeft.setOnClickListener(click);
        llRight.setOnClickListener(click);
    }

    public LinearLayout getLlLeft() {
        return llLeft;
    }

    public LinearLayout getLlRight() {
        return llRight;
    }

    public TextView getTvTitle() {
        return tvTitle;
    }

    public TextView getTvRight() {
        return tvRight;
    }

    public ImageView getIvRight() {
        return ivRight;
    }

    public MarkView getMvRight() {
        return mvRight;
    }
}
