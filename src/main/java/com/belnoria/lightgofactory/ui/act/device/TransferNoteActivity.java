/*
 * Collects a trimmed note and returns it with RESULT_OK, along with the
 * 'transfer_device_or_station_id' and 'isKeep' extras it was started with, echoed back unchanged.
 * initData copies both extras into fields before initEvent's OK handler reads them.
 */
package com.belnoria.lightgofactory.ui.act.device;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnoria.lightgofactory.R;
import com.belnoria.lightgofactory.ui.act.GBaseActivity;
import com.belnoria.lightgofactory.ui.widget.ExtendEditText;

import me.zhouzhuo810.magpiex.ui.widget.MarkView;
import me.zhouzhuo810.magpiex.ui.widget.TitleBar;

public class TransferNoteActivity extends GBaseActivity {
    private TitleBar titleBar;
    private ExtendEditText noteEdit;
    private Button okButton;

    private String deviceOrStationId;
    private String keepFlag;

    @Override
    public void initData() {
        deviceOrStationId = getIntent().getStringExtra("transfer_device_or_station_id");
        // May be null; it is put back into the result as is, with no default applied here.
        keepFlag = getIntent().getStringExtra("isKeep");

    }

    @Override
    public void initEvent() {

        titleBar.setOnTitleClickListener(new TitleBar.OnTitleClickListener() {
            @Override
            public void onTitleClick(TextView rightTextView) {

            }

            @Override
            public void onLeftClick(ImageView rightImageView, MarkView rightImageMarkView, TextView rightTextMarkView) {
                closeAct();
            }

            @Override
            public void onRightClick(ImageView rightImageView, MarkView rightImageMarkView, TextView rightTextMarkView) {

            }
        });

        // Any note, even an empty one, is returned, since nothing is checked before setResult; the
        // screen then closes through closeActWithOutAnim.
        okButton.setOnClickListener(view -> {
            String note = noteEdit.getText().toString().trim();
            Intent intent = new Intent();
            intent.putExtra("transfer_note", note);
            intent.putExtra("isKeep", keepFlag);
            // The id string is echoed back so the caller can forward it together with the note.
            intent.putExtra("transfer_device_or_station_id", deviceOrStationId);
            setResult(RESULT_OK, intent);
            closeActWithOutAnim();
        });
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        noteEdit = (ExtendEditText) findViewById(R.id.et_note);
        okButton = (Button) findViewById(R.id.btn_ok);

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_transfer_note;
    }
}
