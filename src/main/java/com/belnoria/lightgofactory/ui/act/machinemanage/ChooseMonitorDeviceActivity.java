/*
 * Lets the user pick which devices belong to a group, from a list fetched for a group id, with a
 * text filter and a footer count of the rows shown. The caller passes the current group under
 * "deviceListInGroup" and its id under "groupId". loadDevices fetches the devices, pre-marks those
 * whose ids are in the group's mac list, and hands them to filterDevices. filterDevices keeps the
 * full list in allDevices and reapplies any search already typed. Row taps flip a device's chosen
 * flag, tapping its picture opens a preview, and the right title button returns the group with its
 * mac list replaced by the chosen devices.
 */
package com.belnoria.lightgofactory.ui.act.machinemanage;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import util.DensityUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belnoria.base.photopreview.XPhotoPreview;
import com.belnoria.base.uri.Uri;
import com.belnoria.lightgofactory.R;
import com.belnoria.lightgofactory.common.utils.EmptyViewUtils;
import com.belnoria.lightgofactory.data.api.entity.SimpleDeviceGroupEntity;
import com.belnoria.lightgofactory.ui.act.GBaseActivity;
import com.belnoria.lightgofactory.ui.listener.SimpleTextWatcher;

import api.ApiClient;
import devicelist.SimpleDeviceAdapter;
import observer.ApiObserver;

import java.util.ArrayList;
import java.util.List;

import me.zhouzhuo810.magpiex.ui.widget.TitleBar;
import me.zhouzhuo810.magpiex.utils.RxHelper;

public class ChooseMonitorDeviceActivity extends GBaseActivity {

    private TitleBar titleBar;
    private RecyclerView recyclerView;
    private EditText searchEdit;
    private SimpleDeviceAdapter adapter;
    private TextView footerCountView;
    /**
     * Group received from the caller; its mac list supplies the preselected ids, and it is sent
     * back, updated, as the result.
     */
    private SimpleDeviceGroupEntity group;
    private String groupId;
    /**
     * Full fetched list, kept apart from the adapter's possibly filtered data, so confirming reads
     * the chosen flags of every device, not just the visible ones.
     */
    private List<SimpleDeviceGroupEntity.SimpleDeviceEntity> allDevices = new ArrayList<>();

    private void toggleChosen(BaseQuickAdapter adapter, View view, int position) {
        // position indexes the adapter's current data, which is the filtered list while a search
        // is active.
        SimpleDeviceGroupEntity.SimpleDeviceEntity simpleDeviceEntity = this.adapter.getData().get(position);
        simpleDeviceEntity.setChosen(!simpleDeviceEntity.isChosen());
        // Writes the item back at the same index so that row redraws with its new chosen state.
        this.adapter.setData(position, simpleDeviceEntity);
    }

    private void showDevicePicPreview(BaseQuickAdapter adapter, View view, int position) {
        int vid = view.getId();
        // Child clicks from other views in the row are ignored; only the picture opens the
        // preview.
        if (vid == R.id.iv_pic) {
            SimpleDeviceGroupEntity.SimpleDeviceEntity simpleDeviceEntity = this.adapter.getData().get(position);
            // The picture url is wrapped as a single source, the error drawable is shown if it
            // cannot be loaded, and the preview opens from the tapped view.
            XPhotoPreview.with(this).sources(Uri.parse(simpleDeviceEntity.getDevicePicUrl()))
                    .errorDrawable(R.drawable.pic_sebei_yuanjiao).show(view);
        }
    }

    @SuppressLint("SetTextI18n")
    private void filterDevices(List<SimpleDeviceGroupEntity.SimpleDeviceEntity> entityList) {
        // Reads the search box when the data arrives, so text typed before the request finished
        // still filters the fresh list.
        String searchKey = searchEdit.getText().toString().trim();

        allDevices = entityList;
        adapter.setDevices(entityList);

        // Search only runs when there is both a key and data to search; e.g. 12 devices with a key
        // matching 3 leave the footer showing 3 followed by the how_much_mac text.
        if (!TextUtils.isEmpty(searchKey) && adapter.getData().size() != 0) {
            adapter.search(searchKey);
            footerCountView.setText(adapter.getData().size() + getString(R.string.how_much_mac));
        } else {
            //不搜索，显示全部请求的数据
            footerCountView.setText(adapter.getData().size() + getString(R.string.how_much_mac));
        }
    }

    public void loadDevices() {
        ApiClient.getApi().getDevicesOfGroup(groupId).compose(RxHelper.io_main()).subscribe(
                new ApiObserver<List<SimpleDeviceGroupEntity.SimpleDeviceEntity>>(this, getString(R.string.response_error)) {

                    @Override
                    public void dispose(int code, List<SimpleDeviceGroupEntity.SimpleDeviceEntity> data) {
                        // Codes below 1 stop here: nothing is shown and the footer keeps its last
                        // count.
                        if (code < 1) {
                            return;
                        }
                        if (data != null) {
                            List<SimpleDeviceGroupEntity.SimpleDeviceEntity> entityList = new ArrayList<>();
                            // Devices are re-marked only when the group has a non-empty mac list;
                            // otherwise the fetched data is passed on with its chosen flags
                            // unchanged.
                            if (group != null && group.getMacList() != null && group.getMacList().size() > 0) {
                                List<SimpleDeviceGroupEntity.SimpleDeviceEntity> macIdList = group.getMacList();
                                for (SimpleDeviceGroupEntity.SimpleDeviceEntity entity : data) {
                                    String deviceId = entity.getDeviceId();
                                    // Each device is reset first, so only ids present in the
                                    // group's mac list end up chosen; a device with a null id
                                    // stays unchosen.
                                    entity.setChosen(false);
                                    if (deviceId != null) {
                                        for (SimpleDeviceGroupEntity.SimpleDeviceEntity simpleDeviceEntity : macIdList) {
                                            // Every fetched id is compared with every group id, so
                                            // duplicates in the mac list just set true again.
                                            if (deviceId.equals(simpleDeviceEntity.getDeviceId())) {
                                                entity.setChosen(true);
                                            }
                                        }
                                    }
                                    entityList.add(entity);
                                }
                                filterDevices(entityList);
                            } else {
                                filterDevices(data);
                            }
                        }
                    }

                }.setLoadingView(getString(R.string.please_wait)));
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void initData() {

        group = new SimpleDeviceGroupEntity();
        // May be null when the caller put no group in the intent; loadDevices then shows the data
        // without marking anything.
        group = (SimpleDeviceGroupEntity) getIntent().getSerializableExtra("deviceListInGroup");
        groupId = getIntent().getStringExtra("groupId");

        adapter = new SimpleDeviceAdapter(true);
        adapter.setEmptyView(EmptyViewUtils.createEmptyView(mContext));

        // recyclerView is passed only for layout params (attach is false), so it must already have
        // been found by initView.
        View footView = LayoutInflater.from(mContext).inflate(R.layout.rv_foot_product_list, recyclerView, false);
        DensityUtil.scaleView(footView);
        footerCountView = footView.findViewById(R.id.tv_foot);
        // The footer reads zero until the first load finishes.
        footerCountView.setText("0" + getString(R.string.how_much_mac));
        adapter.setFooterView(footView);

        recyclerView.setAdapter(adapter);

        loadDevices();
    }

    @Override
    public void initEvent() {
        titleBar.getLlLeft().setOnClickListener(v -> closeAct());
        titleBar.getLlRight().setOnClickListener(v -> {
            // Reads allDevices rather than the adapter data, so devices hidden by the current
            // search are still included.
            List<SimpleDeviceGroupEntity.SimpleDeviceEntity> list = allDevices;
            List<SimpleDeviceGroupEntity.SimpleDeviceEntity> chosenList = new ArrayList<>();
            for (SimpleDeviceGroupEntity.SimpleDeviceEntity item : list) {
                if (item.isChosen()) {
                    chosenList.add(item);
                }
            }
            // Replaces the group's whole mac list; choosing nothing yields an empty list.
            group.setMacList(chosenList);

            Intent intent = new Intent();
            intent.putExtra("deviceListInGroup", group);
            setResult(Activity.RESULT_OK, intent);
            closeAct();
        });

        adapter.setOnItemClickListener((adapter, view, position) -> toggleChosen(adapter, view, position));
        adapter.setOnItemChildClickListener((adapter, view, position) -> showDevicePicPreview(adapter, view, position));

        searchEdit.addTextChangedListener(new SimpleTextWatcher() {
            @SuppressLint("SetTextI18n")
            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.length() > 0) {
                    adapter.search(editable.toString().trim());
                } else {
                    adapter.cancelSearch();
                }
                // The count is refreshed after either branch, so it matches the rows now shown.
                footerCountView.setText(adapter.getData().size() + getString(R.string.how_much_mac));
            }
        });
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        titleBar = findViewById(R.id.title_bar);
        recyclerView = findViewById(R.id.rv);
        searchEdit = findViewById(R.id.et_search);

        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(layoutManager);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_choose_monitor_device;
    }
}
