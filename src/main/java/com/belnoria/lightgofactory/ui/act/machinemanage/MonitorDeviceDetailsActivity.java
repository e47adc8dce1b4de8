/*
 * Shows one monitored device's details and lets a user with edit rights change, save or delete it.
 * initData reads the device id and either fetches the user's role first, whose callback then
 * requests the detail, or requests the detail straight away in read-only mode; it also fills the
 * device type list. The detail callback fills the fields and calls setDeviceTypeAt, which switches
 * between the JXS layout (machine, IP, port) and the controller layout (factory, type, main
 * station, connect way) and reloads controllers for that type. setEditMode switches every input
 * between viewing and editing, and the title-bar menu enters edit mode or asks to delete. Pickers,
 * list dialogs and child screens write their choices into fields and state that submitDevice
 * checks and sends to saveDevice.
 */
package com.belnoria.lightgofactory.ui.act.machinemanage;

import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.belnoria.base.widget.toast.XToastUtil;
import util.KeyboardUtils;
import util.DensityUtil;
import util.StringUtils;

import com.belnoria.base.cache.DataCacheUtils;
import com.belnoria.base.widget.dialog.DialogUtils;
import com.belnoria.base.widget.dialog.ListDialogClickListener;
import com.belnoria.base.widget.dialog.OnTwoBtnClickListener;
import com.belnoria.base.widget.toast.XToastUtil;
import com.belnoria.lightgofactory.R;
import com.belnoria.lightgofactory.common.utils.DeviceTypeUtils;
import com.belnoria.lightgofactory.common.utils.InputMethodUtils;
import com.belnoria.lightgofactory.common.utils.ResourceUtil;
import com.belnoria.lightgofactory.common.utils.UserPrefs;
import com.belnoria.lightgofactory.common.utils.scan.ScanHelper;
import com.belnoria.lightgofactory.common.utils.scan.ScanResultParser;
import com.belnoria.lightgofactory.data.api.entity.CNC_ConnectWayEntity;
import com.belnoria.lightgofactory.data.api.entity.DeviceDetailCanEditEntity;
import com.belnoria.lightgofactory.data.api.entity.DeviceGroupEntity;
import com.belnoria.lightgofactory.data.api.entity.DeviceTypeEntity;
import com.belnoria.lightgofactory.data.api.entity.GetControllerEntity;
import com.belnoria.lightgofactory.data.api.entity.JxsMachineTypeEntity;
import com.belnoria.lightgofactory.data.api.entity.UserPermissionEntity;
import com.belnoria.lightgofactory.ui.act.GBaseActivity;
import com.belnoria.lightgofactory.ui.act.device.JxsMachineTypeChooseActivity;
import com.belnoria.lightgofactory.ui.act.device.LoraBluetoothActivity;
import com.belnoria.lightgofactory.ui.act.device.MachineChooseActivity;
import com.belnoria.lightgofactory.ui.act.stationmanage.StationManageActivity;
import com.belnoria.lightgofactory.ui.widget.QRCodeDialog;
import com.belnoria.views.ExtendEditText;

import viewstate.ViewToggler;
import form.ViewStyler;

import api.ApiClient;
import api.ApiRequest;

import observer.ApiObserver;

import com.bigkoo.pickerview.view.OptionsPickerView;

import java.util.ArrayList;
import java.util.List;

import me.zhouzhuo810.magpiex.ui.widget.TitleBar;

import scan.ScanResult;

/**
 * 设备详情Activity
 */
public class MonitorDeviceDetailsActivity extends GBaseActivity implements View.OnClickListener {
    private TitleBar titleBar;
    private TextView deviceNameSymbol;
    private ExtendEditText deviceNameEdit;
    private TextView collectIdSymbol;
    private TextView deviceTypeSymbol;
    private ExtendEditText collectIdEdit;
    private ImageView scanIcon;
    private TextView factorySymbol;
    private TextView mainStationSymbol;
    private TextView machineTypeSymbol;
    private TextView factoryText;
    private ImageView factoryArrow;
    private ImageView deviceTypeArrow;
    private LinearLayout factoryLayout;
    private TextView typeSymbol;
    private TextView typeText;
    private ImageView typeArrow;
    private LinearLayout typeLayout;
    private LinearLayout paramReviseLayout;
    private ImageView boxArrow;
    private TextView boxTypeText;
    private RadioGroup boxTypeGroup;
    private RadioButton radioNotFourG;
    private RadioButton radio4g;
    private TextView mainStationText;
    private ImageView mainStationArrow;
    private LinearLayout mainStationLayout;
    private ExtendEditText produceNumberEdit;
    private ExtendEditText versionEdit;
    private TextView machineTypeText;
    private ImageView machineTypeArrow;
    private LinearLayout machineTypeLayout;
    private TextView installDateText;
    private ExtendEditText sortOrderEdit;
    private ExtendEditText noteEdit;
    private TextView saveText;
    private TextView connectWayText;
    private LinearLayout connectWayLayout;
    private ImageView connectWayArrow;
    private LinearLayout deviceTypeLayout;
    private TextView deviceTypeText;
    private LinearLayout deviceGroupLayout;
    private TextView deviceGroupText;
    private ImageView deviceGroupArrow;
    private EditText ipAddressEdit;
    private EditText portEdit;
    private TextView ipAddressSymbol;
    private TextView portSymbol;
    private TextView machineIdText;

    /**
     * Id of the non-JXS machine type returned with request code 3; it is cleared whenever the
     * device type really changes and is sent back to MachineChooseActivity only when
     * otherMachineFlag is "1".
     */
    private String machineTypeId;
    /**
     * Code of the chosen main station; null means none chosen, and it is forced to null whenever
     * the box is 4G because a virtual station has no code.
     */
    private String mainStationCode;
    private String deviceId;
    /**
     * Built once in initData from a fixed prefix plus deviceId; the detail request is stored under
     * it, and deleteDevice removes the entry under the same key after a successful delete.
     */
    private String cacheKey;
    /**
     * Set true only by onEditClick and false after a successful save; onClick reads it for the
     * scan icon and the parameter row, while setEditMode only sets the views and does not touch
     * this flag.
     */
    private boolean editMode = false;
    private boolean detailLoaded;
    /**
     * Raw connect way code, "0", "1" or "2" as listed in connectWays; it is filled from the detail
     * or from the list dialog and is sent only for non-JXS devices.
     */
    private String connectWay = null;

    /**
     * True when the box is 4G and the main station is virtual; while it is true, main station taps
     * are ignored and setEditMode keeps the station row disabled.
     */
    private boolean virtualStation;
    /**
     * Current device type code; it starts as "0" so the first loadControllers call has a type, and
     * it is the value that setDeviceTypeAt compares against to decide whether to clear dependent
     * fields.
     */
    private String deviceType = "0";
    private OptionsPickerView controllerPicker;
    private List<GetControllerEntity> controllers;
    /**
     * Kept parallel to controllers: entry i holds the types of controllers[i], which is what the
     * two-level controller picker and onControllerPicked both rely on.
     */
    private List<List<GetControllerEntity.TypesEntity>> controllerTypes;
    private List<DeviceTypeEntity> deviceTypes;
    /**
     * Picker for device types, built lazily in showDeviceTypePicker.
     */
    private OptionsPickerView shiftSortPicker;
    private List<DeviceGroupEntity> deviceGroups;
    /**
     * Group id sent with the save; it comes from the detail or from the group dialog and stays
     * null if neither sets it.
     */
    private String groupId;
    private List<CNC_ConnectWayEntity> connectWays;
    /**
     * Holds the menu most recently created by showPopupMenu, so the edit and delete handlers
     * dismiss the window that is actually showing.
     */
    private PopupWindow menuPopup;
    /**
     * Non-empty when the server assigned the machine number; setEditMode then keeps the produce
     * number field disabled and without a hint.
     */
    private String autoMachineNo;
    /**
     * Starts from the cached manager flag and is the fallback when the permission request returns
     * no data; otherwise the returned role replaces it.
     */
    private boolean hasEditPermission = UserPrefs.isManager();
    private final String userId = UserPrefs.getUserId();
    /**
     * From the "read_only" extra; when true the menu entry is hidden and the permission request is
     * skipped, so the title bar never shows it again.
     */
    private boolean readOnly;
    /**
     * "1" when the last machine type result had IsHaiTan false, and "0" when it was true; it stays
     * null until a result arrives.
     */
    private String otherMachineFlag;
    /**
     * Toggles the controller-only rows and their dividers together; JXS device types hide the
     * whole group.
     */
    private final ViewToggler mainGroupToggle = new ViewToggler();
    private final ViewToggler ipGroupToggle = new ViewToggler();
    /**
     * Address type of the chosen JXS machine; "0" means IP and port are shown and required, and
     * any other value hides and skips them.
     */
    private String addressType;
    private final ViewToggler machineIdGroupToggle = new ViewToggler();
    /**
     * Id of the chosen JXS machine; submitDevice refuses a JXS save while it is empty.
     */
    private String machineId;
    /**
     * True when the server supplied a version number; setEditMode then keeps the version field
     * disabled even in edit mode.
     */
    private boolean versionLocked = false;

    @Override
    public int getLayoutId() {
        return R.layout.gf_activity_monitor_device_details;
    }

    @Override
    public void initData() {
        // The same deviceId keys the cache, identifies the device in the detail request and is
        // sent with every save.
        deviceId = getIntent().getStringExtra("deviceId");
        readOnly = getIntent().getBooleanExtra("read_only", false);

        // titleBar must already be bound by initView here; hiding its right area removes the only
        // way to open the edit and delete menu.
        if (readOnly) {
            titleBar.getLlRight().setVisibility(View.GONE);
        }

        ArrayList<String> typeList = new ArrayList<>();
        // The order of these adds is the order of the connect way dialog items, and
        // onConnectWaySelected reads back by that index, so index 1 gives the serial port entry
        // with code "1".
        connectWays = new ArrayList<>();
        connectWays.add(new CNC_ConnectWayEntity(getString(R.string.net_label), "0"));
        connectWays.add(new CNC_ConnectWayEntity(getString(R.string.serial_port_label), "1"));
        connectWays.add(new CNC_ConnectWayEntity(getString(R.string.io_label), "2"));

        cacheKey = DataCacheUtils.generateCacheKey("getMonitorDeviceDetail", deviceId);

        // With edit rights possible, the detail request starts only from the permission callback.
        // If the permission request returns nothing, the detail is still loaded. In read-only mode
        // the permission lookup is skipped.
        if (!readOnly) {
            loadUserPermission();
        } else {
            loadDeviceDetail();
        }

        // This request still uses the initial deviceType "0"; initDeviceTypes then calls
        // setDeviceTypeAt, which sets the type at index 0 and requests controllers again.
        loadControllers();
        // The detail callback indexes into deviceTypes, so this list has to be filled before that
        // response is handled.
        initDeviceTypes();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        titleBar = findViewById(R.id.title_bar);
        deviceNameSymbol = findViewById(R.id.tv_device_name_symbol);
        deviceNameEdit = findViewById(R.id.et_device_name);
        collectIdSymbol = findViewById(R.id.tv_caiji_id_symbol);
        deviceTypeSymbol = findViewById(R.id.tv_device_type_symbol);
        collectIdEdit = findViewById(R.id.et_caiji_id);
        scanIcon = findViewById(R.id.iv_scan);
        factorySymbol = findViewById(R.id.tv_changjia_symbol);
        mainStationSymbol = findViewById(R.id.tv_main_station_symbol);
        machineTypeSymbol = findViewById(R.id.tv_machine_type_symbol);
        factoryText = findViewById(R.id.tv_changjia);
        factoryArrow = findViewById(R.id.iv_changjia);
        deviceTypeArrow = findViewById(R.id.iv_device_type);
        factoryLayout = findViewById(R.id.ll_changjia);
        typeSymbol = findViewById(R.id.tv_type_symbol);
        typeText = findViewById(R.id.tv_type);
        typeArrow = findViewById(R.id.iv_type);
        typeLayout = findViewById(R.id.ll_type);
        paramReviseLayout = findViewById(R.id.ll_param_revise);
        boxArrow = findViewById(R.id.iv_box);
        boxTypeText = findViewById(R.id.tv_box_type);
        boxTypeGroup = findViewById(R.id.rg_box_type);
        radioNotFourG = findViewById(R.id.rb_not_4g);
        radio4g = findViewById(R.id.rb_4g);
        mainStationText = findViewById(R.id.tv_main_station);
        mainStationArrow = findViewById(R.id.iv_main_station);
        mainStationLayout = findViewById(R.id.ll_main_station);
        connectWayText = findViewById(R.id.tv_connect_way);
        connectWayLayout = findViewById(R.id.ll_connect_way);
        connectWayArrow = findViewById(R.id.iv_connect_way);

        produceNumberEdit = findViewById(R.id.et_produce_number);
        versionEdit = findViewById(R.id.et_version);
        machineTypeText = findViewById(R.id.tv_machine_type);
        machineTypeArrow = findViewById(R.id.iv_machine_type);
        machineTypeLayout = findViewById(R.id.ll_machine_type);
        installDateText = findViewById(R.id.tv_install_date);
        sortOrderEdit = findViewById(R.id.et_xianshi_shunxu);
        noteEdit = findViewById(R.id.et_note);
        saveText = findViewById(R.id.tv_save);
        deviceTypeLayout = findViewById(R.id.ll_choose_device_type);
        deviceTypeText = findViewById(R.id.tv_device_type);
        deviceGroupLayout = findViewById(R.id.ll_device_gourp);
        deviceGroupText = findViewById(R.id.tv_device_gourp);
        deviceGroupArrow = findViewById(R.id.iv_device_group);
        ipAddressEdit = findViewById(R.id.et_ip_address);
        portEdit = findViewById(R.id.et_port);
        machineIdText = findViewById(R.id.tv_machine_id);
        ipAddressSymbol = findViewById(R.id.tv_ip_address_symbol);
        portSymbol = findViewById(R.id.tv_port_symbol);

        // Every row and divider that belongs only to controller-based devices, so one setVisible
        // call can show or hide the whole section.
        mainGroupToggle.addViews(new View[]{findViewById(R.id.ll_changjia), findViewById(R.id.ll_type), findViewById(R.id.ll_main_station),
                findViewById(R.id.ll_connect_way), findViewById(R.id.ll_param_revise), findViewById(R.id.ll_version),
                findViewById(R.id.v_line_2), findViewById(R.id.v_line_3), findViewById(R.id.v_line_4),
                findViewById(R.id.v_line_5), findViewById(R.id.v_line_6)});

        // The IP and port rows with their dividers, shown only when addressType is "0".
        ipGroupToggle.addViews(new View[]{findViewById(R.id.ll_ip_address), findViewById(R.id.ll_port), findViewById(R.id.v_line_01),findViewById(R.id.v_line_02)});

        // The machine id row and its divider, shown for JXS devices once the detail carries an
        // eqMachineTypeDTO.
        machineIdGroupToggle.addViews(new View[]{findViewById(R.id.ll_machine_id), findViewById(R.id.v_line_03)});
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void initEvent() {
        titleBar.getLlLeft().setOnClickListener(v -> closeAct());
        titleBar.getLlRight().setOnClickListener(v -> showPopupMenu());
        // Switching to not-4G enables the station picker and clears any earlier station, so
        // submitDevice will demand a real main station before saving.
        radioNotFourG.setOnClickListener(v -> {
            mainStationLayout.setEnabled(true);
            mainStationArrow.setVisibility(View.VISIBLE);
            mainStationText.setText("");
            mainStationCode = null;
            virtualStation = false;
        });

        // Switching to 4G replaces the station with the virtual label and drops its code; onClick
        // then ignores taps on the station row because virtualStation is true.
        radio4g.setOnClickListener(v -> {
            mainStationLayout.setEnabled(false);
            mainStationArrow.setVisibility(View.GONE);
            mainStationCode = null;
            mainStationText.setText(getString(R.string.virtuality_station_text));
            virtualStation = true;
        });

        saveText.setOnClickListener(this);
        paramReviseLayout.setOnClickListener(this);
        machineTypeLayout.setOnClickListener(this);
        mainStationLayout.setOnClickListener(this);
        factoryLayout.setOnClickListener(this);
        typeLayout.setOnClickListener(this);
        scanIcon.setOnClickListener(this);
        connectWayLayout.setOnClickListener(this);
        // This must run after the setOnClickListener calls above: setting a listener makes a view
        // clickable, and the machine type, factory and type rows are locked only by
        // setClickable(false) here.
        setEditMode(false);
        // The keyboard is hidden from the name field first so it does not cover the picker.
        deviceTypeLayout.setOnClickListener(v -> {
            KeyboardUtils.hideKeyboard(deviceNameEdit);
            showDeviceTypePicker();
        });
        deviceGroupLayout.setOnClickListener(this);
    }

    /**
     * Decides whether the edit and delete menu is shown and then always requests the detail, so
     * the detail load waits for this response.
     */
    public void loadUserPermission() {
        String userId = UserPrefs.getUserId();
        ApiClient.getApi().getUserPermission(userId)
                .compose(me.zhouzhuo810.magpiex.utils.RxHelper.io_main())
                .subscribe(new ApiObserver<UserPermissionEntity>(this, getString(R.string.response_error)) {
                    @Override
                    public void dispose(int count, UserPermissionEntity userPermissionEntity) {
                        // With no data returned, the cached manager flag decides the menu, and the
                        // detail is still loaded.
                        if (count < 1) {
                            titleBar.getLlRight().setVisibility(hasEditPermission ? View.VISIBLE : View.GONE);
                            loadDeviceDetail();
                            return;
                        }
                        // Only role "1" or "2" grants editing; any other role, or a null entity,
                        // hides the menu.
                        hasEditPermission = userPermissionEntity != null && ("1".equals(userPermissionEntity.getUserRole()) || "2".equals(userPermissionEntity.getUserRole()));
                        if (hasEditPermission) {
                            titleBar.getLlRight().setVisibility(View.VISIBLE);
                        } else {
                            titleBar.getLlRight().setVisibility(View.GONE);
                        }
                        loadDeviceDetail();
                    }
                });
    }

    /**
     * Requests the device detail through the cache key and copies it into the fields and state;
     * setEditMode later reads autoMachineNo and versionLocked, which are set here.
     */
    private void loadDeviceDetail() {
        ApiRequest.of(ApiClient.getApi().getDeviceDetail(deviceId))
                .cacheKey(cacheKey)
                .subscribe(new ApiObserver<DeviceDetailCanEditEntity>(this, getString(R.string.response_error)) {
                               @Override
                               public void dispose(int count, DeviceDetailCanEditEntity deviceEntity) {
                                   super.dispose(count, deviceEntity);
                                   // Nothing is filled when no data arrives, so fields keep their
                                   // hints and the device type stays at index 0.
                                   if (count < 1) {
                                       return;
                                   }
                                   if (deviceEntity == null) {
                                       return;
                                   }
                                   deviceGroupText.setText(deviceEntity.getGroupName());
                                   groupId = deviceEntity.getGroupId();
                                   // A server version number wins and locks the field; otherwise
                                   // the hand-entered version is shown and stays editable, e.g.
                                   // verNo "" with handleVerNo "2.0" shows "2.0" unlocked.
                                   if (StringUtils.isEmpty(deviceEntity.getVerNo())) {
                                       versionEdit.setText(deviceEntity.getHandleVerNo());
                                       versionLocked = false;
                                   } else {
                                       versionEdit.setText(deviceEntity.getVerNo());
                                       versionLocked = true;
                                   }
                                   autoMachineNo = deviceEntity.getAutoMachineNo();
                                   detailLoaded = true;
                                   deviceNameEdit.setText(deviceEntity.getDeviceName());
                                   collectIdEdit.setText(deviceEntity.getStaveStationNo());
                                   machineTypeText.setText(deviceEntity.getMacTypeName());
                                   mainStationCode = deviceEntity.getMainStationNo();
                                   // The raw code is kept even when it is not "0", "1" or "2"; in
                                   // that case the label keeps its previous text.
                                   connectWay = deviceEntity.getConnectWay();
                                   if ("0".equals(deviceEntity.getConnectWay())) {
                                       connectWayText.setText(getString(R.string.net_label));
                                   } else if ("1".equals(deviceEntity.getConnectWay())) {
                                       connectWayText.setText(getString(R.string.serial_port_label));
                                   } else if ("2".equals(deviceEntity.getConnectWay())) {
                                       connectWayText.setText(getString(R.string.io_label));
                                   }
                                   // Only isFourG "1" counts as 4G; any other value, including
                                   // null, selects not-4G and shows the main station name.
                                   virtualStation = "1".equals(deviceEntity.getIsFourG());
                                   if (virtualStation) {
                                       boxTypeGroup.check(R.id.rb_4g);
                                       boxTypeText.setText(getString(R.string.four_g_text));
                                       mainStationText.setText(getString(R.string.virtuality_station_text));
                                   } else {
                                       boxTypeGroup.check(R.id.rb_not_4g);
                                       boxTypeText.setText(getString(R.string.not_four_g_text));
                                       mainStationText.setText(deviceEntity.getMainStationName());
                                   }
                                   // A server-assigned machine number is shown in preference to
                                   // the hand-entered one.
                                   if (TextUtils.isEmpty(autoMachineNo)) {
                                       produceNumberEdit.setText(deviceEntity.getHandDeviceNo());
                                   } else {
                                       produceNumberEdit.setText(deviceEntity.getAutoMachineNo());
                                   }
                                   if (TextUtils.isEmpty(deviceEntity.getVerNo())) {
                                       versionEdit.setText(deviceEntity.getHandleVerNo());
                                   } else {
                                       versionEdit.setText(deviceEntity.getVerNo());
                                   }
                                   factoryText.setText(deviceEntity.getControllerFactoryName());
                                   typeText.setText(deviceEntity.getControllerTypeName());
                                   installDateText.setText(deviceEntity.getInstallDate());
                                   sortOrderEdit.setText(deviceEntity.getSortCode());
                                   noteEdit.setText(deviceEntity.getRemarks());

                                   // The numeric device type is used directly as a position in
                                   // deviceTypes, e.g. "2" selects deviceTypes.get(2); nosave is
                                   // true so loaded fields are not cleared.
                                   try {
                                       if (deviceEntity.getDeviceType() != null) {
                                           if (!StringUtils.isEmpty(deviceEntity.getDeviceType())) {
                                               setDeviceTypeAt(Integer.parseInt(deviceEntity.getDeviceType()), true);
                                               // setDeviceTypeAt runs before addressType is read
                                               // from eqMachineTypeDTO below, so the required
                                               // views are bound again once it is read.
                                               if (DeviceTypeUtils.isJxsDeviceType(new DeviceTypeEntity(null, deviceEntity.getDeviceType()))) {
                                                   JxsMachineTypeEntity eqMachineTypeDTO = deviceEntity.getEqMachineTypeDTO();
                                                   if (null != eqMachineTypeDTO) {
                                                       machineId = eqMachineTypeDTO.getId();
                                                       addressType = eqMachineTypeDTO.getAddresstype();
                                                       bindJxsRequiredViews();
                                                       machineTypeText.setText(eqMachineTypeDTO.getName());
                                                       machineIdText.setText(deviceEntity.getDevId());
                                                       // Address type "0" fills and shows IP and port; for
                                                       // other types only the machine id row is shown.
                                                       if ("0".equals(eqMachineTypeDTO.getAddresstype())) {
                                                           ipAddressEdit.setText(deviceEntity.getIp());
                                                           portEdit.setText(deviceEntity.getPort());
                                                           ipGroupToggle.setVisible(true);
                                                           machineIdGroupToggle.setVisible(true);
                                                       } else {
                                                           ipGroupToggle.setVisible(false);
                                                           machineIdGroupToggle.setVisible(true);
                                                       }
                                                   }
                                               }
                                           }
                                       }
                                   } catch (Exception e) {
                                       e.printStackTrace();
                                       setDeviceTypeAt(0, false);
                                   }
                               }
                           }.setLoadingView(getString(R.string.loading_text))
                );
    }

    /**
     * Fetches the controllers for the current deviceType and rebuilds controllerTypes so that it
     * matches controllers position by position.
     */
    private void loadControllers() {
        ApiClient.getApi().getControllers(deviceType)
                .compose(me.zhouzhuo810.magpiex.utils.RxHelper.io_main())
                .subscribe(new ApiObserver<List<GetControllerEntity>>(this, getString(R.string.get_device_group_data_failed)) {
                    @Override
                    public void dispose(int count, List<GetControllerEntity> controllerEntities) {
                        if (count < 1) {
                            return;
                        }

                        controllers = controllerEntities;

                        if (controllers != null) {

                            // The list is reused and cleared rather than replaced, then refilled
                            // in the same order as controllers.
                            if (controllerTypes == null) {
                                controllerTypes = new ArrayList<>();
                            }
                            controllerTypes.clear();

                            for (GetControllerEntity controller : controllers) {
                                controllerTypes.add(controller.getTypes());
                            }
                        }
                    }
                });
    }

    /**
     * Loads the device type list and selects index 0 with clearing enabled; since deviceType
     * starts as "0", the fields are cleared only if that entry has a different code.
     */
    private void initDeviceTypes() {
        deviceTypes = DeviceTypeUtils.getDeviceTypes();
        setDeviceTypeAt(0, false);
    }

    /**
     * One handler for the rows registered with this activity; the device type row has its own
     * lambda.
     */
    @Override
    public void onClick(View v) {
        int i = v.getId();
        // The factory row and the type row both open the same two-level picker, which sets both
        // texts at once.
        if (i == R.id.ll_type || i == R.id.ll_changjia) {
            showControllerPicker();
        } else if (i == R.id.ll_main_station) {
            // Station choice is only possible for a non-4G box; the result comes back with request
            // code 1.
            if (!virtualStation) {
                Intent intent = new Intent(context, StationManageActivity.class);
                intent.putExtra("choose", true);
                startActWithIntentForResult(intent, 1);
            }
        } else if (i == R.id.ll_machine_type) {
            KeyboardUtils.hideKeyboard(deviceNameEdit);
            // JXS types choose a machine and return with code 4; other types choose a machine type
            // and return with code 3.
            if (DeviceTypeUtils.isJxsDeviceType(new DeviceTypeEntity(null, deviceType))) {
                Intent intent = new Intent(context, JxsMachineTypeChooseActivity.class);
                intent.putExtra("deviceType", deviceType);
                startActWithIntentForResult(intent, 4);
            } else {
                Intent intent = new Intent(context, MachineChooseActivity.class);
                intent.putExtra("deviceType", deviceType);
                // The previous machine type id is passed back only when the last result was
                // flagged as another machine.
                if ("1".equals(otherMachineFlag)) {
                    intent.putExtra("myOtherMachineName", machineTypeId);
                }
                startActWithIntentForResult(intent, 3);
            }
        } else if (i == R.id.iv_scan) {
            // Outside edit mode the icon shows a QR code built from the collect id; in edit mode
            // it scans a code into the collect id field.
            if (!editMode) {
                String collectId = collectIdEdit.getText().toString();
                QRCodeDialog.show(this, buildDeviceInfo(collectId), collectId);
            } else {
                ScanHelper.startScan(MonitorDeviceDetailsActivity.this, result -> handleScanResult(result));
            }
        } else if (i == R.id.ll_param_revise) {
            // The parameter screen takes the trimmed collect id as its station code and is only
            // reachable in edit mode.
            if (editMode) {
                String stationCode = collectIdEdit.getText().toString().trim();
                Intent intent = new Intent(MonitorDeviceDetailsActivity.this, LoraBluetoothActivity.class);
                intent.putExtra("station_code", stationCode);
                startActWithIntent(intent);
            } else {
                XToastUtil.showNormalToast(getString(R.string.please_change_in_edit_mode));
            }
        } else if (i == R.id.tv_save) {
            submitDevice();
        } else if (i == R.id.ll_connect_way) {
            // The dialog lists the names from connectWays, so the index it returns points into
            // that same list.
            DialogUtils.showListDialogAuto(context, getConnectWayNames(connectWays), (int index, String item) -> onConnectWaySelected(index, item));
        } else if (i == R.id.ll_device_gourp) {
            // Groups are fetched once, and the dialog opens from the fetch callback; later taps
            // reuse the stored list.
            if (deviceGroups == null || deviceGroups.size() == 0) {
                loadDeviceGroups();
            } else {
                showDeviceGroupDialog();
            }
        }
    }

    private void handleScanResult(ScanResult result) {
        handleScanCode(result.getContent());
    }

    /**
     * The index is used instead of the passed name so that both the label and the code come from
     * the same list entry.
     */
    private void onConnectWaySelected(int index, String name) {
        connectWayText.setText(connectWays.get(index).getName());
        connectWay = connectWays.get(index).getConnectWay();
    }

    /**
     * Checks the fields in a fixed order, shows one toast for the first failure, and sends only
     * the fields that belong to the current device type.
     */
    private void submitDevice() {
        String deviceName = deviceNameEdit.getText().toString().trim();
        String collectId = collectIdEdit.getText().toString().trim();
        String machineTypeName = machineTypeText.getText().toString().trim();
        String factoryName = factoryText.getText().toString().trim();
        String typeName = typeText.getText().toString().trim();
        String ipAddress = ipAddressEdit.getText().toString().trim();
        String port = portEdit.getText().toString().trim();
        // Name, collect id and device type are required for every device type before the
        // type-specific checks run.
        if (TextUtils.isEmpty(deviceName)) {
            XToastUtil.showNormalToast(getString(R.string.device_name_hint_text));
            return;
        } else if (TextUtils.isEmpty(collectId)) {
            XToastUtil.showNormalToast(getString(R.string.collect_card_id_hint_text));
            return;
        } else if (TextUtils.isEmpty(deviceTypeText.getText().toString().trim())) {
            XToastUtil.showNormalToast(getString(R.string.please_choose_device_type));
            return;
        }

        if (DeviceTypeUtils.isJxsDeviceType(new DeviceTypeEntity(null, deviceType))) {
            if (TextUtils.isEmpty(machineId)) {
                XToastUtil.showNormalToast(getString(R.string.please_choose_machine_type));
                return;
            } else {
                // IP and port are checked only for address type "0", matching the rows that
                // ipGroupToggle shows.
                if ("0".equals(addressType)) {
                    if (TextUtils.isEmpty(ipAddress)) {
                        XToastUtil.showNormalToast(getString(R.string.please_input_ip_address));
                        return;
                    } else if (TextUtils.isEmpty(port)) {
                        XToastUtil.showNormalToast(getString(R.string.please_input_port));
                        return;
                    }
                }
            }

        } else {
            if (TextUtils.isEmpty(machineTypeName)) {
                XToastUtil.showNormalToast(getString(R.string.please_choose_machine_type));
                return;
            } else if (TextUtils.isEmpty(factoryName) || TextUtils.isEmpty(typeName)) {
                XToastUtil.showNormalToast(getString(R.string.choose_control_and_type));
                return;
            } else if (boxTypeGroup.getCheckedRadioButtonId() == R.id.rb_not_4g) {
                if (TextUtils.isEmpty(mainStationCode)) {
                    XToastUtil.showNormalToast(getString(R.string.please_choose_main_station));
                    return;
                }
            }
        }

        // Stays null if neither radio button is checked; otherwise not-4G sends "0" and 4G sends
        // "1".
        String fourG = null;
        if (boxTypeGroup.getCheckedRadioButtonId() == R.id.rb_not_4g) {
            fourG = "0";
        } else if (boxTypeGroup.getCheckedRadioButtonId() == R.id.rb_4g) {
            fourG = "1";
        }

        String produceNumber = produceNumberEdit.getText().toString().trim();
        String version = versionEdit.getText().toString().trim();
        String sortCode = sortOrderEdit.getText().toString().trim();
        String remarks = noteEdit.getText().toString().trim();

        // JXS saves send null for machine type name, factory, type, connect way and main station;
        // the other branch sends null for machine id, IP and port.
        if (DeviceTypeUtils.isJxsDeviceType(new DeviceTypeEntity(null, deviceType))) {
            saveWithProgress(deviceName, collectId, null, null, null, sortCode, remarks, produceNumber, null,
                    fourG, version, userId, deviceId, groupId, null, deviceType,
                    machineId, ipAddress, port);

        } else {
            saveWithProgress(deviceName, collectId, machineTypeName, factoryName, typeName, sortCode, remarks, produceNumber, connectWay,
                    fourG, version, userId, deviceId, groupId, mainStationCode, deviceType,
                    null, null, null);
        }
    }

    /**
     * Selects deviceTypes[index], reloads controllers for it and switches the layout; with nosave
     * false and a different type code it first clears the machine type, factory, type and
     * controller lists.
     */
    private void setDeviceTypeAt(int index, boolean nosave) {
        DeviceTypeEntity deviceTypeEntity = deviceTypes.get(index);
        // nosave is true only when showing loaded data, so the values just read from the server
        // are not wiped.
        if (!nosave
                && !deviceType.equals(deviceTypeEntity.getDeviceType())) {
            machineTypeText.setText("");
            factoryText.setText("");
            typeText.setText("");
            machineTypeId = null;
            // The lists are cleared in place, so an open picker has nothing stale to show before
            // loadControllers refills them.
            if (controllers != null) {
                controllers.clear();
            }
            if (controllerTypes != null) {
                controllerTypes.clear();
            }
        }

        // deviceType must be updated before loadControllers, which sends it as the request
        // parameter.
        deviceType = deviceTypeEntity.getDeviceType();
        loadControllers();

        deviceTypeText.setText(deviceTypeEntity.getName());
        if (DeviceTypeUtils.isJxsDeviceType(deviceTypeEntity)) {
            mainGroupToggle.setVisible(false);

            // JXS devices are always saved as 4G, so not-4G is checked off and disabled.
            boxTypeGroup.check(R.id.rb_4g);
            radioNotFourG.setEnabled(false);

            bindJxsRequiredViews();
        } else {
            mainGroupToggle.setVisible(true);

            radioNotFourG.setEnabled(true);

            // For controller devices the required fields are name, collect id, device type,
            // factory and type, and the save button is bound to them.
            ViewStyler.getInstance().bindRequiredViews(new TextView[]{findViewById(R.id.et_device_name), findViewById(R.id.et_caiji_id),
                    findViewById(R.id.tv_device_type), findViewById(R.id.tv_changjia), findViewById(R.id.tv_type)});
            ViewStyler.getInstance().bindSubmitView(findViewById(R.id.tv_save));
        }
    }

    /**
     * Chooses the required fields for a JXS device from addressType, adding IP and port only for
     * "0", and binds the save button to them; it is called again whenever addressType changes.
     */
    private void bindJxsRequiredViews() {
        if ("0".equals(addressType)) {
            ViewStyler.getInstance().bindRequiredViews(new TextView[]{findViewById(R.id.et_device_name), findViewById(R.id.et_caiji_id),
                    findViewById(R.id.tv_device_type), findViewById(R.id.tv_machine_type),
                    findViewById(R.id.et_ip_address), findViewById(R.id.et_port)});
        } else {
            ViewStyler.getInstance().bindRequiredViews(new TextView[]{findViewById(R.id.et_device_name), findViewById(R.id.et_caiji_id),
                    findViewById(R.id.tv_device_type), findViewById(R.id.tv_machine_type)});
        }
        ViewStyler.getInstance().bindSubmitView(findViewById(R.id.tv_save));
    }

    /**
     * Builds the names in connectWays order so the dialog index maps back to the same entry.
     */
    private List<String> getConnectWayNames(List<CNC_ConnectWayEntity> connectWayEntityList) {
        List<String> strings = new ArrayList<>();
        for (int i = 0; i < connectWayEntityList.size(); i++) {
            strings.add(connectWayEntityList.get(i).getName());
        }

        return strings;
    }

    /**
     * Deletion runs only from the right-hand dialog button; the left button just closes the
     * dialog.
     */
    private void showDeleteConfirm() {
        DialogUtils.showMsgDialog(this, getString(R.string.confirm_delete_device_hint), new OnTwoBtnClickListener() {
            @Override
            public void onRightClick() {
                deleteDevice();
            }

            @Override
            public void onLeftClick() {

            }
        });
    }

    /**
     * The delete request identifies the device by the text currently in the collect id field, not
     * by deviceId.
     */
    private void deleteDevice() {
        ApiClient.getApi().deleteDevice(userId, collectIdEdit.getText().toString())
                .compose(me.zhouzhuo810.magpiex.utils.RxHelper.io_main())
                .subscribe(new ApiObserver<Object>(this, getString(R.string.delete_failed)) {
                    @Override
                    public void dispose(int count, Object o) {
                        super.dispose(count, o);
                        if (count < 1) {
                            return;
                        }
                        XToastUtil.showNormalToast(getString(R.string.delete_ok));
                        // After deletion the cached detail under this device's key is removed, and
                        // the result carries modify_tag 1, while a save uses 0.
                        DataCacheUtils.remove(cacheKey);
                        setResult(RESULT_OK, new Intent().putExtra("modify_tag", 1));
                        closeAct();
                    }
                }.setLoadingView(getString(R.string.delete_now)));
    }

    /**
     * Builds a four-line text for the QR dialog: three fixed lines followed by the given serial
     * number.
     */
    private String buildDeviceInfo(String sn) {
        String build = "版本: 1.01" + "\n" +
                "HARDWARE: " + "LORA_V1.01" + "\n" +
                "SOFTWARE: " + "V1.01_S" + "\n" +
                "SN: " + sn;

        return build;
    }

    /**
     * Accepts only codes that ScanResultParser reports as monitor devices, puts their box serial
     * into the collect id field and sets the box type from the code.
     */
    private void handleScanCode(String str) {
        String result = ScanResultParser.isMonitorDevice(str) ? ScanResultParser.getBoxSn(str) : null;
        if (!TextUtils.isEmpty(result)) {
            collectIdEdit.setText(result);

            // The assignment stores the 4G result in virtualStation and also decides the branch,
            // so the station row follows the scanned box.
            if (virtualStation = ScanResultParser.is4g(str)) {
                boxTypeGroup.check(R.id.rb_4g);
                mainStationArrow.setVisibility(View.GONE);
                mainStationCode = null;
                mainStationLayout.setEnabled(false);
                mainStationText.setText(getString(R.string.virtuality_station_text));
            } else {
                boxTypeGroup.check(R.id.rb_not_4g);
                mainStationText.setText("");
                mainStationLayout.setEnabled(true);
                mainStationArrow.setVisibility(View.VISIBLE);
            }

        } else if (ScanResultParser.isMainStation(str)) {
            XToastUtil.showNormalToast(getString(R.string.scan_main_station_not_cbox_hint));
        } else {
            XToastUtil.showNormalToast(getString(R.string.please_scan_second_station_hint));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results change nothing; for RESULT_OK, data is read without a null check.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    mainStationCode = data.getStringExtra("stationCode");
                    mainStationText.setText(data.getStringExtra("stationName"));
                    break;

                case 3:
                    String machineTypeName = data.getStringExtra("machineTypeName");
                    machineTypeId = data.getStringExtra("machineTypeId");
                    // IsHaiTan false gives "1", which makes the next machine type request pass
                    // machineTypeId back.
                    otherMachineFlag = data.getBooleanExtra("IsHaiTan", false) ? "0" : "1";
                    machineTypeText.setText(machineTypeName);
                    break;

                // A JXS machine result brings a new addressType, so the IP rows and the required
                // field set are both rebuilt from it.
                case 4:
                    addressType = data.getStringExtra("address_type");
                    machineId = data.getStringExtra("machine_id");
                    String eqMachineName = data.getStringExtra("machine_name");
                    if ("0".equals(addressType)) {
                        ipGroupToggle.setVisible(true);
                    } else {
                        ipGroupToggle.setVisible(false);
                    }
                    bindJxsRequiredViews();
                    machineTypeText.setText(eqMachineName);
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Entering edit mode hides the menu entry; it comes back only after a successful save.
     */
    private void onEditClick(View v) {
        menuPopup.dismiss();
        editMode = true;
        setEditMode(true);
        titleBar.getLlRight().setVisibility(View.GONE);
    }

    private void onDeleteClick(View v) {
        menuPopup.dismiss();
        showDeleteConfirm();
    }

    /**
     * Sets the factory text from options1 and the type text from option2 within that controller's
     * types; each index is checked against its list, so an empty or short list leaves the text
     * unchanged.
     */
    private void onControllerPicked(OptionsPickerView optionsPicker, View v, int options1, int option2, int options3) {
        if (controllers == null || controllers.size() == 0) {
            return;
        }

        if (options1 < 0 || options1 >= controllers.size()) {
            return;
        }

        GetControllerEntity controller = controllers.get(options1);
        controller.getFactoryId();
        factoryText.setText(controller.getFactoryName());
        if (controllerTypes == null || controllerTypes.size() == 0) {
            return;
        }

        // options1 is reused as the index into controllerTypes, which works because both lists are
        // built in the same order.
        if (options1 < controllerTypes.size()) {
            List<GetControllerEntity.TypesEntity> types = controllerTypes.get(options1);
            if (types == null || types.size() == 0) {
                return;
            }
            if (option2 < 0 || option2 >= types.size()) {
                return;
            }
            GetControllerEntity.TypesEntity entity = types.get(option2);
            entity.getTypeId();
            typeText.setText(entity.getTypeName());
        }
    }

    private void onControllerCancel(View v) {
        controllerPicker.dismiss();
    }

    /**
     * returnData passes the current wheel positions to the select listener, so onControllerPicked
     * runs before the picker closes.
     */
    private void onControllerOk(View v) {
        controllerPicker.returnData();
        controllerPicker.dismiss();
    }

    /**
     * Binds the custom picker layout: scales it, sets the title and connects the cancel and OK
     * buttons.
     */
    private void setupControllerPickerView(com.bigkoo.pickerview.view.BasePickerView objPopupView, View v) {
        DensityUtil.scaleView(v);
        ((TextView) v.findViewById(R.id.tv_title)).setText(getString(R.string.choose_controller));
        v.findViewById(R.id.tv_cancel).setOnClickListener(ve -> {
            onControllerCancel(ve);
        });
        v.findViewById(R.id.tv_ok).setOnClickListener(ve -> {
            onControllerOk(ve);
        });
    }

    private void onDeviceTypeCancel(View v) {
        shiftSortPicker.dismiss();
    }

    /**
     * As with the controller picker, returnData runs onDeviceTypePicked before the picker is
     * dismissed.
     */
    private void onDeviceTypeOk(View v) {
        shiftSortPicker.returnData();
        shiftSortPicker.dismiss();
    }

    private void setupDeviceTypePickerView(com.bigkoo.pickerview.view.BasePickerView objPopupView, View v) {
        DensityUtil.scaleView(v);
        ((TextView) v.findViewById(R.id.tv_title)).setText(getString(R.string.choose_device_type));
        v.findViewById(R.id.tv_cancel).setOnClickListener(ve -> {
            onDeviceTypeCancel(ve);
        });
        v.findViewById(R.id.tv_ok).setOnClickListener(ve -> {
            onDeviceTypeOk(ve);
        });
    }

    /**
     * Rejects an empty list or an index outside it; a valid choice goes through setDeviceTypeAt
     * with clearing enabled.
     */
    private void onDeviceTypePicked(OptionsPickerView optionsPicker, View v, int options1, int option2, int options3) {
        if (deviceTypes == null || deviceTypes.size() == 0) {
            return;
        }

        if (options1 < 0 || options1 >= deviceTypes.size()) {
            return;
        }

        setDeviceTypeAt(options1, false);
    }

    /**
     * Creates a new popup on every tap and stores it in menuPopup, so the handlers dismiss the one
     * that is shown.
     */
    private void showPopupMenu() {
        View viewContent = LayoutInflater.from(this).inflate(R.layout.pop_menu_manage_detail, null);
        DensityUtil.scaleView(viewContent);

        LinearLayout editLayout = viewContent.findViewById(R.id.ll_edit);
        LinearLayout deleteLayout = viewContent.findViewById(R.id.ll_delete);

        menuPopup = new PopupWindow(WRAP_CONTENT, WRAP_CONTENT);
        editLayout.setOnClickListener(v -> {
            onEditClick(v);
        });
        deleteLayout.setOnClickListener(v -> {
            onDeleteClick(v);
        });

        menuPopup.setContentView(viewContent);
        menuPopup.setFocusable(true);
        // A background drawable together with focusable lets touches outside the popup close it.
        menuPopup.setBackgroundDrawable(new ColorDrawable());
        menuPopup.showAsDropDown(titleBar.getIvRight());
    }

    /**
     * Enables or disables every input and shows or hides the arrows, required marks, hints and
     * save button in one pass; a disabled field keeps its value.
     */
    private void setEditMode(boolean editable) {
        // The produce number is editable only in edit mode and only when no server-assigned number
        // exists.
        produceNumberEdit.setEnabled(editable && TextUtils.isEmpty(autoMachineNo));
        if (versionLocked) {
            versionEdit.setEnabled(false);
        } else {
            versionEdit.setEnabled(editable);
        }
        // The station row stays locked in edit mode for a 4G box, because its station is virtual.
        mainStationLayout.setEnabled(editable && !virtualStation);
        mainStationArrow.setVisibility(editable && !virtualStation ? View.VISIBLE : View.GONE);
        deviceNameEdit.setEnabled(editable);
        ipAddressEdit.setEnabled(editable);
        portEdit.setEnabled(editable);
        // These rows are switched by clickability rather than enabled state, which is why
        // initEvent must call this after setting their listeners.
        machineTypeLayout.setClickable(editable);
        deviceGroupLayout.setEnabled(editable);
        factoryLayout.setClickable(editable);
        typeLayout.setClickable(editable);
        sortOrderEdit.setEnabled(editable);
        noteEdit.setEnabled(editable);
        collectIdEdit.setEnabled(editable);
        connectWayLayout.setEnabled(editable);
        // In view mode the box type is shown as text; in edit mode the radio group replaces it.
        boxTypeText.setVisibility(editable ? View.GONE : View.VISIBLE);
        boxTypeGroup.setVisibility(editable ? View.VISIBLE : View.GONE);
        deviceTypeLayout.setEnabled(editable);

        if (editable) {
            String text = getString(R.string.please_input);
            deviceNameEdit.setHint(text);
            collectIdEdit.setHint(getString(R.string.please_input));
            // An empty hint is used when the number is server-assigned and not editable.
            produceNumberEdit.setHint(TextUtils.isEmpty(autoMachineNo) ? text : "");

            if (versionLocked) {
                versionEdit.setHint("");
            } else {
                versionEdit.setHint(text);
            }

            sortOrderEdit.setHint(text);
            noteEdit.setHint(text);
            deviceGroupText.setHint(getString(R.string.please_chose));

            scanIcon.setVisibility(View.VISIBLE);
            machineTypeArrow.setVisibility(View.VISIBLE);
            factoryArrow.setVisibility(View.VISIBLE);
            deviceTypeArrow.setVisibility(View.VISIBLE);
            typeArrow.setVisibility(View.VISIBLE);
            deviceNameSymbol.setVisibility(View.VISIBLE);
            collectIdSymbol.setVisibility(View.VISIBLE);
            deviceTypeSymbol.setVisibility(View.VISIBLE);
            factorySymbol.setVisibility(View.VISIBLE);
            mainStationSymbol.setVisibility(View.VISIBLE);
            portSymbol.setVisibility(View.VISIBLE);
            ipAddressSymbol.setVisibility(View.VISIBLE);
            machineTypeSymbol.setVisibility(View.VISIBLE);
            typeSymbol.setVisibility(View.VISIBLE);
            saveText.setVisibility(View.VISIBLE);
            connectWayArrow.setVisibility(View.VISIBLE);
            boxArrow.setVisibility(View.VISIBLE);
            deviceGroupArrow.setVisibility(View.VISIBLE);

            // Focus moves to the end of the device name and the keyboard opens, so editing starts
            // on the first field.
            deviceNameEdit.requestFocus();
            deviceNameEdit.setSelection(deviceNameEdit.getText().toString().length());

            InputMethodUtils.showSoftInput(this, deviceNameEdit);
        } else {
            deviceNameEdit.setHint("");
            collectIdEdit.setHint("");
            produceNumberEdit.setHint("");
            versionEdit.setHint("");
            sortOrderEdit.setHint("");
            noteEdit.setHint("");
            deviceGroupText.setHint("");

            scanIcon.setVisibility(View.GONE);
            machineTypeArrow.setVisibility(View.GONE);
            factoryArrow.setVisibility(View.GONE);
            deviceTypeArrow.setVisibility(View.GONE);
            typeArrow.setVisibility(View.GONE);
            deviceNameSymbol.setVisibility(View.GONE);
            collectIdSymbol.setVisibility(View.GONE);
            deviceTypeSymbol.setVisibility(View.GONE);
            factorySymbol.setVisibility(View.GONE);
            mainStationSymbol.setVisibility(View.GONE);
            portSymbol.setVisibility(View.GONE);
            ipAddressSymbol.setVisibility(View.GONE);
            machineTypeSymbol.setVisibility(View.GONE);
            typeSymbol.setVisibility(View.GONE);
            saveText.setVisibility(View.GONE);
            connectWayArrow.setVisibility(View.GONE);
            boxArrow.setVisibility(View.GONE);
            deviceGroupArrow.setVisibility(View.GONE);
        }
    }

    /**
     * Fetches the device groups and opens the dialog; if a list was already stored by an earlier
     * response, this one is ignored, so two quick taps open one dialog.
     */
    private void loadDeviceGroups() {
        ApiClient.getApi().getDeviceGroups()
                .compose(me.zhouzhuo810.magpiex.utils.RxHelper.io_main())
                .subscribe(new ApiObserver<List<DeviceGroupEntity>>(this, getString(R.string.response_error)) {
                    @Override
                    public void dispose(int count, List<DeviceGroupEntity> items) {
                        if (count < 1) {
                            return;
                        }

                        if (deviceGroups != null && deviceGroups.size() != 0) {
                            return;
                        }

                        deviceGroups = items;
                        showDeviceGroupDialog();
                    }
                });
    }

    /**
     * Builds the controller picker once and passes the current lists on every call, so controllers
     * reloaded after a type change appear the next time it opens.
     */
    private void showControllerPicker() {
        if (controllerPicker == null) {
            controllerPicker = new OptionsPickerView.OptionsPickerBuilder(context,
                    (picker, v, options1, option2, options3) -> onControllerPicked(picker, v, options1, option2, options3)
            )
                    .setLayoutRes(R.layout.pickerview_options_chose_controller, (objPopupView, v) -> {
                        setupControllerPickerView(objPopupView, v);
                    })
                    .setTextColorCenter(ResourceUtil.getColor(R.color.colorBlack80))
                    .setTextColorOut(0xFFDFDFDF)
                    .setContentTextSize(42)
                    .setTitleSize(40)
                    .setCyclic(false, false, false)
                    .setLineSpacingMultiplier(3)
                    .setItemVisibleCount(9)
                    .build();
        }
        // Two-level data: the first wheel lists controllers and the second lists the types of the
        // selected controller.
        controllerPicker.setPicker(controllers, controllerTypes);
        controllerPicker.show();
    }

    /**
     * Builds the device type picker once; each call passes the current deviceTypes list and shows
     * it.
     */
    private void showDeviceTypePicker() {
        if (shiftSortPicker == null) {
            shiftSortPicker = new OptionsPickerView.OptionsPickerBuilder(context,
                    (picker, v, options1, option2, options3) -> onDeviceTypePicked(picker, v, options1, option2, options3))
                    .setLayoutRes(R.layout.pickerview_options_chose_shift_sort, (objPopupView, v) -> {
                        setupDeviceTypePickerView(objPopupView, v);
                    })
                    .setTextColorCenter(ResourceUtil.getColor(R.color.colorBlack80))
                    .setTextColorOut(0xFFDFDFDF)
                    .setContentTextSize(42)
                    .setTitleSize(40)
                    .setCyclic(false, false, false)
                    .setLineSpacingMultiplier(3)
                    .setItemVisibleCount(9)
                    .build();
        }
        shiftSortPicker.setPicker(deviceTypes);
        shiftSortPicker.show();
    }

    /**
     * An empty group list shows a toast instead of an empty dialog.
     */
    private void showDeviceGroupDialog() {
        if (deviceGroups.size() <= 0) {
            XToastUtil.showNormalToast(getString(R.string.no_choose_group));
            return;
        }

        DialogUtils.showListDialogAuto(this, deviceGroups, new ListDialogClickListener<DeviceGroupEntity>() {
            @Override
            public void onClick(int position, DeviceGroupEntity data) {
                deviceGroupText.setText(data.getGroupName());
                // The chosen group id is stored as text because the save request takes String
                // parameters.
                groupId = String.valueOf(data.getGroupId());
            }
        });
    }

    /**
     * Sends the save and, on success, returns modify_tag 0, restores view mode and closes; the
     * parameters are positional and ordered differently from saveWithProgress, so any new field
     * must be added in the same place in both.
     */
    private void sendSaveRequest(String collectId, String machineTypeName, String mainStationCode, String deviceName,
                                 String factoryName, String typeName, String sortCode, String remarks,
                                 String produceNumber, String connectWay, String fourG, String version,
                                 String userId, String deviceId, String groupId, String deviceType,
                                 String machineId, String ip, String port) {
        ApiClient.getApi().saveDevice(userId, deviceId, deviceName, collectId, deviceType, machineTypeName, factoryName,
                typeName, mainStationCode, fourG, connectWay, produceNumber, version, sortCode, groupId, remarks,
                machineId, ip, port)
                .compose(me.zhouzhuo810.magpiex.utils.RxHelper.io_main())
                .subscribe(new ApiObserver<Object>(this, getString(R.string.save_failed)) {
                    @Override
                    public void dispose(int count, Object o) {
                        super.dispose(count, o);
                        // The progress display is ended before count is checked, so it also ends
                        // when no data is returned.
                        cancelDelayShowPd();
                        if (count < 1) {
                            return;
                        }
                        setResult(RESULT_OK, new Intent().putExtra("modify_tag", 0));

                        // The box type text is refreshed from the checked radio button, so the
                        // view-mode label matches what was saved.
                        if (boxTypeGroup.getCheckedRadioButtonId() == R.id.rb_not_4g) {
                            boxTypeText.setText(getString(R.string.not_four_g_text));
                        } else if (boxTypeGroup.getCheckedRadioButtonId() == R.id.rb_4g) {
                            boxTypeText.setText(getString(R.string.four_g_text));
                        }

                        titleBar.getLlRight().setVisibility(View.VISIBLE);
                        editMode = false;
                        setEditMode(false);
                        XToastUtil.showNormalToast(getString(R.string.save_ok_text));
                        // The screen closes right after restoring view mode, so the reset above
                        // takes effect only until the activity finishes.
                        closeAct();
                    }
                });
    }

    /**
     * Shows the saving progress first, then passes every argument on to sendSaveRequest,
     * reordering them to that method's parameter list.
     */
    private void saveWithProgress(String deviceName, String collectId, String machineTypeName, String factoryName,
                                  String typeName, String sortCode, String remarks, String produceNumber,
                                  String connectWay, String fourG, String version, String userId, String deviceId,
                                  String groupId, String mainStationCode, String deviceType, String machineId,
                                  String ip, String port) {
        delayShowPd(getString(R.string.saving));
        sendSaveRequest(collectId, machineTypeName, mainStationCode, deviceName, factoryName, typeName, sortCode,
                remarks, produceNumber, connectWay, fourG, version, userId, deviceId, groupId, deviceType,
                machineId, ip, port);
    }
}
