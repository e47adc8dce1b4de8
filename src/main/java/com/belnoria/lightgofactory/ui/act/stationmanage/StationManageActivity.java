/*
 * Lists the user's main stations and lets the user pick one, open its details, add one or, as a
 * manager, swipe to delete one. initView binds the views and installs the swipe menu, initData
 * adds the footer, adapter and cache key and starts loading, and initEvent wires the clicks, so
 * the three must run in that order. Each station load also refetches the user's permission, which
 * decides whether swipe-delete and the add entry on the right of the title bar are available. The
 * list is served through a cache key, and a successful delete drops that cache entry.
 */
package com.belnoria.lightgofactory.ui.act.stationmanage;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import util.DensityUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belnoria.base.cache.DataCacheUtils;
import com.belnoria.lightgofactory.R;
import com.belnoria.lightgofactory.common.utils.ResourceUtil;
import com.belnoria.lightgofactory.common.utils.UserPrefs;
import com.belnoria.lightgofactory.data.api.entity.ExistFourGMainStationResult;
import com.belnoria.lightgofactory.data.api.entity.GetMainStationsResult;
import com.belnoria.lightgofactory.data.api.entity.UserPermissionEntity;
import com.belnoria.lightgofactory.ui.act.GBaseActivity;
import com.belnoria.lightgofactory.ui.widget.GSmartRefreshLayout;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import api.ApiClient;
import api.ApiRequest;

import observer.ApiObserver;

import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenu;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;

import java.util.List;

import me.zhouzhuo810.magpiex.ui.dialog.TwoBtnTextDialog;
import me.zhouzhuo810.magpiex.ui.widget.MarkView;
import me.zhouzhuo810.magpiex.ui.widget.TitleBar;
import me.zhouzhuo810.magpiex.utils.RxHelper;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import stationlist.MainStationAdapter;

/**
 * 主站管理
 */
public class StationManageActivity extends GBaseActivity {

    /**
     * Views are looked up in initView; the methods below dereference them without null checks.
     */
    private TitleBar titleBar;
    private GSmartRefreshLayout refreshLayout;
    private SwipeRecyclerView recyclerView;
    /**
     * When true, tapping a row returns that station to the caller instead of opening its details;
     * read from the "choose" intent extra.
     */
    private boolean chooseMode = false;
    private MainStationAdapter adapter;
    /**
     * Built in the constructor and handed to the recycler view in initView.
     */
    private final SwipeMenuCreator swipeMenuCreator;
    /**
     * Built in the constructor but reads adapter only at click time, after initData has created
     * it.
     */
    private final OnItemMenuClickListener menuItemClickListener;
    /**
     * One shared delete item, created by initDeleteMenu before the swipe menu creator can run, and
     * reused for every row.
     */
    private SwipeMenuItem deleteMenuItem;
    /**
     * Starts from the stored role and is overwritten whenever loadUserPermission succeeds.
     */
    private boolean isManager = UserPrefs.isManager();
    /**
     * Found inside the footer view, so it exists only after initData inflates that footer.
     */
    private RelativeLayout virtualityEntryLayout;
    private boolean fromFunction;
    private LinearLayout noDataLayout;
    /**
     * Key under which the station list is cached; loadStations reads through it and a successful
     * delete removes it.
     */
    private String cacheKey;

    public StationManageActivity() {
        swipeMenuCreator = this::onCreateSwipeMenu;
        menuItemClickListener = new OnItemMenuClickListener() {
            @Override
            public void onItemClick(com.yanzhenjie.recyclerview.SwipeMenuBridge menuBridge, int adapterPosition) {

                // 先关闭菜单
                menuBridge.closeMenu();

                // adapterPosition indexes the adapter's data list, so the station is resolved
                // before the dialog opens and the same object is passed on to deleteStation.
                GetMainStationsResult station = adapter.getData().get(adapterPosition);
                showTwoBtnTextDialog(getString(R.string.hint_text), String.format(getString(R.string.confirm_delete_station_hint), station.getStationName()), new TwoBtnTextDialog.OnTwoBtnClickListener() {
                    @Override
                    public void onLeftClick(TextView tvCancel) {

                    }

                    @Override
                    public void onRightClick(TextView tvConfirm) {
                        deleteStation(station);
                    }
                });
            }
        };
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_station_manage;
    }

    @Override
    public void initData() {

        //主站底部添加一个view
        View footerView = LayoutInflater.from(this).inflate(R.layout.rv_foot_station_manage_list, recyclerView, false);
        // The footer is inflated with recyclerView as parent but not attached; addFooterView
        // attaches it after scaling.
        DensityUtil.scaleView(footerView);
        virtualityEntryLayout = footerView.findViewById(R.id.rl_virtuality_station);
        recyclerView.addFooterView(footerView);

        fromFunction = getIntent().getBooleanExtra("isFromFunction", false);
        chooseMode = getIntent().getBooleanExtra("choose", false);
        // Starts with no data; loadStations fills the list once the request answers.
        adapter = new MainStationAdapter(null);
        recyclerView.setAdapter(adapter);
        updateRightEntry();
        // Must be set before loadStations, which passes it to the request.
        this.cacheKey = DataCacheUtils.generateCacheKey("getMainStations");
        loadStations(false);
        // Runs after fromFunction is read, because the response handler checks that flag.
        updateVirtualityEntry();
    }

    @Override
    public void initEvent() {
        refreshLayout.setOnRefreshListener(this::onRefresh);
        titleBar.setOnTitleClickListener(new TitleBar.OnTitleClickListener() {
            @Override
            public void onTitleClick(TextView tvTitle) {

            }

            @Override
            public void onLeftClick(ImageView ivLeft, MarkView markView, TextView tvLeft) {
                closeAct();
            }

            @Override
            public void onRightClick(ImageView ivRight, MarkView markView, TextView tvRight) {
                // Request code 1 here is the one onActivityResult checks to reload the list.
                Intent intent = new Intent(mContext, AddMainStationActivity.class);
                startActWithIntentForResult(intent, 1);
            }
        });

        adapter.setOnItemClickListener(this::onItemClick);

        // virtualityEntryLayout is only non-null because initData inflated the footer first.
        virtualityEntryLayout.setOnClickListener(v -> {
            startActWithIntent(new Intent(this, VirtualityMainStationDetailsActivity.class));
        });
    }

    @Override
    public void initView(Bundle bundle) {
        titleBar = findViewById(R.id.titleBar);
        refreshLayout = findViewById(R.id.refresh);
        recyclerView = findViewById(R.id.rv);
        noDataLayout = findViewById(R.id.ll_no_data);
        // Creates deleteMenuItem before the swipe menu creator is installed, because that creator
        // adds this item.
        initDeleteMenu();

        // Uses the cached role for now; loadUserPermission can later switch swipe-delete on or
        // off.
        recyclerView.setSwipeItemMenuEnabled(isManager);
        recyclerView.setSwipeMenuCreator(swipeMenuCreator);

        // 菜单点击监听：
        recyclerView.setOnItemMenuClickListener(menuItemClickListener);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
    }

    /**
     * 初始化删除菜单项
     */
    private void initDeleteMenu() {
        // Scaled pixel sizes: 156 for the item width and 37, which is used as the text size, while
        // the item height fills the row.
        int width = DensityUtil.scale(156);
        int height = DensityUtil.scale(37);
        deleteMenuItem = new SwipeMenuItem(this).setBackground(R.color.bg_color_red).setText(getString(R.string.delete)).setTextSize(height).setTextColor(ResourceUtil.getColor(R.color.text_color_white)).setWidth(width).setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * 删除主站
     */
    private void deleteStation(GetMainStationsResult station) {
        ApiClient.getApi().deleteMainStation(station.getStationId())
                .compose(RxHelper.io_main())
                .subscribe(new ApiObserver<Object>(this, getString(R.string.delete_failed)) {
                    @Override
                    public void dispose(int state, Object data) {
                        // Returns before touching the list when state is below 1.
                        super.dispose(state, data);
                        if (state < 1) {
                            return;
                        }
                        // Removes by object rather than by position, so it still finds the station
                        // if the list moved while the request was running.
                        adapter.getData().remove(station);
                        adapter.notifyDataSetChanged();
                        // Dropping the cached list keeps the next cached read from bringing the
                        // deleted station back.
                        DataCacheUtils.remove(cacheKey);
                    }
                }.setLoadingView(getString(R.string.delete_now)));
    }

    /**
     * 加载用户权限
     */
    private void loadUserPermission() {
        ApiClient.getApi().getUserPermission(UserPrefs.getUserId())
                .compose(RxHelper.io_main())
                .subscribe(new ApiObserver<UserPermissionEntity>(this) {
                    @SuppressLint("NotifyDataSetChanged")
                    @Override
                    public void dispose(int state, UserPermissionEntity data) {
                        super.dispose(state, data);
                        if (state < 1) {
                            return;

                        }
                        if (data != null) {
                            UserPrefs.setUserRole(data.getUserRole());
                            // Swipe-delete, the isManager field and the title bar's right entry
                            // are updated together so they always agree with the server's answer.
                            recyclerView.setSwipeItemMenuEnabled(data.isManager());
                            isManager = data.isManager();
                            updateRightEntry();
                        }
                    }
                });
    }

    /**
     * 更新右侧入口(管理员与非管理员的控制)
     */
    private void updateRightEntry() {
        if (isManager) {
            titleBar.getLlRight().setVisibility(View.VISIBLE);
        } else {
            titleBar.getLlRight().setVisibility(View.GONE);
        }
    }

    /**
     * 更新虚拟主站入口
     */
    private void updateVirtualityEntry() {
        // The entry is shown only when the server reports isFourG and the screen was opened with
        // isFromFunction true; a null result or either flag false hides it.
        ApiClient.getApi().existFourGMainStation()
                .compose(RxHelper.io_main())
                .subscribe(new ApiObserver<ExistFourGMainStationResult>(this, getString(R.string.response_error)) {
                    @Override
                    public void dispose(int state, ExistFourGMainStationResult data) {
                        super.dispose(state, data);
                        if (state < 1) {
                            return;
                        }
                        boolean showVirtualityEntry = data != null && data.isFourG();
                        if (showVirtualityEntry && fromFunction) {
                            virtualityEntryLayout.setVisibility(View.VISIBLE);
                        } else {
                            virtualityEntryLayout.setVisibility(View.GONE);
                        }
                    }
                });
    }

    private void onRefresh(RefreshLayout refreshLayout) {
        // Reloads with force false, like every call to loadStations here.
        loadStations(false);
    }

    private void onItemClick(BaseQuickAdapter baseAdapter, View view, int position) {
        // Guards against a position of -1 before indexing the data list.
        if (position == -1) {
            return;
        }
        GetMainStationsResult s = adapter.getData().get(position);
        Intent intent = new Intent();
        // In choose mode the id, code and name go back with RESULT_OK and the screen closes
        // without opening the detail screen.
        if (chooseMode) {
            intent.putExtra("stationId", s.getStationId());
            intent.putExtra("stationCode", s.getStationCode());
            intent.putExtra("stationName", s.getStationName());
            setResult(RESULT_OK, intent);
            closeAct();
            return;
        }
        intent.putExtra("stationCode", s.getStationId());
        intent.setClass(mContext, MainStationDetailActivity.class);
        startActWithIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for request code 1, the add-station screen, with RESULT_OK trigger a
        // reload.
        if (RESULT_OK == resultCode && requestCode == 1) {
            loadStations(false);
        }

    }

    private void onCreateSwipeMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
        // The creator can run more than once for the same menu; the size check keeps the delete
        // item from being added twice.
        if (rightMenu.getMenuItems().size() == 0) {
            rightMenu.addMenuItem(deleteMenuItem);
        }
    }

    private void loadStations(boolean force) {
        // Each station load also refreshes the user's permission, so a pull-to-refresh picks up
        // role changes.
        loadUserPermission();
        ApiRequest.of(ApiClient.getApi().getMainStations())
                .cacheKey(this.cacheKey)
                .requestStrategy(force ? 2 : 0)
                .subscribe(new ApiObserver<List<GetMainStationsResult>>(this, getString(R.string.response_error)) {
                    @Override
                    public void dispose(int state, List<GetMainStationsResult> stations) {
                        super.dispose(state, stations);
                        if (state < 1) {
                            return;
                        }
                        // setList runs before the empty check, so a null or empty answer clears
                        // the old rows and the no-data layout is shown instead.
                        adapter.setList(stations);
                        if (stations == null || stations.size() == 0) {
                            noDataLayout.setVisibility(View.VISIBLE);
                        } else {
                            noDataLayout.setVisibility(View.GONE);
                        }
                    }
                }.setLoadingView(refreshLayout));
    }
}
