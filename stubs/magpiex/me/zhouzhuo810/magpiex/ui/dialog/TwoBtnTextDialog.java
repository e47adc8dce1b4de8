package me.zhouzhuo810.magpiex.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Replacement for magpiex's TwoBtnTextDialog (the library is not served): a title, a message
 * and two buttons.
 */
public class TwoBtnTextDialog extends Dialog {

    /** The two buttons; each click also closes the dialog. */
    public interface OnTwoBtnClickListener {
        void onLeftClick(TextView v);

        void onRightClick(TextView v);
    }

    private final TextView tvTitle;
    private final TextView tvMsg;
    private final TextView tvLeft;
    private final TextView tvRight;

    public TwoBtnTextDialog(Context context, String title, String msg, String leftText, String rightText,
                            OnTwoBtnClickListener listener) {
        super(context);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, context.getResources().getDisplayMetrics());
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(pad, pad, pad, pad);
        tvTitle = new TextView(context);
        tvTitle.setTextColor(Color.BLACK);
        tvTitle.setTextSize(17);
        tvTitle.setText(title);
        tvTitle.setVisibility(TextUtils.isEmpty(title) ? TextView.GONE : TextView.VISIBLE);
        tvMsg = new TextView(context);
        tvMsg.setTextColor(Color.DKGRAY);
        tvMsg.setText(msg);
        tvMsg.setPadding(0, pad, 0, pad);
        LinearLayout buttons = new LinearLayout(context);
        tvLeft = button(context, leftText == null ? context.getString(android.R.string.cancel) : leftText, Color.GRAY);
        tvRight = button(context, rightText == null ? context.getString(android.R.string.ok) : rightText, Color.parseColor("#2B6DE5"));
        buttons.addView(tvLeft, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(tvRight, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(tvTitle);
        root.addView(tvMsg);
        root.addView(buttons);
        setContentView(root);
        tvLeft.setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onLeftClick(tvLeft);
            }
        });
        tvRight.setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onRightClick(tvRight);
            }
        });
    }

    private static TextView button(Context context, String text, int color) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextColor(color);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(16);
        tv.setPadding(0, 24, 0, 24);
        return tv;
    }

    public TextView getTvMsg() {
        return tvMsg;
    }
}
