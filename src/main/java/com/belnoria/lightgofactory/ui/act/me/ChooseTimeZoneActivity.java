package com.belnoria.lightgofactory.ui.act.me;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belnoria.indexbar.IndexBar;
import com.belnoria.indexbar.SectionIndexer;
import com.belnoria.lightgofactory.R;
import com.belnoria.lightgofactory.common.utils.ResourceUtil;
import com.belnoria.lightgofactory.data.api.entity.TimeZoneListEntity;
import com.belnoria.lightgofactory.ui.act.GBaseActivity;
import com.belnoria.lightgofactory.ui.listener.SimpleTextWatcher;
import com.belnoria.lightgofactory.ui.widget.ExtendEditText;

import api.ApiClient;
import observer.ApiObserver;

import java.util.ArrayList;
import java.util.List;

import me.zhouzhuo810.magpiex.ui.widget.TitleBar;
import me.zhouzhuo810.magpiex.utils.RxHelper;

import adapter.TimeZoneAdapter;

public class ChooseTimeZoneActivity extends GBaseActivity {
    private TitleBar titleBar;
    private ExtendEditText searchEdit;
    private RecyclerView recyclerView;
    private IndexBar indexBar;

    private TimeZoneAdapter timeZoneAdapter;

    /**
     * The full list from the last successful load, which is null before that. Filtering always
     * starts from this list, not from the rows shown.
     */
    private List<TimeZoneListEntity> timeZones;

    @Override
    public int getLayoutId() {
        return R.layout.act_choose_time_zone;
    }


    @Override
    public void initData() {
        timeZoneAdapter = new TimeZoneAdapter(null);
        timeZoneAdapter.setEmptyView(ResourceUtil.createEmptyView(a, Gravity.CENTER));
        recyclerView.setAdapter(timeZoneAdapter);

        loadTimeZones();
    }

    @Override
    public void initEvent() {
        titleBar.getLlLeft().setOnClickListener(view -> closeAct());
        timeZoneAdapter.setOnItemClickListener(this::onTimeZoneClick);
        // The adapter reports each new indexer, so the letters follow every setTimeZones, filtered
        // ones included.
        timeZoneAdapter.setOnIndexerChangedListener(this::updateLetters);
        indexBar.setOnLetterChosenListener(this::scrollToLetter);
        searchEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                filterTimeZones(s.toString());
            }
        });
    }

    @Override
    public void initView(Bundle b) {
        titleBar = findViewById(R.id.title_bar);
        searchEdit = findViewById(R.id.et_search);
        recyclerView = findViewById(R.id.rv);
        indexBar = findViewById(R.id.sidebar);

        searchEdit.setHint(R.string.search_country_or_city);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }


    private void loadTimeZones() {
        ApiClient.getApi().getTimeZoneList()
                .compose(RxHelper.io_main())
                .subscribe(new ApiObserver<List<TimeZoneListEntity>>(
                        this, getString(R.string.response_error)) {
                    @Override
                    public void dispose(int code, List<TimeZoneListEntity> response) {
                        if (code < 1) {
                            return;
                        }
                        ChooseTimeZoneActivity.this.timeZones = response;
                        // Text typed while loading is applied again, so the first list shown
                        // matches the search box.
                        String filterText = searchEdit.getText().toString().trim();
                        filterTimeZones(filterText);
                    }
                }.setLoadingView(getString(R.string.please_wait)));
    }


    private void filterTimeZones(String filterText) {
        // Before a load succeeds, typing changes nothing and the adapter keeps its current rows.
        if (timeZones == null || timeZones.size() == 0) {
            return;
        }
        // Empty text shows every zone. Otherwise only zones whose name passes matchesSearch are
        // kept.
        if (TextUtils.isEmpty(filterText)) {
            timeZoneAdapter.setTimeZones(timeZones);
        } else {
            List<TimeZoneListEntity> filterTimeZones = new ArrayList<>();
            for (TimeZoneListEntity timeZone : timeZones) {
                if (ResourceUtil.matchesSearch(filterText, timeZone.getTimeZoneName())) {
                    filterTimeZones.add(timeZone);
                }
            }
            timeZoneAdapter.setTimeZones(filterTimeZones);
        }
    }

    private void onTimeZoneClick(BaseQuickAdapter adapter, View view, int position) {
        // The position refers to the adapter's current data, which may be the filtered list.
        TimeZoneListEntity timeZoneListEntity = timeZoneAdapter.getData().get(position);
        String timeZoneId = timeZoneListEntity.getTimeZoneId();
        String timeZoneName = timeZoneListEntity.getTimeZoneName();
        String timeZoneDeviation = timeZoneListEntity.getTimeZoneDeviation();
        String time = timeZoneListEntity.getTime();

        Intent data = new Intent();
        data.putExtra("time_zone_id", timeZoneId);
        data.putExtra("time_zone_name", timeZoneName);
        // Callers read the deviation under the key time_zone_date.
        data.putExtra("time_zone_date", timeZoneDeviation);
        data.putExtra("time_zone_time", time);
        setResult(RESULT_OK, data);
        closeAct();
    }

    private void updateLetters(SectionIndexer indexer) {
        indexBar.setLetters(indexer.getSections());
    }

    private void scrollToLetter(String letter, int position) {
        // The scroll target comes from the letter, not from the index bar position.
        int scrollPosition = timeZoneAdapter.getLetterPosition(letter);
        if (recyclerView.getLayoutManager() != null) {
            ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(scrollPosition, 0);
        }
    }
}
