/*
 * Lists the devices that can be added to a given group, lets the user select some of them, and
 * after a confirmation dialog sends the selection to the server. The group id comes from the
 * "groupId" intent extra and is used both to load the addable devices and in the add request. On
 * success it posts a group change event and a device change event, then closes.
 */
package com.belnoria.lightgofactory.ui.act.device;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belnoria.base.widget.toast.XToastUtil;
import com.belnoria.lightgofactory.R;
import com.belnoria.lightgofactory.common.utils.EventBusUtils2;
import com.belnoria.lightgofactory.common.utils.ResourceUtil;
import com.belnoria.lightgofactory.data.api.entity.SimpleDevice;
import com.belnoria.lightgofactory.data.event.DeviceChangeEvent;
import com.belnoria.lightgofactory.data.event.DeviceGroupChangeEvent;
import com.belnoria.lightgofactory.ui.act.GBaseActivity;

import api.ApiClient;
import observer.ApiObserver;

import java.util.List;

import me.zhouzhuo810.magpiex.ui.dialog.TwoBtnTextDialog;
import me.zhouzhuo810.magpiex.ui.widget.TitleBar;
import me.zhouzhuo810.magpiex.utils.RxHelper;

import adapter.DeviceSelectAdapter;

public class AddExistDeviceToGroupActivity extends GBaseActivity {
    private TitleBar titleBar;
    private RecyclerView deviceList;
    private TextView confirmButton;
    private String groupId;
    private DeviceSelectAdapter deviceAdapter;


    @Override
    public void initData() {
        groupId = getIntent().getStringExtra("groupId");
        // The adapter starts with no data and shows a centred empty view until loadGroupDevices
        // fills it.
        deviceAdapter = new DeviceSelectAdapter(null);
        TextView emptyView = ResourceUtil.createEmptyView(context, Gravity.CENTER);
        deviceAdapter.setEmptyView(emptyView);
        deviceList.setAdapter(deviceAdapter);
        loadGroupDevices();
    }

    @Override
    public void initEvent() {
        titleBar.getLlLeft().setOnClickListener(view -> closeAct());
        // getSelectedIds returns the selection as a single string; an empty result shows a toast
        // and no dialog.
        confirmButton.setOnClickListener(view -> {
            String result = deviceAdapter.getSelectedIds();
            if (TextUtils.isEmpty(result)) {
                XToastUtil.showNormalToast(getString(R.string.please_choose_device));
                return;
            }
            showTwoBtnTextDialog(getString(R.string.add_device)
                    , getString(R.string.add_device_to_group_hint), new TwoBtnTextDialog.OnTwoBtnClickListener() {
                        @Override
                        public void onRightClick(TextView tv) {
                            // Only the right button sends the request; the left handler does
                            // nothing.
                            addDeviceToGroup(result);
                        }

                        @Override
                        public void onLeftClick(TextView tv) {

                        }
                    });
        });

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        titleBar = findViewById(R.id.title_bar);
        deviceList = findViewById(R.id.rv);
        confirmButton = findViewById(R.id.tv_ok);
        deviceList.setLayoutManager(new LinearLayoutManager(context));
    }

    private void loadGroupDevices() {
        ApiClient.getApi().getAddableDevices(groupId)
                .compose(RxHelper.io_main())
                .subscribe(new ApiObserver<List<SimpleDevice>>(this, getString(R.string.response_error)) {
                    @Override
                    public void dispose(int code, List<SimpleDevice> data) {
                        // A code below 1 leaves the adapter unchanged, so the empty view stays in
                        // place.
                        if (code < 1) {
                            return;
                        }
                        deviceAdapter.setList(data);
                    }
                }.setLoadingView(getString(R.string.please_wait)));

    }

    /**
     * deviceId is the whole selection string from getSelectedIds, sent as one argument together
     * with groupId.
     */
    private void addDeviceToGroup(String deviceId) {
        ApiClient.getApi().addDevicesToGroup(deviceId, groupId)
                .compose(RxHelper.io_main())
                .subscribe(new ApiObserver<Object>(this, getString(R.string.add_failed)) {
                    @Override
                    public void dispose(int code, Object data) {
                        if (code < 1) {
                            return;
                        }
                        // Two events are posted, one for group changes and one for device changes,
                        // before the screen closes.
                        EventBusUtils2.post(DeviceGroupChangeEvent.getInstance());
                        EventBusUtils2.post(DeviceChangeEvent.getInstance());
                        closeAct();
                    }
                }.setLoadingView(getString(R.string.add_now)));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_exist_device_to_group;
    }
}
