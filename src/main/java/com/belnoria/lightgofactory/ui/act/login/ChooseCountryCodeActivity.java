/*
 * Shows the area codes fetched from the API, narrows them with a search box, jumps to sections
 * through a letter index bar and returns the tapped code to the caller as the activity result.
 * initView binds the views and the layout manager. initData creates the adapter and starts the
 * first load. initEvent attaches listeners to that adapter, so initData has to run before it.
 * countryCodes keeps the full loaded list, and every search filters a fresh copy of it into the
 * adapter.
 */
package com.belnoria.lightgofactory.ui.act.login;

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
import com.belnoria.lightgofactory.data.api.entity.AreaCodeSmsSupportEntity;
import com.belnoria.lightgofactory.ui.act.GBaseActivity;
import com.belnoria.lightgofactory.ui.listener.SimpleTextWatcher;
import com.belnoria.lightgofactory.ui.widget.ExtendEditText;
import com.belnoria.lightgofactory.ui.widget.GSmartRefreshLayout;

import api.ApiClient;
import observer.ApiObserver;

import java.util.ArrayList;
import java.util.List;

import me.zhouzhuo810.magpiex.ui.widget.TitleBar;
import me.zhouzhuo810.magpiex.utils.RxHelper;

import adapter.CountryCodeAdapter;

/**
 * 选择国家区号页面
 */
public class ChooseCountryCodeActivity extends GBaseActivity {

    private TitleBar titleBar;
    private GSmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private IndexBar indexBar;
    private ExtendEditText searchEditText;

    private CountryCodeAdapter countryAdapter;
    private LinearLayoutManager layoutManager;
    /**
     * The full list from the last successful load; the adapter may show only a filtered subset of
     * it.
     */
    private List<AreaCodeSmsSupportEntity> countryCodes;


    /**
     * The position indexes the adapter's current, possibly filtered, data, not countryCodes. The
     * code goes back under the "chooseAreaCode" extra with RESULT_OK.
     */
    private void finishWithSelectedCode(BaseQuickAdapter adapter, View view, int position) {
        AreaCodeSmsSupportEntity entity = countryAdapter.getData().get(position);
        Intent intent = new Intent();
        intent.putExtra("chooseAreaCode", entity.getCode());
        setResult(RESULT_OK, intent);
        closeAct();
    }

    /**
     * The bar's letters follow whatever sections the adapter's indexer computes, so they change
     * when the shown list changes.
     */
    private void setIndexLetters(SectionIndexer indexer) {
        indexBar.setLetters(indexer.getSections());
    }

    /**
     * Only the first character of the chosen letter is looked up, and sectionIndex is ignored. A
     * result of -1 means no row starts with that letter, so nothing scrolls. Offset 0 puts the
     * matching row at the top.
     */
    private void scrollToLetter(String letter, int sectionIndex) {
        int position = countryAdapter.getPositionForSection(letter.charAt(0));
        if (position > -1) {
            layoutManager.scrollToPositionWithOffset(position, 0);
        }
    }

    private void loadCountryCodes() {
        ApiClient.getApi().getAreaCodeList().compose(RxHelper.io_main())
                .subscribe(new ApiObserver<List<AreaCodeSmsSupportEntity>>(this, getString(R.string.response_error)) {
                    @Override
                    public void dispose(int code, List<AreaCodeSmsSupportEntity> enabledEntityList) {
                        // A code below 1 counts as failure, and the previously loaded list stays
                        // in place.
                        if (code < 1) {
                            return;
                        }
                        countryCodes = enabledEntityList;
                        // Reapplies the text typed during loading, so a reload or pull-to-refresh
                        // keeps the user's current filter.
                        String currentSearch = searchEditText.getText().toString().trim();
                        filterCountries(currentSearch);
                    }
                }.setLoadingView(refreshLayout));
    }

    private void filterCountries(String searchText) {
        // Before any data has loaded, search input is ignored; loadCountryCodes reapplies it once
        // data arrives.
        if (countryCodes == null || countryCodes.size() == 0) {
            return;
        }
        // Empty text shows the whole list again.
        if (TextUtils.isEmpty(searchText)) {
            countryAdapter.setList(countryCodes);
            return;
        }
        List<AreaCodeSmsSupportEntity> filteredList = new ArrayList<>();
        for (AreaCodeSmsSupportEntity entity : countryCodes) {
            // Whether a row matches is decided by ResourceUtil.matchesKeyword against both the
            // country name and the code.
            if (ResourceUtil.matchesKeyword(searchText, entity.getCountry(), entity.getCode())) {
                filteredList.add(entity);
            }
        }
        countryAdapter.setList(filteredList);
    }

    @Override
    public void initData() {
        // Starts with no data, so the centred empty view shows until the first load fills it.
        countryAdapter = new CountryCodeAdapter(null);
        countryAdapter.setEmptyView(ResourceUtil.createEmptyView(context, Gravity.CENTER));
        recyclerView.setAdapter(countryAdapter);
        loadCountryCodes();
    }

    @Override
    public void initEvent() {
        titleBar.getLlLeft().setOnClickListener(v -> closeAct());
        // Pull-to-refresh takes the same path as the first load, including reapplying the search
        // text.
        refreshLayout.setOnRefreshListener(layout -> loadCountryCodes());
        countryAdapter.setOnItemClickListener((adapter, view, position) -> finishWithSelectedCode(adapter, view, position));
        countryAdapter.setOnIndexerChangedListener(indexer -> setIndexLetters(indexer));
        indexBar.setOnLetterChosenListener((letter, position) -> scrollToLetter(letter, position));
        searchEditText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                filterCountries(editable.toString().trim());
            }
        });
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        titleBar = findViewById(R.id.title_bar);
        refreshLayout = findViewById(R.id.refresh);
        recyclerView = findViewById(R.id.rv);
        indexBar = findViewById(R.id.sidebar);
        searchEditText = findViewById(R.id.et_search);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_choose_country_code;
    }
}
