/*
 * Shows one machine's live details, picked by the "selected_device" extra, and lets the user
 * change its settings. onResume starts a 10-second poll whose first tick fires at once. Each tick
 * calls loadDeviceDetails, which fetches the entity and hands it to bindDeviceDetails. That method
 * fills the views and caches the entity plus the machine numbers and focus flag, which the
 * pickers, popup and navigation handlers read later. Each settings change, hint toggle, reset or
 * focus change is sent to the server, then mostly followed by a fresh loadDeviceDetails so the
 * screen shows what the server stored. onPause and onDetachedFromWindow cancel the poll.
 */
package com.belnoria.lightgofactory.ui.act.device;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import util.AutoSizeUtils;
import util.DensityUtil;
import util.KeyboardUtils;
import util.ListUtils;
import util.SharedPrefUtil;

import com.belnoria.base.DecimalFormatUtil;
import com.belnoria.base.Logger;
import com.belnoria.base.widget.toast.XToastUtil;
import com.belnoria.lightgofactory.R;
import com.belnoria.lightgofactory.common.utils.EventBusUtils2;
import com.belnoria.lightgofactory.common.utils.ResourceUtil;
import com.belnoria.lightgofactory.common.utils.TextViewUtils;
import com.belnoria.lightgofactory.data.api.entity.DeviceDetailsEntity;
import com.belnoria.lightgofactory.data.api.entity.GetAuxiliariesAndStatusEntity;
import com.belnoria.lightgofactory.data.api.entity.GetManualLinkEntity;
import com.belnoria.lightgofactory.data.api.entity.MultiChooseEntity;
import com.belnoria.lightgofactory.data.event.DeviceFocusChangeEvent;
import com.belnoria.lightgofactory.module.cloudpan.CloudPanActivity;
import com.belnoria.lightgofactory.module.cloudpan.KQCurWorkArtActivity;
import com.belnoria.lightgofactory.module.paramedit.ParameterChangeActivity;
import com.belnoria.lightgofactory.ui.act.GBaseActivity;
import com.belnoria.lightgofactory.ui.act.driver.MachineAlarmActivity;
import com.belnoria.lightgofactory.ui.widget.RatioColorBar;

import api.ApiClient;

import com.bigkoo.pickerview.view.BasePickerView;
import com.bigkoo.pickerview.view.OptionsPickerView;

import observer.ApiObserver;

import guide.GuideHelper;

import io.reactivex.rxjava3.schedulers.Schedulers;

import guide.GuideShape;

import guide.GuidePosition;

import io.reactivex.rxjava3.disposables.Disposable;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import launcher.DeviceLauncher;

import adapter.AuxiliaryAdapter;
import adapter.MultiChooseAdapter;

import io.reactivex.rxjava3.core.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import me.zhouzhuo810.magpiex.ui.adapter.RvBaseAdapter;
import me.zhouzhuo810.magpiex.ui.dialog.TwoBtnTextDialog;
import me.zhouzhuo810.magpiex.ui.widget.MarkView;
import me.zhouzhuo810.magpiex.ui.widget.TitleBar;
import me.zhouzhuo810.magpiex.utils.RxHelper;

/**
 * Screen for a single device: header status, counters, a state-time bar, shortcut rows to related
 * screens, four editable thresholds with hint switches, and a horizontal auxiliary-machine list.
 * The title bar's right button stays hidden until a non-null entity has been bound, so the "more"
 * popup never opens before isFocused and the machine numbers hold server values.
 */
@Deprecated
@SuppressLint("SetTextI18n,InflateParams")
public class DeviceDetailsActivity extends GBaseActivity {

    private TitleBar titleBar;

    private TextView deviceNameText;

    private LinearLayout statusLayout;
    private ImageView statusImage;
    private TextView statusText;

    //模次
    private TextView moldQtyText;
    private TextView clearText;
    //昨日利用率
    private TextView lastDayUseRateText;
    //周期时间
    private TextView cycleTimeText;
    //利用率与状态时间百分比
    private RatioColorBar colorBar;
    //查看当前作业
    private TextView seeCurWorkArtText;
    //参数修改
    private LinearLayout parameterReviseLayout;
    private TextView editParamContentText;
    private TextView editParamTimeText;
    //每个型号的数据
    private LinearLayout eachModelDataLayout;
    private TextView eachModelContentText;
    private TextView eachModelTimeText;
    //机床报警
    private LinearLayout machineAlarmLayout;
    private TextView alarmContentText;
    private TextView alarmTimeText;
    //工艺
    private LinearLayout workArtLayout;
    private TextView workArtContentText;
    private TextView workArtTimeText;
    //计数
    private LinearLayout countLayout;
    private TextView countTimeText;
    //待关模次数
    private LinearLayout closeMoldQtyLayout;
    private TextView closeMoldQtyText;
    private CheckBox closeMoldQtyCheckBox;
    //标准周期
    private LinearLayout standardCycleLayout;
    private TextView standardCycleText;
    private CheckBox standardCycleCheckBox;
    //机床报警时长
    private LinearLayout machineAlarmSetLayout;
    private TextView machineAlarmDurationText;
    private CheckBox machineAlarmDurationCheckBox;
    //停机时长
    private LinearLayout stopDurationLayout;
    private TextView stopDurationText;
    private CheckBox stopDurationCheckBox;
    //点击标准周期和横模次数checkbox的布局
    private LinearLayout closeMoldQtyCheckLayout;
    private LinearLayout standardCycleCheckLayout;
    private LinearLayout machineAlarmCheckLayout;
    private LinearLayout stopDurationCheckLayout;
    //滚动布局
    private ScrollView scrollView;
    //空数据
    private TextView emptyViewText;
    //附机
    private RecyclerView fujiRecyclerView;
    private View fujiLine;
    private LinearLayout fujiLayout;

    /**
     * Created anew by startGuide on each bind while the first-open preference is still true; read
     * by showGuide and onGuideDismiss.
     */
    private GuideHelper guideHelper;
    /**
     * Only one reset-mode dialog is kept; showHemoResetDialog dismisses the previous one before
     * building a new one.
     */
    private Dialog hemoResetDialog;
    /**
     * Text views inside the colour bar's selection view, looked up once on the first selection and
     * then reused.
     */
    private TextView popStateText;
    private TextView popFromText;
    private TextView popToText;
    private AuxiliaryAdapter auxiliaryAdapter;

    /**
     * 是否结果有改变，用来判断是否返回改变
     */
    private boolean isResultChanged = false;

    /**
     * Each picker is built lazily on its first show and reused afterwards; its custom-layout
     * callback assigns the edit and text fields declared next to it.
     */
    private OptionsPickerView closeMoldPicker;
    private TextView curCloseMoldQtyText;
    private EditText closeMoldQtyEdit;


    private OptionsPickerView standardCyclePicker;
    private EditText standardCycleEdit;
    private EditText floatRangeEdit;

    private OptionsPickerView alarmDurationPicker;
    private OptionsPickerView stopDurationPicker;
    private PopupWindow morePopupWindow;
    private ImageView attentionImage;
    private TextView attentionText;
    /**
     * Set on every bind and read by jumpToUseNote, which prefers machineNo and falls back to
     * handMachineNo.
     */
    private String machineNo;
    private String handMachineNo;
    /**
     * 是否已被关注
     */
    private boolean isFocused;

    /**
     * Live while the screen is resumed; startPolling replaces it only once it is null or disposed,
     * so repeated onResume calls never stack two timers.
     */
    private Disposable pollingDisposable;

    private String deviceId;

    /**
     * Latest bound entity, or null before the first successful load or when the server returns
     * none; pickers and shortcut rows read it for preselection and guards.
     */
    private DeviceDetailsEntity deviceDetails;


    //=== public methods ===
    @Override
    public void initData() {
        //为图表设置内容视图
        colorBar.setContentView(R.layout.view_color_bar_content);

        // Only the id is read here; the first data load comes from the poll's immediate tick in
        // onResume, not from initData.
        deviceId = getIntent().getStringExtra("selected_device");

        // The adapter starts with no data; bindDeviceDetails fills it through updateAll.
        auxiliaryAdapter = new AuxiliaryAdapter(this, null);

        fujiRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        fujiRecyclerView.setAdapter(auxiliaryAdapter);
    }

    /**
     * Wires every click target. The handlers read deviceId and deviceDetails when they fire, not
     * when they are registered, so they always see the latest bind.
     */
    @Override
    public void initEvent() {
        titleBar.setOnTitleClickListener(new TitleBar.OnTitleClickListener() {
            // The title bar's back arrow reports the same result as onBackPressed: RESULT_OK only
            // after a successful close-mold reset set isResultChanged.
            @Override
            public void onLeftClick(ImageView imageView, MarkView markView, TextView textView) {
                setResult(isResultChanged ? Activity.RESULT_OK : Activity.RESULT_CANCELED, null);
                closeAct();
            }

            @Override
            public void onRightClick(ImageView imageView, MarkView markView, TextView textView) {
                showMorePopup(imageView);
            }

            @Override
            public void onTitleClick(TextView textView) {
            }
        });

        // Tapping the section header opens the auxiliary screen with the whole list and no
        // auxiliaryId, so no single machine is preselected.
        fujiLayout.setOnClickListener(v -> {
            List<GetAuxiliariesAndStatusEntity> auxiliaryAndStatusEntities = auxiliaryAdapter.getData();
            ArrayList<GetAuxiliariesAndStatusEntity> entityArrayList = new ArrayList<>(auxiliaryAndStatusEntities);
            startActWithIntent(new Intent(DeviceDetailsActivity.this, GF_FuJiActivity.class)
                    .putParcelableArrayListExtra("status", entityArrayList)
                    .putExtra("macId", deviceId));
        });


        // An item tap passes the same list plus the tapped item's auxiliaryId; the bounds check
        // ignores positions that no longer exist after the list was replaced by a later bind.
        auxiliaryAdapter.setOnItemClickListener(new RvBaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                List<GetAuxiliariesAndStatusEntity> auxiliaryAndStatusEntities = auxiliaryAdapter.getData();
                ArrayList<GetAuxiliariesAndStatusEntity> entityArrayList = new ArrayList<>(auxiliaryAndStatusEntities);
                if (position >= 0 && position < auxiliaryAndStatusEntities.size()) {
                    GetAuxiliariesAndStatusEntity statusEntity = auxiliaryAndStatusEntities.get(position);
                    String auxiliaryId = statusEntity.getAuxiliaryId();
                    startActWithIntent(new Intent(DeviceDetailsActivity.this, GF_FuJiActivity.class)
                            .putParcelableArrayListExtra("status", entityArrayList)
                            .putExtra("auxiliaryId", auxiliaryId)
                            .putExtra("macId", deviceId));
                }
            }
        });


        // Selecting a segment updates the bar's popup texts through onColorBarSelected.
        colorBar.setOnBarSelectedChangeListener((view, position, isLeft, ratioBarData) -> onColorBarSelected(view, position, isLeft, ratioBarData));


        //计数
        countLayout.setOnClickListener(v -> {
            Intent intent = new Intent(context, OutputActivity.class);
            intent.putExtra("deviceId", deviceId);
            startActWithIntent(intent);
        });
        //查看当前作业
        seeCurWorkArtText.setOnClickListener(v -> {
            // With no entity bound yet the machine type is unknown, so the user gets the same hint
            // as for an unsupported type.
            if (null == deviceDetails) {
                XToastUtil.showNormalToast(getString(R.string.cur_work_type_unkown_hint));
                return;
            }
            // Machine type picks the work screen: "1", "2", "4" and "0" each map to their own
            // activity; any other value, including null, only shows the unknown-type hint.
            Class<?> targetCls;
            if ("1".equals(deviceDetails.getMacType())) {
                targetCls = CFYCurWorkArtActivity.class;
            } else if ("2".equals(deviceDetails.getMacType())) {
                targetCls = YZJCurWorkArtActivity.class;
            } else if ("4".equals(deviceDetails.getMacType())) {
                targetCls = KQCurWorkArtActivity.class;
            } else if ("0".equals(deviceDetails.getMacType())) {
                targetCls = CurWorkArtActivity.class;
            } else {
                XToastUtil.showNormalToast(getString(R.string.cur_work_type_unkown_hint));
                return;
            }
            // The device name is taken from the header text, so it is whatever the last bind
            // displayed.
            Intent curIntent = new Intent(this, targetCls);
            curIntent.putExtra("deviceId", deviceId);
            curIntent.putExtra("deviceName", deviceNameText.getText().toString().trim());
            startActWithIntent(curIntent);
        });
        //参数修改
        parameterReviseLayout.setOnClickListener(v -> {
            // The parameter-change, alarm, count and per-model rows only pass ids, so they work
            // even before the first bind.
            Intent intent = new Intent(DeviceDetailsActivity.this, ParameterChangeActivity.class);
            intent.putExtra("deviceId", deviceId);
            intent.putExtra("deviceName", deviceNameText.getText().toString().trim());
            startActWithIntent(intent);
        });
        //机床报警
        machineAlarmLayout.setOnClickListener(v -> {
            Intent intent = new Intent(DeviceDetailsActivity.this, MachineAlarmActivity.class);
            intent.putExtra("deviceId", deviceId);
            intent.putExtra("deviceName", deviceNameText.getText().toString().trim());
            startActWithIntent(intent);
        });


        //作业档案
        workArtLayout.setOnClickListener(v -> {
            // The archive row does nothing until details are bound, and shows a hint instead of
            // navigating when the device has no company id.
            if (deviceDetails == null) {
                return;
            }
            String companyId = deviceDetails.getCompanyId();
            if (TextUtils.isEmpty(companyId)) {
                XToastUtil.showNormalToast(getString(R.string.device_not_attach_company_hint));
            } else {
                Intent intent = new Intent(DeviceDetailsActivity.this, CloudPanActivity.class);
                intent.putExtra("selected_company_id", deviceDetails.getCompanyId());
                intent.putExtra("selected_company_name", deviceDetails.getCompanyName());
                startActWithIntent(intent);
            }
        });


        //待关模次数
        closeMoldQtyLayout.setOnClickListener(v -> showCloseMoldPicker());

        //标准周期
        standardCycleLayout.setOnClickListener(v -> showStandardCyclePicker());

        //机床报警时长
        machineAlarmSetLayout.setOnClickListener(v -> showAlarmDurationPicker());

        //停机时长
        stopDurationLayout.setOnClickListener(v -> showStopDurationPicker());

        //合模清零
        clearText.setOnClickListener(v ->
                ApiClient.getApi().getHemoResetMode(deviceId)
                        .compose(RxHelper.io_main())
                        .subscribe(new ApiObserver<String>(DeviceDetailsActivity.this,
                                getString(R.string.response_error)) {
                            // The server first reports which reset mode applies: "1" opens the
                            // two-option dialog, any other value asks for a plain confirmation and
                            // then performs reset type 0.
                            @Override
                            public void dispose(int code, String res) {
                                // Responses with a code below 1 are dropped here, as in every
                                // other observer in this screen.
                                if (code < 1) {
                                    return;
                                }
                                if ("1".equals(res)) {
                                    showHemoResetDialog();
                                } else {
                                    String text = getString(R.string.clear_zero);
                                    DeviceDetailsActivity.this.showTwoBtnTextDialog(text, new TwoBtnTextDialog.OnTwoBtnClickListener() {
                                        @Override
                                        public void onLeftClick(TextView tv) {
                                        }

                                        @Override
                                        public void onRightClick(TextView tv) {
                                            // The plain confirmation always sends reset type 0,
                                            // the same value the dialog sends when only its first
                                            // option is ticked.
                                            resetHemo(0);
                                        }
                                    });
                                }
                            }
                        }.setLoadingView(getString(R.string.please_wait))));


        //待关模次数提示箱
        closeMoldQtyCheckLayout.setOnClickListener(this::toggleCoMoldHint);
        //标准周期提示箱
        standardCycleCheckLayout.setOnClickListener(this::toggleCycleTimeHint);
        // The four hint rows all follow one pattern: send the opposite of the checkbox's current
        // state and tick the box only when the server accepts it.
        machineAlarmCheckLayout.setOnClickListener(this::toggleAlarmHint);
        stopDurationCheckLayout.setOnClickListener(this::toggleStopHint);
        //点击每个型号数据
        eachModelDataLayout.setOnClickListener(this::openEachModelData);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_details;
    }

    /**
     * Request code 1 is used only by jumpToUseNote's edit-device jump; a successful edit reloads
     * so the new machine numbers can be used for the manual.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, including a cancelled edit, leaves the screen as it is until the next
        // poll tick.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            // 修改了设备信息
            loadDeviceDetails();
        }
    }

    /**
     * Looks up every view from the layout; must run before initData and initEvent, which use these
     * fields.
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        titleBar = findViewById(R.id.title_bar);
        deviceNameText = findViewById(R.id.tv_device_name);
        statusLayout = findViewById(R.id.ll_status);
        statusImage = findViewById(R.id.iv_status);
        statusText = findViewById(R.id.tv_status);
        moldQtyText = findViewById(R.id.tv_mold_qty);
        clearText = findViewById(R.id.tv_clear);
        lastDayUseRateText = findViewById(R.id.tv_last_day_use_rate);
        cycleTimeText = findViewById(R.id.tv_cycle_time);
        colorBar = findViewById(R.id.color_bar);
        seeCurWorkArtText = findViewById(R.id.tv_see_cur_work_art);
        parameterReviseLayout = findViewById(R.id.ll_parameter_revise);
        editParamContentText = findViewById(R.id.tv_edit_param_content);
        editParamTimeText = findViewById(R.id.tv_edit_param_time);
        workArtContentText = findViewById(R.id.tv_work_art_content);
        workArtTimeText = findViewById(R.id.tv_work_art_time);
        machineAlarmLayout = findViewById(R.id.ll_machine_alarm);
        alarmContentText = findViewById(R.id.tv_alarm_content);
        alarmTimeText = findViewById(R.id.tv_alarm_time);
        workArtLayout = findViewById(R.id.ll_work_art);
        countLayout = findViewById(R.id.ll_count);
        countTimeText = findViewById(R.id.tv_count_time);
        closeMoldQtyLayout = findViewById(R.id.ll_close_mold_qty);
        closeMoldQtyText = findViewById(R.id.tv_close_mold_qty);
        closeMoldQtyCheckBox = findViewById(R.id.cb_close_mold_qty);
        standardCycleLayout = findViewById(R.id.ll_standard_cycle);
        standardCycleText = findViewById(R.id.tv_standard_cycle);
        standardCycleCheckBox = findViewById(R.id.cb_standard_cycle);
        machineAlarmSetLayout = findViewById(R.id.ll_machine_alarm_set);
        machineAlarmDurationText = findViewById(R.id.tv_machine_alarm_duration);
        machineAlarmDurationCheckBox = findViewById(R.id.cb_machine_alarm_duration);
        stopDurationLayout = findViewById(R.id.ll_stop_duration);
        stopDurationText = findViewById(R.id.tv_stop_duration);
        stopDurationCheckBox = findViewById(R.id.cb_stop_duration);
        closeMoldQtyCheckLayout = findViewById(R.id.ll_cb_close_mold_qty);
        standardCycleCheckLayout = findViewById(R.id.ll_cb_standard_cycle);
        machineAlarmCheckLayout = findViewById(R.id.ll_cb_machine_alarm_duration);
        stopDurationCheckLayout = findViewById(R.id.ll_cb_stop_duration);

        scrollView = findViewById(R.id.scrollView);
        emptyViewText = findViewById(R.id.tv_empty_view);

        //附机
        fujiRecyclerView = findViewById(R.id.rv_fuji);
        fujiLine = findViewById(R.id.line_fuji);
        fujiLayout = findViewById(R.id.ll_fuji);
        TextView fujiLabel = findViewById(R.id.tv_fuji_label);
        TextViewUtils.applyStyle(fujiLabel);

        // Hidden until bindDeviceDetails receives a non-null entity, which keeps the "more" popup
        // out of reach before focus state is known.
        titleBar.getLlRight().setVisibility(View.GONE);

        eachModelDataLayout = findViewById(R.id.ll_each_model_data);
        eachModelContentText = findViewById(R.id.tv_each_model_content);
        eachModelTimeText = findViewById(R.id.tv_each_model_time);
    }

    /**
     * Mirrors the title bar's back arrow so both exits return the same result code.
     */
    @Override
    public void onBackPressed() {
        setResult(isResultChanged ? Activity.RESULT_OK : Activity.RESULT_CANCELED, null);
        closeAct();
    }

    /**
     * Cancels the poll a second time in case the window detaches without a preceding onPause.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        disposeRequests();
    }

    /**
     * Polling stops whenever the screen leaves the foreground; onResume restarts it with an
     * immediate tick.
     */
    @Override
    protected void onPause() {
        super.onPause();
        disposeRequests();
    }

    @Override
    protected void onResume() {
        super.onResume();
        startPolling();
    }

    //=== private methods ===

    private void resetHemo(int resetType) {
        // resetType 0, 1 or 2 comes from onResetHemoConfirm or the plain confirmation; on success
        // the result flag is raised so the caller is told something changed, and the details
        // reload to show the new count.
        ApiClient.getApi()
                .resetCloseMoldQty(deviceId, String.valueOf(resetType))
                .compose(RxHelper.io_main())
                .subscribe(new ApiObserver<Object>(DeviceDetailsActivity.this,
                        getString(R.string.response_error)) {
                    @Override
                    public void dispose(int code, Object t) {
                        if (code < 1) {
                            return;
                        }
                        isResultChanged = true;
                        loadDeviceDetails();
                    }
                }.setLoadingView(getString(R.string.please_wait))
                        .setCloseLoadingStrategy(2));
    }


    /**
     * Shared refresh path for the poll, settings submissions, focus changes, resets and the
     * edit-device result; each call shows its own loading view and ends in bindDeviceDetails.
     */
    private void loadDeviceDetails() {
        ApiClient.getApi()
                .getDeviceDetails(deviceId)
                .compose(RxHelper.io_main())
                .subscribe(new ApiObserver<DeviceDetailsEntity>(DeviceDetailsActivity.this,
                        getString(R.string.response_error)) {
                    @Override
                    public void dispose(int code, DeviceDetailsEntity response) {
                        if (code < 1) {
                            return;
                        }
                        // A null entity with an accepted code still reaches bindDeviceDetails,
                        // which then shows the empty view.
                        bindDeviceDetails(response);
                    }
                }.setLoadingView(getString(R.string.please_wait)));
    }

    /**
     * Only the polling subscription is passed to cancelDisposable; requests already started keep
     * their own observers.
     */
    private void disposeRequests() {
        cancelDisposable(pollingDisposable);
    }


    /**
     * Stores the entity first so the pickers and navigation handlers read it even when it is null,
     * then either switches to the empty view or fills every section.
     */
    private void bindDeviceDetails(DeviceDetailsEntity details) {
        deviceDetails = details;
        // Null hides the content and the "more" button; the cached machine numbers and focus flag
        // keep their earlier values.
        if (null == details) {
            scrollView.setVisibility(View.GONE);
            emptyViewText.setVisibility(View.VISIBLE);
            titleBar.getLlRight().setVisibility(View.GONE);
            return;
        }
        scrollView.setVisibility(View.VISIBLE);
        emptyViewText.setVisibility(View.GONE);
        titleBar.getLlRight().setVisibility(View.VISIBLE);

        //设备名称
        deviceNameText.setText(details.getDeviceName());
        //设备状态
        if (null != details.getOptMode()) {
            // Codes "0" to "3" set text, icon and background together; any other code leaves all
            // three as the previous bind set them.
            switch (details.getOptMode()) {
                case "0":
                    statusText.setText(getString(R.string.offline_text));
                    statusImage.setImageResource(R.mipmap.silian);
                    statusLayout.setBackgroundResource(R.drawable.bg_round_rect_200dp_offline);
                    break;
                case "1":
                    statusText.setText(getString(R.string.work_text));
                    statusImage.setImageResource(R.mipmap.gongzuo);
                    statusLayout.setBackgroundResource(R.drawable.bg_round_rect_200dp_work);
                    break;
                case "2":
                    statusText.setText(getString(R.string.idle_text2));
                    statusImage.setImageResource(R.mipmap.tingji);
                    statusLayout.setBackgroundResource(R.drawable.bg_round_rect_200dp_idle);
                    break;
                case "3":
                    statusText.setText(getString(R.string.error_text));
                    statusImage.setImageResource(R.mipmap.guzang);
                    statusLayout.setBackgroundResource(R.drawable.bg_round_rect_200dp_error);
                    break;
                default:
                    break;
            }
        } else {
            // A null mode shows offline text and background but keeps whatever icon was set
            // before.
            statusText.setText(getString(R.string.offline_text));
            statusLayout.setBackgroundResource(R.drawable.bg_round_rect_200dp_offline);
        }

        // Cached for jumpToUseNote, which needs at least one of the two to fetch a manual link.
        machineNo = details.getMachineNo();
        handMachineNo = details.getHandMachineNo();

        // The returned value is not stored.
        details.isMine();
        // Refreshed on every bind, so a focus change made elsewhere shows the next time the popup
        // opens.
        isFocused = details.isAttention();

        //模次
        moldQtyText.setText(details.getCurrentModulus());
        //周期时间
        cycleTimeText.setText(details.getLastCyclePeriod());
        //昨日利用率
        lastDayUseRateText.setText(details.getRecentUseRate() + "%");
        //参数修改
        editParamContentText.setText(details.getRecentParamContent());//参数修改其他内容
        editParamTimeText.setText(details.getRecentParamTime());//参数修改其他时间
        //机床报警
        alarmContentText.setText(details.getRecentAlarmContent());//机床报警内容
        alarmTimeText.setText(details.getRecentAlarmStartTime());//机床报警时间
        //工艺
        workArtContentText.setText(details.getRecentWorkArtFilename());//工艺内容
        workArtTimeText.setText(details.getRecentWorkArtTime());//工艺时间
        //计数时间
        countTimeText.setText(details.getRecentProduceTime());
        closeMoldQtyText.setText(details.getTargetCoModulus());
        closeMoldQtyCheckBox.setChecked(details.isCoMoldHint());
        //标准周期
        standardCycleText.setText(details.getStandCycleTime() + "±" + details.getStandCycleTimeFloat());
        //提示箱
        standardCycleCheckBox.setChecked(details.isCycleTimeHint());
        //机床报警时长
        machineAlarmDurationText.setText(details.getAlarmDuration());
        machineAlarmDurationCheckBox.setChecked(details.isAlarmHint());
        //停机时间
        stopDurationText.setText(details.getStopDuration());
        stopDurationCheckBox.setChecked(details.isStopHint());
        //每个型号数据
        eachModelContentText.setText(TextUtils.isEmpty(details.getRecentProductSerialNumContent()) ? "" : getString(R.string.product_serial_number_text) + details.getRecentProductSerialNumContent());
        eachModelTimeText.setText(TextUtils.isEmpty(details.getRecentProductSerialNumTime()) ? "" : details.getRecentProductSerialNumTime());

        {
            // When the server sends no use-rate details the bar keeps its previous segments; when
            // it sends details without state data the bar is cleared with an empty list.
            DeviceDetailsEntity.RecentUseRateDetailsEntity recentUseRateDetails = details.getRecentUseRateDetails();
            if (recentUseRateDetails != null) {
                List<DeviceDetailsEntity.RecentUseRateDetailsEntity.StateDataEntity> stateData = recentUseRateDetails.getStateData();
                // One segment per state entry, in server order, with label and colour from the
                // same state code, e.g. state "3" becomes the error label in colorError.
                List<RatioColorBar.RatioBarData> colorBars = new ArrayList<>();
                if (stateData != null) {
                    for (DeviceDetailsEntity.RecentUseRateDetailsEntity.StateDataEntity stateDataEntity : stateData) {
                        colorBars.add(new RatioColorBar.RatioBarData(getWorkStateText(stateDataEntity.getWorkState()), stateDataEntity.getLengthOfTime(), getWorkStateColor(stateDataEntity.getWorkState()), stateDataEntity.getStartTime(), stateDataEntity.getEndTime()));
                    }
                }
                colorBar.setColorBars(colorBars);
            }
        }

        // The auxiliary header and its divider show only when the list has entries; the adapter is
        // updated in both cases.
        if (ListUtils.isEmpty(details.getAuxiliaryInfo())) {
            fujiLine.setVisibility(View.GONE);
            fujiLayout.setVisibility(View.GONE);
        } else {
            fujiLine.setVisibility(View.VISIBLE);
            fujiLayout.setVisibility(View.VISIBLE);
        }
        auxiliaryAdapter.updateAll(details.getAuxiliaryInfo());


        // Checked on every bind. The flag is cleared only in onGuideDismiss, so until the guide is
        // dismissed each reload starts it again; GuideHelper adds no second layer while one shows.
        if (SharedPrefUtil.getBoolean("is_first_open_device_detail", true)) {
            // The guide highlights the title bar's right container, which the null check above has
            // just made visible.
            startGuide(titleBar.getLlRight());
        }
    }

    /**
     * Unknown or null state codes fall back to the offline colour, matching getWorkStateText so
     * label and colour always agree.
     */
    private int getWorkStateColor(String workState) {
        //0.离线 1.工作 2.待机 3.故障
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
     * Null is replaced by an empty string because switch on a null String throws; the default
     * branch then gives the offline label.
     */
    private String getWorkStateText(String workState) {
        //0.离线 1.工作 2.待机 3.故障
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
     * 打开使用说明
     */
    private void openUseNote(String macNo) {
        // macNo is the machine number chosen by jumpToUseNote; it is sent together with deviceId
        // and also used as the web page title.
        ApiClient.getApi()
                .getManualLink(macNo, deviceId)
                .compose(RxHelper.io_main())
                .subscribe(new ApiObserver<GetManualLinkEntity>(DeviceDetailsActivity.this,
                        getString(R.string.response_error)) {
                    @Override
                    public void dispose(int code, GetManualLinkEntity entity) {
                        if (code < 1 || entity == null) {
                            return;
                        }
                        // The link is passed on as returned, with no check for an empty value.
                        String longUrl = entity.getLink();
                        startActWithIntent(new Intent(DeviceDetailsActivity.this, UseNoteWebActivity.class)
                                .putExtra("use_note_title", macNo)
                                .putExtra("use_note_url", longUrl));

                    }

                }.setLoadingView(getString(R.string.please_wait)));
    }


    /**
     * Resolves the three wheel indices to strings. The third wheel's index 0 is the "close" entry
     * and turns into a null seconds value with flag "0"; index k otherwise stands for 9 + k, e.g.
     * index 6 gives "15" with flag "1". Which button fired decides isApply.
     */
    private void onAlarmDurationPicked(List<String> hourData, List<List<String>> minuteData, List<List<List<String>>> options2ItemData, OptionsPickerView v, View view, int option1, int options2, int options3) {
        String hour = hourData.get(option1);
        String minute = minuteData.get(option1).get(options2);
        String sec = options2ItemData.get(option1).get(options2).get(options3);
        // The null must be assigned after the lookup, since the lookup at index 0 returns the
        // localised "close" label, not a number.
        sec = options3 == 0 ? null : sec;
        String alarmChannelSilenceTimeFlag = options3 == 0 ? "0" : "1";
        // Only the "now" button yields "1"; OK yields "0". Both buttons call returnData with their
        // own view so this check can tell them apart.
        String isApply = view.getId() == R.id.tv_now ? "1" : "0";

        ApiClient.getApi().setAlarmDuration(deviceId, hour, minute, sec, alarmChannelSilenceTimeFlag,
                isApply).compose(RxHelper.io_main()).subscribe(
                new ApiObserver<Object>(DeviceDetailsActivity.this,
                        getString(R.string.response_error)) {
                    @Override
                    public void dispose(int code, Object response) {
                        if (code < 1) {
                            return;
                        }

                        loadDeviceDetails();
                    }


                }.setLoadingView(getString(R.string.please_wait)).setCloseLoadingStrategy(2));
    }

    /**
     * Cancel closes without calling returnData, so no request is sent.
     */
    private void onAlarmPickerCancel(View v) {
        alarmDurationPicker.dismiss();
    }

    /**
     * OK and "now" run the same two calls; the difference lies only in the view handed to
     * returnData.
     */
    private void onAlarmPickerOk(View v) {
        alarmDurationPicker.returnData(v);
        alarmDurationPicker.dismiss();
    }

    private void onAlarmPickerNow(View v) {
        alarmDurationPicker.returnData(v);
        alarmDurationPicker.dismiss();
    }

    /**
     * Custom-layout callback run when the alarm picker is built: scales the layout, hides the
     * keyboard on taps outside controls and binds the three buttons.
     */
    private void setupAlarmPicker(BasePickerView popupView, View view) {
        DensityUtil.scaleView(view);
        view.setOnClickListener(KeyboardUtils::hideKeyboard);
        view.findViewById(R.id.tv_cancel)
                .setOnClickListener(this::onAlarmPickerCancel);
        view.findViewById(R.id.tv_ok).setOnClickListener(this::onAlarmPickerOk);
        view.findViewById(R.id.tv_now)
                .setOnClickListener(this::onAlarmPickerNow);
    }

    /**
     * Builds fresh data on every show: 100 hours (0–99), 60 minutes per hour and, per minute, a
     * third list of "close" plus 10–99, i.e. 91 entries. The select callback keeps the lists from
     * the first call, but every call builds the same contents, so its lookups still match.
     */
    private void showAlarmDurationPicker() {
        List<String> hourData = new ArrayList<>();
        List<List<String>> minuteData = new ArrayList<>();
        List<List<List<String>>> options2ItemData = new ArrayList<>();


        for (int i = 0; i < 100; i++) {
            hourData.add("" + i);
            List<String> minusData = new ArrayList<>();
            List<List<String>> options2Items_01 = new ArrayList<>();
            for (int j = 0; j < 60; j++) {
                minusData.add("" + j);
                List<String> options2Items_02 = new ArrayList<>();
                options2Items_02.add(getString(R.string.close_text));
                for (int m = 10; m < 100; m++) {
                    options2Items_02.add("" + m);
                }
                options2Items_01.add(options2Items_02);
            }
            minuteData.add(minusData);
            options2ItemData.add(options2Items_01);
        }
        // The builder runs setupAlarmPicker while building, so the buttons are bound before the
        // first show.
        if (null == alarmDurationPicker) {
            alarmDurationPicker =
                    new OptionsPickerView.OptionsPickerBuilder(context,
                            (v, view, option1, options2, options3) -> onAlarmDurationPicked(hourData, minuteData, options2ItemData,
                                    v,
                                    view, option1, options2, options3)).setLayoutRes(R.layout.pop_change_alarm_or_stop_duration,
                            this::setupAlarmPicker)
                            .setBgColor(ResourceUtil.getColor(R.color.color9720))
                            .setTextColorCenter(ResourceUtil.getColor(R.color.colorBlack80))
                            .setTextColorOut(0xffdfdfdf)
                            //文字尺寸
                            .setContentTextSize(36)
                            .setTitleSize(36)
                            .setOutSideCancelable(false)
                            .setCyclic(false, false, false)
                            .setLineSpacingMultiplier(4.0f)
                            .setItemVisibleCount(5)
                            .build();
        }
        // Hour and minute are used directly as wheel indices because both wheels start at 0, e.g.
        // 2 h 15 min selects indices 2 and 15.
        if (null != deviceDetails) {
            int hour = DecimalFormatUtil.toInteger(deviceDetails.getAlarmDurationHour());
            int minute =
                    DecimalFormatUtil.toInteger(deviceDetails.getAlarmDurationMinute());
            // 第0项为"关闭"，第1项对应10
            int index2 = DecimalFormatUtil.toInteger(deviceDetails.getAlarmChannelSilenceTime()) - 9;
            // A stored silence of 25 gives index 16, the "25" entry; a stored 9 gives index 0, and
            // anything lower gives a negative index, so both select "close".
            if (index2 < 0) {
                alarmDurationPicker.setSelectOptions(hour, minute, 0);
            } else {
                alarmDurationPicker.setSelectOptions(hour, minute, index2);
            }
        } else {
            alarmDurationPicker.setSelectOptions(0, 0, 0);
        }
        alarmDurationPicker.setPicker(hourData, minuteData, options2ItemData);
        alarmDurationPicker.show();
    }

    /**
     * Hint type "2" is the alarm-duration switch. The checkbox is set only after success, so a
     * failed request leaves it showing the old state.
     */
    private void setAlarmHint(boolean isAlarm) {
        ApiClient.getApi().setHintSwitch(deviceId, "2", isAlarm ? "1" : "0")
                .compose(RxHelper.io_main())
                .subscribe(new ApiObserver<Object>(DeviceDetailsActivity.this,
                        getString(R.string.response_error)) {
                    @Override
                    public void dispose(int code, Object t) {
                        if (code < 1) {
                            return;
                        }
                        machineAlarmDurationCheckBox.setChecked(isAlarm);
                    }
                }.setLoadingView(getString(R.string.please_wait)));
    }

    /**
     * The wheel holds "close" then 10–99. Index 0 sends a null target with flag "0"; index k sends
     * 9 + k with flag "1", e.g. index 11 sends "20". The typed close-mold count is required in
     * both cases.
     */
    private void onCloseMoldPicked(List<String> options1ItemData, OptionsPickerView pickerView, View view, int option1, int options2, int options3) {
        // Guards against an empty list or an index outside it before the lookup below.
        if (options1ItemData.size() == 0
                || option1 < 0
                || option1 >= options1ItemData.size()) {
            return;
        }
        String targetCoModulus = options1ItemData.get(option1);

        // closeMoldQtyEdit is assigned by setupCloseMoldPicker, so this needs the picker to have
        // been built.
        String coModulus = closeMoldQtyEdit.getText().toString().trim();
        if (TextUtils.isEmpty(coModulus)) {
            XToastUtil.showNormalToast(getString(R.string.please_input_close_mold_qty));
            return;
        }
        // Index 0 is the localised "close" label, so the target is sent as null rather than that
        // text.
        targetCoModulus = option1 == 0 ? null : targetCoModulus;
        String coMoldHintFlag = option1 == 0 ? "0" : "1";
        String isApply = view.getId() == R.id.tv_now ? "1" : "0";

        ApiClient.getApi().setCoModulus(deviceId, coModulus, targetCoModulus, coMoldHintFlag, isApply)
                .compose(RxHelper.io_main())
                .subscribe(new ApiObserver<Object>(DeviceDetailsActivity.this, getString(R.string.response_error)) {
                    @Override
                    public void dispose(int code, Object response) {
                        if (code < 1) {
                            return;
                        }
                        loadDeviceDetails();
                    }
                }.setLoadingView(getString(R.string.please_wait)).setCloseLoadingStrategy(2));

    }

    /**
     * Cancel dismisses without returnData, so nothing is submitted.
     */
    private void onCloseMoldCancel(View v) {
        closeMoldPicker.dismiss();
    }

    /**
     * OK and "now" both call returnData with their own view; onCloseMoldPicked reads that view's
     * id to set isApply.
     */
    private void onCloseMoldOk(View v) {
        closeMoldPicker.returnData(v);
        closeMoldPicker.dismiss();
    }

    private void onCloseMoldNow(View v) {
        closeMoldPicker.returnData(v);
        closeMoldPicker.dismiss();
    }

    /**
     * Runs while the builder inflates pop_change_close_mold. It assigns the two fields that
     * showCloseMoldPicker and onCloseMoldPicked use, and fills them once from the current entity.
     */
    private void setupCloseMoldPicker(BasePickerView popupView, View view) {
        DensityUtil.scaleView(view);

        // These fields exist only after the picker is first built; showCloseMoldPicker writes to
        // them on every show after that point.
        curCloseMoldQtyText = view.findViewById(R.id.tv_cur_close_mold_qty);
        closeMoldQtyEdit = view.findViewById(R.id.et_content);
        if (null != deviceDetails) {
            curCloseMoldQtyText.setText(deviceDetails.getCurrentModulus());
            closeMoldQtyEdit.setText(deviceDetails.getTargetCoModulus());
        } else {
            closeMoldQtyEdit.setText("");
            curCloseMoldQtyText.setText("0");
        }

        view.setOnClickListener(KeyboardUtils::hideKeyboard);
        view.findViewById(R.id.tv_cancel).setOnClickListener(this::onCloseMoldCancel);
        view.findViewById(R.id.tv_ok).setOnClickListener(this::onCloseMoldOk);
        view.findViewById(R.id.tv_now).setOnClickListener(this::onCloseMoldNow);


    }

    /**
     * Rebuilds the 91-entry list ("close" plus 10–99) on each show, then refreshes the current and
     * target counts and the preselected index before showing.
     */
    private void showCloseMoldPicker() {
        List<String> options1ItemData = new ArrayList<>();
        // Index 0 is "close", so a stored value v sits at index v − 9.
        options1ItemData.add(getString(R.string.close_text));
        for (int i = 10; i < 100; i++) {
            options1ItemData.add("" + i);
        }
        // The lambda captures the list from the first call; later lists have the same contents, so
        // indices still resolve to the same strings.
        if (null == closeMoldPicker) {
            closeMoldPicker = new OptionsPickerView.OptionsPickerBuilder(context,
                    (pickerView, v, options1, options2, options3) -> onCloseMoldPicked(options1ItemData,
                            pickerView,
                            v, options1, options2, options3)).setLayoutRes(R.layout.pop_change_close_mold,
                    this::setupCloseMoldPicker).setBgColor(ResourceUtil.getColor(R.color.colorWhite)).setTextColorCenter(ResourceUtil.getColor(R.color.colorBlack80)).setTextColorOut(0xffdfdfdf)
                    //文字尺寸
                    .setContentTextSize(36)
                    .setTitleSize(36)
                    .setOutSideCancelable(false)
                    .setCyclic(false, false, false)
                    .setLineSpacingMultiplier(1.5f)
                    .setItemVisibleCount(5)
                    .build();
        }
        // These writes overwrite what setupCloseMoldPicker filled in, so a reopened picker shows
        // the latest bound values and not the ones from its first build.
        if (null != deviceDetails) {
            curCloseMoldQtyText.setText(deviceDetails.getCurrentModulus());
            closeMoldQtyEdit.setText(deviceDetails.getTargetCoModulus());
            // A stored silence of 30 gives index 21, the "30" entry; values of 9 or lower fall to
            // index 0, "close".
            int index1 = DecimalFormatUtil.toInteger(deviceDetails.getMoldChannelSilenceTime()) - 9;
            if (index1 < 0) {
                closeMoldPicker.setSelectOptions(0);
            } else {
                closeMoldPicker.setSelectOptions(index1);
            }
        } else {
            curCloseMoldQtyText.setText("0");
            closeMoldQtyEdit.setText("");
            closeMoldPicker.setSelectOptions(0);
        }
        closeMoldPicker.setPicker(options1ItemData);
        closeMoldPicker.show();
    }

    /**
     * Hint type "1" is the standard-cycle switch; the checkbox follows the server only when the
     * request succeeds.
     */
    private void setCycleTimeHint(boolean isCycleHint) {
        ApiClient.getApi().setHintSwitch(deviceId, "1", isCycleHint ? "1" : "0")
                .compose(RxHelper.io_main())
                .subscribe(new ApiObserver<Object>(DeviceDetailsActivity.this, getString(R.string.response_error)) {
                    @Override
                    public void dispose(int code, Object t) {
                        if (code < 1) {
                            return;
                        }
                        standardCycleCheckBox.setChecked(isCycleHint);
                    }
                }.setLoadingView(getString(R.string.please_wait)));
    }

    /**
     * The first wheel is 1–99 and the second, per first entry, is "close" plus 10–99.
     * options2ItemData is a flat copy of that second wheel, used by onStandardCyclePicked to turn
     * the second index into a value.
     */
    private void showStandardCyclePicker() {
        List<String> options1ItemData = new ArrayList<>();
        List<String> options2ItemData = new ArrayList<>();
        List<List<String>> options3ItemData = new ArrayList<>();
        // "close" is added before the loops so it ends up at index 0, ahead of 10–99, matching the
        // inner lists built below.
        options2ItemData.add(getString(R.string.close_text));
        // Starts at 1, so a stored series value v is at index v − 1, e.g. 5 at index 4.
        for (int i = 1; i < 100; i++) {
            options1ItemData.add("" + i);
            List<String> options3_02 = new ArrayList<>();
            options3_02.add(getString(R.string.close_text));
            for (int j = 10; j < 100; j++) {
                options3_02.add("" + j);
            }
            options3ItemData.add(options3_02);
        }

        // Completes the flat list: 91 entries in the same order as each inner list of
        // options3ItemData.
        for (int i = 10; i < 100; i++) {
            options2ItemData.add("" + i);
        }


        // The builder runs setupStandardCyclePicker during build, which assigns the two edit
        // fields written just below.
        if (null == standardCyclePicker) {
            standardCyclePicker = new OptionsPickerView.OptionsPickerBuilder(context,
                    (pickerView, v, options1, options2, options3) -> onStandardCyclePicked(options2ItemData,
                            options1ItemData, pickerView, v, options1, options2, options3)).setLayoutRes(R.layout.pop_change_imm_standard_cycle,
                    this::setupStandardCyclePicker).setBgColor(ResourceUtil.getColor(R.color.colorWhite)).setTextColorCenter(ResourceUtil.getColor(R.color.colorBlack80)).setTextColorOut(0xffdfdfdf)
                    //文字尺寸
                    .setContentTextSize(36)
                    .setTitleSize(36)
                    .setOutSideCancelable(false)
                    .setCyclic(false, false, false)
                    .setLineSpacingMultiplier(1.5f)
                    .setItemVisibleCount(5)
                    .build();
        }

        // Fills the edits again on each show so a reopened picker shows the latest bind and not
        // the values from its first build.
        if (null != deviceDetails) {
            standardCycleEdit.setText(deviceDetails.getStandCycleTime());
            floatRangeEdit.setText(deviceDetails.getStandCycleTimeFloat());
            // Each index is clamped to 0 on its own: a missing series selects "1", and a silence
            // of 9 or less selects "close".
            int index1 = DecimalFormatUtil.toInteger(deviceDetails.getSeriesModule()) - 1;
            int index2 = DecimalFormatUtil.toInteger(deviceDetails.getCycleChannelSilenceTime()) - 9;
            if (index2 < 0) {
                if (index1 < 0) {
                    standardCyclePicker.setSelectOptions(0, 0);
                } else {
                    standardCyclePicker.setSelectOptions(index1, 0);
                }
            } else {
                if (index1 < 0) {
                    standardCyclePicker.setSelectOptions(0, index2);
                } else {
                    standardCyclePicker.setSelectOptions(index1, index2);
                }
            }
        } else {
            standardCycleEdit.setText("");
            floatRangeEdit.setText("");
            standardCyclePicker.setSelectOptions(0, 0);
        }
        standardCyclePicker.setPicker(options1ItemData, options3ItemData);
        standardCyclePicker.show();


    }

    /**
     * Parameter order differs from the builder lambda's naming: the flat second-wheel list comes
     * first. Both indices are bounds-checked, both edit texts must be non-empty, and then the
     * second index turns into a silence value and hint flag.
     */
    private void onStandardCyclePicked(List<String> options2ItemData, List<String> options1ItemData, OptionsPickerView pickerView, View view, int options1, int options2, int option3) {
        // Guards against an empty list or an index outside it before any lookup below.
        if (options2ItemData.size() == 0 || options2 < 0 || options2 >= options2ItemData.size()) {
            return;
        }
        if (options1ItemData.size() == 0
                || options1 < 0
                || options1 >= options1ItemData.size()) {
            return;
        }

        String standardCycle = standardCycleEdit.getText().toString().trim();
        if (TextUtils.isEmpty(standardCycle)) {
            XToastUtil.showNormalToast(getString(R.string.please_input_standard_cycle));
            return;
        }
        String standardCycleFloat = floatRangeEdit.getText().toString().trim();
        if (TextUtils.isEmpty(standardCycleFloat)) {
            XToastUtil.showNormalToast(getString(R.string.please_input_float_range));
            return;
        }
        // Second index 0 is "close": sent as null with flag "0". Index k otherwise stands for 9 +
        // k, e.g. 1 gives "10".
        String cycleChannelSilenceTime = options2ItemData.get(options2);
        String seriesModule = options1ItemData.get(options1);
        cycleChannelSilenceTime = options2 == 0 ? null : cycleChannelSilenceTime;
        String standCycleTimeHintFlag = options2 == 0 ? "0" : "1";
        String isApply = view.getId() == R.id.tv_now ? "1" : "0";

        ApiClient.getApi().setStandardCycle(deviceId, standardCycle, standardCycleFloat, seriesModule, cycleChannelSilenceTime, standCycleTimeHintFlag, isApply)
                .compose(RxHelper.io_main())
                .subscribe(new ApiObserver<Object>(DeviceDetailsActivity.this, getString(R.string.response_error)) {
                    @Override
                    public void dispose(int code, Object t) {
                        if (code < 1) {
                            return;
                        }
                        loadDeviceDetails();
                    }
                }.setLoadingView(getString(R.string.please_wait)).setCloseLoadingStrategy(2));

    }

    /**
     * Cancel dismisses without calling returnData, so no request is sent.
     */
    private void onStandardCycleCancel(View v) {
        standardCyclePicker.dismiss();
    }

    /**
     * OK and "now" differ only in the view handed to returnData, which sets isApply in
     * onStandardCyclePicked.
     */
    private void onStandardCycleOk(View v) {
        standardCyclePicker.returnData(v);
        standardCyclePicker.dismiss();
    }

    private void onStandardCycleNow(View v) {
        standardCyclePicker.returnData(v);
        standardCyclePicker.dismiss();
    }

    /**
     * Build-time callback that assigns standardCycleEdit and floatRangeEdit, fills them from the
     * current entity and binds the buttons.
     */
    private void setupStandardCyclePicker(BasePickerView popupView, View view) {
        DensityUtil.scaleView(view);

        standardCycleEdit = view.findViewById(R.id.et_standard_cycle);
        floatRangeEdit = view.findViewById(R.id.et_float_range);

        if (null != deviceDetails) {
            standardCycleEdit.setText(deviceDetails.getStandCycleTime());
            floatRangeEdit.setText(deviceDetails.getStandCycleTimeFloat());
        } else {
            standardCycleEdit.setText("");
            floatRangeEdit.setText("");
        }
        view.setOnClickListener(KeyboardUtils::hideKeyboard);
        view.findViewById(R.id.tv_cancel).setOnClickListener(this::onStandardCycleCancel);
        view.findViewById(R.id.tv_ok).setOnClickListener(this::onStandardCycleOk);
        view.findViewById(R.id.tv_now).setOnClickListener(this::onStandardCycleNow);
    }

    /**
     * Hint type "3" is the stop-duration switch; the checkbox changes only after the server
     * accepts.
     */
    private void setStopHint(boolean isStop) {
        ApiClient.getApi().setHintSwitch(deviceId, "3", isStop ? "1" : "0")
                .compose(RxHelper.io_main())
                .subscribe(new ApiObserver<Object>(DeviceDetailsActivity.this, getString(R.string.response_error)) {
                    @Override
                    public void dispose(int code, Object t) {
                        if (code < 1) {
                            return;
                        }
                        stopDurationCheckBox.setChecked(isStop);
                    }
                }.setLoadingView(getString(R.string.please_wait)));

    }

    /**
     * Same 100 × 60 × 91 wheel data as the alarm picker, rebuilt on each show; the callback keeps
     * the first call's lists, which have the same contents.
     */
    private void showStopDurationPicker() {
        List<String> hourData = new ArrayList<>();
        List<List<String>> minuteData = new ArrayList<>();
        List<List<List<String>>> options2ItemData = new ArrayList<>();

        for (int i = 0; i < 100; i++) {
            hourData.add("" + i);
            List<String> minusData = new ArrayList<>();
            List<List<String>> options2Items_01 = new ArrayList<>();
            for (int j = 0; j < 60; j++) {
                minusData.add("" + j);
                List<String> options2Items_02 = new ArrayList<>();
                options2Items_02.add(getString(R.string.close_text));
                for (int m = 10; m < 100; m++) {
                    options2Items_02.add("" + m);
                }
                options2Items_01.add(options2Items_02);
            }
            minuteData.add(minusData);
            options2ItemData.add(options2Items_01);
        }
        // Uses the same layout as the alarm picker; setupStopDurationPicker relabels it during
        // build.
        if (null == stopDurationPicker) {
            stopDurationPicker = new OptionsPickerView.OptionsPickerBuilder(context,
                    (v, view, option1, options2, options3) -> onStopDurationPicked(hourData, minuteData, options2ItemData, v, view, option1, options2, options3))
                    .setLayoutRes(R.layout.pop_change_alarm_or_stop_duration,
                    this::setupStopDurationPicker)
                    .setBgColor(ResourceUtil.getColor(R.color.color9720))
                    .setTextColorCenter(ResourceUtil.getColor(R.color.colorBlack80))
                    .setTextColorOut(0xffdfdfdf)
                    //文字尺寸
                    .setContentTextSize(36)
                    .setTitleSize(36)
                    .setOutSideCancelable(false)
                    .setCyclic(false, false, false)
                    .setLineSpacingMultiplier(4.0f)
                    .setItemVisibleCount(5)
                    .build();
        }

        // Same index rules as the alarm picker: hour and minute are used directly, and the silence
        // value v selects index v − 9, or "close" when that is negative.
        if (null != deviceDetails) {
            int hour = DecimalFormatUtil.toInteger(deviceDetails.getStopDurationHour());
            int minute = DecimalFormatUtil.toInteger(deviceDetails.getStopDurationMinute());
            int index2 = DecimalFormatUtil.toInteger(deviceDetails.getStopChannelSilentTime()) - 9;
            if (index2 < 0) {
                stopDurationPicker.setSelectOptions(hour, minute, 0);
            } else {
                stopDurationPicker.setSelectOptions(hour, minute, index2);
            }
        } else {
            stopDurationPicker.setSelectOptions(0, 0, 0);
        }
        stopDurationPicker.setPicker(hourData, minuteData, options2ItemData);
        stopDurationPicker.show();
    }

    /**
     * Third index 0 gives null seconds and flag "0"; index k gives 9 + k. The "now" button alone
     * sets isApply to "1".
     */
    private void onStopDurationPicked(List<String> hourData, List<List<String>> minuteData, List<List<List<String>>> options2ItemData, OptionsPickerView v, View view, int option1, int options2, int options3) {
        String hour = hourData.get(option1);
        String minute = minuteData.get(option1).get(options2);
        String sec = options2ItemData.get(option1).get(options2).get(options3);
        sec = options3 == 0 ? null : sec;
        String stopChannelSilentTimeFlag = options3 == 0 ? "0" : "1";
        String isApply = view.getId() == R.id.tv_now ? "1" : "0";

        ApiClient.getApi().setStopDuration(deviceId, hour, minute, sec, stopChannelSilentTimeFlag,
                isApply).compose(RxHelper.io_main()).subscribe(
                new ApiObserver<Object>(DeviceDetailsActivity.this,
                        getString(R.string.response_error)) {
                    @Override
                    public void dispose(int code, Object response) {
                        if (code < 1) {
                            return;
                        }

                        loadDeviceDetails();
                    }


                }.setLoadingView(getString(R.string.please_wait)).setCloseLoadingStrategy(2));

    }


    /**
     * Cancel dismisses without returnData, so nothing is sent.
     */
    private void onStopDurationCancel(View v) {
        stopDurationPicker.dismiss();
    }

    /**
     * OK and "now" both forward their own view, which onStopDurationPicked checks to set isApply.
     */
    private void onStopDurationOk(View v) {
        stopDurationPicker.returnData(v);
        stopDurationPicker.dismiss();
    }

    private void onStopDurationNow(View v) {
        stopDurationPicker.returnData(v);
        stopDurationPicker.dismiss();
    }

    /**
     * The layout is shared with the alarm picker, so the title and the hour and minute labels are
     * overwritten here with the stop-duration strings.
     */
    private void setupStopDurationPicker(BasePickerView popupView, View view) {
        DensityUtil.scaleView(view);

        TextView title = view.findViewById(R.id.tv_title);
        title.setText(getString(R.string.stop_duration));
        TextView diffHour = view.findViewById(R.id.tv_diff_hour);
        diffHour.setText(getString(R.string.stop_duration_hour));
        TextView diffMinute = view.findViewById(R.id.tv_diff_minute);
        diffMinute.setText(getString(R.string.stop_duration_minute));

        view.setOnClickListener(KeyboardUtils::hideKeyboard);

        view.findViewById(R.id.tv_cancel)
                .setOnClickListener(this::onStopDurationCancel);
        view.findViewById(R.id.tv_ok).setOnClickListener(this::onStopDurationOk);
        view.findViewById(R.id.tv_now).setOnClickListener(this::onStopDurationNow);
    }


    /**
     * view is the bar's selection content; its text views are found on the first call only, so the
     * bar is expected to pass the same view every time.
     */
    private void onColorBarSelected(View view, int index, boolean isApplyScale, RatioColorBar.RatioBarData ratioBarData) {
        if (view == null) {
            return;
        }
        // Checking one field stands for all three, since they are always assigned together.
        if (popStateText == null) {
            popStateText = view.findViewById(R.id.tv_state);
            popFromText = view.findViewById(R.id.tv_from);
            popToText = view.findViewById(R.id.tv_to);
        }
        popStateText.setText(ratioBarData.getTitle());
        popFromText.setText(ratioBarData.getStartValue());
        popToText.setText(ratioBarData.getEndValue());
    }

    /**
     * Each toggle sends the inverse of what its checkbox now shows; the box itself changes only in
     * the success callback.
     */
    private void toggleCoMoldHint(View v) {
        setCoMoldHint(!closeMoldQtyCheckBox.isChecked());
    }

    private void toggleCycleTimeHint(View v) {
        setCycleTimeHint(!standardCycleCheckBox.isChecked());
    }

    private void toggleAlarmHint(View v) {
        setAlarmHint(!machineAlarmDurationCheckBox.isChecked());
    }

    private void toggleStopHint(View v) {
        setStopHint(!stopDurationCheckBox.isChecked());
    }

    /**
     * Opens the per-model data screen with only the device id, so it works before details load.
     */
    private void openEachModelData(View v) {
        Intent intent = new Intent(DeviceDetailsActivity.this, EachModelDataActivity.class);
        intent.putExtra("deviceId", deviceId);
        startActWithIntent(intent);
    }

    /**
     * Closes the dialog first, so the "nothing chosen" case also closes it and only shows a toast.
     * Option 0 is the first row and option 1 the second, as built in showHemoResetDialog.
     */
    private void onResetHemoConfirm(MultiChooseAdapter adapter, View v) {
        dismissHemoResetDialog();
        List<MultiChooseEntity> options = adapter.getData();
        if (options != null) {
            // Reads exactly two entries; showHemoResetDialog always creates two.
            boolean localChoose = options.get(0).isChoose();
            boolean allChoose = options.get(1).isChoose();

            // Both rows ticked gives type 2, only the second gives type 1, only the first gives
            // type 0.
            if (localChoose && allChoose) {
                resetHemo(2);
            } else if (!localChoose && allChoose) {
                resetHemo(1);
            } else if (localChoose) {
                resetHemo(0);
            } else {
                XToastUtil.showNormalToast(getString(R.string.please_choose_hemo_reset_style));
            }
        }
    }

    private void onResetHemoCancel(View v) {
        dismissHemoResetDialog();
    }

    /**
     * Adds the guide layout around the target, then shows the helper.
     */
    private void showGuide(View target) {
        guideHelper.addHighlight(target, R.layout.layout_device_details_guide,
                new GuideShape(), new GuidePosition());
        guideHelper.show();
    }

    /**
     * Clearing the preference here is what stops bindDeviceDetails from starting the guide again.
     */
    private void onGuideDismiss() {
        SharedPrefUtil.putBoolean("is_first_open_device_detail", false);

        if (guideHelper != null) {
            guideHelper.dismiss();
        }
    }

    /**
     * Closes the popup before launching the repair flow so it is not left over this screen.
     */
    private void onFixClick(View v) {
        morePopupWindow.dismiss();
        DeviceLauncher.launch(context);
    }

    /**
     * The popup stays open; addFocus and cancelFocus update its icon and text in place on success.
     */
    private void onAttentionClick(View v) {
        if (!isFocused) {
            addFocus();
        } else {
            cancelFocus();
        }
    }

    /**
     * Closes the popup before the manual lookup, which may open a dialog or another screen.
     */
    private void onUseNoteClick(View v) {
        morePopupWindow.dismiss();
        jumpToUseNote();
    }

    /**
     * Poll tick handler; the tick count is not used, since each tick only reloads.
     */
    private void refreshOnTimer(Long time) throws Throwable {
        loadDeviceDetails();
    }

///============= interactions ===============///

    /**
     * 跳转到使用说明
     */
    private void jumpToUseNote() {
        // With neither machine number known, the user is offered the edit screen; its result
        // returns through onActivityResult with request code 1.
        if (TextUtils.isEmpty(machineNo) && TextUtils.isEmpty(handMachineNo)) {
            String hint = getString(R.string.no_use_note_hint);
            showTwoBtnTextDialog(hint, new TwoBtnTextDialog.OnTwoBtnClickListener() {
                @Override
                public void onLeftClick(TextView tv) {
                }

                @Override
                public void onRightClick(TextView tv) {
                    // Started for result so a saved edit triggers a reload and the next tap can
                    // find a machine number.
                    Intent intent = new Intent(DeviceDetailsActivity.this, DeviceEditActivity.class);
                    intent.putExtra("deviceId", deviceId);
                    startActWithIntentForResult(intent, 1);
                }
            });
            return;
        }
        // machineNo takes priority; handMachineNo is used only when machineNo is empty.
        if (TextUtils.isEmpty(machineNo)) {
            openUseNote(handMachineNo);
        } else {
            openUseNote(machineNo);
        }
    }

    /**
     * 显示指导
     *
     * @param targetView 目标视图
     */
    private void startGuide(View targetView) {
        // Builds a non-cancelable helper whose show listener adds the highlight on targetView and
        // whose dismiss listener clears the first-open preference.
        guideHelper = new GuideHelper(this).setCancelable(false)
                .init()
                .setOnShowListener(() -> showGuide(targetView))
                .setOnDismissListener(() -> onGuideDismiss());
    }

    /**
     * 显示更多弹窗
     *
     * @param view 点击视图
     */
    private void showMorePopup(ImageView view) {
        // The popup and its views are built once; the attention icon and text below are refreshed
        // on every show.
        if (morePopupWindow == null) {
            View popupView = LayoutInflater.from(this)
                    .inflate(R.layout.pop_window_device_details, null);
            AutoSizeUtils.getInstance().adaptView(popupView);
            //维修
            LinearLayout fixLayout = popupView.findViewById(R.id.ll_fix);
            //关注
            LinearLayout attentionLayout = popupView.findViewById(R.id.ll_attention);
            //点击机床使用说明
            LinearLayout useNoteLayout = popupView.findViewById(R.id.ll_device_use_note);
            //关注是否被选中
            attentionImage = popupView.findViewById(R.id.iv_attention);
            attentionText = popupView.findViewById(R.id.tv_attention);

            morePopupWindow = new PopupWindow(ViewGroup.MarginLayoutParams.WRAP_CONTENT,
                    ViewGroup.MarginLayoutParams.WRAP_CONTENT);

            fixLayout.setOnClickListener(this::onFixClick);
            attentionLayout.setOnClickListener(this::onAttentionClick);
            useNoteLayout.setOnClickListener(this::onUseNoteClick);

            morePopupWindow.setContentView(popupView);
            morePopupWindow.setFocusable(true);
            // A background drawable is set so the focusable popup closes on touches outside it.
            morePopupWindow.setBackgroundDrawable(new ColorDrawable());
        }
        // Reflects isFocused from the latest bind or focus change, so the label offers the
        // opposite action.
        if (isFocused) {
            attentionImage.setImageResource(R.mipmap.ic_shouchang);
            attentionText.setText(getString(R.string.cancel_focus_text));
        } else {
            attentionImage.setImageResource(R.mipmap.ic_weishouchang);
            attentionText.setText(getString(R.string.focus_text));
        }

        // Anchored under the title bar's right icon with no offset.
        morePopupWindow.showAsDropDown(view, 0, 0);
    }


    /**
     * 添加关注
     */
    private void addFocus() {
        // On success the local flag and popup views change first, then other screens are notified
        // through the event bus, then the details reload.
        ApiClient.getApi()
                .addFocus(deviceId)
                .compose(RxHelper.io_main())
                .subscribe(new ApiObserver<Object>(DeviceDetailsActivity.this,
                        getString(R.string.add_focus_failed)) {
                    @Override
                    public void dispose(int code, Object response) {
                        if (code < 1) {
                            return;
                        }
                        // Set before the reload so a second tap on the open popup calls
                        // cancelFocus even if the reload has not finished.
                        isFocused = true;
                        attentionImage.setImageResource(R.mipmap.ic_shouchang);
                        attentionText.setText(getString(R.string.cancel_focus_text));
                        // The same event instance is posted for adding and removing, so receivers
                        // must re-read focus state themselves.
                        EventBusUtils2.post(DeviceFocusChangeEvent.getInstance());
                        loadDeviceDetails();
                    }
                }.setLoadingView(getString(R.string.please_wait))
                        .setCloseLoadingStrategy(2));
    }

    /**
     * 取消关注
     */
    private void cancelFocus() {
        // Mirror of addFocus: clears the flag, restores the "focus" label and icon, notifies
        // listeners and reloads.
        ApiClient.getApi()
                .cancelFocus(deviceId)
                .compose(RxHelper.io_main())
                .subscribe(new ApiObserver<Object>(DeviceDetailsActivity.this,
                        getString(R.string.cancel_focus_failed)) {
                    @Override
                    public void dispose(int code, Object response) {
                        if (code < 1) {
                            return;
                        }
                        isFocused = false;
                        attentionImage.setImageResource(R.mipmap.ic_weishouchang);
                        attentionText.setText(getString(R.string.focus_text));
                        EventBusUtils2.post(DeviceFocusChangeEvent.getInstance());
                        loadDeviceDetails();
                    }
                }.setLoadingView(getString(R.string.please_wait))
                        .setCloseLoadingStrategy(2));
    }

    /**
     * 开始轮询数据
     */
    private void startPolling() {
        // Interval with zero initial delay, so loading starts at once on resume and then repeats
        // every 10 seconds on the main thread; errors are only logged and end the stream until the
        // next resume.
        if (pollingDisposable == null || pollingDisposable.isDisposed()) {
            pollingDisposable = Observable.interval(0L, 10L, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::refreshOnTimer, Logger::printStackTrace);
        }
    }

    /**
     * Clears the field after dismissing so a repeated call does nothing and showHemoResetDialog
     * always starts fresh.
     */
    public void dismissHemoResetDialog() {
        if (null != hemoResetDialog) {
            hemoResetDialog.dismiss();
            hemoResetDialog = null;
        }
    }

    /**
     * Hint type "0" is the close-mold switch; the checkbox follows the server only on success.
     */
    private void setCoMoldHint(boolean isCoMold) {
        ApiClient.getApi().setHintSwitch(deviceId, "0", isCoMold ? "1" : "0")
                .compose(RxHelper.io_main())
                .subscribe(new ApiObserver<Object>(DeviceDetailsActivity.this,
                        getString(R.string.response_error)) {
                    @Override
                    public void dispose(int code, Object t) {
                        if (code < 1) {
                            return;
                        }
                        closeMoldQtyCheckBox.setChecked(isCoMold);
                    }
                }.setLoadingView(getString(R.string.please_wait)));

    }

    /**
     * 显示选择合模清零方式的对话框
     */
    public void showHemoResetDialog() {
        // Any open reset dialog is closed first, so at most one exists.
        dismissHemoResetDialog();
        View view = LayoutInflater.from(this)
                .inflate(R.layout.layout_multi_choose_dialog, null);
        AutoSizeUtils.getInstance().adaptView(view);

        TextView title = view.findViewById(R.id.tv_title);
        title.setText(getString(R.string.he_mo_clear));
        RecyclerView rvContent = view.findViewById(R.id.rv_content);
        rvContent.setLayoutManager(new LinearLayoutManager(this));
        List<MultiChooseEntity> mList = new ArrayList<>();
        // Row 0 starts ticked and row 1 unticked; onResetHemoConfirm reads them by position, so
        // their order sets the reset type.
        mList.add(new MultiChooseEntity(getString(R.string.local_reset_hemo_qty), 0, true));
        mList.add(new MultiChooseEntity(getString(R.string.tv_reset_hemo_qty), 0, false));

        MultiChooseAdapter adapter = new MultiChooseAdapter(this, mList);
        adapter.setOnItemClickListener(new RvBaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                List<MultiChooseEntity> options = adapter.getData();
                if (options != null) {
                    // Rows toggle on their own, so both, either or neither can be ticked.
                    options.get(position).setChoose(!options.get(position).isChoose());
                    adapter.notifyDataSetChanged();
                }
            }
        });
        rvContent.setAdapter(adapter);


        // A new Dialog is built for each call; the field holds it so dismissHemoResetDialog can
        // close it.
        hemoResetDialog = new Dialog(this.context, R.style.transparentWindow);
        hemoResetDialog.setTitle(null);
        ((TextView) view.findViewById(R.id.tv_ok)).setOnClickListener(v -> onResetHemoConfirm(adapter, v));
        ((TextView) view.findViewById(R.id.tv_cancel)).setOnClickListener(this::onResetHemoCancel);
        // Widens the dialog to the full screen width and lets its height follow the content.
        Window dialogWindow = hemoResetDialog.getWindow();
        if (null != dialogWindow) {
            WindowManager.LayoutParams lp =
                    dialogWindow.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            hemoResetDialog.onWindowAttributesChanged(lp);
        }
        // Outside touches do not close it; only the OK and cancel buttons do, and both go through
        // dismissHemoResetDialog.
        hemoResetDialog.setCanceledOnTouchOutside(false);
        hemoResetDialog.setContentView(view);
        hemoResetDialog.show();
    }
}
