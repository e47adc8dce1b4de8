/*
 * Shows the effective-startup-rate summary in a list header and, below it, a paged detail list for
 * one of four categories picked with the header's radio group: hand "0", half-auto "1", auto "2"
 * and mold "3". initView builds the header, initData attaches it to the adapter, and loadBaseInfo
 * fetches the summary and, only if that succeeds, the first page of details. Pull-to-refresh
 * repeats that chain for the checked category. Load-more advances a separate page counter for each
 * category and drops answers for a category that is no longer checked. A scroll listener fades the
 * title bar in over the list.
 */
package com.belnoria.lightgofactory.ui.act.driver;

import util.ViewResourceHelper;
import androidx.core.graphics.ColorUtils;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import android.annotation.SuppressLint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import util.DensityUtil;

import com.belnoria.lightgofactory.R;
import com.belnoria.lightgofactory.common.utils.FontUtils;
import com.belnoria.lightgofactory.common.utils.ResourceUtil;
import com.belnoria.lightgofactory.data.api.entity.EffectiveStartupRateBaseInfoEntity;
import com.belnoria.lightgofactory.data.api.entity.EffectiveStartupRateDetailsEntity;
import com.belnoria.lightgofactory.ui.act.GBaseActivity;
import com.belnoria.lightgofactory.ui.widget.GSmartRefreshLayout;

import api.ApiClient;
import observer.ApiObserver;

import java.util.List;

import me.zhouzhuo.zzhorizontalprogressbar.ZzHorizontalProgressBar;
import me.zhouzhuo810.magpiex.ui.widget.MarkView;
import me.zhouzhuo810.magpiex.ui.widget.TitleBar;
import me.zhouzhuo810.magpiex.utils.RxHelper;


import rate.RateAdapter;

@SuppressLint("InflateParams,SetTextI18n")
@Deprecated
public class ValidBootRateActivity extends GBaseActivity {
    private GSmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private TitleBar titleBar;
    private RateAdapter adapter;
    /**
     * Set to true on every scroll event below the threshold and to false once full alpha is
     * applied, so the full-alpha colour is set only on the first event past maxHeight.
     */
    private boolean titleOpaque = true;
    private TextView overPercentText;
    private ZzHorizontalProgressBar progressBar;
    private RadioGroup styleGroup;
    private TextView percentText;
    /**
     * Running sum of every dy seen by the scroll listener, used as the list's vertical offset.
     */
    private int scrollY;
    /**
     * Last page loaded for each category; loadRates resets one to 1 and load-more stores the page
     * the server reports.
     */
    private int moldPage = 1;
    private int autoPage = 1;
    private int halfAutoPage = 1;
    private int handPage = 1;
    private View headerView;

    @Override
    public void initData() {
        // The header goes into the adapter so it scrolls with the rows, and the status text
        // matches the hand button checked in initView.
        adapter = new RateAdapter(null);
        adapter.addHeaderView(headerView);
        adapter.setStatusText(getString(R.string.idle_text2));
        recyclerView.setAdapter(adapter);
        // "0" is the hand category, matching the button checked in initView.
        loadBaseInfo("0", true);
    }

    /**
     * isShowLoading picks the loading indicator: the please-wait text for a first load, the
     * refresh layout for a pull-to-refresh.
     */
    private void loadBaseInfo(String rateType, boolean isShowLoading) {
        ApiClient.getApi().getEffectiveStartupRateBaseInfo()
                .compose(RxHelper.io_main())
                .subscribe(new ApiObserver<EffectiveStartupRateBaseInfoEntity>(this, getString(R.string.response_error)) {
                    @Override
                    public void dispose(int state, EffectiveStartupRateBaseInfoEntity entity) {
                        // A state below 1 counts as failure, so neither the header nor the detail
                        // list is touched.
                        if (state < 1) {
                            return;
                        }
                        // The detail list loads only after the summary has succeeded, and it loads
                        // even if the entity is null.
                        loadRates(rateType, isShowLoading);
                        if (entity != null) {
                            percentText.setText(entity.getEffectiveStartupRate());
                            overPercentText.setText(entity.getOverPercent() + "%");
                            // The bar stacks the shares, hand as the secondary progress and hand
                            // plus full auto as the main progress; e.g. hand 30.6 and full auto
                            // 40.2 give secondary 30 and progress (int) 70.8 = 70.
                            progressBar.setSecondProgress((int) entity.getHandPercent());
                            progressBar.setProgress((int) (entity.getFullAutoPercent() + entity.getHandPercent()));

                            // Any positive half-auto share paints the bar background in the error
                            // colour; zero or less uses the translucent white.
                            if (entity.getHalfAutoPercent() > 0) {
                                progressBar.setBgColor(ResourceUtil.getColor(R.color.colorError));
                            } else {
                                progressBar.setBgColor(ResourceUtil.getColor(R.color.colorWhite20));
                            }
                        } else {
                            // With no entity the bar is reset to empty so values from an earlier
                            // load do not stay.
                            progressBar.setProgress(0);
                            progressBar.setSecondProgress(0);
                            progressBar.setBgColor(ResourceUtil.getColor(R.color.colorWhite20));
                        }
                    }
                }.setLoadingView(isShowLoading ? getString(R.string.please_wait)
                        : refreshLayout).setCloseLoadingStrategy(2));
    }

    @Override
    public void initEvent() {
        titleBar.setOnTitleClickListener(new TitleBar.OnTitleClickListener() {
            @Override
            public void onTitleClick(TextView titleTextView) {

            }

            @Override
            public void onLeftClick(ImageView ivLeft, MarkView markViewLeft, TextView tvLeft) {
                    closeAct();
            }

            @Override
            public void onRightClick(ImageView ivRight, MarkView markViewRight, TextView tvRight) {

            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            // Both values are read once, when the listener is created.
            final int mPrimaryColor = getResources().getColor(R.color.colorPrimary);
            final int maxHeight = DensityUtil.scale(737);

            // Fades the title bar in as the list scrolls down
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The offset is only right as long as every scroll passes through this listener.
                scrollY += dy;
                // E.g. with maxHeight 1000 and scrollY 250, scale is 0.25 and alpha is (int) 63.75
                // = 63; at 1000 or more the bar is fully opaque.
                float scale = (scrollY * 1.0F) / maxHeight;
                if (scale >= 1) {
                    if (titleOpaque) {
                        titleBar.setBackgroundColor(ColorUtils.setAlphaComponent(mPrimaryColor, (int) (255 * 1.0F)));
                    }
                    titleOpaque = false;
                } else {
                    titleOpaque = true;
                    titleBar.setBackgroundColor(ColorUtils.setAlphaComponent(mPrimaryColor, (int) (255 * scale)));
                }
            }
        });
        refreshLayout.setOnRefreshListener(this::onRefresh);
        refreshLayout.setOnLoadMoreListener(this::onLoadMore);
        styleGroup.setOnCheckedChangeListener(this::onStyleChanged);
    }

    /**
     * Each button sets its own status text and reloads page 1 of its category with the please-wait
     * indicator.
     */
    private void onStyleChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.rb_by_mold:
                adapter.setStatusText(getString(R.string.idle_text3));
                loadRates("3", true);
                break;
            case R.id.rb_by_hand:
                adapter.setStatusText(getString(R.string.idle_text2));
                loadRates("0", true);
                break;
            case R.id.rb_by_auto:
                adapter.setStatusText(getString(R.string.work_text));
                loadRates("2", true);
                break;
            case R.id.rb_by_half_auto:
                adapter.setStatusText(getString(R.string.error_text));
                loadRates("1", true);
                break;
            default:
                break;
        }
    }

    /**
     * Uses the same button-to-category mapping as checkedRateType; with no button checked nothing
     * is requested.
     */
    private void onLoadMore(RefreshLayout refreshLayout) {
        switch (styleGroup.getCheckedRadioButtonId()) {
            case R.id.rb_by_mold:
                loadMoreRates("3");
                break;
            case R.id.rb_by_hand:
                loadMoreRates("0");
                break;
            case R.id.rb_by_auto:
                loadMoreRates("2");
                break;
            case R.id.rb_by_half_auto:
                loadMoreRates("1");
                break;
            default:
                break;
        }
    }

    /**
     * Asks for the stored page plus one. The default branch covers "3" and any other code.
     */
    private void loadMoreRates(String rateType) {
        String page;
        switch (rateType) {
            case "0":
                page = String.valueOf(handPage + 1);
                break;
            case "1":
                page = String.valueOf(halfAutoPage + 1);
                break;
            case "2":
                page = String.valueOf(autoPage + 1);
                break;
            default:
                page = String.valueOf(moldPage + 1);
                break;
        }
        ApiClient.getApi().getEffectiveStartupRateDetails(rateType, page)
                .compose(RxHelper.io_main())
                .subscribe(new ApiObserver<List<EffectiveStartupRateDetailsEntity>>(this, getString(R.string.response_error)) {
                    @Override
                    public void disposeLoadMore(int state, List<EffectiveStartupRateDetailsEntity> data, int total, int page) {
                        // Drops failed answers, and answers that arrive after the user has
                        // switched category, so rows are never appended to another category's
                        // list. The counter stays as it was, so the next load-more asks for the
                        // same page again.
                        if (state < 1 || !rateType.equals(checkedRateType())) {
                            return;
                        }
                        // Stores the page number the answer reports, not the one that was
                        // requested.
                        switch (rateType) {
                            case "0":
                                handPage = page;
                                break;
                            case "1":
                                halfAutoPage = page;
                                break;
                            case "2":
                                autoPage = page;
                                break;
                            case "3":
                                moldPage = page;
                                break;
                            default:
                                break;
                        }
                        // An empty or null page appends nothing, but the counter has already moved
                        // on.
                        if (data != null && data.size() > 0) {
                            adapter.addData(data);
                        }
                    }
                }.setLoadingView(refreshLayout).setLoadMore(true));
    }

    /**
     * Returns null when no button is checked, so that case never equals a real rate type.
     */
    private String checkedRateType() {
        switch (styleGroup.getCheckedRadioButtonId()) {
            case R.id.rb_by_mold:
                return "3";
            case R.id.rb_by_hand:
                return "0";
            case R.id.rb_by_auto:
                return "2";
            case R.id.rb_by_half_auto:
                return "1";
            default:
                return null;
        }
    }

    /**
     * Reloads the summary and then page 1 of the checked category, with the refresh layout as
     * indicator.
     */
    private void onRefresh(RefreshLayout refreshLayout) {
        switch (styleGroup.getCheckedRadioButtonId()) {
            case R.id.rb_by_mold:
                loadBaseInfo("3", false);
                break;
            case R.id.rb_by_hand:
                loadBaseInfo("0", false);
                break;
            case R.id.rb_by_auto:
                loadBaseInfo("2", false);
                break;
            case R.id.rb_by_half_auto:
                loadBaseInfo("1", false);
                break;
            default:
                break;
        }
    }

    /**
     * Resets the category's counter so that the next load-more asks for page 2.
     */
    private void loadRates(String rateType, boolean isShowLoading) {
        switch (rateType) {
            case "0":
                handPage = 1;
                break;
            case "1":
                halfAutoPage = 1;
                break;
            case "2":
                autoPage = 1;
                break;
            case "3":
                moldPage = 1;
                break;
        }
        ApiClient.getApi().getEffectiveStartupRateDetails(rateType, "1")
                .compose(RxHelper.io_main())
                .subscribe(new ApiObserver<List<EffectiveStartupRateDetailsEntity>>(this, getString(R.string.response_error)) {
                    @Override
                    public void dispose(int state, List<EffectiveStartupRateDetailsEntity> data) {
                        if (state < 1) {
                            return;
                        }
                        // A null list keeps the rows already shown; a non-null list replaces them
                        // all.
                        if (data != null) {
                            adapter.setList(data);
                        }
                    }
                }.setLoadingView(isShowLoading ? getString(R.string.please_wait)
                        : refreshLayout));
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        refreshLayout = findViewById(R.id.refresh);
        recyclerView = findViewById(R.id.rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        titleBar = findViewById(R.id.title_bar);
        // Inflated with no parent, which is why InflateParams is suppressed, and then scaled by
        // ViewResourceHelper.
        headerView = LayoutInflater.from(this).inflate(R.layout.header_valid_boot_rate, null);
        ViewResourceHelper.scaleView(headerView);
        progressBar = headerView.findViewById(R.id.progress_bar);
        styleGroup = headerView.findViewById(R.id.rg_style);
        // Hand is the starting category, matching the "0" load and status text in initData.
        styleGroup.check(R.id.rb_by_hand);
        percentText = headerView.findViewById(R.id.tv_percent);
        Typeface typeface = FontUtils.getTypeface();
        percentText.setTypeface(typeface);
        overPercentText = headerView.findViewById(R.id.tv_over_percent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_valid_boot_rate;
    }
}
