/*
 * Shows one device's details, fetched by the id in the launching intent, and lets the user switch
 * to an edit mode to change its name, number, group, main station, controller factory and type,
 * machine type and version info, or delete it. Loading the details fills the fields and then
 * starts lookups of groups, main stations and controllers for the pickers. A separate call fills
 * the version info. The title bar's right button toggles from edit to save. Saving and deleting
 * are sent to the server keyed by the box code, and on success post device and group change events
 * on the event bus.
 */
package com.belnoria.lightgofactory.ui.act.device;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import util.KeyboardUtils;

import com.belnoria.base.widget.dialog.DialogUtils;
import com.belnoria.base.widget.dialog.LinkageListDialogChosenListener;
import com.belnoria.base.widget.dialog.ListDialogClickListener;
import com.belnoria.base.widget.toast.XToastUtil;
import com.belnoria.lightgofactory.R;
import com.belnoria.lightgofactory.common.utils.InputMethodUtils;
import com.belnoria.nopaper.common.utils.EventBusUtils;
import com.belnoria.lightgofactory.data.api.entity.DeviceGroupEntity;
import com.belnoria.lightgofactory.data.api.entity.GetControllerEntity;
import com.belnoria.lightgofactory.data.api.entity.GetDeviceDetailsCanEditEntity;
import com.belnoria.lightgofactory.data.api.entity.GetMacVersionInfoEntity;
import com.belnoria.lightgofactory.data.api.entity.MasterStationEntity;
import com.belnoria.lightgofactory.data.event.DeviceChangeEvent;
import com.belnoria.lightgofactory.data.event.DeviceGroupChangeEvent;
import com.belnoria.lightgofactory.ui.act.GBaseActivity;
import com.belnoria.lightgofactory.ui.widget.ExtendEditText;

import api.ApiClient;
import observer.ApiObserver;

import java.util.ArrayList;
import java.util.List;

import me.zhouzhuo810.magpiex.ui.dialog.TwoBtnTextDialog;
import me.zhouzhuo810.magpiex.ui.widget.MarkView;
import me.zhouzhuo810.magpiex.ui.widget.TitleBar;
import me.zhouzhuo810.magpiex.utils.RxHelper;

@Deprecated
public class DeviceEditActivity extends GBaseActivity {

    private TitleBar titleBar;
    private ExtendEditText deviceNameEdit;
    private ExtendEditText deviceNoEdit;
    private LinearLayout groupLayout;
    private TextView groupNameView;
    private ImageView groupArrow;
    private LinearLayout stationLayout;
    private TextView stationNameView;
    private ImageView stationArrow;

    private LinearLayout controllerFactoryLayout;
    private TextView controllerFactoryView;
    private ImageView controllerFactoryArrow;
    private LinearLayout controllerTypeLayout;
    private TextView controllerTypeView;
    private ImageView controllerTypeArrow;
    private LinearLayout macTypeLayout;
    private TextView macTypeView;
    private ImageView macTypeArrow;

    private TextView deleteView;
    private LinearLayout reviseParamLayout;
    private TextView boxCodeView;
    /**
     * 是否可编辑
     */
    private boolean editing = false;
    /**
     * Box code from the details. It is shown in the box code view and passed as the device key to
     * update, delete and the parameter screen.
     */
    private String slaveStationNo;
    private String deviceName;
    private String autoMachineNo;
    private String handDeviceNo;
    private String controllerTypeId;
    private String controllerFactoryId;
    private String macTypeId;
    private String controllerFactoryName;
    private String controllerTypeName;
    private String macTypeName;
    private String deviceId;
    /**
     * True when the details had no autoMachineNo. Only then does edit mode enable the device
     * number field.
     */
    private boolean deviceNoEmpty = false;
    private String mainStationName;
    private String mainStationNo;
    private List<MasterStationEntity> masterStations;
    private List<DeviceGroupEntity> deviceGroups;
    /**
     * Group chosen in the group dialog. It is validated and sent on save.
     */
    private String selectedGroupId;
    /**
     * Group the server last held. It starts equal to the loaded group and changes only after a
     * successful save, so a save can tell whether the group changed and which groups to notify.
     */
    private String currentGroupId;
    private String groupName;
    private String deviceType;
    /**
     * Kept as the string "1" or "0". It is set from the details and from the machine chooser
     * result, sent with the update, and decides whether the chooser gets the current mac type id.
     */
    private String isOther;
    private RelativeLayout deviceNameLayout;

    private RelativeLayout deviceNoLayout;
    /**
     * Raw autoMachineNo from the details. It is only used to derive deviceNoEmpty.
     */
    private String autoMachineNoSnapshot;
    private ExtendEditText versionInfoEdit;
    private String versionInfo;
    private String handleVersionInfo;
    /**
     * Set by loadVersionInfo. Edit mode enables the version field only when this is true.
     */
    private boolean versionInfoEditable = false;
    /**
     * Both lists are filled by loadControllers in the same order, so index i of controllerTypes
     * holds the types of controllers.get(i).
     */
    private List<GetControllerEntity> controllers;
    private List<List<GetControllerEntity.TypesEntity>> controllerTypes;

    /**
     * 是否是4g设备
     */
    private boolean isFourG = false;

    @Override
    public int getLayoutId() {
        // deviceId is read from the intent here. loadVersionInfo and loadDeviceDetails both send
        // it.
        deviceId = getIntent().getStringExtra("deviceId");
        return R.layout.activity_device_edit;
    }

    @Override
    public void initData() {
        // The two requests run independently and may answer in either order. Each one writes only
        // its own fields and views.
        loadVersionInfo();
        loadDeviceDetails();

    }

    @Override
    public void initEvent() {
        titleBar.setOnTitleClickListener(new TitleBar.OnTitleClickListener() {
            @Override
            public void onLeftClick(ImageView imageView, MarkView dotView, TextView textView) {
                // Going back always reports RESULT_OK, whether or not anything was saved.
                setResult(RESULT_OK);
                closeAct();
            }

            @Override
            public void onRightClick(ImageView imageView, MarkView dotView, TextView textView) {
                // The right button stays hidden until the details load, so the edit and save paths
                // start from filled fields.
                if (editing) {
                    //请求保存修改
                    String nameStr = deviceNameEdit.getText().toString().trim();
                    // Checks run in order: name, then group, then main station. The first missing
                    // value shows a toast and aborts the save, leaving edit mode on.
                    if (TextUtils.isEmpty(nameStr)) {
                        XToastUtil.showNormalToast(getString(R.string.please_input_device_name));
                        return;
                    }
                    if (TextUtils.isEmpty(selectedGroupId)) {
                        XToastUtil.showNormalToast(getString(R.string.please_chose_device_group));
                        return;
                    }
                    if (TextUtils.isEmpty(mainStationNo)) {
                        XToastUtil.showNormalToast(getString(R.string.please_chose_main_station));
                        return;
                    }

                    // Device number and version info may be empty; they are sent trimmed as typed.
                    String noStr = deviceNoEdit.getText().toString().trim();
                    String versionInfoStr = versionInfoEdit.getText().toString().trim();
                    // slaveStationNo goes in as the device id argument of the update.
                    saveDevice(DeviceEditActivity.this, nameStr, noStr, slaveStationNo, selectedGroupId, mainStationNo, versionInfoStr);
                } else {
                    // In view mode the same button enters edit mode, and setEditable relabels it
                    // as save.
                    setEditMode(DeviceEditActivity.this, true);
                }
            }

            @Override
            public void onTitleClick(TextView textView) {
            }
        });

        deleteView.setOnClickListener(v -> showDeleteDialog());

        // Each picker row checks editing itself as well as being disabled by setEditable.
        groupLayout.setOnClickListener(v -> {
            if (editing) {
                showGroupDialog();
            }
        });
        stationLayout.setOnClickListener(v -> {
            if (editing) {
                showMainStationDialog();
            }
        });
        macTypeLayout.setOnClickListener(v -> {
            if (editing) {
                Intent intent = new Intent(mContext, MachineChooseActivity.class);
                intent.putExtra("deviceType", deviceType);
                // For a device whose isOther is "1", the chooser also receives the current
                // macTypeId as its other-machine name. The result comes back under request code 2.
                if ("1".equals(isOther)) {
                    intent.putExtra("myOtherMachineName", macTypeId);
                }
                startActWithIntentForResult(intent, 2);
            }
        });

        // The factory row and the type row open the same two-level dialog, which sets factory and
        // type together.
        controllerFactoryLayout.setOnClickListener(v -> {
            if (editing) {
                showControllerDialog();
            }
        });

        controllerTypeLayout.setOnClickListener(v -> {
            if (editing) {
                showControllerDialog();
            }
        });

        // This row is not gated by editing. It opens the parameter screen for the current box
        // code.
        reviseParamLayout.setOnClickListener(v -> {
            Intent intent = new Intent(this, LoraBluetoothActivity.class);
            intent.putExtra("station_code", slaveStationNo);
            startActWithIntent(intent);
        });

        // The screen starts read-only. setEditable relies on the views already bound in initView.
        setEditable(false);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        titleBar = findViewById(R.id.title_bar);
        deviceNameEdit = findViewById(R.id.et_device_name);
        deviceNoEdit = findViewById(R.id.et_device_no);
        groupLayout = findViewById(R.id.ll_choose_group);
        groupNameView = findViewById(R.id.tv_group_name);
        groupArrow = findViewById(R.id.iv_group_name);
        stationLayout = findViewById(R.id.ll_choose_station);
        stationNameView = findViewById(R.id.tv_station_name);
        stationArrow = findViewById(R.id.iv_station_name);

        controllerFactoryLayout = findViewById(R.id.ll_choose_controller_factory);
        macTypeLayout = findViewById(R.id.ll_mac_type);
        macTypeView = findViewById(R.id.tv_mac_type);
        macTypeArrow = findViewById(R.id.iv_mac_type);
        controllerFactoryView = findViewById(R.id.tv_controller_factory_name);
        controllerFactoryArrow = findViewById(R.id.iv_controller_factory_name);
        controllerTypeLayout = findViewById(R.id.ll_controller_type);
        controllerTypeView = findViewById(R.id.tv_controller_type);
        controllerTypeArrow = findViewById(R.id.iv_controller_type);

        deleteView = findViewById(R.id.tv_delete);
        reviseParamLayout = findViewById(R.id.ll_revise_param);
        boxCodeView = findViewById(R.id.tv_box_code);
        deviceNameLayout = findViewById(R.id.rl_device_name);
        deviceNoLayout = findViewById(R.id.rl_device_no);
        versionInfoEdit = findViewById(R.id.et_version_info);
        LinearLayout versionInfoLayout = findViewById(R.id.ll_version_info);


        // Hides the edit and save button until loadDeviceDetails has filled the fields.
        titleBar.getLlRight().setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request code 1, RESULT_OK posts a device change event for the current group, and the
        // screen closes on any result.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                EventBusUtils.post(DeviceChangeEvent.newInstance().setGroupId(currentGroupId));
            }
            closeAct();
        } else if (requestCode == 2 && resultCode == RESULT_OK) {
            if (data != null) {
                String machineTypeName = data.getStringExtra("machineTypeName");
                macTypeId = data.getStringExtra("machineTypeId");
                boolean isHaiTan = data.getBooleanExtra("IsHaiTan", false);
                isOther = isHaiTan ? "0" : "1";
                macTypeView.setText(machineTypeName);
            }
        }
    }

    /**
     * 请求删除设备
     */
    private void requestDeleteDevice() {
        // Deletes by box code. A returnValue below 1 is treated as failure and leaves the screen
        // open.
        ApiClient.getApi()
                .deleteDevice(slaveStationNo)
                .compose(RxHelper.io_main())
                .subscribe(new ApiObserver<Object>(this, getString(R.string.delete_failed)) {
                    @Override
                    public void dispose(int returnValue, Object data) {
                        if (returnValue < 1) {
                            return;
                        }
                        // Posts the group change event and a device event for the group the device
                        // was in, then closes.
                        EventBusUtils.post(DeviceGroupChangeEvent.getInstance());
                        EventBusUtils.post(DeviceChangeEvent.newInstance().setGroupId(currentGroupId));
                        closeAct();
                    }
                }.setLoadingView(getString(R.string.delete_now)));
    }

    /**
     * Copies every detail into fields and views, applies the 4G layout, then starts the three
     * picker lookups.
     */
    @SuppressLint("SetTextI18n")
    private void fillDeviceDetails(GetDeviceDetailsCanEditEntity devDetail) {
        slaveStationNo = devDetail.getSlaveStationNo();
        deviceName = devDetail.getDeviceName();
        autoMachineNo = devDetail.getAutoMachineNo();
        handDeviceNo = devDetail.getHandDeviceNo();
        mainStationName = devDetail.getMainStationName();
        mainStationNo = devDetail.getMainStationNo();
        selectedGroupId = devDetail.getGroupId();
        currentGroupId = selectedGroupId;
        groupName = devDetail.getGroupName();
        controllerFactoryId = devDetail.getControllerFactoryId();
        controllerFactoryName = devDetail.getControllerFactoryName();
        macTypeId = devDetail.getMacTypeId();
        macTypeName = devDetail.getMacTypeName();
        controllerTypeId = devDetail.getControllerTypeId();
        controllerTypeName = devDetail.getControllerTypeName();
        autoMachineNoSnapshot = devDetail.getAutoMachineNo();
        // Only the exact string "1" marks a 4G device; null or any other value gives false.
        isFourG = "1".equals(devDetail.getIsFourG());
        deviceNoEmpty = TextUtils.isEmpty(autoMachineNoSnapshot);

        isOther = devDetail.getIsOther();
        deviceType = devDetail.getDeviceType();

        deviceNameEdit.setText(deviceName);
        // The number shown is autoMachineNo if set, else handDeviceNo, else empty. For example,
        // autoMachineNo "" and handDeviceNo "H7" shows "H7", and deviceNoEmpty is true, so the
        // field is editable in edit mode.
        if (TextUtils.isEmpty(autoMachineNo)) {
            deviceNoEdit.setText(TextUtils.isEmpty(handDeviceNo) ? "" : handDeviceNo);
        } else {
            deviceNoEdit.setText(autoMachineNo);
        }
        groupNameView.setText(groupName);
        stationNameView.setText(mainStationName);
        controllerFactoryView.setText(controllerFactoryName);
        macTypeView.setText(macTypeName);
        controllerTypeView.setText(controllerTypeName);
        boxCodeView.setText(slaveStationNo);
        reviseParamLayout.setVisibility(View.VISIBLE);

        // A 4G device shows "4G" instead of a station name, with the station row disabled and its
        // arrow hidden. setEditable keeps the row that way in both modes.
        if (isFourG) {
            stationNameView.setText("4G");
            stationArrow.setVisibility(View.GONE);
            stationLayout.setEnabled(false);
        }


        // These start only after the details because getControllers needs deviceType from them.
        // Until they answer, the group, station and controller dialogs get null lists.
        loadDeviceGroups();
        loadMasterStations();
        loadControllers();
    }

    private void loadControllers() {
        ApiClient.getApi()
                .getControllers(deviceType)
                .compose(RxHelper.io_main())
                .subscribe(new ApiObserver<List<GetControllerEntity>>(this, getString(R.string.get_controller_failed)) {
                    @Override
                    public void dispose(int returnValue, List<GetControllerEntity> data) {
                        if (returnValue < 1) {
                            return;
                        }
                        // A returnValue below 1 leaves controllers and controllerTypes as they
                        // were.
                        controllers = data;

                        if (controllers != null) {
                            if (controllerTypes == null) {
                                controllerTypes = new ArrayList<>();
                            }
                            // Each controller's type list is appended in controller order, keeping
                            // the two lists index-aligned for showControllerDialog.
                            for (GetControllerEntity controller : controllers) {
                                controllerTypes.add(controller.getTypes());
                            }
                        }
                    }
                });
    }

    /**
     * 请求设备最新详情
     */
    private void loadDeviceDetails() {
        ApiClient.getApi()
                .getDeviceDetailsCanEdit(deviceId)
                .compose(RxHelper.io_main())
                .subscribe(new ApiObserver<GetDeviceDetailsCanEditEntity>(this, getString(R.string.response_error)) {
                    @Override
                    public void dispose(int returnValue, GetDeviceDetailsCanEditEntity data) {
                        // A returnValue below 1 or a null body leaves the fields empty and the
                        // save button hidden.
                        if (returnValue < 1 || data == null) {
                            return;
                        }

                        fillDetailsOf(DeviceEditActivity.this, data);

                        // Edit and save become reachable only once the details are in the views.
                        titleBar.getLlRight().setVisibility(View.VISIBLE);

                    }
                }.setLoadingView(getString(R.string.please_wait)));
    }

    /**
     * 获取设备组数据
     */
    private void loadDeviceGroups() {
        ApiClient.getApi()
                .getDeviceGroups()
                .compose(RxHelper.io_main())
                .subscribe(new ApiObserver<List<DeviceGroupEntity>>(this, getString(R.string.get_device_group_data_failed)) {
                    @Override
                    public void dispose(int returnValue, List<DeviceGroupEntity> data) {
                        if (returnValue < 1) {
                            return;
                        }
                        // Backs the group dialog. It stays null until this succeeds.
                        deviceGroups = data;
                    }
                });
    }

    private void loadVersionInfo() {

        ApiClient.getApi()
                .getMacVersionInfo(deviceId)
                .compose(RxHelper.io_main())
                .subscribe(new ApiObserver<GetMacVersionInfoEntity>(this, getString(R.string.get_main_station_data_failed)) {
                    @Override
                    public void dispose(int returnValue, GetMacVersionInfoEntity data) {
                        if (returnValue < 1) {
                            return;
                        }

                        handleVersionInfo = data.getHandleVersionInfo();
                        versionInfo = data.getVersionInfo();

                        // Server versionInfo wins over handleVersionInfo. For example, versionInfo
                        // "" and handleVersionInfo "2.1" shows "2.1" and makes the field editable,
                        // while versionInfo "3.0" shows "3.0" and locks it.
                        if (!TextUtils.isEmpty(versionInfo)) {
                            versionInfoEdit.setText(versionInfo);
                        } else {
                            versionInfoEdit.setText(handleVersionInfo);
                        }
                        versionInfoEditable = TextUtils.isEmpty(versionInfo);
                    }
                });
    }

    /**
     * 获取主站数据
     */
    private void loadMasterStations() {
        ApiClient.getApi()
                .getMasterStations()
                .compose(RxHelper.io_main())
                .subscribe(new ApiObserver<List<MasterStationEntity>>(this, getString(R.string.get_main_station_data_failed)) {
                    @Override
                    public void dispose(int returnValue, List<MasterStationEntity> data) {
                        if (returnValue < 1) {
                            return;
                        }
                        // Backs the main station dialog. It stays null until this succeeds.
                        masterStations = data;
                    }
                });
    }

    /**
     * Switches between view and edit mode by setting editing, the button label, hints, arrows and
     * the enabled state of every row and field.
     */
    private void setEditable(boolean enable) {

        if (enable) {
            editing = true;
            titleBar.getTvRight().setText(getString(R.string.save_text));
            groupNameView.setHint(getString(R.string.please_chose_device_group));
            // A 4G device keeps its "4G" text with no station hint, since its station cannot be
            // chosen.
            if (!isFourG) {
                stationNameView.setHint(getString(R.string.please_chose_main_station));
            }
            controllerTypeView.setHint(getString(R.string.please_chose_controller_type));
            controllerFactoryView.setHint(getString(R.string.please_chose_controller_factory));
            macTypeView.setHint(getString(R.string.choose_mac_type));

            groupArrow.setVisibility(View.VISIBLE);

            deviceNameLayout.setEnabled(true);

            deviceNoLayout.setEnabled(true);
            groupLayout.setEnabled(true);
            stationLayout.setEnabled(!isFourG);
            controllerFactoryLayout.setEnabled(true);
            controllerTypeLayout.setEnabled(true);
            macTypeLayout.setEnabled(true);

            stationArrow.setVisibility((!isFourG) ? View.VISIBLE : View.GONE);
            controllerFactoryArrow.setVisibility(View.VISIBLE);
            controllerTypeArrow.setVisibility(View.VISIBLE);
            macTypeArrow.setVisibility(View.VISIBLE);

            deviceNameEdit.setEnabled(true);
            deviceNameEdit.setHint(getString(R.string.please_input_device_name));
            // The device number is editable only when the server had no autoMachineNo.
            if (deviceNoEmpty) {
                deviceNoEdit.setEnabled(true);
                deviceNoEdit.setHint(getString(R.string.please_input_device_no));
            } else {
                deviceNoEdit.setEnabled(false);
                deviceNoEdit.setHint("");
            }

            // The versionInfoEditable check that follows sets the final state, so version info is
            // editable only when the server sent no versionInfo.
            versionInfoEdit.setEnabled(true);
            versionInfoEdit.setHint(getString(R.string.please_input_version_info));

            if (versionInfoEditable) {
                versionInfoEdit.setEnabled(true);
                versionInfoEdit.setHint(getString(R.string.please_input_version_info));
            } else {
                versionInfoEdit.setEnabled(false);
                versionInfoEdit.setHint("");
            }


            // Puts the cursor at the end of the name, focuses it, and opens the keyboard if it is
            // not already shown.
            int length = deviceNameEdit.getText().toString().trim().length();
            deviceNameEdit.setSelection(length);
            deviceNameEdit.requestFocus();
            if (!InputMethodUtils.isSoftInputVisible(this)) {
                InputMethodUtils.showSoftInput(this);
            }
        } else {
            // Leaving edit mode clears every hint and hides every arrow, including the station
            // ones.
            editing = false;
            titleBar.getTvRight().setText(getString(R.string.edit_text));

            deviceNameEdit.setEnabled(false);
            deviceNameEdit.setHint("");

            deviceNoEdit.setEnabled(false);
            deviceNoEdit.setHint("");


            versionInfoEdit.setEnabled(false);
            versionInfoEdit.setHint("");

            groupNameView.setHint("");
            if (!isFourG) {
                stationNameView.setHint("");
            }
            controllerTypeView.setHint("");
            controllerFactoryView.setHint("");
            macTypeView.setHint("");

            groupArrow.setVisibility(View.GONE);
            stationArrow.setVisibility(View.GONE);
            controllerFactoryArrow.setVisibility(View.GONE);
            controllerTypeArrow.setVisibility(View.GONE);
            macTypeArrow.setVisibility(View.GONE);

            deviceNameLayout.setEnabled(false);
            deviceNoLayout.setEnabled(false);
            groupLayout.setEnabled(false);
            stationLayout.setEnabled(false);
            controllerFactoryLayout.setEnabled(false);
            controllerTypeLayout.setEnabled(false);
            macTypeLayout.setEnabled(false);

        }
    }

    private void showDeleteDialog() {
        String hint = getString(R.string.delete_dev_hint);
        // Only the right button deletes; the left one just dismisses.
        showTwoBtnTextDialog(hint, new TwoBtnTextDialog.OnTwoBtnClickListener() {
            @Override
            public void onLeftClick(TextView tvCancel) {

            }

            @Override
            public void onRightClick(TextView tvOk) {
                deleteDevice(DeviceEditActivity.this);
            }
        });
    }

    private void showControllerDialog() {
        // controllers fills the first column and controllerTypes the second. The null third list
        // makes it a two-level choice.
        DialogUtils.showRollLinkageListDialog(mContext, getString(R.string.choose_controller), controllers, controllerTypes, null, new LinkageListDialogChosenListener<GetControllerEntity, GetControllerEntity.TypesEntity, String>() {
            @Override
            public void onChosen(final int index1, final GetControllerEntity data1, final int index2, final GetControllerEntity.TypesEntity data2, final int index3, final String data3) {
                // An invalid first index changes nothing. A valid one updates the factory even if
                // the type checks below return early, leaving the previous type id and text in
                // place.
                if (controllers == null || controllers.size() == 0 || index1 < 0 || index1 >= controllers.size()) {
                    return;
                }
                GetControllerEntity controller = controllers.get(index1);
                controllerFactoryId = controller.getFactoryId();
                controllerFactoryView.setText(controller.getFactoryName());

                if (controllerTypes == null || controllerTypes.size() == 0 || index1 >= controllerTypes.size()) {
                    return;
                }
                // The type list is taken at the same index as the controller, which relies on the
                // order built in loadControllers.
                List<GetControllerEntity.TypesEntity> controllerTypeEntities = controllerTypes.get(index1);
                if (controllerTypeEntities == null || controllerTypeEntities.size() == 0 || index2 < 0 || index2 >= controllerTypeEntities.size()) {
                    return;
                }
                GetControllerEntity.TypesEntity typesEntity = controllerTypeEntities.get(index2);
                controllerTypeId = typesEntity.getTypeId();
                controllerTypeView.setText(typesEntity.getTypeName());

            }

        });
    }

    /**
     * 显示选择设备组对话框
     */
    private void showGroupDialog() {
        DialogUtils.showListDialogAuto(mContext, getString(R.string.choose_group), deviceGroups, new ListDialogClickListener<DeviceGroupEntity>() {
            @Override
            public void onClick(int index, DeviceGroupEntity data) {
                // An out-of-range index or a missing list leaves the selection unchanged.
                if (deviceGroups == null || deviceGroups.size() == 0 || index < 0 || index >= deviceGroups.size()) {
                    return;
                }
                DeviceGroupEntity group = deviceGroups.get(index);
                // Only selectedGroupId changes here. currentGroupId waits for a successful save.
                selectedGroupId = group.getGroupId();
                groupNameView.setText(group.getGroupName());
            }
        });
    }

    /**
     * 显示选择主站对话框
     */
    private void showMainStationDialog() {
        DialogUtils.showListDialogAuto(mContext, getString(R.string.choose_main_station), masterStations, new ListDialogClickListener<MasterStationEntity>() {
            @Override
            public void onClick(int index, MasterStationEntity data) {
                // An out-of-range index or a missing list leaves the station unchanged.
                if (masterStations == null || masterStations.size() == 0 || index < 0 || index >= masterStations.size()) {
                    return;
                }
                MasterStationEntity station = masterStations.get(index);
                // mainStationNo is the value the save check requires and sends.
                mainStationNo = station.getMainStationNo();
                stationNameView.setText(station.getMainStationName());
            }
        });
    }

    /**
     * 请求保存设备修改
     *
     * @param deviceName 设备名称
     * @param deviceNo   设备编号
     * @param deviceID   设备ID
     * @param groupID    设备组ID
     * @param stationID  主站ID
     */
    private void requestSaveDevice(String deviceName, String deviceNo, String deviceID, String groupID, String stationID, String versionInfoStr) {

        // deviceID is the box code. macTypeId, controllerTypeId, controllerFactoryId and isOther
        // come from the fields set by the details, the pickers or the machine chooser.
        ApiClient.getApi()
                .updateDevice(deviceID, groupID, stationID, deviceName, deviceNo, macTypeId, controllerTypeId, controllerFactoryId, versionInfoStr, isOther)
                .compose(RxHelper.io_main())
                .subscribe(new ApiObserver<Object>(this, getString(R.string.change_failed)) {
                    @Override
                    public void dispose(int returnValue, Object data) {
                        if (returnValue < 1) {
                            return;
                        }
                        // On success the screen returns to view mode.
                        setEditMode(DeviceEditActivity.this, false);
                        // An event for the old group is always posted. If the group changed, the
                        // new group and the group list are notified too. For example,
                        // currentGroupId "A" saved with "B" posts events for "A" and "B" plus a
                        // group change, then currentGroupId becomes "B".
                        EventBusUtils.post(DeviceChangeEvent.newInstance().setGroupId(currentGroupId));
                        if (!groupID.equals(currentGroupId)) {
                            EventBusUtils.post(DeviceChangeEvent.newInstance().setGroupId(groupID));
                            EventBusUtils.post(DeviceGroupChangeEvent.getInstance());
                        }
                        currentGroupId = groupID;
                        // Keeps the deviceName field in step with the saved name.
                        DeviceEditActivity.this.deviceName = deviceName;
                    }
                }.setLoadingView(getString(R.string.change_now)));
    }

    /**
     * Static entry point used by the delete dialog listener; it forwards to requestDeleteDevice.
     */
    static void deleteDevice(DeviceEditActivity activity) {
        activity.requestDeleteDevice();
    }

    @SuppressLint("SetTextI18n")
    static void fillDetailsOf(DeviceEditActivity activity, GetDeviceDetailsCanEditEntity devDetail) {
        activity.fillDeviceDetails(devDetail);
    }

    /**
     * Static entry point used by the title bar listener and the save observer; it forwards to
     * setEditable.
     */
    static void setEditMode(DeviceEditActivity activity, boolean enable) {
        activity.setEditable(enable);
    }

    /**
     * Static entry point used by the title bar save path; it forwards its arguments unchanged to
     * requestSaveDevice.
     */
    static void saveDevice(DeviceEditActivity activity, String deviceName, String deviceNo,
                           String deviceID, String groupID, String stationID, String versionInfoStr) {
        activity.requestSaveDevice(deviceName, deviceNo, deviceID, groupID, stationID, versionInfoStr);
    }

}
