/*
 * Searches users by text, lists the matches, and opens a detail or permissions screen for a tapped
 * row. The keyboard search action feeds search(). search() picks one of two requests from the
 * "fragment_tag" extra and fills the adapter with a header row followed by the results.
 * loadUserRole runs at start, sets canManage (which gates the permissions screen) and stores the
 * role in UserPrefs. When either child screen returns RESULT_OK, dataChanged is set, and the
 * caller gets RESULT_OK when this screen is left.
 */
package com.belnoria.lightgofactory.ui.act.orgmanage;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belnoria.base.widget.toast.XToastUtil;
import com.belnoria.lightgofactory.R;
import com.belnoria.lightgofactory.common.utils.EmptyViewUtils;
import com.belnoria.lightgofactory.common.utils.UserPrefs;
import com.belnoria.lightgofactory.data.api.entity.CutLineEntity;
import com.belnoria.lightgofactory.data.api.entity.UserListAndDeviceNumEntity2;
import com.belnoria.lightgofactory.data.api.entity.UserListEntity;
import com.belnoria.lightgofactory.data.api.entity.UserPermissionEntity;
import com.belnoria.lightgofactory.ui.act.GBaseActivity;

import adapters.OrgSearchAdapter;
import api.ApiClient;
import api.ApiRequest;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import observer.ApiObserver;

import java.util.ArrayList;
import java.util.List;

import me.zhouzhuo810.magpiex.ui.widget.TitleBar;
import me.zhouzhuo810.magpiex.utils.RxHelper;

public class OrgSearchActivity extends GBaseActivity {

    private EditText searchInput;
    private RecyclerView recyclerView;
    private OrgSearchAdapter adapter;
    private TitleBar titleBar;
    /**
     * Stays false until loadUserRole's response arrives, so taps on device rows before then open
     * nothing.
     */
    private boolean canManage = false;
    /**
     * Set when either child screen reports RESULT_OK and never reset, so a single change is enough
     * for the screen to return RESULT_OK on exit.
     */
    private boolean dataChanged = false;

    /**
     * Returns true on every call, so the editor action is always consumed, even actions other than
     * search.
     */
    private boolean onSearchSubmit(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            String text = null;
            Editable editable = searchInput.getText();
            if (editable != null) {
                text = editable.toString().trim();
            }
            // A null Editable leaves text null, which isEmpty also treats as empty, so a blank or
            // all-space query only shows a hint and sends no request.
            if (TextUtils.isEmpty(text)) {
                XToastUtil.showNormalToast(getString(R.string.please_input_search_text));
                return true;
            }
            search(text);
        }
        return true;
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The cast assumes every row the adapter holds is a MultiItemEntity, which search() guarantees.
        MultiItemEntity entity = this.adapter.getData().get(position);
        // Permission rows open the permissions screen only for roles "1" or "2". Header rows match
        // neither branch and do nothing.
        if (entity instanceof UserListAndDeviceNumEntity2 && canManage) {
            Intent intent = new Intent(this, DevicePermissionsActivity.class);
            UserListAndDeviceNumEntity2 temp = (UserListAndDeviceNumEntity2) entity;
            intent.putExtra("tag_person_id", temp.getUserId());
            intent.putExtra("tag_person_name", temp.getRealName());
            // onActivityResult matches request code 1 to mark dataChanged.
            startActWithIntentForResult(intent, 1);
        } else if (entity instanceof UserListEntity) {
            Intent intent = new Intent(this, PersonDetailActivity.class);
            // The account, not the user id, is passed as "pid", and PersonDetailActivity uses it
            // to request the detail.
            intent.putExtra("pid", ((UserListEntity) entity).getAccount());
            startActWithIntentForResult(intent, 2);
        }
    }

    private void search(String text) {
        // A missing extra defaults to 0, which gives the plain user search. Any other value uses
        // the search that also returns device counts.
        int tag = getIntent().getIntExtra("fragment_tag", 0);
        if (tag == 0) {
            ApiRequest.of(ApiClient.getApi().searchUsers(text))
                    .subscribe(new ApiObserver<List<UserListEntity>>(this,
                            getString(R.string.response_error)) {
                        @Override
                        public void dispose(int code, List<UserListEntity> newArrayList) {
                            super.dispose(code, newArrayList);

                            // A code below 1 returns early and keeps whatever list was shown
                            // before.
                            if (code < 1) return;

                            // A null list clears the adapter without the empty-result toast,
                            // unlike an empty list.
                            if (newArrayList == null) {
                                adapter.setList(null);
                                return;
                            }
                            List<MultiItemEntity> displayList = new ArrayList<>();
                            // The header row is added only when there are results. For example,
                            // three users give a display list of four rows with the header first,
                            // while zero users give an empty list and the toast.
                            if (newArrayList.size() > 0) {
                                CutLineEntity cutLineEntity = new CutLineEntity();
                                cutLineEntity.setTitle(getString(R.string.device_permissions));
                                displayList.add(cutLineEntity);
                                displayList.addAll(newArrayList);
                            }
                            adapter.setList(displayList);
                            if (displayList.size() == 0) {
                                XToastUtil.showNormalToast(getString(R.string.search_empty_text));
                            }
                        }
                    }.setLoadingView(getString(R.string.please_wait)));
        } else {
            ApiRequest.of(ApiClient.getApi().searchUsersWithDeviceCount(text))
                    .subscribe(new ApiObserver<List<UserListAndDeviceNumEntity2>>(this,
                            getString(R.string.response_error)) {
                        @Override
                        public void dispose(int code, List<UserListAndDeviceNumEntity2> newArrayList) {
                            super.dispose(code, newArrayList);

                            // Same early return as the plain search: the previous list stays on
                            // screen.
                            if (code < 1) return;

                            if (newArrayList == null) {
                                adapter.setList(null);
                                return;
                            }
                            // Built the same way as the plain search. For two results the list
                            // holds the header plus two rows, so the positions onItemClick
                            // receives are one higher than the server list's indexes.
                            List<MultiItemEntity> displayList = new ArrayList<>();
                            if (newArrayList.size() > 0) {
                                CutLineEntity cutLineEntity = new CutLineEntity();
                                cutLineEntity.setTitle(getString(R.string.device_permissions));
                                displayList.add(cutLineEntity);
                                displayList.addAll(newArrayList);
                            }
                            adapter.setList(displayList);
                            if (displayList.size() == 0) {
                                XToastUtil.showNormalToast(getString(R.string.search_empty_text));
                            }
                        }
                    }.setLoadingView(getString(R.string.please_wait)));
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.gf_activity_org_search;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        searchInput = findViewById(R.id.et_search);
        recyclerView = findViewById(R.id.rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
    }

    @Override
    public void initData() {
        // The adapter is created here and initEvent attaches its click listener, so initData must
        // run before initEvent.
        adapter = new OrgSearchAdapter(null);
        adapter.setEmptyView(EmptyViewUtils.createEmptyView(this));
        recyclerView.setAdapter(adapter);
        loadUserRole();
    }

    @Override
    public void initEvent() {
        titleBar.getLlLeft().setOnClickListener(v -> {
            // Uses the same result rule as onBackPressed, so both exits tell the caller whether
            // anything changed.
            setResult(dataChanged ? RESULT_OK : RESULT_CANCELED, null);
            closeAct();
        });
        searchInput.setOnEditorActionListener((v, actionId, event) ->
                onSearchSubmit(v, actionId, event));
        adapter.setOnItemClickListener((adapter, view, position) ->
                onItemClick(adapter, view, position));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Only the two request codes used in onItemClick count; other results are ignored.
            if (requestCode == 1 || requestCode == 2) {
                dataChanged = true;
            }
        }
    }

    @Override
    public void onBackPressed() {
        setResult(dataChanged ? RESULT_OK : RESULT_CANCELED, null);
        closeAct();
    }

    /**
     * 加载用户角色
     */
    public void loadUserRole() {
        String loginInfo = UserPrefs.getKey();
        ApiClient.getApi().getUserPermission(loginInfo)
                .compose(RxHelper.io_main())
                .subscribe(new ApiObserver<UserPermissionEntity>(this, getString(R.string.response_error)) {
                    @Override
                    public void dispose(int code, UserPermissionEntity entity) {
                        // Unlike the search observers, this one does not call super.dispose. A
                        // failed code or null body leaves canManage false and the stored role
                        // unchanged.
                        if (code < 1 || entity == null) return;

                        // Any role other than "1" or "2", including null, disables the permissions
                        // screen.
                        canManage = "1".equals(entity.getUserRole()) || "2".equals(entity.getUserRole());
                        // PersonDetailActivity reads this stored role to decide whether to show
                        // its edit and delete menu.
                        UserPrefs.setUserRole(entity.getUserRole());
                    }
                });
    }
}
