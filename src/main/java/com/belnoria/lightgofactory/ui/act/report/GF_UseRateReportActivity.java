/*
 * Shows a machine use-rate report as one RecyclerView driven by UseRateReportAdapter, which holds
 * the user's choices: the report period, the rate kind (index 0 or 1), the list type and the
 * expanded/sort flag. Each UI change updates that adapter state and then calls loadChartData.
 * loadChartData sends API requests whose callbacks write results into the adapter's report data
 * and notify it. A header view outside the list is shown or hidden from the first visible list
 * position. Buttons open the year, month, shift and settings screens, passing the rate index as
 * "device_rate_tag"; an OK result from settings triggers a pull-to-refresh.
 */
package com.belnoria.lightgofactory.ui.act.report;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import me.zhouzhuo810.magpiex.utils.RxHelper;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belnoria.base.widget.dialog.DropdownItem;
import com.belnoria.lightgofactory.R;
import com.belnoria.lightgofactory.common.utils.ResourceUtil;
import com.belnoria.lightgofactory.data.api.entity.ReportTotalEntity;
import com.belnoria.lightgofactory.ui.act.GBaseActivity;
import com.belnoria.lightgofactory.ui.act.report.adapter.UseRateReportAdapter;
import com.belnoria.lightgofactory.ui.act.report.entity.ListAllMachineUseRateEntity;
import com.belnoria.lightgofactory.ui.act.report.entity.ListMacShiftUseRateEntity;
import com.belnoria.lightgofactory.ui.act.report.entity.ListMachineUseRateByDaysEntity;
import com.belnoria.lightgofactory.ui.listener.DebounceClickListener;
import com.belnoria.lightgofactory.ui.widget.GSmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import api.ApiClient;
import observer.ApiObserver;
import dropdown.DropdownAdapter;
import me.zhouzhuo810.magpiex.ui.widget.MarkView;
import me.zhouzhuo810.magpiex.ui.widget.TitleBar;


/**
 * View fields are bound in initView, and listeners that use them are attached in initEvent. The
 * adapter is created in initData, so initData must run before initEvent, which calls
 * adapter.setListener.
 */
public class GF_UseRateReportActivity extends GBaseActivity {

    private GSmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private UseRateReportAdapter adapter;
    private TitleBar titleBar;
    private RadioGroup typeGroup;
    private TextView yearButton;
    private TextView dayButton;
    private TextView shiftButton;
    private LinearLayout companyLayout;
    private TextView companyText;
    private View titleView;
    private TextView rateRankText;
    private TextView shiftRateRankText;
    private AppCompatImageView sortImage;
    private View lineView;
    private LinearLayoutManager layoutManager;
    /**
     * Filled once in initData with the two rate kinds, ids "0" and "1", with the first marked
     * chosen. The popup adapter reads this same list, so the chosen flags set there persist across
     * popup openings.
     */
    private final List<DropdownItem> dropdownItems = new ArrayList<>();


    @Override
    public int getLayoutId() {
        return R.layout.activity_use_rate_report;
    }

    /**
     * A new PopupWindow and adapter are built on every call; nothing keeps a reference to the
     * previous popup. The chosen item sets the adapter's selected index and reloads the report.
     */
    private void showCompanyPopup() {
        PopupWindow popupWindow = new PopupWindow();

        View contentView = LayoutInflater.from(this).inflate(R.layout.pop_rate_type, null);
        popupWindow.setContentView(contentView);

        popupWindow.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        // The ARGB value has zero alpha, so the popup background is fully transparent.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x0000ffff));
        popupWindow.setOutsideTouchable(true);
        // The popup is anchored below the title bar, offset 10 pixels down.
        popupWindow.showAsDropDown(titleBar, 0, 10);

        RecyclerView popRecyclerView = contentView.findViewById(R.id.recycler_view);
        popRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        // This local variable shadows the adapter field, so the click handler must use
        // GF_UseRateReportActivity.this.adapter to reach the report adapter.
        BaseQuickAdapter<DropdownItem, BaseViewHolder> adapter = new DropdownAdapter(R.layout.pop_rate_type_item, dropdownItems);
        popRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                DropdownItem dropdownItem = dropdownItems.get(position);
                companyText.setText(dropdownItem.getName());
                // Only ids "0" and "1" change the selected index; any other id would leave it as
                // it was, while the label still changes.
                if ("0".equals(dropdownItem.getId())) {
                    GF_UseRateReportActivity.this.adapter.setSelectedIndex(0);
                } else if ("1".equals(dropdownItem.getId())) {
                    GF_UseRateReportActivity.this.adapter.setSelectedIndex(1);
                }
                // All flags are cleared first so exactly one item stays chosen. For example,
                // picking id "1" clears item 0's initial true flag.
                for (DropdownItem item : dropdownItems) {
                    item.setChosen(false);
                }
                dropdownItem.setChosen(true);

                popupWindow.dismiss();
                // Passing true shows the please-wait loading view, and loadTotalData then skips
                // the totals request, because totals do not depend on the rate kind.
                loadChartData(true);
            }
        });
    }


    @Override
    public void initView(Bundle mSavedInstanceState) {
        refreshLayout = findViewById(R.id.refresh);
        // Only pull-to-refresh is used; the report has no paging.
        refreshLayout.setEnableLoadMore(false);
        recyclerView = findViewById(R.id.recycler_view);
        titleBar = findViewById(R.id.titleBar);
        typeGroup = findViewById(R.id.rg_type);
        yearButton = findViewById(R.id.btn_count_by_year);
        dayButton = findViewById(R.id.btn_count_by_day);
        shiftButton = findViewById(R.id.btn_count_by_banci);
        companyLayout = findViewById(R.id.ll_company);
        companyText = findViewById(R.id.tv_company);

        titleView = findViewById(R.id.v_title);
        // These header children are looked up inside titleView, so they are the copies that sit
        // outside the list.
        rateRankText = titleView.findViewById(R.id.tv_device_rate_rank_text);
        shiftRateRankText = titleView.findViewById(R.id.tv_device_ban_ci_rate_rank_text);
        sortImage = titleView.findViewById(R.id.iv_sort);
        lineView = titleView.findViewById(R.id.v_line);

    }

    @Override
    public void initData() {
        //添加机台信息
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter must exist before loadChartData, which reads its report type, list type,
        // selected index and expanded flag.
        adapter = new UseRateReportAdapter(this);
        recyclerView.setAdapter(adapter);

        // The first load passes false, so the totals are fetched too and the refresh layout serves
        // as the loading view.
        loadChartData(false);

        // These items are added after the first request is sent. That order is harmless because
        // loadChartData never reads dropdownItems; they only need to exist before the popup is
        // opened.
        dropdownItems.add(new DropdownItem(getString(R.string.device_rate), "0", true));
        dropdownItems.add(new DropdownItem(getString(R.string.device_on_rate), "1", false));

    }

    @Override
    public void initEvent() {
        refreshLayout.setOnRefreshListener(this::onRefresh);
        titleBar.setOnTitleClickListener(new TitleBar.OnTitleClickListener() {
            @Override
            public void onLeftClick(ImageView leftImg, MarkView leftTv, TextView titleTv) {
                closeAct();
            }

            @Override
            public void onRightClick(ImageView rightImg, MarkView rightTv, TextView titleTv) {
                Intent intent = new Intent();
                intent.setClass(GF_UseRateReportActivity.this, GF_UseRateSettingActivity.class);
                // Request code 1 is the one onActivityResult checks in order to refresh.
                intent.putExtra("device_rate_tag", String.valueOf(adapter.getSelectedIndex()));
                startActWithIntentForResult(intent, 1);
            }

            @Override
            public void onTitleClick(TextView titleTv) {

            }
        });


        ((RadioButton) typeGroup.findViewById(R.id.rb_near_day)).setChecked(true);
        // The listener is registered after the default button is checked, so that initial check
        // does not trigger a second load on top of the one in initData.
        typeGroup.setOnCheckedChangeListener(this::onReportTypeChanged);

        adapter.setListener(new UseRateReportAdapter.OnReportActionListener() {
            @Override
            public void onExpandToggled(boolean expanded) {
                // The sort icon follows the adapter's expanded flag. A reload is needed because
                // the data requests send that flag as "0" when expanded and "1" when not.
                if (expanded) {
                    sortImage.setImageResource(R.drawable.ic_shengxu_16);
                } else {
                    sortImage.setImageResource(R.drawable.ic_jiangxu_16);
                }

                loadChartData(true);
            }

            @Override
            public void onListTypeChanged(UseRateReportAdapter.ListType listType) {
                // The shift-ranking label is highlighted only when the shift list is active and
                // the period is YESTERDAY; in every other case the rate label is highlighted.
                if (adapter.getListType() == UseRateReportAdapter.ListType.DEVICE_BAN_CI && adapter.getReportType() == UseRateReportAdapter.ReportType.YESTERDAY) {
                    rateRankText.setTextColor(ResourceUtil.getColor(R.color.text_color_999));
                    shiftRateRankText.setTextColor(ResourceUtil.getColor(R.color.text_color_black));
                } else {
                    rateRankText.setTextColor(ResourceUtil.getColor(R.color.text_color_black));
                    shiftRateRankText.setTextColor(ResourceUtil.getColor(R.color.text_color_999));
                }

                // The shift tab and its divider are shown only for the YESTERDAY period, the only
                // one for which the shift list is kept.
                if (adapter.getReportType() != UseRateReportAdapter.ReportType.YESTERDAY) {
                    lineView.setVisibility(View.GONE);
                    shiftRateRankText.setVisibility(View.GONE);

                } else {
                    lineView.setVisibility(View.VISIBLE);
                    shiftRateRankText.setVisibility(View.VISIBLE);
                }

                // The header label follows the rate kind chosen in the popup.
                if (adapter.getSelectedIndex() == 0) {
                    rateRankText.setText(getString(R.string.machine_use_rate_ranking));
                } else if (adapter.getSelectedIndex() == 1) {
                    rateRankText.setText(getString(R.string.machine_use_on_rate_ranking));
                }

                loadChartData(true);
            }
        });

        // Each detail screen receives the current rate index as a string, for example "1" after
        // the second popup item is picked.
        yearButton.setOnClickListener(v -> {
            Intent intent = new Intent(this, GF_UseRateWithYearActivity.class);
            intent.putExtra("device_rate_tag", String.valueOf(adapter.getSelectedIndex()));
            startActWithIntent(intent);
        });
        dayButton.setOnClickListener(v -> {
            Intent intent = new Intent(this, GF_UseRateWithMonthActivity.class);
            intent.putExtra("device_rate_tag", String.valueOf(adapter.getSelectedIndex()));
            startActWithIntent(intent);
        });
        shiftButton.setOnClickListener(v -> {
            Intent intent = new Intent(this, GF_UseRateWithShiftActivity.class);
            intent.putExtra("device_rate_tag", String.valueOf(adapter.getSelectedIndex()));
            startActWithIntent(intent);
        });

        // The popup opener is debounced with the activity lifecycle, which suppresses rapid
        // repeated taps.
        companyLayout.setOnClickListener(new DebounceClickListener(getLifecycle()) {
            @Override
            public void onDebounceClick(View view) {
                showCompanyPopup();
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();

                // The header threshold depends on the period. For YESTERDAY the header shows from
                // position 1 and hides at 0. For the other periods it shows from position 2 and
                // hides at 0 or 1. A position of -1, meaning no visible items, matches neither
                // branch and leaves the visibility unchanged.
                if (firstVisibleItemPosition >= (adapter.getReportType() == UseRateReportAdapter.ReportType.YESTERDAY ? 1 : 2)) {
                    titleView.setVisibility(View.VISIBLE);
                } else if (firstVisibleItemPosition == 0
                        || firstVisibleItemPosition == (adapter.getReportType() == UseRateReportAdapter.ReportType.YESTERDAY ? 0 : 1)) {
                    titleView.setVisibility(View.GONE);
                }
            }
        });

        rateRankText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These taps only change adapter state. Its listener callbacks, onListTypeChanged
                // and onExpandToggled, then update the header and reload the data.
                adapter.switchToRateList();
            }
        });
        shiftRateRankText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adapter.switchToBanCiList();
            }
        });
        sortImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adapter.toggleExpanded();
            }
        });
    }

    private void onRefresh(RefreshLayout refreshLayout) {
        // Passing false reloads the totals along with the lists and ends the spinner through the
        // refresh layout.
        loadChartData(false);
    }

    private void onReportTypeChanged(RadioGroup group, int id) {
        // YESTERDAY keeps the current list type, so the shift list may stay active. The week and
        // month periods call resetListType because their headers hide the shift tab.
        if (id == R.id.rb_near_day) {
            adapter.setReportType(UseRateReportAdapter.ReportType.YESTERDAY);

        } else if (id == R.id.rb_near_week) {
            adapter.setReportType(UseRateReportAdapter.ReportType.SEVEN_DAY);
            adapter.resetListType();
        } else if (id == R.id.rb_near_month) {
            adapter.setReportType(UseRateReportAdapter.ReportType.THIRTY_DAY);
            adapter.resetListType();
        }

        // collapse runs before loadChartData so that the requests read the updated expanded flag.
        adapter.collapse();

        loadChartData(true);

        // This performs the same header update as onListTypeChanged, because changing the period
        // does not go through that callback here.
        if (adapter.getListType() == UseRateReportAdapter.ListType.DEVICE_BAN_CI && adapter.getReportType() == UseRateReportAdapter.ReportType.YESTERDAY) {
            rateRankText.setTextColor(ResourceUtil.getColor(R.color.text_color_999));
            shiftRateRankText.setTextColor(ResourceUtil.getColor(R.color.text_color_black));
        } else {
            rateRankText.setTextColor(ResourceUtil.getColor(R.color.text_color_black));
            shiftRateRankText.setTextColor(ResourceUtil.getColor(R.color.text_color_999));
        }

        if (adapter.getReportType() != UseRateReportAdapter.ReportType.YESTERDAY) {
            lineView.setVisibility(View.GONE);
            shiftRateRankText.setVisibility(View.GONE);

        } else {
            lineView.setVisibility(View.VISIBLE);
            shiftRateRankText.setVisibility(View.VISIBLE);
        }

        if (adapter.getSelectedIndex() == 0) {
            rateRankText.setText(getString(R.string.machine_use_rate_ranking));
        } else if (adapter.getSelectedIndex() == 1) {
            rateRankText.setText(getString(R.string.machine_use_on_rate_ranking));
        }

        // The sort icon is resynced because collapse may have changed the expanded flag without
        // going through onExpandToggled.
        if (adapter.isExpanded()) {
            sortImage.setImageResource(R.drawable.ic_shengxu_16);
        } else {
            sortImage.setImageResource(R.drawable.ic_jiangxu_16);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request code 1 reloads. autoRefresh fires onRefresh, which reloads
        // totals and lists with showLoading false.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1) {
                refreshLayout.autoRefresh();
            }
        }
    }

    /**
     * Sends the requests for the current state, which run in parallel. For example, DEVICE_RATE
     * with SEVEN_DAY and index 1 fetches totals only if showLoading is false, then the by-days
     * list with tag "1" and the all-machine chart. DEVICE_BAN_CI fetches only the shift list. The
     * by-days and shift requests both write the bottom chart data.
     */
    private void loadChartData(boolean showLoading) {

        loadTotalData(showLoading);

        if (adapter.getListType() == UseRateReportAdapter.ListType.DEVICE_RATE) {
            if (adapter.getSelectedIndex() == 0) {
                loadUseRateByDays(showLoading, "0");
            } else if (adapter.getSelectedIndex() == 1) {
                loadUseRateByDays(showLoading, "1");
            }
            if (adapter.getReportType() == UseRateReportAdapter.ReportType.SEVEN_DAY
                    || adapter.getReportType() == UseRateReportAdapter.ReportType.THIRTY_DAY) {
                //加载所有机台开机率
                loadAllMachineUseRate();
            }

        } else if (adapter.getListType() == UseRateReportAdapter.ListType.DEVICE_BAN_CI) {
            if (adapter.getSelectedIndex() == 0) {
                loadShiftUseRate(showLoading, "0");
            } else if (adapter.getSelectedIndex() == 1) {
                loadShiftUseRate(showLoading, "1");
            }

        }
    }

    /**
     * The period length comes from the report type's day count, converted to a string. A result
     * flag below 1 clears the bottom chart to null before the whole list is redrawn. The loading
     * view is either the please-wait text or the refresh layout, so a pull-to-refresh spinner is
     * tied to this request.
     */
    private void loadUseRateByDays(boolean showLoading, String rateTag) {
        ApiClient.getApi()
                .listMachineUseRateByDays(adapter.getReportType().getDays() + "", adapter.isExpanded() ? "0" : "1", rateTag)
                .compose(RxHelper.io_main())
                .subscribe(new ApiObserver<List<ListMachineUseRateByDaysEntity>>(this, getString(R.string.response_error)) {
                    @Override
                    public void dispose(int flag, List<ListMachineUseRateByDaysEntity> result) {
                        if (flag < 1) {
                            adapter.getReportData().setBottomChartData(null);
                            adapter.notifyDataSetChanged();
                        } else {
                            adapter.getReportData().setBottomChartData(result);
                            adapter.notifyDataSetChanged();
                        }
                    }
                }.setLoadingView(showLoading ? getString(R.string.please_wait) : refreshLayout));
    }

    /**
     * Unlike the by-days request, this one sends no day count, only the expanded flag and the rate
     * tag.
     */
    private void loadShiftUseRate(boolean showLoading, String rateTag) {
        ApiClient.getApi()
                .listMacShiftUseRate(adapter.isExpanded() ? "0" : "1", rateTag)
                .compose(RxHelper.io_main())
                .subscribe(new ApiObserver<List<ListMacShiftUseRateEntity>>(GF_UseRateReportActivity.this, getString(R.string.response_error)) {
                    @Override
                    public void dispose(int flag, List<ListMacShiftUseRateEntity> result) {
                        if (flag < 1) {
                            adapter.getReportData().setBottomChartData(null);
                            adapter.notifyDataSetChanged();
                        } else {
                            adapter.getReportData().setBottomChartData(result);
                            adapter.notifyDataSetChanged();
                        }
                    }
                }.setLoadingView(showLoading ? getString(R.string.please_wait) : refreshLayout));
    }

    /**
     * Totals are fetched only when showLoading is false, which happens on the first load and on
     * pull-to-refresh. Only item 0 is redrawn, and no loading view is attached.
     */
    private void loadTotalData(boolean showLoading) {
        if (!showLoading) {
            ApiClient.getApi()
                    .getReportTotal()
                    .compose(RxHelper.io_main())
                    .subscribe(new ApiObserver<ReportTotalEntity>(this, getString(R.string.response_error)) {
                        @Override
                        public void dispose(int flag, ReportTotalEntity result) {
                            if (flag < 1) {
                                adapter.getReportData().setTotalData(null);
                                adapter.notifyItemChanged(0);
                            } else {
                                adapter.getReportData().setTotalData(result);
                                adapter.notifyItemChanged(0);
                            }
                        }
                    });
        }
    }

    /**
     * Runs only for the seven- and thirty-day periods. It sends no rate tag or expanded flag, and
     * its result fills the centre chart, redrawing only item 1. Unlike the other callbacks, this
     * one also calls super.dispose.
     */
    private void loadAllMachineUseRate() {
        ApiClient.getApi()
                .listAllMachineUseRate()
                .compose(RxHelper.io_main())
                .subscribe(new ApiObserver<ListAllMachineUseRateEntity>(this, getString(R.string.response_error)) {
                    @Override
                    public void dispose(int flag, ListAllMachineUseRateEntity result) {
                        super.dispose(flag, result);
                        if (flag < 1) {
                            adapter.getReportData().setCenterChartData(null);
                            adapter.notifyItemChanged(1);
                        } else {
                            adapter.getReportData().setCenterChartData(result);
                            adapter.notifyItemChanged(1);
                        }
                    }
                });
    }
}
