/*
 * Shows one main station's details, loaded by the station id passed in the intent, and lets the
 * user rename it, delete it, open parameter revision or open its slave-station list. The detail
 * response fills the views and sets stationName and stationNo, which the rename request and the
 * slave-list launch later read. The title bar's right button toggles between edit and save through
 * the editing flag. A successful rename or delete sets RESULT_OK for the caller, and a delete also
 * closes the screen.
 */
package com.belnoria.lightgofactory.ui.act.device;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import util.KeyboardUtils;

import com.belnoria.lightgofactory.R;
import com.belnoria.lightgofactory.common.utils.InputMethodUtils;
import com.belnoria.lightgofactory.data.api.entity.MasterStationEntity;
import com.belnoria.lightgofactory.ui.act.GBaseActivity;
import com.belnoria.lightgofactory.ui.widget.ExtendEditText;

import api.ApiClient;

import observer.ApiObserver;

import me.zhouzhuo810.magpiex.ui.dialog.TwoBtnTextDialog;
import me.zhouzhuo810.magpiex.ui.widget.MarkView;
import me.zhouzhuo810.magpiex.ui.widget.TitleBar;
import me.zhouzhuo810.magpiex.utils.RxHelper;

/**
 * 主站点详情界面
 */
public class MainStationDetailActivity extends GBaseActivity {

    private TitleBar titleBar;
    private ExtendEditText etStationName;
    private TextView tvAboxCode;
    private TextView tvFrequency;
    private TextView tvIpGateway;
    private TextView tvIpAddress;
    private TextView tvSubnetMask;
    private TextView tvGateway;
    private TextView tvMacAddress;
    private TextView tvAddTime;
    private TextView tvDeleteDevice;
    private RelativeLayout rlReviseParam;
    private RelativeLayout rlSeeSlaveStation;
    /**
     * False means the title bar's right button enters edit mode, true means it saves. Only a
     * successful rename sets it back to false, so after a failed save the next tap tries to save
     * again.
     */
    private boolean editing = false;

    /**
     * Set from the detail response and after a successful rename. It stays null until that
     * response arrives with data.
     */
    private String stationName;
    /**
     * The station code sent with the rename request; only the detail response sets it.
     */
    private String stationNo;
    /**
     * Read from the "station_id" extra and used for the detail load, the delete request and the
     * slave-list launch.
     */
    private String stationId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_main_station_detail;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        titleBar = findViewById(R.id.title_bar);
        etStationName = findViewById(R.id.et_main_station_name);
        ImageView ivQrCode = findViewById(R.id.iv_qr_code);
        tvAboxCode = findViewById(R.id.tv_abox_code);
        tvFrequency = findViewById(R.id.tv_frequency);
        tvIpGateway = findViewById(R.id.tv_ip_get_way);
        tvIpAddress = findViewById(R.id.tv_ip_address);
        tvSubnetMask = findViewById(R.id.tv_subnet_mask);
        tvGateway = findViewById(R.id.tv_gateway);
        tvMacAddress = findViewById(R.id.tv_mac_address);
        tvAddTime = findViewById(R.id.tv_add_time);
        tvDeleteDevice = findViewById(R.id.tv_delete_device);
        rlReviseParam = findViewById(R.id.rl_revise_param);
        rlSeeSlaveStation = findViewById(R.id.rl_see_slave_station);
    }

    @Override
    public void initData() {
        // The id must be read before loading, because the detail request is built from it.
        stationId = getIntent().getStringExtra("station_id");
        loadStationDetail();
    }

    @Override
    public void initEvent() {
        titleBar.setOnTitleClickListener(new TitleBar.OnTitleClickListener() {
            @Override
            public void onLeftClick(ImageView imageView, MarkView markView, TextView textView) {
                closeAct();
            }

            @Override
            public void onRightClick(ImageView imageView, MarkView markView, TextView textView) {
                if (editing) {
                    // The trimmed field text is sent, so leading and trailing spaces are not
                    // saved.
                    String name = etStationName.getText().toString().trim();
                    updateStationName(name);
                } else {
                    // Entering edit mode relabels the button as save, enables the field, moves the
                    // cursor to the end of the trimmed text and opens the keyboard. The trimmed
                    // length never exceeds the text length, so the selection stays in range.
                    editing = true;
                    textView.setText(getString(R.string.save_text));
                    etStationName.setEnabled(true);
                    etStationName.setSelection(etStationName.getText().toString().trim().length());
                    InputMethodUtils.showSoftInput(MainStationDetailActivity.this, etStationName);
                }
            }

            @Override
            public void onTitleClick(TextView textView) {

            }
        });

        rlReviseParam.setOnClickListener(v -> {
            Intent intent = new Intent(this, LoraBluetoothActivity.class);
            // Passes the code as currently shown, which stays empty until the detail response
            // fills it.
            intent.putExtra("station_code", tvAboxCode.getText().toString().trim());
            startActWithIntent(intent);
        });

        tvDeleteDevice.setOnClickListener(v -> {
            // The delete request runs only from the dialog's right button; the left button just
            // closes the dialog.
            showTwoBtnTextDialog(getString(R.string.delete_main_station_hint), new TwoBtnTextDialog.OnTwoBtnClickListener() {
                @Override
                public void onRightClick(TextView tv) {
                    deleteStation();
                }

                @Override
                public void onLeftClick(TextView tv) {
                }
            });
        });

        rlSeeSlaveStation.setOnClickListener(v -> {
            Intent intent = new Intent(this, SalveStationListActivity.class);
            // This is the name from the last detail load or successful rename.
            intent.putExtra("station_name", stationName);
            intent.putExtra("station_id", stationId);
            startActWithIntent(intent);
        });
    }

    private void updateStationName(String name) {
        ApiClient.getApi()
                .updateMainStationName(stationNo, name)
                .compose(RxHelper.io_main())
                .subscribe(new ApiObserver<Object>(this, getString(R.string.change_failed)) {
                    @Override
                    public void dispose(int totalRet, Object bean) {
                        // Below 1 the method returns at once, so edit mode, the field and the
                        // stored name stay as they were.
                        if (totalRet < 1) {
                            return;
                        }

                        setResult(RESULT_OK);
                        // Storing the new name here means the slave-list launch sends the renamed
                        // value instead of the one loaded earlier.
                        stationName = name;
                        editing = false;
                        // The keyboard is hidden and the field disabled, and the button is
                        // relabeled as edit, leaving the screen read-only until the next edit tap.
                        KeyboardUtils.hideKeyboard(etStationName);
                        etStationName.setEnabled(false);
                        titleBar.getTvRight().setText(getString(R.string.edit_text));
                    }
                }.setLoadingView(getString(R.string.change_now)));
    }

    private void deleteStation() {
        ApiClient.getApi()
                .deleteMainStation(stationId)
                .compose(RxHelper.io_main())
                .subscribe(new ApiObserver<Object>(this, getString(R.string.delete_failed)) {
                    @Override
                    public void dispose(int totalRet, Object bean) {
                        if (totalRet < 1) {
                            return;
                        }

                        // The result is set before closing so that it is delivered when the screen
                        // finishes.
                        setResult(RESULT_OK);
                        closeAct();
                    }
                }.setLoadingView(getString(R.string.delete_now)));
    }


    private void loadStationDetail() {
        ApiClient.getApi()
                .getMasterStationDetail(stationId)
                .compose(RxHelper.io_main())
                .subscribe(new ApiObserver<MasterStationEntity>(this, getString(R.string.response_error)) {
                    @Override
                    public void dispose(int totalRet, MasterStationEntity data) {
                        if (totalRet < 1) {
                            return;
                        }

                        // A successful response with no data leaves every field and stored value
                        // unchanged.
                        if (data != null) {
                            stationName = data.getMainStationName();
                            stationNo = data.getMainStationNo();
                            etStationName.setText(stationName);
                            tvAboxCode.setText(stationNo);
                            tvFrequency.setText(data.getFrequency());
                            tvIpGateway.setText(data.getIpAccess());
                            tvIpAddress.setText(data.getIpAddress());
                            tvSubnetMask.setText(data.getSubnetMask());
                            tvGateway.setText(data.getGateway());
                            tvMacAddress.setText(data.getMacAddress());
                            tvAddTime.setText(data.getAddTimeFormat());
                        }
                    }
                }.setLoadingView(getString(R.string.please_wait)));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // For request code 1 this screen closes whatever the child returned, and passes RESULT_OK
        // on only when the child returned it.
        if (1 == requestCode) {
            if (RESULT_OK == resultCode) {
                setResult(RESULT_OK);
            }
            closeAct();
        }
    }
}
