/*
 * Shows one machine's live status, counters, recent events and alert settings, loaded by the id
 * passed in the intent, and lets the user change those settings on the server. loadDeviceDetails
 * requests the record, and bindDeviceDetails copies it into the views and into deviceDetails,
 * machineNo, handMachineNo and focused. The click handlers, the more menu and the pickers read
 * those fields later. Each successful write (a mold count clear, a focus change, or one of the
 * four picker settings) calls loadDeviceDetails again, so the screen redraws from the server; the
 * four hint switches instead set their own check box once the server accepts. hemoResetDone
 * records a successful clear and becomes the activity result when the user leaves. The pickers and
 * the menu popup are built on first use and then reused.
 */
package com.belnoria.lightgofactory.ui.act.device;

import android.annotation.SuppressLint;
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

import com.bigkoo.pickerview.view.BasePickerView;
import com.belnoria.base.DecimalFormatUtil;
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
import com.belnoria.lightgofactory.ui.act.GBaseActivity;
import com.belnoria.lightgofactory.ui.act.driver.MachineAlarmActivity;
import com.belnoria.lightgofactory.ui.widget.RatioColorBar;

import guide.GuideHelper;
import api.ApiClient;
import com.bigkoo.pickerview.view.OptionsPickerView;
import observer.ApiObserver;
import launcher.DeviceLauncher;
import adapter.AuxiliaryAdapter;
import adapter.MultiChooseAdapter;
import guide.GuideShape;
import guide.GuidePosition;

import java.util.ArrayList;
import java.util.List;

import me.zhouzhuo810.magpiex.ui.adapter.RvBaseAdapter;
import me.zhouzhuo810.magpiex.ui.dialog.TwoBtnTextDialog;
import me.zhouzhuo810.magpiex.ui.widget.MarkView;
import me.zhouzhuo810.magpiex.ui.widget.TitleBar;
import me.zhouzhuo810.magpiex.utils.RxHelper;

/**
 * 数控机详情
 */
@SuppressLint("SetTextI18n,InflateParams")

@Deprecated
public class CNCDeviceDetailsActivity extends GBaseActivity {

    private TitleBar titleBar;
    private TextView deviceNameText;
    private LinearLayout statusLayout;
    private ImageView statusIcon;
    private TextView statusText;
    private TextView moldQtyText;
    private TextView clearText;
    private TextView lastDayUseRateText;
    private TextView cycleTimeText;
    private RatioColorBar colorBar;
    private TextView seeWorkArtText;
    private LinearLayout paramReviseLayout;
    private TextView editParamContentText;
    private TextView editParamTimeText;
    private TextView workArtNameText;
    private TextView workArtTimeText;
    private LinearLayout machineAlarmLayout;
    private TextView alarmContentText;
    private TextView alarmTimeText;
    private LinearLayout workArtLayout;
    private LinearLayout countLayout;
    private TextView countTimeText;
    private LinearLayout closeMoldQtyLayout;
    private TextView targetCoModulusText;
    private CheckBox closeMoldCheck;
    private LinearLayout standCycleLayout;
    private TextView standCycleText;
    private CheckBox standCycleCheck;
    private LinearLayout alarmSetLayout;
    private TextView alarmDurationText;
    private CheckBox alarmDurationCheck;
    private LinearLayout stopDurationLayout;
    private TextView stopDurationText;
    private CheckBox stopDurationCheck;


    /**
     * Tap targets that wrap the four hint check boxes. A tap sends the opposite of the box's
     * current state to the server, and the box only changes after the server accepts.
     */
    private LinearLayout closeMoldCheckLayout;
    private LinearLayout standCycleCheckLayout;
    private LinearLayout alarmCheckLayout;
    private LinearLayout stopCheckLayout;


    /**
     * bindDeviceDetails shows one of these two and hides the other: the scroll view holds the
     * details, and the empty text stands in when the server returns no record.
     */
    private ScrollView contentScrollView;
    private TextView emptyViewText;

    /**
     * Horizontal strip of auxiliary machines, filled from the record's auxiliary list on each
     * bind.
     */
    private RecyclerView fujiRecycler;

    private LinearLayout fujiLayout;

    private AuxiliaryAdapter auxiliaryAdapter;

    /**
     * Divider shown and hidden together with fujiLayout, depending on whether the record lists any
     * auxiliaries.
     */
    private View fujiLine;

    private LinearLayout cncParameterLayout;


    /**
     * Read from the "selected_device" intent extra in initData. Every request and every launched
     * screen in this class is keyed by this id.
     */
    private String deviceId;
    /**
     * Copied from the latest record. openUseNoteOrEdit uses machineNo when it is set and falls
     * back to handMachineNo.
     */
    private String machineNo;
    private String handMachineNo;

    /**
     * Latest record from the server. It is null before the first load finishes and after a load
     * that returns no body, so the handlers that read it check for null first.
     */
    private DeviceDetailsEntity deviceDetails;

    /**
     * Set to true by the first successful mold count clear and never reset. Both exit paths turn
     * it into RESULT_OK, and RESULT_CANCELED otherwise, so the caller can tell whether a clear
     * happened.
     */
    private boolean hemoResetDone = false;


    @Override
    public int getLayoutId() {
        return R.layout.activity_cnc_device_details;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Only binds views here; data arrives later through loadDeviceDetails started in initData.
        titleBar = findViewById(R.id.title_bar);
        deviceNameText = findViewById(R.id.tv_device_name);
        statusLayout = findViewById(R.id.ll_status);
        statusIcon = findViewById(R.id.iv_status);
        statusText = findViewById(R.id.tv_status);
        moldQtyText = findViewById(R.id.tv_mold_qty);
        clearText = findViewById(R.id.tv_clear);
        lastDayUseRateText = findViewById(R.id.tv_last_day_use_rate);
        cycleTimeText = findViewById(R.id.tv_cycle_time);
        colorBar = findViewById(R.id.color_bar);
        seeWorkArtText = findViewById(R.id.tv_see_cur_work_art);
        paramReviseLayout = findViewById(R.id.ll_parameter_revise);
        editParamContentText = findViewById(R.id.tv_edit_param_content);
        editParamTimeText = findViewById(R.id.tv_edit_param_time);
        workArtNameText = findViewById(R.id.tv_work_art_content);
        workArtTimeText = findViewById(R.id.tv_work_art_time);
        machineAlarmLayout = findViewById(R.id.ll_machine_alarm);
        alarmContentText = findViewById(R.id.tv_alarm_content);
        alarmTimeText = findViewById(R.id.tv_alarm_time);
        workArtLayout = findViewById(R.id.ll_work_art);
        countLayout = findViewById(R.id.ll_count);
        countTimeText = findViewById(R.id.tv_count_time);
        closeMoldQtyLayout = findViewById(R.id.ll_close_mold_qty);
        targetCoModulusText = findViewById(R.id.tv_close_mold_qty);
        closeMoldCheck = findViewById(R.id.cb_close_mold_qty);
        standCycleLayout = findViewById(R.id.ll_standard_cycle);
        standCycleText = findViewById(R.id.tv_standard_cycle);
        standCycleCheck = findViewById(R.id.cb_standard_cycle);
        alarmSetLayout = findViewById(R.id.ll_machine_alarm_set);
        alarmDurationText = findViewById(R.id.tv_machine_alarm_duration);
        alarmDurationCheck = findViewById(R.id.cb_machine_alarm_duration);
        stopDurationLayout = findViewById(R.id.ll_stop_duration);
        stopDurationText = findViewById(R.id.tv_stop_duration);
        stopDurationCheck = findViewById(R.id.cb_stop_duration);

        closeMoldCheckLayout = findViewById(R.id.ll_cb_close_mold_qty);
        standCycleCheckLayout = findViewById(R.id.ll_cb_standard_cycle);
        alarmCheckLayout = findViewById(R.id.ll_cb_machine_alarm_duration);
        stopCheckLayout = findViewById(R.id.ll_cb_stop_duration);

        contentScrollView = findViewById(R.id.scrollView);
        emptyViewText = findViewById(R.id.tv_empty_view);

        fujiRecycler = findViewById(R.id.rv_fuji);

        fujiLine = findViewById(R.id.line_fuji);
        fujiLayout = findViewById(R.id.ll_fuji);

        cncParameterLayout = findViewById(R.id.ll_cnc_device_parameter);

        // Applies the shared text style to the auxiliary section label, which is not kept as a
        // field.
        TextViewUtils.applyStyle(((TextView) findViewById(R.id.tv_fuji_label)));


        // The right menu stays hidden until bindDeviceDetails gets a non-null record, so the more
        // menu cannot open before there is data.
        titleBar.getLlRight().setVisibility(View.GONE);
    }

    @Override
    public void initData() {
        // The detail content view must be in place before any bar is selected, because
        // updateColorBarDetail looks up its text views inside that view.
        colorBar.setContentView(R.layout.view_color_bar_content);

        deviceId = getIntent().getStringExtra("selected_device");

        // Starts with no data; bindDeviceDetails replaces the list on every load.
        auxiliaryAdapter = new AuxiliaryAdapter(this, null);
        fujiRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        fujiRecycler.setAdapter(auxiliaryAdapter);


        // First load. Each later refresh goes through the same method.
        loadDeviceDetails();
    }

    @Override
    public void initEvent() {
        titleBar.setOnTitleClickListener(new TitleBar.OnTitleClickListener() {
            @Override
            public void onLeftClick(ImageView iconLeft, MarkView tvLeft, TextView tvTitle) {
                // Same result logic as onBackPressed, so the title bar's back icon and the system
                // back key report the same outcome.
                setResult(hemoResetDone ? RESULT_OK : RESULT_CANCELED, null);
                closeAct();
            }

            @Override
            public void onTitleClick(TextView tvTitle) {

            }

            @Override
            public void onRightClick(ImageView iconRight, MarkView tvRight, TextView tvTitleRight) {
                showMoreMenu(iconRight);
            }
        });
        //辅机
        fujiLayout.setOnClickListener(view -> {
            // The adapter's list is copied into an ArrayList because putParcelableArrayListExtra
            // takes that type. The whole list and the machine id go to the auxiliary screen.
            List<GetAuxiliariesAndStatusEntity> data = auxiliaryAdapter.getData();
            ArrayList<GetAuxiliariesAndStatusEntity> list = new ArrayList<>(data);
            startActWithIntent(new Intent(CNCDeviceDetailsActivity.this, GF_FuJiActivity.class).putParcelableArrayListExtra("status", list).putExtra("macId", deviceId));
        });
        //辅机itemclick
        auxiliaryAdapter.setOnItemClickListener(new RvBaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                List<GetAuxiliariesAndStatusEntity> data = auxiliaryAdapter.getData();
                ArrayList<GetAuxiliariesAndStatusEntity> list = new ArrayList<>(data);
                // Guards against a stale position after the list was replaced. The item's
                // auxiliaryId is added as an extra next to the full list.
                if (position >= 0 && position < data.size()) {
                    String auxiliaryId = data.get(position).getAuxiliaryId();
                    startActWithIntent(new Intent(CNCDeviceDetailsActivity.this, GF_FuJiActivity.class).putParcelableArrayListExtra("status", list).putExtra("auxiliaryId", auxiliaryId).putExtra("macId", deviceId));
                }
            }
        });
        //状态列表
        colorBar.setOnBarSelectedChangeListener((view, index, isSelected, data) -> {
            updateColorBarDetail(view, index, isSelected, data);
        });
        //查看指令
        seeWorkArtText.setOnClickListener(view -> {
            // Without a loaded record the machine type is unknown, so the same hint as for an
            // unrecognised type is shown.
            if (deviceDetails == null) {
                XToastUtil.showNormalToast(getString(R.string.cur_work_type_unkown_hint));
                return;
            }

            // macType picks the program screen: "1", "2", "4" and "0" each map to their own
            // activity. Any other value, including null, shows the unknown type hint and opens
            // nothing.
            Class<?> cls;
            if ("1".equals(deviceDetails.getMacType())) {
                cls = CFYCurWorkArtActivity.class;
            } else if ("2".equals(deviceDetails.getMacType())) {
                cls = YZJCurWorkArtActivity.class;
            } else if ("4".equals(deviceDetails.getMacType())) {
                cls = KQCurWorkArtActivity.class;
            } else if ("0".equals(deviceDetails.getMacType())) {
                cls = CurWorkArtActivity.class;
            } else {
                XToastUtil.showNormalToast(getString(R.string.cur_work_type_unkown_hint));
                return;
            }
            Intent intent = new Intent(CNCDeviceDetailsActivity.this, cls);
            intent.putExtra("deviceId", deviceId);
            // The name is read back from the header text, which bindDeviceDetails set from the
            // record, so the next screen gets the name the user saw.
            intent.putExtra("deviceName", deviceNameText.getText().toString().trim());
            startActWithIntent(intent);
        });

        cncParameterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the parameter screen for this machine, keyed by deviceId with the shown
                // name.
                Intent intent = new Intent(CNCDeviceDetailsActivity.this, CncParameterActivity.class);
                intent.putExtra("deviceId", deviceId);
                intent.putExtra("deviceName", deviceNameText.getText().toString().trim());
                startActWithIntent(intent);
            }
        });

        //参数修订
        paramReviseLayout.setOnClickListener(view -> {
            // This opens the same parameter screen as the CNC parameter row.
            Intent intent = new Intent(CNCDeviceDetailsActivity.this, CncParameterActivity.class);
            intent.putExtra("deviceId", deviceId);
            intent.putExtra("deviceName", deviceNameText.getText().toString().trim());
            startActWithIntent(intent);
        });
        //机床报警
        machineAlarmLayout.setOnClickListener(view -> {
            // Opens the alarm history for this machine, keyed by deviceId and the shown name.
            Intent intent = new Intent(CNCDeviceDetailsActivity.this, MachineAlarmActivity.class);
            intent.putExtra("deviceId", deviceId);
            intent.putExtra("deviceName", deviceNameText.getText().toString().trim());
            startActWithIntent(intent);
        });
        //机床指令库
        workArtLayout.setOnClickListener(view -> {
            // Ignored until details are loaded. CloudPanActivity is opened by company, so a
            // machine without a company id gets a hint instead.
            if (deviceDetails == null) {
                return;
            }
            if (TextUtils.isEmpty(deviceDetails.getCompanyId())) {
                XToastUtil.showNormalToast(getString(R.string.device_not_attach_company_hint));
            } else {
                Intent intent = new Intent(CNCDeviceDetailsActivity.this, CloudPanActivity.class);
                intent.putExtra("selected_company_id", deviceDetails.getCompanyId());
                intent.putExtra("selected_company_name", deviceDetails.getCompanyName());
                startActWithIntent(intent);
            }
        });
        //产量
        countLayout.setOnClickListener(v -> {
            // Output screen needs only the machine id.
            Intent intent = new Intent(context, OutputActivity.class);
            intent.putExtra("deviceId", deviceId);
            startActWithIntent(intent);
        });
        //合模次数
        closeMoldQtyLayout.setOnClickListener(view -> showCloseMoldPicker());
        //标准周期
        standCycleLayout.setOnClickListener(view -> showStandCyclePicker());
        //报警时长
        alarmSetLayout.setOnClickListener(view -> showAlarmDurationPicker());
        //停机时长
        stopDurationLayout.setOnClickListener(view -> showStopDurationPicker());


        clearText.setOnClickListener(view -> {
            // Asks the server which kind of clear this machine supports before asking the user. An
            // answer of "1" opens the dialog with two options; any other answer opens a plain
            // confirmation whose right button clears with style 0.
            ApiClient.getApi()
                    .getClearType(deviceId)
                    .compose(RxHelper.io_main())
                    .subscribe(new ApiObserver<String>(this, getString(R.string.response_error)) {
                        @Override
                        public void dispose(int code, String entity) {
                            // A code below 1 is treated as failure and ends the handler without
                            // changing anything. Every response handler in this class makes the
                            // same check.
                            if (code < 1) {
                                return;
                            }
                            if ("1".equals(entity)) {
                                showHemoResetDialog();
                            } else {
                                CNCDeviceDetailsActivity.this.showTwoBtnTextDialog(getString(R.string.clear_zero), new TwoBtnTextDialog.OnTwoBtnClickListener() {
                                    @Override
                                    public void onRightClick(TextView text) {
                                        clearCount(0);
                                    }

                                    @Override
                                    public void onLeftClick(TextView text) {

                                    }
                                });
                            }
                        }
                    }.setLoadingView(getString(R.string.please_wait)));
        });

        // Each wrapper toggles its own hint type; see the update methods for the type codes.
        closeMoldCheckLayout.setOnClickListener(v -> toggleCloseMoldQty(v));
        standCycleCheckLayout.setOnClickListener(v -> toggleStandCycle(v));
        alarmCheckLayout.setOnClickListener(v -> toggleAlarmDuration(v));
        stopCheckLayout.setOnClickListener(v -> toggleStopDuration(v));
    }


    /**
     * Text views inside the color bar's content view. They are found on the first selection and
     * reused afterwards.
     */
    private TextView pickerStateText;
    private TextView pickerFromText;
    private TextView pickerToText;


    /**
     * Fills the color bar's detail view with the passed segment's state name and its start and end
     * times. The index and selection flag are not read, so every callback shows the data of the
     * segment it is given.
     */
    private void updateColorBarDetail(View view, int index, boolean isSelected, RatioColorBar.RatioBarData data) {
        if (view == null) {
            return;
        }
        // The lookup runs once, which relies on the bar passing the same content view each time;
        // initData sets that view only once.
        if (pickerStateText == null) {
            pickerStateText = view.findViewById(R.id.tv_state);
            pickerFromText = view.findViewById(R.id.tv_from);
            pickerToText = view.findViewById(R.id.tv_to);
        }

        pickerStateText.setText(data.getTitle());
        pickerFromText.setText(data.getStartValue());
        pickerToText.setText(data.getEndValue());
    }

    /**
     * Sends the opposite of the box's current state and leaves the box alone. If the request
     * fails, the box keeps its old state.
     */
    private void toggleCloseMoldQty(View v) {
        boolean checked = closeMoldCheck.isChecked();
        updateCloseMoldQtyCheck(!checked);
    }

    /**
     * Same pattern as toggleCloseMoldQty, for the standard cycle hint.
     */
    private void toggleStandCycle(View v) {
        boolean checked = standCycleCheck.isChecked();
        updateStandCycleCheck(!checked);
    }

    /**
     * Same pattern, for the alarm duration hint.
     */
    private void toggleAlarmDuration(View v) {
        boolean checked = alarmDurationCheck.isChecked();
        updateAlarmDurationCheck(!checked);
    }

    /**
     * Same pattern, for the stop duration hint.
     */
    private void toggleStopDuration(View v) {
        boolean checked = stopDurationCheck.isChecked();
        updateStopDurationCheck(!checked);
    }


    /**
     * Stores the record and copies it into the views. A null record hides the content and the
     * right menu and shows the empty text; deviceDetails is still set to null, so later clicks act
     * as if nothing was loaded.
     */
    private void bindDeviceDetails(DeviceDetailsEntity entity) {
        this.deviceDetails = entity;
        if (entity == null) {
            contentScrollView.setVisibility(View.GONE);
            emptyViewText.setVisibility(View.VISIBLE);
            titleBar.getLlRight().setVisibility(View.GONE);
            return;
        }

        contentScrollView.setVisibility(View.VISIBLE);
        emptyViewText.setVisibility(View.GONE);
        titleBar.getLlRight().setVisibility(View.VISIBLE);

        deviceNameText.setText(entity.getDeviceName());
        // optMode "0" to "3" sets the offline, working, stopped or alarm text, icon and
        // background. Any other string leaves all three views as they were. Null sets the offline
        // text and background but keeps the current icon.
        if (entity.getOptMode() != null) {
            switch (entity.getOptMode()) {
                //设为脱机状态
                case "0":
                    statusText.setText(getString(R.string.offline_text));

                    statusIcon.setImageResource(R.mipmap.silian);
                    statusLayout.setBackgroundResource(R.drawable.bg_round_rect_200dp_offline);
                    break;
                //设为工作状态
                case "1":
                    statusText.setText(getString(R.string.work_text));

                    statusIcon.setImageResource(R.mipmap.gongzuo);
                    statusLayout.setBackgroundResource(R.drawable.bg_round_rect_200dp_work);
                    break;
                //设为停机状态
                case "2":
                    statusText.setText(getString(R.string.idle_text2));

                    statusIcon.setImageResource(R.mipmap.tingji);
                    statusLayout.setBackgroundResource(R.drawable.bg_round_rect_200dp_idle);
                    break;
                // 设为报警状态
                case "3":
                    statusText.setText(getString(R.string.error_text));
                    statusIcon.setImageResource(R.mipmap.guzang);
                    statusLayout.setBackgroundResource(R.drawable.bg_round_rect_200dp_error);
                    break;
            }
        } else {
            statusText.setText(getString(R.string.offline_text));
            statusLayout.setBackgroundResource(R.drawable.bg_round_rect_200dp_offline);
        }

        // Kept for the use-note menu item, which needs at least one of these two numbers.
        machineNo = entity.getMachineNo();
        handMachineNo = entity.getHandMachineNo();

        entity.isMine();
        // The more menu reads focused each time it opens, so the focus item matches the server
        // after every reload.
        focused = entity.isAttention();

        moldQtyText.setText(entity.getCurrentModulus());
        cycleTimeText.setText(entity.getLastCyclePeriod());
        // A percent sign is appended to the raw value, so a rate of 85 shows as 85%.
        lastDayUseRateText.setText(entity.getRecentUseRate() + "%");

        editParamContentText.setText(entity.getRecentParamContent());
        editParamTimeText.setText(entity.getRecentParamTime());

        alarmContentText.setText(entity.getRecentAlarmContent());
        alarmTimeText.setText(entity.getRecentAlarmStartTime());

        workArtNameText.setText(entity.getRecentWorkArtFilename());
        workArtTimeText.setText(entity.getRecentWorkArtTime());
        countTimeText.setText(entity.getRecentProduceTime());

        // The four hint rows show the server's values and switch states. The check boxes are
        // overwritten on every bind, so local taps never outlast a reload.
        targetCoModulusText.setText(entity.getTargetCoModulus());
        closeMoldCheck.setChecked(entity.isCoMoldHint());
        // Base time and tolerance are joined with a plus-minus sign: a standard time of 30 and a
        // float of 2 show as 30±2.
        standCycleText.setText(entity.getStandCycleTime() + "±" + entity.getStandCycleTimeFloat());
        standCycleCheck.setChecked(entity.isCycleTimeHint());
        alarmDurationText.setText(entity.getAlarmDuration());
        alarmDurationCheck.setChecked(entity.isAlarmHint());
        stopDurationText.setText(entity.getStopDuration());
        stopDurationCheck.setChecked(entity.isStopHint());


        // Each state interval becomes one bar segment with its length, a name and color from the
        // helpers below, and its start and end time. A null state list gives an empty bar; a null
        // details object leaves the previous bar untouched.
        DeviceDetailsEntity.RecentUseRateDetailsEntity recentUseRateDetails = entity.getRecentUseRateDetails();
        if (recentUseRateDetails != null) {
            List<DeviceDetailsEntity.RecentUseRateDetailsEntity.StateDataEntity> stateData = recentUseRateDetails.getStateData();
            List<RatioColorBar.RatioBarData> barData = new ArrayList<>();
            if (stateData != null) {
                for (DeviceDetailsEntity.RecentUseRateDetailsEntity.StateDataEntity stateDataEntity : stateData) {
                    barData.add(new RatioColorBar.RatioBarData(getWorkStateName(stateDataEntity.getWorkState()),
                            stateDataEntity.getLengthOfTime(),
                            getWorkStateColor(stateDataEntity.getWorkState()),
                            stateDataEntity.getStartTime(),
                            stateDataEntity.getEndTime()));
                }
            }
            colorBar.setColorBars(barData);
        }

        // The auxiliary section and its divider appear only when the record lists at least one
        // auxiliary.
        if (ListUtils.isEmpty(entity.getAuxiliaryInfo())) {
            fujiLine.setVisibility(View.GONE);
            fujiLayout.setVisibility(View.GONE);
        } else {
            fujiLine.setVisibility(View.VISIBLE);
            fujiLayout.setVisibility(View.VISIBLE);
        }
        // The adapter is updated even when the list is empty, so stale items from an earlier load
        // do not remain.
        auxiliaryAdapter.updateAll(entity.getAuxiliaryInfo());

        // The check runs on every bind, including reloads after edits. Only onGuideDismissed
        // clears the flag, so the guide is built again until the user dismisses it once.
        if (SharedPrefUtil.getBoolean("is_first_open_device_detail", true)) {
            showGuideIfFirstOpen(titleBar.getLlRight());
        }
    }

    /**
     * Maps the server's work state code to the same labels the header uses. Null and unknown codes
     * fall back to the offline label, so "5" reads as offline.
     */
    private String getWorkStateName(String state) {
        if (state == null) {
            state = "";
        }
        switch (state) {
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
     * Color counterpart of getWorkStateName with the same codes and the same offline fallback.
     */
    private int getWorkStateColor(String state) {
        if (state == null) {
            state = "";
        }
        switch (state) {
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
     * 加载机台数据
     */
    private void loadDeviceDetails() {
        // Fetches the record for deviceId and passes it to bindDeviceDetails. A failed response
        // leaves the screen as it was, while a success with a null body switches to the empty
        // view. This is the single refresh path used after each write in this class.
        ApiClient.getApi()
                .getDeviceDetails(deviceId)
                .compose(RxHelper.io_main())
                .subscribe(new ApiObserver<DeviceDetailsEntity>(this, getString(R.string.response_error)) {
                    @Override
                    public void dispose(int code, DeviceDetailsEntity entity) {
                        if (code < 1) {
                            return;
                        }
                        bindDeviceDetails(entity);
                    }
                }.setLoadingView(getString(R.string.please_wait)));
    }

    // 查看使用说明
    private void openUseNote(String key) {
        // Asks the server for the manual link for the given machine number and opens it in
        // UseNoteWebActivity, with the number as the page title. A failure or an empty body opens
        // nothing.
        ApiClient.getApi()
                .getManualLink(key, deviceId)
                .compose(RxHelper.io_main())
                .subscribe(
                        new ApiObserver<GetManualLinkEntity>(this, getString(R.string.response_error)) {
                            @Override
                            public void dispose(int code, GetManualLinkEntity entity) {
                                if (code < 1 || entity == null) {
                                    return;
                                }
                                String link = entity.getLink();
                                startActWithIntent(new Intent(CNCDeviceDetailsActivity.this, UseNoteWebActivity.class)
                                        .putExtra("use_note_title", key)
                                        .putExtra("use_note_url", link));
                            }
                        }.setLoadingView(getString(R.string.please_wait)));
    }

    /**
     * The clear dialog currently on screen, or null. dismissHemoDialog resets it so that
     * showHemoResetDialog never leaves two dialogs open.
     */
    private Dialog multiChooseDialog;

    public void dismissHemoDialog() {
        // Safe to call repeatedly; after the first call the field is null and later calls do
        // nothing.
        if (multiChooseDialog != null) {
            multiChooseDialog.dismiss();
            multiChooseDialog = null;
        }
    }

    // 合模数清零
    private void clearCount(int clearStyle) {
        // clearStyle is sent as a string: 0 comes from the plain confirmation or the first option
        // alone, 1 from the second option alone, and 2 from both (see confirmHemoReset). Success
        // sets hemoResetDone and reloads, so the shown mold count reflects the clear.
        ApiClient.getApi()
                .resetCloseMoldQty(deviceId, String.valueOf(clearStyle))
                .compose(RxHelper.io_main())
                .subscribe(new ApiObserver<Object>(this, getString(R.string.response_error)) {
                    @Override
                    public void dispose(int code, Object entity) {
                        if (code < 1) {
                            return;
                        }
                        hemoResetDone = true;
                        loadDeviceDetails();
                    }
                }.setLoadingView(getString(R.string.please_wait)).setCloseLoadingStrategy(2));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the device edit screen opened from openUseNoteOrEdit. The reload picks
        // up any machine numbers entered there.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                loadDeviceDetails();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Reports RESULT_OK only if at least one clear succeeded while this screen was open.
        setResult(hemoResetDone ? RESULT_OK : RESULT_CANCELED, null);
        closeAct();
    }


    /**
     * Built once by showMoreMenu. attentionText and attentionIcon live inside it and stay null
     * until the menu has been shown once; the focus requests can only be started from that menu,
     * so they always find them set.
     */
    private PopupWindow moreMenuPopup;
    private TextView attentionText;
    private ImageView attentionIcon;
    /**
     * Copied from the server's attention flag on each bind. addFocus and cancelFocus flip it once
     * the server accepts.
     */
    private boolean focused;

    private void onMenuShareClick(View v) {
        // Closes the menu before calling DeviceLauncher.launch.
        moreMenuPopup.dismiss();
        DeviceLauncher.launch(context);
    }

    private void onMenuUseNoteClick(View v) {
        // Closes the menu first, because openUseNoteOrEdit may open a dialog or another screen.
        moreMenuPopup.dismiss();
        openUseNoteOrEdit();
    }

    private void openUseNoteOrEdit() {
        // With neither number set there is nothing to look up. The dialog's right button opens the
        // edit screen for result, so saving there triggers a reload through onActivityResult.
        if (TextUtils.isEmpty(machineNo) && TextUtils.isEmpty(handMachineNo)) {
            showTwoBtnTextDialog(getString(R.string.no_use_note_hint), new TwoBtnTextDialog.OnTwoBtnClickListener() {
                @Override
                public void onRightClick(TextView text) {
                    // 跳转设备编辑页面
                    Intent intent = new Intent(CNCDeviceDetailsActivity.this, DeviceEditActivity.class);
                    intent.putExtra("deviceId", deviceId);
                    startActWithIntentForResult(intent, 1);
                }

                @Override
                public void onLeftClick(TextView text) {

                }
            });
            return;
        }
        // machineNo wins when both are set; handMachineNo is used only when machineNo is empty.
        if (TextUtils.isEmpty(machineNo)) {
            openUseNote(handMachineNo);
        } else {
            openUseNote(machineNo);
        }
    }

    /**
     * The menu stays open during the request. addFocus and cancelFocus update its icon and text in
     * place once the server answers.
     */
    private void onMenuFocusClick(View v) {
        if (!focused) {
            addFocus();
        } else {
            cancelFocus();
        }
    }

    /**
     * On success it switches the menu item to its cancel state and posts the shared
     * DeviceFocusChangeEvent instance through EventBusUtils2. It then reloads, which sets focused
     * again from the server's attention flag.
     */
    private void addFocus() {
        ApiClient.getApi()
                .addFocus(deviceId)
                .compose(RxHelper.io_main())
                .subscribe(new ApiObserver<Object>(CNCDeviceDetailsActivity.this, getString(R.string.add_focus_failed)) {
                    @Override
                    public void dispose(int code, Object entity) {
                        if (code < 1) {
                            return;
                        }
                        focused = true;
                        attentionIcon.setImageResource(R.mipmap.ic_shouchang);
                        attentionText.setText(getString(R.string.cancel_focus_text));

                        EventBusUtils2.post(DeviceFocusChangeEvent.getInstance());
                        //刷新设备详情
                        loadDeviceDetails();
                    }
                }.setLoadingView(getString(R.string.please_wait)).setCloseLoadingStrategy(2));
    }

    /**
     * Mirror of addFocus: on success it shows the focus state again, posts the same event and
     * reloads.
     */
    private void cancelFocus() {
        ApiClient.getApi()
                .cancelFocus(deviceId)
                .compose(RxHelper.io_main())
                .subscribe(new ApiObserver<Object>(CNCDeviceDetailsActivity.this, getString(R.string.cancel_focus_failed)) {
                    @Override
                    public void dispose(int code, Object entity) {
                        if (code < 1) {
                            return;
                        }
                        focused = false;
                        attentionIcon.setImageResource(R.mipmap.ic_weishouchang);
                        attentionText.setText(getString(R.string.focus_text));

                        EventBusUtils2.post(DeviceFocusChangeEvent.getInstance());
                        //刷新设备详情
                        loadDeviceDetails();
                    }
                }.setLoadingView(getString(R.string.please_wait)).setCloseLoadingStrategy(2));
    }


    /**
     * Builds the popup on the first call and reuses it afterwards. Each call sets the focus item
     * from focused before showing, because focus may have changed through a reload since the last
     * time.
     */
    private void showMoreMenu(ImageView anchorView) {
        if (moreMenuPopup == null) {
            View contentView = LayoutInflater.from(this).inflate(R.layout.pop_window_device_details, null);
            AutoSizeUtils.getInstance().adaptView(contentView);
            LinearLayout shareLayout = contentView.findViewById(R.id.ll_fix);
            //关注
            LinearLayout attentionLayout = contentView.findViewById(R.id.ll_attention);
            //使用说明
            LinearLayout useNoteLayout = contentView.findViewById(R.id.ll_device_use_note);


            attentionIcon = contentView.findViewById(R.id.iv_attention);
            attentionText = contentView.findViewById(R.id.tv_attention);


            // Sized by its content and given the inflated view below. Its three rows call the menu
            // handlers above.
            moreMenuPopup = new PopupWindow(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            shareLayout.setOnClickListener(this::onMenuShareClick);
            attentionLayout.setOnClickListener(this::onMenuFocusClick);
            useNoteLayout.setOnClickListener(this::onMenuUseNoteClick);

            moreMenuPopup.setContentView(contentView);

            moreMenuPopup.setFocusable(true);
            // A focusable popup with a background drawable closes on a tap outside it or on back.
            moreMenuPopup.setBackgroundDrawable(new ColorDrawable());
        }
        if (focused) {
            attentionIcon.setImageResource(R.mipmap.ic_shouchang);
            attentionText.setText(getString(R.string.cancel_focus_text));
        } else {
            attentionIcon.setImageResource(R.mipmap.ic_weishouchang);
            attentionText.setText(getString(R.string.focus_text));
        }
        // Drops down under the right icon of the title bar with no offset.
        moreMenuPopup.showAsDropDown(anchorView, 0, 0);
    }


    // 更新 合模
    private void updateCloseMoldQtyCheck(boolean on) {
        // Type code "0" selects the close mold hint. The other three switch methods send "1" for
        // the standard cycle, "2" for the alarm and "3" for the stop hint. Each sends "1" for on
        // and "0" for off.
        ApiClient.getApi()
                .setHintSwitch(deviceId, "0", on ? "1" : "0")
                .compose(RxHelper.io_main())
                .subscribe(new ApiObserver<Object>(this, getString(R.string.response_error)) {
                    @Override
                    public void dispose(int code, Object entity) {
                        if (code < 1) {
                            return;
                        }
                        // The box is set only after the server accepts, so on failure it keeps the
                        // old state.
                        closeMoldCheck.setChecked(on);
                    }
                }.setLoadingView(getString(R.string.please_wait)));
    }

    // 更新报警时长 alarmHint
    private void updateAlarmDurationCheck(boolean on) {
        // Alarm duration hint, type code "2"; the box follows only after the server accepts.
        ApiClient.getApi()
                .setHintSwitch(deviceId, "2", on ? "1" : "0")
                .compose(RxHelper.io_main())
                .subscribe(new ApiObserver<Object>(this, getString(R.string.response_error)) {
                    @Override
                    public void dispose(int code, Object entity) {
                        if (code < 1) {
                            return;
                        }
                        alarmDurationCheck.setChecked(on);
                    }
                }.setLoadingView(getString(R.string.please_wait)));
    }


    // 更新 标准周期 开关
    private void updateStandCycleCheck(boolean on) {
        // Standard cycle hint, type code "1".
        ApiClient.getApi()
                .setHintSwitch(deviceId, "1", on ? "1" : "0")
                .compose(RxHelper.io_main())
                .subscribe(new ApiObserver<Object>(this, getString(R.string.response_error)) {
                    @Override
                    public void dispose(int code, Object entity) {
                        if (code < 1) {
                            return;
                        }
                        standCycleCheck.setChecked(on);
                    }
                }.setLoadingView(getString(R.string.please_wait)));
    }

    // 更新停机时长 stopHint
    private void updateStopDurationCheck(boolean on) {
        // Stop duration hint, type code "3".
        ApiClient.getApi()
                .setHintSwitch(deviceId, "3", on ? "1" : "0")
                .compose(RxHelper.io_main())
                .subscribe(new ApiObserver<Object>(this, getString(R.string.response_error)) {
                    @Override
                    public void dispose(int code, Object entity) {
                        if (code < 1) {
                            return;
                        }
                        stopDurationCheck.setChecked(on);
                    }
                }.setLoadingView(getString(R.string.please_wait)));
    }


    /**
     * 显示新手指引
     */
    private GuideHelper guideHelper;

    /**
     * Builds a guide that the user cannot cancel. Its show listener adds the highlight on the
     * title bar's right menu, and its dismiss listener records that the guide has been seen.
     */
    private void showGuideIfFirstOpen(View anchor) {
        guideHelper = new GuideHelper(this)
                .setCancelable(false)
                .init()
                .setOnShowListener(() -> showDetailsGuide(anchor))
                .setOnDismissListener(() -> onGuideDismissed());
    }

    private void showDetailsGuide(View anchor) {
        // Highlights the given anchor with the guide layout, then shows the guide.
        guideHelper.addHighlight(anchor, R.layout.layout_device_details_guide, new GuideShape(), new GuidePosition());
        guideHelper.show();
    }

    private void onGuideDismissed() {
        // Clearing the flag stops bindDeviceDetails from building the guide on later loads.
        SharedPrefUtil.putBoolean("is_first_open_device_detail", false);
        if (guideHelper != null) {
            guideHelper.dismiss();
        }
    }


    /**
     * Builds the clear dialog with two choices, where the first is preselected. Each tap flips one
     * choice, and the OK button turns the resulting pair into a clear style. Any earlier dialog is
     * dismissed first.
     */
    private void showHemoResetDialog() {
        dismissHemoDialog();

        View contentView = LayoutInflater.from(this).inflate(R.layout.layout_multi_choose_dialog, null);
        AutoSizeUtils.getInstance().adaptView(contentView);
        TextView tvTitle = contentView.findViewById(R.id.tv_title);
        tvTitle.setText(getString(R.string.he_mo_clear));

        RecyclerView rvContent = contentView.findViewById(R.id.rv_content);
        rvContent.setLayoutManager(new LinearLayoutManager(this));
        List<MultiChooseEntity> multiChooseEntityList = new ArrayList<>();
        // The order matters: confirmHemoReset reads index 0 as the first option and index 1 as the
        // second.
        multiChooseEntityList.add(new MultiChooseEntity(getString(R.string.local_reset_hemo_qty), 0, true));
        multiChooseEntityList.add(new MultiChooseEntity(getString(R.string.tv_reset_hemo_qty), 0, false));

        MultiChooseAdapter multiChooseAdapter = new MultiChooseAdapter(this, multiChooseEntityList);
        multiChooseAdapter.setOnItemClickListener(new RvBaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                List<MultiChooseEntity> data = multiChooseAdapter.getData();
                if (data != null) {
                    // Flips only the tapped entry, so both options, one, or neither can be chosen.
                    data.get(position).setChoose(!data.get(position).isChoose());
                    multiChooseAdapter.notifyDataSetChanged();
                }
            }
        });
        rvContent.setAdapter(multiChooseAdapter);

        // The field is set before the buttons are wired, so their handlers can dismiss this dialog
        // through dismissHemoDialog.
        multiChooseDialog = new Dialog(context, R.style.transparentWindow);
        multiChooseDialog.setTitle(null);

        contentView.findViewById(R.id.tv_ok)
                .setOnClickListener((v) -> confirmHemoReset(multiChooseAdapter, v));
        contentView.findViewById(R.id.tv_cancel)
                .setOnClickListener((v) -> cancelHemoReset(v));


        // Stretches the dialog across the screen width and fits its height to the content.
        Window dialogWindow = multiChooseDialog.getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT; // 宽度
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT; // 高度
            multiChooseDialog.onWindowAttributesChanged(lp);
        }
        // Only the two buttons close the dialog; a tap outside does nothing.
        multiChooseDialog.setCanceledOnTouchOutside(false);
        multiChooseDialog.setContentView(contentView);
        multiChooseDialog.show();
    }

    /**
     * The dialog is dismissed first, but the adapter still holds the choices. First and second
     * together send style 2, second alone sends 1, first alone sends 0. With neither chosen, a
     * hint is shown and no request is made, so the user must tap clear again.
     */
    private void confirmHemoReset(MultiChooseAdapter adapter, View v) {
        dismissHemoDialog();

        List<MultiChooseEntity> list = adapter.getData();
        if (list != null) {

            boolean localChoose = list.get(0).isChoose();
            boolean tvChoose = list.get(1).isChoose();

            if (localChoose && tvChoose) {
                clearCount(2);
            } else if (!localChoose && tvChoose) {
                clearCount(1);
            } else if (localChoose) {
                clearCount(0);
            } else {
                XToastUtil.showNormalToast(getString(R.string.please_choose_hemo_reset_style));
            }
        }
    }

    private void cancelHemoReset(View v) {
        dismissHemoDialog();
    }

    /**
     * 合模数 次数
     */
    private TextView curCloseMoldQtyText;
    /**
     * Views inside the picker's custom layout. initCloseMoldPickerView binds them when the picker
     * is built.
     */
    private EditText closeMoldQtyInput;
    private OptionsPickerView closeMoldPicker;

    /**
     * Options are built on every call: index 0 is the close entry and indexes 1 to 90 hold 10 to
     * 99. On confirm the picker sends the typed target count, the chosen silence value and whether
     * the now button was used, then reloads the record.
     */
    private void showCloseMoldPicker() {
        List<String> options = new ArrayList<>();
        options.add(getString(R.string.close_text));
        for (int i = 10; i < 100; i++) {
            options.add("" + i);
        }
        if (closeMoldPicker == null) {
            // The listener keeps the options list from the call that built the picker. Later calls
            // rebuild an equal list, so the indexes still match.
            closeMoldPicker = new OptionsPickerView.OptionsPickerBuilder(context, new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(OptionsPickerView optionsPicker, View v, int options1, int options2, int options3) {
                    // Rejects an index outside the list before reading from it.
                    if (options.size() == 0 || options1 < 0 || options1 >= options.size()) {
                        return;
                    }
                    String option = options.get(options1);
                    // An empty target count shows a hint and sends nothing. The confirm handlers
                    // dismiss the picker right after, so the user has to reopen it.
                    String hemoQty = closeMoldQtyInput.getText().toString().trim();
                    if (TextUtils.isEmpty(hemoQty)) {
                        XToastUtil.showNormalToast(getString(R.string.please_input_close_mold_qty));
                        return;
                    }

                    // Index 0 is the close entry: it sends a null value with flag "0". Any other
                    // index sends the chosen number with flag "1"; index 16 sends "25".
                    String originHemoSilentTimeUrl = options1 == 0 ? null : option;
                    String originHemoSilentTimeFlag = options1 == 0 ? "0" : "1";
                    // The clicked button reaches this listener through returnData, and only the
                    // now button sets "1".
                    String alarmSetNow = v.getId() == R.id.tv_now ? "1" : "0";


                    ApiClient.getApi()
                            .setCloseMoldQty(deviceId, hemoQty, originHemoSilentTimeUrl, originHemoSilentTimeFlag, alarmSetNow)
                            .compose(RxHelper.io_main())
                            .subscribe(new ApiObserver<Object>(CNCDeviceDetailsActivity.this, getString(R.string.response_error)) {
                                @Override
                                public void dispose(int code, Object entity) {
                                    if (code < 1) {
                                        return;
                                    }
                                    loadDeviceDetails();
                                }
                            }.setLoadingView(getString(R.string.please_wait)).setCloseLoadingStrategy(2));
                }
            })
                    .setLayoutRes(R.layout.pop_change_close_mold, this::initCloseMoldPickerView)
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
        // Presets the inputs and the wheel from the latest record, or to zero and empty before any
        // record is loaded.
        DeviceDetailsEntity deviceDetails = this.deviceDetails;
        if (deviceDetails != null) {
            curCloseMoldQtyText.setText(deviceDetails.getCurrentModulus());
            closeMoldQtyInput.setText(deviceDetails.getTargetCoModulus());
            // The stored silence value is turned into its option index by subtracting 9: 10 gives
            // index 1 and 25 gives 16. Any value under 10 gives a negative number and selects the
            // close entry.
            int mold_channel_silence_time = DecimalFormatUtil.toInteger(deviceDetails.getMoldChannelSilenceTime()) - 9;
            if (mold_channel_silence_time < 0) {
                closeMoldPicker.setSelectOptions(0);
            } else {
                closeMoldPicker.setSelectOptions(mold_channel_silence_time);
            }

        } else {
            curCloseMoldQtyText.setText("0");
            closeMoldQtyInput.setText("");

            closeMoldPicker.setSelectOptions(0);
        }
        // The option list is passed in and the picker is shown on every call, after the preset
        // above.
        closeMoldPicker.setPicker(options);
        closeMoldPicker.show();
    }

    /**
     * The builder calls this with the inflated custom layout. It stores the inputs, which
     * showCloseMoldPicker writes to right after building, and wires the three buttons. Tapping the
     * background hides the keyboard.
     */
    private void initCloseMoldPickerView(BasePickerView view, View cv) {
        DensityUtil.scaleView(cv);
        curCloseMoldQtyText = cv.findViewById(R.id.tv_cur_close_mold_qty);
        closeMoldQtyInput = cv.findViewById(R.id.et_content);

        DeviceDetailsEntity detailsEntity = deviceDetails;
        if (detailsEntity != null) {
            curCloseMoldQtyText.setText(detailsEntity.getCurrentModulus());
            closeMoldQtyInput.setText(detailsEntity.getTargetCoModulus());
        } else {
            closeMoldQtyInput.setText("");
            curCloseMoldQtyText.setText("0");
        }


        cv.setOnClickListener(v -> KeyboardUtils.hideKeyboard(cv));

        cv.findViewById(R.id.tv_cancel).setOnClickListener(v -> cancelCloseMoldPicker(v));
        cv.findViewById(R.id.tv_ok).setOnClickListener(v -> confirmCloseMoldPicker(v));
        cv.findViewById(R.id.tv_now).setOnClickListener(v -> confirmCloseMoldPickerNow(v));
    }

    private void cancelCloseMoldPicker(View v) {
        closeMoldPicker.dismiss();
    }

    private void confirmCloseMoldPicker(View v) {
        // returnData passes the OK button to the select listener, which sends the setting with the
        // now flag "0". The picker is then dismissed.
        closeMoldPicker.returnData(v);
        closeMoldPicker.dismiss();
    }

    /**
     * Same as confirmCloseMoldPicker, but the now button's id makes the listener send "1".
     */
    private void confirmCloseMoldPickerNow(View view) {
        closeMoldPicker.returnData(view);
        closeMoldPicker.dismiss();
    }


    /**
     * 标准周期
     */
    private OptionsPickerView standCyclePicker;
    /**
     * Text inputs for the base cycle time and its tolerance, bound by initStandCyclePickerView
     * when the picker is built.
     */
    private EditText standCycleInput;
    private EditText floatRangeInput;

    /**
     * The first column is the series module, "1" to "99". Under each of those rows, the second
     * column holds the close entry followed by 10 to 99. seriesModule is a separate flat copy of
     * that second column, and the listener reads the chosen silence value from it.
     */
    private void showStandCyclePicker() {
        List<String> seriesModules = new ArrayList<>();
        List<List<String>> originCycleChannelSilent = new ArrayList<>();

        List<String> seriesModule = new ArrayList<>();
        seriesModule.add(getString(R.string.close_text));

        for (int i = 1; i < 100; i++) {
            seriesModules.add("" + i);
            List<String> originCycleChannelSilent0 = new ArrayList<>();
            originCycleChannelSilent0.add(getString(R.string.close_text));
            for (int j = 10; j < 100; j++) {
                originCycleChannelSilent0.add("" + j);
            }
            originCycleChannelSilent.add(originCycleChannelSilent0);
        }

        for (int i = 10; i < 100; i++) {
            seriesModule.add("" + i);
        }
        if (standCyclePicker == null) {
            standCyclePicker = new OptionsPickerView.OptionsPickerBuilder(context, (picker, v, options1, options2, options3) -> {

                // Both indexes are checked against their lists before anything is read.
                if (seriesModule.size() == 0 || options2 < 0 || options2 >= seriesModule.size()) {
                    return;
                }
                if (seriesModules.size() == 0 || options1 < 0 || options1 >= seriesModules.size()) {
                    return;
                }

                // Both text fields are required, and either one empty stops the request with its
                // own hint.
                String standardCycle = standCycleInput.getText().toString().trim();
                if (TextUtils.isEmpty(standardCycle)) {
                    XToastUtil.showNormalToast(getString(R.string.please_input_standard_cycle));
                    return;
                }

                String floatRange = floatRangeInput.getText().toString().trim();
                if (TextUtils.isEmpty(floatRange)) {
                    XToastUtil.showNormalToast(getString(R.string.please_input_float_range));
                    return;
                }

                String seriesModuleText = seriesModule.get(options2);
                String seriesModuleName = seriesModules.get(options1);


                // As with the close mold picker, index 0 sends a null value with flag "0", and any
                // other index sends the number with flag "1".
                String originCycleChannelSilentTimeUrl = options2 == 0 ? null : seriesModuleText;
                String originCycleChannelSilentTimeFlag = options2 == 0 ? "0" : "1";
                String alarmSetNow = v.getId() == R.id.tv_now ? "1" : "0";

                ApiClient.getApi()
                        .setStandardCycle(deviceId, standardCycle, floatRange, seriesModuleName, originCycleChannelSilentTimeUrl, originCycleChannelSilentTimeFlag, alarmSetNow)
                        .compose(RxHelper.io_main())
                        .subscribe(new ApiObserver<Object>(CNCDeviceDetailsActivity.this, getString(R.string.response_error)) {
                            @Override
                            public void dispose(int code, Object entity) {
                                if (code < 1) {
                                    return;
                                }
                                loadDeviceDetails();
                            }
                        }.setLoadingView(getString(R.string.please_wait)).setCloseLoadingStrategy(2));
            })
                    .setLayoutRes(R.layout.pop_change_imm_standard_cycle, this::initStandCyclePickerView)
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
        DeviceDetailsEntity deviceDetails = this.deviceDetails;
        if (deviceDetails != null) {
            // Presets both text inputs from the record, then maps the stored numbers to wheel
            // indexes.
            standCycleInput.setText(deviceDetails.getStandCycleTime());
            floatRangeInput.setText(deviceDetails.getStandCycleTimeFloat());

            // Subtracting 1 gives the index because the first column starts at 1: a series module
            // of 5 selects index 4. A value below 1 gives a negative number and selects the first
            // row.
            int series_module = DecimalFormatUtil.toInteger(deviceDetails.getSeriesModule()) - 1;


            // Same minus 9 mapping as the close mold picker, where 10 gives index 1. Each negative
            // result is replaced by 0 in the four branches below.
            int cycle_channel_module = DecimalFormatUtil.toInteger(deviceDetails.getCycleChannelSilenceTime()) - 9;
            if (cycle_channel_module < 0) {
                if (series_module < 0) {
                    standCyclePicker.setSelectOptions(0, 0);
                } else {
                    standCyclePicker.setSelectOptions(series_module, 0);
                }
            } else {
                if (series_module < 0) {
                    standCyclePicker.setSelectOptions(0, cycle_channel_module);
                } else {
                    standCyclePicker.setSelectOptions(series_module, cycle_channel_module);
                }
            }
        } else {
            standCycleInput.setText("");
            floatRangeInput.setText("");
            standCyclePicker.setSelectOptions(0, 0);
        }
        // Passes the two linked columns and shows the picker.
        standCyclePicker.setPicker(seriesModules, originCycleChannelSilent);
        standCyclePicker.show();
    }

    /**
     * The builder calls this with the custom layout. It stores the two inputs and wires the
     * cancel, OK and now buttons the same way as the close mold picker.
     */
    private void initStandCyclePickerView(BasePickerView view, View cv) {
        DensityUtil.scaleView(cv);
        standCycleInput = cv.findViewById(R.id.et_standard_cycle);
        floatRangeInput = cv.findViewById(R.id.et_float_range);

        DeviceDetailsEntity detailsEntity = deviceDetails;
        if (detailsEntity != null) {
            standCycleInput.setText(detailsEntity.getStandCycleTime());
            floatRangeInput.setText(detailsEntity.getStandCycleTimeFloat());
        } else {
            standCycleInput.setText("");
            floatRangeInput.setText("");
        }


        cv.setOnClickListener(v -> KeyboardUtils.hideKeyboard(cv));

        cv.findViewById(R.id.tv_cancel).setOnClickListener(v -> cancelStandCyclePicker(v));
        cv.findViewById(R.id.tv_ok).setOnClickListener(v -> confirmStandCyclePicker(v));
        cv.findViewById(R.id.tv_now).setOnClickListener(v -> confirmStandCyclePickerNow(v));
    }

    /**
     * Closes the picker without sending anything.
     */
    private void cancelStandCyclePicker(View v) {
        standCyclePicker.dismiss();
    }

    /**
     * Confirms with the now flag "0".
     */
    private void confirmStandCyclePicker(View v) {
        standCyclePicker.returnData(v);
        standCyclePicker.dismiss();
    }

    /**
     * Confirms with the now flag "1", read from this button's id in the listener.
     */
    private void confirmStandCyclePickerNow(View view) {
        standCyclePicker.returnData(view);
        standCyclePicker.dismiss();
    }


    /**
     * 报警时长
     */

    private OptionsPickerView alarmDurationPicker;

    /**
     * Three linked columns: hours 0 to 99, minutes 0 to 59 under every hour, and under every
     * minute a silence column of the close entry plus 10 to 99. That is 100 hour rows, 6,000
     * minute entries and 546,000 silence strings built on every call.
     */
    private void showAlarmDurationPicker() {
        List<String> hours = new ArrayList<>();
        List<List<String>> minutes = new ArrayList<>();
        List<List<List<String>>> options = new ArrayList<>();

        for (int i = 0; i < 100; i++) {
            hours.add(i + "");
            List<String> singles = new ArrayList<>();
            List<List<String>> options0 = new ArrayList<>();
            for (int j = 0; j < 60; j++) {
                singles.add(j + "");
                List<String> options00 = new ArrayList<>();
                options00.add(getString(R.string.close_text));
                for (int k = 10; k < 100; k++) {
                    options00.add(k + "");
                }
                options0.add(options00);
            }
            minutes.add(singles);
            options.add(options0);
        }
        if (alarmDurationPicker == null) {
            alarmDurationPicker = new OptionsPickerView.OptionsPickerBuilder(context, (picker, v, options1, options2, options3) -> {
                // Hours and minutes start at 0, so each index equals its value: index 7 gives "7".
                String hour = hours.get(options1);
                String minute = minutes.get(options1).get(options2);
                String detailMinute = options.get(options1).get(options2).get(options3);

                // Index 0 in the third column is the close entry, sent as null with flag "0". Any
                // other index sends the number with flag "1".
                String clearMachineAlarmMinutes = options3 == 0 ? null : detailMinute;
                String clearMachineAlarmMinutesFlag = options3 == 0 ? "0" : "1";
                String alarmSetNow = v.getId() == R.id.tv_now ? "1" : "0";

                ApiClient.getApi()
                        .setAlarmDuration(deviceId, hour, minute, clearMachineAlarmMinutes, clearMachineAlarmMinutesFlag, alarmSetNow)
                        .compose(RxHelper.io_main())
                        .subscribe(new ApiObserver<Object>(CNCDeviceDetailsActivity.this, getString(R.string.response_error)) {
                            @Override
                            public void dispose(int code, Object entity) {
                                if (code < 1) {
                                    return;
                                }
                                loadDeviceDetails();
                            }
                        }.setLoadingView(getString(R.string.please_wait)).setCloseLoadingStrategy(2));
            })
                    .setLayoutRes(R.layout.pop_change_alarm_or_stop_duration, this::initAlarmPickerView)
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

        DeviceDetailsEntity deviceDetails = this.deviceDetails;
        if (deviceDetails != null) {
            // Hour and minute go straight to wheel indexes because both columns start at 0.
            int maintainHour = DecimalFormatUtil.toInteger(deviceDetails.getAlarmDurationHour());
            int maintainMinute = DecimalFormatUtil.toInteger(deviceDetails.getAlarmDurationMinute());
            // Minus 9 maps the silence value to its index in the same way as the other pickers; a
            // negative result selects the close entry.
            int clear_machine_time = DecimalFormatUtil.toInteger(deviceDetails.getAlarmChannelSilenceTime()) - 9;

            if (clear_machine_time < 0) {
                alarmDurationPicker.setSelectOptions(maintainHour, maintainMinute, 0);
            } else {
                alarmDurationPicker.setSelectOptions(maintainHour, maintainMinute, clear_machine_time);
            }
        } else {
            alarmDurationPicker.setSelectOptions(0, 0, 0);
        }

        // Passes the three linked columns and shows the picker.
        alarmDurationPicker.setPicker(hours, minutes, options);
        alarmDurationPicker.show();
    }

    /**
     * Uses the shared duration layout without changing its labels. The stop duration picker
     * inflates the same layout and replaces its title and unit labels.
     */
    private void initAlarmPickerView(BasePickerView view, View cv) {
        DensityUtil.scaleView(cv);
        cv.setOnClickListener(v -> KeyboardUtils.hideKeyboard(cv));

        cv.findViewById(R.id.tv_cancel).setOnClickListener(v -> cancelAlarmPicker(v));
        cv.findViewById(R.id.tv_ok).setOnClickListener(v -> confirmAlarmPicker(v));
        cv.findViewById(R.id.tv_now).setOnClickListener(v -> confirmAlarmPickerNow(v));
    }

    private void cancelAlarmPicker(View v) {
        // Closes without sending.
        alarmDurationPicker.dismiss();
    }

    private void confirmAlarmPicker(View v) {
        // Confirms with the now flag "0".
        alarmDurationPicker.returnData(v);
        alarmDurationPicker.dismiss();
    }

    private void confirmAlarmPickerNow(View view) {
        // Confirms with the now flag "1".
        alarmDurationPicker.returnData(view);
        alarmDurationPicker.dismiss();
    }


    /**
     * 停机时长
     */
    private OptionsPickerView stopDurationPicker;

    /**
     * Same three-column layout and index rules as showAlarmDurationPicker, sending the stop
     * duration setting instead.
     */
    private void showStopDurationPicker() {
        List<String> hours = new ArrayList<>();
        List<List<String>> minutes = new ArrayList<>();
        List<List<List<String>>> originStopChannelSilentTimes = new ArrayList<>();

        for (int i = 0; i < 100; i++) {
            hours.add(i + "");
            List<String> singles = new ArrayList<>();
            List<List<String>> originStopChannelSilentTime0 = new ArrayList<>();
            for (int j = 0; j < 60; j++) {
                singles.add(j + "");
                List<String> originStopChannelSilentTime00 = new ArrayList<>();
                originStopChannelSilentTime00.add(getString(R.string.close_text));
                for (int k = 10; k < 100; k++) {
                    originStopChannelSilentTime00.add(k + "");
                }
                originStopChannelSilentTime0.add(originStopChannelSilentTime00);
            }
            minutes.add(singles);
            originStopChannelSilentTimes.add(originStopChannelSilentTime0);
        }
        if (stopDurationPicker == null) {
            stopDurationPicker = new OptionsPickerView.OptionsPickerBuilder(context, (picker, v, options1, options2, options3) -> {

                String hour = hours.get(options1);
                String minute = minutes.get(options1).get(options2);
                // As in the alarm picker, the hour and minute indexes equal their values, and the
                // third index picks the silence entry.
                String detailMinute = originStopChannelSilentTimes.get(options1).get(options2).get(options3);

                // Index 0 sends a null value with flag "0", and any other index sends the chosen
                // number with flag "1".
                String stopDurationMoldNum = options3 == 0 ? null : detailMinute;
                String stopDurationMoldNumFlag = options3 == 0 ? "0" : "1";
                String alarmSetNow = v.getId() == R.id.tv_now ? "1" : "0";

                ApiClient.getApi()
                        .setStopDuration(deviceId, hour, minute, stopDurationMoldNum, stopDurationMoldNumFlag, alarmSetNow)
                        .compose(RxHelper.io_main())
                        .subscribe(new ApiObserver<Object>(CNCDeviceDetailsActivity.this, getString(R.string.response_error)) {
                            @Override
                            public void dispose(int code, Object entity) {
                                if (code < 1) {
                                    return;
                                }
                                loadDeviceDetails();
                            }
                        }.setLoadingView(getString(R.string.please_wait)).setCloseLoadingStrategy(2));
            })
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

        DeviceDetailsEntity deviceDetails = this.deviceDetails;
        if (deviceDetails != null) {
            int stopHour = DecimalFormatUtil.toInteger(deviceDetails.getStopDurationHour());
            int stopMinute = DecimalFormatUtil.toInteger(deviceDetails.getStopDurationMinute());
            // The stored value minus 9 gives the third column index, so 10 gives 1. Anything under
            // 10 selects the close entry.
            int stopDurationNum = DecimalFormatUtil.toInteger(deviceDetails.getStopChannelSilentTime()) - 9;
            if (stopDurationNum < 0) {
                stopDurationPicker.setSelectOptions(stopHour, stopMinute, 0);
            } else {
                stopDurationPicker.setSelectOptions(stopHour, stopMinute, stopDurationNum);
            }
        } else {
            stopDurationPicker.setSelectOptions(0, 0, 0);
        }

        // Passes the three linked columns and shows the picker.
        stopDurationPicker.setPicker(hours, minutes, originStopChannelSilentTimes);
        stopDurationPicker.show();
    }

    /**
     * Replaces the title and the two unit labels of the shared duration layout with stop duration
     * texts, then wires the buttons like the alarm picker.
     */
    private void initStopDurationPickerView(BasePickerView view, View cv) {
        DensityUtil.scaleView(cv);

        TextView standCycleTimeTv = cv.findViewById(R.id.tv_title);
        standCycleTimeTv.setText(getString(R.string.stop_duration));

        TextView timeStrTv = cv.findViewById(R.id.tv_diff_hour);
        timeStrTv.setText(getString(R.string.stop_duration_hour));

        TextView timeTv = cv.findViewById(R.id.tv_diff_minute);
        timeTv.setText(getString(R.string.stop_duration_minute));


        cv.setOnClickListener(v -> KeyboardUtils.hideKeyboard(cv));

        cv.findViewById(R.id.tv_cancel).setOnClickListener(v -> cancelStopDurationPicker(v));
        cv.findViewById(R.id.tv_ok).setOnClickListener(v -> confirmStopDurationPicker(v));
        cv.findViewById(R.id.tv_now).setOnClickListener(v -> confirmStopDurationPickerNow(v));

    }

    private void cancelStopDurationPicker(View v) {
        // Closes without sending.
        stopDurationPicker.dismiss();
    }

    private void confirmStopDurationPicker(View v) {
        // Confirms with the now flag "0".
        stopDurationPicker.returnData(v);
        stopDurationPicker.dismiss();
    }

    private void confirmStopDurationPickerNow(View view) {
        // Confirms with the now flag "1".
        stopDurationPicker.returnData(view);
        stopDurationPicker.dismiss();
    }

}
