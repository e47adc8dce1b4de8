/*
 * Loads one utilization report from the API and shows it in a scrollable table. initView binds the
 * views and configures the table with its cell drawer and cell factory, and initData then starts
 * the request, so the table must be set up before any data arrives. On a response the report is
 * stored, and an empty result hides the table and shows a toast. Otherwise the same report goes to
 * both the drawer and the factory, and the table is resized to match it.
 */
package com.belnoria.lightgofactory.ui.act.stationmanage;

import android.os.Bundle;
import android.view.View;

import util.DensityUtil;

import com.belnoria.base.widget.toast.XToastUtil;
import com.belnoria.lightgofactory.R;
import com.belnoria.lightgofactory.data.api.entity.UseRateReportFormData;
import com.belnoria.lightgofactory.ui.act.GBaseActivity;
import com.belnoria.lightgofactory.ui.widget.GMaterialHeader;
import com.belnoria.lightgofactory.ui.widget.GSmartRefreshLayout;
import com.belnoria.lightgofactory.ui.widget.table.MyCellFactory;
import com.belnoria.lightgofactory.ui.widget.table.MyTextCellDraw;
import com.belnoria.table.Table;

import api.ApiClient;

import observer.ApiObserver;

import com.belnoria.table.Cell;

import me.zhouzhuo810.magpiex.ui.widget.TitleBar;
import me.zhouzhuo810.magpiex.utils.RxHelper;

import com.belnoria.table.TableConfig;

/**
 * 虚拟主站利用率报表详情
 */
public class VirtualityMainStationDetailsActivity extends GBaseActivity {

    private MyCellFactory cellFactory;
    private MyTextCellDraw cellDraw;
    /**
     * Holds the last report returned by loadReportData, including an empty one.
     */
    private UseRateReportFormData reportData;
    private TitleBar titleBar;
    private Table<Cell> table;

    @Override
    public int getLayoutId() {
        return R.layout.activity_virtuality_main_station_details;
    }

    @Override
    public void initData() {
        loadReportData();
    }

    @Override
    public void initEvent() {
        titleBar.getLlLeft().setOnClickListener(view -> closeAct());
    }

    /**
     * Only titleBar and table are kept in fields; the refresh layout and header are looked up and
     * then left unused.
     */
    private void bindViews() {
        titleBar = findViewById(R.id.title_bar);
        GSmartRefreshLayout refreshLayout = findViewById(R.id.refreshLayout);
        GMaterialHeader refreshHeader = findViewById(R.id.refresh_header);
        table = findViewById(R.id.table);
    }

    @Override
    public void initView(Bundle bundle) {
        bindViews();
        setupTable();
    }

    /**
     * 填充表格数据
     *
     * @param data 数据
     */
    private void fillTable(UseRateReportFormData data) {
        // cellDraw 配置数据
        cellDraw.setTableDataEntity(data);
        // cellFactory 配置数据
        cellFactory.setTableDataEntity(data);
        // Both counts stay 0 when data or the matching list is null, which gives the table an
        // empty grid.
        int rowCount = 0;
        int colCount = 0;
        if (data != null && data.getReportData() != null) {
            // One extra row for the title row; for example, 5 report entries give 6 rows.
            rowCount = data.getReportData().size() + 1;
        }
        if (data != null && data.getReportCate() != null) {
            // One column per report category; no extra column is added.
            colCount = data.getReportCate().size();
        }
        // 设置表格行列数量,包括 标题
        table.getTableData().setNewData(rowCount, colCount);
    }

    private void setupTable() {
        // fillTable dereferences cellDraw and cellFactory, so they must be created here before any
        // report is loaded.
        cellDraw = new MyTextCellDraw();
        table.setCellDraw(cellDraw);
        cellFactory = new MyCellFactory();
        table.setCellFactory(cellFactory);
        TableConfig config = table.getTableConfig();
        // 行列起始坐标
        config.setStartIndex(0, 0);
        // 冻结行列的数量
        config.setFreezeCount(0, 2);
        // 显示行列表头
        boolean vis = true;
        config.setShowRowHeader(vis);
        config.setShowColumnHeader(vis);
        config.setCornerMode(0);
        config.setColumnSortMode(2);
        config.setRowSortMode(2);
        config.setMenuMode(0);
        // 设置表格的列宽和行高
        config.setColumnWidth(DensityUtil.scale(100));
        config.setRowHeight(DensityUtil.scale(150));
        config.setSelectable(false);
    }

    /**
     * 加载利用率报表数据
     */
    private void loadReportData() {
        ApiClient.getApi()
                .getUseRateReport()
                .compose(RxHelper.io_main())
                .subscribe(new ApiObserver<UseRateReportFormData>(this, getString(R.string.response_error)) {
                    @Override
                    public void dispose(int state, UseRateReportFormData reportData) {
                        if (state < 1) {
                            return;
                        }
                        // The report is stored before the checks, so reportData can hold a null or
                        // empty result.
                        VirtualityMainStationDetailsActivity.this.reportData = reportData;
                        // A null report, null categories or zero categories all count as no data:
                        // a toast is shown and the table is hidden.
                        if (VirtualityMainStationDetailsActivity.this.reportData == null || VirtualityMainStationDetailsActivity.this.reportData.getReportCate() == null ||
                                VirtualityMainStationDetailsActivity.this.reportData.getReportCate().size() == 0) {
                            XToastUtil.showNormalToast(getString(R.string.no_data_text));
                            table.setVisibility(View.GONE);
                            return;
                        }
                        // Shows the table again, since an earlier empty response may have hidden
                        // it.
                        table.setVisibility(View.VISIBLE);
                        // 更新表格
                        fillTable(VirtualityMainStationDetailsActivity.this.reportData);
                    }
                });
    }
}
