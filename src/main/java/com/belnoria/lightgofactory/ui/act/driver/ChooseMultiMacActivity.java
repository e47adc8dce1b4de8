/*
 * Lets the user pick several devices and return them to the caller. The incoming "selected_device"
 * list is shown as a horizontal row of removable tags. The full device list is fetched from
 * getDropdownItems("4") and shown in a vertical list with a letter index bar and a search box that
 * filters it. Tapping a device appends it to the selected list unless an entry with the same item
 * id is already there. The right title button hands the list back under the same extra key with
 * RESULT_OK.
 */
package com.belnoria.lightgofactory.ui.act.driver;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import me.zhouzhuo810.magpiex.utils.RxHelper;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belnoria.indexbar.IndexBar;
import com.belnoria.indexbar.SectionIndexer;
import com.belnoria.lightgofactory.R;
import com.belnoria.lightgofactory.common.utils.ResourceUtil;
import com.belnoria.lightgofactory.data.api.entity.DropdownItemEntity;
import com.belnoria.lightgofactory.ui.act.GBaseActivity;
import com.belnoria.lightgofactory.ui.listener.SimpleTextWatcher;
import com.belnoria.lightgofactory.ui.widget.ExtendEditText;
import com.belnoria.lightgofactory.ui.widget.GSmartRefreshLayout;

import api.ApiClient;

import observer.ApiObserver;

import java.util.ArrayList;
import java.util.List;

import me.zhouzhuo810.magpiex.ui.widget.MarkView;
import me.zhouzhuo810.magpiex.ui.widget.TitleBar;


import adapter.MacAdapter;
import adapter.TagAdapter;

/**
 * 选择多台设备
 *
 */
@Deprecated
public class ChooseMultiMacActivity extends GBaseActivity {
    private TitleBar titleBar;
    private RecyclerView tagRecyclerView;
    private ExtendEditText searchEditText;
    private GSmartRefreshLayout refreshLayout;
    private RecyclerView macRecyclerView;
    private IndexBar indexBar;

    /**
     * Backs the tag row and may be null when the caller passed no list. It is changed in place and
     * followed by notify calls to tagAdapter, except on the first add after a null start.
     */
    private ArrayList<DropdownItemEntity> selectedDevices;

    private TagAdapter tagAdapter;

    private MacAdapter macAdapter;

    /**
     * Unfiltered result of the last successful load, kept so each search starts from the full set
     * rather than from the already filtered list.
     */
    private List<DropdownItemEntity> allDevices;

    @Override
    public int getLayoutId() {
        return R.layout.activity_choose_multi_mac;
    }

    @Override
    public void initView(final Bundle savedInstanceState) {
        titleBar = findViewById(R.id.title_bar);
        tagRecyclerView = findViewById(R.id.rv_tag);
        searchEditText = findViewById(R.id.et_search);
        refreshLayout = findViewById(R.id.refresh);
        macRecyclerView = findViewById(R.id.rv_mac);
        indexBar = findViewById(R.id.sidebar);

        tagRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        macRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    public void initEvent() {
        titleBar.setOnTitleClickListener(new TitleBar.OnTitleClickListener() {
            @Override
            public void onTitleClick(TextView centerCustomView) {

            }

            @Override
            public void onLeftClick(ImageView leftIconIv, MarkView leftIconTv, TextView leftTitleTv) {
                closeAct();
            }

            @Override
            public void onRightClick(ImageView rightIconIv, MarkView rightIconTv, TextView rightTitleTv) {
                // Returns whatever the list holds, which is null if nothing was passed in and
                // nothing was picked.
                Intent intent = new Intent();
                intent.putParcelableArrayListExtra("selected_device", selectedDevices);
                setResult(RESULT_OK, intent);
                closeAct();
            }
        });
        refreshLayout.setOnRefreshListener(this::onRefresh);
        searchEditText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                // Any non-empty text filters from allDevices, while clearing the box restores the
                // full list instead of filtering by an empty string.
                if (editable.length() > 0) {
                    macAdapter.filter(allDevices, editable.toString());
                } else {
                    macAdapter.resetFilter(allDevices);
                }
            }
        });
        // tagAdapter and macAdapter are created in initData, so these registrations need initData
        // to have run before this method.
        tagAdapter.setOnItemChildClickListener((adapter, view, position) -> onTagChildClick(adapter, view, position));
        macAdapter.setOnItemClickListener((adapter, view, position) -> onMacItemClick(adapter, view, position));
        macAdapter.setOnSectionsChangedListener(indexer -> onSectionsChanged(indexer));
        indexBar.setOnLetterChosenListener((letter, position) -> onLetterChosen(letter, position));
    }




    @Override
    public void initData() {
        selectedDevices = getIntent().getParcelableArrayListExtra("selected_device");
        tagAdapter = new TagAdapter(R.layout.rv_item_tag_cloud_editable, selectedDevices);
        tagRecyclerView.setAdapter(tagAdapter);

        macAdapter = new MacAdapter(null);
        // Shown while macAdapter has no items, which stays the case when the load fails or returns
        // an error code.
        macAdapter.setEmptyView(ResourceUtil.createEmptyView(context, Gravity.CENTER));
        macRecyclerView.setAdapter(macAdapter);
        loadDevices();
    }

    private void showDevices(List<DropdownItemEntity> devices) {
        allDevices = devices;
        macAdapter.setList(devices);
    }

    private void loadDevices() {
        ApiClient.getApi().getDropdownItems("4").compose(RxHelper.io_main())
                .subscribe(new ApiObserver<List<DropdownItemEntity>>(this, getString(R.string.response_error)) {
                    @Override
                    public void dispose(int serviceCode, List<DropdownItemEntity> data) {
                        // A service code below 1 leaves the list as it was, so the empty view
                        // stays visible after a failed first load.
                        if (serviceCode < 1) {
                            return;
                        }
                        showDevices(data);
                    }
                }.setLoadingView(getString(R.string.please_wait)));
    }

    private boolean isSelected(String deviceId) {
        // A null id never counts as selected, so an item with a null id is appended again on each
        // tap.
        if (deviceId == null) {
            return false;
        }
        if (selectedDevices != null) {
            for (DropdownItemEntity entity : selectedDevices) {
                if (entity.getItemId() != null && entity.getItemId().equals(deviceId)) {
                    return true;
                }
            }
        }
        return false;
    }

    private void onRefresh(RefreshLayout refreshLayout) {
        // Only ends the pull animation; the device list is not reloaded.
        this.refreshLayout.finishRefresh();
    }

    private void onTagChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (view.getId() == R.id.iv_clear) {
            // position indexes selectedDevices directly, because the tag row displays that list.
            selectedDevices.remove(position);
            tagAdapter.notifyItemRemoved(position);
        }
    }

    private void onMacItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Reads the adapter's current, possibly filtered data, because position refers to what is
        // on screen and not to allDevices.
        List<DropdownItemEntity> sources = macAdapter.getData();
        DropdownItemEntity item = sources.get(position);
        // Items already selected are ignored. Otherwise the item is appended and the tag row is
        // scrolled so the new last tag sits at the start edge.
        if (!isSelected(item.getItemId())) {
            // With no list yet, a new one is created and handed over with setList, since there is
            // nothing to insert into. Later adds insert at the end, so a third pick is announced
            // at index 2.
            if (selectedDevices == null) {
                selectedDevices = new ArrayList<>();
                selectedDevices.add(item);
                tagAdapter.setList(selectedDevices);
            } else {
                selectedDevices.add(item);
                tagAdapter.notifyItemInserted(selectedDevices.size() - 1);
            }
            ((LinearLayoutManager) tagRecyclerView.getLayoutManager()).scrollToPositionWithOffset(selectedDevices.size() - 1, 0);
        }
    }

    private void onSectionsChanged(SectionIndexer sectionIndexer) {
        // Keeps the index bar letters in step with the sections macAdapter reports.
        indexBar.setLetters(sectionIndexer.getSections());
    }

    private void onLetterChosen(String letter, int position) {
        int scrollToPosition = macAdapter.findPositionBySection(letter);
        // findPositionBySection yields -1 when the letter has no section, and in that case the
        // list does not scroll.
        if (scrollToPosition > -1) {
            ((LinearLayoutManager) macRecyclerView.getLayoutManager()).scrollToPositionWithOffset(scrollToPosition, 0);
        }
    }
}
