package me.zhouzhuo810.magpiex.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Replacement for magpiex's OneBtnProgressDialog (the library is not served): a title, a
 * horizontal progress bar with its text, and one button.
 */
public class OneBtnProgressDialog extends Dialog {

    /** onStart hands the caller the bar and texts to update; onBtnClick is the button. */
    public interface OnProgressListener {
        void onBtnClick();

        void onStart(ProgressBar progressBar, TextView tvProgress, TextView tvBtn);
    }

    public OneBtnProgressDialog(Context context, String title, String msg, String btnText, OnProgressListener listener) {
        super(context);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, context.getResources().getDisplayMetrics());
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(pad, pad, pad, pad);
        TextView tvTitle = new TextView(context);
        tvTitle.setTextColor(Color.BLACK);
        tvTitle.setTextSize(17);
        tvTitle.setText(title);
        ProgressBar progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        TextView tvProgress = new TextView(context);
        tvProgress.setTextColor(Color.DKGRAY);
        tvProgress.setText(msg);
        TextView tvBtn = new TextView(context);
        tvBtn.setText(btnText);
        tvBtn.setTextColor(Color.parseColor("#2B6DE5"));
        tvBtn.setGravity(Gravity.CENTER);
        tvBtn.setPadding(0, pad, 0, 0);
        root.addView(tvTitle);
        root.addView(progressBar);
        root.addView(tvProgress);
        root.addView(tvBtn);
        setContentView(root);
        tvBtn.setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onBtnClick();
            }
        });
        setOnShowListener(d -> {
            if (listener != null) {
                listener.onStart(progressBar, tvProgress, tvBtn);
            }
        });
    }
}
