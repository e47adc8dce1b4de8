/*
 * Shows one CNC machine's details fetched from the server by device id. It lets the user set the
 * target co-mold count and the stop-duration alarm, flip the two reminder switches, reset the mold
 * count, or open related screens. loadDeviceDetails runs each time the fragment becomes visible
 * and after each successful write, and bindDeviceDetails stores the result in detail before
 * filling the views. The two option pickers are built once and preselected from detail every time
 * they open. Their ok and now buttons pass the clicked view through returnData, so the select
 * listener can send a now flag of 1 for the now button only.
 */
package com.belnoria.lightgofactory.ui.fgm.device;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import util.AutoSizeUtils;
import util.DensityUtil;
import util.KeyboardUtils;
import util.ListUtils;
import util.StringUtils;

import com.bigkoo.pickerview.view.BasePickerView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.belnoria.base.DecimalFormatUtil;
import com.belnoria.base.widget.toast.XToastUtil;
import com.belnoria.lightgofactory.R;
import com.belnoria.lightgofactory.common.utils.ResourceUtil;
import com.belnoria.lightgofactory.common.utils.SwitchServerUtils;
import com.belnoria.lightgofactory.common.utils.TextViewUtils;
import com.belnoria.lightgofactory.common.utils.UserPrefs;
import com.belnoria.lightgofactory.data.api.entity.DeviceDetailsEntity;
import com.belnoria.lightgofactory.data.api.entity.GetAuxiliariesAndStatusEntity;
import com.belnoria.lightgofactory.data.api.entity.MultiChooseEntity;
import com.belnoria.lightgofactory.data.api.entity.UserPermissionEntity;
import com.belnoria.lightgofactory.module.cloudpan.KQCurWorkArtActivity;
import com.belnoria.lightgofactory.ui.act.device.CFYCurWorkArtActivity;
import com.belnoria.lightgofactory.ui.act.device.CncParameterActivity;
import com.belnoria.lightgofactory.ui.act.device.CurWorkArtActivity;
import com.belnoria.lightgofactory.ui.act.device.GF_FuJiActivity;
import com.belnoria.lightgofactory.ui.act.device.OutputActivity;
import com.belnoria.lightgofactory.ui.act.device.YZJCurWorkArtActivity;
import com.belnoria.lightgofactory.ui.fgm.GBaseFragment;
import com.belnoria.lightgofactory.ui.widget.RatioColorBar;

import api.ApiClient;

import com.bigkoo.pickerview.view.OptionsPickerView;

import observer.ApiObserver;

import java.util.ArrayList;
import java.util.List;

import me.zhouzhuo810.magpiex.ui.adapter.RvBaseAdapter;
import me.zhouzhuo810.magpiex.ui.dialog.TwoBtnTextDialog;
import me.zhouzhuo810.magpiex.utils.RxHelper;

import adapter.AuxiliaryAdapter;
import adapter.MultiChooseAdapter;

/**
 * CNC设备详情页：
 * <ul>
 *   <li>模数（共模数量）设置弹窗</li>
 *   <li>停机时长设置弹窗</li>
 *   <li>清零（成型数量复位）</li>
 *   <li>刷新详情、跳转当前作业程式、查看辅机等</li>
 * </ul>
 */
public class DeviceDetailsCncFragment extends GBaseFragment {

    private RatioColorBar colorBar;
    private TextView lastDayUseRateText;
    private TextView cycleTimeText;
    private LinearLayout countLayout;
    private LinearLayout fujiLayout;
    private TextView countTimeText;
    private LinearLayout cbCloseMoldQtyLayout;
    private LinearLayout cbStopDurationLayout;
    private LinearLayout closeMoldQtyLayout;
    private LinearLayout stopDurationLayout;
    private TextView clearButton;
    private TextView curCloseMoldQtyText;
    private CheckBox closeMoldQtyCheckBox;
    private TextView closeMoldQtyText;
    private CheckBox stopDurationCheckBox;
    private TextView stopDurationText;
    /**
     * Built on the first showStopDurationPicker call and reused afterwards. Its select listener
     * keeps the option lists from that first call, which hold the same values on every call, so
     * indices map back to the same text.
     */
    private OptionsPickerView stopDurationPicker;
    /**
     * Built on the first showModulusPicker call and reused. Its custom layout supplies
     * cncNumberInput and curCloseMoldQtyText, so those two fields are assigned once this picker
     * has been built.
     */
    private OptionsPickerView modulusPicker;
    /**
     * Target count entry inside the modulus picker's layout, not the fragment layout; assigned in
     * initModulusPickerView.
     */
    private EditText cncNumberInput;
    private ScrollView detailScrollView;
    private TextView emptyViewText;
    private TextView paramContentText;
    private TextView paramTimeText;
    private TextView alarmContentText;
    private TextView alarmTimeText;
    private TextView workArtContentText;
    private TextView workArtTimeText;
    private RecyclerView fujiRecyclerView;
    private View fujiLine;
    /**
     * Read from the fragment arguments in initData. Each device request in this class and each
     * launched device screen is keyed by it.
     */
    private String deviceId;
    /**
     * Starts from the arguments and is replaced by the server's device name on each bind. The
     * parameter and work-art screens receive it.
     */
    private String deviceName;
    private TextView viewWorkArtButton;
    private AppCompatImageView deviceImage;
    private TextView statusText;
    private TextView moldQtyText;
    private ImageView statusIcon;
    private LinearLayout statusLayout;
    private AuxiliaryAdapter fujiAdapter;
    /**
     * These three views sit inside the colour bar's content layout. They are looked up on the
     * first selection in updateColorBarDetail and cached for later ones.
     */
    private TextView stateText;
    private TextView stateFromText;
    private TextView stateToText;
    /**
     * Last details bound, or null when nothing has loaded or the server returned none. The
     * pickers, openCurWorkArt and the modulus layout callback read it.
     */
    private DeviceDetailsEntity detail;
    private boolean needRefresh;
    private LinearLayout cncParameterLayout;
    /**
     * Open reset-mode dialog, or null. dismissMultiChooseDialog clears it, so at most one dialog
     * is referenced at a time.
     */
    private Dialog multiChooseDialog;

    /**
     * 停机时长弹窗：小时 / 分钟 / 静音时长。
     */
    private void showStopDurationPicker() {
        // Three linked levels for the picker: hours, then the minutes for each hour, then the
        // silence options for each hour and minute. The picker takes nested lists even though
        // every branch holds the same values.
        List<String> hours = new ArrayList<>();
        List<List<String>> items2 = new ArrayList<>();
        List<List<List<String>>> items3 = new ArrayList<>();

        // 100 hours (0 to 99), each with 60 minutes (0 to 59), each with 91 silence entries (close
        // plus 10 to 99), giving 6000 identical innermost lists.
        for (int i = 0; i < 100; i++) {
            hours.add(i + "");
            List<String> item2 = new ArrayList<>();
            List<List<String>> item3 = new ArrayList<>();
            for (int j = 0; j < 60; j++) {
                item2.add(j + "");
                List<String> item3_1 = new ArrayList<>();
                // 静音时长选项：第0项为「关闭」，之后为 10～99
                item3_1.add(getString(R.string.close_text));
                for (int k = 10; k < 100; k++) {
                    item3_1.add(k + "");
                }
                item3.add(item3_1);
            }
            items2.add(item2);
            items3.add(item3);
        }

        // Built once. The lambda forwards the three selected indices and the clicked button to
        // submitStopDuration.
        if (stopDurationPicker == null) {
            stopDurationPicker = new OptionsPickerView.OptionsPickerBuilder(context,
                    (picker, v, options1, options2, options3) ->
                            submitStopDuration(hours, items2, items3, options1, options2, options3, v))
                    .setLayoutRes(R.layout.pop_change_alarm_or_stop_duration, this::initStopDurationPickerView)
                    .setBgColor(ResourceUtil.getColor(R.color.color9720))
                    .setTextColorCenter(ResourceUtil.getColor(R.color.colorBlack80))
                    .setDividerColor(0xFFDFDFDF)
                    .setContentTextSize(36)
                    .setTitleSize(36)
                    .setOutSideCancelable(false)
                    .setCyclic(false, false, false)
                    .setLineSpacingMultiplier(4f)
                    .setItemVisibleCount(5)
                    .build();
        }

        if (detail != null) {
            // Hour and minute values equal their indices, so the stored numbers are used as
            // indices directly: 2 h 30 min selects (2, 30).
            int hour = DecimalFormatUtil.toInteger(detail.getStopDurationHour());
            int minute = DecimalFormatUtil.toInteger(detail.getStopDurationMinute());

            // Silence entries are offset from their values by 9: index 1 holds 10 and index 2
            // holds 11. A stored 15 gives index 6, and a stored 9 gives 0, the close entry. Below
            // 9 the index is negative and falls back to 0.
            int curStopDurationIndex = DecimalFormatUtil.toInteger(detail.getStopChannelSilentTime()) - 9;
            if (curStopDurationIndex < 0) {
                stopDurationPicker.setSelectOptions(hour, minute, 0);
            } else {
                stopDurationPicker.setSelectOptions(hour, minute, curStopDurationIndex);
            }
        } else {
            stopDurationPicker.setSelectOptions(0, 0, 0);
        }

        stopDurationPicker.setPicker(hours, items2, items3);
        stopDurationPicker.show();
    }

    /**
     * 提交停机时长设置，成功后刷新详情。
     */
    private void submitStopDuration(List<String> hours, List<List<String>> minutes,
                                    List<List<List<String>>> silentTimes,
                                    int options1, int options2, int options3, View v) {
        // Maps the indices back to text. Example: (2, 30, 0) sends hour 2, minute 30, no number
        // and silent flag 0. (2, 30, 5) sends the same time with number 14 and silent flag 1.
        String hour = hours.get(options1);
        String minute = minutes.get(options1).get(options2);
        String silentTime = silentTimes.get(options1).get(options2).get(options3);
        String number = options3 == 0 ? null : silentTime;
        String silentFlag = options3 == 0 ? "0" : "1";
        // The ok and now buttons both call returnData with themselves, so the view id tells them
        // apart.
        String nowFlag = v.getId() == R.id.tv_now ? "1" : "0";
        ApiClient.getApi()
                .setStopDuration(deviceId, hour, minute, number, silentFlag, nowFlag)
                .compose(RxHelper.io_main())
                .subscribe(new ApiObserver<Object>(this, getString(R.string.response_error)) {
                    @Override
                    public void dispose(int code, Object data) {
                        // A code below 1 leaves the screen unchanged. Otherwise the details are
                        // reloaded so the new duration and switches show.
                        if (code < 1) {
                            return;
                        }

                        loadDeviceDetails();
                    }
                }.setLoadingView(getString(R.string.please_wait)).setCloseLoadingStrategy(2));
    }

    /**
     * 清零：上传并刷新详情（loadDeviceDetails）。
     */
    private void resetMoldQty(int flag) {
        // flag is the reset mode sent as text. It is 0, 1 or 2 as chosen in onClearOkClick, or 0
        // from the confirm dialog shown to non-managers.
        ApiClient.getApi()
                .resetCloseMoldQty(deviceId, flag + "")
                .compose(RxHelper.io_main())
                .subscribe(new ApiObserver<Object>(this, getString(R.string.response_error)) {
                    @Override
                    public void dispose(int code, Object data) {
                        if (code < 1) {
                            return;
                        }

                        needRefresh = true;
                        loadDeviceDetails();
                    }
                }.setLoadingView(getString(R.string.please_wait)).setCloseLoadingStrategy(2));
    }

    /**
     * 绑定详情到各卡片与复选框等。
     */
    private void bindDeviceDetails(DeviceDetailsEntity detailsEntity) {
        // Stored before the null check, so a null result also clears detail, and the pickers then
        // open with their default selections.
        detail = detailsEntity;
        if (detailsEntity == null) {
            detailScrollView.setVisibility(View.GONE);
            emptyViewText.setVisibility(View.VISIBLE);
            return;
        }
        detailScrollView.setVisibility(View.VISIBLE);
        emptyViewText.setVisibility(View.GONE);

        // 设备图
        if (StringUtils.isEmpty(detailsEntity.getDevicePicUrl())) {
            deviceImage.setImageResource(R.mipmap.chanpin);
        } else {
            Glide.with(this)
                    .load(SwitchServerUtils.formatCommunityPicUrl(detailsEntity.getDevicePicUrl()))
                    .apply(RequestOptions.placeholderOf(R.mipmap.chanpin))
                    .into(deviceImage);
        }
        // 设备名称
        deviceName = detailsEntity.getDeviceName();
        /*全部状态
        ０离线（断电）１　工作（运行）２　停机　3　故障*/
        if (detailsEntity.getOptMode() != null) {
            // A mode outside 0 to 3 changes none of the status views, leaving whatever the
            // previous bind showed.
            switch (detailsEntity.getOptMode()) {
                case "0":
                    statusText.setText(getString(R.string.offline_text));
                    statusIcon.setImageResource(R.mipmap.silian);
                    statusLayout.setBackgroundResource(R.drawable.bg_round_rect_200dp_offline);
                    break;
                case "1":
                    statusText.setText(getString(R.string.work_text));
                    statusIcon.setImageResource(R.mipmap.gongzuo);
                    statusLayout.setBackgroundResource(R.drawable.bg_round_rect_200dp_work);
                    break;
                case "2":
                    statusText.setText(getString(R.string.idle_text2));
                    statusIcon.setImageResource(R.mipmap.tingji);
                    statusLayout.setBackgroundResource(R.drawable.bg_round_rect_200dp_idle);
                    break;
                case "3":
                    statusText.setText(getString(R.string.error_text));
                    statusIcon.setImageResource(R.mipmap.guzang);
                    statusLayout.setBackgroundResource(R.drawable.bg_round_rect_200dp_error);
                    break;
            }
        } else {
            // 无状态时按离线显示
            statusText.setText(getString(R.string.offline_text));
            // Only the text and background are reset here; the icon keeps its last image.
            statusLayout.setBackgroundResource(R.drawable.bg_round_rect_200dp_offline);
        }

        // 设备机台号
        String machineNo = detailsEntity.getMachineNo();
        // 手动机台号
        String handMachineNo = detailsEntity.getHandMachineNo();
        // 是否是我管理的设备
        boolean ismine = detailsEntity.isMine();
        // 是否关注
        boolean attention = detailsEntity.isAttention();

        //机台当前模数
        moldQtyText.setText(detailsEntity.getCurrentModulus());
        //上一机台循环时间
        cycleTimeText.setText(detailsEntity.getLastCyclePeriod());
        //最近一天开机率
        lastDayUseRateText.setText(detailsEntity.getRecentUseRate() + "%");
        // 最近一次修改参数
        paramContentText.setText(detailsEntity.getRecentParamContent());
        paramTimeText.setText(detailsEntity.getRecentParamTime());
        // 最近一次机台报警
        alarmContentText.setText(detailsEntity.getRecentAlarmContent());
        alarmTimeText.setText(detailsEntity.getRecentAlarmStartTime());
        // 最近一次工艺更改
        workArtContentText.setText(detailsEntity.getRecentWorkArtFilename());
        workArtTimeText.setText(detailsEntity.getRecentWorkArtTime());

        //最近一次生产时间
        countTimeText.setText(detailsEntity.getRecentProduceTime());

        //目标共模数量
        closeMoldQtyText.setText(detailsEntity.getTargetCoModulus());
        //是否打开目标共模数量提醒开关
        closeMoldQtyCheckBox.setChecked(detailsEntity.isCoMoldHint());

        //停机时长
        stopDurationText.setText(detailsEntity.getStopDuration());
        //停机时长提醒开关
        stopDurationCheckBox.setChecked(detailsEntity.isStopHint());

        //最近一天开机率
        DeviceDetailsEntity.RecentUseRateDetailsEntity recentUseRateDetails = detailsEntity.getRecentUseRateDetails();
        // Without use-rate details the bar keeps its previous segments. With details but no state
        // data, it gets an empty list.
        if (recentUseRateDetails != null) {
            List<DeviceDetailsEntity.RecentUseRateDetailsEntity.StateDataEntity> stateData = recentUseRateDetails.getStateData();

            List<RatioColorBar.RatioBarData> colorBars = new ArrayList<>();
            if (stateData != null) {
                for (DeviceDetailsEntity.RecentUseRateDetailsEntity.StateDataEntity item : stateData) {
                    // Each segment takes its label and colour from the work state and its length
                    // from the time span. Its start and end values feed the detail row shown when
                    // the segment is selected.
                    colorBars.add(new RatioColorBar.RatioBarData(getStateName(item.getWorkState()), item.getLengthOfTime(), getStateColor(item.getWorkState()), item.getStartTime(), item.getEndTime()));
                }
            }
            colorBar.setColorBars(colorBars);
        }

        //辅机信息
        if (ListUtils.isEmpty(detailsEntity.getAuxiliaryInfo())) {
            fujiLine.setVisibility(View.GONE);
            fujiLayout.setVisibility(View.GONE);
        } else {
            fujiLine.setVisibility(View.VISIBLE);
            fujiLayout.setVisibility(View.VISIBLE);
        }
        fujiAdapter.updateAll(detailsEntity.getAuxiliaryInfo());
    }

    /**
     * Turns a work-state code into its label. Null and unknown codes read as offline, in line with
     * how bindDeviceDetails shows a null mode.
     */
    private String getStateName(String workState) {
        String stateName = "";
        if (workState != null) {
            stateName = workState;
        }
        switch (stateName) {
            case "0":
                stateName = getString(R.string.offline_text);
                break;
            case "1":
                stateName = getString(R.string.work_text);
                break;
            case "2":
                stateName = getString(R.string.idle_text2);
                break;
            case "3":
                stateName = getString(R.string.error_text);
                break;
            default:
                stateName = getString(R.string.offline_text);
                break;
        }
        return stateName;
    }

    /**
     * Fetches details for deviceId and binds them on success. A code below 1 keeps the current
     * screen as it is.
     */
    private void loadDeviceDetails() {
        ApiClient.getApi()
                .getDeviceDetails(deviceId)
                .compose(RxHelper.io_main())
                .subscribe(new ApiObserver<DeviceDetailsEntity>(this, getString(R.string.response_error)) {
                    @Override
                    public void dispose(int code, DeviceDetailsEntity data) {
                        if (code < 1) {
                            return;
                        }

                        bindDeviceDetails(data);
                    }
                }.setLoadingView(getString(R.string.please_wait)));
    }

    /**
     * Colour counterpart of getStateName, with the same fallback to the offline colour for null or
     * unknown states.
     */
    private int getStateColor(String workState) {
        int color = 0;
        String varWorkState = "";
        if (workState != null) {
            varWorkState = workState;
        }
        switch (varWorkState) {
            case "0":
                color = getResources().getColor(R.color.colorOffline);
                break;
            case "1":
                color = getResources().getColor(R.color.colorWork);
                break;
            case "2":
                color = getResources().getColor(R.color.colorIdle);
                break;
            case "3":
                color = getResources().getColor(R.color.colorError);
                break;
            default:
                color = getResources().getColor(R.color.colorOffline);
                break;

        }
        return color;
    }

    /**
     * 模数（共模数量）弹窗：输入目标共模数量，选择静音时长。
     */
    private void showModulusPicker() {
        List<String> options1Items = new ArrayList<>();//「关闭」+ 10~99
        options1Items.add(getString(R.string.close_text));
        for (int i = 10; i < 100; i++) {
            options1Items.add(i + "");
        }
        // Kept so the nested observer can be given the fragment, since this inside the observer
        // refers to the observer itself.
        DeviceDetailsCncFragment deviceDetailsCncFramgent = DeviceDetailsCncFragment.this;
        if (modulusPicker == null) {
            modulusPicker = new OptionsPickerView.OptionsPickerBuilder(context,
                    (picker, v, options1, options2, options3) -> {
                        // Checks the selected index against the list before reading it.
                        if (options1Items.size() == 0) {
                            return;
                        }
                        if (options1 < 0 || options1 >= options1Items.size()) {
                            return;
                        }

                        String result = options1Items.get(options1);
                        // An empty target count stops here with a toast, and nothing is sent.
                        String cncProductNumber = cncNumberInput.getText().toString().trim();
                        if (TextUtils.isEmpty(cncProductNumber)) {
                            XToastUtil.showNormalToast(getString(R.string.please_input_cnc_number));
                            return;
                        }
                        String number = null;
                        String silentFlag;
                        // Index 0 is close: silent flag 0 and no number. Any other index sends its
                        // value with flag 1; for example, index 3 sends 12.
                        if (options1 == 0) {
                            silentFlag = "0";
                        } else {
                            silentFlag = "1";
                            number = result;
                        }

                        int id = v.getId();
                        String nowFlag = "0";
                        // The now flag is 1 only when the now button triggered returnData.
                        if (id == R.id.tv_now) {
                            nowFlag = "1";
                        }

                        ApiClient.getApi().setCoModulus(deviceId, cncProductNumber,
                                number, silentFlag, nowFlag)
                                .compose(RxHelper.io_main())
                                .subscribe(new ApiObserver<Object>(deviceDetailsCncFramgent, getString(R.string.response_error)) {
                                    @Override
                                    public void dispose(int code, Object data) {
                                        if (code < 1) {
                                            return;
                                        }

                                        loadDeviceDetails();
                                    }
                                }.setLoadingView(getString(R.string.please_wait)).setCloseLoadingStrategy(2));
                    })
                    .setLayoutRes(R.layout.pop_change_cnc_product_number, this::initModulusPickerView)
                    .setBgColor(ResourceUtil.getColor(R.color.colorWhite))
                    .setTextColorCenter(ResourceUtil.getColor(R.color.colorBlack80))
                    .setDividerColor(0xFFDFDFDF)
                    .setContentTextSize(36)
                    .setTitleSize(36)
                    .setOutSideCancelable(false)
                    .setCyclic(false, false, false)
                    .setLineSpacingMultiplier(1.5f)
                    .setItemVisibleCount(5)
                    .build();
        }

        // Refills the dialog's fields from detail on every open. The layout callback only filled
        // them when the picker was built, and the values may have changed since.
        if (detail != null) {
            curCloseMoldQtyText.setText(detail.getCurrentModulus());//设备详情设置
            cncNumberInput.setText(detail.getTargetCoModulus());

            // Same 9 offset as the stop-duration picker: a stored 20 selects index 11, and a
            // stored value of 9 or less selects close.
            int curStopDurationIndex = DecimalFormatUtil.toInteger(
                    detail.getMoldChannelSilenceTime()) - 9;
            if (curStopDurationIndex < 0) {
                modulusPicker.setSelectOptions(0);
            } else {
                modulusPicker.setSelectOptions(curStopDurationIndex);//偏移9格
            }
        } else {
            curCloseMoldQtyText.setText("0");
            cncNumberInput.setText("");
            modulusPicker.setSelectOptions(0);
        }

        modulusPicker.setPicker(options1Items);
        modulusPicker.show();
    }

    /**
     * 停机：取消。
     */
    private void onStopCancelClick(View v) {
        // Closes without returnData, so no request is sent.
        stopDurationPicker.dismiss();
    }

    /**
     * 停机：确定。
     */
    private void onStopOkClick(View v) {
        // returnData hands this ok view to the select listener, which then sends a now flag of 0.
        stopDurationPicker.returnData(v);
        stopDurationPicker.dismiss();
    }

    /**
     * 停机：立即设置。
     */
    private void onStopNowClick(View v) {
        // Same path as ok, but this view's id makes the listener send a now flag of 1.
        stopDurationPicker.returnData(v);
        stopDurationPicker.dismiss();
    }

    /**
     * Callback for the modulus picker's custom layout. It scales the layout, binds the two fields
     * that showModulusPicker later fills, and wires the three buttons. Tapping elsewhere in the
     * layout hides the keyboard.
     */
    private void initModulusPickerView(BasePickerView pickerPopupView, View v) {
        DensityUtil.scaleView(v);
        curCloseMoldQtyText = v.findViewById(R.id.tv_cur_close_mold_qty);

        cncNumberInput = v.findViewById(R.id.et_content);
        if (detail != null) {
            curCloseMoldQtyText.setText(detail.getCurrentModulus());//设备详情设置
            cncNumberInput.setText(detail.getTargetCoModulus());
        } else {
            cncNumberInput.setText("");
            curCloseMoldQtyText.setText("0");
        }
        v.setOnClickListener(KeyboardUtils::hideKeyboard);

        v.findViewById(R.id.tv_cancel).setOnClickListener(this::onModulusCancelClick);
        v.findViewById(R.id.tv_ok).setOnClickListener(this::onModulusOkClick);
        v.findViewById(R.id.tv_now).setOnClickListener(this::onModulusNowClick);
    }

    /**
     * 共模数量弹窗：取消。
     */
    private void onModulusCancelClick(View v) {
        modulusPicker.dismiss();
    }

    private void onModulusOkClick(View v) {
        // Submits with the ok view. The listener can still return early on an empty count, but the
        // picker closes either way.
        modulusPicker.returnData(v);
        modulusPicker.dismiss();
    }

    private void onModulusNowClick(View v) {
        // Submits with the now view, giving a now flag of 1.
        modulusPicker.returnData(v);
        modulusPicker.dismiss();
    }

    /**
     * 停机时长弹窗布局初始化。
     */
    private void initStopDurationPickerView(BasePickerView pickerPopupView, View v) {
        // Scales the layout, sets the title and column labels, and wires the buttons to the stop
        // handlers.
        DensityUtil.scaleView(v);
        ((TextView) v.findViewById(R.id.tv_title)).setText(getString(R.string.stop_duration));
        ((TextView) v.findViewById(R.id.tv_diff_hour)).setText(getString(R.string.stop_duration_hour));
        ((TextView) v.findViewById(R.id.tv_diff_minute)).setText(getString(R.string.stop_duration_minute));
        v.setOnClickListener(KeyboardUtils::hideKeyboard);
        v.findViewById(R.id.tv_cancel).setOnClickListener(this::onStopCancelClick);
        v.findViewById(R.id.tv_ok).setOnClickListener(this::onStopOkClick);
        v.findViewById(R.id.tv_now).setOnClickListener(this::onStopNowClick);
    }

    @Override
    public void initData() {
        colorBar.setContentView(R.layout.view_color_bar_content);//初始化item子view

        // These keys match the ones newInstance writes. Without arguments, deviceId and deviceName
        // stay null.
        Bundle bundle = getArguments();
        if (bundle != null) {
            deviceId = bundle.getString("selected_device");
            deviceName = bundle.getString("selected_device_name");
        }

        // The adapter starts with no data until bindDeviceDetails fills it. Items scroll
        // horizontally.
        fujiAdapter = new AuxiliaryAdapter(context, null);
        fujiRecyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        fujiRecyclerView.setAdapter(fujiAdapter);
    }

    @Override
    public void initEvent() {
        // Tapping the section passes every auxiliary without a selected id. Tapping an item also
        // passes that item's id.
        fujiLayout.setOnClickListener(this::openFujiActivity);
        fujiAdapter.setOnItemClickListener(new RvBaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                List<GetAuxiliariesAndStatusEntity> myList = fujiAdapter.getData();
                // Copied into an ArrayList because the parcelable list extra needs one.
                ArrayList<GetAuxiliariesAndStatusEntity> tempList = new ArrayList<>(myList);

                // Positions outside the list are ignored.
                if (position >= 0 && position < myList.size()) {
                    GetAuxiliariesAndStatusEntity myEntity = myList.get(position);
                    String auxiliaryId = myEntity.getAuxiliaryId();

                    startActWithIntent(new Intent(context, GF_FuJiActivity.class)
                            .putParcelableArrayListExtra("status", tempList)
                            .putExtra("auxiliaryId", auxiliaryId)
                            .putExtra("macId", deviceId));
                }
            }
        });

        // 颜色条，选中后更新下方数据
        colorBar.setOnBarSelectedChangeListener(this::updateColorBarDetail);

        // 查看产量
        countLayout.setOnClickListener(this::openOutputActivity);

        // 查看当前作业工艺
        viewWorkArtButton.setOnClickListener(this::openCurWorkArt);
        // 查看cnc参数
        cncParameterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The parameter screen gets both the id and the name. The name comes from the
                // latest bind, if there was one.
                Intent intent = new Intent(context, CncParameterActivity.class);
                intent.putExtra("deviceId", deviceId);
                intent.putExtra("deviceName", deviceName);
                startActWithIntent(intent);
            }
        });


        //共模数量
        closeMoldQtyLayout.setOnClickListener(this::onModulusClick);
        //停机时长
        stopDurationLayout.setOnClickListener(this::onStopDurationClick);

        // 清零
        clearButton.setOnClickListener(this::onClearClick);

        //提醒开关
        cbCloseMoldQtyLayout.setOnClickListener(this::onCloseMoldQtyCheck);
        cbStopDurationLayout.setOnClickListener(this::onStopDurationCheck);
    }

    private void onModulusClick(View v) {
        showModulusPicker();
    }

    private void onStopDurationClick(View v) {
        showStopDurationPicker();
    }

    /**
     * 清零：管理员弹窗选择复位方式，确定后 {@link #onClearOkClick}；否则确认后直接复位。
     */
    private void onClearClick(View v) {
        // Checks the current user's permission with the stored key before any reset. A code below
        // 1 stops here with no dialog.
        String oldToken = UserPrefs.getKey();
        ApiClient.getApi()
                .getUserPermission(oldToken)
                .compose(RxHelper.io_main())
                .subscribe(new ApiObserver<UserPermissionEntity>(this,
                        getString(R.string.response_error)) {
                    @Override
                    public void dispose(int i, UserPermissionEntity userPermissionEntity) {
                        if (i < 1) {
                            return;
                        }

                        // Managers choose the reset mode. Everyone else gets a confirm dialog that
                        // resets with mode 0, and so does any case where no permission data came
                        // back.
                        if (userPermissionEntity != null && userPermissionEntity.isManager()) {
                            showClearDialog();
                        } else {
                            getBaseAct().showTwoBtnTextDialog(getString(R.string.product_clear_zero_text),
                                    new TwoBtnTextDialog.OnTwoBtnClickListener() {
                                @Override
                                public void onLeftClick(TextView textView) {
                                }

                                @Override
                                public void onRightClick(TextView textView) {
                                    resetMoldQty(0);
                                }
                            });
                        }
                    }
                }.setLoadingView(getString(R.string.please_wait)));
    }

    /**
     * 共模提醒复选框：点击即切换，发送目标状态（由 {@link #updateCloseMoldQtyFlag} 回调再同步界面）。
     */
    private void onCloseMoldQtyCheck(View v) {
        boolean checked = !closeMoldQtyCheckBox.isChecked();
        updateCloseMoldQtyFlag(checked);
    }

    private void onStopDurationCheck(View v) {
        // Same pattern as onCloseMoldQtyCheck: it sends the opposite of the current state for the
        // stop-duration reminder.
        boolean checked = !stopDurationCheckBox.isChecked();
        updateStopDurationFlag(checked);
    }

    private void onClearCancelClick(View v) {
        dismissMultiChooseDialog();
    }

    /**
     * Relies on the two entries built in showClearDialog: index 0 is local and index 1 is online.
     */
    private void onClearOkClick(MultiChooseAdapter adapter, View v) {
        dismissMultiChooseDialog();
        List<MultiChooseEntity> myData = adapter.getData();
        if (myData != null) {
            //复位模式 0：本地复位 1：联网复位 2：本地和联网都复位
            boolean isChoose0 = myData.get(0).isChoose();
            boolean isChoose1 = myData.get(1).isChoose();
            // Both chosen gives mode 2, only online gives 1 and only local gives 0. With none
            // chosen, a toast appears and nothing is sent. The dialog is already closed in every
            // case.
            if (isChoose0 && isChoose1) {
                resetMoldQty(2);
            } else if (!isChoose0 && isChoose1) {
                resetMoldQty(1);
            } else if (isChoose0) {
                resetMoldQty(0);
            } else {
                XToastUtil.showNormalToast(getString(R.string.please_choose_hemo_reset_style));
            }
        }
    }

    /**
     * 创建实例。
     */
    public static DeviceDetailsCncFragment newInstance(String deviceId, String deviceName) {
        // initData reads these keys back.
        Bundle args = new Bundle();
        args.putString("selected_device", deviceId);
        args.putString("selected_device_name", deviceName);
        DeviceDetailsCncFragment fragment = new DeviceDetailsCncFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fgm_device_details_cnc;
    }

    private void openCurWorkArt(View v) {
        if (detail == null) {
            XToastUtil.showNormalToast(getString(R.string.cur_work_type_unkown_hint));
            return;
        }
        Class clazz;
        // The machine type picks the screen: 0, 1, 2 and 4 each map to a work-art activity. Any
        // other value, including null, shows the unknown-type toast.
        if ("1".equals(detail.getMacType())) {
            clazz = CFYCurWorkArtActivity.class;
        } else if ("2".equals(detail.getMacType())) {
            clazz = YZJCurWorkArtActivity.class;
        } else if ("4".equals(detail.getMacType())) {
            clazz = KQCurWorkArtActivity.class;
        } else if ("0".equals(detail.getMacType())) {
            clazz = CurWorkArtActivity.class;
        } else {
            XToastUtil.showNormalToast(getString(R.string.cur_work_type_unkown_hint));
            return;
        }
        Intent intent = new Intent(context, clazz);
        intent.putExtra("deviceId", deviceId);
        intent.putExtra("deviceName", deviceName);
        startActWithIntent(intent);
    }

    private void openFujiActivity(View v) {
        // Copies the adapter list into an ArrayList for the parcelable extra. No auxiliary id is
        // passed here.
        List<GetAuxiliariesAndStatusEntity> myList = fujiAdapter.getData();
        ArrayList<GetAuxiliariesAndStatusEntity> data = new ArrayList<>(myList);
        startActWithIntent(new Intent(context, GF_FuJiActivity.class)
                .putParcelableArrayListExtra("status", data)
                .putExtra("macId", deviceId));
    }

    /**
     * Fills the detail row under the colour bar from the selected segment's title and start and
     * end values. A null view is ignored.
     */
    private void updateColorBarDetail(View view, int i, boolean selected, RatioColorBar.RatioBarData data) {
        if (view == null) {
            return;
        }
        // Looked up once from the first view and reused, so later calls assume the same content
        // view.
        if (stateText == null) {
            stateText = view.findViewById(R.id.tv_state);
            stateFromText = view.findViewById(R.id.tv_from);
            stateToText = view.findViewById(R.id.tv_to);
        }
        stateText.setText(data.getTitle());
        stateFromText.setText(data.getStartValue());
        stateToText.setText(data.getEndValue());
    }

    private void openOutputActivity(View v) {
        Intent intent = new Intent(context, OutputActivity.class);
        intent.putExtra("deviceId", deviceId);
        startActWithIntent(intent);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Binds the fragment layout's views to fields. The picker and dialog views are bound
        // separately when those are built.
        deviceImage = findViewById(R.id.iv_machine_detail_pic);
        statusLayout = findViewById(R.id.ll_status);
        statusIcon = findViewById(R.id.iv_status);
        statusText = findViewById(R.id.tv_status);
        moldQtyText = findViewById(R.id.tv_mold_qty);
        clearButton = findViewById(R.id.tv_clear);
        lastDayUseRateText = findViewById(R.id.tv_last_day_use_rate);
        cycleTimeText = findViewById(R.id.tv_cycle_time);
        colorBar = findViewById(R.id.color_bar);
        viewWorkArtButton = findViewById(R.id.tv_see_cur_work_art);
        LinearLayout parameterLayout = findViewById(R.id.ll_parameter_revise);
        paramContentText = findViewById(R.id.tv_edit_param_content);
        paramTimeText = findViewById(R.id.tv_edit_param_time);

        workArtContentText = findViewById(R.id.tv_work_art_content);
        workArtTimeText = findViewById(R.id.tv_work_art_time);

        LinearLayout machineAlarmLayout = findViewById(R.id.ll_machine_alarm);
        alarmContentText = findViewById(R.id.tv_alarm_content);
        alarmTimeText = findViewById(R.id.tv_alarm_time);

        LinearLayout workartLayout = findViewById(R.id.ll_work_art);

        countLayout = findViewById(R.id.ll_count);
        countTimeText = findViewById(R.id.tv_count_time);
        closeMoldQtyLayout = findViewById(R.id.ll_close_mold_qty);//touch
        closeMoldQtyText = findViewById(R.id.tv_close_mold_qty);//text

        closeMoldQtyCheckBox = findViewById(R.id.cb_close_mold_qty);


        stopDurationLayout = findViewById(R.id.ll_stop_duration);//Touch
        stopDurationText = findViewById(R.id.tv_stop_duration);//text

        stopDurationCheckBox = findViewById(R.id.cb_stop_duration);

        cbCloseMoldQtyLayout = findViewById(R.id.ll_cb_close_mold_qty);
        cbStopDurationLayout = findViewById(R.id.ll_cb_stop_duration);

        detailScrollView = findViewById(R.id.scrollView);
        emptyViewText = findViewById(R.id.tv_empty_view);

        fujiRecyclerView = findViewById(R.id.rv_fuji);
        fujiLine = findViewById(R.id.line_fuji);
        fujiLayout = findViewById(R.id.ll_fuji);

        cncParameterLayout = findViewById(R.id.ll_cnc_device_parameter);


        TextView fujiLabel = findViewById(R.id.tv_fuji_label);
        TextViewUtils.applyStyle(fujiLabel);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request code 1 triggers a reload; other results leave the
        // screen as it is.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            loadDeviceDetails();
        }
    }

    @Override
    protected void onVisible() {
        super.onVisible();

        // Fetches the details again every time the page becomes visible.
        loadDeviceDetails();
    }

    /**
     * 清零方式选择弹窗：本地复位 / 联网复位。
     */
    public void showClearDialog() {
        // Closes any earlier dialog first, so the field holds only the new one.
        dismissMultiChooseDialog();
        View view = LayoutInflater.from(context).inflate(R.layout.layout_multi_choose_dialog, null);
        // 适配布局尺寸
        AutoSizeUtils.getInstance().adaptView(view);
        TextView title = view.findViewById(R.id.tv_title);
        title.setText(getString(R.string.product_clear_zero));

        RecyclerView contentView = view.findViewById(R.id.rv_content);
        contentView.setLayoutManager(new LinearLayoutManager(this.context));

        List<MultiChooseEntity> list = new ArrayList<>();
        // Local reset starts selected and online reset starts unselected. onClearOkClick reads
        // these by index, so their order matters.
        list.add(new MultiChooseEntity(getString(R.string.local_reset_hemo_qty), 0, true));//本地复位
        list.add(new MultiChooseEntity(getString(R.string.tv_reset_hemo_qty), 0, false));//联网复位

        MultiChooseAdapter adapter = new MultiChooseAdapter(context, list);
        adapter.setOnItemClickListener(new RvBaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                List<MultiChooseEntity> myData = adapter.getData();
                if (myData != null) {
                    // Each tap flips that entry, so both, one or neither can be chosen.
                    myData.get(position).setChoose(!myData.get(position).isChoose());
                    adapter.notifyDataSetChanged();
                }
            }
        });
        contentView.setAdapter(adapter);

        multiChooseDialog = new Dialog(this.context, R.style.transparentWindow);
        multiChooseDialog.setTitle(null);
        // The ok button passes this adapter, so onClearOkClick reads the current choices.
        view.findViewById(R.id.tv_ok).setOnClickListener((ok) -> onClearOkClick(adapter, ok));
        view.findViewById(R.id.tv_cancel).setOnClickListener(this::onClearCancelClick);

        // Makes the dialog span the full width, with its height fitted to its content.
        Window window = multiChooseDialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            multiChooseDialog.onWindowAttributesChanged(params);
        }
        // Only the buttons close it; taps outside do not.
        multiChooseDialog.setCanceledOnTouchOutside(false);
        multiChooseDialog.setContentView(view);
        multiChooseDialog.show();
    }

    /**
     * 关闭清零方式选择弹窗。
     */
    public void dismissMultiChooseDialog() {
        // Does nothing when no dialog is open. Nulling the field turns repeated calls into no-ops.
        if (multiChooseDialog != null) {
            multiChooseDialog.dismiss();
            multiChooseDialog = null;
        }
    }

    /**
     * Sends switch type 3 with 1 for on and 0 for off. The checkbox takes the new state only on a
     * code of 1 or more, so a failed call leaves it unchanged.
     */
    private void updateStopDurationFlag(final boolean checked) {
        ApiClient.getApi()
                .setHintSwitch(deviceId, "3", checked ? "1" : "0")//3：停机时长提醒
                .compose(RxHelper.io_main())
                .subscribe(new ApiObserver<Object>(this, getString(R.string.response_error)) {
                    @Override
                    public void dispose(int i, Object o) {
                        if (i < 1) {
                            return;
                        }

                        stopDurationCheckBox.setChecked(checked);
                    }
                }.setLoadingView(getString(R.string.please_wait)));
    }

    /**
     * Same as updateStopDurationFlag, but with switch type 0 for the co-mold reminder and its own
     * checkbox.
     */
    private void updateCloseMoldQtyFlag(final boolean checked) {
        ApiClient.getApi()
                .setHintSwitch(deviceId, "0", checked ? "1" : "0")//0：共模数量提醒
                .compose(RxHelper.io_main())
                .subscribe(new ApiObserver<Object>(this, getString(R.string.response_error)) {
                    @Override
                    public void dispose(int i, Object o) {
                        if (i < 1) {
                            return;
                        }

                        closeMoldQtyCheckBox.setChecked(checked);
                    }
                }.setLoadingView(getString(R.string.please_wait)));
    }
}
