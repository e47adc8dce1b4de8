/*
 * Lets the user pick one contact and returns it to the calling screen. The list comes from the
 * starting intent under DATA. When that list is missing or empty, the refresh layout
 * auto-refreshes, which requests account info from the server, and setContactList puts the
 * entity's contacts into the adapter. Tapping a row sends that contact back under RETURN_DATA with
 * RESULT_OK and closes the screen.
 */
package com.belnoria.repair;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import adapter.ContactAdapter;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belnoria.base.widget.XBaseActivity;
import com.belnoria.base.widget.refresh.XSmartRefreshLayout;
import com.belnoria.repair.api.ApiManager;
import com.belnoria.repair.api.entity.response.AccountInfoEntity;
import com.belnoria.repair.util.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

import me.zhouzhuo810.magpiex.ui.widget.TitleBar;
import me.zhouzhuo810.magpiex.utils.RxHelper;

import observer.AccountInfoObserver;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import util.ListUtils;

/**
 * @desc 选择联系人
 */
public class RepairChooseContactActivity extends XBaseActivity {
    public static final String DATA = "data";
    public static final String RETURN_DATA = "return_data";
    public TitleBar titleBar;
    public RecyclerView recyclerView;
    public XSmartRefreshLayout refreshLayout;
    public ArrayList<AccountInfoEntity.ConListEntity> contactList;
    public ContactAdapter contactAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.ht_activity_repair_choose_contact;
    }

    @Override
    public void initData() {
        // May be null when the caller passed no list; initEvent then chooses between showing it
        // and fetching from the server.
        contactList = getIntent().getParcelableArrayListExtra(DATA);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        contactAdapter = new ContactAdapter();
        View emptyViewForRv = ResourceUtils.createEmptyDataViewForRv(mContext, 17);
        contactAdapter.setEmptyView(emptyViewForRv);
        recyclerView.setAdapter(contactAdapter);
    }

    @Override
    public void initEvent() {
        titleBar.getLlLeft().setOnClickListener(this::onBackClicked);
        refreshLayout.setOnRefreshListener(this::loadAccountInfo);
        contactAdapter.setOnItemClickListener(this::onContactClick);
        // The refresh listener is attached just above, so it is already in place when autoRefresh
        // fires it.
        if (ListUtils.isEmpty(contactList)) {
            refreshLayout.autoRefresh();
        } else {
            contactAdapter.setList(contactList);
        }
    }

    @Override
    public void initView(Bundle state) {
        titleBar = findViewById(R.id.title_bar);
        recyclerView = findViewById(R.id.rv);
        refreshLayout = findViewById(R.id.refresh);
    }

    private void onBackClicked(View v) {
        closeAct();
    }

    private void onContactClick(BaseQuickAdapter adapter, View v, int position) {
        List<AccountInfoEntity.ConListEntity> data = contactAdapter.getData();
        // Ignores a position that falls outside the adapter's current data.
        if (position >= 0 && position < data.size()) {
            AccountInfoEntity.ConListEntity e = data.get(position);
            Intent intent = new Intent();
            intent.putExtra(RETURN_DATA, e);
            setResult(Activity.RESULT_OK, intent);
            closeAct();
        }
    }

    private void loadAccountInfo(RefreshLayout layout) {
        // The refresh layout itself serves as the loading view for this request.
        ApiManager.getHTService().accountInfo()
                .compose(RxHelper.io_main())
                .subscribe(new AccountInfoObserver(this, this, getString(R.string.ht_response_error)).setLoadingView(refreshLayout));
    }

    /**
     * Replaces the adapter's rows with the entity's contact list; contactList itself is left
     * unchanged.
     */
    public static void setContactList(RepairChooseContactActivity activity, AccountInfoEntity entity) {
        activity.contactAdapter.setList(entity.getConList());
    }
}
