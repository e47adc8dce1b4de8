/*
 * Lists the user's devices so several can be picked for transfer, then starts one of two transfer
 * flows with the picked ids. loadDevices fetches the list, and showDevices pre-marks the ids held
 * in selectedDeviceIds before handing the list to DeviceAdapter. Rows toggle on tap, and the title
 * bar's right button selects or clears all rows. Each share button copies the adapter's selection
 * into selectedDeviceIds and opens the next screen with isKeep "0" from the dialog's left button
 * or "1" from its right. onActivityResult chains the note screen into the QR-code screen and
 * reloads the list when request 1 or 2 returns OK.
 */
package com.belnoria.lightgofactory.ui.act.device;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import util.ListUtils;

import com.belnoria.base.widget.toast.XToastUtil;
import com.belnoria.lightgofactory.R;
import com.belnoria.lightgofactory.data.api.entity.GetAllMyDeviceEntity;
import com.belnoria.lightgofactory.ui.act.GBaseActivity;
import com.belnoria.lightgofactory.ui.widget.GSmartRefreshLayout;

import api.ApiClient;

import java.util.List;

import me.zhouzhuo810.magpiex.ui.dialog.TwoBtnTextDialog;
import me.zhouzhuo810.magpiex.ui.widget.MarkView;
import me.zhouzhuo810.magpiex.ui.widget.TitleBar;
import me.zhouzhuo810.magpiex.utils.RxHelper;

import observer.ApiObserver;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import adapter.DeviceAdapter;

public class TransferChooseDeviceActivity extends GBaseActivity {
    private TitleBar titleBar;
    private GSmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private TextView noDataView;
    private TextView qrcodeShareView;
    private TextView userShareView;

    private DeviceAdapter<GetAllMyDeviceEntity> deviceAdapter;
    /**
     * Decides what the title bar's right button does next. It starts true in initData, so the
     * first tap clears every row and the next selects all; taps on single rows do not change it.
     */
    private boolean allChosen;

    /**
     * Set from the deviceId extra in initData and overwritten by both share buttons with the
     * adapter's current selection, so a later reload pre-marks the last ids sent on rather than
     * the original extra.
     */
    private String selectedDeviceIds; // 选中的设备id,用逗号隔开

    private void showDevices(List<GetAllMyDeviceEntity> entities) {
        if (entities != null) {
            // 如果携带了 deviceId,先把对应设备选中
            String[] selectedDeviceId = TextUtils.isEmpty(selectedDeviceIds) ? null : selectedDeviceIds.split(",");
            // The checks on selectedDeviceId sit inside the loop but stop it at the first device.
            // Nothing is marked when the string was null or empty, or when splitting leaves no
            // parts: "," splits to an empty array because trailing empty strings are dropped.
            for (GetAllMyDeviceEntity e : entities) {
                if (selectedDeviceId == null) {
                    break;
                }

                if (selectedDeviceId.length == 0) {
                    break;
                }

                // Devices without an id are never marked, which also keeps the equals call below
                // from running on a null id.
                if (TextUtils.isEmpty(e.getDeviceId())) {
                    continue;
                }

                // Matching is exact string equality with no trimming: for "a, b" the second part
                // is " b", which does not match a device id "b". Marking only sets choose to true,
                // so an already chosen device stays chosen.
                for (String s : selectedDeviceId) {
                    if (e.getDeviceId().equals(s)) {
                        e.setChoose(true);
                        break;
                    }
                }
            }
        }

        // The adapter gets the list even when it is null, and the empty-state label shows whenever
        // ListUtils reports the list empty.
        deviceAdapter.updateAll(entities);
        if (ListUtils.isEmpty(entities)) {
            noDataView.setVisibility(View.VISIBLE);
        } else {
            noDataView.setVisibility(View.GONE);
        }
    }

    private void loadDevices(boolean showLoading) {
        ApiClient.getApi().getAllMyDevices()
                .compose(RxHelper.io_main())
                .subscribe(new ApiObserver<List<GetAllMyDeviceEntity>>(this, getString(R.string.response_error)) {
                    @Override
                    public void dispose(int code, List<GetAllMyDeviceEntity> entities) {
                        // A code below 1 returns without touching the adapter, so the previous
                        // list stays on screen.
                        if (code < 1) {
                            return;
                        }

                        showDevices(entities);
                    }
                }.setLoadingView(showLoading ? getString(R.string.please_wait) : refreshLayout));
    }

    private void onRefresh(RefreshLayout refreshLayout) {
        loadDevices(false);
    }

    /**
     * Toggles one row and redraws only that position; a null data list ignores the tap.
     */
    private void onDeviceClick(View view, int pos) {
        List<GetAllMyDeviceEntity> data = deviceAdapter.getData();
        if (data == null) {
            return;
        }

        GetAllMyDeviceEntity entity = data.get(pos);
        entity.setChoose(!entity.isChoose());
        deviceAdapter.notifyItemChanged(pos);
    }

    private void onQrcodeShareClick() {
        // Reads the selection at click time. An empty result shows a toast and opens nothing.
        selectedDeviceIds = deviceAdapter.getSelectedDeviceIds();

        if (TextUtils.isEmpty(selectedDeviceIds)) {
            XToastUtil.showNormalToast(getString(R.string.please_choose_transfer_device));
            return;
        }


        // The left button (no_text) sends isKeep "0" under request 4, and the right button
        // (yes_text) sends "1" under request 3. Both pass the comma-separated ids to
        // TransferNoteActivity, and onActivityResult forwards its result to the QR-code screen.
        showTwoBtnTextDialog(getString(R.string.device_transfer),
                getString(R.string.transfer_hint),
                getString(R.string.no_text),
                getString(R.string.yes_text),
                new TwoBtnTextDialog.OnTwoBtnClickListener() {
                    @Override
                    public void onLeftClick(TextView tvMessageContent) {
                        Intent intent = new Intent(TransferChooseDeviceActivity.this, TransferNoteActivity.class);
                        intent.putExtra("transfer_device_or_station_id", selectedDeviceIds);
                        intent.putExtra("isKeep", "0");
                        startActWithIntentForResult(intent, 4);
                    }

                    @Override
                    public void onRightClick(TextView tvMessageContent) {
                        Intent intent = new Intent(TransferChooseDeviceActivity.this, TransferNoteActivity.class);
                        intent.putExtra("transfer_device_or_station_id", selectedDeviceIds);
                        intent.putExtra("isKeep", "1");
                        startActWithIntentForResult(intent, 3);
                    }
                });


    }

    /**
     * Same dialog as the QR-code share, but it opens UserTransferDeviceActivity with the ids under
     * deviceId.
     */
    private void onUserShareClick() {
        selectedDeviceIds = deviceAdapter.getSelectedDeviceIds();

        if (TextUtils.isEmpty(selectedDeviceIds)) {
            XToastUtil.showNormalToast(getString(R.string.please_choose_transfer_device));
            return;
        }

        showTwoBtnTextDialog(getString(R.string.device_transfer),
                getString(R.string.transfer_hint),
                getString(R.string.no_text),
                getString(R.string.yes_text),
                new TwoBtnTextDialog.OnTwoBtnClickListener() {
                    @Override
                    public void onLeftClick(TextView tvMessageContent) {
                        Intent intent = new Intent(TransferChooseDeviceActivity.this, UserTransferDeviceActivity.class);
                        intent.putExtra("deviceId", selectedDeviceIds);
                        intent.putExtra("isKeep", "0");
                        // Only this path uses request 1. The right button below starts the screen
                        // without a request code, so its outcome never triggers a reload here.
                        startActWithIntentForResult(intent, 1);
                    }

                    @Override
                    public void onRightClick(TextView tvMessageContent) {
                        Intent intent = new Intent(TransferChooseDeviceActivity.this, UserTransferDeviceActivity.class);
                        intent.putExtra("deviceId", selectedDeviceIds);
                        intent.putExtra("isKeep", "1");
                        startActWithIntent(intent);
                    }
                });


    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_transfer_choose_device;
    }

    @Override
    public void initData() {
        // May be null when the caller passed no ids, and showDevices then marks nothing.
        selectedDeviceIds = getIntent().getStringExtra("deviceId");

        allChosen = true;
        // The adapter starts with null data and is filled later by showDevices.
        deviceAdapter = new DeviceAdapter<>(this, null);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(deviceAdapter);
        loadDevices(true);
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
                if (allChosen) {
                    textView.setText(getString(R.string.chosen_none));
                    deviceAdapter.unChooseAll();
                    allChosen = false;
                } else {
                    textView.setText(getString(R.string.chosen_all));
                    deviceAdapter.chooseAll();
                    allChosen = true;
                }
            }

            @Override
            public void onTitleClick(TextView textView) {

            }
        });
        // These listeners use deviceAdapter, which initData creates, so initData has to run before
        // this.
        refreshLayout.setOnRefreshListener(this::onRefresh);
        deviceAdapter.setOnItemClickListener(this::onDeviceClick);
        qrcodeShareView.setOnClickListener(v -> onQrcodeShareClick());
        userShareView.setOnClickListener(v -> onUserShareClick());
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        titleBar = findViewById(R.id.title_bar);
        refreshLayout = findViewById(R.id.refresh);
        recyclerView = findViewById(R.id.rv);
        noDataView = findViewById(R.id.tv_no_data);
        qrcodeShareView = findViewById(R.id.tv_qrcode_share);
        userShareView = findViewById(R.id.tv_user_share);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled; other results leave the list and the selection unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Request 1 is the user transfer, and request 2 is the QR-code transfer started
                // from case 4. Both mark this screen's own result OK for its caller and reload
                // with the wait text.
                case 1:
                case 2: {
                    // 刷新设备列表
                    setResult(Activity.RESULT_OK);
                    loadDevices(true);
                    break;
                }
                case 3: {
                    // Request 3 reads the ids, isKeep and note returned by TransferNoteActivity
                    // and forwards them to QrCodeTransferDeviceActivity, with the ids moved to the
                    // deviceId key. That screen is started without a request code, so no reload
                    // follows.
                    String isKeep = data.getStringExtra("isKeep");
                    String transfer_device_or_station_id = data.getStringExtra("transfer_device_or_station_id");
                    String transfer_note = data.getStringExtra("transfer_note");

                    Intent intent = new Intent(this, QrCodeTransferDeviceActivity.class);
                    intent.putExtra("deviceId", transfer_device_or_station_id);
                    intent.putExtra("isKeep", isKeep);
                    intent.putExtra("transfer_note", transfer_note);
                    startActWithIntent(intent);
                    break;
                }
                // Request 4 forwards the same extras but under request 2, so a QR-code transfer
                // that returns OK lands in case 2 and refreshes the list.
                case 4: {
                    String isKeep = data.getStringExtra("isKeep");
                    String transfer_device_or_station_id = data.getStringExtra("transfer_device_or_station_id");
                    String transfer_note = data.getStringExtra("transfer_note");
                    Intent intent = new Intent(this, QrCodeTransferDeviceActivity.class);
                    intent.putExtra("deviceId", transfer_device_or_station_id);
                    intent.putExtra("isKeep", isKeep);
                    intent.putExtra("transfer_note", transfer_note);
                    startActWithIntentForResult(intent, 2);
                    break;
                }
            }
        }
    }
}
