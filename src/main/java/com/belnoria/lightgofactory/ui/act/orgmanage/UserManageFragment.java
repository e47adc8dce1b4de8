/*
 * Shows the organisation's user list with a letter index bar, using data the host pushes in rather
 * than loading it itself. refreshDataIfNeeded stores a section indexer and a filtered flag, and
 * onLazyLoadData passes them to the index bar and adapter. Touching the index bar turns off the
 * host's swipe until the touch ends and scrolls to the chosen section. Tapping a row opens
 * PersonDetailActivity, and a RESULT_OK from it asks the host to reload.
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
import com.belnoria.lightgofactory.data.api.entity.UserListEntity;
import com.belnoria.lightgofactory.ui.fgm.GBaseFragment;

import adapters.UserManageAdapter;

public class UserManageFragment extends GBaseFragment {

    private UserManageAdapter adapter;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private IndexBar sidebar;
    /**
     * Null until the host passes data. It is reset to null when the host passes anything other
     * than two arguments.
     */
    private SectionIndexer<UserListEntity> mSectionIndexer;
    /**
     * While true, the index bar gets no letters and the adapter is told the data is filtered.
     */
    private boolean isFiltered = false;

    @Override
    public int getLayoutId() {
        return R.layout.fgm_user_manage;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv);
        sidebar = (IndexBar) rootView.findViewById(R.id.sidebar);
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
    }

    @Override
    public void initData() {
        adapter = new UserManageAdapter(null);
        adapter.setEmptyView(EmptyViewUtils.createEmptyView(context, recyclerView));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initEvent() {
        sidebar.setOnIndexTouchListener(new IndexBar.OnIndexTouchListener() {
            @Override
            public void onTouchEnd() {
                // Swipe is turned back on when the touch ends, so paging in the host works again
                // after index scrolling.
                if (getActivity() != null && getActivity() instanceof OrgManageActivity) {
                    ((OrgManageActivity) getActivity()).setSwipeEnabled(true);
                }
            }

            @Override
            public void onIndexSelected(String indexBar, int index) {
                // Swipe stays off while the index is being touched, so dragging along it does not
                // also move the host's pages.
                if (getActivity() != null && getActivity() instanceof OrgManageActivity) {
                    ((OrgManageActivity) getActivity()).setSwipeEnabled(false);
                }
                int position = adapter.getPositionForSection(index);
                // A position of -1 means no row for that section, so nothing scrolls. An offset of
                // 0 puts the section's first row at the top.
                if (position > -1) {
                    layoutManager.scrollToPositionWithOffset(position, 0);
                }
            }
        });

        adapter.setOnItemClickListener((adapter, view, position) -> {
            // Uses the field adapter, not the lambda parameter, to get the typed UserListEntity.
            UserListEntity bean = UserManageFragment.this.adapter.getData().get(position);
            Intent intent = new Intent(getContext(), PersonDetailActivity.class);
            intent.putExtra("pid", bean.getAccount());
            startActWithIntentForResult(intent, 2);
        });

        adapter.setOnItemChildClickListener((adapter, view, position) -> onCheckboxClick(adapter, view, position));
    }

    @Override
    protected void onLazyLoadData() {
        // Letters are null when there is no indexer or when the list is filtered.
        sidebar.setLetters(mSectionIndexer == null || isFiltered ?
                null : mSectionIndexer.getSections());
        adapter.setSectionData(mSectionIndexer, isFiltered);
    }

    @Override
    public void refreshDataIfNeeded(Object... args) {
        // Expects exactly an indexer and a Boolean. Other arguments clear the indexer but keep the
        // previous filtered flag.
        if (args != null && args.length == 2) {
            mSectionIndexer = (SectionIndexer<UserListEntity>) args[0];
            isFiltered = (boolean) args[1];
        } else {
            mSectionIndexer = null;
        }
        super.refreshDataIfNeeded(args);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 2 matches the one used for the row tap. The cast requires the host to be
        // OrgManageActivity.
        if (requestCode == 2 && resultCode == Activity.RESULT_OK && getActivity() != null) {
            ((OrgManageActivity) getActivity()).reloadData();
        }
    }

    private void onCheckboxClick(BaseQuickAdapter adapter, View view, int position) {
        // Only the checkbox area's id is handled; other child clicks do nothing.
        switch (view.getId()) {
            case R.id.rl_cb:
                this.adapter.toggleCheck(position);
                break;
        }
    }
}
