/*
 * Fetches the machine types for the device type given in the launching intent, shows them in a
 * pull-to-refresh list and filters them locally while the user types. The full server list is kept
 * in machineTypes, and the adapter only ever receives a filtered copy of it. Tapping a row returns
 * the row's address type, id and a slash-joined name with RESULT_OK, then closes the screen.
 * initView must have run before initData, and initData before initEvent, because each uses the
 * views or adapter the previous one set up.
 */
package com.belnoria.lightgofactory.ui.act.device;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belnoria.lightgofactory.R;
import com.belnoria.lightgofactory.data.api.entity.JxsMachineTypeEntity;
import com.belnoria.lightgofactory.ui.act.GBaseActivity;
import com.belnoria.lightgofactory.ui.listener.SimpleTextWatcher;
import com.belnoria.lightgofactory.ui.widget.GSmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import api.ApiClient;
import observer.ApiObserver;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import me.zhouzhuo810.magpiex.ui.widget.TitleBar;
import me.zhouzhuo810.magpiex.utils.RxHelper;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import adapter.JxsMachineTypeAdapter;

/**
 * 选择机器型号界面
 */
public class JxsMachineTypeChooseActivity extends GBaseActivity {

  private TitleBar titleBar;
  private EditText searchEditText;
  private RecyclerView recyclerView;
  private GSmartRefreshLayout refreshLayout;

  private String deviceType;
  /**
   * Lowercased, trimmed keyword from the search box; null until the first edit, which
   * loadMachineTypes treats as "".
   */
  private String searchText;
  /**
   * Unfiltered result of the last successful load; null before the first one, which makes
   * filtering a no-op.
   */
  private List<JxsMachineTypeEntity> machineTypes;
  private JxsMachineTypeAdapter adapter;

  @Override
  public void initData() {
    deviceType = getIntent().getStringExtra("deviceType");

    //机器型号列表
    adapter = new JxsMachineTypeAdapter(R.layout.item_machine_choose, null);
    recyclerView.setLayoutManager(new LinearLayoutManager(this));
    recyclerView.setAdapter(adapter);

    loadMachineTypes();
  }

  @Override
  public void initEvent() {
    titleBar.getLlLeft().setOnClickListener(v -> closeAct());

    adapter.setOnItemClickListener(new OnItemClickListener() {
      @Override
      public void onItemClick(BaseQuickAdapter<?, ?> baseQuickAdapter, View view, int i) {
        // The position indexes the adapter's filtered data, not machineTypes, so it stays correct
        // while a filter is active. The name joins nodes four to seven, e.g. "A/B/C/D".
        JxsMachineTypeEntity entity = adapter.getData().get(i);
        String machineTypeName =
            entity.getNodefour() + "/" + entity.getNodefive() + "/" + entity.getNodesix()
                + "/" + entity.getNodeseven();

        Intent intent = new Intent()
            .putExtra("address_type", entity.getAddresstype())
            .putExtra("machine_id", entity.getId())
            .putExtra("machine_name", machineTypeName);
        setResult(Activity.RESULT_OK, intent);
        closeAct();
      }
    });

    refreshLayout.setOnRefreshListener(this::onRefresh);

    searchEditText.addTextChangedListener(new SimpleTextWatcher() {
      @Override
      public void afterTextChanged(Editable s) {
        // Trimming comes after lowercasing, so a keyword of only spaces becomes "" and matches
        // every entry.
        if (s.length() > 0) {
          searchText = s.toString().toLowerCase().trim();
        } else {
          searchText = "";
        }
        filterMachineTypes(searchText);
      }
    });
  }

  @Override
  public void initView(Bundle savedInstanceState) {
    titleBar = findViewById(R.id.title_bar);
    searchEditText = findViewById(R.id.et_search);
    recyclerView = findViewById(R.id.recycler_view);

    refreshLayout = findViewById(R.id.refresh);
    // Load-more is switched off, so only the pull-down refresh calls loadMachineTypes again.
    refreshLayout.setEnableLoadMore(false);
  }

  /**
   * Keeps the entries whose toSearch text, lowercased, contains the keyword; the keyword must
   * already be lowercase. For example "ab" matches "XAB1", and "" keeps everything. Returns early
   * until a list has been loaded.
   */
  private void filterMachineTypes(String keyword) {
    if (machineTypes == null) {
      return;
    }
    List<JxsMachineTypeEntity> filteredList = new ArrayList<>();
    for (JxsMachineTypeEntity entity : machineTypes) {
      if (entity.toSearch().toLowerCase().contains(keyword)) {
        filteredList.add(entity);
      }
    }

    adapter.setList(filteredList);
  }

  private void onRefresh(RefreshLayout refreshLayout) {
    loadMachineTypes();
  }

  private void loadMachineTypes() {
    ApiClient.getApi()
        .getJxsMachineTypes(0, deviceType, 7, null)
        .compose(RxHelper.io_main())
        .subscribe(new ApiObserver<List<JxsMachineTypeEntity>>(this,
            getString(R.string.response_error)) {
          @Override
          public void dispose(int code, List<JxsMachineTypeEntity> result) {
            super.dispose(code, result);
            // A code below 1 counts as failure, so the previous list and filter stay on screen.
            if (code < 1) {
              return;
            }
            if (result != null) {
              machineTypes = result;
              // Reapplies the current keyword so a refresh keeps the user's filter instead of
              // showing the whole list.
              filterMachineTypes(searchText == null ? "" : searchText);
            }
          }
        }.setLoadingView(refreshLayout));
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_jxs_machine_type_choose;
  }
}
