/*
 * Shows one device group's name and its devices, and lets a manager edit or delete it. initData
 * reads the id and name from the intent, shows the title bar's right menu only to managers, and
 * loads the group's devices into group's mac list. The screen starts read-only because editMode is
 * false when initEvent calls setEditable. Choosing edit in the popup menu enables the name box,
 * the device chooser and the save button. The chooser runs ChooseMonitorDeviceActivity with
 * request code 1, and onActivityResult replaces group with what it returns. Saving and deleting
 * both end with RESULT_OK before the screen closes.
 */
package com.belnoria.lightgofactory.ui.act.machinemanage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import util.DensityUtil;

import com.belnoria.base.widget.toast.XToastUtil;
import com.belnoria.lightgofactory.R;
import com.belnoria.lightgofactory.common.utils.UserPrefs;
import com.belnoria.lightgofactory.data.api.entity.GetAllDevicesUnderGroupResult;
import com.belnoria.lightgofactory.data.api.entity.SimpleDeviceGroupEntity;
import com.belnoria.lightgofactory.ui.act.GBaseActivity;
import com.belnoria.lightgofactory.ui.widget.ExtendEditText;

import api.ApiClient;
import devicelist.SimpleDeviceAdapter;
import observer.ApiObserver;

import java.util.ArrayList;
import java.util.List;

import me.zhouzhuo810.magpiex.ui.dialog.TwoBtnTextDialog;
import me.zhouzhuo810.magpiex.ui.widget.TitleBar;
import me.zhouzhuo810.magpiex.utils.RxHelper;

public class DeviceGroupDetailActivity extends GBaseActivity {

    private TitleBar titleBar;
    private ExtendEditText groupNameEdit;
    private TextView groupNameFlag;
    private RelativeLayout chooseMacLayout;
    private ImageView chooseMacIcon;
    private RecyclerView recyclerView;
    private SimpleDeviceAdapter adapter;
    /**
     * Holds the name, mac list and joined machine ids; it is sent to the chooser and replaced by
     * the chooser's result, so it can become null after a result that carries no group.
     */
    private SimpleDeviceGroupEntity group;
    private TextView saveView;
    private PopupWindow menuPopup;
    private String groupId;
    /**
     * Starts false, so the setEditable call in initEvent opens the screen read-only.
     */
    private boolean editMode = false;

    private void saveGroup(SimpleDeviceGroupEntity groupInfo) {
        // The id sent is the groupId field; only the name and machine ids come from groupInfo.
        ApiClient.getApi().saveDeviceGroup(groupInfo.getGroupName(), groupId, groupInfo.getMachineIds())
                .compose(RxHelper.io_main()).subscribe(
                new ApiObserver<Object>(this, getString(R.string.add_failed)) {

                    @Override
                    public void dispose(int code, Object data) {
                        // Codes below 1 stop here, leaving the screen open with its edits.
                        if (code < 1) {
                            return;
                        }
                        XToastUtil.showNormalToast(getString(R.string.save_success));
                        setResult(Activity.RESULT_OK);
                        closeAct();
                    }

                }.setLoadingView(getString(R.string.add_now)));
    }

    private void deleteGroup() {
        ApiClient.getApi().deleteDeviceGroup(groupId).compose(RxHelper.io_main()).subscribe(
                new ApiObserver<Object>(this, getString(R.string.response_error)) {

                    @Override
                    public void dispose(int code, Object data) {
                        // Unlike the other handlers here, the base dispose runs first, before the
                        // code check.
                        super.dispose(code, data);
                        if (code < 1) {
                            return;
                        }
                        XToastUtil.showNormalToast(getString(R.string.delete_ok));
                        setResult(Activity.RESULT_OK);
                        closeAct();
                    }

                }.setLoadingView(getString(R.string.please_wait)));
    }

    private void showDeleteConfirm() {
        // Only the right button deletes; the left one does nothing in this listener.
        showTwoBtnTextDialog(getString(R.string.delete_group_dialog_text), new TwoBtnTextDialog.OnTwoBtnClickListener() {
            @Override
            public void onRightClick(TextView view) {
                deleteGroup();
            }

            @Override
            public void onLeftClick(TextView view) {
            }
        });
    }

    private void setEditable(boolean editAble) {
        saveView.setVisibility(editAble ? View.VISIBLE : View.GONE);
        groupNameFlag.setVisibility(editAble ? View.VISIBLE : View.GONE);
        chooseMacLayout.setEnabled(editAble);
        groupNameEdit.setEnabled(editAble);
        groupNameEdit.setHint(editAble ? getString(R.string.please_input) : "");
        chooseMacIcon.setVisibility(editAble ? View.VISIBLE : View.GONE);
        // Entering edit mode hides the menu button, but leaving it never shows it again, so
        // otherwise its visibility comes from the manager check in initData.
        if (editAble) {
            titleBar.getLlRight().setVisibility(View.GONE);
        }
    }

    private void onEditClick(View v) {
        menuPopup.dismiss();
        editMode = true;
        setEditable(true);
        titleBar.getLlRight().setVisibility(View.GONE);
    }

    private void onDeleteClick(View v) {
        menuPopup.dismiss();
        showDeleteConfirm();
    }

    private void showMenu() {
        // A fresh popup is built on every open and kept in menuPopup, so the edit and delete
        // handlers can dismiss it.
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.pop_menu_person_detail, null);
        DensityUtil.scaleView(contentView);
        LinearLayout editLayout = contentView.findViewById(R.id.ll_edit);
        LinearLayout deleteLayout = contentView.findViewById(R.id.ll_delete);

        menuPopup = new PopupWindow(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        editLayout.setOnClickListener(v -> onEditClick(v));
        deleteLayout.setOnClickListener(v -> onDeleteClick(v));

        menuPopup.setContentView(contentView);
        menuPopup.setFocusable(true);
        // A background drawable is set so that the focusable popup closes on an outside touch.
        menuPopup.setBackgroundDrawable(new ColorDrawable());
        menuPopup.showAsDropDown(titleBar.getIvRight());
    }

    private void loadDevices() {
        ApiClient.getApi().getAllDevicesUnderGroup(groupId).compose(RxHelper.io_main()).subscribe(
                new ApiObserver<GetAllDevicesUnderGroupResult>(this, getString(R.string.response_error)) {

                    @Override
                    public void dispose(int code, GetAllDevicesUnderGroupResult result) {
                        if (code < 1) {
                            return;
                        }
                        if (result != null && result.getDeviceInfo() != null) {
                            List<SimpleDeviceGroupEntity.SimpleDeviceEntity> list = new ArrayList<>();
                            // Each server entry is copied into the simpler entity with its id,
                            // name, number and picture url; the chosen flag is left unset, and the
                            // chooser marks it from these ids.
                            for (GetAllDevicesUnderGroupResult.DeviceInfoEntity infoEntity : result.getDeviceInfo()) {
                                SimpleDeviceGroupEntity.SimpleDeviceEntity simpleDeviceEntity
                                        = new SimpleDeviceGroupEntity.SimpleDeviceEntity();
                                simpleDeviceEntity.setDeviceId(infoEntity.getDeviceId());
                                simpleDeviceEntity.setDeviceName(infoEntity.getDeviceName());
                                simpleDeviceEntity.setDeviceNo(infoEntity.getDeviceNo());
                                simpleDeviceEntity.setDevicePicUrl(infoEntity.getDevicePicUrl());
                                list.add(simpleDeviceEntity);
                            }
                            // Stored on group so the chooser receives the current members and save
                            // can join their ids.
                            group.setMacList(list);
                            adapter.setList(group.getMacList());
                        }
                    }

                }.setLoadingView(getString(R.string.please_wait)));
    }

    @Override
    public void initData() {
        groupId = getIntent().getStringExtra("groupId");
        String name = getIntent().getStringExtra("groupName");
        groupNameEdit.setText(name);

        if (UserPrefs.isManager()) {
            titleBar.getLlRight().setVisibility(View.VISIBLE);
        } else {
            titleBar.getLlRight().setVisibility(View.GONE);
        }

        adapter = new SimpleDeviceAdapter(false);
        recyclerView.setAdapter(adapter);

        // A fresh entity holds the name until loadDevices fills its mac list.
        group = new SimpleDeviceGroupEntity();
        group.setGroupName(name);

        // Without an id nothing is fetched and an error toast is shown; the list stays empty.
        if (groupId != null) {
            loadDevices();
        } else {
            XToastUtil.showErrorToast(getString(R.string.group_id_is_empty));
        }
    }

    @Override
    public void initEvent() {
        titleBar.getLlLeft().setOnClickListener(v -> closeAct());
        titleBar.getLlRight().setOnClickListener(v -> showMenu());
        chooseMacLayout.setOnClickListener(v -> {
                    Intent intent = new Intent(this, ChooseMonitorDeviceActivity.class);
                    // Extras are added only when group is non-null; otherwise the chooser gets
                    // neither the group nor the id.
                    if (group != null) {
                        intent.putExtra("deviceListInGroup", group);
                        intent.putExtra("groupId", groupId);
                    }
                    // Request code 1 is the one onActivityResult checks for.
                    startActWithIntentForResult(intent, 1);
                }
        );
        saveView.setOnClickListener(v -> {
            String groupName = groupNameEdit.getText().toString().trim();
            if (TextUtils.isEmpty(groupName)) {
                XToastUtil.showNormalToast(getString(R.string.group_name_not_empty));
                return;
            }
            StringBuilder ids = new StringBuilder();
            boolean isFirst = true;
            // Ids are joined with commas, with isFirst keeping a leading comma out; e.g. devices
            // 7, 9 and 12 give "7,9,12", and an empty or null mac list sends an empty string.
            if (group.getMacList() != null && group.getMacList().size() > 0) {
                for (SimpleDeviceGroupEntity.SimpleDeviceEntity device : group.getMacList()) {
                    if (isFirst) {
                        ids.append(device.getDeviceId());
                        isFirst = false;
                        continue;
                    }
                    ids.append(",");
                    ids.append(device.getDeviceId());
                }
            }
            // The name is taken from the box at save time, so edits made after loading are kept.
            group.setGroupName(groupName);
            group.setMachineIds(ids.toString());
            saveGroup(group);
        });

        // Needs the views from initView; with editMode false it hides the save button, name flag
        // and chooser icon and disables the chooser row and the name box.
        setEditable(editMode);
    }

    @Override
    public void initView(Bundle savedInstanceState) {

        titleBar = findViewById(R.id.title_bar);
        groupNameEdit = findViewById(R.id.et_group_name);
        chooseMacLayout = findViewById(R.id.rl_choose_mac);
        groupNameFlag = findViewById(R.id.tv_group_name_flag);
        chooseMacIcon = findViewById(R.id.iv_choose_mac);
        saveView = findViewById(R.id.tv_save);
        recyclerView = findViewById(R.id.rv);

        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(layoutManager);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, such as backing out of the chooser, keep the current group
        // and list.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1) {
                // The chooser returns the whole group, so both the name and the mac list now come
                // from it.
                group = (SimpleDeviceGroupEntity) data.getSerializableExtra("deviceListInGroup");
                if (group != null && group.getMacList() != null) {
                    adapter.setList(group.getMacList());
                } else {
                    // A missing group or mac list clears the devices shown.
                    adapter.setList(null);
                }
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_group_detail;
    }
}
