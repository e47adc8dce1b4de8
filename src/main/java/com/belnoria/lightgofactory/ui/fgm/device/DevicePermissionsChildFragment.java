/*
 * Shows one device's user permission list for one of two tabs, chosen by an integer argument. Tab
 * 1 works on the visual permission through updateDeviceVisible, and any other value works on the
 * clear permission through updateDevicePermission. Tab 2 lists only entries whose visual
 * permission is "1". Each change goes to the server and is then followed by a reload or a local
 * flip, after which refreshSelectAllState syncs the select-all checkbox and its label. Visibility
 * changes also mark the hosting DevicePermissionsActivity as changed and post a RefreshEvent over
 * the event bus, and a type-2 instance answers that event by reloading so its filtered list tracks
 * the visibility tab.
 */
package com.belnoria.lightgofactory.ui.fgm.device;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import util.DensityUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belnoria.base.widget.toast.XToastUtil;
import com.belnoria.lightgofactory.R;
import com.belnoria.lightgofactory.common.utils.EventBusUtils2;
import com.belnoria.lightgofactory.common.utils.ResourceUtil;
import com.belnoria.lightgofactory.common.utils.UserPrefs;
import com.belnoria.lightgofactory.data.api.entity.GetAllDevicesVisibleAPermissionEntity;
import com.belnoria.lightgofactory.ui.act.GBaseActivity;
import com.belnoria.lightgofactory.ui.act.device.DevicePermissionsActivity;
import com.belnoria.lightgofactory.ui.fgm.GBaseFragment;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import api.ApiClient;

import observer.ApiObserver;

import java.util.ArrayList;
import java.util.List;

import me.zhouzhuo810.magpiex.ui.dialog.TwoBtnTextDialog;
import me.zhouzhuo810.magpiex.utils.RxHelper;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import adapter.DevicePermissionsChildAdapter;

/**
 * 设备权限的用户管理页面
 */
@Deprecated
public class DevicePermissionsChildFragment extends GBaseFragment {

    private TextView openAllText;
    private DevicePermissionsChildAdapter permissionAdapter;
    private CheckBox permissionCheckBox;
    private LinearLayout permissionLayout;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    /**
     * Device id read from the arguments; it is the only key sent to getDevicePermissions.
     */
    private String selectedDevice;
    /**
     * A value of 1 selects the visibility tab and any other value selects the clear tab, but only
     * 2 reacts to RefreshEvent.
     */
    private int permissionsType;

    /**
     * 取消可视权限弹窗
     *
     * @param id      id
     * @param visual  可视权限
     * @param position 列表索引
     */
    private void showCancelVisibleDialog(String id, String visual, int position) {
        ((GBaseActivity) getActivity()).showTwoBtnTextDialog(getString(R.string.cancel_device_visible),
                getString(R.string.cancel_device_visible_confirm_text), new TwoBtnTextDialog.OnTwoBtnClickListener() {
                    // Confirming runs the update; the left button closes the dialog without
                    // sending a request.
                    @Override
                    public void onRightClick(TextView view) {
                        updatePermission(id, visual, position);
                    }

                    @Override
                    public void onLeftClick(TextView view) {

                    }
                });
    }

    /**
     * 更新权限
     *
     * @param id   id
     * @param visual 可视权限
     * @param position 列表索引
     */
    private void updatePermission(String id, String visual,int position) {
        // Sends the visibility value for one id or for a comma-joined id list. After success the
        // list is reloaded from the server rather than patched, so a bulk change from
        // submitPermissions is shown exactly as stored.
        ApiClient.getApi().updateDeviceVisible(id, visual, encryptKey)
                .compose(RxHelper.io_main())
                .subscribe(new ApiObserver<Object>(((GBaseActivity) getActivity()),
                        getString(R.string.cancel_visible_failed)) {
                    @Override
                    public void dispose(int status, Object result) {
                        // A status below 1 ends here, leaving the list, the activity flag and the
                        // event bus untouched.
                        if (status < 1) {
                            return;
                        }
                        // Only turning visibility off ("0") shows a success toast; turning it on
                        // is silent.
                        if ("0".equals(visual)) {
                            XToastUtil.showNormalToast(getString(R.string.cancel_visible_success));
                        }
                        // The activity may be gone by the time the response arrives; when present
                        // it must be a DevicePermissionsActivity, and it is flagged as changed.
                        if (getActivity() != null) {
                            ((DevicePermissionsActivity) getActivity()).setChanged(true);
                        }
                        loadPermissions(false);
                        // Tells every registered instance that visibility changed; only a type-2
                        // fragment reloads on it.
                        EventBusUtils2.post(new RefreshEvent());
                    }
                }.setLoadingView(getString(R.string.please_wait)));
    }

    /**
     * 提交全选权限
     */
    private void submitPermissions() {
        // A checked box means every listed entry is already on, so the click turns all off; an
        // unchecked box turns all on. Tab 1 asks for confirmation before turning all visibility
        // off.
        if (permissionsType == 1) {
            List<GetAllDevicesVisibleAPermissionEntity> list = permissionAdapter.getData();
            // Joins all ids with commas: ids a and b build "a,b," and the trailing comma is then
            // removed to give "a,b". An empty list leaves an empty string.
            StringBuilder idBuilder = new StringBuilder();
            for (GetAllDevicesVisibleAPermissionEntity entity : list) {
                idBuilder.append(entity.getId()).append(",");
            }
            if (idBuilder.length() > 1) {
                idBuilder.deleteCharAt(idBuilder.length() - 1);
            }
            if (permissionCheckBox.isChecked()) {
                ((GBaseActivity) getActivity()).showTwoBtnTextDialog(getString(R.string.cancel_all_device_visible),
                        getString(R.string.cancel_all_device_visible_confirm_text), new TwoBtnTextDialog.OnTwoBtnClickListener() {
                            @Override
                            public void onRightClick(TextView view) {
                                updatePermission(idBuilder.toString(), "0",-1);
                            }

                            @Override
                            public void onLeftClick(TextView view) {

                            }
                        });
            } else {
                updatePermission(idBuilder.toString(), "1",-1);
            }
        } else {
            // On the clear tab the whole joined list is sent with "0" when all entries are on and
            // "1" otherwise, with no confirmation dialog.
            List<GetAllDevicesVisibleAPermissionEntity> list = permissionAdapter.getData();
            StringBuilder idBuilder = new StringBuilder();
            for (GetAllDevicesVisibleAPermissionEntity entity : list) {
                idBuilder.append(entity.getId()).append(",");
            }
            if (idBuilder.length() > 1) {
                idBuilder.deleteCharAt(idBuilder.length() - 1);
            }
            ApiClient.getApi().updateDevicePermission(idBuilder.toString(),
                    permissionCheckBox.isChecked() ? "0" : "1", encryptKey)
                    .compose(RxHelper.io_main())
                    .subscribe(new ApiObserver<Object>(((GBaseActivity) getActivity()),
                            getString(R.string.submit_failed)) {
                        @Override
                        public void dispose(int status, Object result) {
                            if (status < 1) {
                                return;
                            }
                            // Reloads so that every row and the select-all state reflect what the
                            // server stored.
                            loadPermissions(false);
                        }
                    }.setLoadingView(getString(R.string.please_wait)));
        }
    }

    /**
     * 加载清理和可视权限
     *
     * @param showLoading 是否显示加载提示
     */
    private void loadPermissions(boolean showLoading) {
        // Fetches all entries for the selected device. Tab 1 shows them as they are; other tabs
        // keep only entries whose visual permission is exactly "1", so hidden users drop out of
        // the clear list.
        ApiClient.getApi().getDevicePermissions(selectedDevice, encryptKey)
                .compose(RxHelper.io_main())
                .subscribe(new ApiObserver<List<GetAllDevicesVisibleAPermissionEntity>>(DevicePermissionsChildFragment.this,
                        getString(R.string.response_error)) {
                    @Override
                    public void dispose(int status, List<GetAllDevicesVisibleAPermissionEntity> result) {
                        if (status < 1) {
                            return;
                        }
                        if (permissionsType == 1) {
                            permissionAdapter.setList(result);
                        } else {
                            List<GetAllDevicesVisibleAPermissionEntity> data = new ArrayList<>();
                            for (GetAllDevicesVisibleAPermissionEntity entity : result) {
                                if ("1".equals(entity.getVisualPermission()))
                                    data.add(entity);
                            }
                            permissionAdapter.setList(data);
                        }
                        // Runs after every list replacement so the checkbox matches the new data.
                        refreshSelectAllState();
                    }
                }.setLoadingView(showLoading ? getString(R.string.please_wait) : refreshLayout));

    }

    /**
     * 列表非空且全部已开启权限时为全选状态
     */
    private void refreshSelectAllState() {
        // Starts false so an empty list shows open-all with the box unchecked.
        boolean isSelectAll = false;
        List<GetAllDevicesVisibleAPermissionEntity> datas = permissionAdapter.getData();
        if (datas.size() > 0) {
            isSelectAll = true;
            for (GetAllDevicesVisibleAPermissionEntity entity : datas) {
                // Tab 1 checks the visual flag and other tabs check the clear flag. Any value
                // other than "0" counts as on, so null and "1" both pass. Example: flags "1","0"
                // stop the loop at the second entry with isSelectAll false.
                if (permissionsType == 1) {
                    isSelectAll = !"0".equals(entity.getVisualPermission());
                } else {
                    isSelectAll = !"0".equals(entity.getClearPermission());
                }
                if (!isSelectAll) {
                    break;
                }
            }
        }
        openAllText.setText(getString(isSelectAll ? R.string.close_all : R.string.open_all));
        // setChecked only changes what the box shows; clicks go through the surrounding layout,
        // which calls submitPermissions.
        permissionCheckBox.setChecked(isSelectAll);
    }

    private void onSelectAllClick(View v) {

        submitPermissions();
    }

    private void onItemClick(BaseQuickAdapter adapter, View v, int position) {
        // The row's entity is looked up by adapter position at click time.
        GetAllDevicesVisibleAPermissionEntity itemData = permissionAdapter.getData().get(position);
        // On the visibility tab, turning a row off needs confirmation, while turning it on is sent
        // at once.
        if (permissionsType == 1) {
            if ("1".equals(itemData.getVisualPermission())) {
                showCancelVisibleDialog(itemData.getId(), "0", position);
            } else {
                updatePermission(itemData.getId(), "1",position);
            }
        } else {
            // The clear tab sends the opposite of the row's current clear flag: "1" sends "0", and
            // anything else sends "1".
            ApiClient.getApi().updateDevicePermission(itemData.getId(),
                    "1".equals(itemData.getClearPermission()) ? "0" : "1", encryptKey)
                    .compose(RxHelper.io_main())
                    .subscribe(new ApiObserver<Object>(((GBaseActivity) getActivity()),
                            getString(R.string.submit_failed)) {
                        @Override
                        public void dispose(int status, Object result) {
                            if (status < 1) {
                                return;
                            }
                            // On success the same toggle is applied locally and only this row is
                            // redrawn, with no reload; the select-all state is then recomputed.
                            itemData.setClearPermission("1".equals(itemData.getClearPermission()) ? "0" : "1");
                            permissionAdapter.notifyItemChanged(position);
                            refreshSelectAllState();
                        }
                    }.setLoadingView(getString(R.string.please_wait)));
        }
    }

    /**
     * Pull-to-refresh reloads without the waiting message, passing the refresh layout as the
     * loading view instead.
     */
    private void onRefresh(RefreshLayout refreshLayout) {
        loadPermissions(false);
    }

    /**
     * Read once when the instance is created, then sent with every request this fragment makes.
     */
    private final String encryptKey = UserPrefs.getKey();

    /**
     * Event type with no payload; posting one makes each registered type-2 instance reload.
     */
    public static class RefreshEvent {

    }

    public static DevicePermissionsChildFragment newInstance() {

        return new DevicePermissionsChildFragment();
    }

    @Override
    public void initData() {
        // Expects arguments that carry the device id and the tab type; the tab type defaults to 1
        // when absent.
        selectedDevice = getArguments().getString("selected_device");

        permissionsType = getArguments().getInt("device_permissions_child_fragment_tag", 1);
        // The adapter receives the tab type so it can render the matching flag; it starts with no
        // data until the first load.
        permissionAdapter = new DevicePermissionsChildAdapter(null, permissionsType);

        TextView emptyView = ResourceUtil.createEmptyView(context, Gravity.CENTER);
        emptyView.setPadding(0, DensityUtil.dp2px(50), 0, 0);
        permissionAdapter.setEmptyView(emptyView);
        // Uses recyclerView from initView, so initView must have run first; initEvent in turn
        // needs the adapter created here.
        recyclerView.setAdapter(permissionAdapter);
        // The first load shows the waiting message rather than the refresh indicator.
        loadPermissions(true);
    }

    @Override
    public void initEvent() {
        permissionLayout.setOnClickListener(this::onSelectAllClick);
        permissionAdapter.setOnItemClickListener(this::onItemClick);
        refreshLayout.setOnRefreshListener(this::onRefresh);

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        openAllText = (TextView) findViewById(R.id.tv_open_all);
        permissionCheckBox = (CheckBox) findViewById(R.id.cb_permission);
        permissionLayout = (LinearLayout) findViewById(R.id.ll_cb_permission);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh);
        recyclerView = (RecyclerView) findViewById(R.id.rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here and unregistering in onDestroy cover the whole fragment lifetime, not
        // just the time its view exists.
        EventBusUtils2.register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils2.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFragmentMessage(RefreshEvent refreshEvent) {
        // Only the clear tab reloads, since its list is filtered by visibility. A tab-1 instance
        // ignores the event, including one it posted itself.
        if (permissionsType == 2) {
            if (refreshEvent != null) {
                loadPermissions(false);
            }
        }
    }


    @Override
    public int getLayoutId() {

        return R.layout.fgm_device_permission_user_manager;
    }
}
