/*
 * Shows one company's users in a letter-indexed list and either lets the caller pick several of
 * them or hands company ownership to one. The intent sets the company, the title and the mode.
 * loadUsers fetches the list and filterUserList reshapes it inside the request chain, wrapping it
 * in a SectionIndexer. updateUsers then feeds that indexer to both the adapter and the side index
 * bar. In multi mode the right title button returns the chosen ids and names; in single mode a tap
 * opens a confirmation that calls transferOwner and closes on success.
 */
package com.belnoria.lightgofactory.ui.act.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import util.StringUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belnoria.base.Logger;
import com.belnoria.base.widget.toast.XToastUtil;
import com.belnoria.indexbar.IndexBar;
import com.belnoria.indexbar.SectionIndexer;
import com.belnoria.indexbar.IndexUtils;
import com.belnoria.lightgofactory.R;
import com.belnoria.lightgofactory.common.utils.ResourceUtil;
import com.belnoria.lightgofactory.data.api.entity.CompanyUserEntity;
import com.belnoria.lightgofactory.data.api.entity.Response;
import com.belnoria.lightgofactory.data.api.entity.UserPermissionEntity;
import com.belnoria.lightgofactory.ui.act.GBaseActivity;
import com.belnoria.lightgofactory.ui.widget.GSmartRefreshLayout;

import adapters.CompanyUserAdapter;
import api.ApiClient;
import api.ResponseCodes;
import observer.ApiObserver;

import java.util.List;

import me.zhouzhuo810.magpiex.ui.dialog.TwoBtnTextDialog;
import me.zhouzhuo810.magpiex.ui.widget.TitleBar;
import me.zhouzhuo810.magpiex.utils.RxHelper;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

/**
 * 转让公司所有者，选择用户
 */
public class ChooseCompanyUserActivity extends GBaseActivity {
    private TitleBar titleBar;
    private GSmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private IndexBar indexBar;

    /**
     * Created in initData; its multi-select and admin flags decide how filterUserList prepares the
     * list and how clicks behave, so it must exist before the first load or any listener is set on
     * it.
     */
    private CompanyUserAdapter userAdapter;
    /**
     * Company id from the selected_company_id extra, sent with the user list, permission and
     * transfer requests.
     */
    private String selectedCompanyId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_choose_company_user;
    }

    @Override
    public void initData() {
        selectedCompanyId = getIntent().getStringExtra("selected_company_id");
        // multi_chosen switches between picking several users, where the right button is shown,
        // and single-user ownership transfer; is_chosen_admin is checked only in the multi branch
        // of onUserClick, where it locks managers as chosen.
        final boolean multiChosen = getIntent().getBooleanExtra("multi_chosen", false);
        boolean isChosenAdmin = getIntent().getBooleanExtra("is_chosen_admin", false);
        final String title = getIntent().getStringExtra("title");

        titleBar.getTvTitle().setText(title);
        titleBar.getLlRight().setVisibility(multiChosen ? View.VISIBLE : View.GONE);

        userAdapter = new CompanyUserAdapter(null, isChosenAdmin, multiChosen);
        userAdapter.setEmptyView(ResourceUtil.createEmptyView(mContext, Gravity.CENTER));
        recyclerView.setAdapter(userAdapter);

        loadUsers();
    }

    /**
     * Each call refetches the whole list: the first load, pull to refresh, a new intent and
     * request code 1 returning OK. The refresh layout serves as the loading view, and only a code
     * of 1 or more replaces what the adapter shows.
     */
    private void loadUsers() {
        ApiClient.getApi()
                .getCompanyUsers(selectedCompanyId)
                .map(this::filterUserList)
                .compose(RxHelper.io_main())
                .subscribe(new ApiObserver<SectionIndexer<CompanyUserEntity>>(this,
                        getString(R.string.response_error)) {
                    @Override
                    public void dispose(int code, SectionIndexer<CompanyUserEntity> response) {
                        if (code >= 1) {
                            updateUsers(response);
                        }
                    }
                }.setLoadingView(refreshLayout));
    }

    /**
     * A permission request is made first and waited on with blockingFirst; any exception from it
     * is only logged, so the user list still goes through.
     */
    private Response<SectionIndexer<CompanyUserEntity>> filterUserList(Response response) {
        try {
            com.belnoria.base.net.response.Response userPermissionResponse = (Response) ApiClient.getApi()
                    .getUserPermission(selectedCompanyId)
                    .blockingFirst();
            if (userPermissionResponse.getData() != null) {
                boolean isOwner = ((UserPermissionEntity) userPermissionResponse.getData()).isOwner();
                boolean isManager = ((UserPermissionEntity) userPermissionResponse.getData()).isManager();
            }
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }

        // The returned response is this copy. Its data is replaced with the indexer only when the
        // code is success and the list is non-null; otherwise the copy goes back without that
        // replacement.
        Response copyResponse = response.copy();

        if (ResponseCodes.CODE_SUCCESS.equals(response.getCode()) && response.getData() != null) {
            // In multi mode every manager starts out chosen and every other user unchosen, so a
            // reload resets earlier toggles.
            if (userAdapter.isMultiChosen()) {
                for (CompanyUserEntity entity : ((List<CompanyUserEntity>) response.getData())) {
                    entity.setChosen(entity.isManager());
                }
            } else {
                // In transfer mode the current user is dropped from the list. The loop does not
                // stop at a match, so if several entries are flagged self only the last is
                // removed; e.g. [A, self, B] gives selfIndex 1 and leaves [A, B].
                int selfIndex = -1;
                for (int i = 0; i < ((List) response.getData()).size(); i++) {
                    CompanyUserEntity companyUserEntity = ((List<CompanyUserEntity>) response.getData()).get(i);
                    if (companyUserEntity.isSelf()) {
                        selfIndex = i;
                    }
                }
                if (selfIndex >= 0) {
                    ((List) response.getData()).remove(selfIndex);
                }
            }
            // Built from the already modified list, so the sections match what is shown.
            SectionIndexer<CompanyUserEntity> indexer =
                    IndexUtils.createSectionIndexer((List<CompanyUserEntity>) response.getData());
            copyResponse.setData(indexer);
        }
        return copyResponse;
    }

    /**
     * A null indexer clears the bar's letters. A null indexer, null data or an empty list also
     * shows a no-data toast.
     */
    private void updateUsers(SectionIndexer<CompanyUserEntity> users) {
        userAdapter.setSectionIndexer(users);
        indexBar.setLetters(users == null ? null : users.getSections());

        if (users == null || users.getData() == null || users.getData().size() == 0) {
            XToastUtil.showNormalToast(getString(R.string.no_data_text));
        }
    }

    @Override
    public void initEvent() {
        titleBar.getLlLeft().setOnClickListener(view -> closeAct());

        titleBar.getLlRight().setOnClickListener(view -> {
            // An empty result keeps the screen open with a prompt; otherwise ids and names go back
            // with RESULT_OK.
            String id = userAdapter.getChosenIds();
            if (StringUtils.isEmpty(id)) {
                XToastUtil.showNormalToast(getString(R.string.please_chose));
            } else {
                Intent intent = new Intent();
                intent.putExtra("chosen_id", id);
                intent.putExtra("chosen_name", userAdapter.getChosenNames());
                setResult(RESULT_OK, intent);
                closeAct();
            }
        });

        refreshLayout.setOnRefreshListener(this::onRefresh);
        indexBar.setOnLetterChosenListener(this::onLetterChosen);
        userAdapter.setOnItemClickListener(this::onUserClick);
    }

    private void onRefresh(RefreshLayout refreshLayout) {
        loadUsers();
    }

    /**
     * position is the section index from the bar, which the adapter maps to a row. -1 means no row
     * and nothing scrolls; offset 0 brings the row to the top.
     */
    private void onLetterChosen(String letter, int position) {
        int scrollToPosition = userAdapter.getPositionForSection(position);
        if (scrollToPosition > -1) {
            LinearLayoutManager layoutManager =
                    (LinearLayoutManager) recyclerView.getLayoutManager();
            if (layoutManager != null) {
                layoutManager.scrollToPositionWithOffset(scrollToPosition, 0);
            }
        }
    }

    private void onUserClick(BaseQuickAdapter adapter, View view, int position) {
        List<CompanyUserEntity> companyUserEntities = userAdapter.getData();
        // Positions outside the adapter data are ignored.
        if (position < 0 || position >= companyUserEntities.size()) {
            return;
        }

        CompanyUserEntity user = companyUserEntities.get(position);
        if (userAdapter.isMultiChosen()) {
            // When choosing admins, managers cannot be unchecked, so the preselection from
            // filterUserList stays in the result.
            if (userAdapter.isChosenAdmin() && user.isManager()) {
                return;
            }
            user.setChosen(!user.isChosen());
            // Only the tapped row is rebound to show its new chosen state.
            userAdapter.notifyItemChanged(position);
        } else {
            confirmTransfer(user);
        }
    }

    /**
     * Nothing is sent until the right button is pressed. The left one does nothing, so dismissing
     * leaves the list as it is.
     */
    private void confirmTransfer(CompanyUserEntity user) {
        showTwoBtnTextDialog(null,
                String.format(getString(R.string.confirm_transfer_com_owner_format_hint), user.getName()),
                new TwoBtnTextDialog.OnTwoBtnClickListener() {
                    @Override
                    public void onRightClick(TextView textView) {
                        doTransfer(user.getUserId());
                    }

                    @Override
                    public void onLeftClick(TextView textView) {

                    }
                });
    }

    /**
     * super.dispose runs for every code. On a code of 1 or more the activity returns RESULT_OK
     * with no data, so the caller learns only that the transfer happened.
     */
    private void doTransfer(String transferUserId) {
        ApiClient.getApi()
                .transferOwner(transferUserId, selectedCompanyId)
                .compose(RxHelper.io_main())
                .subscribe(new ApiObserver<Object>(this,
                        getString(R.string.response_error)) {
                    @Override
                    public void dispose(int code, Object response) {
                        super.dispose(code, response);

                        if (code >= 1) {
                            XToastUtil.showNormalToast(getString(R.string.transfer_ok));
                            setResult(RESULT_OK);
                            closeAct();
                        }
                    }
                }.setLoadingView(getString(R.string.please_wait)));
    }

    @Override
    public void initView(Bundle b) {
        titleBar = findViewById(R.id.title_bar);
        refreshLayout = findViewById(R.id.refresh);
        recyclerView = findViewById(R.id.rv);
        indexBar = findViewById(R.id.indexBar);

        // With no item animator, notifyItemChanged on a toggled row redraws it without the default
        // change animation.
        recyclerView.setItemAnimator(null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (RESULT_OK == resultCode) {
            // Only request code 1 returning OK triggers a reload.
            if (requestCode == 1) {
                loadUsers();
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent's extras are not read, so the reload uses the company id from initData.
        loadUsers();
    }
}
