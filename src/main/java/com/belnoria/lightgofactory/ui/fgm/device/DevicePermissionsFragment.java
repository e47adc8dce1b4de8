/*
 * Lists users from getUserList and lets an admin open DevicePermissionsActivity for the tapped
 * user; the list reloads when that activity returns RESULT_OK. Admin status comes from a separate
 * getUserPermission call made on lazy load. Until that call succeeds, isAdmin stays false and taps
 * do nothing.
 */
package com.belnoria.lightgofactory.ui.fgm.device;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.belnoria.lightgofactory.R;
import com.belnoria.lightgofactory.common.utils.ResourceUtil;
import com.belnoria.lightgofactory.common.utils.UserPrefs;
import com.belnoria.lightgofactory.data.api.entity.UserListAndDeviceNumEntity;
import com.belnoria.lightgofactory.data.api.entity.UserPermissionEntity;
import com.belnoria.lightgofactory.ui.act.device.DevicePermissionsActivity;
import com.belnoria.lightgofactory.ui.fgm.GBaseFragment;
import com.belnoria.lightgofactory.ui.widget.GSmartRefreshLayout;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import api.ApiClient;

import observer.ApiObserver;

import java.util.List;

import me.zhouzhuo810.magpiex.utils.RxHelper;

import adapter.DevicePermissionsAdapter;

public class DevicePermissionsFragment extends GBaseFragment {

    private SwipeRecyclerView recyclerView;
    private DevicePermissionsAdapter userAdapter;

    private GSmartRefreshLayout refreshLayout;

    /**
     * Set only by loadUserPermission; a failed call or a null result leaves the previous value in
     * place.
     */
    private boolean isAdmin = false;

    private void loadUsers(boolean showLoading) {
        ApiClient.getApi().getUserList().compose(RxHelper.io_main())
                .subscribe(new ApiObserver<List<UserListAndDeviceNumEntity>>(DevicePermissionsFragment.this,
                        getString(R.string.response_error)) {
                    @Override
                    public void dispose(int status, List<UserListAndDeviceNumEntity> result) {
                        if (status < 1) {
                            return;
                        }
                        // Skips the update when the adapter has not been created yet.
                        if (userAdapter != null) {
                            userAdapter.setList(result);
                        }
                    }
                }.setLoadingView(showLoading ? getString(R.string.please_wait) : refreshLayout));
    }

    public static DevicePermissionsFragment newInstance() {

        return new DevicePermissionsFragment();
    }


    public void loadUserPermission() {
        ApiClient.getApi().getUserPermission(UserPrefs.getKey()).compose(RxHelper.io_main())
                .subscribe(new ApiObserver<UserPermissionEntity>(DevicePermissionsFragment.this,
                        getString(R.string.response_error)) {
                    @Override
                    public void dispose(int status, UserPermissionEntity result) {
                        if (status < 1) {
                            return;
                        }

                        if (result != null) {
                            // Roles "1" and "2" count as admin; any other role clears the flag.
                            isAdmin = "1".equals(result.getUserRole()) || "2".equals(result.getUserRole());
                        }
                    }
                });
    }

    @Override
    public void initData() {
        userAdapter = new DevicePermissionsAdapter(null);

        TextView emptyView = ResourceUtil.createEmptyView(context, Gravity.CENTER);
        userAdapter.setEmptyView(emptyView);

        recyclerView.setAdapter(userAdapter);

    }

    @Override
    public void initEvent() {
        // Taps by a non-admin get no reaction.
        userAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (isAdmin) {
                UserListAndDeviceNumEntity itemData = userAdapter.getData().get(position);
                Intent intent = new Intent(context, DevicePermissionsActivity.class);
                intent.putExtra("selected_device", itemData.getUserId());
                intent.putExtra("selected_device_name", itemData.getRealName());
                // Request code 1 ties the result back to onActivityResult, which reloads on
                // RESULT_OK.
                startActWithIntentForResult(intent, 1);
            }
        });

        // Pull-to-refresh reloads without the waiting message.
        refreshLayout.setOnRefreshListener(refreshLayout -> loadUsers(false));
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        refreshLayout = (GSmartRefreshLayout) findViewById(R.id.refresh);
        recyclerView = (SwipeRecyclerView) findViewById(R.id.rv);


        recyclerView.setLayoutManager(new LinearLayoutManager(context));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                // Any other request code or result code leaves the list as it is.
                loadUsers(true);
            }
        }
    }

    @Override
    public void onLazyLoadData() {
        // Returns early when initData has not yet created the adapter. Otherwise it starts the
        // user and role requests together, so a tap can arrive before the role is known.
        if (userAdapter == null) {
            return;
        }

        loadUsers(true);
        loadUserPermission();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fgm_darvce_permissions;
    }
}
