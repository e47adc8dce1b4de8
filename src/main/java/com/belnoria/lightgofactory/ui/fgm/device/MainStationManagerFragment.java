/*
 * Lists main stations and manages up to two footers under the list: a 4G entry that opens
 * FourGStationListActivity and an add-station entry that starts a QR scan. Which footers show
 * depends on isFourG, fetched once in initData, and on isAdmin, fetched alongside the station list
 * on lazy load. loadStations rearranges the footers on each successful load, and loadUserRole adds
 * the add-station footer once admin status is known. A successful scan, parsed by ScanParseUtils
 * in mode 2, or a RESULT_OK from the detail screen reloads the list, and station taps and the 4G
 * entry react only for admins.
 */
package com.belnoria.lightgofactory.ui.fgm.device;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import util.DensityUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.huawei.hms.ml.scan.HmsScanBase;
import com.belnoria.lightgofactory.R;
import com.belnoria.lightgofactory.common.utils.UserPrefs;
import com.belnoria.lightgofactory.common.utils.scan.ScanParseUtils;
import com.belnoria.lightgofactory.common.utils.scan.ScanHelper;
import com.belnoria.lightgofactory.data.api.entity.IsFourGEntity;
import com.belnoria.lightgofactory.data.api.entity.MainStationEntity;
import com.belnoria.lightgofactory.data.api.entity.UserPermissionEntity;
import com.belnoria.lightgofactory.ui.act.device.FourGStationListActivity;
import com.belnoria.lightgofactory.ui.act.device.MainStationDetailActivity;
import com.belnoria.lightgofactory.ui.fgm.GBaseFragment;
import com.belnoria.lightgofactory.ui.widget.GSmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import api.ApiClient;

import observer.ApiObserver;

import java.util.List;

import me.zhouzhuo810.magpiex.utils.RxHelper;

import adapter.MainStationAdapter;

import scan.ScanOptionsBuilder;
import scan.ScanResult;

/**
 * 主机管理列表
 */
public class MainStationManagerFragment extends GBaseFragment {

    private MainStationAdapter stationAdapter;

    //是否具有4g站点，默认不具备
    private boolean isFourG = false;
    private SwipeRecyclerView recyclerView;
    private LinearLayout addStationLayout;
    private View fourGFooterView;
    private View addStationFooterView;
    private LinearLayout fourGLayout;
    private GSmartRefreshLayout refreshLayout;
    /**
     * Stays false until loadUserRole succeeds; it gates station taps, the 4G entry and the
     * add-station footer.
     */
    private boolean isAdmin = false;

    private void parseScanResult(ScanResult scanResult) {
        // onScanFinished receives whether parsing succeeded and reloads only on success.
        ScanParseUtils.scanWithMode(this, 2, scanResult, this::onScanFinished);
    }

    public static MainStationManagerFragment newInstance() {

        return new MainStationManagerFragment();
    }

    private void startScan() {
        // Opens a QR-only scan titled for adding a main station, and the result goes to
        // parseScanResult.
        ScanHelper.startScan(context, ScanOptionsBuilder.create()
                        .setTitle(getString(R.string.add_main_station))
                        .setHint(getString(R.string.scan_abox))
                        .setScanType(HmsScanBase.QRCODE_SCAN_TYPE),
                this::parseScanResult);
    }

    private void loadStations(boolean showLoading) {
        ApiClient.getApi().getStationList().compose(RxHelper.io_main())
                .subscribe(new ApiObserver<List<MainStationEntity>>(MainStationManagerFragment.this,
                        getString(R.string.response_error)) {
                    @Override
                    public void dispose(int status, List<MainStationEntity> result) {

                        if (status < 1) {
                            return;
                        }

                        // Footers are adjusted before the new data is set. Admins aim for [4G,
                        // add] when isFourG is true and [add] otherwise; non-admins aim for [4G]
                        // or none. Cases not matched below leave the footers as they are.
                        if (isAdmin) {
                            // With one footer present, the add footer is detached and re-appended
                            // after the 4G footer so the order stays 4G then add. Example: [add]
                            // becomes [], then [4G], then [4G, add], while a [4G] left by a
                            // non-admin load just gains add.
                            if (isFourG && recyclerView.getFooterCount() == 1) {
                                // A footer in the list is a child of it (SwipeRecyclerView has no
                                // query for its footers).
                                if (addStationFooterView.getParent() == recyclerView) {
                                    recyclerView.removeFooterView(addStationFooterView);
                                }

                                if (fourGFooterView.getParent() != recyclerView) {
                                    recyclerView.addFooterView(fourGFooterView);
                                }

                                recyclerView.addFooterView(addStationFooterView);

                            } else if (!isFourG && recyclerView.getFooterCount() == 2) {
                                // With two footers and no 4G, only the 4G footer is dropped,
                                // leaving the add footer.
                                recyclerView.removeFooterView(fourGFooterView);
                            } else if (isFourG && recyclerView.getFooterCount() == 0) {
                                recyclerView.addFooterView(fourGFooterView);
                                recyclerView.addFooterView(addStationFooterView);
                            } else if (!isFourG && (recyclerView.getFooterCount() == 0)) {
                                recyclerView.addFooterView(addStationFooterView);
                            }

                        } else {

                            // For a non-admin, both footers go when 4G is off, and only the 4G
                            // footer is added to an empty footer set when 4G is on.
                            if (!isFourG && recyclerView.getFooterCount() == 2) {
                                recyclerView.removeFooterView(addStationFooterView);
                                recyclerView.removeFooterView(fourGFooterView);
                            } else if (isFourG && recyclerView.getFooterCount() == 0) {
                                recyclerView.addFooterView(fourGFooterView);
                            }
                        }

                        stationAdapter.setList(result);
                    }
                }.setLoadingView(showLoading ? getString(R.string.please_wait) : refreshLayout));
    }


    /**
     * On failure the flag keeps its value, and a null result resets it to false. The flag is read
     * only by later loadStations calls; this method does not touch the footers itself.
     */
    private void loadFourGStatus() {
        ApiClient.getApi().getIsFourG().compose(RxHelper.io_main())
                .subscribe(new ApiObserver<IsFourGEntity>(MainStationManagerFragment.this,
                        getString(R.string.response_error)) {
                    @Override
                    public void dispose(int status, IsFourGEntity result) {
                        if (status < 1) {
                            return;
                        }
                        if (result != null) {
                            isFourG = "1".equals(result.getIsFourG());
                        } else {
                            isFourG = false;
                        }

                    }
                });

    }

    private void onAddStationClick(View v) {
        startScan();
    }

    /**
     * Taps by a non-admin are ignored; an admin opens the station's detail with request code 1,
     * which onActivityResult answers.
     */
    private void onStationClick(BaseQuickAdapter adapter, View v, int position) {
      if (isAdmin){
          MainStationEntity itemData = stationAdapter.getData().get(position);
          Intent intent = new Intent(context, MainStationDetailActivity.class);
          intent.putExtra("station_id", itemData.getStationId());
          startActWithIntentForResult(intent, 1);
      }

    }

    private void onFourGClick(View view) {
        if (isAdmin) {
            startAct(FourGStationListActivity.class);
        }
    }

    private void onRefresh(RefreshLayout refreshLayout) {
        loadStations(false);
    }

    /**
     * A false result leaves the list unchanged.
     */
    private void onScanFinished(boolean isSuccess) {
        if (isSuccess) {
            loadStations(true);
        }


    }

    /**
     * Keeps the add footer attached exactly when isAdmin is true, checking its parent so it is
     * neither added twice nor removed when absent. It is appended at the end, so with the 4G
     * footer present the order is 4G then add.
     */
    public void updateAddStationFooter() {
        if (addStationFooterView.getParent() == recyclerView && !isAdmin) {
            recyclerView.removeFooterView(addStationFooterView);
        } else if (addStationFooterView.getParent() != recyclerView && isAdmin) {
            recyclerView.addFooterView(addStationFooterView);
        }

    }

    @SuppressLint("InflateParams")
    @Override
    public void initData() {
        // Started here, ahead of the first loadStations in onLazyLoadData.
        loadFourGStatus();

        stationAdapter = new MainStationAdapter(null);

        recyclerView.setAdapter(stationAdapter);


    }

    @Override
    public void initEvent() {
        // These listeners sit on views inside the footers, which are created once in initView and
        // reused, so they keep working after the footers are removed and re-added.
        addStationLayout.setOnClickListener(this::onAddStationClick);
        stationAdapter.setOnItemClickListener(this::onStationClick);
        fourGLayout.setOnClickListener(this::onFourGClick);
        refreshLayout.setOnRefreshListener(this::onRefresh);

    }

    @SuppressLint("InflateParams")
    @Override
    public void initView(Bundle savedInstanceState) {
        refreshLayout = (GSmartRefreshLayout) findViewById(R.id.refresh);
        recyclerView = (SwipeRecyclerView) findViewById(R.id.rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // Inflated with no parent, which the lint suppression covers, and attached later as
        // footers. Reusing these same instances is what lets getParent tell whether each footer is
        // currently shown.
        fourGFooterView = LayoutInflater.from(context).inflate(R.layout.rv_item_4g_footer, null);
        fourGLayout = (LinearLayout) fourGFooterView.findViewById(R.id.ll_4g);
        DensityUtil.setFullWidth(fourGFooterView);
        addStationFooterView = LayoutInflater.from(context).inflate(R.layout.rv_item_add_group_footer, null);
        addStationLayout = (LinearLayout) addStationFooterView.findViewById(R.id.ll_add_group);
        DensityUtil.setFullWidth(addStationFooterView);
        ((TextView) addStationFooterView.findViewById(R.id.tv_desc)).setText(getString(R.string.add_main_station));

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                // Reloads with the waiting message after the detail screen returns RESULT_OK; any
                // other result keeps the list.
                loadStations(true);
            }
        }
    }

    @Override
    public void onLazyLoadData() {
        // Returns early when initData has not yet created the adapter; otherwise the station list
        // and the role are requested together.
        if (stationAdapter == null) {
            return;
        }
        loadStations(true);
        loadUserRole();
    }

    public void loadUserRole() {
        ApiClient.getApi().getUserPermission(UserPrefs.getKey()).compose(RxHelper.io_main())
                .subscribe(new ApiObserver<UserPermissionEntity>(MainStationManagerFragment.this,
                        getString(R.string.response_error)) {
                    @Override
                    public void dispose(int status, UserPermissionEntity result) {
                        if (status < 1) {
                            return;
                        }
                        // Roles "1" and "2" count as admin. A null result counts as non-admin.
                        isAdmin = result != null && ("1".equals(result.getUserRole()) || "2".equals(result.getUserRole()));
                        // Only the admin case updates the footer here; a non-admin result leaves
                        // the existing footers to the next loadStations.
                        if (isAdmin) {
                            updateAddStationFooter();
                        }

                    }
                });
    }

    @Override
    public int getLayoutId() {

        return R.layout.fgm_main_station_manager;
    }
}
