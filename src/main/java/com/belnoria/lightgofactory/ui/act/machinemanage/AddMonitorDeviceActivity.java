/*
 * Collects the fields for a new monitored device, checks them according to the chosen device type
 * and submits them through the add-device API, closing with RESULT_OK on success. initData relies
 * on the views found in initView: it fills the collector ID and box kind from the launching
 * intent, then selects the first device type, which loads controllers and binds the required-field
 * styling. Picker activities report back through onActivityResult under request codes 1, 3 and 4,
 * and dialogs report through the on...Chosen callbacks. Both write into shared fields such as
 * stationCode, machineId, addressType and groupId, which onSave reads later. A Jxs device type
 * hides the controller and station rows and may require IP and port; any other type requires
 * machine type, controller, model and, for a non-4G box, a main station.
 */
package com.belnoria.lightgofactory.ui.act.machinemanage;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import util.KeyboardUtils;
import com.belnoria.base.widget.toast.XToastUtil;

import com.belnoria.base.widget.dialog.DialogUtils;
import com.belnoria.base.widget.toast.XToastUtil;
import com.belnoria.lightgofactory.R;
import com.belnoria.lightgofactory.common.utils.DeviceTypeUtils;
import com.belnoria.lightgofactory.common.utils.ResourceUtil;
import com.belnoria.lightgofactory.common.utils.scan.ScanHelper;
import com.belnoria.lightgofactory.common.utils.scan.ScanResultParser;
import com.belnoria.lightgofactory.data.api.entity.DeviceGroupEntity;
import com.belnoria.lightgofactory.data.api.entity.DeviceTypeEntity;
import com.belnoria.lightgofactory.data.api.entity.GetControllerEntity;
import com.belnoria.lightgofactory.ui.act.GBaseActivity;
import com.belnoria.lightgofactory.ui.act.device.JxsMachineTypeChooseActivity;
import com.belnoria.lightgofactory.ui.act.device.MachineChooseActivity;
import com.belnoria.lightgofactory.ui.act.stationmanage.StationManageActivity;
import com.belnoria.lightgofactory.ui.widget.ExtendEditText;

import form.ViewStyler;
import viewstate.ViewToggler;

import api.ApiClient;
import api.ApiRequest;

import observer.ApiObserver;

import java.util.ArrayList;
import java.util.List;

import me.zhouzhuo810.magpiex.ui.widget.TitleBar;
import me.zhouzhuo810.magpiex.utils.RxHelper;

import scan.ScanResult;

public class AddMonitorDeviceActivity extends GBaseActivity implements View.OnClickListener {

    private TitleBar titleBar;
    private ExtendEditText deviceNameEdit;
    private ExtendEditText caijiIdEdit;
    private TextView factoryText;
    private TextView typeText;
    private RadioGroup boxTypeGroup;
    private RadioButton notFourGRadio;
    private RadioButton fourGRadio;
    private ImageView mainStationArrow;
    private LinearLayout mainStationLayout;
    private TextView mainStationText;
    private RadioGroup connectWayGroup;
    private ExtendEditText produceNumberEdit;
    private TextView machineTypeText;
    private ExtendEditText displayOrderEdit;
    private ExtendEditText noteEdit;
    private TextView saveText;

    /**
     * Main station code returned by StationManageActivity under request 1. Every change of box
     * kind resets it to null, and onSave requires it only for non-Jxs types with the non-4G radio
     * checked.
     */
    private String stationCode;
    private String groupId;
    /**
     * controllers and controllerTypes are parallel lists, so controllerTypes.get(i) holds
     * controllers.get(i).getTypes(). loadControllers fills both, and showControllerDialog passes
     * them together to the linkage dialog.
     */
    private List<GetControllerEntity> controllers;
    private List<List<GetControllerEntity.TypesEntity>> controllerTypes;
    /**
     * Holds "0" only until initData selects entry 0 of deviceTypes. onDeviceTypeSelected compares
     * against it to detect a change, and it is sent with both the controller query and the save
     * request.
     */
    private String deviceType = "0";
    private boolean virtualStation = false;
    private LinearLayout chooseDeviceTypeLayout;
    private List<DeviceTypeEntity> deviceTypes;

    /**
     * mainViewToggler groups the controller, model, main-station and connect-way rows with their
     * dividers and is hidden for Jxs types. ipPortViewToggler groups the IP and port rows and is
     * shown only when the chosen Jxs machine has addressType "0".
     */
    private final ViewToggler mainViewToggler = new ViewToggler();
    private final ViewToggler ipPortViewToggler = new ViewToggler();
    private TextView deviceTypeText;
    private EditText ipAddressEdit;
    private EditText portEdit;

    private String addressType;// 为0时需填IP和端口
    private String machineId;// 机型ID
    /**
     * Set to "1" or "0" by request 3. While it is "1", the next MachineChooseActivity launch
     * carries machineTypeId.
     */
    private String otherMachineFlag;// 是否是其他设备
    private String machineTypeId;//其他设备机型ID

    private TextView deviceGroupText;
    /**
     * Loaded on the first tap of the group row. Once it is non-empty it is kept, and later taps
     * open the dialog without a request.
     */
    private List<DeviceGroupEntity> groupList;


    @Override
    public int getLayoutId() {
        return R.layout.gf_activity_add_monitor_device;
    }

    @Override
    public void initData() {
        // A missing "is4g" extra defaults to false, which gives the non-4G layout with an editable
        // main station.
        String boxSn = getIntent().getStringExtra("boxSn");
        boolean is4g = getIntent().getBooleanExtra("is4g", false);
        setBoxSn(boxSn, is4g);
        // This selects entry 0 of the device-type list through deviceTypes.get(0), so
        // getDeviceTypes must return at least one entry.
        loadDeviceTypes();
    }

    @Override
    public void initEvent() {
        titleBar.getLlLeft().setOnClickListener(v -> closeAct());
        saveText.setOnClickListener(v -> onSave());
        // Switching the box kind by hand clears stationCode either way, so a station chosen under
        // the non-4G kind is not kept after switching to 4G and back.
        notFourGRadio.setOnClickListener(v -> {
            mainStationLayout.setEnabled(true);
            mainStationArrow.setVisibility(View.VISIBLE);
            mainStationText.setText("");
            stationCode = null;
            mainStationText.setTextColor(ResourceUtil.getColor(R.color.text_color_333));
        });
        fourGRadio.setOnClickListener(v -> {
            mainStationLayout.setEnabled(false);
            mainStationArrow.setVisibility(View.GONE);
            stationCode = null;
            mainStationText.setText(getString(R.string.virtuality_station_text));
            mainStationText.setTextColor(ResourceUtil.getColor(R.color.text_color_666));
        });

        // The station, controller, model, machine-type, scan and group rows are all routed through
        // onClick; the device-type row uses its own lambda below.
        findViewById(R.id.ll_main_station).setOnClickListener(this);
        findViewById(R.id.ll_changjia).setOnClickListener(this);
        findViewById(R.id.ll_type).setOnClickListener(this);
        findViewById(R.id.ll_machine_type).setOnClickListener(this);
        findViewById(R.id.iv_scan).setOnClickListener(this);
        chooseDeviceTypeLayout.setOnClickListener(v -> {
            KeyboardUtils.hideKeyboard(deviceNameEdit);
            DialogUtils.showRollListDialog(mContext, deviceTypes,
                    this::onDeviceTypeChosen);
        });
        findViewById(R.id.ll_device_gourp).setOnClickListener(this);
    }

    @Override
    @SuppressWarnings("ConstantConditions")
    public void initView(Bundle savedInstanceState) {
        titleBar = findViewById(R.id.title_bar);
        deviceNameEdit = findViewById(R.id.et_device_name);
        caijiIdEdit = findViewById(R.id.et_caiji_id);
        factoryText = findViewById(R.id.tv_changjia);
        typeText = findViewById(R.id.tv_type);
        boxTypeGroup = findViewById(R.id.rg_box_type);
        notFourGRadio = findViewById(R.id.rb_not_4g);
        fourGRadio = findViewById(R.id.rb_4g);
        mainStationArrow = findViewById(R.id.iv_main_station);
        mainStationLayout = findViewById(R.id.ll_main_station);
        mainStationText = findViewById(R.id.tv_main_station);
        connectWayGroup = findViewById(R.id.rg_connect_way);
        produceNumberEdit = findViewById(R.id.et_produce_number);
        machineTypeText = findViewById(R.id.tv_machine_type);
        displayOrderEdit = findViewById(R.id.et_xianshi_shunxu);
        noteEdit = findViewById(R.id.et_note);
        saveText = findViewById(R.id.tv_save);
        chooseDeviceTypeLayout = findViewById(R.id.ll_choose_device_type);
        deviceTypeText = findViewById(R.id.tv_device_type);
        deviceGroupText = findViewById(R.id.tv_device_gourp);
        ipAddressEdit = findViewById(R.id.et_ip_address);

        portEdit = findViewById(R.id.et_port);

        // The views are grouped so that one setVisible call shows or hides a whole set of rows
        // with their dividers; onDeviceTypeSelected and onActivityResult rely on these groupings.
        mainViewToggler.addViews(findViewById(R.id.ll_changjia), findViewById(R.id.ll_type),
                findViewById(R.id.ll_main_station), findViewById(R.id.ll_connect_way),
                findViewById(R.id.v_line_2), findViewById(R.id.v_line_3), findViewById(R.id.v_line_4));

        ipPortViewToggler.addViews(findViewById(R.id.ll_ip_address), findViewById(R.id.ll_port), findViewById(R.id.v_line_01), findViewById(R.id.v_line_02));

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are read, so a cancelled picker leaves every field as it was.
        // With RESULT_OK, data is read without a null check.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                // 主工位
                stationCode = data.getStringExtra("stationCode");
                String stationName = data.getStringExtra("stationName");
                mainStationText.setText(stationName);
            } else if (requestCode == 3) {
                //其他设备
                String otherMachineName = data.getStringExtra("machineTypeName");
                machineTypeId = data.getStringExtra("machineTypeId");
                // A true flag gives otherMachineFlag "0". False, or a missing extra, gives "1",
                // which makes the next machine picker receive machineTypeId.
                boolean isStandardDeviceType = data.getBooleanExtra("IsHaiTan", false);
                otherMachineFlag = isStandardDeviceType ? "0" : "1";
                machineTypeText.setText(otherMachineName);
            } else if (requestCode == 4) {
                //机械手机械类型
                addressType = data.getStringExtra("address_type");
                machineId = data.getStringExtra("machine_id");
                String machineName = data.getStringExtra("machine_name");
                if ("0".equals(addressType)) {
                    ipPortViewToggler.setVisible(true);
                } else {
                    ipPortViewToggler.setVisible(false);
                }
                // This must run after addressType is stored, because bindJxsRequiredViews picks
                // its required-field list from addressType.
                bindJxsRequiredViews();
                machineTypeText.setText(machineName);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Both rows open the same linkage dialog, which sets the controller and model labels in
        // one pick.
        if (viewId == R.id.ll_type || viewId == R.id.ll_changjia) {
            showControllerDialog();
        } else if (viewId == R.id.ll_main_station) {
            if (notFourGRadio.isChecked()) {
                Intent intent = new Intent(this, StationManageActivity.class);
                intent.putExtra("choose", true);
                startActWithIntentForResult(intent, 1);
            }
        } else if (viewId == R.id.ll_machine_type) {
            KeyboardUtils.hideKeyboard(deviceNameEdit);
            // Builds a DeviceTypeEntity from the current deviceType code with no name. onSave uses
            // the same check, so the picker chosen here matches the checks applied on save.
            if (DeviceTypeUtils.isJxsDeviceType(new DeviceTypeEntity(null,deviceType))) {
                //机械手机械类型
                Intent intent = new Intent(mContext, JxsMachineTypeChooseActivity.class);
                intent.putExtra("deviceType", deviceType);
                startActWithIntentForResult(intent, 4);
            } else {
                Intent intent = new Intent(mContext, MachineChooseActivity.class);
                intent.putExtra("deviceType", deviceType);
                // 其他设备时带上其机型id
                if ("1".equals(otherMachineFlag)) {
                    intent.putExtra("myOtherMachineName", machineTypeId);
                }
                startActWithIntentForResult(intent, 3);
            }
        } else if (viewId == R.id.iv_scan) {
            ScanHelper.startScan(this, this::onScanResult);
        } else if (viewId == R.id.ll_device_gourp) {
            // The first tap with no groups only starts loadGroups, whose callback opens the
            // dialog. Later taps open it directly from groupList.
            if (groupList == null || groupList.size() == 0) {
                loadGroups();
            } else {
                showGroupDialog();
            }
        }
    }

    /**
     * Only the position is used; onDeviceTypeSelected reads the entity again from deviceTypes at
     * that index.
     */
    private void onDeviceTypeChosen(int position, DeviceTypeEntity deviceTypeEntity) {
        onDeviceTypeSelected(position);
    }

    private void onScanResult(ScanResult scanResult) {
        handleScanResult(scanResult.getContent());
    }

    /**
     * Either level may arrive null, in which case that label keeps its previous text. onSave reads
     * the label texts, not any ids.
     */
    private void onControllerChosen(int position0, GetControllerEntity controller,
                                    int position1, GetControllerEntity.TypesEntity type, int position2, Object o) {
        if (controller != null) {
            controller.getFactoryId();
            factoryText.setText(controller.getFactoryName());
        }
        if (type != null) {
            type.getTypeId();
            typeText.setText(type.getTypeName());
        }
    }

    private void onGroupChosen(int i, DeviceGroupEntity deviceGroupEntity) {
        deviceGroupText.setText(deviceGroupEntity.getGroupName());
        // The group id is stored in its String form, for example an id of 12 becomes "12", and is
        // sent as-is with the save request.
        groupId = String.valueOf(deviceGroupEntity.getGroupId());
    }

    /**
     * A scan has three outcomes. Monitor-device content with a non-empty box SN refills the
     * collector ID and box kind. Main-station content gets its own hint. Anything else, including
     * monitor-device content with no box SN, falls through to the generic hint.
     */
    private void handleScanResult(String content) {
        if (ScanResultParser.isMonitorDevice(content)) {
            String statCode = ScanResultParser.getBoxSn(content);
            if (!TextUtils.isEmpty(statCode)) {
                boolean isVirtuality = ScanResultParser.is4g(content);
                setBoxSn(statCode, isVirtuality);
                return;
            }
        } else if (ScanResultParser.isMainStation(content)) {
            XToastUtil.showNormalToast(getString(R.string.scan_main_station_not_cbox_hint));
            return;
        }
        XToastUtil.showNormalToast(getString(R.string.please_scan_second_station_hint));
    }

    private void loadControllers() {
        // The query is scoped to the current deviceType, so the controllers and models offered
        // always follow the selected device type.
        ApiClient.getApi().getControllers(deviceType)
                .compose(RxHelper.io_main())
                .subscribe(new ApiObserver<List<GetControllerEntity>>(this,
                        getString(R.string.response_error)) {
                    @Override
                    public void dispose(int count, List<GetControllerEntity> data) {
                        // A count below 1 leaves the lists untouched; after a device type change,
                        // those are the lists onDeviceTypeSelected has just emptied.
                        if (count < 1) {
                            return;
                        }
                        AddMonitorDeviceActivity.this.controllers = data;
                        if (AddMonitorDeviceActivity.this.controllers != null) {
                            if (controllerTypes == null) {
                                controllerTypes = new ArrayList<>();
                            }
                            // The list is cleared before refilling so that repeated loads do not
                            // append rows, keeping controllerTypes aligned index by index with
                            // controllers.
                            controllerTypes.clear();
                            for (GetControllerEntity entity : AddMonitorDeviceActivity.this.controllers) {
                                controllerTypes.add(entity.getTypes());
                            }
                        }
                    }
                });
    }

    /**
     * 加载所有分组设备列表
     */
    private void loadGroups() {
        ApiClient.getApi().getDeviceGroups()
                .compose(RxHelper.io_main())
                .subscribe(new ApiObserver<List<DeviceGroupEntity>>(this,
                        getString(R.string.response_error)) {
                    @Override
                    public void dispose(int count, List<DeviceGroupEntity> data) {
                        if (count < 1) {
                            return;
                        }
                        // The response is taken only while groupList is still empty, so a response
                        // arriving after groups are already loaded changes nothing.
                        // showGroupDialog then turns an empty result into a toast.
                        if(groupList == null || groupList.size() == 0){
                            //没有就弹框
                            groupList = data;
                            //弹框
                            showGroupDialog();
                        }
                    }
                });
    }

    /**
     * Fills the collector ID and sets the box kind. virtualStation changes only here. While the 4G
     * radio is checked, taps on the main station row do not open the station picker.
     */
    private void setBoxSn(String boxSn, boolean is4g) {
        caijiIdEdit.setText(boxSn);
        if (is4g) {
            virtualStation = true;
            boxTypeGroup.check(R.id.rb_4g);
            mainStationArrow.setVisibility(View.GONE);
            stationCode = null;
            mainStationLayout.setEnabled(false);
            mainStationText.setText(getString(R.string.virtuality_station_text));
            mainStationText.setTextColor(ResourceUtil.getColor(R.color.text_color_666));
        } else {
            virtualStation = false;
            boxTypeGroup.check(R.id.rb_not_4g);
            stationCode = null;
            mainStationText.setText("");
            mainStationLayout.setEnabled(true);
            mainStationArrow.setVisibility(View.VISIBLE);
            mainStationText.setTextColor(ResourceUtil.getColor(R.color.text_color_333));
        }
    }

    private void showControllerDialog() {
        DialogUtils.showRollLinkageListDialog(mContext, getString(R.string.choose_controller),
                controllers, controllerTypes, null,
                (position0, controller, position1, type, position2, o) ->
                        onControllerChosen(position0, controller, position1, type, position2, o));
    }

    private void showGroupDialog() {
        // Expects groupList to be non-null; it is only reached after a successful load or when the
        // list is already non-empty.
        if(groupList.size() <=0){
            //没有数据
            XToastUtil.showNormalToast(getString(R.string.no_choose_group));
            return;
        }
        DialogUtils.showListDialogAuto(this, groupList, (i, deviceGroupEntity) -> {
            onGroupChosen(i,deviceGroupEntity);
        });
    }

    /**
     * The checks run in a fixed order (name, collector ID, device type, then the type-specific
     * fields) and stop at the first failure with a toast, so only one missing field is reported at
     * a time.
     */
    private void onSave() {
        String name = deviceNameEdit.getText().toString().trim();
        String caijiId = caijiIdEdit.getText().toString().trim();
        String machineType = machineTypeText.getText().toString().trim();
        String factory = factoryText.getText().toString().trim();
        String type = typeText.getText().toString().trim();
        String ipAddress = ipAddressEdit.getText().toString().trim();
        String port = portEdit.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            XToastUtil.showNormalToast(getString(R.string.device_name_hint_text));
            return;
        }
        if (TextUtils.isEmpty(caijiId)) {
            XToastUtil.showNormalToast(getString(R.string.collect_card_id_hint_text));
            return;
        }

        String chooseDeviceType = deviceTypeText.getText().toString().trim();
        if (TextUtils.isEmpty(chooseDeviceType)) {
            XToastUtil.showNormalToast(getString(R.string.please_choose_device_type));
            return;
        }

        // The Jxs path requires machineId, and requires IP and port only when addressType is "0".
        // It does not check controller, model or main station, since those rows are hidden.
        if (DeviceTypeUtils.isJxsDeviceType(new DeviceTypeEntity(null, deviceType))) {
            //机械手
            if (TextUtils.isEmpty(machineId)) {
                XToastUtil.showNormalToast(getString(R.string.please_choose_machine_type));
                return;
            }
            if ("0".equals(addressType)) {
                if (TextUtils.isEmpty(ipAddress)) {
                    XToastUtil.showNormalToast(getString(R.string.please_input_ip_address));
                    return;
                }
                if (TextUtils.isEmpty(port)) {
                    XToastUtil.showNormalToast(getString(R.string.please_input_port));
                    return;
                }
            }
        } else {
            // The non-Jxs path requires the machine type, controller and model labels, plus a
            // station code when the non-4G radio is checked.
            if (TextUtils.isEmpty(machineType)) {
                XToastUtil.showNormalToast(getString(R.string.please_choose_machine_type));
                return;
            }
            if (TextUtils.isEmpty(factory) || TextUtils.isEmpty(type)) {
                XToastUtil.showNormalToast(getString(R.string.choose_control_and_type));
                return;
            }
            if (boxTypeGroup.getCheckedRadioButtonId() == R.id.rb_not_4g) {
                if (TextUtils.isEmpty(stationCode)) {
                    XToastUtil.showNormalToast(getString(R.string.please_choose_main_station));
                    return;
                }
            }
        }

        // Box kind is encoded as "0" for non-4G and "1" for 4G, and stays null if neither radio is
        // checked.
        String fourG = null;
        if (boxTypeGroup.getCheckedRadioButtonId() == R.id.rb_not_4g) {
            fourG = "0";
        } else if (boxTypeGroup.getCheckedRadioButtonId() == R.id.rb_4g) {
            fourG = "1";
        }
        // Connection method is encoded as "0" for network, "1" for serial port and "2" for IO, and
        // stays null when none is checked.
        String connectWay = null;
        if (connectWayGroup.getCheckedRadioButtonId() == R.id.rb_net) {
            connectWay = "0";
        } else if (connectWayGroup.getCheckedRadioButtonId() == R.id.rb_serial_port) {
            connectWay = "1";
        } else if (connectWayGroup.getCheckedRadioButtonId() == R.id.rb_io) {
            connectWay = "2";
        }
        String productNumber = produceNumberEdit.getText().toString().trim();
        String displayOrder = displayOrderEdit.getText().toString().trim();
        String note = noteEdit.getText().toString().trim();
        // A Jxs save sends nulls for machine type, controller, model, connect way and station, and
        // sends machineId, IP and port. Any other type sends those form fields and nulls for
        // machine code, IP and port.
        if (DeviceTypeUtils.isJxsDeviceType(new DeviceTypeEntity(null,deviceType))) {
            //机械手
            saveDevice(name, caijiId, null, null, null, displayOrder, note, productNumber, null, fourG,
                    null, groupId,deviceType,otherMachineFlag,machineId, ipAddress,port);
        } else {
            saveDevice(name, caijiId, machineType, factory, type, displayOrder, note, productNumber, connectWay, fourG,
                    stationCode, groupId,deviceType,otherMachineFlag,null,null, null);
        }

    }

    /**
     * When the type code changes, the machine type, controller and model labels and lists are
     * cleared, so values picked for the previous type cannot reach onSave. Controllers are
     * reloaded on every selection, even when the code is unchanged.
     */
    private void onDeviceTypeSelected(int position) {
        DeviceTypeEntity deviceTypeEntity = deviceTypes.get(position);
        //当设备类型发生改变之后，需要将一些参数置为初始化
        if(!deviceType.equals(deviceTypeEntity.getDeviceType())){
            machineTypeText.setText("");
            factoryText.setText("");
            typeText.setText("");
            machineTypeId = null;
            if (controllers != null) {
                controllers.clear();
            }
            if (controllerTypes != null) {
                controllerTypes.clear();
            }
        }
        deviceType = deviceTypeEntity.getDeviceType();
        loadControllers();// 加载厂家、类型列表
        deviceTypeText.setText(deviceTypeEntity.getName());

        // Jxs types force the 4G radio and disable non-4G, so a Jxs save always sends box kind
        // "1". Checking the radio in code fires no click listener, so the station row is left as
        // it was.
        if (DeviceTypeUtils.isJxsDeviceType(deviceTypeEntity)) {
            mainViewToggler.setVisible(false);
            boxTypeGroup.check(R.id.rb_4g);
            notFourGRadio.setEnabled(false);
            //机械手
            bindJxsRequiredViews();
        } else {
            // 非机械手
            mainViewToggler.setVisible(true);
            notFourGRadio.setEnabled(true);
            // These required views match the non-Jxs checks in onSave: name, collector ID, device
            // type, machine type, controller, model and main station.
            ViewStyler.getInstance().bindRequiredViews(
                    findViewById(R.id.et_device_name),
                    findViewById(R.id.et_caiji_id),
                    findViewById(R.id.tv_device_type),
                    findViewById(R.id.tv_machine_type),
                    findViewById(R.id.tv_changjia),
                    findViewById(R.id.tv_type),
                    findViewById(R.id.tv_main_station));
            ViewStyler.getInstance().bindSubmitView(findViewById(R.id.tv_save));
        }
    }

    /**
     * The two lists differ only by IP and port, matching onSave's addressType "0" check. It runs
     * both on Jxs type selection and after the Jxs machine picker returns.
     */
    private void bindJxsRequiredViews() {
        if ("0".equals(addressType)) {
            ViewStyler.getInstance().bindRequiredViews(
                    findViewById(R.id.et_device_name),
                    findViewById(R.id.et_caiji_id),
                    findViewById(R.id.tv_device_type),
                    findViewById(R.id.tv_machine_type),
                    findViewById(R.id.et_ip_address),
                    findViewById(R.id.et_port));
        } else {
            ViewStyler.getInstance().bindRequiredViews(
                    findViewById(R.id.et_device_name),
                    findViewById(R.id.et_caiji_id),
                    findViewById(R.id.tv_device_type),
                    findViewById(R.id.tv_machine_type));
        }
        ViewStyler.getInstance().bindSubmitView(findViewById(R.id.tv_save));
    }

    private void loadDeviceTypes() {
        // The device-type list is built locally without a request, so entry 0 can be selected
        // immediately.
        deviceTypes = DeviceTypeUtils.getDeviceTypes();
        onDeviceTypeSelected(0);
    }


    /**
     * Shows the delayed progress indicator, then hands off to addDevice. The arguments are
     * remapped: caijiId becomes boxSn, the box-kind code travels as threeG, stationCode as
     * location, the controller text as corp, the model text as model and machineId as machineCode.
     */
    private void saveDevice(String name, String caijiId, String machineType, String corp,
                            String model, String displayOrder, String note, String proNum,
                            String connectWay, String threeG, String location,String groupId,String deviceType,String otherMachineFlag,String machineCode,
                            String ipAddress,String port) {
        // 添加设备
        delayShowPd(getString(R.string.saving));
        addDevice(caijiId, machineType, location, name, corp, model, displayOrder,
                note, proNum, connectWay, threeG,groupId,deviceType,otherMachineFlag, machineCode,ipAddress,port);
    }

    private void addDevice(String boxSn, String machineType, String location, String deviceName,
                           String corp, String model, String displayOrder, String note,
                           String proNum, String connectWay, String threeG,
                           String groupId,String deviceType,String otherMachineFlag,String machineCode,String ipAddress,String port) {
        // Maps the form values onto the API's argument order, with one argument always null.
        ApiRequest.of(ApiClient.getApi().addDevice(location, boxSn, groupId, deviceName,
                machineType,deviceType, otherMachineFlag,threeG, model, corp, connectWay, proNum, displayOrder, note,null,machineCode,ipAddress,port))
                .subscribe(new ApiObserver<Object>(this,
                        getString(R.string.response_error)) {
                    @Override
                    public void dispose(int code, Object data) {
                        // A code below 1 cancels the progress indicator and keeps the form open
                        // for another try. Otherwise the user sees a success toast, and the
                        // activity returns RESULT_OK and closes.
                        if (code < 1) {
                            cancelDelayShowPd();
                            return;
                        }
                        XToastUtil.showNormalToast(getString(R.string.add_success));
                        setResult(RESULT_OK);
                        closeAct();
                    }

                });
    }

}
