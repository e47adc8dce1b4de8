/*
 * Lists machines, each with a display flag fetched from the server, and lets the user set that
 * flag on one machine or on all of them at once. Every change is sent through
 * saveDisplayPermission. A successful save reloads the list from the server and sets the activity
 * result to OK. The adapter starts empty and is filled only by loadMacList's response. The
 * select-all, select-none and item handlers all read their data from that adapter.
 */
package com.belnoria.lightgofactory.ui.act.home;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belnoria.lightgofactory.R;
import com.belnoria.lightgofactory.data.api.entity.MacDisplayResult;
import com.belnoria.lightgofactory.data.api.entity.Response;
import com.belnoria.lightgofactory.ui.act.GBaseActivity;

import api.ApiClient;

import java.util.List;

import me.zhouzhuo810.magpiex.ui.widget.TitleBar;
import me.zhouzhuo810.magpiex.utils.RxHelper;

import observer.ApiObserver;
import macdisplay.MacDisplayAdapter;

import io.reactivex.rxjava3.core.Observable;

public class MacShowSettingActivity extends GBaseActivity {

    private TitleBar titleBar;
    private TextView chooseAllText;
    private TextView chooseNoneText;
    private RecyclerView recyclerView;

    private MacDisplayAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.gf_activity_mac_show_setting;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        titleBar = findViewById(R.id.title_bar);
        chooseAllText = findViewById(R.id.tv_chosen_all);
        chooseNoneText = findViewById(R.id.tv_chosen_none);
        recyclerView = findViewById(R.id.rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
    }

    @Override
    public void initData() {
        // Starts with no data, so the select buttons do nothing until the first response has
        // filled the list.
        adapter = new MacDisplayAdapter(null);
        recyclerView.setAdapter(adapter);

        loadMacList();
    }

    private void loadMacList() {
        // The request is composed with RxHelper.io_main and shows a loading view while it runs. On
        // a successful save it is called again to refresh the list.
        ApiClient.getApi().getMacDisplaySettings()
                .compose(RxHelper.io_main())
                .subscribe(new ApiObserver<List<MacDisplayResult>>(this,getString( R.string.response_error)) {
                    @Override
                    public void dispose(int type, List<MacDisplayResult> data) {
                        // A type below 1 is not a usable result. That case, and null data, leave
                        // the current list untouched.
                        if (type < 1) {
                            return;
                        }

                        if(data==null){
                            return;
                        }

                        adapter.setList(data);
                    }
                }.setLoadingView(getString(R.string.please_wait)));
    }

    @Override
    public void initEvent() {
        titleBar.getLlLeft().setOnClickListener(v -> closeAct());

        chooseAllText.setOnClickListener(v -> {
            List<MacDisplayResult> data = adapter.getData();

            if (data.size() == 0) {
                return;
            }

            // canSave records whether any item actually changed. With flags 1, 0, 1 it becomes
            // true and all three become 1. If every flag was already 1, nothing is redrawn or
            // sent.
            boolean canSave=false;

            for (MacDisplayResult item : data) {
                if (item.getDisplayPermission() != 1) {
                    canSave = true;
                }
                item.setDisplayPermission(1);
            }

            if (!canSave) {
                return;
            }

            adapter.notifyDataSetChanged();
            // item is null here because isChooseAll makes saveDisplayPermission send every id.
            saveDisplayPermission(null, true,true);
        });

        chooseNoneText.setOnClickListener(v -> {
            List<MacDisplayResult> data = adapter.getData();

            if (data.size() == 0) {
                return;
            }

            boolean canSave = false;

            for (MacDisplayResult item : data) {
                // Any value other than 1 counts as hidden, so only items that were 1 trigger a
                // save.
                if (item.getDisplayPermission() == 1) {
                    canSave = true;
                }
                item.setDisplayPermission(0);
            }

            if (!canSave) {
                return;
            }

            adapter.notifyDataSetChanged();
            saveDisplayPermission(null, false,true);
        });

        adapter.setOnItemChildClickListener((adapter, view, position) -> onItemChildClick(adapter,view,position));
    }

    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // The local flag is not changed here. The requested value is the opposite of the current
        // one, and the row updates only when the list reloads after a successful save.
        MacDisplayResult item = this.adapter.getData().get(position);
        saveDisplayPermission(item, item.getDisplayPermission() != 1, false);
    }

    private void saveDisplayPermission(MacDisplayResult item, boolean display, boolean isChooseAll) {
        // The id string is built inside flatMap at subscription time, from the adapter's data as
        // it is then.
        Observable.just(1)
                .flatMap(aInt -> {

                    // Comma-separated ids: all machines, or just the given one
                    List<MacDisplayResult> data = adapter.getData();
                    StringBuilder strBuilder = new StringBuilder();
                    if (isChooseAll) {
                        for (MacDisplayResult macDisplayResult : data) {
                            strBuilder.append(macDisplayResult.getId()).append(",");
                        }

                        // Removes the trailing comma. Ids 3, 7 and 9 build "3,7,9," and end as
                        // "3,7,9".
                        if(strBuilder.length()>0){
                            strBuilder.deleteCharAt(strBuilder.length()-1);
                        }
                    } else {

                        strBuilder.append(item.getId());
                    }
                    // The flag is sent as the string "1" to show and "0" to hide.
                    return ApiClient.getApi().updateDisplayPermission(strBuilder.toString(), display?"1":"0");
                })
                .compose(RxHelper.io_main())
                .subscribe(new ApiObserver<Object>(this, getString(R.string.save_failed)) {
                    @Override
                    public void dispose(int type, Response<Object> data) {
                        super.dispose(type, data);

                        if (type < 1) {
                            return;
                        }

                        // Reloading replaces the local flags with the server's values, which is
                        // the only way a single-item toggle becomes visible.
                        loadMacList();

                        // RESULT_OK tells the launching screen that the display settings were
                        // saved at least once.
                        setResult(RESULT_OK);
                    }
                }.setLoadingView(getString(R.string.please_wait)));
    }

}
