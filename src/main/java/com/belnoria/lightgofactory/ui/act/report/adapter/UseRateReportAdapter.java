/*
 * Builds a RecyclerView for a machine utilization report: a fixed block of header rows (totals, an
 * optional line chart and a ranking title), then one progress-bar row per machine or machine
 * shift, or a single empty-placeholder row. ReportType sets how many header rows exist.
 * getItemCount and getItemViewType use that count to map positions to view types 1 to 5, which
 * onCreateViewHolder turns into layouts and onBindViewHolder fills from the shared reportData. The
 * mode fields reportType, listType, selectedIndex and expanded decide what each row shows. Taps on
 * the title row change listType or expanded and report the change through OnReportActionListener
 * instead of redrawing rows here. MyMarkView is the chart's tap marker, showing a point's value
 * and date.
 */
package com.belnoria.lightgofactory.ui.act.report.adapter;

import util.ViewResourceHelper;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import util.ScreenUtil;
import util.DensityUtil;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.belnoria.base.DecimalFormatUtil;
import com.belnoria.base.Logger;
import com.belnoria.lightgofactory.R;
import com.belnoria.lightgofactory.common.utils.ResourceUtil;
import com.belnoria.lightgofactory.data.api.entity.ReportTotalEntity;
import com.belnoria.lightgofactory.ui.act.report.entity.ListAllMachineUseRateByMonthEntity;
import com.belnoria.lightgofactory.ui.act.report.entity.ListAllMachineUseRateEntity;
import com.belnoria.lightgofactory.ui.act.report.entity.ListMacShiftUseRateEntity;
import com.belnoria.lightgofactory.ui.act.report.entity.ListMachineUseRateByDaysEntity;
import com.belnoria.lightgofactory.ui.act.report.entity.UseRateReportEntity;
import com.belnoria.lightgofactory.ui.widget.chart.glinechart.GLineChart;
import com.belnoria.lightgofactory.ui.widget.chart.glinechart.GXAxis;
import com.belnoria.lightgofactory.ui.widget.chart.glinechart.GYAxis;
import com.belnoria.progressbar.TextProgressBar;

import java.util.ArrayList;
import java.util.List;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

/**
 * Header rows occupy positions 0 to getTopItemNum() minus one. List rows start at getTopItemNum(),
 * and onBindViewHolder subtracts that count to index into getBottomChartData().
 */
public class UseRateReportAdapter extends RecyclerView.Adapter<UseRateReportAdapter.ItemViewHolder> {

    /**
     * Receives expand and list-type changes. It may be null, and then those changes only update
     * the fields.
     */
    private OnReportActionListener listener;
    /**
     * Selects how many header rows there are and which totals and chart series are read; YESTERDAY
     * has no chart row.
     */
    private ReportType reportType = ReportType.YESTERDAY;
    /**
     * Chooses which entity type a list row expects: DEVICE_RATE rows read
     * ListMachineUseRateByDaysEntity, DEVICE_BAN_CI rows read ListMacShiftUseRateEntity.
     */
    private ListType listType = ListType.DEVICE_RATE;
    /**
     * Picks the sort icon on the title row; the sort icon flips it and collapse clears it.
     */
    private boolean expanded = false;
    private final Context context;
    /**
     * Starts as an empty entity so getReportData is non-null before any data arrives; the bind
     * code still checks each part for null.
     */
    private UseRateReportEntity reportData = new UseRateReportEntity();
    /**
     * 0 means the use-rate view and 1 the on-rate view. It picks the chart series and the ranking
     * title text; any other value leaves both untouched.
     */
    private int selectedIndex = 0;

    public UseRateReportAdapter(Context context) {
        this.context = context;
    }

    /**
     * Shows a description bubble under the tapped info icon, with its arrow moved to point at the
     * icon's center. popType 0 uses the left-side layout and positions the arrow by its left
     * margin; any other value uses the right-side layout and its right margin.
     */
    private void showInfoPopup(int popType, View view, String describe) {
        //添加PopupWindow
        PopupWindow popup = new PopupWindow();
        //填充布局
        View popView = LayoutInflater.from(context).inflate(popType == 0 ? R.layout.pop_rate_info_left : R.layout.pop_rate_info_right, null);
        //按屏幕适配布局
        ViewResourceHelper.scaleView(popView);

        popup.setContentView(popView);
        popup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        // A transparent background together with outside touch lets a tap outside the popup
        // dismiss it.
        popup.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popup.setOutsideTouchable(true);

        // The popup is shown before its text and arrow margin are set, so both are applied to a
        // view that is already attached.
        popup.showAsDropDown(view, 0, 10);
        TextView textView = popView.findViewById(R.id.tv_info);
        textView.setText(describe);

        ImageView closeIcon = (ImageView) popView.findViewById(R.id.iv_arrow);
        int itemLeftX = view.getLeft();
        // Center of the anchor in its parent's coordinates: an icon spanning 100 to 140 gives 100
        // + 40 / 2 = 120.
        int viewMidX = itemLeftX + ((view.getRight() - itemLeftX) / 2);
        int arrowWidth = DensityUtil.scale(28);

        LinearLayout.LayoutParams imageParam = (LinearLayout.LayoutParams) closeIcon.getLayoutParams();
        if (popType == 0) {
            // Places the arrow's middle under the icon center: the center, minus half the scaled
            // arrow width, minus a scaled 33 inset for the left layout.
            imageParam.leftMargin = viewMidX - arrowWidth / 2 - DensityUtil.scale(33);
        } else {
            // The right-side layout measures from the right. The margin is half the screen width
            // minus the icon center, less half the arrow and a scaled 24 inset.
            imageParam.rightMargin = ScreenUtil.getScreenWidth() / 2 - viewMidX - arrowWidth / 2 - DensityUtil.scale(24);
        }
    }

    /**
     * Applies fixed styling to the chart each time the chart row is bound: a percent Y axis locked
     * to 0..100 with five labels, an X axis starting at 0, and a MyMarkView marker. setChartData
     * then sets the X maximum, label count and label text for the actual data.
     */
    private void setupLineChart(GLineChart lineChart) {
        lineChart.setXLabelRetractType(3);
        lineChart.setExtraBottomOffsetWithPixel(DensityUtil.scale(10));
        MyMarkView mv = new MyMarkView(context, R.layout.custom_marker_view);
        // The marker reads the left axis maximum from this chart in refreshContent, so it must
        // have the chart before any point is highlighted.
        mv.setChartView(lineChart); // For bounds control
        lineChart.setMarker(mv);

        GXAxis xAxis = lineChart.getXAxis();
        xAxis.setAxisLineColor(ResourceUtil.getColor(R.color.text_color_ccc));
        xAxis.setAxisLineWidthPx(1);
        xAxis.setTextColor(ResourceUtil.getColor(R.color.text_color_666));
        xAxis.setTextSize(12);
        xAxis.setDrawGridLines(false);
        xAxis.setAxisMinimum(0);
        xAxis.setAvoidFirstLastClipping(true);
        xAxis.setCustomCalculateXOffset(true);

        GYAxis leftAxis = lineChart.getAxisLeft();
        leftAxis.setDrawGridLines(true);
        leftAxis.setTextColor(ResourceUtil.getColor(R.color.text_color_666));
        leftAxis.setTextSize(12);
        leftAxis.setAxisLineColor(ResourceUtil.getColor(R.color.text_color_ccc));
        leftAxis.setAxisLineWidthPx(1);
        leftAxis.setGridColor(ResourceUtil.getColor(R.color.bg_color_gray_white));
        leftAxis.setAxisMinimum(0);
        leftAxis.setAxisMaximum(100);
        leftAxis.setLabelCount(5);
        // Y labels are plain formatted numbers with no percent sign.
        leftAxis.setValueFormatter((value, axis) -> formatAxisValue(value, axis));
    }

    private static String formatAxisValue(float value, AxisBase __) {
        return DecimalFormatUtil.formatFloatAuto(value);
    }

    /**
     * Builds the X label for a chart point from the entity at that index; an empty string hides
     * the label. With 7 or fewer points every point is labelled. With more, only the first, the
     * last and every fifth index are labelled, so 30 points label 0, 5, 10, 15, 20, 25 and 29.
     */
    private String getXLabel(List<ListAllMachineUseRateEntity.WorkingEfficiencyEntity> data, float value, AxisBase __) {
        int index = (int) value;
        // The axis can ask for positions past the data, such as 1 when a single point is plotted
        // with an X maximum of 1; those positions get no label.
        if (index >= data.size()) {
            return "";
        }
        ListAllMachineUseRateEntity.WorkingEfficiencyEntity item = data.get(index);
        if (data.size() <= 7) {
            // show all days
            if ("1".equals(item.getHoliday())) {
                // Holiday days use the formatted date plus the rest label. Ordinary days show the
                // raw month-day text, e.g. 3-15.
                String text = ResourceUtil.formatDateLabel(item.getMonthNo() + "-" + item.getDayNo());
                return text + "(" + context.getString(R.string.rest_label) + ")";
            }
            return item.getMonthNo() + "-" + item.getDayNo();
        }
        // show first day, last day, and every 5th day
        if (index == 0 || index == data.size() - 1 || index % 5 == 0) {
            if ("1".equals(item.getHoliday())) {
                String text = ResourceUtil.formatDateLabel(item.getMonthNo() + "-" + item.getDayNo());
                return text + "(" + context.getString(R.string.rest_label) + ")";
            }
            return item.getMonthNo() + "-" + item.getDayNo();
        }
        return "";
    }

    /**
     * Grey used when a row has no color or one that Color.parseColor rejects.
     */
    private static final int DEFAULT_COLOR = 0xff999999;

    /**
     * Accepts any string Color.parseColor understands, such as #RRGGBB. Null or empty input falls
     * back to DEFAULT_COLOR; unparseable input is logged and also falls back.
     */
    private int parseColorOrDefault(String colorStr) {
        if (TextUtils.isEmpty(colorStr)) {
            return DEFAULT_COLOR;
        }
        try {
            return Color.parseColor(colorStr);
        } catch (Exception e) {
            Logger.printStackTrace(e);
            return DEFAULT_COLOR;
        }
    }

    /**
     * Text color factory for use-rate bars: any progress of 0 or more gets white text, and a
     * negative value gets the bar color. The progress bar argument is not read.
     */
    private static int rateProgressTextColor(int progressColor, TextProgressBar progressBar, int progress) {
        return progress >= 0 ? 0xFFFFFFFF : progressColor;
    }

    /**
     * Same rule as rateProgressTextColor, kept separate for the shift rows.
     */
    private static int shiftProgressTextColor(int progressColor, TextProgressBar progressBar, int progress) {
        return progress >= 0 ? 0xFFFFFFFF : progressColor;
    }

    /**
     * Strips the percent sign from a total string, e.g. '85.3%' becomes '85.3'; null or empty
     * gives '0.0'. Non-empty input is expected to contain '%', because the text is cut at its
     * first occurrence.
     */
    private String percentToString(String percent) {
        if (percent == null || percent.isEmpty()) return "0.0";
        int index = percent.indexOf("%");
        return percent.substring(0, index);
    }

    /**
     * Loads one series of daily rates into the chart. Null or empty data clears the chart.
     * Otherwise each item becomes an Entry at X = its index, with Y parsed from getPre(). The item
     * itself is attached so the marker and X labels can read its date and holiday flag.
     */
    private void setChartData(GLineChart lineChart, List<ListAllMachineUseRateEntity.WorkingEfficiencyEntity> data) {
        if (data == null || data.size() == 0) {
            lineChart.clear();
            return;
        }

        List<Entry> values = new ArrayList<>();

        for (int i = 0; i < data.size(); i++) {
            ListAllMachineUseRateEntity.WorkingEfficiencyEntity item = data.get(i);
            // getPre() must be number text such as '72.5'.
            float val = Float.parseFloat(item.getPre());
            values.add(new Entry(i, val, item));
        }

        // X runs from 0 to size minus one, so 7 points give 6. A single point still gets a maximum
        // of 1 so the axis has width.
        int maxXValue = data.size() == 1 ? 1 : data.size() - 1;

        lineChart.getXAxis().setAxisMaximum(maxXValue);
        lineChart.getXAxis().setLabelCount(maxXValue);
        lineChart.getAxisLeft().setAxisMaximum(100f);
        // The formatter captures this call's list, so labels stay tied to the data last passed
        // here.
        lineChart.getXAxis().setValueFormatter((value, axis) -> getXLabel(data, value, axis));

        // An existing dataset is reused and only its values are replaced, which keeps the styling
        // below. The styled set is built only when the chart has no data yet.
        if (lineChart.getData() != null &&
                lineChart.getData().getDataSetCount() > 0) {
            LineDataSet set1 = (LineDataSet) lineChart.getData().getDataSetByIndex(0);
            set1.setValues(values);
            lineChart.getData().notifyDataChanged();
            lineChart.notifyDataSetChanged();
        } else {
            LineDataSet set1 = new LineDataSet(values, context.getString(R.string.use_rate_label));
            set1.setDrawIcons(false);
            set1.setDrawCircles(false);
            set1.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
            set1.setColor(0xff61b4fe);
            set1.setLineWidth(1f);
            set1.setCircleRadius(3f);
            set1.setValueTextSize(9f);
            set1.setDrawFilled(true);
            set1.setFillColor(0xff5283c9);
            set1.setDrawValues(false);
            set1.setHighLightColor(0x88ffffff);

            List<ILineDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1);

            LineData lineData = new LineData(dataSets);
            lineChart.setData(lineData);
        }
        lineChart.invalidate();
    }

    public void setListType(ListType listType) {
        this.listType = listType;
    }

    public void setListener(OnReportActionListener listener) {
        this.listener = listener;
    }

    public void setReportType(ReportType reportType) {
        this.reportType = reportType;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public ListType getListType() {
        return listType;
    }

    /**
     * Header rows plus one row per bottom item, or one empty-placeholder row when there are none:
     * SEVEN_DAY with 10 machines gives 3 + 10 = 13, and YESTERDAY with no data gives 2 + 1 = 3.
     */
    @Override
    public int getItemCount() {
        if (getReportData() != null
                && getReportData().getBottomChartData() != null
                && getReportData().getBottomChartData().size() > 0) {
            return getReportType().getTopItemNum() + getReportData().getBottomChartData().size();
        } else {
            return getReportType().getTopItemNum() + 1;
        }
    }

    /**
     * Maps positions to types: 1 totals, 2 chart, 3 ranking title, 4 list row, 5 empty
     * placeholder. With two header rows the chart is left out, so position 1 is the title. With
     * three, the chart sits at position 1 and the title moves to 2. The three ReportType constants
     * use 2 or 3 header rows.
     */
    @Override
    public int getItemViewType(int position) {
        if (getReportType().getTopItemNum() == 2) {
            switch (position) {
                case 0:
                    return 1;
                case 1:
                    return 3;
                default:
                    if (getReportData() != null
                            && getReportData().getBottomChartData() != null
                            && getReportData().getBottomChartData().size() > 0) {
                        return 4;    //list
                    } else {
                        return 5;   //empty
                    }
            }
        } else if (getReportType().getTopItemNum() == 3) {
            switch (position) {
                case 0:
                    return 1;
                case 1:
                    return 2;
                case 2:
                    return 3;
                default:
                    if (getReportData() != null
                            && getReportData().getBottomChartData() != null
                            && getReportData().getBottomChartData().size() > 0) {
                        return 4;    //list
                    } else {
                        return 5;   //empty
                    }
            }
        } else {
            // Reached only for other header counts; the base type falls to the blank default
            // layout in onCreateViewHolder.
            return super.getItemViewType(position);
        }
    }

    public ReportType getReportType() {
        return reportType;
    }

    public UseRateReportEntity getReportData() {
        return reportData;
    }

    public boolean isExpanded() {
        return expanded;
    }

    /**
     * Flips the sort state and reports it. Nothing here rebinds rows, so the sort icon changes
     * only when the title row is bound again.
     */
    public void toggleExpanded() {
        expanded = !expanded;
        if (listener != null) {
            listener.onExpandToggled(isExpanded());
        }
    }

    /**
     * Switches to the per-shift list and tells the listener. List rows fill only once the bottom
     * data holds ListMacShiftUseRateEntity items, because type 4 binding skips items of the other
     * type.
     */
    public void switchToBanCiList() {
        setListType(ListType.DEVICE_BAN_CI);
        if (listener != null) {
            listener.onListTypeChanged(getListType());
        }
    }

    /**
     * Switches back to per-machine rates and tells the listener, under the same rebinding rule as
     * switchToBanCiList.
     */
    public void switchToRateList() {
        setListType(ListType.DEVICE_RATE);
        if (listener != null) {
            listener.onListTypeChanged(getListType());
        }
    }

    /**
     * Fills a row according to the type stored in its holder, reading the mode fields and
     * reportData on every call. A changed mode therefore shows only after rows are rebound.
     */
    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        switch (holder.viewType) {
            case 1: {
                //设备统计的设备利用率/设备开机率值.
                ReportTotalEntity totalData = getReportData().getTotalData();
                // With no totals the row is left as it was.
                if (totalData != null) {
                    String machineUseRatePercent = "";
                    String machineOnRatePercent = "";
                    // Each report type reads its own pair of percent strings, and both have '%'
                    // stripped before display.
                    switch (getReportType()) {
                        case YESTERDAY:
                            machineUseRatePercent = percentToString(totalData.getYesterdayMacRate());
                            machineOnRatePercent = percentToString(totalData.getYesterdayProductionRate());
                            break;
                        case SEVEN_DAY:
                            machineUseRatePercent = percentToString(totalData.getWeekMacRate());
                            machineOnRatePercent = percentToString(totalData.getWeekProductionRate());
                            break;
                        case THIRTY_DAY:
                            machineUseRatePercent = percentToString(totalData.getMacRateForMonth());
                            machineOnRatePercent = percentToString(totalData.getMonthProductionRate());
                            break;
                    }

                    holder.deviceRateText.setText(machineUseRatePercent);
                    holder.deviceOnRateText.setText(machineOnRatePercent);
                    // The tap handlers read the description from this totalData when tapped. The
                    // left popup serves the use rate and the right one the on rate.
                    holder.deviceRateInfoIcon.setOnClickListener(v -> showInfoPopup(0, holder.deviceRateInfoIcon, totalData.getMacRateDescribe()));
                    holder.deviceOnRateInfoIcon.setOnClickListener(v -> showInfoPopup(1, holder.deviceOnRateInfoIcon, totalData.getProductionRateDescribe()));
                }
                break;
            }

            case 2: {
                //设备利用率 设备开机率折线图
                setupLineChart(holder.lineChart);
                ListAllMachineUseRateEntity centerChartData = getReportData().getCenterChartData();
                if (centerChartData != null) {
                    // Index 0 plots the working-efficiency series and index 1 the efficiency
                    // series. An empty series, a YESTERDAY report or another index makes no
                    // setChartData call, so the chart keeps its previous content.
                    if (getSelectedIndex() == 0) {  //设备利用率
                        if (getReportType() == ReportType.SEVEN_DAY && centerChartData.getWeekWorkingEfficiency().size() > 0) {
                            setChartData(holder.lineChart, centerChartData.getWeekWorkingEfficiency());
                        } else if (getReportType() == ReportType.THIRTY_DAY && centerChartData.getMonthWorkingEfficiency().size() > 0) {
                            setChartData(holder.lineChart, centerChartData.getMonthWorkingEfficiency());
                        }
                    } else if (getSelectedIndex() == 1) {   //设备开机率
                        if (getReportType() == ReportType.SEVEN_DAY && centerChartData.getWeekEfficiency().size() > 0) {
                            setChartData(holder.lineChart, centerChartData.getWeekEfficiency());
                        } else if (getReportType() == ReportType.THIRTY_DAY && centerChartData.getMonthEfficiency().size() > 0) {
                            setChartData(holder.lineChart, centerChartData.getMonthEfficiency());
                        }
                    }
                }
            }
            break;

            case 3: {
                // Expanded shows the ascending icon, collapsed the descending one.
                if (isExpanded()) {
                    holder.sortIcon.setImageResource(R.drawable.ic_shengxu_16);
                } else {
                    holder.sortIcon.setImageResource(R.drawable.ic_jiangxu_16);
                }

                // The shift tab is highlighted only for YESTERDAY, matching its visibility below.
                // In other reports the rate tab stays highlighted even if listType is
                // DEVICE_BAN_CI.
                if (getListType() == ListType.DEVICE_BAN_CI && getReportType() == ReportType.YESTERDAY) {
                    holder.deviceRateRankText.setTextColor(ResourceUtil.getColor(R.color.text_color_999));
                    holder.deviceBanCiRankText.setTextColor(ResourceUtil.getColor(R.color.text_color_black));
                } else {
                    holder.deviceRateRankText.setTextColor(ResourceUtil.getColor(R.color.text_color_black));
                    holder.deviceBanCiRankText.setTextColor(ResourceUtil.getColor(R.color.text_color_999));
                }

                // Shift rankings appear only for YESTERDAY, so the divider and shift tab are
                // hidden for the 7 and 30 day reports.
                if (getReportType() != ReportType.YESTERDAY) {
                    holder.dividerLine.setVisibility(View.GONE);
                    holder.deviceBanCiRankText.setVisibility(View.GONE);
                } else {
                    holder.dividerLine.setVisibility(View.VISIBLE);
                    holder.deviceBanCiRankText.setVisibility(View.VISIBLE);
                }

                if (getSelectedIndex() == 0) {
                    holder.deviceRateRankText.setText(context.getString(R.string.machine_use_rate_ranking));
                } else if (getSelectedIndex() == 1) {
                    holder.deviceRateRankText.setText(context.getString(R.string.machine_use_on_rate_ranking));
                }


                // Listeners are set again on each bind; they only change adapter state and notify
                // the listener.
                holder.deviceRateRankText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switchToRateList();
                    }
                });

                holder.deviceBanCiRankText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switchToBanCiList();
                    }
                });

                holder.sortIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toggleExpanded();
                    }
                });
            }
            break;

            case 4: {
                // 设备利用率设备列表的进度条.
                if (getListType() == ListType.DEVICE_RATE) {
                    // The list row shows the shift column only in DEVICE_BAN_CI mode.
                    holder.shiftText.setVisibility(View.GONE);
                    if (getReportData().getBottomChartData() != null) {
                        // List rows start after the header rows: with YESTERDAY (2 headers)
                        // position 2 reads item 0, and with SEVEN_DAY position 5 reads item 2.
                        UseRateReportEntity.BaseBottomChartUseRateEntity baseBottomUseRateData = getReportData().getBottomChartData().get(position - getReportType().getTopItemNum());
                        // An item of another entity type is skipped and the row keeps its earlier
                        // views.
                        if (baseBottomUseRateData instanceof ListMachineUseRateByDaysEntity) {
                            ListMachineUseRateByDaysEntity bottomData = (ListMachineUseRateByDaysEntity) baseBottomUseRateData;

                            float useRate = bottomData.getUseRate();
                            holder.machineNameText.setText(bottomData.getName());
                            // The percent text keeps one decimal, so 72.46 shows as 72.5%, while
                            // the bar gets the truncated integer 72.
                            holder.progressText.setText(DecimalFormatUtil.formatFloat(useRate, "#0.0") + "%");

                            TextProgressBar pb = holder.progressBar;
                            final int progressColor = parseColorOrDefault(bottomData.getColor());
                            pb.setProgressTextColorFactory((__, ___) -> rateProgressTextColor(progressColor, __, ___));
                            // The bar's drawable must be a LayerDrawable with an
                            // android.R.id.progress layer. That layer is tinted with the row's
                            // color, and the previous filter is cleared first because recycled
                            // holders reuse the bar.
                            Drawable progressDrawable = ((LayerDrawable) pb.getProgressDrawable()).findDrawableByLayerId(android.R.id.progress);
                            progressDrawable.clearColorFilter();
                            progressDrawable.setColorFilter(progressColor, PorterDuff.Mode.SRC_OVER);
                            pb.setProgress((int) useRate);
                        }
                    }
                }
                // 设备班次利用率设备列表的进度条.
                else if (getListType() == ListType.DEVICE_BAN_CI) {
                    // Shift rows take the machine name from getMachineName and add the shift type
                    // text; otherwise they are built like rate rows.
                    holder.shiftText.setVisibility(View.VISIBLE);
                    if (getReportData().getBottomChartData() != null) {
                        UseRateReportEntity.BaseBottomChartUseRateEntity baseBottomUseRateData = getReportData().getBottomChartData().get(position - getReportType().getTopItemNum());
                        if (baseBottomUseRateData instanceof ListMacShiftUseRateEntity) {
                            ListMacShiftUseRateEntity bottomData = (ListMacShiftUseRateEntity) baseBottomUseRateData;

                            float useRate = bottomData.getUseRate();
                            holder.machineNameText.setText(bottomData.getMachineName());
                            holder.shiftText.setText(bottomData.getShiftType());
                            holder.progressText.setText(DecimalFormatUtil.formatFloat(useRate, "#0.0") + "%");

                            TextProgressBar pb = holder.progressBar;
                            final int progressColor = parseColorOrDefault(bottomData.getColor());
                            pb.setProgressTextColorFactory((__, ___) -> shiftProgressTextColor(progressColor, __, ___));
                            Drawable progressDrawable = ((LayerDrawable) pb.getProgressDrawable()).findDrawableByLayerId(android.R.id.progress);
                            progressDrawable.clearColorFilter();
                            progressDrawable.setColorFilter(progressColor, PorterDuff.Mode.SRC_OVER);
                            pb.setProgress((int) useRate);
                        }
                    }
                }
            }
            break;
        }
    }

    /**
     * Inflates one layout per view type and lets ItemViewHolder look up that layout's views. Type
     * 5 is the empty-data placeholder, and any other type gets a blank layout.
     */
    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemViewHolder holder;
        switch (viewType) {
            case 1:
                holder = new ItemViewHolder(new ItemViewHolder.ViewHolderArgs
                        (viewType, LayoutInflater.from(context)
                                .inflate(R.layout.item_use_rate_report_rate, parent, false)));
                break;

            case 2:
                holder = new ItemViewHolder(new ItemViewHolder.ViewHolderArgs
                        (viewType, LayoutInflater.from(context)
                                .inflate(R.layout.item_use_rate_report_chart, parent, false)));
                break;

            case 3:
                holder = new ItemViewHolder(new ItemViewHolder.ViewHolderArgs
                        (viewType, LayoutInflater.from(context)
                                .inflate(R.layout.item_use_rate_report_title, parent, false)));
                break;

            case 4:
                holder = new ItemViewHolder(new ItemViewHolder.ViewHolderArgs
                        (viewType, LayoutInflater.from(context)
                                .inflate(R.layout.item_use_rate_report_list, parent, false)));
                break;

            case 5:
                holder = new ItemViewHolder(new ItemViewHolder.ViewHolderArgs
                        (viewType, LayoutInflater.from(context).inflate(R.layout.empty_data_1, parent, false)));
                break;

            default:
                holder = new ItemViewHolder(new ItemViewHolder.ViewHolderArgs
                        (viewType, LayoutInflater.from(context).inflate(R.layout.empty, parent, false)));
                break;
        }

        return holder;
    }

    /**
     * Resets the sort state without notifying the listener or rebinding rows.
     */
    public void collapse() {
        this.expanded = false;
    }

    /**
     * Returns to the rate list without notifying the listener, unlike switchToRateList.
     */
    public void resetListType() {
        setListType(ListType.DEVICE_RATE);
    }

    /**
     * Expected values are 0 or 1, with the meanings given on selectedIndex.
     */
    public void setSelectedIndex(int position) {
        this.selectedIndex = position;
    }

    /**
     * Chart marker for a highlighted point. refreshContent sets the value and date text and
     * records whether the point lies in the upper half of the Y range, and getOffset uses that to
     * place the marker. Its chart view must be a GLineChart.
     */
    @SuppressLint("ViewConstructor")
    public static class MyMarkView extends MarkerView {

        private final TextView valueText;
        private final TextView dateText;
        /**
         * Reused on every getOffset call: x stays at a scaled 10 and y is rewritten each time.
         */
        private final MPPointF offset;
        /**
         * Scaled 70-unit lift applied when the marker is placed above a low point.
         */
        private final int offsetHeight;
        /**
         * Set in refreshContent and read in getOffset, so the offset follows the entry refreshed
         * most recently.
         */
        private boolean isAboveMiddle;

        public MyMarkView(Context context, int layoutResource) {
            super(context, layoutResource);
            ViewResourceHelper.scaleView(getRootView());
            valueText = getRootView().findViewById(R.id.tv_marker_view_value);
            dateText = getRootView().findViewById(R.id.tv_marker_view_date);
            offset = new MPPointF();
            offset.x = DensityUtil.scale(10);
            offsetHeight = DensityUtil.scale(70);
        }


        // callbacks every time the MarkerView is redrawn, can be used to update the content (user-interface)
        @SuppressLint("SetTextI18n")
        @Override
        public void refreshContent(Entry e, Highlight highlight) {
            // The date and holiday flag come from the entity stored on the Entry.
            Object d = e.getData();
            boolean isHoliday = false;
            String date = null;
            // Only these entity types supply a date and holiday flag. For any other entry data,
            // the date stays null and the holiday flag stays false.
            if (d instanceof ListAllMachineUseRateByMonthEntity.DataEntity) {
                ListAllMachineUseRateByMonthEntity.DataEntity data = (ListAllMachineUseRateByMonthEntity.DataEntity) d;
                isHoliday = data.isHoliday();
                date = ResourceUtil.formatDateLabel(data.getDate());
                if (isHoliday) {
                    date = date + "(" + ResourceUtil.getString(R.string.rest_label) + ")";
                }
            } else if (d instanceof ListAllMachineUseRateEntity.WorkingEfficiencyEntity) {
                ListAllMachineUseRateEntity.WorkingEfficiencyEntity item = (ListAllMachineUseRateEntity.WorkingEfficiencyEntity) d;
                isHoliday = "1".equals(item.getHoliday());
                date = ResourceUtil.formatDateLabel(item.getMonthNo() + "-" + item.getDayNo());
                if (isHoliday) {
                    date = date + "(" + ResourceUtil.getString(R.string.rest_label) + ")";
                }
            }
            float axisMaximum = ((GLineChart) getChartView()).getAxisLeft().getAxisMaximum();
            // With the 0..100 axis the split is at 50: a point at 80 is in the upper half, and one
            // at exactly 50 is not.
            isAboveMiddle = e.getY() > axisMaximum / 2f;

            // A holiday with a zero value shows '/' instead of a percentage. Other values print
            // the float with a percent sign, e.g. 85.5 gives '85.5%'.
            valueText.setText((isHoliday && e.getY() == 0) ? "/" : e.getY() + "%");
            dateText.setText(date);
            super.refreshContent(e, highlight);
        }

        /**
         * An upper-half point gets no vertical shift, so the marker hangs below it. A lower-half
         * point lifts the marker by offsetHeight so it appears above.
         */
        @Override
        public MPPointF getOffset() {
            if (isAboveMiddle) {
                offset.y = 0;
            } else {
                offset.y = -offsetHeight;
            }
            return offset;
        }
    }

    /**
     * Holds the views for one row type. Only the fields for its viewType are looked up and the
     * rest stay null, so binding must switch on viewType, as onBindViewHolder does.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        /**
         * The type this holder was created for, copied from ViewHolderArgs; onBindViewHolder reads
         * it instead of calling getItemViewType again.
         */
        int viewType;

        TextView deviceRateText;
        TextView deviceOnRateText;
        AppCompatImageView deviceRateInfoIcon;
        AppCompatImageView deviceOnRateInfoIcon;

        GLineChart lineChart;

        TextView deviceRateRankText, deviceBanCiRankText;
        View dividerLine;

        AppCompatImageView sortIcon;

        TextView machineNameText;
        TextView shiftText;
        TextView progressText;
        TextProgressBar progressBar;


        public ItemViewHolder(ViewHolderArgs viewHolderArgs) {
            super(viewHolderArgs.getView());
            this.viewType = viewHolderArgs.getViewType();
            View view = viewHolderArgs.getView();
            // Scales the inflated layout for the screen before its views are looked up.
            ViewResourceHelper.scaleView(view);
            // Type 5 and unknown types have no views to look up.
            switch (viewType) {
                case 1://设备利用率 设备开机率
                    deviceRateText = view.findViewById(R.id.tv_device_rate);
                    deviceOnRateText = view.findViewById(R.id.tv_device_on_rate);
                    deviceRateInfoIcon = view.findViewById(R.id.iv_device_rate_info);
                    deviceOnRateInfoIcon = view.findViewById(R.id.iv_device_on_rate_info);
                    break;

                case 2://折线图
                    lineChart = view.findViewById(R.id.lineChart);
                    break;

                case 3://设备利用率设备列表/设备班次利用率设备列表
                    deviceRateRankText = view.findViewById(R.id.tv_device_rate_rank_text);
                    deviceBanCiRankText = view.findViewById(R.id.tv_device_ban_ci_rate_rank_text);
                    sortIcon = view.findViewById(R.id.iv_sort);
                    dividerLine = view.findViewById(R.id.v_line);
                    break;

                case 4:
                    machineNameText = view.findViewById(R.id.tv_machine_name);
                    progressText = view.findViewById(R.id.tv_progress);
                    progressBar = view.findViewById(R.id.pb_use_rate);
                    shiftText = view.findViewById(R.id.tv_shift);
                    break;
            }
        }

        /**
         * Bundles the view type with the inflated view, so the constructor can hand the view to
         * the superclass first and read the type afterwards.
         */
        public static class ViewHolderArgs {
            private int viewType;
            private View view;

            public View getView() {
                return view;
            }

            public int getViewType() {
                return viewType;
            }

            public ViewHolderArgs(int viewType, View view) {
                this.viewType = viewType;
                this.view = view;
            }
        }
    }

    /**
     * Callbacks for title-row actions. The adapter calls them after updating its own field and
     * passes the new value.
     */
    public interface OnReportActionListener {
        void onExpandToggled(boolean expanded);

        void onListTypeChanged(ListType type);
    }

    /**
     * days is the span of the report. topItemNum is the number of header rows before the list,
     * used by getItemCount, getItemViewType and list indexing.
     */
    public enum ReportType {
        YESTERDAY(1, 2),
        SEVEN_DAY(7, 3),
        THIRTY_DAY(30, 3);

        private final int days;

        /**
         * 2 means totals and title with no chart; 3 adds the chart row between them.
         */
        private final int topItemNum;

        ReportType(int days, int topItemNum) {
            this.days = days;
            this.topItemNum = topItemNum;
        }

        public int getDays() {
            return days;
        }

        public int getTopItemNum() {
            return topItemNum;
        }
    }

    public enum ListType {
        DEVICE_RATE,        //设备利用率
        DEVICE_BAN_CI       //设备班次利用率
    }
}
