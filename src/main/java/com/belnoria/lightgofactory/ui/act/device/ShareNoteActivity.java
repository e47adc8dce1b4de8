/*
 * Collects a note for a share and returns it to the caller as an activity result. initData keeps
 * the deviceId and isKeep extras it was started with, and the OK button sends them back unchanged
 * with the trimmed note text before closing. Leaving through the title bar's left button closes
 * without setting a result, so the caller receives RESULT_CANCELED.
 */
package com.belnoria.lightgofactory.ui.act.device;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnoria.lightgofactory.R;
import com.belnoria.lightgofactory.ui.act.GBaseActivity;
import com.belnoria.lightgofactory.ui.widget.ExtendEditText;

import me.zhouzhuo810.magpiex.ui.widget.MarkView;
import me.zhouzhuo810.magpiex.ui.widget.TitleBar;

public class ShareNoteActivity extends GBaseActivity {

    private TitleBar titleBar;
    private ExtendEditText noteEdit;
    private Button okButton;

    private String deviceId;
    /**
     * Only carried through to the result. It is null when the caller does not pass it, as
     * ShareChooseDeviceActivity does not.
     */
    private String isKeep;

    @Override
    public void initData() {
        deviceId = getIntent().getStringExtra("deviceId");
        isKeep = getIntent().getStringExtra("isKeep");
    }

    @Override
    public void initEvent() {
        titleBar.setOnTitleClickListener(new TitleBar.OnTitleClickListener() {
            @Override
            public void onLeftClick(ImageView leftIconIv, MarkView leftMarkView, TextView leftTextView) {
                closeAct();
            }

            @Override
            public void onTitleClick(TextView centerTextView) {
            }

            @Override
            public void onRightClick(ImageView rightIconIv, MarkView rightMarkView, TextView rightTextView) {
            }
        });
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trimmed, so a note of only spaces comes back as an empty string rather than
                // null.
                String note = noteEdit.getText().toString().trim();
                Intent intent = new Intent();
                intent.putExtra("share_note", note);
                intent.putExtra("isKeep", isKeep);
                intent.putExtra("deviceId", deviceId);
                // The result has to be set before the activity closes, or the caller will not
                // receive it.
                setResult(RESULT_OK, intent);
                closeActWithOutAnim();
            }
        });
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        titleBar = findViewById(R.id.title_bar);
        noteEdit = (ExtendEditText) findViewById(R.id.et_note);
        okButton = (Button) findViewById(R.id.btn_ok);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_share_note;
    }

}
