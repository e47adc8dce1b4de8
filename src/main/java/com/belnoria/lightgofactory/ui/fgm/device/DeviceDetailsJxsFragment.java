/*
 * Shows one machine's live details and lets the user change its alert settings, reset its counter
 * and open related screens. The device id from newInstance drives every request: loadDeviceDetails
 * fetches a DeviceDetailsEntity, and bindDeviceDetails fills the views and stores it in
 * deviceDetails. The four pickers later read deviceDetails to preselect their wheels. While the
 * fragment is visible a timer reloads the details every ten seconds, and it stops when the
 * fragment is hidden. Each setting change, reset or hint toggle goes to the server first and only
 * reaches the screen after success, either as a checkbox change or a reload. initView assigns the
 * views, initData creates the adapter from them, and initEvent attaches listeners to both, so the
 * three must run in that order.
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
import com.belnoria.lightgofactory.common.utils.ResourceUtil;
import com.belnoria.lightgofactory.common.utils.SwitchServerUtils;
import com.belnoria.lightgofactory.common.utils.TextViewUtils;
import com.belnoria.lightgofactory.common.utils.UserPrefs;
import com.belnoria.lightgofactory.data.api.entity.DeviceDetailsEntity;
import com.belnoria.lightgofactory.data.api.entity.GetAuxiliariesAndStatusEntity;
import com.belnoria.lightgofactory.data.api.entity.MultiChooseEntity;
import com.belnoria.lightgofactory.data.api.entity.UserPermissionEntity;
import com.belnoria.lightgofactory.module.macalarm.GF_MachineAlarmActivity;
import com.belnoria.lightgofactory.ui.act.device.GF_FuJiActivity;
import com.belnoria.lightgofactory.ui.act.device.MachineRuntimeInfoActivity;
import com.belnoria.lightgofactory.ui.fgm.GBaseFragment;
import com.belnoria.lightgofactory.ui.widget.RatioColorBar;

import com.bigkoo.pickerview.view.OptionsPickerView;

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

import api.ApiClient;

import observer.ApiObserver;

/**
 * Keeps the views, the last fetched details, the polling subscription and the lazily built popups
 * in fields, so they live as long as the fragment. It overrides the GBaseFragment layout, init and
 * visibility hooks.
 */
public class DeviceDetailsJxsFragment extends GBaseFragment {
    /**
     * Stores the device id and name in the arguments under "selected_device" and
     * "selected_device_name". initData reads the same keys back, so renaming one side alone would
     * leave deviceId null for every request.
     */
    public static DeviceDetailsJxsFragment newInstance(String deviceId, String deviceName) {
        Bundle args = new Bundle();
        DeviceDetailsJxsFragment fragment = new DeviceDetailsJxsFragment();
        args.putString("selected_device", deviceId);
        args.putString("selected_device_name", deviceName);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Id of the shown machine. It goes to every API call here, and to launched screens as "macId"
     * or "deviceId".
     */
    private String deviceId;
    /**
     * Starts from the arguments and is replaced by the name in each fetched details object, so
     * launched screens get the name from the last bind.
     */
    private String deviceName;
    /**
     * Last bound details. It is null before the first successful load or after the server returned
     * none, and the pickers then fall back to zeros, "0" or empty text.
     */
    private DeviceDetailsEntity deviceDetails;
    private boolean pendingReload;

    private AppCompatImageView machinePicView;
    private LinearLayout statusLayout;
    private ImageView statusIcon;
    private TextView statusText;
    private TextView moldQtyText;
    private TextView lastDayUseRateText;
    private TextView cycleTimeText;
    private RatioColorBar ratioColorBar;
    private LinearLayout machineAlarmLayout;
    private TextView alarmContentText;
    private TextView alarmTimeText;
    /**
     * Each setting row pairs a clickable layout that opens a picker with a checkbox whose state
     * mirrors a server hint switch.
     */
    private LinearLayout closeMoldQtyLayout;
    private TextView closeMoldQtyText;
    private CheckBox closeMoldQtyCheck;
    private LinearLayout standardCycleLayout;
    private TextView standardCycleText;
    private CheckBox standardCycleCheck;
    private LinearLayout machineAlarmSetLayout;
    private TextView alarmDurationText;
    private CheckBox alarmDurationCheck;
    /**
     * Tap targets wrapped around the four checkboxes. Their handlers send the inverted check state
     * to the server, and the box only changes after the server accepts.
     */
    private LinearLayout cbCloseMoldQtyLayout;
    private LinearLayout cbStandardCycleLayout;
    private LinearLayout cbMachineAlarmDurationLayout;
    private LinearLayout cbStopDurationLayout;
    /**
     * Swapped by bindDeviceDetails: the scroll view shows when details exist, and the empty text
     * shows when the server returns none.
     */
    private ScrollView scrollView;
    private TextView emptyView;
    private RecyclerView fujiRecyclerView;
    private View fujiDivider;
    private LinearLayout fujiLayout;
    private TextView takeOutTimeText;
    private TextView currentProgramText;
    /**
     * Created in initData with no data and refilled on every bind from the entity's auxiliary
     * list. Its current data is what the auxiliary screen receives.
     */
    private AuxiliaryAdapter fujiAdapter;
    private LinearLayout runtimeInfoLayout;
    private LinearLayout stopDurationLayout;
    private TextView stopDurationText;
    private CheckBox stopDurationCheck;

    private TextView clearButton;

    /**
     * Subscription of the reload timer. startPolling only creates a new one when this is null or
     * already disposed, which keeps a single timer running.
     */
    private Disposable pollingDisposable;
    /**
     * Reset dialog currently shown, or null. It is set back to null on dismissal, so each show
     * builds a fresh dialog.
     */
    private Dialog clearZeroDialog;
    /**
     * Built once in showRunTimePicker and holds the close-mold quantity popup. The alarm duration
     * popup is alarmChannelPicker.
     */
    private OptionsPickerView alarmDurationPicker;
    /**
     * Each picker is built on first use and then reused. Its select callback keeps the item lists
     * captured during that first build.
     */
    private OptionsPickerView standCyclePicker;
    private OptionsPickerView alarmChannelPicker;
    private OptionsPickerView stopDurationPicker;
    /**
     * Views inside the picker popups, assigned by the setup callbacks when a picker is built. They
     * stay null until the matching picker has been shown once.
     */
    private TextView currentModulusText;
    private EditText standCycleEdit;
    private EditText standCycleFloatEdit;
    private EditText closeMoldQtyEdit;
    /**
     * Labels inside the color bar's detail view. They are looked up on the first bar selection and
     * then cached.
     */
    private TextView stateText;
    private TextView fromText;
    private TextView toText;

    /**
     * Layout inflated by the base fragment. Every id looked up in initView must exist in it.
     */
    @Override
    public int getLayoutId() {
        return R.layout.fgm_device_details_jxs;
    }

    /**
     * Reads the arguments and prepares the auxiliary list. It dereferences ratioColorBar and
     * fujiRecyclerView, so initView must have assigned them already.
     */
    @Override
    public void initData() {
        // Sets the layout the color bar uses for its content. onBarSelected looks up tv_state,
        // tv_from and tv_to in the view the bar hands it.
        ratioColorBar.setContentView(R.layout.view_color_bar_content);

        Bundle intentExtras = getArguments();
        // Without arguments, deviceId and deviceName stay null.
        if (intentExtras != null){
            deviceId = intentExtras.getString("selected_device");
            deviceName = intentExtras.getString("selected_device_name");
        }

        // Starts without data. bindDeviceDetails fills it through updateAll on each load.
        fujiAdapter = new AuxiliaryAdapter(getContext(), null);
        // Horizontal layout manager, so the auxiliaries line up in a single sideways-scrolling
        // row.
        fujiRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        fujiRecyclerView.setAdapter(fujiAdapter);
    }

    /**
     * Only looks up views and styles the auxiliary label. No data is bound here, so the screen
     * shows layout defaults until the first poll returns.
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        // 正常的view控制
        machinePicView = findViewById(R.id.iv_machine_detail_pic);
        statusLayout = findViewById(R.id.ll_status);
        statusIcon = findViewById(R.id.iv_status);
        statusText = findViewById(R.id.tv_status);
        moldQtyText = findViewById(R.id.tv_mold_qty);

        clearButton = findViewById(R.id.tv_clear);

        lastDayUseRateText = findViewById(R.id.tv_last_day_use_rate);
        cycleTimeText = findViewById(R.id.tv_cycle_time);
        ratioColorBar = findViewById(R.id.color_bar);
        machineAlarmLayout = findViewById(R.id.ll_machine_alarm);
        alarmContentText = findViewById(R.id.tv_alarm_content);
        alarmTimeText = findViewById(R.id.tv_alarm_time);
        closeMoldQtyLayout = findViewById(R.id.ll_close_mold_qty);
        closeMoldQtyText = findViewById(R.id.tv_close_mold_qty);
        closeMoldQtyCheck = findViewById(R.id.cb_close_mold_qty);
        standardCycleLayout = findViewById(R.id.ll_standard_cycle);
        standardCycleText = findViewById(R.id.tv_standard_cycle);
        standardCycleCheck = findViewById(R.id.cb_standard_cycle);
        machineAlarmSetLayout = findViewById(R.id.ll_machine_alarm_set);
        alarmDurationText = findViewById(R.id.tv_machine_alarm_duration);
        alarmDurationCheck = findViewById(R.id.cb_machine_alarm_duration);
        stopDurationLayout = findViewById(R.id.ll_stop_duration);
        stopDurationText = findViewById(R.id.tv_stop_duration);
        stopDurationCheck = findViewById(R.id.cb_stop_duration);

        cbCloseMoldQtyLayout = findViewById(R.id.ll_cb_close_mold_qty);
        cbStandardCycleLayout = findViewById(R.id.ll_cb_standard_cycle);
        cbMachineAlarmDurationLayout = findViewById(R.id.ll_cb_machine_alarm_duration);
        cbStopDurationLayout = findViewById(R.id.ll_cb_stop_duration);

        // 空布局控制
        scrollView = findViewById(R.id.scrollView);
        emptyView = findViewById(R.id.tv_empty_view);

        // 附机
        fujiRecyclerView = findViewById(R.id.rv_fuji);
        fujiDivider = findViewById(R.id.line_fuji);
        fujiLayout = findViewById(R.id.ll_fuji);
        // Kept local because only its style is applied, once, and the label is never touched
        // again.
        TextView fujiLabelTv = findViewById(R.id.tv_fuji_label);
        TextViewUtils.applyStyle(fujiLabelTv);

        // 当前运行程序，取模时间
        currentProgramText = findViewById(R.id.tv_cur_program_name);
        takeOutTimeText = findViewById(R.id.tv_take_out_time);

        // 运行详情入口
        runtimeInfoLayout = findViewById(R.id.ll_runtime_info);
    }

    /**
     * Attaches every listener. Setting rows open pickers, checkbox rows send hint changes, and the
     * remaining rows open other screens or the reset flow. It needs fujiAdapter from initData.
     */
    @Override
    public void initEvent() {
        fujiLayout.setOnClickListener(this::openFujiActivity);
        // A tap on one auxiliary opens the same screen as the row and also passes the tapped
        // auxiliary's id.
        fujiAdapter.setOnItemClickListener(new RvBaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                List<GetAuxiliariesAndStatusEntity> statusList =
                        fujiAdapter.getData();
                // Copied into an ArrayList because putParcelableArrayListExtra requires that type.
                ArrayList<GetAuxiliariesAndStatusEntity> list = new ArrayList<>(statusList);
                // Positions outside the current list are ignored, so a tap on an index the list no
                // longer has opens nothing.
                if (position >= 0 && position < statusList.size()) {
                    GetAuxiliariesAndStatusEntity entity = statusList.get(position);
                    String currentAuxiliaryId = entity.getAuxiliaryId();
                    startActWithIntent(new Intent(getActivity(), GF_FuJiActivity.class)
                            .putParcelableArrayListExtra("status", list)
                            .putExtra("auxiliaryId", currentAuxiliaryId)
                            .putExtra("macId", deviceId));
                }
            }
        });

        ratioColorBar.setOnBarSelectedChangeListener(this::onBarSelected);

        runtimeInfoLayout.setOnClickListener(this::openRuntimeInfo);
        machineAlarmLayout.setOnClickListener(this::openMachineAlarm);
        closeMoldQtyLayout.setOnClickListener(this::onRunTimeClick);
        standardCycleLayout.setOnClickListener(this::onStandardCycleClick);
        machineAlarmSetLayout.setOnClickListener(this::onAlarmDurationClick);
        stopDurationLayout.setOnClickListener(this::onStopDurationClick);
        clearButton.setOnClickListener(this::onClearClick);
        cbCloseMoldQtyLayout.setOnClickListener(this::toggleCloseMoldQty);
        cbStandardCycleLayout.setOnClickListener(this::toggleStandardCycle);
        cbMachineAlarmDurationLayout.setOnClickListener(this::toggleAlarmDuration);
        cbStopDurationLayout.setOnClickListener(this::toggleStopDuration);
    }

    /**
     * Passes the full current auxiliary list and the machine id, with no selected auxiliary.
     */
    private void openFujiActivity(View v) {
        List<GetAuxiliariesAndStatusEntity> statusList =
                fujiAdapter.getData();
        ArrayList<GetAuxiliariesAndStatusEntity> list = new ArrayList<>(statusList);
        startActWithIntent(new Intent(getActivity(), GF_FuJiActivity.class)
                .putParcelableArrayListExtra("status", list)
                .putExtra("macId", deviceId));
    }

    /**
     * Shows the selected segment's title and its start and end values. A null view is ignored. The
     * three labels are found on the first call and cached in fields, so later calls assume the
     * same content view.
     */
    private void onBarSelected(View view, int index, boolean selected, RatioColorBar.RatioBarData data) {
        if (view == null){
            return;
        }
        if (stateText == null){
            stateText = view.findViewById(R.id.tv_state);
            fromText = view.findViewById(R.id.tv_from);
            toText = view.findViewById(R.id.tv_to);
        }
        stateText.setText(data.getTitle());
        fromText.setText(data.getStartValue());
        toText.setText(data.getEndValue());
    }

    /**
     * Sends the opposite of the current check state. The box is only set in
     * safeUpdateCloseMoldQtyHint after a successful response, so a failed request leaves it as it
     * was.
     */
    private void toggleCloseMoldQty(View v) {
        boolean checked = !closeMoldQtyCheck.isChecked();
        safeUpdateCloseMoldQtyHint(checked);
    }
    /**
     * Same pattern as toggleCloseMoldQty, for the standard cycle switch.
     */
    private void toggleStandardCycle(View v) {
        boolean checked = !standardCycleCheck.isChecked();
        safeUpdateStandardCycleHint(checked);
    }
    /**
     * Same pattern as toggleCloseMoldQty, for the alarm duration switch.
     */
    private void toggleAlarmDuration(View v) {
        boolean checked = !alarmDurationCheck.isChecked();
        safeUpdateAlarmDurationHint(checked);
    }
    /**
     * Same pattern as toggleCloseMoldQty, for the stop duration switch.
     */
    private void toggleStopDuration(View v) {
        boolean checked = !stopDurationCheck.isChecked();
        safeUpdateStopDurationHint(checked);
    }

    /**
     * Sends the id and the name from the last bind under "deviceId" and "deviceName".
     * openMachineAlarm uses the same keys.
     */
    private void openRuntimeInfo(View v) {
        Intent it = new Intent(getActivity(), MachineRuntimeInfoActivity.class);
        it.putExtra("deviceId", deviceId);
        it.putExtra("deviceName", deviceName);
        startActWithIntent(it);
    }

    private void openMachineAlarm(View v) {
        Intent it = new Intent(getActivity(), GF_MachineAlarmActivity.class);
        it.putExtra("deviceId", deviceId);
        it.putExtra("deviceName", deviceName);
        startActWithIntent(it);
    }

    /**
     * The close mold quantity row is routed through onRunTimeClick to showRunTimePicker. The other
     * three rows each open their own picker.
     */
    private void onRunTimeClick(View v) {
        showRunTimePicker();
    }

    private void onStandardCycleClick(View v) {
        showStandardCyclePicker();
    }

    private void onAlarmDurationClick(View v) {
        showAlarmDurationPicker();
    }

    private void onStopDurationClick(View v) {
        showStopDurationPicker();
    }

    /**
     * Looks up the user's permission before any reset. Managers get the two-option dialog.
     * Everyone else gets a confirmation whose right button resets with type 0, the same as
     * choosing only the first option.
     */
    private void onClearClick(View v) {
        // The stored key from UserPrefs is sent as the user id for the permission lookup.
        String userId = UserPrefs.getKey();
        ApiClient.getApi()
                .getUserPermission(userId)
                .compose(RxHelper.io_main())
                .subscribe(new ApiObserver<UserPermissionEntity>(this, getString(R.string.response_error)) {
                    @Override
                    public void dispose(int state, UserPermissionEntity data) {
                        // A state below 1 is treated as failure here and in every other callback
                        // in this class, and the callback then does nothing more.
                        if (state < 1) {
                            return;
                        }
                        // A null permission object counts as non-manager and falls to the
                        // confirmation dialog.
                        if (data != null && data.isManager()) {   // 管理员
                            showClearZeroDialog();
                        } else {
                            getBaseAct().showTwoBtnTextDialog(getString(R.string.runtime_clear_zero_text),
                                    new TwoBtnTextDialog.OnTwoBtnClickListener() {
                                        @Override
                                        public void onLeftClick(TextView textView) {}

                                        @Override
                                        public void onRightClick(TextView textView) {
                                            submitClearZero(0);
                                        }
                                    });
                        }
                    }
                }.setLoadingView(getString(R.string.please_wait)));
    }

    /**
     * Sends the reset type as a string: 0 resets only the first option, 1 only the second, and 2
     * both, matching confirmClearZero. On success the details reload at once instead of waiting
     * for the next poll.
     */
    private void submitClearZero(int type) {
        ApiClient.getApi()
                .resetCloseMoldQty(deviceId, String.valueOf(type))
                .compose(RxHelper.io_main())
                .subscribe(new ApiObserver<Object>(DeviceDetailsJxsFragment.this,
                        getString(R.string.response_error)) {
                    @Override
                    public void dispose(int state, Object data) {
                        if (state < 1) {
                            return;
                        }
                        pendingReload = true;
                        loadDeviceDetails();
                    }
                }.setLoadingView(getString(R.string.please_wait))
                        .setCloseLoadingStrategy(2));
    }


    /**
     * Dismisses any previous dialog and builds a fresh one, so at most one reset dialog is open.
     * Its list holds two options with the first preselected. OK reads both choices, and Cancel
     * only closes the dialog.
     */
    public void showClearZeroDialog() {
        dismissClearZeroDialog();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.layout_multi_choose_dialog, null);
        // Adapts the inflated view's sizes before it is placed in the dialog.
        AutoSizeUtils.getInstance().adaptView(view);
        TextView titleTv = view.findViewById(R.id.tv_title);
        titleTv.setText(getString(R.string.runtime_clear_zero));
        RecyclerView rv = view.findViewById(R.id.rv_content);
        rv.setLayoutManager(new LinearLayoutManager(getContext()));
        List<MultiChooseEntity> list = new ArrayList<>();
        // Order matters: confirmClearZero reads index 0 and index 1 as the first and second option
        // when picking the reset type.
        list.add(new MultiChooseEntity(getString(R.string.local_reset_hemo_qty), 0, true));
        list.add(new MultiChooseEntity(getString(R.string.tv_reset_hemo_qty), 0, false));
        MultiChooseAdapter adapter = new MultiChooseAdapter(getContext(), list);
        adapter.setOnItemClickListener((v, pos) -> toggleMultiChooseItem(adapter, v, pos));
        rv.setAdapter(adapter);
        // Uses the context field from the base fragment and a transparent window style.
        clearZeroDialog = new Dialog(context, R.style.transparentWindow);
        clearZeroDialog.setTitle(null);
        TextView okTv = view.findViewById(R.id.tv_ok);
        okTv.setOnClickListener(v -> confirmClearZero(adapter, v));
        TextView cancelTv = view.findViewById(R.id.tv_cancel);
        cancelTv.setOnClickListener(v -> cancelClearZero(v));

        // Stretches the dialog window to full width and wraps its height to the content.
        Window dialogWindow = clearZeroDialog.getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            clearZeroDialog.onWindowAttributesChanged(lp);
        }

        // Taps outside the dialog do not close it. The OK and Cancel buttons dismiss it.
        clearZeroDialog.setCanceledOnTouchOutside(false);

        clearZeroDialog.setContentView(view);
        clearZeroDialog.show();
    }

    /**
     * Closes the dialog before reading the choices. The adapter was captured by the lambda, so its
     * list is still readable after dismissal. Both checked gives type 2, second only gives 1, and
     * first only gives 0. With none checked a toast asks for a choice and nothing is sent,
     * although the dialog is already gone.
     */
    private void confirmClearZero(MultiChooseAdapter adapter, View v) {
        dismissClearZeroDialog();
        List<MultiChooseEntity> list = adapter.getData();
        if (list != null) {
            // Assumes the list holds the two entries built in showClearZeroDialog.
            boolean firstChoose = list.get(0).isChoose();
            boolean secondChoose = list.get(1).isChoose();
            if (firstChoose && secondChoose) {
                // 两项都勾选
                submitClearZero(2);
            } else if (!firstChoose && secondChoose) {
                // 只勾选第二项
                submitClearZero(1);
            } else if (firstChoose) {
                // 只勾选第一项
                submitClearZero(0);
            } else {
                // 两项都未勾选，提示选择
                XToastUtil.showNormalToast(getString(R.string.please_choose_hemo_reset_style));
            }
        }
    }

    private void cancelClearZero(View v) {
        dismissClearZeroDialog();
    }

    /**
     * Flips one option and redraws the whole list. The options are independent, so both can be on,
     * which is how type 2 is reached.
     */
    private static void toggleMultiChooseItem(MultiChooseAdapter adapter, View v, int pos) {
        List<MultiChooseEntity> list = adapter.getData();
        if (list != null) {
            MultiChooseEntity entity = list.get(pos);
            boolean choose = entity.isChoose();
            entity.setChoose(!choose);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Does nothing when no dialog is open. Nulling the field makes the next show build a new
     * dialog.
     */
    public void dismissClearZeroDialog() {
        if (clearZeroDialog != null) {
            clearZeroDialog.dismiss();
            clearZeroDialog = null;
        }
    }

    /**
     * Reloads the details when a screen started with request code 1 returns RESULT_OK.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            loadDeviceDetails();
        }
    }

    /**
     * Stops the timer whenever the fragment is hidden, so a hidden fragment sends no detail
     * requests.
     */
    @Override
    protected void onInvisible() {
        super.onInvisible();
        stopPolling();
    }

    /**
     * Restarts polling each time the fragment becomes visible. The first tick fires immediately,
     * so the details refresh on every return.
     */
    @Override
    protected void onVisible() {
        super.onVisible();
        startPolling();
    }

    /**
     * Emits once at once and then every ten seconds on an io scheduler, and each tick is handled
     * on the main thread. The guard keeps a repeated onVisible from starting a second timer.
     */
    private void startPolling() {
        if (pollingDisposable != null && !pollingDisposable.isDisposed()) {
            return;
        }
        pollingDisposable = Observable.interval(0L, 10L, TimeUnit.SECONDS)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(this::onTimerTick, Logger::printStackTrace);
    }

    private void stopPolling() {
        cancelDisposable(pollingDisposable);
    }

    /**
     * The tick count is unused. Each tick starts a new details request with its loading view,
     * whether or not the previous request has finished.
     */
    private void onTimerTick(Long tick) throws Throwable {
        loadDeviceDetails();
    }

    /**
     * Sends switch type "0" with "1" for on and "0" for off. The checkbox takes the requested
     * state only after a successful response.
     */
    private void safeUpdateCloseMoldQtyHint(boolean hint) {
        ApiClient.getApi()
                .setHintSwitch(deviceId, "0", hint ? "1" : "0")
                .compose(RxHelper.io_main())
                .subscribe(new ApiObserver<Object>(DeviceDetailsJxsFragment.this,
                        getString(R.string.response_error)) {
                    @Override
                    public void dispose(int state, Object data) {
                        if (state < 1) {
                            return;
                        }
                        closeMoldQtyCheck.setChecked(hint);
                    }
                }.setLoadingView(getString(R.string.please_wait)));
    }

    /**
     * Same as safeUpdateCloseMoldQtyHint, with switch type "2" for the alarm duration checkbox.
     */
    private void safeUpdateAlarmDurationHint(boolean hint) {
        ApiClient.getApi()
                .setHintSwitch(deviceId, "2", hint ? "1" : "0")
                .compose(RxHelper.io_main())
                .subscribe(new ApiObserver<Object>(DeviceDetailsJxsFragment.this,
                        getString(R.string.response_error)) {
                    @Override
                    public void dispose(int state, Object data) {
                        if (state < 1) {
                            return;
                        }
                        alarmDurationCheck.setChecked(hint);
                    }
                }.setLoadingView(getString(R.string.please_wait)));
    }

    /**
     * Same as safeUpdateCloseMoldQtyHint, with switch type "1" for the standard cycle checkbox.
     */
    private void safeUpdateStandardCycleHint(boolean hint) {
        ApiClient.getApi()
                .setHintSwitch(deviceId, "1", hint ? "1" : "0")
                .compose(RxHelper.io_main())
                .subscribe(new ApiObserver<Object>(DeviceDetailsJxsFragment.this,
                        getString(R.string.response_error)) {
                    @Override
                    public void dispose(int state, Object data) {
                        if (state < 1) {
                            return;
                        }
                        standardCycleCheck.setChecked(hint);
                    }
                }.setLoadingView(getString(R.string.please_wait)));
    }

    /**
     * Same as safeUpdateCloseMoldQtyHint, with switch type "3" for the stop duration checkbox.
     */
    private void safeUpdateStopDurationHint(boolean hint) {
        ApiClient.getApi()
                .setHintSwitch(deviceId, "3", hint ? "1" : "0")
                .compose(RxHelper.io_main())
                .subscribe(new ApiObserver<Object>(DeviceDetailsJxsFragment.this,
                        getString(R.string.response_error)) {
                    @Override
                    public void dispose(int state, Object data) {
                        if (state < 1) {
                            return;
                        }
                        stopDurationCheck.setChecked(hint);
                    }
                }.setLoadingView(getString(R.string.please_wait)));
    }

    /**
     * Stores the entity for the pickers and fills every section from it. A null entity hides the
     * content and shows the empty view. It also clears deviceDetails, so the pickers then open
     * with defaults.
     */
    private void bindDeviceDetails(DeviceDetailsEntity entity) {
        deviceDetails = entity;
        if (entity == null) {
            scrollView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            return;
        }

        String devicePicUrl = entity.getDevicePicUrl();
        // An empty picture URL falls back to the bundled product image. Otherwise the URL is
        // converted by SwitchServerUtils and loaded by Glide, with the same image as placeholder.
        if (StringUtils.isEmpty(devicePicUrl)) {
            machinePicView.setImageResource(R.mipmap.chanpin);
        } else {
            devicePicUrl = SwitchServerUtils.formatCommunityPicUrl(devicePicUrl);
            Glide.with(this)
                    .load(devicePicUrl)
                    .apply(RequestOptions.placeholderOf(R.mipmap.chanpin))
                    .into(machinePicView);
        }

        scrollView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);

        // 更新运行状态
        deviceName = entity.getDeviceName();
        // "1" and "4" both show the working state. A code outside "0" to "4" matches no case and
        // keeps whatever status the previous bind showed. A null code sets the offline text and
        // background but leaves the icon unchanged.
        if (entity.getOptMode() != null) {
            switch (entity.getOptMode()) {
                case "0":
                    statusText.setText(getString(R.string.offline_text));
                    statusIcon.setImageResource(R.mipmap.silian);
                    statusLayout.setBackgroundResource(R.drawable.bg_round_rect_200dp_offline);
                    break;
                case "1":
                case "4":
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
            statusText.setText(getString(R.string.offline_text));
            statusLayout.setBackgroundResource(R.drawable.bg_round_rect_200dp_offline);
        }

        entity.getMachineNo();
        entity.getHandMachineNo();
        entity.isMine();

        // Counts, periods and durations are shown exactly as the server sends them, with no
        // formatting.
        moldQtyText.setText(entity.getCurrentModulus());
        cycleTimeText.setText(entity.getLastCyclePeriod());
        // The server sends the rate without a percent sign, so "85" is shown as 85%.
        lastDayUseRateText.setText(entity.getRecentUseRate() + "%");

        alarmContentText.setText(entity.getRecentAlarmContent());
        alarmTimeText.setText(entity.getRecentAlarmStartTime());

        closeMoldQtyText.setText(entity.getTargetCoModulus());
        closeMoldQtyCheck.setChecked(entity.isCoMoldHint());

        // Blank only when both parts are empty. Otherwise the parts are joined as time±float, so
        // "30" and "2" show as 30±2.
        if (StringUtils.isEmpty(entity.getStandCycleTime()) && StringUtils.isEmpty(entity.getStandCycleTimeFloat())) {
            standardCycleText.setText("");
        } else {
            standardCycleText.setText(entity.getStandCycleTime() + "±" + entity.getStandCycleTimeFloat());
        }
        standardCycleCheck.setChecked(entity.isCycleTimeHint());

        alarmDurationText.setText(entity.getAlarmDuration());
        alarmDurationCheck.setChecked(entity.isAlarmHint());

        stopDurationText.setText(entity.getStopDuration());
        stopDurationCheck.setChecked(entity.isStopHint());

        currentProgramText.setText(entity.getLastRuningProgram());
        takeOutTimeText.setText(entity.getLastTakeOutPeriod());

        // Without use-rate details the bar keeps its previous segments. A null state list still
        // replaces them with an empty list.
        DeviceDetailsEntity.RecentUseRateDetailsEntity detailsEntity = entity.getRecentUseRateDetails();
        if (detailsEntity != null) {
            List<DeviceDetailsEntity.RecentUseRateDetailsEntity.StateDataEntity> stateDataList = detailsEntity.getStateData();
            List<RatioColorBar.RatioBarData> colorBars = new ArrayList<>();
            if (stateDataList != null) {
                for (DeviceDetailsEntity.RecentUseRateDetailsEntity.StateDataEntity stateDataEntity : stateDataList) {
                    String optMode = stateDataEntity.getWorkState();
                    // Each state entry becomes one segment. Its title and color come from
                    // getStateText and getStateColor for its work state, and it carries its length
                    // of time plus its start and end values.
                    colorBars.add(new RatioColorBar.RatioBarData(getStateText(optMode),
                            stateDataEntity.getLengthOfTime(),
                            getStateColor(optMode), stateDataEntity.getStartTime(),
                            stateDataEntity.getEndTime()));
                }
            }
            ratioColorBar.setColorBars(colorBars);
        }

        // The auxiliary row and its divider hide when the list is empty. The adapter is updated
        // either way.
        if (ListUtils.isEmpty(entity.getAuxiliaryInfo())) {
            fujiDivider.setVisibility(View.GONE);
            fujiLayout.setVisibility(View.GONE);
        } else {
            fujiDivider.setVisibility(View.VISIBLE);
            fujiLayout.setVisibility(View.VISIBLE);
        }
        fujiAdapter.updateAll(entity.getAuxiliaryInfo());
    }

    /**
     * Maps a work state to a label using the same codes as the status header. Null is turned into
     * an empty string first, because a switch on a null String throws. That empty string, like any
     * unknown code, yields the offline label.
     */
    private String getStateText(String optMode) {
        String stateText;
        if (optMode == null) {
            optMode = "";
        }
        switch (optMode) {
            case "0":
                stateText = getString(R.string.offline_text);
                break;
            case "1":
            case "4":
                stateText = getString(R.string.work_text);
                break;
            case "2":
                stateText = getString(R.string.idle_text2);
                break;
            case "3":
                stateText = getString(R.string.error_text);
                break;
            default:
                stateText = getString(R.string.offline_text);
                break;
        }
        return stateText;
    }

    private void loadDeviceDetails() {
        ApiClient.getApi()
                .getDeviceDetails(deviceId)
                .compose(RxHelper.io_main())
                .subscribe(new ApiObserver<DeviceDetailsEntity>(this,
                        getString(R.string.response_error)) {
                    @Override
                    public void dispose(int state, DeviceDetailsEntity data) {
                        if (state < 1) {
                            return;
                        }
                        bindDeviceDetails(data);
                    }
                }.setLoadingView(getString(R.string.please_wait)));
    }

    /**
     * Same codes and fallback as getStateText, but it returns resource colors. Null and unknown
     * codes give the offline color.
     */
    private int getStateColor(String optMode) {
        int stateColor;
        if (optMode == null) {
            optMode = "";
        }
        switch (optMode) {
            case "0":
                stateColor = getResources().getColor(R.color.colorOffline);
                break;
            case "1":
            case "4":
                stateColor = getResources().getColor(R.color.colorWork);
                break;
            case "2":
                stateColor = getResources().getColor(R.color.colorIdle);
                break;
            case "3":
                stateColor = getResources().getColor(R.color.colorError);
                break;
            default:
                stateColor = getResources().getColor(R.color.colorOffline);
                break;
        }
        return stateColor;
    }

    /**
     * Rebuilds the wheel data on each show. The first wheel holds "1" to "99", so index = value −
     * 1. For every first-wheel item, the second wheel holds Close followed by "10" to "99", so
     * index = value − 9 and Close sits at 0. minuteList2 is one copy of that second-wheel list,
     * used for the submit lookup.
     */
    private void showStandardCyclePicker() {
        List<String> hourList = new ArrayList<>();
        List<List<String>> minuteList = new ArrayList<>();
        List<String> minuteList2 = new ArrayList<>();
        minuteList2.add(getString(R.string.close_text));
        for (int i = 1; i < 100; i++) {
            hourList.add(i + "");
            List<String> hour = new ArrayList<>();
            hour.add(getString(R.string.close_text));
            for (int j = 10; j < 100; j++) {
                hour.add(j + "");
            }
            minuteList.add(hour);
        }

        for (int i = 10; i < 100; i++) {
            minuteList2.add(i + "");
        }

        // Built only once, so the callback keeps hourList and minuteList2 from this first call.
        // Later shows rebuild lists with equal content, so the captured indices still match.
        // Building runs setupStandardCyclePopup, which assigns the two edit fields used just
        // below.
        if (standCyclePicker == null) {
            standCyclePicker = new OptionsPickerView.OptionsPickerBuilder(context,
                    (picker, v, opt1, opt2, opt3) -> submitStandardCycle(minuteList2, hourList, v, opt1, opt2, opt3))
                    .setLayoutRes(R.layout.pop_change_jxs_standard_cycle, this::setupStandardCyclePopup)
                    .setBgColor(ResourceUtil.getColor(R.color.colorWhite))
                    .setTextColorCenter(ResourceUtil.getColor(R.color.colorBlack80))
                    .setDividerColor(0xffdfdfdf)
                    .setContentTextSize(36)
                    .setTitleSize(36)
                    .setDialogMode(false)
                    .setCyclic(false, false, false)
                    .setLineSpacingMultiplier(1.5f)
                    .setItemVisibleCount(5)
                    .build();
        }

        // Example: series module "5" selects index 4, and silence time "12" selects index 3 on
        // Close, "10", "11", "12". A series module below 1 gives a negative index and falls back
        // to 0. A silence time of 9 or less lands on Close.
        if (deviceDetails != null) {
            standCycleEdit.setText(deviceDetails.getStandCycleTime());
            standCycleFloatEdit.setText(deviceDetails.getStandCycleTimeFloat());
            int index1 = DecimalFormatUtil.toInteger(deviceDetails.getSeriesModule()) - 1;
            int index2 = DecimalFormatUtil.toInteger(deviceDetails.getCycleChannelSilenceTime()) - 9;  // 从10开始
            if (index2 < 0) {
                if (index1 < 0) {
                    standCyclePicker.setSelectOptions(0, 0);
                } else {
                    standCyclePicker.setSelectOptions(index1, 0);
                }
            } else {
                if (index1 < 0) {
                    standCyclePicker.setSelectOptions(0, index2);
                } else {
                    standCyclePicker.setSelectOptions(index1, index2);
                }
            }
        } else {
            // Without details, both fields are cleared and the wheels start at "1" and Close.
            standCycleEdit.setText("");
            standCycleFloatEdit.setText("");
            standCyclePicker.setSelectOptions(0, 0);
        }
        standCyclePicker.setPicker(hourList, minuteList);
        standCyclePicker.show();
    }

    private void cancelStandardCyclePicker(View v) {
        standCyclePicker.dismiss();
    }

    /**
     * Returns the wheel positions through the select callback, together with the clicked view.
     * submitStandardCycle tells OK from Now by that view's id.
     */
    private void confirmStandardCycle(View v) {
        standCyclePicker.returnData(v);
        standCyclePicker.dismiss();
    }

    /**
     * Same steps as confirmStandardCycle. The tv_now id of the clicked view becomes nowFlag "1" in
     * the request.
     */
    private void confirmStandardCycleNow(View v) {
        standCyclePicker.returnData(v);
        standCyclePicker.dismiss();
    }

    /**
     * Runs while the picker is built. It scales the popup, binds the two edit fields and fills
     * them from the current details, then wires Cancel, OK and Now. Tapping the popup background
     * hides the keyboard.
     */
    private void setupStandardCyclePopup(BasePickerView p, View v) {
        DensityUtil.scaleView(v);
        standCycleEdit = v.findViewById(R.id.et_standard_cycle);
        standCycleFloatEdit = v.findViewById(R.id.et_float_range);
        if (deviceDetails != null) {
            standCycleEdit.setText(deviceDetails.getStandCycleTime());
            standCycleFloatEdit.setText(deviceDetails.getStandCycleTimeFloat());
        } else {
            standCycleEdit.setText("");
            standCycleFloatEdit.setText("");
        }
        v.setOnClickListener(KeyboardUtils::hideKeyboard);
        View cancelTv = v.findViewById(R.id.tv_cancel);
        cancelTv.setOnClickListener(this::cancelStandardCyclePicker);
        View okTv = v.findViewById(R.id.tv_ok);
        okTv.setOnClickListener(this::confirmStandardCycle);
        View nowTv = v.findViewById(R.id.tv_now);
        nowTv.setOnClickListener(this::confirmStandardCycleNow);
    }

    /**
     * silenceList is the second wheel (Close, 10–99) and seriesModules the first (1–99).
     * Out-of-range indices return silently. Empty cycle or float fields show a toast and send
     * nothing. Close at index 0 sends a null shutdown with flag "0"; any other entry sends its
     * value with flag "1". Example: opt1 4 and opt2 3 send series module "5" and shutdown "12".
     */
    private void submitStandardCycle(List<String> silenceList, List<String> seriesModules, View v, int opt1, int opt2, int opt3) {
        if (silenceList.size() == 0 || opt2 < 0 || opt2 >= silenceList.size() ||
                seriesModules.size() == 0 || opt1 < 0 || opt1 >= seriesModules.size()) {
            return;
        }
        String standardCycle = standCycleEdit.getText().toString().trim();
        if (TextUtils.isEmpty(standardCycle)) {
            XToastUtil.showNormalToast(getString(R.string.please_input_standard_cycle));
            return;
        }
        String floatRange = standCycleFloatEdit.getText().toString().trim();
        if (TextUtils.isEmpty(floatRange)) {
            XToastUtil.showNormalToast(getString(R.string.please_input_float_range));
            return;
        }
        String silence = silenceList.get(opt2);
        String seriesModule = seriesModules.get(opt1);
        String shutdown;
        String shutdownFlag;
        if (opt2 == 0) {
            shutdown = null;
            shutdownFlag = "0";
        } else {
            shutdown = silence;
            shutdownFlag = "1";
        }
        String nowFlag = v.getId() == R.id.tv_now ? "1" : "0";
        ApiClient.getApi()
                .setStandardCycle(deviceId, standardCycle, floatRange, seriesModule, shutdown, shutdownFlag, nowFlag)
                .compose(RxHelper.io_main())
                .subscribe(new ApiObserver<Object>(DeviceDetailsJxsFragment.this,
                        getString(R.string.response_error)) {
                    @Override
                    public void dispose(int state, Object data) {
                        if (state < 1) {
                            return;
                        }
                        // Reloading makes the screen and the next preselection reflect the values
                        // the server now holds.
                        loadDeviceDetails();
                    }
                }.setLoadingView(getString(R.string.please_wait))
                        .setCloseLoadingStrategy(2));
    }

    /**
     * A single wheel of Close followed by "10" to "99", plus an edit field for the target
     * quantity. The picker is stored in alarmDurationPicker and built once. setupCloseMoldQtyPopup
     * assigns currentModulusText and closeMoldQtyEdit during that build.
     */
    private void showRunTimePicker() {
        List<String> hourList = new ArrayList<>();
        hourList.add(getString(R.string.close_text));
        for (int i = 10; i < 100; i++) {
            hourList.add(i + "");
        }

        if (alarmDurationPicker == null) {
            alarmDurationPicker = new OptionsPickerView.OptionsPickerBuilder(context,
                    (picker, v, opt1, opt2, opt3) -> submitCloseMoldQty(hourList, v, opt1, opt2, opt3))
                    .setLayoutRes(R.layout.pop_change_run_time, this::setupCloseMoldQtyPopup)
                    .setBgColor(ResourceUtil.getColor(R.color.colorWhite))
                    .setTextColorCenter(ResourceUtil.getColor(R.color.colorBlack80))
                    .setDividerColor(0xffdfdfdf)
                    .setContentTextSize(36)
                    .setTitleSize(36)
                    .setDialogMode(false)
                    .setCyclic(false, false, false)
                    .setLineSpacingMultiplier(1.5f)
                    .setItemVisibleCount(5)
                    .build();
        }

        if (deviceDetails != null) {
            currentModulusText.setText(deviceDetails.getCurrentModulus());
            closeMoldQtyEdit.setText(deviceDetails.getTargetCoModulus());
            // Example: silence time "15" selects index 6, the entry "15". Values of 9 or less
            // select Close.
            int index2 = DecimalFormatUtil.toInteger(deviceDetails.getMoldChannelSilenceTime()) - 9;  // 从10开始
            if (index2 < 0) {
                alarmDurationPicker.setSelectOptions(0);
            } else {
                alarmDurationPicker.setSelectOptions(index2);
            }
        } else {
            // Without details, the current count shows "0" and the target field is blank.
            currentModulusText.setText("0");
            closeMoldQtyEdit.setText("");
            alarmDurationPicker.setSelectOptions(0);
        }
        alarmDurationPicker.setPicker(hourList);
        alarmDurationPicker.show();
    }

    private void cancelCloseMoldQtyPicker(View v) {
        alarmDurationPicker.dismiss();
    }

    /**
     * Returns the wheel position and the clicked view to submitCloseMoldQty, which reads tv_now as
     * nowFlag "1". confirmCloseMoldQtyNow below does the same.
     */
    private void confirmCloseMoldQty(View v) {
        alarmDurationPicker.returnData(v);
        alarmDurationPicker.dismiss();
    }

    private void confirmCloseMoldQtyNow(View v) {
        alarmDurationPicker.returnData(v);
        alarmDurationPicker.dismiss();
    }

    /**
     * Runs while the picker is built. It binds the current count label and the target field, fills
     * them from the details or with "0" and blank, and wires the three buttons.
     */
    private void setupCloseMoldQtyPopup(BasePickerView p, View v) {
        DensityUtil.scaleView(v);
        currentModulusText = v.findViewById(R.id.tv_cur_close_mold_qty);
        closeMoldQtyEdit = v.findViewById(R.id.et_content);
        if (deviceDetails != null) {
            currentModulusText.setText(deviceDetails.getCurrentModulus());
            closeMoldQtyEdit.setText(deviceDetails.getTargetCoModulus());
        } else {
            closeMoldQtyEdit.setText("");
            currentModulusText.setText("0");
        }
        v.setOnClickListener(KeyboardUtils::hideKeyboard);
        View cancelTv = v.findViewById(R.id.tv_cancel);
        cancelTv.setOnClickListener(this::cancelCloseMoldQtyPicker);
        View okTv = v.findViewById(R.id.tv_ok);
        okTv.setOnClickListener(this::confirmCloseMoldQty);
        View nowTv = v.findViewById(R.id.tv_now);
        nowTv.setOnClickListener(this::confirmCloseMoldQtyNow);
    }

    /**
     * Stops without a request on an out-of-range index, and with a toast on an empty quantity.
     * Close at index 0 sends a null shutdown and flag "0". Any other entry sends its wheel text,
     * such as "25", with flag "1".
     */
    private void submitCloseMoldQty(List<String> hourList, View v, int opt1, int opt2, int opt3) {
        if (hourList.size() == 0 || opt1 < 0 || opt1 >= hourList.size()) {
            return;
        }
        String hour = hourList.get(opt1);
        String modulus = closeMoldQtyEdit.getText().toString().trim();
        if (TextUtils.isEmpty(modulus)) {
            XToastUtil.showNormalToast(getString(R.string.please_input_close_mold_qty));
            return;
        }
        String shutdown;
        String shutdownFlag;
        if (opt1 == 0) {
            shutdown = null;
            shutdownFlag = "0";
        } else {
            shutdown = hour;
            shutdownFlag = "1";
        }
        String nowFlag = v.getId() == R.id.tv_now ? "1" : "0";
        ApiClient.getApi()
                .setCloseMoldQty(deviceId, modulus, shutdown, shutdownFlag, nowFlag)
                .compose(RxHelper.io_main())
                .subscribe(new ApiObserver<Object>(DeviceDetailsJxsFragment.this,
                        getString(R.string.response_error)) {
                    @Override
                    public void dispose(int state, Object data) {
                        if (state < 1) {
                            return;
                        }
                        loadDeviceDetails();
                    }
                }.setLoadingView(getString(R.string.please_wait))
                        .setCloseLoadingStrategy(2));
    }

    /**
     * Three linked wheels. The first holds "0" to "99". For each first item, the second holds "0"
     * to "59". For each pair, the third holds Close followed by "10" to "99". That makes 100 × 60
     * third-wheel lists of 91 entries each, rebuilt on every show.
     */
    private void showAlarmDurationPicker() {
        List<String> hourList = new ArrayList<>();
        List<List<String>> minuteList = new ArrayList<>();
        List<List<List<String>>> secondList = new ArrayList<>();
        for (int i = 0; i < 100; i++) {
            hourList.add(i + "");
            List<String> minute = new ArrayList<>();
            List<List<String>> second = new ArrayList<>();
            for (int j = 0; j < 60; j++) {
                minute.add(j + "");
                List<String> minuteList2 = new ArrayList<>();
                minuteList2.add(getString(R.string.close_text));
                for (int k = 10; k < 100; k++) {
                    minuteList2.add(k + "");
                }
                second.add(minuteList2);
            }
            minuteList.add(minute);
            secondList.add(second);
        }

        // Built once, with the three lists captured from the first call. setupAlarmDurationPopup
        // runs during the build.
        if (alarmChannelPicker == null) {
            alarmChannelPicker = new OptionsPickerView.OptionsPickerBuilder(context,
                    (picker, v, opt1, opt2, opt3) -> submitAlarmDuration(hourList, minuteList, secondList, v, opt1, opt2, opt3))
                    .setLayoutRes(R.layout.pop_change_alarm_or_stop_duration, this::setupAlarmDurationPopup)
                    .setBgColor(ResourceUtil.getColor(R.color.color9720))
                    .setTextColorCenter(ResourceUtil.getColor(R.color.colorBlack80))
                    .setDividerColor(0xffdfdfdf)
                    .setContentTextSize(36)
                    .setTitleSize(36)
                    .setDialogMode(false)
                    .setCyclic(false, false, false)
                    .setLineSpacingMultiplier(4f)
                    .setItemVisibleCount(5)
                    .build();
        }

        // Hour and minute values map straight to indices because their wheels start at 0. The
        // silence time subtracts 9, as in the other pickers. Example: 2 h, 30 min and silence 20
        // select (2, 30, 11).
        if (deviceDetails != null) {
            int index1 = DecimalFormatUtil.toInteger(deviceDetails.getAlarmDurationHour());
            int index2 = DecimalFormatUtil.toInteger(deviceDetails.getAlarmDurationMinute());
            int index3 = DecimalFormatUtil.toInteger(deviceDetails.getAlarmChannelSilenceTime()) - 9;  // 从10开始
            if (index3 < 0) {
                alarmChannelPicker.setSelectOptions(index1, index2, 0);
            } else {
                alarmChannelPicker.setSelectOptions(index1, index2, index3);
            }
        } else {
            alarmChannelPicker.setSelectOptions(0, 0, 0);
        }
        alarmChannelPicker.setPicker(hourList, minuteList, secondList);
        alarmChannelPicker.show();
    }

    private void cancelAlarmDurationPicker(View v) {
        alarmChannelPicker.dismiss();
    }

    /**
     * Returns the three positions and the clicked view to submitAlarmDuration.
     * confirmAlarmDurationNow differs only by the tv_now id, which becomes nowFlag "1".
     */
    private void confirmAlarmDuration(View v) {
        alarmChannelPicker.returnData(v);
        alarmChannelPicker.dismiss();
    }

    private void confirmAlarmDurationNow(View v) {
        alarmChannelPicker.returnData(v);
        alarmChannelPicker.dismiss();
    }

    /**
     * Only scales the popup and wires its background and buttons. The shared layout's own title
     * and labels stay, while setupStopDurationPopup replaces them.
     */
    private void setupAlarmDurationPopup(BasePickerView p, View v) {
        DensityUtil.scaleView(v);
        v.setOnClickListener(KeyboardUtils::hideKeyboard);
        View cancelTv = v.findViewById(R.id.tv_cancel);
        cancelTv.setOnClickListener(this::cancelAlarmDurationPicker);
        View okTv = v.findViewById(R.id.tv_ok);
        okTv.setOnClickListener(this::confirmAlarmDuration);
        View nowTv = v.findViewById(R.id.tv_now);
        nowTv.setOnClickListener(this::confirmAlarmDurationNow);
    }

    /**
     * Reads each wheel's text by index without range checks. A third-wheel index of 0 (Close)
     * sends a null shutdown and flag "0"; otherwise the entry's value goes with "1". Example: (1,
     * 5, 2) sends hour "1", minute "5" and shutdown "11".
     */
    private void submitAlarmDuration(List<String> hourList, List<List<String>> minuteList,
                                     List<List<List<String>>> secondList,
                                     View v, int opt1, int opt2, int opt3) {
        String hour = hourList.get(opt1);
        String minute = minuteList.get(opt1).get(opt2);
        String second = secondList.get(opt1).get(opt2).get(opt3);
        String shutdown;
        String shutdownFlag;
        if (opt3 == 0) {
            shutdown = null;
            shutdownFlag = "0";
        } else {
            shutdown = second;
            shutdownFlag = "1";
        }
        String nowFlag = v.getId() == R.id.tv_now ? "1" : "0";
        ApiClient.getApi()
                .setAlarmDuration(deviceId, hour, minute, shutdown, shutdownFlag, nowFlag)
                .compose(RxHelper.io_main())
                .subscribe(new ApiObserver<Object>(DeviceDetailsJxsFragment.this,
                        getString(R.string.response_error)) {
                    @Override
                    public void dispose(int state, Object data) {
                        if (state < 1) {
                            return;
                        }
                        // Reloads so the alarm duration text and the next preselection match the
                        // server.
                        loadDeviceDetails();
                    }
                }.setLoadingView(getString(R.string.please_wait))
                        .setCloseLoadingStrategy(2));
    }

    /**
     * Same wheel layout and index rules as showAlarmDurationPicker. It is filled from the
     * stop-duration fields and submitted through setStopDuration.
     */
    private void showStopDurationPicker() {
        List<String> hourList = new ArrayList<>();
        List<List<String>> minuteList = new ArrayList<>();
        List<List<List<String>>> secondList = new ArrayList<>();
        for (int i = 0; i < 100; i++) {
            hourList.add(i + "");
            List<String> minute = new ArrayList<>();
            List<List<String>> second = new ArrayList<>();
            for (int j = 0; j < 60; j++) {
                minute.add(j + "");
                List<String> minuteList2 = new ArrayList<>();
                minuteList2.add(getString(R.string.close_text));
                for (int k = 10; k < 100; k++) {
                    minuteList2.add(k + "");
                }
                second.add(minuteList2);
            }
            minuteList.add(minute);
            secondList.add(second);
        }

        if (stopDurationPicker == null) {
            stopDurationPicker = new OptionsPickerView.OptionsPickerBuilder(context,
                    (picker, v, opt1, opt2, opt3) -> submitStopDuration(hourList, minuteList, secondList, v, opt1, opt2, opt3))
                    .setLayoutRes(R.layout.pop_change_alarm_or_stop_duration, this::setupStopDurationPopup)
                    .setBgColor(ResourceUtil.getColor(R.color.color9720))
                    .setTextColorCenter(ResourceUtil.getColor(R.color.colorBlack80))
                    .setDividerColor(0xffdfdfdf)
                    .setContentTextSize(36)
                    .setTitleSize(36)
                    .setDialogMode(false)
                    .setCyclic(false, false, false)
                    .setLineSpacingMultiplier(4f)
                    .setItemVisibleCount(5)
                    .build();
        }

        // Example: 0 h, 45 min and silence 9 give indices (0, 45, 0), so the third wheel shows
        // Close.
        if (deviceDetails != null) {
            int index1 = DecimalFormatUtil.toInteger(deviceDetails.getStopDurationHour());
            int index2 = DecimalFormatUtil.toInteger(deviceDetails.getStopDurationMinute());
            int index3 = DecimalFormatUtil.toInteger(deviceDetails.getStopChannelSilentTime()) - 9;  // 从10开始
            if (index3 < 0) {
                stopDurationPicker.setSelectOptions(index1, index2, 0);
            } else {
                stopDurationPicker.setSelectOptions(index1, index2, index3);
            }
        } else {
            stopDurationPicker.setSelectOptions(0, 0, 0);
        }
        stopDurationPicker.setPicker(hourList, minuteList, secondList);
        stopDurationPicker.show();
    }

    private void cancelStopDuration(View v) {
        stopDurationPicker.dismiss();
    }

    /**
     * Returns the positions and the clicked view to submitStopDuration. The Now variant below
     * differs only by its tv_now id.
     */
    private void confirmStopDuration(View v) {
        stopDurationPicker.returnData(v);
        stopDurationPicker.dismiss();
    }

    private void confirmStopDurationNow(View v) {
        stopDurationPicker.returnData(v);
        stopDurationPicker.dismiss();
    }

    /**
     * Reuses the alarm and stop layout, replacing its title and the hour and minute labels with
     * the stop-duration texts before wiring the buttons.
     */
    private void setupStopDurationPopup(BasePickerView p, View v) {
        DensityUtil.scaleView(v);
        TextView titleTv = v.findViewById(R.id.tv_title);
        titleTv.setText(getString(R.string.stop_duration));
        TextView hourTv = v.findViewById(R.id.tv_diff_hour);
        hourTv.setText(getString(R.string.stop_duration_hour));
        TextView minuteTv = v.findViewById(R.id.tv_diff_minute);
        minuteTv.setText(getString(R.string.stop_duration_minute));
        v.setOnClickListener(KeyboardUtils::hideKeyboard);
        View cancelTv = v.findViewById(R.id.tv_cancel);
        cancelTv.setOnClickListener(this::cancelStopDuration);
        View okTv = v.findViewById(R.id.tv_ok);
        okTv.setOnClickListener(this::confirmStopDuration);
        View nowTv = v.findViewById(R.id.tv_now);
        nowTv.setOnClickListener(this::confirmStopDurationNow);
    }

    /**
     * Same mapping as submitAlarmDuration: hour and minute texts come from the first two wheels,
     * Close sends a null shutdown with flag "0", and tv_now sets nowFlag "1". A success reloads
     * the details.
     */
    private void submitStopDuration(List<String> hourList, List<List<String>> minuteList,
                                    List<List<List<String>>> secondList,
                                    View v, int opt1, int opt2, int opt3) {
        String hour = hourList.get(opt1);
        String minute = minuteList.get(opt1).get(opt2);
        String second = secondList.get(opt1).get(opt2).get(opt3);
        String shutdown;
        String shutdownFlag;
        if (opt3 == 0) {
            shutdown = null;
            shutdownFlag = "0";
        } else {
            shutdown = second;
            shutdownFlag = "1";
        }
        String nowFlag = v.getId() == R.id.tv_now ? "1" : "0";

        ApiClient.getApi()
                .setStopDuration(deviceId, hour, minute, shutdown, shutdownFlag, nowFlag)
                .compose(RxHelper.io_main())
                .subscribe(new ApiObserver<Object>(DeviceDetailsJxsFragment.this,
                        getString(R.string.response_error)) {
                    @Override
                    public void dispose(int state, Object data) {
                        if (state < 1) {
                            return;
                        }
                        loadDeviceDetails();
                    }
                }.setLoadingView(getString(R.string.please_wait))
                        .setCloseLoadingStrategy(2));
    }
}
