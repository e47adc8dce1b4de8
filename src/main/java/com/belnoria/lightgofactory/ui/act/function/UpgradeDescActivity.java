/*
 * Shows two expandable lists, modules and services, both filled from a bundled JSON asset, plus an
 * "ask now" link that opens a call dialog. initEvent needs initData to have run first, because it
 * registers click listeners on the adapters that initData creates. Tapping an entry flips that
 * entry's expand flag and redraws only its row. The two lists use separate adapters but the same
 * toggle logic.
 */
package com.belnoria.lightgofactory.ui.act.function;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belnoria.base.widget.dialog.DialogUtils;
import com.belnoria.lightgofactory.R;
import com.belnoria.lightgofactory.data.api.entity.UpgradeDescEntity;
import com.belnoria.lightgofactory.ui.act.GBaseActivity;

import java.util.List;

import me.zhouzhuo810.magpiex.ui.widget.TitleBar;

import tool.AssetUtils;
import json.JsonUtils;
import upgrade.InfoAdapter;

public class UpgradeDescActivity extends GBaseActivity {

    private TitleBar titleBar;
    private RecyclerView moduleRecycler;
    private RecyclerView serviceRecycler;
    private InfoAdapter moduleAdapter;
    private InfoAdapter serviceAdapter;
    private TextView askNowText;

    @Override
    public void initView(Bundle savedInstanceState) {
        titleBar = findViewById(R.id.titleBar);
        moduleRecycler = findViewById(R.id.rv_module);
        serviceRecycler = findViewById(R.id.rv_service);
        askNowText = findViewById(R.id.tv_ask_now);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_upgrade_desc;
    }

    @Override
    public void initData() {
        moduleAdapter = new InfoAdapter();
        serviceAdapter = new InfoAdapter();

        moduleRecycler.setAdapter(moduleAdapter);
        serviceRecycler.setAdapter(serviceAdapter);

        // The asset text is parsed with the shared Gson instance into one entity that holds both
        // lists.
        String value = AssetUtils.readAsset("upgrade_desc.json");

        UpgradeDescEntity entity = JsonUtils.gson.fromJson(value, UpgradeDescEntity.class);

        // A null parse result leaves both adapters empty instead of failing.
        if (entity != null) {
            List<UpgradeDescEntity.InfoEntity> moduleInfo = entity.getModuleInfo();
            List<UpgradeDescEntity.InfoEntity> serviceInfo = entity.getServiceInfo();
            moduleAdapter.setList(moduleInfo);
            serviceAdapter.setList(serviceInfo);
        }
    }

    @Override
    public void initEvent() {
        titleBar.getLlLeft().setOnClickListener(v -> closeAct());

        askNowText.setOnClickListener(v -> showCallPhoneDialog());

        moduleAdapter.setOnItemClickListener((adapter, view, position) -> onModuleItemClick(adapter, view, position));

        serviceAdapter.setOnItemClickListener((adapter, view, position) -> onServiceItemClick(adapter, view, position));
    }

    private void onModuleItemClick(BaseQuickAdapter adapter, View view, int position) {

        List<UpgradeDescEntity.InfoEntity> data = moduleAdapter.getData();

        // An out-of-range position, such as a click delivered after the data changed, would make
        // data.get throw, so it is ignored.
        if (position < 0 || position >= data.size()) {
            return;
        }

        UpgradeDescEntity.InfoEntity infoEntity = data.get(position);
        // The expanded state is stored on the entity itself, so it survives rebinding.
        // notifyItemChanged then rebinds just this row, not the whole list.
        infoEntity.setExpand(!infoEntity.isExpand());
        moduleAdapter.notifyItemChanged(position);
    }

    /**
     * Same toggle as for modules, applied to the service adapter's data.
     */
    private void onServiceItemClick(BaseQuickAdapter adapter, View view, int position) {

        List<UpgradeDescEntity.InfoEntity> data = serviceAdapter.getData();

        if (position < 0 || position >= data.size()) {
            return;
        }

        UpgradeDescEntity.InfoEntity infoEntity = data.get(position);
        infoEntity.setExpand(!infoEntity.isExpand());
        serviceAdapter.notifyItemChanged(position);
    }

    /**
     * The right-hand button carries the dial label, and its click is handled by
     * CallPhoneClickListener, which holds this activity for its context.
     */
    private void showCallPhoneDialog() {
        DialogUtils.showMsgDialog(this,
                getString(R.string.call_phone_label),
                getString(R.string.cancel_text),
                getString(R.string.dial_label), new CallPhoneClickListener(this));
    }

}
