/*
 * Lets the user build a new device group: name it, pick devices on a separate chooser screen, and
 * save it to the server. deviceGroup carries the current selection; it goes to the chooser as an
 * extra and is replaced by the object the chooser returns, which also refreshes the list adapter.
 * Saving joins the chosen device ids into a comma-separated string and sends it with the trimmed
 * name. After a successful save the screen returns RESULT_OK to its caller and closes.
 */
package com.belnoria.lightgofactory.ui.act.machinemanage;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belnoria.base.widget.toast.XToastUtil;
import com.belnoria.lightgofactory.R;
import com.belnoria.lightgofactory.data.api.entity.SimpleDeviceGroupEntity;
import com.belnoria.lightgofactory.ui.act.GBaseActivity;
import com.belnoria.lightgofactory.ui.widget.ExtendEditText;

import adapter.DeviceGroupAdapter;
import api.ApiClient;
import observer.ApiObserver;

import me.zhouzhuo810.magpiex.ui.widget.TitleBar;
import me.zhouzhuo810.magpiex.utils.RxHelper;

public class AddDeviceGroupActivity extends GBaseActivity {
    private ExtendEditText groupNameEditText;
    private RecyclerView recyclerView;
    private RelativeLayout chooseMacLayout;
    private TextView saveView;
    private TitleBar titleBar;
    private DeviceGroupAdapter deviceGroupAdapter;
    /**
     * Current selection. initData creates it empty, and each OK result from the chooser replaces
     * it.
     */
    private SimpleDeviceGroupEntity deviceGroup;

    /**
     * Posts the group name and the comma-joined ids; only a successful result reports back and
     * closes.
     */
    private void saveDeviceGroup(SimpleDeviceGroupEntity deviceGroup) {
        ApiClient
            .getApi()
            .addDeviceGroup(deviceGroup.getGroupName(), null, deviceGroup.getMachineIds())
            .compose(RxHelper.io_main())
            .subscribe(
                new ApiObserver<Object>(this, getString(R.string.add_failed)) {
                    @Override
                    public void dispose(int what, Object data) {
                        if (what < 1) {
                            return;
                        }
                        XToastUtil.showNormalToast(getString(R.string.add_ok));
                        // RESULT_OK lets the opening screen know a group was added.
                        setResult(RESULT_OK);
                        closeAct();
                    }
                }.setLoadingView(getString(R.string.add_now))
            );
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_device_group;
    }

    @Override
    public void initData() {
        deviceGroupAdapter = new DeviceGroupAdapter(false);
        recyclerView.setAdapter(deviceGroupAdapter);
        deviceGroup = new SimpleDeviceGroupEntity();
    }

    @Override
    public void initEvent() {
        titleBar
            .getLlLeft()
            .setOnClickListener(
                v -> {
                    closeAct();
                }
            );

        chooseMacLayout.setOnClickListener(
            v -> {
                Intent intent = new Intent(this, ChooseMonitorDeviceActivity.class);
                // Passing the current selection lets the chooser start from the devices already
                // picked.
                if (deviceGroup != null) {
                    intent.putExtra("deviceListInGroup", deviceGroup);
                }
                startActWithIntentForResult(intent, 1);
            }
        );

        saveView.setOnClickListener(
            v -> {
                String groupName = groupNameEditText.getText().toString().trim();
                if (TextUtils.isEmpty(groupName)) {
                    XToastUtil.showNormalToast(getString(R.string.group_name_not_empty));
                    return;
                }

                // Comma-separated ids of the chosen devices
                StringBuilder builder = new StringBuilder();
                boolean first = true;

                // Builds "3,7" for devices with ids 3 and 7, "3" for a single device, and an empty
                // string when none are chosen.
                if (
                    deviceGroup.getMacList() != null && deviceGroup.getMacList().size() > 0
                ) {
                    for (SimpleDeviceGroupEntity.SimpleDeviceEntity device : deviceGroup.getMacList()) {
                        if (first) {
                            first = false;
                            builder.append(device.getDeviceId());
                        } else {
                            builder.append(",").append(device.getDeviceId());
                        }
                    }
                }

                // Name and ids are written into the same object sent to the server, so it also
                // keeps them for later saves.
                deviceGroup.setGroupName(groupName);
                deviceGroup.setMachineIds(builder.toString());

                saveDeviceGroup(deviceGroup);
            }
        );
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        titleBar = findViewById(R.id.title_bar);
        groupNameEditText = findViewById(R.id.et_group_name);
        chooseMacLayout = findViewById(R.id.rl_choose_mac);
        saveView = findViewById(R.id.tv_save);
        recyclerView = findViewById(R.id.rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
    }

    @Override
    protected void onActivityResult(
        int requestCode,
        int resultCode,
        Intent data
    ) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) return;
        switch (requestCode) {
            case 1:
                // The returned object replaces the selection wholesale rather than being merged
                // with it.
                this.deviceGroup =
                    (SimpleDeviceGroupEntity) data.getSerializableExtra("deviceListInGroup");
                if (deviceGroup != null && deviceGroup.getMacList() != null) {
                    deviceGroupAdapter.setList(deviceGroup.getMacList());
                } else {
                    // A missing list clears the displayed devices.
                    deviceGroupAdapter.setList(null);
                }
                break;
            default:
                break;
        }
    }
}
