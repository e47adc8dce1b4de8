/*
 * Transfers the station or stations named by the 'stationId' extra to the user whose phone number
 * is typed in, after a confirmation dialog. TransferChooseStationActivity opens it as request 1
 * with its chosen-ids string under that key. Submitting trims the number and stops with a toast
 * when it is empty; otherwise it asks for confirmation, and only the dialog's right button sends
 * the request. A retCode of 1 or more shows a toast, sets RESULT_OK and closes, which makes the
 * choosing screen reload.
 */
package com.belnoria.lightgofactory.ui.act.device;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnoria.base.widget.toast.XToastUtil;
import com.belnoria.lightgofactory.R;
import com.belnoria.lightgofactory.ui.act.GBaseActivity;
import com.belnoria.lightgofactory.ui.widget.ExtendEditText;

import api.ApiClient;

import me.zhouzhuo810.magpiex.ui.dialog.TwoBtnTextDialog;
import me.zhouzhuo810.magpiex.ui.widget.MarkView;
import me.zhouzhuo810.magpiex.ui.widget.TitleBar;
import me.zhouzhuo810.magpiex.utils.RxHelper;

import observer.ApiObserver;

public class UserTransferStationActivity extends GBaseActivity {
    private TitleBar titleBar;
    private ExtendEditText phoneEdit;
    private Button submitButton;

    /**
     * Passed to the API exactly as the caller put it in the extra; no splitting happens here.
     */
    private String stationId;

    private void transferStation(String phone) {
        // Unlike the device transfer, no keep flag is sent.
        ApiClient.getApi().transferStationToUser(stationId, phone).compose(RxHelper.io_main()).subscribe(new ApiObserver<Object>(this,
                getString(R.string.response_error)) {
            @Override
            public void dispose(int retCode, Object data) {
                // Lower codes return without a result, so the choosing screen does not reload.
                if (retCode < 1) {
                    return;
                }
                XToastUtil.showNormalToast(getString(R.string.transfer_ok));
                setResult(RESULT_OK);
                closeAct();
            }
        }.setLoadingView(getString(R.string.please_wait)));
    }

    @Override
    public void initData() {
        stationId = getIntent().getStringExtra("stationId");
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

        submitButton.setOnClickListener(view -> {
            String phone = phoneEdit.getText().toString().trim();
            if (TextUtils.isEmpty(phone)) {
                XToastUtil.showNormalToast(getString(R.string.please_input_phone));
                return;
            }

            // The message is the hint string followed by the number and " ？"; the trimmed number
            // captured here is what transferStation receives.
            showTwoBtnTextDialog(getString(R.string.station_transfer), getString(R.string.station_transfer_hint) + phone + " ？", new TwoBtnTextDialog.OnTwoBtnClickListener() {
                @Override
                public void onLeftClick(TextView textView) {

                }

                @Override
                public void onRightClick(TextView textView) {
                    transferStation(phone);
                }
            });
        });
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        phoneEdit = (ExtendEditText) findViewById(R.id.et_phone);
        submitButton = (Button) findViewById(R.id.btn_submit);

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_transfer_station;
    }

    @Override
    public boolean shouldSupportMultiLanguage() {
        return false;
    }
}
