/*
 * Shows the organisation's users in a sectioned list with a letter index bar beside it. The host
 * activity pushes a section indexer and a showSections flag in through refreshDataIfNeeded, and
 * onLazyLoadData hands both to the adapter and the index bar. loadUserRole fetches the current
 * user's role. Only for roles "1" or "2" does tapping a user open DevicePermissionsActivity, whose
 * RESULT_OK makes the host reload its lists.
 */
package com.belnoria.lightgofactory.ui.act.orgmanage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belnoria.indexbar.IndexBar;
import com.belnoria.indexbar.SectionIndexer;
import com.belnoria.lightgofactory.R;
import com.belnoria.lightgofactory.common.utils.EmptyViewUtils;
import com.belnoria.lightgofactory.common.utils.UserPrefs;
import com.belnoria.lightgofactory.data.api.entity.UserListAndDeviceNumEntity2;
import com.belnoria.lightgofactory.data.api.entity.UserPermissionEntity;
import com.belnoria.lightgofactory.ui.fgm.GBaseFragment;

import api.ApiClient;

import observer.ApiObserver;

import adapters.UserSectionAdapter;

import me.zhouzhuo810.magpiex.utils.RxHelper;

/**
 * 显示设备权限的用户列表
 */
public class DevicePermissionsFragment extends GBaseFragment {

    private RecyclerView recyclerView;
    private IndexBar indexBar;
    /**
     * Stays false until loadUserRole succeeds, so row taps do nothing before the role arrives or
     * when the request fails.
     */
    private boolean isAdmin = false;
    private LinearLayoutManager layoutManager;
    private UserSectionAdapter adapter;
    private SectionIndexer<UserListAndDeviceNumEntity2> sectionIndexer;
    private boolean showSections = false;

    @Override
    public int getLayoutId() {
        return R.layout.fgm_darvce_permissions2;
    }

    @Override
    public void initData() {
        adapter = new UserSectionAdapter(null);
        adapter.setEmptyView(EmptyViewUtils.createEmptyView(context, recyclerView));
        recyclerView.setAdapter(adapter);
        loadUserRole();
    }

    @Override
    public void initEvent() {
        indexBar.setOnIndexTouchListener(new IndexBar.OnIndexTouchListener() {
            @Override
            public void onTouchEnd() {
                // Picking a letter turns the host's pull-to-refresh off, and lifting the finger
                // turns it back on. Both apply only when the host is OrgManageActivity.
                if (getActivity() == null) {
                    return;
                }

                if (getActivity() instanceof OrgManageActivity) {
                    ((OrgManageActivity) getActivity()).setSwipeEnabled(true);
                }
            }

            @Override
            public void onLetterSelected(String letter, int position) {
                if (getActivity() instanceof OrgManageActivity) {
                    ((OrgManageActivity) getActivity()).setSwipeEnabled(false);
                }

                // Turns the bar position into an adapter position for that section; a negative
                // value means no section was found, and the list does not move.
                int section = adapter.getPositionForSection(position);
                if (section > -1) {
                    // 偏移0,是为了让选中项在最顶部显示
                    layoutManager.scrollToPositionWithOffset(section, 0);
                }
            }
        });

        adapter.setOnItemClickListener((adapter, view, position) -> {
            if (isAdmin) {
                UserListAndDeviceNumEntity2 entity2 = this.adapter.getData().get(position);
                Intent intent = new Intent(getContext(), DevicePermissionsActivity.class);
                intent.putExtra("tag_person_id", entity2.getUserId());
                intent.putExtra("tag_person_name", entity2.getRealName());
                // Request code 1 is the one onActivityResult checks for.
                startActWithIntentForResult(intent, 1);
            }
        });

        adapter.setOnItemChildClickListener(this::onItemChildClick);
    }

    /**
     * Only taps on the rl_cb child toggle the row's checked state in the adapter; other child
     * views are ignored.
     */
    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (view.getId() == R.id.rl_cb) {
            this.adapter.toggleChecked(position);
        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        recyclerView = rootView.findViewById(R.id.rv);
        indexBar = rootView.findViewById(R.id.sidebar);
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
    }

    public void loadUserRole() {
        String token = UserPrefs.getKey();
        ApiClient.getApi().getUserPermission(token).compose(RxHelper.io_main())
                .subscribe(new ApiObserver<UserPermissionEntity>(this,
                        getString(R.string.response_error)) {
                    @Override
                    public void dispose(int resultType, UserPermissionEntity response) {
                        if (resultType < 1) {
                            return;
                        }

                        if (response != null) {
                            // Any other role, including null, leaves isAdmin false; a null
                            // response keeps the previous value.
                            isAdmin = "1".equals(response.getUserRole()) || "2".equals(response.getUserRole());
                        }
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A changed permission set alters the device counts, so the host refetches its data; the
        // host is cast to OrgManageActivity to reach reloadData.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK && getActivity() != null) {
            ((OrgManageActivity) getActivity()).reloadData();
        }
    }

    @Override
    protected void onLazyLoadData() {
        // Letters appear only for unfiltered data. A null indexer or a showSections of true gives
        // null letters, while an indexer with showSections false gives its sections.
        indexBar.setLetters(sectionIndexer == null ? null : !showSections ? sectionIndexer.getSections() : null);
        adapter.setSectionData(sectionIndexer, showSections);
    }

    @Override
    public void refreshDataIfNeeded(Object... args) {
        // Expects exactly a SectionIndexer and a Boolean. Any other argument count, including
        // none, clears the indexer, which the host uses to signal no data or no matches, while
        // showSections keeps its last value.
        if (args != null && args.length == 2) {
            sectionIndexer = (SectionIndexer) args[0];
            showSections = (boolean) args[1];
        } else {
            sectionIndexer = null;
        }
        super.refreshDataIfNeeded(args);
    }
}
