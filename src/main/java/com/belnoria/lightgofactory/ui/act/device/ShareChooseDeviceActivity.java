/*
 * Lets the user pick one or more of their devices and share them either by QR code or directly
 * with another user. Devices come from getAllMyDevices into a DeviceAdapter, and ids passed in the
 * "deviceId" extra as a comma-separated list are pre-selected when the list is shown. The deviceId
 * field holds those incoming ids at first and is overwritten with the adapter's selected ids
 * whenever a share button is pressed, so a later refresh pre-selects the last shared choice. The
 * QR route goes through ShareNoteActivity for a note and, on its result, on to
 * QrCodeShareDeviceActivity; the user route opens UserShareActivity directly.
 */
package com.belnoria.lightgofactory.ui.act.device;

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

import me.zhouzhuo810.magpiex.ui.widget.MarkView;
import me.zhouzhuo810.magpiex.ui.widget.TitleBar;
import me.zhouzhuo810.magpiex.utils.RxHelper;

import observer.ApiObserver;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import adapter.DeviceAdapter;

public class ShareChooseDeviceActivity extends GBaseActivity {

    private TitleBar titleBar;
    private GSmartRefreshLayout refreshLayout;
    private RecyclerView deviceList;
    private TextView noDataView;
    private TextView qrCodeShareButton;
    private TextView userShareButton;

    private DeviceAdapter<GetAllMyDeviceEntity> adapter;
    private String deviceId;
    /**
     * Tracks what the title bar's right button will do next; it is not computed from the items'
     * choose flags.
     */
    private boolean allChosen;

    private void loadDevices() {
        ApiClient.getApi().getAllMyDevices()
                .compose(RxHelper.io_main())
                .subscribe(new ApiObserver<List<GetAllMyDeviceEntity>>(this, getString(R.string.response_error)) {
                    @Override
                    public void dispose(int resultCode, List<GetAllMyDeviceEntity> data) {
                        // A failed load keeps the previous list and its selection.
                        if (resultCode < 1) {
                            return;
                        }
                        showDevices(data);
                    }
                }.setLoadingView(refreshLayout));
    }

    private void refreshDevices(RefreshLayout refreshLayout) {
        loadDevices();
    }

    /**
     * Flips the tapped item's choose flag in place and redraws only that row; position comes
     * straight from the click listener and is used as an index into the adapter's data.
     */
    private void toggleDeviceChoose(View v, int position) {
        List<GetAllMyDeviceEntity> list = adapter.getData();
        if (list == null) {
            return;
        }
        GetAllMyDeviceEntity entity = list.get(position);
        entity.setChoose(!entity.isChoose());
        adapter.notifyItemChanged(position);
    }

    private void shareByQrCode() {
        // Stored in the field, so this selection is what showDevices pre-selects if the list is
        // refreshed afterwards.
        deviceId = adapter.getSelectedDeviceIds();
        if (TextUtils.isEmpty(deviceId)) {
            XToastUtil.showNormalToast(getString(R.string.please_choose_share_device));
            return;
        }
        Intent intent = new Intent(this, ShareNoteActivity.class);
        intent.putExtra("deviceId", deviceId);
        // Request code 1 is the only code onActivityResult acts on.
        startActWithIntentForResult(intent, 1);
    }

    private void shareToUser() {
        deviceId = adapter.getSelectedDeviceIds();
        if (TextUtils.isEmpty(deviceId)) {
            XToastUtil.showNormalToast(getString(R.string.please_choose_share_device));
            return;
        }
        Intent intent = new Intent(this, UserShareActivity.class);
        intent.putExtra("deviceId", deviceId);
        // No result is expected from this route, unlike the QR route.
        startActWithIntent(intent);
    }

    private void showDevices(List<GetAllMyDeviceEntity> data) {
        if (data != null) {
            // Pre-select the devices whose ids were passed in as a comma-separated list
            String[] deviceIds = null;
            if (!TextUtils.isEmpty(deviceId)) {
                deviceIds = deviceId.split(",");
            }
            for (GetAllMyDeviceEntity item : data) {
                // With no incoming ids, every item keeps the choose flag it arrived with.
                if (deviceIds == null || deviceIds.length == 0) {
                    continue;
                }
                if (!TextUtils.isEmpty(item.getDeviceId())) {
                    // Example: deviceId "7,9" splits into {"7","9"}, so an item with id "9" is
                    // marked chosen and the inner loop stops at the first match. Matching is exact
                    // string equality, so "7, 9" would split into "7" and " 9" and the second id
                    // would miss.
                    for (String chosenId : deviceIds) {
                        if (item.getDeviceId().equals(chosenId)) {
                            item.setChoose(true);
                            break;
                        }
                    }
                }
            }
        }
        // Runs even when data is null; the no-data label is then shown or hidden according to
        // ListUtils.isEmpty.
        adapter.updateAll(data);
        if (ListUtils.isEmpty(data)) {
            noDataView.setVisibility(View.VISIBLE);
        } else {
            noDataView.setVisibility(View.GONE);
        }
    }

    @Override
    public void initData() {
        deviceId = getIntent().getStringExtra("deviceId");
        // Starts true, so the first tap on the right title button clears every selection, whatever
        // was pre-selected.
        allChosen = true;
        adapter = new DeviceAdapter<>(this, null);
        deviceList.setLayoutManager(new LinearLayoutManager(this));
        deviceList.setAdapter(adapter);
        loadDevices();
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
                // Each tap alternates between clearing and selecting all items, and sets the
                // button text to match the action just applied.
                if (allChosen) {
                    rightTextView.setText(getString(R.string.chosen_none));
                    adapter.unChooseAll();
                    allChosen = false;
                } else {
                    rightTextView.setText(getString(R.string.chosen_all));
                    adapter.chooseAll();
                    allChosen = true;
                }
            }
        });
        refreshLayout.setOnRefreshListener(refreshLayout -> refreshDevices(refreshLayout));
        adapter.setOnItemClickListener(((view, position) -> toggleDeviceChoose(view, position)));
        qrCodeShareButton.setOnClickListener(v -> shareByQrCode());
        userShareButton.setOnClickListener(v -> shareToUser());
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        refreshLayout = findViewById(R.id.refresh);
        deviceList = findViewById(R.id.rv);
        noDataView = findViewById(R.id.tv_no_data);
        qrCodeShareButton = findViewById(R.id.tv_qrcode_share);
        userShareButton = findViewById(R.id.tv_user_share);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed result from the note screen started with request code 1 continues to
        // the QR screen; backing out of the note screen ends the flow here.
        if (resultCode != RESULT_OK || requestCode != 1) {
            return;
        }
        // These ids come back from ShareNoteActivity, which returns the deviceId extra it was
        // given together with the trimmed note.
        String sharedDeviceId = data.getStringExtra("deviceId");
        String note = data.getStringExtra("share_note");
        Intent intent = new Intent(this, QrCodeShareDeviceActivity.class);
        intent.putExtra("deviceId", sharedDeviceId);
        intent.putExtra("share_note", note);
        startActWithIntent(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_share_choose_device;
    }

}
