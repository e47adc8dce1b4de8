/*
 * Shows the monitored devices as a list with a letter index bar, a search box and a footer that
 * counts the rows shown. The host hands in a section indexer and read-only and delete flags
 * through refreshDataIfNeeded, and onLazyLoadData applies them through updateList. Touching the
 * index bar scrolls to that section with the host's pull-to-refresh turned off. Typing filters the
 * adapter and hides the bar. Tapping a row opens its detail screen through the host activity, so
 * the host reloads on an OK result.
 */
package com.belnoria.lightgofactory.ui.act.machinemanage;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import util.DensityUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belnoria.base.photopreview.XPhotoPreview;
import com.belnoria.base.uri.Uri;
import com.belnoria.indexbar.IndexBar;
import com.belnoria.indexbar.SectionIndexer;
import com.belnoria.lightgofactory.R;
import com.belnoria.lightgofactory.common.utils.EmptyViewUtils;
import com.belnoria.lightgofactory.data.api.entity.GetAllDevicesUnderGroupResult;
import com.belnoria.lightgofactory.ui.fgm.GBaseFragment;
import com.belnoria.lightgofactory.ui.listener.SimpleTextWatcher;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import adapters.MonitorDeviceAdapter;

import me.zhouzhuo810.magpiex.ui.act.BaseActivity;

public class MonitorDeviceFragment extends GBaseFragment {
    private TextView countView;
    private EditText searchEdit;
    private LinearLayoutManager layoutManager;
    private IndexBar indexBar;
    private MonitorDeviceAdapter deviceAdapter;
    private SwipeRecyclerView recyclerView;
    /**
     * Supplies the index bar letters and is handed to the adapter; null when the host had no
     * devices.
     */
    private SectionIndexer<GetAllDevicesUnderGroupResult.DeviceInfoEntity> sectionIndexer;
    /**
     * When true, the index bar stays hidden and the adapter is not editable.
     */
    private boolean readOnly;
    /**
     * Passed on to the detail screen as its delete permission.
     */
    private boolean canDelete;

    @SuppressLint("SetTextI18n")
    private void updateList() {
        String keyword = searchEdit.getText().toString().trim();
        indexBar.setLetters(sectionIndexer == null ? null : sectionIndexer.getSections());
        // The bar shows only when there is no keyword and the list is not read-only.
        indexBar.setVisibility(TextUtils.isEmpty(keyword) && !readOnly ? View.VISIBLE : View.GONE);
        deviceAdapter.setEditable(!readOnly);
        deviceAdapter.setSectionIndexer(sectionIndexer);
        if (TextUtils.isEmpty(keyword) || deviceAdapter.getData().size() == 0) {
            countView.setText(deviceAdapter.getData().size() + getString(R.string.how_much_mac));
        } else {
            deviceAdapter.search(keyword);
            countView.setText(deviceAdapter.getData().size() + getString(R.string.how_much_mac));
        }
    }

    private void onItemChildClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        // Only the picture view reacts, opening a preview of the device's picture from its URL
        // with a fallback drawable if loading fails.
        if (view.getId() == R.id.iv_pic) {
            GetAllDevicesUnderGroupResult.DeviceInfoEntity entity = deviceAdapter.getData().get(position);
            XPhotoPreview.with(this)
                    .sources(Uri.parse(entity.getDevicePicUrl()))
                    .errorDrawable(R.drawable.pic_sebei_yuanjiao)
                    .show(view);
        }
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void initData() {
        deviceAdapter = new MonitorDeviceAdapter();
        deviceAdapter.setEmptyView(EmptyViewUtils.createEmptyView(context));
        // Inflated against the list for its layout parameters but not attached; the footer carries
        // the count text that every update rewrites.
        View pullUpView = LayoutInflater.from(context).inflate(R.layout.rv_foot_product_list, recyclerView, false);
        DensityUtil.scaleView(pullUpView);
        countView = pullUpView.findViewById(R.id.tv_foot);
        // Shows zero until the first data arrives.
        countView.setText("0" + getString(R.string.how_much_mac));
        deviceAdapter.setFooterView(pullUpView);
        recyclerView.setAdapter(deviceAdapter);
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void initEvent() {
        indexBar.setOnIndexTouchListener(new IndexBar.OnIndexTouchListener() {
            @Override
            public void onTouchEnd() {
                // Touch end turns the host's pull-to-refresh back on; the instanceof checks skip
                // this when the host is some other activity.
                if (getActivity() instanceof DeviceManageListActivity) {
                    ((DeviceManageListActivity) getActivity()).setRefreshEnabled(true);
                }
            }

            @Override
            public void onIndexSelected(String letter, int position) {
                if (getActivity() instanceof DeviceManageListActivity) {
                    ((DeviceManageListActivity) getActivity()).setRefreshEnabled(false);
                }
                // A section with no row gives -1, and then the list does not scroll; otherwise
                // that row is put at the top with no offset.
                int scrollPosition = deviceAdapter.getPositionForSection(position);
                if (scrollPosition > -1) {
                    layoutManager.scrollToPositionWithOffset(scrollPosition, 0);
                }
            }
        });

        deviceAdapter.setOnItemClickListener((adapter, view, position) -> {
            BaseActivity act = getBaseAct();
            if (act == null) {
                return;
            }

            Intent intent = new Intent();
            GetAllDevicesUnderGroupResult.DeviceInfoEntity entity = deviceAdapter.getData().get(position);
            intent.setClass(context, MonitorDeviceDetailsActivity.class);
            intent.putExtra("delete_permission", this.canDelete);
            intent.putExtra("deviceId", entity.getDeviceId());

            // Started from the host activity with request code 2, so the result reaches the host's
            // onActivityResult, which reloads the visible tab.
            act.startActWithIntentForResult(intent, 2);
        });
        deviceAdapter.setOnItemChildClickListener(this::onItemChildClick);
        searchEdit.addTextChangedListener(new SimpleTextWatcher() {
            @SuppressLint("SetTextI18n")
            @Override
            public void afterTextChanged(Editable s) {
                // The length is checked before trimming, so text made only of spaces still counts
                // as a search, for the empty string.
                if (s.length() > 0) {
                    indexBar.setVisibility(View.GONE);
                    deviceAdapter.search(s.toString().trim());
                } else {
                    // Clearing the box restores the full list and shows the bar again unless the
                    // list is read-only.
                    indexBar.setVisibility(readOnly ? View.GONE : View.VISIBLE);
                    deviceAdapter.cancelSearch();
                }
                countView.setText(deviceAdapter.getData().size() + getString(R.string.how_much_mac));
            }
        });
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        recyclerView = rootView.findViewById(R.id.rv);
        searchEdit = findViewById(R.id.et_search);
        indexBar = rootView.findViewById(R.id.sidebar);
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
    }

    @Override
    public int getLayoutId() {
        return R.layout.gf_fgm_monitor_device;
    }

    @Override
    protected void onLazyLoadData() {
        updateList();
    }

    @Override
    public void refreshDataIfNeeded(Object... args) {
        // Expects exactly three arguments: the indexer, readOnly and canDelete; any other count,
        // as sent when the server has no devices, clears the indexer and both flags.
        if (args != null && args.length == 3) {
            sectionIndexer = (SectionIndexer<GetAllDevicesUnderGroupResult.DeviceInfoEntity>) args[0];
            readOnly = (Boolean) args[1];
            canDelete = (Boolean) args[2];
        } else {
            sectionIndexer = null;
            readOnly = false;
            canDelete = false;
        }
        super.refreshDataIfNeeded(args);
    }
}
