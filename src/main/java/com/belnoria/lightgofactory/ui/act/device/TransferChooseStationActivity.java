/*
 * Lists the user's master stations so several can be picked and handed on for transfer, either to
 * a typed-in user or through a note and then a QR code screen. initView finds the views, initData
 * builds the adapter and makes the first load, and initEvent wires the taps, so initData relies on
 * initView having run first. The string in stationIds sets which stations are pre-selected on each
 * load. Once a share button is tapped, it also holds the chosen ids sent onward, so a reload after
 * returning keeps the last choice ticked. Replies from the next screens trigger a reload and are
 * passed back with RESULT_OK.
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
import com.belnoria.lightgofactory.data.api.entity.MasterStationEntity;
import com.belnoria.lightgofactory.ui.act.GBaseActivity;
import com.belnoria.lightgofactory.ui.widget.GSmartRefreshLayout;

import api.ApiClient;

import java.util.List;

import me.zhouzhuo810.magpiex.ui.widget.MarkView;
import me.zhouzhuo810.magpiex.ui.widget.TitleBar;
import me.zhouzhuo810.magpiex.utils.RxHelper;

import observer.ApiObserver;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import adapter.StationAdapter;

public class TransferChooseStationActivity extends GBaseActivity {
    private TitleBar titleBar;
    private GSmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private StationAdapter adapter;
    private TextView noDataView;
    private TextView qrCodeShareView;
    private TextView userShareView;
    /**
     * Starts as the 'stationId' extra and is later overwritten by adapter.getChosenIds();
     * showStations splits it on commas, so "12,15" pre-selects the stations whose main station id
     * is 12 or 15.
     */
    private String stationIds;
    /**
     * Tracks the last action of the title bar's right button, not the actual checkboxes; it starts
     * true, so the first tap runs unselectAll whatever was pre-selected.
     */
    private boolean allChosen;

    @Override
    public void initData() {
        stationIds = getIntent().getStringExtra("stationId");
        allChosen = true;
        adapter = new StationAdapter(this, null);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        loadStations(true);
    }

    @Override
    public void initEvent() {
        titleBar.setOnTitleClickListener(new TitleBar.OnTitleClickListener() {
            @Override
            public void onTitleClick(TextView rightTextView) {

            }

            @Override
            public void onLeftClick(ImageView rightImageView, MarkView rightImageMarkView, TextView rightTextMarkView) {
                closeAct();
            }

            @Override
            public void onRightClick(ImageView rightImageView, MarkView rightImageMarkView, TextView rightTextMarkView) {
                // Alternates between unselectAll and selectAll, updating the right text label to
                // match each time.
                if (allChosen) {
                    rightTextMarkView.setText(getString(R.string.chosen_none));
                    adapter.unselectAll();
                    allChosen = false;
                } else {
                    rightTextMarkView.setText(getString(R.string.chosen_all));
                    adapter.selectAll();
                    allChosen = true;
                }
            }
        });

        refreshLayout.setOnRefreshListener(this::onRefresh);

        adapter.setOnItemClickListener(this::toggleStationChoose);

        qrCodeShareView.setOnClickListener(view -> {
            gotoTransferNote();
        });
        userShareView.setOnClickListener(view -> {
            gotoUserTransferStation();
        });
    }

    /**
     * Fetches the station list and hands it to showStations; a retCode below 1 leaves the current
     * list untouched. With showLoading true the wait message is passed as the loading view, with
     * false the refresh layout is passed instead.
     */
    private void loadStations(boolean showLoading) {
        ApiClient.getApi().getMasterStations().compose(RxHelper.io_main()).subscribe(new ApiObserver<List<MasterStationEntity>>(this,
                getString(R.string.response_error)) {

            @Override
            public void dispose(int retCode, List<MasterStationEntity> data) {
                if (retCode < 1) {
                    return;
                }
                showStations(data);
            }
        }.setLoadingView(showLoading ? getString(R.string.please_wait) : refreshLayout));
    }

    private void onRefresh(RefreshLayout refreshLayout) {
        loadStations(false);
    }

    /**
     * Flips the choose flag of the tapped entry in place and redraws only that row; when the
     * adapter has no list nothing is flipped, but the row is still notified.
     */
    private void toggleStationChoose(View view, int position) {
        List<MasterStationEntity> list = adapter.getData();
        MasterStationEntity data = null;
        if (list != null) {
            data = list.get(position);
            data.setChoose(!data.isChoose());
        }

        adapter.notifyItemChanged(position);
    }

    private void gotoTransferNote() {
        // Reads the chosen ids fresh from the adapter and keeps them in stationIds, so a later
        // reload pre-selects the same stations; an empty result stops here with a toast.
        stationIds = adapter.getChosenIds();
        if (TextUtils.isEmpty(stationIds)) {
            XToastUtil.showNormalToast(getString(R.string.please_choose_transfer_station));
            return;
        }
        Intent intent = new Intent(TransferChooseStationActivity.this, TransferNoteActivity.class);
        intent.putExtra("transfer_device_or_station_id", stationIds);
        startActWithIntentForResult(intent, 3);
    }
    private void gotoUserTransferStation() {
        stationIds = adapter.getChosenIds();
        if (TextUtils.isEmpty(stationIds)) {
            XToastUtil.showNormalToast(getString(R.string.please_choose_transfer_station));
            return;
        }
        Intent intent = new Intent(TransferChooseStationActivity.this, UserTransferStationActivity.class);
        intent.putExtra("stationId", stationIds);
        startActWithIntentForResult(intent, 1);
    }
    /**
     * A null list skips pre-selection but still reaches updateAll and the no-data check. Entries
     * with an empty main station id are skipped, and the inner loop stops at the first matching
     * id. Pre-selection only sets choose to true and clears no flag.
     */
    private void showStations(List<MasterStationEntity> tStationList) {
        if (tStationList != null) {
            String[] split = null;

            if (!TextUtils.isEmpty(stationIds)) {
                split = stationIds.split(",");
            }

            // Pre-select stations whose ids were passed in
            if (split != null && split.length > 0) {
                for (MasterStationEntity stationEntity : tStationList) {
                    if (TextUtils.isEmpty(stationEntity.getMainStationId())) {
                        continue;
                    }

                    for (String id : split) {
                        if (stationEntity.getMainStationId().equals(id)) {
                            stationEntity.setChoose(true);
                            break;
                        }
                    }
                }
            }
        }

        adapter.updateAll(tStationList);

        if (ListUtils.isEmpty(tStationList)) {
            noDataView.setVisibility(View.VISIBLE);
        } else {
            noDataView.setVisibility(View.GONE);
        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        refreshLayout = (GSmartRefreshLayout) findViewById(R.id.refresh);
        recyclerView = (RecyclerView) findViewById(R.id.rv);
        noDataView = (TextView) findViewById(R.id.tv_no_data);
        qrCodeShareView = (TextView) findViewById(R.id.tv_qrcode_share);
        userShareView = (TextView) findViewById(R.id.tv_user_share);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1 comes from the user transfer screen: only a RESULT_OK reply sets this screen's
        // result and reloads with the wait message.
        if (requestCode == 1) {
            if (RESULT_OK == resultCode) {
                setResult(RESULT_OK);
                loadStations(true);
            }
        }

        // Request 2 comes from the QR code screen and reloads and sets RESULT_OK whatever its
        // result code.
        if (requestCode == 2) {
            setResult(RESULT_OK);
            loadStations(true);
        }

        // Request 3 comes from the note screen: its reply carries the note and the echoed ids,
        // which go under 'transfer_note' and 'stationId' to the QR code screen opened as request
        // 2.
        if (requestCode == 3) {
            if (RESULT_OK == resultCode) {
                Intent intent = new Intent(TransferChooseStationActivity.this, QrCodeTransferStationActivity.class);
                String transferNote = data.getStringExtra("transfer_note");
                intent.putExtra("stationId", data.getStringExtra("transfer_device_or_station_id"));
                intent.putExtra("transfer_note", transferNote);
                startActWithIntentForResult(intent, 2);
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_transfer_choose_station;
    }
}
