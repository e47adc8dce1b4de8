/*
 * Collects the details needed to register a box as a device and submits them in one request.
 * initData reads the box code and 4G flag from the launching intent, then starts three independent
 * loads: groups, main stations, and controllers for the current device type. Each load only fills
 * a field, and the matching picker reads that field when it is opened. Each picker writes the
 * chosen id into a field and the chosen name into a text view, while the machine type comes back
 * through onActivityResult. The submit handler checks those fields in a fixed order; on success it
 * posts a device change event carrying the group id and closes.
 */
package com.belnoria.lightgofactory.ui.act.device;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import util.DensityUtil;
import util.KeyboardUtils;

import com.bigkoo.pickerview.view.BasePickerView;
import com.belnoria.base.widget.toast.XToastUtil;
import com.belnoria.lightgofactory.R;
import com.belnoria.lightgofactory.common.utils.EventBusUtils2;
import com.belnoria.lightgofactory.common.utils.ResourceUtil;
import com.belnoria.lightgofactory.data.api.entity.DeviceGroupEntity;
import com.belnoria.lightgofactory.data.api.entity.DeviceTypeEntity;
import com.belnoria.lightgofactory.data.api.entity.GetControllerEntity;
import com.belnoria.lightgofactory.data.api.entity.MasterStationEntity;
import com.belnoria.lightgofactory.data.event.DeviceChangeEvent;
import com.belnoria.lightgofactory.ui.act.GBaseActivity;
import com.belnoria.lightgofactory.ui.widget.ExtendEditText;

import api.ApiClient;
import com.bigkoo.pickerview.view.OptionsPickerView;
import observer.ApiObserver;

import java.util.ArrayList;
import java.util.List;

import me.zhouzhuo810.magpiex.ui.widget.TitleBar;
import me.zhouzhuo810.magpiex.utils.RxHelper;

/**
 * 已废弃：旧的添加设备页面
 */
@Deprecated
public class AddDeviceActivity extends GBaseActivity {
    private TitleBar titleBar;
    private TextView boxCodeText;
    private ExtendEditText deviceNameInput;
    private LinearLayout groupLayout;
    private TextView groupNameText;
    private LinearLayout stationLayout;
    private TextView mainStationNameText;
    /**
     * Hidden in initData for 4G boxes, where the main station row is disabled and shows a fixed
     * "4G" label instead.
     */
    private ImageView mainStationIcon;
    private LinearLayout machineTypeLayout;
    private TextView machineTypeText;
    private LinearLayout factoryLayout;
    private TextView factoryNameText;
    private LinearLayout controllerTypeLayout;
    private TextView controllerTypeText;
    private Button submitButton;
    private LinearLayout deviceTypeLayout;
    private TextView deviceTypeText;


    /**
     * Id values sent by addDevice. Each stays null until its picker (or, for machineTypeId, the
     * machine chooser screen) sets it, and the submit checks refuse empty ones.
     */
    private String mainStationNo;
    private String groupId;
    private String machineTypeId;
    private String factoryId;
    private String controllerTypeId;
    /**
     * Box code from the "cboxCode" intent extra; it is shown on screen and passed unchanged to
     * addDevice.
     */
    private String boxCode;
    /**
     * Filled by the load calls only when the response code is at least 1; until then these lists
     * are null and the pickers receive null data.
     */
    private List<DeviceGroupEntity> deviceGroups;
    private List<MasterStationEntity> mainStations;
    private List<GetControllerEntity> controllers;
    /**
     * One inner list per entry of controllers, in the same order, so the second wheel index picks
     * a type of the factory chosen at the same first wheel index.
     */
    private List<List<GetControllerEntity.TypesEntity>> controllerTypes;
    /**
     * Pickers are built on first use and then reused; their data is reset on every show.
     */
    private OptionsPickerView groupPicker;
    private OptionsPickerView mainStationPicker;
    private OptionsPickerView controllerPicker;

    private String deviceType = "0";//0=注塑机,1=数控机床,2=压铸机
    /**
     * Set only by onActivityResult from the "IsHaiTan" boolean extra: true gives "0", false or
     * absent gives "1". It is null until a machine is chosen and is sent as it is by addDevice.
     */
    private String machineKind;//1=默认类型,0=海天类型
    /**
     * Fixed three-entry list built by initDeviceTypes; picker index i maps to entry i.
     */
    private List<DeviceTypeEntity> deviceTypeList;
    private OptionsPickerView deviceTypePicker;
    /**
     * Overwritten in initData by the intent extra. Only "1" switches the main station row to the
     * fixed 4G label, and only "0" makes a main station required at submit.
     */
    private String is4GBox = "0";//0=不是4G盒子，1=4G盒子。默认连接主站;4G盒子不连接主站


    @SuppressLint("SetTextI18n")
    @Override
    public void initData() {
        boxCode = getIntent().getStringExtra("cboxCode");
        is4GBox = getIntent().getStringExtra("is4GBox");
        boxCodeText.setText(boxCode);
        // Disabling the row stops its click listener from opening showMainStationPicker, so
        // mainStationNo stays null for a 4G box.
        if ("1".equals(is4GBox)) {
            //如果是4g盒子，就选择4G，不用选是否连接主站了
            stationLayout.setEnabled(false);
            mainStationNameText.setText("4G");
            mainStationNameText.setTextColor(ResourceUtil.getColor(R.color.text_color_999));
            mainStationIcon.setVisibility(View.GONE);
        }
        // initDeviceTypes runs synchronously; the three loads are asynchronous and may finish in
        // any order, each touching only its own field. loadControllers uses deviceType as it is at
        // this point, "0" by default.
        initDeviceTypes();
        loadDeviceGroups();
        loadMainStations();
        loadControllers();
    }

    @Override
    public void initEvent() {
        titleBar.getLlLeft().setOnClickListener(view -> closeAct());
        // Each row hides the keyboard of the name input before opening its picker or screen.
        groupLayout.setOnClickListener(view -> {
            KeyboardUtils.hideKeyboard(deviceNameInput);
            showGroupPicker();
        });

        stationLayout.setOnClickListener(view -> {
            KeyboardUtils.hideKeyboard(deviceNameInput);
            showMainStationPicker();
        });
        // The factory row and the controller type row open the same two-wheel picker, so a pick
        // from either row sets both factoryId and controllerTypeId.
        factoryLayout.setOnClickListener(view -> {
            KeyboardUtils.hideKeyboard(deviceNameInput);
            showControllerPicker();
        });
        // Opens the machine chooser with request code 1, which onActivityResult checks. The
        // current device type is passed along, and when machineKind is "1" the previously chosen
        // id goes as "myOtherMachineName".
        machineTypeLayout.setOnClickListener(view -> {
            KeyboardUtils.hideKeyboard(deviceNameInput);
            Intent intent = new Intent(context, MachineChooseActivity.class);
            intent.putExtra("deviceType", deviceType);
            if ("1".equals(machineKind)) {
                //说明不是海天机
                intent.putExtra("myOtherMachineName", machineTypeId);
            }
            startActWithIntentForResult(intent, 1);

        });
        controllerTypeLayout.setOnClickListener(view -> {
            KeyboardUtils.hideKeyboard(deviceNameInput);
            showControllerPicker();
        });

        deviceTypeLayout.setOnClickListener(view -> {
            KeyboardUtils.hideKeyboard(deviceNameInput);
            showDeviceTypePicker();
        });

        // Checks run in this order and stop at the first failure with a toast, so only one missing
        // field is reported per tap. Example: a non-4G box with a name and group but no main
        // station shows the main station toast, and machine type is not checked.
        submitButton.setOnClickListener(view -> {
            String deviceName = deviceNameInput.getText().toString().trim();
            if (TextUtils.isEmpty(deviceName)) {
                XToastUtil.showNormalToast(getString(R.string.please_input_device_name));
                return;
            }
            if (TextUtils.isEmpty(groupId)) {
                XToastUtil.showNormalToast(getString(R.string.please_chose_device_group));
                return;
            }
            if ("0".equals(is4GBox) && TextUtils.isEmpty(mainStationNo)) {
                XToastUtil.showNormalToast(getString(R.string.please_chose_main_station));
                return;
            }
            if (TextUtils.isEmpty(machineTypeId)) {
                XToastUtil.showNormalToast(getString(R.string.choose_mac_type_hint));
                return;
            }
            if (TextUtils.isEmpty(factoryId)) {
                XToastUtil.showNormalToast(getString(R.string.choose_controller_factory));
                return;
            }
            if (TextUtils.isEmpty(controllerTypeId)) {
                XToastUtil.showNormalToast(getString(R.string.choose_factory_type));
                return;
            }
            // Only the trimmed name comes from the input; the other values are fields set by the
            // pickers and the machine chooser.
            addDevice(mainStationNo, boxCode, groupId, deviceName, machineTypeId, factoryId, controllerTypeId);
        });
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        titleBar = findViewById(R.id.title_bar);
        boxCodeText = findViewById(R.id.tv_box_code);
        deviceNameInput = findViewById(R.id.et_device_name);
        groupLayout = findViewById(R.id.ll_choose_group);
        groupNameText = findViewById(R.id.tv_group_name);
        stationLayout = findViewById(R.id.ll_choose_station);
        mainStationNameText = findViewById(R.id.tv_main_station_name);
        mainStationIcon = findViewById(R.id.iv_main_station_name);
        machineTypeLayout = findViewById(R.id.ll_machine_type);
        machineTypeText = findViewById(R.id.tv_mac_type);
        factoryLayout = findViewById(R.id.ll_choose_contoller_factory);
        factoryNameText = findViewById(R.id.tv_contoller_factory_name);
        controllerTypeLayout = findViewById(R.id.ll_choose_controller_type);
        controllerTypeText = findViewById(R.id.tv_main_controller_type);
        submitButton = findViewById(R.id.btn_submit);
        deviceTypeLayout = findViewById(R.id.ll_choose_device_type);
        deviceTypeText = findViewById(R.id.tv_device_type);
        findViewById(R.id.line_a_box);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with RESULT_OK and non-null data is handled; a cancelled chooser
        // leaves machineTypeId and machineKind unchanged.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK && data != null) {
            String macName = data.getStringExtra("machineTypeName");
            machineTypeId = data.getStringExtra("machineTypeId");
            // Example: IsHaiTan true gives machineKind "0", so the next chooser launch omits
            // "myOtherMachineName".
            machineKind = data.getBooleanExtra("IsHaiTan", false) ? "0" : "1";
            machineTypeText.setText(macName);
        }
    }

    /**
     * Fetches the device groups shown by the group picker.
     */
    private void loadDeviceGroups() {
        ApiClient.getApi().getDeviceGroups()
                .compose(RxHelper.io_main())
                .subscribe(new ApiObserver<List<DeviceGroupEntity>>(this, getString(R.string.get_device_group_data_failed)) {
                    @Override
                    public void dispose(int code, List<DeviceGroupEntity> data) {
                        // A code below 1 leaves deviceGroups as it was, so only a successful
                        // response replaces the list.
                        if (code < 1) {
                            return;
                        }
                        deviceGroups = data;
                    }
                });
    }


    private void loadMainStations() {
        ApiClient.getApi().getMasterStations()
                .compose(RxHelper.io_main())
                .subscribe(new ApiObserver<List<MasterStationEntity>>(this, getString(R.string.get_main_station_data_failed)) {
                    @Override
                    public void dispose(int code, List<MasterStationEntity> data) {
                        if (code < 1) {
                            return;
                        }
                        mainStations = data;
                    }
                });
    }


    /**
     * Requests controllers for the current deviceType; it is called from initData and again after
     * each device type pick.
     */
    private void loadControllers() {

        ApiClient.getApi().getControllers(deviceType)
                .compose(RxHelper.io_main())
                .subscribe(new ApiObserver<List<GetControllerEntity>>(this, getString(R.string.get_device_group_data_failed)) {
                    @Override
                    public void dispose(int code, List<GetControllerEntity> data) {
                        if (code < 1) {
                            return;
                        }
                        controllers = data;
                        if (controllers != null) {
                            // Created lazily and cleared on each reload so it matches the new
                            // controllers list.
                            if (controllerTypes == null) {
                                controllerTypes = new ArrayList<>();
                            }
                            controllerTypes.clear();
                            // Example: controllers [A, B] gives controllerTypes [types of A, types
                            // of B].
                            for (GetControllerEntity controller : controllers) {
                                controllerTypes.add(controller.getTypes());
                            }
                        }
                    }
                });
    }

    /**
     * Sends the collected values together with deviceType, is4GBox and machineKind; mainStationNo
     * is null for a 4G box, because its picker is never opened.
     */
    private void addDevice(String mainStationNo, String boxCode, String groupId, String deviceName, String macType
            , String factoryId, String controllerTypeId) {
        ApiClient.getApi().addDevice(mainStationNo, boxCode, groupId, deviceName, macType, controllerTypeId, factoryId
                , deviceType, is4GBox, machineKind)
                .compose(RxHelper.io_main())
                .subscribe(new ApiObserver<Object>(this, getString(R.string.add_failed)) {
                    @Override
                    public void dispose(int code, Object data) {
                        if (code < 1) {
                            return;
                        }
                        // The posted event carries the chosen group id; the screen then closes.
                        EventBusUtils2.post(
                                DeviceChangeEvent.newInstance().setGroupId(groupId));
                        closeAct();
                    }
                }.setLoadingView(getString(R.string.add_now)));

    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_add_device;
    }

    /**
     * Builds the picker once with the custom layout. setPicker runs on every open, so a list that
     * loads after the first open is shown the next time.
     */
    private void showGroupPicker() {
        if (groupPicker == null) {
            groupPicker = new OptionsPickerView.OptionsPickerBuilder(context,
                    (pickerView, v, options1, options2, options3) -> onGroupSelected(pickerView, v, options1, options2, options3))
                    .setLayoutRes(R.layout.pickerview_options_chose_shift_sort
                            , (pickerView, v) -> setupGroupPickerView(pickerView, v))
                    .setTextColorCenter(ResourceUtil.getColor(R.color.colorBlack80))
                    .setTextColorOut(0xFFDFDFDF)
                    .setContentTextSize(42)
                    .setLabelTextSize(40)
                    .setCyclic(false, false, false)
                    .setLineSpacingMultiplier(3.0F)
                    .setItemVisibleCount(9)
                    .build();
        }
        // Receives whatever deviceGroups holds at tap time, which is null if no load has succeeded
        // yet.
        groupPicker.setPicker(deviceGroups);
        groupPicker.show();
    }


    private void showMainStationPicker() {
        if (mainStationPicker == null) {
            mainStationPicker = new OptionsPickerView.OptionsPickerBuilder(context,
                    (pickerView, v, options1, options2, options3) -> onMainStationSelected(pickerView, v, options1, options2, options3))
                    .setLayoutRes(R.layout.pickerview_options_chose_shift_sort
                            , (pickerView, v) -> setupMainStationPickerView(pickerView, v))
                    .setTextColorCenter(ResourceUtil.getColor(R.color.colorBlack80))
                    .setTextColorOut(0xFFDFDFDF)
                    .setContentTextSize(42)
                    .setLabelTextSize(40)
                    .setCyclic(false, false, false)
                    .setLineSpacingMultiplier(3.0F)
                    .setItemVisibleCount(9)
                    .build();

        }
        mainStationPicker.setPicker(mainStations);
        mainStationPicker.show();
    }


    private void showControllerPicker() {
        if (controllerPicker == null) {
            controllerPicker = new OptionsPickerView.OptionsPickerBuilder(context,
                    (pickerView, v, options1, options2, options3) -> onControllerSelected(pickerView, v, options1, options2, options3))
                    .setLayoutRes(R.layout.pickerview_options_chose_controller
                            , (pickerView, v) -> setupControllerPickerView(pickerView, v))
                    .setTextColorCenter(ResourceUtil.getColor(R.color.colorBlack80))
                    .setTextColorOut(0xFFDFDFDF)
                    .setContentTextSize(42)
                    .setLabelTextSize(40)
                    .setCyclic(false, false, false)
                    .setLineSpacingMultiplier(3.0F)
                    .setItemVisibleCount(9)
                    .build();
        }
        // Two linked wheels: the first lists controllers, and the second lists the controllerTypes
        // entry for the item selected on the first wheel.
        controllerPicker.setPicker(controllers, controllerTypes);
        controllerPicker.show();
    }

    /**
     * Layout callback for the custom picker view: it scales the view, sets the title and wires the
     * layout's own cancel and OK buttons.
     */
    private void setupGroupPickerView(BasePickerView pickerPopupView, View v) {
        DensityUtil.scaleView(v);
        ((TextView) v.findViewById(R.id.tv_title)).setText(getString(R.string.choose_group));
        v.findViewById(R.id.tv_cancel).setOnClickListener(view -> onGroupCancel(view));
        v.findViewById(R.id.tv_ok).setOnClickListener(view -> onGroupConfirm(view));
    }

    private void onGroupCancel(View view) {
        groupPicker.dismiss();
    }

    /**
     * returnData passes the current wheel positions to the select listener given to the builder,
     * here onGroupSelected, before the dialog is dismissed.
     */
    private void onGroupConfirm(View view) {
        groupPicker.returnData();
        groupPicker.dismiss();
    }

    /**
     * The size and index checks return early on an empty list or an out-of-range position; only
     * the first wheel index is used.
     */
    private void onGroupSelected(OptionsPickerView pickerView, View v, int groupIndex, int i2, int i3) {
        if (deviceGroups == null || deviceGroups.size() == 0) {
            return;
        }
        if (groupIndex < 0 || groupIndex >= deviceGroups.size()) {
            return;
        }

        DeviceGroupEntity chosenGroup = deviceGroups.get(groupIndex);
        groupId = chosenGroup.getGroupId();
        groupNameText.setText(chosenGroup.getGroupName());
    }


    private void setupMainStationPickerView(BasePickerView pickerPopupView, View v) {
        DensityUtil.scaleView(v);
        ((TextView) v.findViewById(R.id.tv_title)).setText(getString(R.string.choose_main_station));
        v.findViewById(R.id.tv_cancel).setOnClickListener(view -> onMainStationCancel(view));
        v.findViewById(R.id.tv_ok).setOnClickListener(view -> onMainStationConfirm(view));
    }


    private void setupControllerPickerView(BasePickerView pickerPopupView, View v) {
        DensityUtil.scaleView(v);
        ((TextView) v.findViewById(R.id.tv_title)).setText(getString(R.string.choose_controller));
        v.findViewById(R.id.tv_cancel).setOnClickListener(view -> onControllerCancel(view));
        v.findViewById(R.id.tv_ok).setOnClickListener(view -> onControllerConfirm(view));
    }

    private void onMainStationCancel(View view) {
        mainStationPicker.dismiss();
    }

    private void onMainStationConfirm(View view) {
        mainStationPicker.returnData();
        mainStationPicker.dismiss();
    }

    private void onControllerCancel(View view) {
        controllerPicker.dismiss();
    }

    private void onControllerConfirm(View view) {
        controllerPicker.returnData();
        controllerPicker.dismiss();
    }

    /**
     * Same pattern as onGroupSelected: a valid first wheel index sets mainStationNo and the shown
     * station name.
     */
    private void onMainStationSelected(OptionsPickerView pickerView, View v, int mainStationIndex, int i2, int i3) {
        if (mainStations == null || mainStations.size() == 0) {
            return;
        }
        if (mainStationIndex < 0 || mainStationIndex >= mainStations.size()) {
            return;
        }

        MasterStationEntity chosenMainStation = mainStations.get(mainStationIndex);
        mainStationNo = chosenMainStation.getMainStationNo();
        mainStationNameText.setText(chosenMainStation.getMainStationName());
    }

    /**
     * factoryId and the factory name are stored before any type check, so a factory with no types
     * still updates the factory row and leaves controllerTypeId unchanged.
     */
    private void onControllerSelected(OptionsPickerView pickerView, View v, int factoryIndex, int typeIndex, int i3) {
        if (controllers == null || controllers.size() == 0) {
            return;
        }
        if (factoryIndex < 0 || factoryIndex >= controllers.size()) {
            return;
        }

        GetControllerEntity controller = controllers.get(factoryIndex);
        factoryId = controller.getFactoryId();
        factoryNameText.setText(controller.getFactoryName());
        if (controllerTypes == null || controllerTypes.size() == 0) {
            return;
        }

        // controllerTypes is indexed by the same factoryIndex because loadControllers builds it in
        // the order of controllers.
        if (factoryIndex >= controllerTypes.size()) {
            return;
        }

        List<GetControllerEntity.TypesEntity> types = controllerTypes.get(factoryIndex);
        if (types == null || types.size() == 0) {
            return;
        }


        if (typeIndex < 0 || typeIndex >= types.size()) {
            return;
        }

        // Example: factoryIndex 1 and typeIndex 2 take the factory from controllers.get(1) and the
        // type from controllerTypes.get(1).get(2).
        GetControllerEntity.TypesEntity typesEntity = types.get(typeIndex);
        controllerTypeId = typesEntity.getTypeId();
        controllerTypeText.setText(typesEntity.getTypeName());
    }

    /**
     * Same lazy build and per-show setPicker as the other pickers, fed by the fixed
     * deviceTypeList.
     */
    private void showDeviceTypePicker() {
        if (deviceTypePicker == null) {
            deviceTypePicker = new OptionsPickerView.OptionsPickerBuilder(context,
                    (pickerView, v, options1, options2, options3) -> onDeviceTypeSelected(pickerView, v, options1, options2, options3))
                    .setLayoutRes(R.layout.pickerview_options_chose_shift_sort
                            , (pickerView, v) -> setupDeviceTypePickerView(pickerView, v))
                    .setTextColorCenter(ResourceUtil.getColor(R.color.colorBlack80))
                    .setTextColorOut(0xFFDFDFDF)
                    .setContentTextSize(42)
                    .setLabelTextSize(40)
                    .setCyclic(false, false, false)
                    .setLineSpacingMultiplier(3.0F)
                    .setItemVisibleCount(9)
                    .build();
        }
        deviceTypePicker.setPicker(deviceTypeList);
        deviceTypePicker.show();

    }


    /**
     * Picker positions 0, 1 and 2 map to device type values "0", "1" and "2". The first
     * constructor argument is the label shown, the second is the value stored in deviceType.
     */
    private void initDeviceTypes() {
        deviceTypeList = new ArrayList<>();
        deviceTypeList.add(new DeviceTypeEntity("注塑机", "0"));
        deviceTypeList.add(new DeviceTypeEntity("数控机床", "1"));
        deviceTypeList.add(new DeviceTypeEntity("压铸机", "2"));
    }


    private void setupDeviceTypePickerView(BasePickerView pickerPopupView, View v) {
        DensityUtil.scaleView(v);
        ((TextView) v.findViewById(R.id.tv_title)).setText(getString(R.string.choose_device_type));
        v.findViewById(R.id.tv_cancel).setOnClickListener(view -> onDeviceTypeCancel(view));
        v.findViewById(R.id.tv_ok).setOnClickListener(view -> onDeviceTypeConfirm(view));
    }

    private void onDeviceTypeCancel(View view) {
        deviceTypePicker.dismiss();
    }

    private void onDeviceTypeConfirm(View view) {
        deviceTypePicker.returnData();
        deviceTypePicker.dismiss();
    }

    /**
     * When the type really changes, the machine, factory and controller type choices are cleared,
     * and the controller lists are emptied before the reload for the new type. Picking the same
     * type keeps the choices but still reloads the controllers.
     */
    private void onDeviceTypeSelected(OptionsPickerView pickerView, View v, int groupIndex, int i2, int i3) {
        if (deviceTypeList == null || deviceTypeList.size() == 0) {
            return;
        }
        if (groupIndex < 0 || groupIndex >= deviceTypeList.size()) {
            return;
        }

        DeviceTypeEntity chosenGroup = deviceTypeList.get(groupIndex);
        // Example: going from "0" to "1" nulls machineTypeId, factoryId and controllerTypeId, so
        // the next submit asks for the machine type again.
        if (!deviceType.equals(chosenGroup.getDeviceType())) {
            machineTypeText.setText("");
            factoryNameText.setText("");
            controllerTypeText.setText("");
            machineTypeId = null;
            factoryId = null;
            controllerTypeId = null;
            if (controllers != null) {
                controllers.clear();
            }
            if (controllerTypes != null) {
                controllerTypes.clear();
            }
        }
        deviceType = chosenGroup.getDeviceType();
        // The reload reads the deviceType just assigned, so controllers and controllerTypes are
        // rebuilt for the new type.
        loadControllers();
        deviceTypeText.setText(chosenGroup.getName());
    }
}
