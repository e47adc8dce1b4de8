/*
 * Shows one device's detail screen and lets the user change its alert settings. newInstance
 * supplies the device id as an argument. While the fragment is visible, a 10-second interval calls
 * loadDeviceDetails, and bindDeviceDetails stores the result in deviceDetails and spreads it over
 * the status badge, counters, ratio color bar and auxiliary list. Four pickers are built on first
 * use and read deviceDetails to preselect their columns; their OK and now buttons pass the clicked
 * view through returnData to a submit method, which posts the setting and reloads the details on
 * success. Hint checkboxes, the close-mold reset and the navigation rows each call the API or
 * start another screen with deviceId.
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
import com.belnoria.base.Logger;
import com.belnoria.base.widget.toast.XToastUtil;
import com.belnoria.lightgofactory.R;
import com.belnoria.lightgofactory.common.utils.SwitchServerUtils;
import com.belnoria.lightgofactory.common.utils.TextViewUtils;
import com.belnoria.lightgofactory.common.utils.ResourceUtil;
import com.belnoria.lightgofactory.common.utils.UserPrefs;
import com.belnoria.lightgofactory.common.utils.ViewUtils;
import com.belnoria.lightgofactory.data.api.entity.DeviceDetailsEntity;
import com.belnoria.lightgofactory.data.api.entity.GetAuxiliariesAndStatusEntity;
import com.belnoria.lightgofactory.data.api.entity.MultiChooseEntity;
import com.belnoria.lightgofactory.data.api.entity.UserPermissionEntity;
import com.belnoria.lightgofactory.module.cloudpan.CloudPanActivity;
import com.belnoria.lightgofactory.module.cloudpan.KQCurWorkArtActivity;
import com.belnoria.lightgofactory.module.macalarm.GF_MachineAlarmActivity;
import com.belnoria.lightgofactory.module.paramedit.ParameterChangeActivity;
import com.belnoria.lightgofactory.ui.act.device.CFYCurWorkArtActivity;
import com.belnoria.lightgofactory.ui.act.device.CurWorkArtActivity;
import com.belnoria.lightgofactory.ui.act.device.EachModelDataActivity;
import com.belnoria.lightgofactory.ui.act.device.GF_FuJiActivity;
import com.belnoria.lightgofactory.ui.act.device.YZJCurWorkArtActivity;
import com.belnoria.lightgofactory.ui.fgm.GBaseFragment;
import com.belnoria.lightgofactory.ui.widget.RatioColorBar;

import api.ApiClient;

import com.bigkoo.pickerview.view.OptionsPickerView;

import observer.ApiObserver;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import me.zhouzhuo810.magpiex.ui.adapter.RvBaseAdapter;
import me.zhouzhuo810.magpiex.ui.dialog.TwoBtnTextDialog;
import me.zhouzhuo810.magpiex.utils.RxHelper;

import adapter.AuxiliaryAdapter;
import adapter.MultiChooseAdapter;


/**
 * 设备详情页面
 */
public class DeviceDetailsImmFragment extends GBaseFragment {


    /**
     * Bundle keys shared by newInstance, which writes the device id and name, and initData, which
     * reads them back.
     */
    private final static String EXTRA_SELECTED_DEVICE = "selected_device";
    private final static String EXTRA_SELECTED_DEVICE_NAME = "selected_device_name";

    /**
     * Flags sent with each threshold setting. SILENT_* says whether a silence time was picked
     * (picker index 0 means none). NOW_* says whether the "now" button rather than OK was pressed.
     * Open and close share the values "1" and "0", but they are separate flags.
     */
    private static final String SILENT_CLOSE = "0";
    private static final String SILENT_OPEN = "1";
    private static final String NOW_OPEN = "1";
    private static final String NOW_CLOSE = "0";
    /**
     * Views of the main layout, all looked up in initView; the four checkbox rows hold the hint
     * switches, whose checked state is set from the server in bindDeviceDetails and the update
     * methods.
     */
    private LinearLayout llStatus;
    private ImageView ivStatus;
    private TextView tvStatus;
    private TextView tvMoldQty;
    private TextView tvClear;
    private TextView tvCycleTime;
    private RatioColorBar colorBar;
    private LinearLayout llParameterRevise;
    private TextView tvEditParamContent;
    private TextView tvEditParamTime;
    private LinearLayout llMachineAlarm;
    private TextView tvAlarmContent;
    private TextView tvAlarmTime;
    private LinearLayout llWorkArt;
    private LinearLayout llCloseMoldQty;
    private TextView tvCloseMoldQty;
    private CheckBox cbCloseMoldQty;
    private LinearLayout llStandardCycle;
    private TextView tvStandardCycle;
    private CheckBox cbStandardCycle;
    private LinearLayout llMachineAlarmSet;
    private TextView tvMachineAlarmDuration;
    private CheckBox cbMachineAlarmDuration;
    private LinearLayout llStopDuration;
    private TextView tvStopDuration;
    private CheckBox cbStopDuration;
    private TextView tvLastDayUseRate;
    private TextView tvWorkArtContent;
    private TextView tvWorkArtTime;
    private LinearLayout llCbCloseMoldQty;
    private LinearLayout llCbStandardCycle;
    private LinearLayout llCbMachineAlarmDuration;
    private LinearLayout llCbStopDuration;
    private ScrollView scrollView;
    private TextView tvEmptyView;
    private TextView tvEachModelContent;
    private TextView tvEachModelTime;

    /**
     * Views inside the close-mold and standard-cycle picker layouts; they stay null until
     * initCloseMoldView or initStandardCycleView runs for that picker, and the show methods then
     * write into them on each opening.
     */
    private TextView tvCurCloseMoldQty;
    private EditText etStandardCycle;
    private EditText etFloatRange;
    private EditText etContent;

    /**
     * Labels inside the color bar's content view; updateBarInfo looks them up once, on the first
     * bar selection, and reuses them afterwards.
     */
    private TextView tvBarState;
    private TextView tvBarFrom;
    private TextView tvBarTo;

    /**
     * Device id sent with every request and Intent; it stays null when the fragment was created
     * without arguments.
     */
    private String deviceId;
    /**
     * Starts as the argument name and is replaced by the server's name on each bind, so later
     * Intents carry the latest value.
     */
    private String deviceName;
    /**
     * Last details bound. It is null before the first successful load or after the server returns
     * no data; then the pickers open with default selections and openWorkArt shows only a hint.
     */
    private DeviceDetailsEntity deviceDetails;

    /**
     * Set to true once a reset request succeeds.
     */
    private boolean hemoReset;
    /**
     * The open reset-choice dialog, or null; dismissDialog closes and clears it so only one exists
     * at a time.
     */
    private Dialog multiChooseDialog;
    private RecyclerView rvFuji;
    private AuxiliaryAdapter auxiliaryAdapter;
    private View lineFuji;
    private LinearLayout llFuji;
    /**
     * Subscription of the refresh interval; startTimer checks it so a second interval is not
     * started while one is live.
     */
    private Disposable timerDisposable;
    private LinearLayout llEachModelData;

    private AppCompatImageView ivMachineDetailPic;
    private TextView tvSeeWorkArt;

    /**
     * Public no-argument constructor that Android uses to recreate the fragment; the device data
     * comes from the arguments set by newInstance instead.
     */
    public DeviceDetailsImmFragment() {
    }

    /**
     * Styles the work-art link, gives the color bar its content layout, reads the arguments and
     * sets up the horizontal auxiliary list. initEvent attaches a listener to auxiliaryAdapter, so
     * this method must run before it.
     */
    @Override
    public void initData() {
        ViewUtils.styleView(tvSeeWorkArt);
        colorBar.setContentView(R.layout.view_color_bar_content);

        // Without arguments, deviceId and deviceName stay null and every later request is sent
        // with a null id.
        Bundle args = getArguments();
        if (args != null) {
            deviceId = args.getString(EXTRA_SELECTED_DEVICE);
            deviceName = args.getString(EXTRA_SELECTED_DEVICE_NAME);
        }

        // The adapter starts with no data; bindDeviceDetails fills it through updateAll on each
        // load.
        auxiliaryAdapter = new AuxiliaryAdapter(getContext(), null);
        rvFuji.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        rvFuji.setAdapter(auxiliaryAdapter);
    }

    /**
     * Wires every clickable row to its handler; this relies on auxiliaryAdapter and all views
     * already being set by initData and initView.
     */
    @Override
    public void initEvent() {
        llFuji.setOnClickListener(this::openFujiList);
        // Opens the auxiliary screen with the whole current list plus the tapped item's id, so
        // that screen gets both the list and the chosen entry.
        auxiliaryAdapter.setOnItemClickListener(new RvBaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                List<GetAuxiliariesAndStatusEntity> data = auxiliaryAdapter.getData();
                // Copied into an ArrayList because putParcelableArrayListExtra accepts only that
                // type.
                ArrayList<GetAuxiliariesAndStatusEntity> list = new ArrayList<>(data);

                // Ignores a position outside the current list, e.g. a tap delivered after the list
                // was replaced with a shorter one.
                if (position < 0 || position >= data.size()) {
                    return;
                }
                GetAuxiliariesAndStatusEntity item = data.get(position);
                String aid = item.getAuxiliaryId();
                startActWithIntent(new Intent(getActivity(), GF_FuJiActivity.class)
                        .putParcelableArrayListExtra("status", list)
                        .putExtra("auxiliaryId", aid)
                        .putExtra("macId", deviceId));

            }
        });
        // The bar reports the selected segment's data, and updateBarInfo writes its title and time
        // range into the bar's content labels.
        colorBar.setOnBarSelectedChangeListener((view, position, isFirst, barData) -> updateBarInfo(view, position, isFirst, barData));
        tvSeeWorkArt.setOnClickListener(this::openWorkArt);
        llParameterRevise.setOnClickListener(this::openParameterChange);
        llMachineAlarm.setOnClickListener(this::openMachineAlarm);
        llWorkArt.setOnClickListener(this::openCloudPan);
        llCloseMoldQty.setOnClickListener(this::showCloseMoldPickerClick);
        llStandardCycle.setOnClickListener(this::showStandardCyclePickerClick);
        llMachineAlarmSet.setOnClickListener(this::showAlarmDurationPickerClick);
        llStopDuration.setOnClickListener(this::showStopDurationPickerClick);
        tvClear.setOnClickListener(this::onClearZeroClick);
        llCbCloseMoldQty.setOnClickListener(this::toggleCloseMoldQty);
        llCbStandardCycle.setOnClickListener(this::toggleStandardCycle);
        llCbMachineAlarmDuration.setOnClickListener(this::toggleAlarmDuration);
        llCbStopDuration.setOnClickListener(this::toggleStopDuration);
        llEachModelData.setOnClickListener(this::openEachModelData);
    }

    /**
     * Looks up the views of fgm_device_details_imm; every view field is set here except the picker
     * and bar label views, which come from their own layouts.
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        ivMachineDetailPic = (AppCompatImageView) findViewById(R.id.iv_machine_detail_pic);
        tvSeeWorkArt = (TextView) findViewById(R.id.tv_see_work_art);

        llStatus = (LinearLayout) findViewById(R.id.ll_status);
        ivStatus = (ImageView) findViewById(R.id.iv_status);
        tvStatus = (TextView) findViewById(R.id.tv_status);
        tvMoldQty = (TextView) findViewById(R.id.tv_mold_qty);
        tvClear = (TextView) findViewById(R.id.tv_clear);
        tvLastDayUseRate = (TextView) findViewById(R.id.tv_last_day_use_rate);
        tvCycleTime = (TextView) findViewById(R.id.tv_cycle_time);
        colorBar = (RatioColorBar) findViewById(R.id.color_bar);
        llParameterRevise = (LinearLayout) findViewById(R.id.ll_parameter_revise);
        tvEditParamContent = (TextView) findViewById(R.id.tv_edit_param_content);
        tvEditParamTime = (TextView) findViewById(R.id.tv_edit_param_time);
        tvWorkArtContent = (TextView) findViewById(R.id.tv_work_art_content);
        tvWorkArtTime = (TextView) findViewById(R.id.tv_work_art_time);
        llMachineAlarm = (LinearLayout) findViewById(R.id.ll_machine_alarm);
        tvAlarmContent = (TextView) findViewById(R.id.tv_alarm_content);
        tvAlarmTime = (TextView) findViewById(R.id.tv_alarm_time);
        llWorkArt = (LinearLayout) findViewById(R.id.ll_work_art);
        llCloseMoldQty = (LinearLayout) findViewById(R.id.ll_close_mold_qty);
        tvCloseMoldQty = (TextView) findViewById(R.id.tv_close_mold_qty);
        cbCloseMoldQty = (CheckBox) findViewById(R.id.cb_close_mold_qty);
        llStandardCycle = (LinearLayout) findViewById(R.id.ll_standard_cycle);
        tvStandardCycle = (TextView) findViewById(R.id.tv_standard_cycle);
        cbStandardCycle = (CheckBox) findViewById(R.id.cb_standard_cycle);
        llMachineAlarmSet = (LinearLayout) findViewById(R.id.ll_machine_alarm_set);
        tvMachineAlarmDuration = (TextView) findViewById(R.id.tv_machine_alarm_duration);
        cbMachineAlarmDuration = (CheckBox) findViewById(R.id.cb_machine_alarm_duration);
        llStopDuration = (LinearLayout) findViewById(R.id.ll_stop_duration);
        tvStopDuration = (TextView) findViewById(R.id.tv_stop_duration);
        cbStopDuration = (CheckBox) findViewById(R.id.cb_stop_duration);
        llCbCloseMoldQty = (LinearLayout) findViewById(R.id.ll_cb_close_mold_qty);
        llCbStandardCycle = (LinearLayout) findViewById(R.id.ll_cb_standard_cycle);
        llCbMachineAlarmDuration = (LinearLayout) findViewById(R.id.ll_cb_machine_alarm_duration);
        llCbStopDuration = (LinearLayout) findViewById(R.id.ll_cb_stop_duration);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        tvEmptyView = (TextView) findViewById(R.id.tv_empty_view);
        rvFuji = (RecyclerView) findViewById(R.id.rv_fuji);
        lineFuji = findViewById(R.id.line_fuji);
        llFuji = (LinearLayout) findViewById(R.id.ll_fuji);
        TextViewUtils.applyStyle((TextView) findViewById(R.id.tv_fuji_label));


        llEachModelData = (LinearLayout) findViewById(R.id.ll_each_model_data);
        tvEachModelContent = (TextView) findViewById(R.id.tv_each_model_content);
        tvEachModelTime = (TextView) findViewById(R.id.tv_each_model_time);
    }

    /**
     * Does nothing when no dialog is open; clearing the field after dismissing marks that no reset
     * dialog is on screen.
     */
    public void dismissDialog() {
        if (multiChooseDialog != null) {
            multiChooseDialog.dismiss();
            multiChooseDialog = null;
        }
    }

    /**
     * 多选弹窗显示
     */
    public void showMultiChooseDialog() {
        // Closes any earlier dialog first, so at most one reset dialog is showing.
        dismissDialog();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.layout_multi_choose_dialog, null);
        AutoSizeUtils.getInstance().adaptView(view);
        TextView tvTitle = view.findViewById(R.id.tv_title);
        tvTitle.setText(getString(R.string.he_mo_clear));
        RecyclerView rv = view.findViewById(R.id.rv_content);
        rv.setLayoutManager(new LinearLayoutManager(getContext()));
        List<MultiChooseEntity> list = new ArrayList<>();

        // Two reset choices; the first starts selected and the second not, and the user may pick
        // either, both or none.
        list.add(new MultiChooseEntity(getString(R.string.local_reset_hemo_qty), 0, true));
        list.add(new MultiChooseEntity(getString(R.string.tv_reset_hemo_qty), 0, false));
        MultiChooseAdapter adapter = new MultiChooseAdapter(getContext(), list);
        adapter.setOnItemClickListener(new RvBaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                List<MultiChooseEntity> data = adapter.getData();

                if (data != null) {
                    data.get(position).setChoose(!data.get(position).isChoose());
                    adapter.notifyDataSetChanged();
                }
            }
        });
        rv.setAdapter(adapter);

        multiChooseDialog = new Dialog(context, R.style.transparentWindow);
        multiChooseDialog.setTitle(null);

        // OK hands the adapter to onHemoResetConfirm, which reads the choices from it after the
        // dialog is gone.
        TextView tvOnfirm = view.findViewById(R.id.tv_ok);
        tvOnfirm.setOnClickListener(v -> {
            onHemoResetConfirm(adapter, v);
        });
        TextView tvCancel = view.findViewById(R.id.tv_cancel);
        tvCancel.setOnClickListener(v -> onHemoResetCancel(v));

        // Stretches the dialog across the screen width while its height follows the content.
        Window window = multiChooseDialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams wl = window.getAttributes();
            wl.width = WindowManager.LayoutParams.MATCH_PARENT;
            wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
            multiChooseDialog.onWindowAttributesChanged(wl);
        }

        // Tapping outside does nothing; only OK or cancel closes the dialog.
        multiChooseDialog.setCanceledOnTouchOutside(false);
        multiChooseDialog.setContentView(view);
        multiChooseDialog.show();
    }

    /**
     * 合模数清零点击确认.
     *
     * @param adapter 适配器
     * @param v       视图
     */
    private void onHemoResetConfirm(MultiChooseAdapter adapter, View v) {
        // Closes the dialog first; the adapter's list is still read afterwards through the passed
        // reference.
        dismissDialog();
        List<MultiChooseEntity> data = adapter.getData();
        if (data != null) {
            MultiChooseEntity choose1 = data.get(0);
            MultiChooseEntity choose2 = data.get(1);
            boolean b1 = choose1.isChoose();
            boolean b2 = choose2.isChoose();

            // Maps the choices to the reset type: both chosen gives 2, only the second gives 1,
            // only the first gives 0, and none shows a hint and sends nothing.
            if (b1 && b2) {
                resetHemo(2);
            } else if (!b1 && b2) {
                resetHemo(1);
            } else if (b1) {
                resetHemo(0);
            } else {
                XToastUtil.showNormalToast(getString(R.string.please_choose_hemo_reset_style));
            }
        }
    }

    /**
     * 合模数清零点击取消.
     *
     * @param v 视图
     */
    private void onHemoResetCancel(View v) {
        dismissDialog();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK result with request code 1 reloads the details; other codes and
        // cancelled results change nothing.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1) {
                loadDeviceDetails();
            }
        }
    }

    /**
     * 加载设备详情.
     */
    private void loadDeviceDetails() {
        // Fetches the details for deviceId on an IO thread and binds them on the main thread, with
        // a wait indicator meanwhile. It is called by the timer, after each successful setting
        // change or reset, and from onActivityResult.
        ApiClient.getApi()
                .getDeviceDetails(deviceId)
                .compose(RxHelper.io_main())
                .subscribe(new ApiObserver<DeviceDetailsEntity>(this, getString(R.string.response_error)) {
                    @Override
                    public void dispose(int code, DeviceDetailsEntity result) {
                        // Codes below 1 count as failure and leave the screen as it was.
                        if (code < 1) {
                            return;
                        }
                        bindDeviceDetails(result);
                    }
                }.setLoadingView(getString(R.string.please_wait)));
    }

    /**
     * 绑定设备详情数据.
     *
     * @param result 返回参数
     */
    private void bindDeviceDetails(DeviceDetailsEntity result) {
        // Stores the result before the null check, so a null result also clears deviceDetails and
        // later picker openings fall back to their defaults.
        deviceDetails = result;
        if (result == null) {
            scrollView.setVisibility(View.GONE);
            tvEmptyView.setVisibility(View.VISIBLE);
            return;
        } else {
            // Without a picture URL the default product image is shown; otherwise the URL is
            // passed through SwitchServerUtils, and the same default image is the placeholder
            // while loading.
            if (StringUtils.isEmpty(result.getDevicePicUrl())) {
                ivMachineDetailPic.setImageResource(R.mipmap.chanpin);
            } else {
                Glide.with(this)
                        .load(SwitchServerUtils.formatCommunityPicUrl(result.getDevicePicUrl()))
                        .apply(RequestOptions.placeholderOf(R.mipmap.chanpin))
                        .into(ivMachineDetailPic);
            }
            scrollView.setVisibility(View.VISIBLE);
            tvEmptyView.setVisibility(View.GONE);
        }

        // Later Intents to the work-art, parameter and alarm screens send this server name.
        deviceName = result.getDeviceName();

        if (result.getOptMode() != null) {
            // State codes 0 to 3 set text, icon and badge background together; any other non-null
            // code leaves the badge as the previous bind set it.
            switch (result.getOptMode()) {
                case "0":
                    tvStatus.setText(getString(R.string.offline_text));
                    ivStatus.setImageResource(R.mipmap.silian);
                    llStatus.setBackgroundResource(R.drawable.bg_round_rect_200dp_offline);
                    break;
                case "1":
                    tvStatus.setText(getString(R.string.work_text));
                    ivStatus.setImageResource(R.mipmap.gongzuo);
                    llStatus.setBackgroundResource(R.drawable.bg_round_rect_200dp_work);
                    break;
                case "2":
                    tvStatus.setText(getString(R.string.idle_text2));
                    ivStatus.setImageResource(R.mipmap.tingji);
                    llStatus.setBackgroundResource(R.drawable.bg_round_rect_200dp_idle);
                    break;
                case "3":
                    tvStatus.setText(getString(R.string.error_text));
                    ivStatus.setImageResource(R.mipmap.guzang);
                    llStatus.setBackgroundResource(R.drawable.bg_round_rect_200dp_error);
                    break;
            }
        } else {
            // A null mode shows the offline text and background but leaves the icon as it was.
            tvStatus.setText(getString(R.string.offline_text));
            llStatus.setBackgroundResource(R.drawable.bg_round_rect_200dp_offline);
        }


        String machineNo = result.getMachineNo();
        String handMachineNo = result.getHandMachineNo();
        boolean isMine = result.isMine();
        boolean isAttention = result.isAttention();

        tvMoldQty.setText(result.getCurrentModulus());
        tvCycleTime.setText(result.getLastCyclePeriod());
        tvLastDayUseRate.setText(result.getRecentUseRate() + "%");
        tvEditParamContent.setText(result.getRecentParamContent());
        tvEditParamTime.setText(result.getRecentParamTime());
        tvAlarmContent.setText(result.getRecentAlarmContent());
        tvAlarmTime.setText(result.getRecentAlarmStartTime());
        tvWorkArtContent.setText(result.getRecentWorkArtFilename());
        tvWorkArtTime.setText(result.getRecentWorkArtTime());
        tvCloseMoldQty.setText(result.getTargetCoModulus());

        cbCloseMoldQty.setChecked(result.isCoMoldHint());
        // Both parts empty gives a blank label; otherwise the two are joined with a plus-minus
        // sign, e.g. cycle 30 and float 2 show "30±2".
        if (StringUtils.isEmpty(result.getStandCycleTime()) && StringUtils.isEmpty(result.getStandCycleTimeFloat())) {
            tvStandardCycle.setText("");
        } else {
            tvStandardCycle.setText(result.getStandCycleTime() + "±" + result.getStandCycleTimeFloat());
        }

        // Each hint checkbox mirrors the server's switch on every reload, which also overrides any
        // local change made since.
        cbStandardCycle.setChecked(result.isCycleTimeHint());
        tvMachineAlarmDuration.setText(result.getAlarmDuration());
        cbMachineAlarmDuration.setChecked(result.isAlarmHint());
        tvStopDuration.setText(result.getStopDuration());
        cbStopDuration.setChecked(result.isStopHint());
        // The serial label is added only when there is content, so an empty value leaves the row
        // blank instead of showing the label alone.
        tvEachModelContent.setText(TextUtils.isEmpty(result.getRecentProductSerialNumContent()) ? "" : getString(R.string.product_serial_number_text) + result.getRecentProductSerialNumContent());
        tvEachModelTime.setText(!TextUtils.isEmpty(result.getRecentProductSerialNumTime()) ? result.getRecentProductSerialNumTime() : "");

        // The bar is updated only when usage details exist. With details but no state list it
        // receives an empty list; with no details it keeps its previous segments.
        DeviceDetailsEntity.RecentUseRateDetailsEntity detail = result.getRecentUseRateDetails();
        if (detail != null) {
            List<DeviceDetailsEntity.RecentUseRateDetailsEntity.StateDataEntity> dataList = detail.getStateData();
            List<RatioColorBar.RatioBarData> ratioList = new ArrayList<>();
            if (dataList != null) {

                // Each state segment becomes one bar piece; its text and color both come from the
                // same state code, and it carries its length of time, start and end.
                for (DeviceDetailsEntity.RecentUseRateDetailsEntity.StateDataEntity stateData : dataList) {
                    ratioList.add(new RatioColorBar.RatioBarData(getWorkStateText(stateData.getWorkState()),
                            stateData.getLengthOfTime(),
                            getWorkStateColor(stateData.getWorkState()),
                            stateData.getStartTime(),
                            stateData.getEndTime()));
                }
            }

            colorBar.setColorBars(ratioList);
        }

        // The auxiliary row and its divider are hidden when the list is null or empty, but the
        // adapter receives the list in both cases.
        if (ListUtils.isEmpty(result.getAuxiliaryInfo())) {
            lineFuji.setVisibility(View.GONE);
            llFuji.setVisibility(View.GONE);
        } else {
            lineFuji.setVisibility(View.VISIBLE);
            llFuji.setVisibility(View.VISIBLE);
        }

        auxiliaryAdapter.updateAll(result.getAuxiliaryInfo());

    }

    /**
     * 获取工作状态.
     *
     * @param workState 工作状态传码
     * @return 工作状态
     */
    private String getWorkStateText(String workState) {
        // A null code becomes an empty string because a switch on a null String throws; it then
        // falls to the default and, like any unknown code, reads as offline.
        if (workState == null) {
            workState = "";
        }

        switch (workState) {
            case "0":
                return getString(R.string.offline_text);
            case "1":
                return getString(R.string.work_text);
            case "2":
                return getString(R.string.idle_text2);
            case "3":
                return getString(R.string.error_text);
            default:
                return getString(R.string.offline_text);
        }
    }

    /**
     * 获取工作状态颜色.
     *
     * @param workState 工作状态传码
     * @return 颜色
     */
    private int getWorkStateColor(String workState) {
        // Uses the same code mapping as getWorkStateText, so a segment's color matches its label;
        // null and unknown codes get the offline color.
        if (workState == null) {
            workState = "";
        }

        switch (workState) {
            case "0":
                return getResources().getColor(R.color.colorOffline);
            case "1":
                return getResources().getColor(R.color.colorWork);
            case "2":
                return getResources().getColor(R.color.colorIdle);
            case "3":
                return getResources().getColor(R.color.colorError);
            default:
                return getResources().getColor(R.color.colorOffline);
        }
    }

    /**
     * 更新bar信息.
     *
     * @param barView  bar视图
     * @param position 位置
     * @param isFirst  标志
     * @param barData  色条数据
     */
    private void updateBarInfo(View barView, int position, boolean isFirst, RatioColorBar.RatioBarData barData) {
        // Ignores selections that come without a content view.
        if (barView == null) {
            return;
        }
        // The labels are looked up only on the first call; later calls assume the bar keeps
        // passing the same content view.
        if (tvBarState == null) {
            tvBarState = (TextView) barView.findViewById(R.id.tv_state);
            tvBarFrom = (TextView) barView.findViewById(R.id.tv_from);
            tvBarTo = (TextView) barView.findViewById(R.id.tv_to);
        }

        tvBarState.setText(barData.getTitle());
        tvBarFrom.setText(barData.getStartValue());
        tvBarTo.setText(barData.getEndValue());
    }

    /**
     * 打开辅机列表.
     *
     * @param view 视图
     */
    private void openFujiList(View view) {
        // Opens the auxiliary screen with the full current list and the device id, but with no
        // item preselected.
        List<GetAuxiliariesAndStatusEntity> data = auxiliaryAdapter.getData();
        ArrayList<GetAuxiliariesAndStatusEntity> list = new ArrayList<>(data);

        startActWithIntent(new Intent(getActivity(), GF_FuJiActivity.class)
                .putParcelableArrayListExtra("status", list)
                .putExtra("macId", deviceId));
    }

    /**
     * Each picker is built on its first opening and reused. Its select callback keeps the lists
     * captured on that first call, and every call builds those lists the same way.
     */
    private OptionsPickerView closeMoldPicker;
    private OptionsPickerView standardCyclePicker;
    private OptionsPickerView alarmDurationPicker;
    private OptionsPickerView stopDurationPicker;

    /**
     * 合模数设置点击.
     */
    private void showCloseMoldPickerClick(View v) {
        showCloseMoldPicker();
    }

    /**
     * 显示合模数设置弹窗.
     */
    private void showCloseMoldPicker() {
        // Index 0 is the close label, meaning no silence time, followed by 10 to 99, so index i
        // stands for i + 9.
        List<String> closeList = new ArrayList<>();

        closeList.add(getString(R.string.close_text));

        for (int i = 10; i < 100; i++) {
            closeList.add(i + "");
        }

        if (closeMoldPicker == null) {
            closeMoldPicker = new OptionsPickerView.OptionsPickerBuilder(context, (picker, v, options1, option2, options3) ->
                    submitCloseMold(closeList, picker, v, options1, option2, options3))
                    .setLayoutRes(R.layout.pop_change_close_mold, (popupView, view) -> initCloseMoldView(popupView, view))
                    .setBgColor(ResourceUtil.getColor(R.color.colorWhite))
                    .setTextColorCenter(ResourceUtil.getColor(R.color.colorBlack80))
                    .setDividerColor(0xFFDFDFDF)
                    .setContentTextSize(36)
                    .setTitleSize(36)
                    .setDialogMode(false)
                    .setCyclic(false, false, false)
                    .setLineSpacingMultiplier(1.5f)
                    .setItemVisibleCount(5)
                    .build();
        }

        // The popup views were looked up by initCloseMoldView; here they are refreshed on every
        // opening, not only the first.
        if (deviceDetails != null) {
            tvCurCloseMoldQty.setText(deviceDetails.getCurrentModulus());
            etContent.setText(deviceDetails.getTargetCoModulus());
            // Turns the stored silence time into a picker index by subtracting 9: a stored 10
            // gives index 1, the "10" entry, and any value of 9 or less selects index 0, the close
            // label.
            int moldChannelSilenceTime = DecimalFormatUtil.toInteger(deviceDetails.getMoldChannelSilenceTime());
            moldChannelSilenceTime -= 9;
            if (moldChannelSilenceTime < 0) {
                closeMoldPicker.setSelectOptions(0);
            } else {
                closeMoldPicker.setSelectOptions(moldChannelSilenceTime);
            }

        } else {
            // Without details the popup opens with current quantity 0, an empty target and silence
            // closed.
            tvCurCloseMoldQty.setText("0");
            etContent.setText("");
            closeMoldPicker.setSelectOptions(0);
        }
        closeMoldPicker.setPicker(closeList);
        closeMoldPicker.show();
    }

    /**
     * 标准周期设置点击.
     */
    private void showStandardCyclePickerClick(View v) {
        showStandardCyclePicker();
    }

    /**
     * 显示标准周期设置弹窗.
     */
    private void showStandardCyclePicker() {
        // Builds two linked columns. closeList holds module counts 1 to 99 for the first column,
        // and each first-column entry gets its own second column of the close label followed by 10
        // to 99. moduleList is a single copy of that second column, used by the submit callback.
        List<String> closeList = new ArrayList<>();

        List<List<String>> moduleCloseList = new ArrayList<>();
        List<String> moduleList = new ArrayList<>();
        moduleList.add(getString(R.string.close_text));
        for (int i = 10; i < 100; i++) {
            moduleList.add(i + "");
        }
        for (int i = 1; i < 100; i++) {
            closeList.add(i + "");
            List<String> temp = new ArrayList<>();
            temp.add(getString(R.string.close_text));

            for (int j = 10; j < 100; j++) {
                temp.add(j + "");
            }
            moduleCloseList.add(temp);
        }

        if (standardCyclePicker == null) {
            // The callback passes moduleList as submitStandardCycle's closeList parameter and
            // closeList as its moduleList parameter, so inside that method closeList is the
            // silence column and moduleList the module column.
            standardCyclePicker = new OptionsPickerView.OptionsPickerBuilder(context, (picker, v, options1, option2, options3) ->
                    submitStandardCycle(moduleList, closeList, picker, v, options1, option2, options3))
                    .setLayoutRes(R.layout.pop_change_imm_standard_cycle, (popupView, view) -> initStandardCycleView(popupView, view))
                    .setBgColor(ResourceUtil.getColor(R.color.colorWhite))
                    .setTextColorCenter(ResourceUtil.getColor(R.color.colorBlack80))
                    .setDividerColor(0xFFDFDFDF)
                    .setContentTextSize(36)
                    .setTitleSize(36)
                    .setDialogMode(false)
                    .setCyclic(false, false, false)
                    .setLineSpacingMultiplier(1.5f)
                    .setItemVisibleCount(5)
                    .build();
        }

        if (deviceDetails != null) {
            etStandardCycle.setText(deviceDetails.getStandCycleTime());
            etFloatRange.setText(deviceDetails.getStandCycleTimeFloat());
            // Module count 3 maps to index 2, the "3" entry; counts below 1 select index 0.
            int moduleNumber = DecimalFormatUtil.toInteger(deviceDetails.getSeriesModule());
            moduleNumber -= 1;

            // Uses the same minus-9 mapping as the close-mold picker: 10 selects index 1, and 9 or
            // less selects the close label.
            int cycleClose = DecimalFormatUtil.toInteger(deviceDetails.getCycleChannelSilenceTime());
            cycleClose -= 9;

            if (cycleClose < 0) {
                if (moduleNumber < 0) {
                    standardCyclePicker.setSelectOptions(0, 0);
                } else {
                    standardCyclePicker.setSelectOptions(moduleNumber, 0);
                }
            } else {
                if (moduleNumber < 0) {
                    standardCyclePicker.setSelectOptions(0, cycleClose);
                } else {
                    standardCyclePicker.setSelectOptions(moduleNumber, cycleClose);
                }
            }
        } else {
            // Without details both fields are emptied and the first module entry and the close
            // label are selected.
            etStandardCycle.setText("");
            etFloatRange.setText("");
            standardCyclePicker.setSelectOptions(0, 0);
        }
        standardCyclePicker.setPicker(closeList, moduleCloseList);
        standardCyclePicker.show();
    }

    /**
     * 机器报警时长设置点击.
     */
    private void showAlarmDurationPickerClick(View v) {
        showAlarmDurationPicker();
    }

    /**
     * 显示报警时长设置弹窗.
     */
    private void showAlarmDurationPicker() {
        // Builds three linked columns: 100 hour entries from 0 to 99, under each hour 60 minute
        // entries from 0 to 59, and under each minute its own 91-entry silence list of the close
        // label plus 10 to 99. Hours and minutes start at 0, so their index equals their value.
        List<String> hourList3 = new ArrayList<>();
        List<List<String>> minuteList3 = new ArrayList<>();
        List<List<List<String>>> silenceList3 = new ArrayList<>();
        for (int i = 0; i < 100; i++) {
            hourList3.add("" + i);

            List<String> temp1 = new ArrayList<>();
            List<List<String>> temp2 = new ArrayList<>();
            for (int j = 0; j < 60; j++) {
                temp1.add("" + j);
                List<String> ems = new ArrayList<>();
                ems.add(getString(R.string.close_text));
                for (int k = 10; k < 100; k++) {
                    ems.add("" + k);
                }
                temp2.add(ems);
            }
            minuteList3.add(temp1);
            silenceList3.add(temp2);
        }

        if (alarmDurationPicker == null) {
            alarmDurationPicker = new OptionsPickerView.OptionsPickerBuilder(context, (picker, v, options1, option2, options3) ->
                    submitAlarmDuration(hourList3, minuteList3, silenceList3, picker, v, options1, option2, options3))
                    .setLayoutRes(R.layout.pop_change_alarm_or_stop_duration, (popupView, view) -> initAlarmDurationView(popupView, view))
                    .setBgColor(ResourceUtil.getColor(R.color.color9720))
                    .setTextColorCenter(ResourceUtil.getColor(R.color.colorBlack80))
                    .setDividerColor(0xFFDFDFDF)
                    .setContentTextSize(36)
                    .setTitleSize(36)
                    .setDialogMode(false)
                    .setCyclic(false, false, false)
                    .setLineSpacingMultiplier(4f)
                    .setItemVisibleCount(5)
                    .build();
        }

        // Zero defaults select 0 h, 0 min and silence closed when there are no details.
        int option1 = 0;
        int option2 = 0;
        int option3 = 0;
        if (deviceDetails != null) {
            // The stored hour and minute are used directly as indexes, while the silence time uses
            // the minus-9 mapping, e.g. 15 selects index 6, the "15" entry.
            option1 = DecimalFormatUtil.toInteger(deviceDetails.getAlarmDurationHour());
            option2 = DecimalFormatUtil.toInteger(deviceDetails.getAlarmDurationMinute());
            option3 = DecimalFormatUtil.toInteger(deviceDetails.getAlarmChannelSilenceTime());

            option3 = option3 - 9;
            if (option3 < 0) {
                alarmDurationPicker.setSelectOptions(option1, option2, 0);
            } else {
                alarmDurationPicker.setSelectOptions(option1, option2, option3);
            }

        } else {
            alarmDurationPicker.setSelectOptions(option1, option2, option3);
        }
        alarmDurationPicker.setPicker(hourList3, minuteList3, silenceList3);
        alarmDurationPicker.show();
    }

    /**
     * 停机时长设置点击.
     */
    private void showStopDurationPickerClick(View v) {
        showStopDurationPicker();
    }

    /**
     * 显示停机时长设置弹窗.
     */
    private void showStopDurationPicker() {

        // Same column layout as the alarm picker; only the popup labels differ, and
        // initStopDurationView sets those.
        List<String> hourList3 = new ArrayList<>();
        List<List<String>> minuteList3 = new ArrayList<>();
        List<List<List<String>>> silenceList3 = new ArrayList<>();
        for (int i = 0; i < 100; i++) {
            hourList3.add("" + i);

            List<String> temp1 = new ArrayList<>();
            List<List<String>> temp2 = new ArrayList<>();
            for (int j = 0; j < 60; j++) {
                temp1.add("" + j);
                List<String> ems = new ArrayList<>();
                ems.add(getString(R.string.close_text));
                for (int k = 10; k < 100; k++) {
                    ems.add("" + k);
                }
                temp2.add(ems);
            }
            minuteList3.add(temp1);
            silenceList3.add(temp2);
        }

        if (stopDurationPicker == null) {
            stopDurationPicker = new OptionsPickerView.OptionsPickerBuilder(context, (picker, v, options1, option2, options3) ->
                    submitStopDuration(hourList3, minuteList3, silenceList3, picker, v, options1, option2, options3))
                    .setLayoutRes(R.layout.pop_change_alarm_or_stop_duration, (popupView, view) -> initStopDurationView(popupView, view))
                    .setBgColor(ResourceUtil.getColor(R.color.color9720))
                    .setTextColorCenter(ResourceUtil.getColor(R.color.colorBlack80))
                    .setDividerColor(0xFFDFDFDF)
                    .setContentTextSize(36)
                    .setTitleSize(36)
                    .setDialogMode(false)
                    .setCyclic(false, false, false)
                    .setLineSpacingMultiplier(4f)
                    .setItemVisibleCount(5)
                    .build();
        }

        int option1 = 0;
        int option2 = 0;
        int option3 = 0;
        if (deviceDetails != null) {
            // Reads the stop-duration fields with the same index rules as the alarm picker: hour
            // and minute as they are, silence minus 9 and held at 0.
            option1 = DecimalFormatUtil.toInteger(deviceDetails.getStopDurationHour());
            option2 = DecimalFormatUtil.toInteger(deviceDetails.getStopDurationMinute());
            option3 = DecimalFormatUtil.toInteger(deviceDetails.getStopChannelSilentTime());

            option3 = option3 - 9;
            if (option3 < 0) {
                stopDurationPicker.setSelectOptions(option1, option2, 0);
            } else {
                stopDurationPicker.setSelectOptions(option1, option2, option3);
            }
        } else {
            stopDurationPicker.setSelectOptions(option1, option2, option3);
        }
        stopDurationPicker.setPicker(hourList3, minuteList3, silenceList3);
        stopDurationPicker.show();
    }

    /**
     * 合模数清零点击.
     */
    private void onClearZeroClick(View view) {
        // Asks the server for the current user's permission first. Managers get the dialog to
        // choose reset types; everyone else gets a confirmation whose right button sends reset
        // type 0 and whose left button does nothing.
        String userName = UserPrefs.getKey();
        ApiClient.getApi()
                .getUserPermission(userName)
                .compose(RxHelper.io_main())
                .subscribe(new ApiObserver<UserPermissionEntity>(this, getString(R.string.response_error)) {
                    @Override
                    public void dispose(int code, UserPermissionEntity result) {
                        if (code < 1) {
                            return;
                        }

                        // A null result is treated like a user without the manager flag.
                        if (result != null && result.isManager()) {
                            showMultiChooseDialog();
                        } else {
                            getBaseAct().showTwoBtnTextDialog(getString(R.string.clear_zero), new TwoBtnTextDialog.OnTwoBtnClickListener() {
                                @Override
                                public void onLeftClick(TextView tvBtn) {

                                }

                                @Override
                                public void onRightClick(TextView tvBtn) {
                                    resetHemo(0);
                                }
                            });
                        }
                    }
                }.setLoadingView(getString(R.string.please_wait)));
    }

    /**
     * 切换合模数提醒.
     *
     * @param view 视图
     */
    private void toggleCloseMoldQty(View view) {
        // Sends the opposite of the current checkbox state; the update method sets the checkbox
        // only when the request succeeds, so it keeps showing the last value the server accepted.
        updateCloseMoldQtyState(!cbCloseMoldQty.isChecked());
    }

    /**
     * 切换标准周期提醒.
     *
     * @param view 视图
     */
    private void toggleStandardCycle(View view) {
        updateStandardCycleState(!cbStandardCycle.isChecked());
    }

    /**
     * 切换报警时长提醒.
     *
     * @param view 视图
     */
    private void toggleAlarmDuration(View view) {
        updateAlarmDurationState(!cbMachineAlarmDuration.isChecked());
    }

    /**
     * 切换停机时长提醒.
     *
     * @param view 视图
     */
    private void toggleStopDuration(View view) {
        updateStopDurationState(!cbStopDuration.isChecked());
    }

    /**
     * 跳转到每模数据页面.
     *
     * @param view 视图
     */
    private void openEachModelData(View view) {
        // The each-model screen gets only the device id, not the name.
        Intent intent = new Intent(getActivity(), EachModelDataActivity.class);
        intent.putExtra("deviceId", deviceId);
        startActWithIntent(intent);
    }

    /**
     * 跳转到查看当前工艺的页面.
     *
     * @param view 视图
     */
    private void openWorkArt(View view) {
        // Without details the device type is unknown, so only a hint is shown.
        if (deviceDetails == null) {
            XToastUtil.showNormalToast(getString(R.string.cur_work_type_unkown_hint));
            return;
        }

        Class<?> aClass = null;
        // Type codes 1, 2, 4 and 0 each open their own work-art screen; any other code, including
        // null, shows the unknown-type hint.
        if ("1".equals(deviceDetails.getMacType())) {
            aClass = CFYCurWorkArtActivity.class;
        } else if ("2".equals(deviceDetails.getMacType())) {
            aClass = YZJCurWorkArtActivity.class;
        } else if ("4".equals(deviceDetails.getMacType())) {
            aClass = KQCurWorkArtActivity.class;
        } else if ("0".equals(deviceDetails.getMacType())) {
            aClass = CurWorkArtActivity.class;
        } else {
            XToastUtil.showNormalToast(getString(R.string.cur_work_type_unkown_hint));
            return;
        }

        Intent intent = new Intent(getActivity(), aClass);
        intent.putExtra("deviceId", deviceId);
        intent.putExtra("deviceName", deviceName);
        startActWithIntent(intent);
    }

    /**
     * 打开修改参数的页面.
     *
     * @param view 视图
     */
    private void openParameterChange(View view) {
        Intent intent = new Intent(getActivity(), ParameterChangeActivity.class);
        intent.putExtra("deviceId", deviceId);
        intent.putExtra("deviceName", deviceName);
        startActWithIntent(intent);
    }

    /**
     * 跳转到机器报警页面.
     *
     * @param view 视图
     */
    private void openMachineAlarm(View view) {
        Intent intent = new Intent(getActivity(), GF_MachineAlarmActivity.class);
        intent.putExtra("deviceId", deviceId);
        intent.putExtra("deviceName", deviceName);
        startActWithIntent(intent);
    }

    /**
     * 跳转到云盘的页面.
     *
     * @param view 视图
     */
    private void openCloudPan(View view) {
        // Does nothing until details are loaded; a device without a company id gets a hint instead
        // of the cloud screen.
        if (deviceDetails == null) {
            return;
        }

        if (TextUtils.isEmpty(deviceDetails.getCompanyId())) {
            XToastUtil.showNormalToast(getString(R.string.device_not_attach_company_hint));
        } else {
            // The cloud screen is keyed by company id and name, not by device.
            Intent intent = new Intent(context, CloudPanActivity.class);
            intent.putExtra("selected_company_id", deviceDetails.getCompanyId());
            intent.putExtra("selected_company_name", deviceDetails.getCompanyName());
            startActWithIntent(intent);
        }
    }

    /**
     * 创建一个实例.
     *
     * @param deviceId   设备id
     * @param deviceName 设备名称
     * @return {@link DeviceDetailsImmFragment}
     */
    public static DeviceDetailsImmFragment newInstance(String deviceId, String deviceName) {
        // Stores id and name as arguments, so they survive recreation of the fragment and initData
        // can read them back.
        Bundle args = new Bundle();
        DeviceDetailsImmFragment fragment = new DeviceDetailsImmFragment();
        args.putString(EXTRA_SELECTED_DEVICE, deviceId);
        args.putString(EXTRA_SELECTED_DEVICE_NAME, deviceName);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 合模数清零.
     *
     * @param resetType 清零方式
     */
    private void resetHemo(int resetType) {
        // Sends the reset type as a string, 0, 1 or 2 as chosen in onHemoResetConfirm or the plain
        // confirmation, then reloads the details so the new count shows.
        ApiClient.getApi()
                .resetCloseMoldQty(deviceId, String.valueOf(resetType))
                .compose(RxHelper.io_main())
                .subscribe(new ApiObserver<Object>(this, getString(R.string.response_error)) {
                    @Override
                    public void dispose(int code, Object result) {
                        if (code < 1) {
                            return;
                        }
                        hemoReset = true;
                        loadDeviceDetails();
                    }
                }.setLoadingView(getString(R.string.please_wait)).setCloseLoadingStrategy(2));
    }

    /**
     * 提交标准周期设置
     *
     * @param closeList    静默时间列表
     * @param moduleList   模数列表
     * @param picker       选择器
     * @param selectedView 点击的视图
     * @param options1     第一列选中位置
     * @param option2      第二列选中位置
     * @param options3     第三列选中位置
     */
    private void submitStandardCycle(List<String> closeList, List<String> moduleList, OptionsPickerView picker, View selectedView, int options1, int option2, int options3) {
        // option2 indexes the silence column and options1 the module column; an index out of range
        // ends the call without a request.
        if (closeList.size() == 0 || option2 < 0 || option2 >= closeList.size()) {
            return;
        }

        if (moduleList.size() == 0 || options1 < 0 || options1 >= moduleList.size()) {
            return;
        }

        // Both text fields are required: an empty one shows its hint and nothing is sent. Values
        // are trimmed but otherwise sent as typed.
        String standardCycle = etStandardCycle.getText().toString().trim();
        if (TextUtils.isEmpty(standardCycle)) {
            XToastUtil.showNormalToast(getString(R.string.please_input_standard_cycle));
            return;
        }

        String standFloatCycle = etFloatRange.getText().toString().trim();
        if (TextUtils.isEmpty(standFloatCycle)) {
            XToastUtil.showNormalToast(getString(R.string.please_input_float_range));
            return;
        }

        // E.g. options1 2 and option2 3 send module "3" and silence "12".
        String silenceValue = closeList.get(option2);

        String moduleNumberValue = moduleList.get(options1);

        // Index 0 is the close label, so no silence value is sent and useSilence is SILENT_CLOSE.
        if (option2 == 0) {
            silenceValue = null;
        }

        String useSilence = option2 == 0 ? SILENT_CLOSE : SILENT_OPEN;

        // Only the now button yields NOW_OPEN; the OK button gives NOW_CLOSE.
        String now = selectedView.getId() == R.id.tv_now ? NOW_OPEN : NOW_CLOSE;
        ApiClient.getApi()
                .setStandardCycle(deviceId, standardCycle, standFloatCycle, moduleNumberValue, silenceValue, useSilence, now)
                .compose(RxHelper.io_main())
                .subscribe(new ApiObserver<Object>(this, getString(R.string.response_error)) {
                    @Override
                    public void dispose(int code, Object result) {
                        if (code < 1) {
                            return;
                        }
                        // Reloads on success so the label shows the server's stored cycle and
                        // float.
                        loadDeviceDetails();
                    }
                }.setLoadingView(getString(R.string.please_wait)).setCloseLoadingStrategy(2));
    }

    /**
     * 标准周期弹窗取消.
     *
     * @param v 视图
     */
    private void onStandardCycleCancel(View v) {
        // Closes without calling returnData, so no submit happens.
        standardCyclePicker.dismiss();
    }

    /**
     * 标准周期弹窗确认.
     *
     * @param v 视图
     */
    private void onStandardCycleOk(View v) {
        // returnData hands the clicked view to the picker's select callback, which is how
        // submitStandardCycle tells OK from now; dismiss runs in every case, including when the
        // submit returns early.
        standardCyclePicker.returnData(v);
        standardCyclePicker.dismiss();
    }

    /**
     * 标准周期弹窗立即生效.
     *
     * @param v 视图
     */
    private void onStandardCycleNow(View v) {
        // Same steps as OK; only the view id seen by submitStandardCycle differs.
        standardCyclePicker.returnData(v);
        standardCyclePicker.dismiss();
    }

    /**
     * 初始化标准周期视图.
     *
     * @param popupView 弹窗
     * @param view      视图
     */
    private void initStandardCycleView(BasePickerView popupView, View view) {
        // Layout callback given to the builder. It binds the two text fields and the buttons of
        // the standard-cycle popup and fills the fields from deviceDetails;
        // showStandardCyclePicker refills them on every opening.
        DensityUtil.scaleView(view);
        etStandardCycle = view.findViewById(R.id.et_standard_cycle);
        etFloatRange = view.findViewById(R.id.et_float_range);
        if (deviceDetails != null) {
            etStandardCycle.setText(deviceDetails.getStandCycleTime());
            etFloatRange.setText(deviceDetails.getStandCycleTimeFloat());
        } else {
            etStandardCycle.setText("");
            etFloatRange.setText("");
        }


        // Tapping a blank part of the popup hides the keyboard.
        view.setOnClickListener(v -> KeyboardUtils.hideKeyboard(v));
        view.findViewById(R.id.tv_cancel).setOnClickListener(v -> onStandardCycleCancel(v));
        view.findViewById(R.id.tv_ok).setOnClickListener(v -> onStandardCycleOk(v));
        view.findViewById(R.id.tv_now).setOnClickListener(v -> onStandardCycleNow(v));
    }

    /**
     * 更新标准周期提醒状态
     *
     * @param b 是否开启
     */
    private void updateStandardCycleState(boolean b) {
        // Hint type "1" is the standard-cycle switch. The other update methods use "0" for
        // close-mold quantity, "2" for alarm duration and "3" for stop duration, each with "1" for
        // on and "0" for off.
        ApiClient.getApi()
                .setHintSwitch(deviceId, "1", b ? "1" : "0")
                .compose(RxHelper.io_main())
                .subscribe(new ApiObserver<Object>(this, getString(R.string.response_error)) {
                    @Override
                    public void dispose(int code, Object result) {
                        if (code < 1) {
                            return;
                        }

                        // Set only after success, so a failed request leaves the old state
                        // visible.
                        cbStandardCycle.setChecked(b);
                    }
                }.setLoadingView(getString(R.string.please_wait)));
    }

    /**
     * 更新合模数提醒状态.
     *
     * @param b 是否开启
     */
    private void updateCloseMoldQtyState(boolean b) {
        // Hint type "0"; the checkbox follows the server only on success.
        ApiClient.getApi()
                .setHintSwitch(deviceId, "0", b ? "1" : "0")
                .compose(RxHelper.io_main())
                .subscribe(new ApiObserver<Object>(this, getString(R.string.response_error)) {
                    @Override
                    public void dispose(int code, Object result) {
                        if (code < 1) {
                            return;
                        }

                        cbCloseMoldQty.setChecked(b);
                    }
                }.setLoadingView(getString(R.string.please_wait)));
    }

    /**
     * 更新报警时长提醒状态.
     *
     * @param b 是否开启
     */
    private void updateAlarmDurationState(boolean b) {
        // Hint type "2"; the checkbox follows the server only on success.
        ApiClient.getApi()
                .setHintSwitch(deviceId, "2", b ? "1" : "0")
                .compose(RxHelper.io_main())
                .subscribe(new ApiObserver<Object>(this, getString(R.string.response_error)) {
                    @Override
                    public void dispose(int code, Object result) {
                        if (code < 1) {
                            return;
                        }
                        cbMachineAlarmDuration.setChecked(b);
                    }
                }.setLoadingView(getString(R.string.please_wait)));
    }

    /**
     * 更新停机时长提醒状态.
     *
     * @param b 是否开启
     */
    private void updateStopDurationState(boolean b) {
        // Hint type "3"; the checkbox follows the server only on success.
        ApiClient.getApi()
                .setHintSwitch(deviceId, "3", b ? "1" : "0")
                .compose(RxHelper.io_main())
                .subscribe(new ApiObserver<Object>(this, getString(R.string.response_error)) {
                    @Override
                    public void dispose(int code, Object result) {
                        if (code < 1) {
                            return;
                        }

                        cbStopDuration.setChecked(b);
                    }
                }.setLoadingView(getString(R.string.please_wait)));
    }

    /**
     * 初始化合模数设置视图.
     *
     * @param popupView 弹窗
     * @param view      视图
     */
    private void initCloseMoldView(BasePickerView popupView, View view) {
        // Binds the current-quantity label, the target field and the buttons of the close-mold
        // popup; without details the current quantity reads 0.
        DensityUtil.scaleView(view);
        tvCurCloseMoldQty = view.findViewById(R.id.tv_cur_close_mold_qty);
        etContent = view.findViewById(R.id.et_content);

        if (deviceDetails != null) {
            tvCurCloseMoldQty.setText(deviceDetails.getCurrentModulus());
            etContent.setText(deviceDetails.getTargetCoModulus());

        } else {
            etContent.setText("");
            tvCurCloseMoldQty.setText("0");
        }

        view.setOnClickListener(v -> KeyboardUtils.hideKeyboard(v));
        view.findViewById(R.id.tv_cancel).setOnClickListener(v -> onCloseMoldCancel(v));
        view.findViewById(R.id.tv_ok).setOnClickListener(v -> onCloseMoldOk(v));
        view.findViewById(R.id.tv_now).setOnClickListener(v -> onCloseMoldNow(v));
    }

    /**
     * 合模数弹窗取消.
     *
     * @param v 视图
     */
    private void onCloseMoldCancel(View v) {
        closeMoldPicker.dismiss();
    }

    /**
     * 合模数弹窗确认.
     *
     * @param v 视图
     */
    private void onCloseMoldOk(View v) {
        // returnData passes the clicked view to submitCloseMold, where the now button's id sets
        // the now flag.
        closeMoldPicker.returnData(v);
        closeMoldPicker.dismiss();
    }

    /**
     * 合模数弹窗立即生效.
     *
     * @param v 视图
     */
    private void onCloseMoldNow(View v) {
        closeMoldPicker.returnData(v);
        closeMoldPicker.dismiss();
    }

    /**
     * 提交合模数设置.
     *
     * @param closeList    静默时间列表
     * @param picker       选择器
     * @param selectedView 点击的视图
     * @param options1     第一列选中位置
     * @param option2      第二列选中位置
     * @param options3     第三列选中位置
     */
    private void submitCloseMold(List<String> closeList, OptionsPickerView picker, View selectedView, int options1, int option2, int options3) {
        // Only the first column is used, and options1 indexes the silence list: index 5 sends
        // "14", and index 0 sends no value with SILENT_CLOSE.
        if (closeList.size() == 0 || options1 < 0 || options1 >= closeList.size()) {
            return;
        }

        String closeValue = closeList.get(options1);

        // The target quantity comes from the text field and is required; it is sent after
        // trimming, with no other change.
        String setCloseMoldValue = etContent.getText().toString().trim();
        if (TextUtils.isEmpty(setCloseMoldValue)) {
            XToastUtil.showNormalToast(getString(R.string.please_input_close_mold_qty));
            return;
        }

        if (options1 == 0) {
            closeValue = null;
        }

        String useSilence = options1 == 0 ? SILENT_CLOSE : SILENT_OPEN;

        String now = selectedView.getId() == R.id.tv_now ? NOW_OPEN : NOW_CLOSE;
        ApiClient.getApi()
                .setCloseMoldQty(deviceId, setCloseMoldValue, closeValue, useSilence, now)
                .compose(RxHelper.io_main())
                .subscribe(new ApiObserver<Object>(this, getString(R.string.response_error)) {
                    @Override
                    public void dispose(int code, Object result) {
                        if (code < 1) {
                            return;
                        }
                        // Reloads on success so the target and current quantity reflect the
                        // server.
                        loadDeviceDetails();

                    }
                }.setLoadingView(getString(R.string.please_wait)).setCloseLoadingStrategy(2));
    }

    /**
     * 提交报警时长设置.
     *
     * @param hourList3    小时列表
     * @param minuteList3  分钟列表
     * @param silenceList3 静默时间列表
     * @param picker       选择器
     * @param selectedView 点击的视图
     * @param options1     第一列选中位置
     * @param option2      第二列选中位置
     * @param options3     第三列选中位置
     */
    private void submitAlarmDuration(List<String> hourList3, List<List<String>> minuteList3, List<List<List<String>>> silenceList3, OptionsPickerView picker, View selectedView, int options1, int option2, int options3) {
        // Reads the chosen entries through the linked lists, e.g. indexes 1, 30 and 0 give hour
        // "1", minute "30" and no silence value.
        String hourValue = hourList3.get(options1);
        String minuteValue = minuteList3.get(options1).get(option2);
        String silenceValue = silenceList3.get(options1).get(option2).get(options3);

        if (options3 == 0) {
            silenceValue = null;
        }

        String useSilence = options3 == 0 ? SILENT_CLOSE : SILENT_OPEN;

        // The clicked view comes from onAlarmDurationOk or onAlarmDurationNow through returnData.
        String now = selectedView.getId() == R.id.tv_now ? NOW_OPEN : NOW_CLOSE;
        ApiClient.getApi()
                .setAlarmDuration(deviceId, hourValue, minuteValue, silenceValue, useSilence, now)
                .compose(RxHelper.io_main())
                .subscribe(new ApiObserver<Object>(this, getString(R.string.response_error)) {
                    @Override
                    public void dispose(int code, Object result) {
                        if (code < 1) {
                            return;
                        }
                        // Reloads on success so the duration label shows the stored value.
                        loadDeviceDetails();
                    }
                }.setLoadingView(getString(R.string.please_wait)).setCloseLoadingStrategy(2));
    }

    /**
     * 报警时长弹窗取消.
     *
     * @param v 视图
     */
    private void onAlarmDurationCancel(View v) {
        alarmDurationPicker.dismiss();
    }

    /**
     * 报警时长弹窗确认.
     *
     * @param v 视图
     */
    private void onAlarmDurationOk(View v) {
        alarmDurationPicker.returnData(v);
        alarmDurationPicker.dismiss();
    }

    /**
     * 报警时长弹窗立即生效.
     *
     * @param v 视图
     */
    private void onAlarmDurationNow(View v) {
        alarmDurationPicker.returnData(v);
        alarmDurationPicker.dismiss();
    }

    /**
     * 初始化报警时长视图.
     *
     * @param popupView 弹窗
     * @param view      视图
     */
    private void initAlarmDurationView(BasePickerView popupView, View view) {
        // Keeps the popup layout's own labels; only scaling and button wiring happen here.
        DensityUtil.scaleView(view);
        view.setOnClickListener(v -> KeyboardUtils.hideKeyboard(v));
        view.findViewById(R.id.tv_cancel).setOnClickListener(v -> onAlarmDurationCancel(v));
        view.findViewById(R.id.tv_ok).setOnClickListener(v -> onAlarmDurationOk(v));
        view.findViewById(R.id.tv_now).setOnClickListener(v -> onAlarmDurationNow(v));
    }

    /**
     * 提交停机时长设置.
     *
     * @param hourList3    小时列表
     * @param minuteList3  分钟列表
     * @param silenceList3 静默时间列表
     * @param picker       选择器
     * @param selectedView 点击的视图
     * @param options1     第一列选中位置
     * @param option2      第二列选中位置
     * @param options3     第三列选中位置
     */
    private void submitStopDuration(List<String> hourList3, List<List<String>> minuteList3, List<List<List<String>>> silenceList3, OptionsPickerView picker, View selectedView, int options1, int option2, int options3) {
        // Same index mapping as submitAlarmDuration, posted through setStopDuration.
        String hourValue = hourList3.get(options1);
        String minuteValue = minuteList3.get(options1).get(option2);
        String silenceValue = silenceList3.get(options1).get(option2).get(options3);

        if (options3 == 0) {
            silenceValue = null;
        }

        String useSilence = options3 == 0 ? SILENT_CLOSE : SILENT_OPEN;

        String now = selectedView.getId() == R.id.tv_now ? NOW_OPEN : NOW_CLOSE;
        ApiClient.getApi()
                .setStopDuration(deviceId, hourValue, minuteValue, silenceValue, useSilence, now)
                .compose(RxHelper.io_main())
                .subscribe(new ApiObserver<Object>(this, getString(R.string.response_error)) {
                    @Override
                    public void dispose(int code, Object result) {
                        if (code < 1) {
                            return;
                        }
                        // Reloads on success so the stop-duration label shows the stored value.
                        loadDeviceDetails();
                    }
                }.setLoadingView(getString(R.string.please_wait)).setCloseLoadingStrategy(2));
    }

    /**
     * 停机时长弹窗取消.
     *
     * @param v 视图
     */
    private void onStopDurationCancel(View v) {
        stopDurationPicker.dismiss();
    }

    /**
     * 停机时长弹窗确认.
     *
     * @param v 视图
     */
    private void onStopDurationOk(View v) {
        stopDurationPicker.returnData(v);
        stopDurationPicker.dismiss();
    }

    /**
     * 停机时长弹窗立即生效.
     *
     * @param v 视图
     */
    private void onStopDurationNow(View v) {
        stopDurationPicker.returnData(v);
        stopDurationPicker.dismiss();
    }

    /**
     * 初始化停机时长视图.
     *
     * @param popupView 弹窗
     * @param view      视图
     */
    private void initStopDurationView(BasePickerView popupView, View view) {
        // Reuses the alarm-duration layout and overwrites its title and its hour and minute labels
        // with stop-duration texts.
        DensityUtil.scaleView(view);
        TextView title = view.findViewById(R.id.tv_title);
        title.setText(getString(R.string.stop_duration));
        TextView hour = view.findViewById(R.id.tv_diff_hour);
        hour.setText(getString(R.string.stop_duration_hour));
        TextView minute = view.findViewById(R.id.tv_diff_minute);
        minute.setText(getString(R.string.stop_duration_minute));

        view.setOnClickListener(v -> KeyboardUtils.hideKeyboard(v));
        view.findViewById(R.id.tv_cancel).setOnClickListener(v -> onStopDurationCancel(v));
        view.findViewById(R.id.tv_ok).setOnClickListener(v -> onStopDurationOk(v));
        view.findViewById(R.id.tv_now).setOnClickListener(v -> onStopDurationNow(v));
    }

    @Override
    public int getLayoutId() {
        return R.layout.fgm_device_details_imm;
    }

    @Override
    protected void onInvisible() {
        // Paired with onVisible: refreshing runs only between a visible and an invisible call.
        super.onInvisible();
        stopTimer();
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        // Restarts refreshing; the first tick fires at once, so the screen loads as soon as it
        // becomes visible.
        startTimer();
    }

    /**
     * 开始定时器，每10秒刷新一次设备详情.
     */
    private void startTimer() {
        // Skips when a live subscription exists, so repeated visibility calls do not stack
        // intervals.
        if (timerDisposable != null && !timerDisposable.isDisposed()) {
            return;
        }

        // The interval starts with delay 0 and then fires every 10 seconds; each tick starts a new
        // request without waiting for the previous one, and stream errors are only logged.
        timerDisposable = Observable.interval(0, 10, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(tick -> onTimerTick(tick), Logger::printStackTrace);
    }

    /**
     * 停止定时器.
     */
    private void stopTimer() {
        // Hands the subscription to the base fragment's cancelDisposable.
        cancelDisposable(timerDisposable);
    }

    /**
     * 定时器触发时刷新设备详情.
     */
    private void onTimerTick(Long tick) throws Throwable {
        // The tick count is not used; every tick performs the same full reload.
        loadDeviceDetails();
    }
}
