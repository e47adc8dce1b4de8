/*
 * Second level of the machine picker, working in one of two modes chosen by the IsHaiTan extra,
 * which defaults to true. In list mode it loads the machine types for deviceType and machineCode,
 * lets the user filter them by name, and returns the tapped type's name and id with IsHaiTan true.
 * In manual mode the list is hidden, a save button appears in the title bar, and the typed name is
 * returned as both name and id with IsHaiTan false. MachineChooseActivity starts this screen with
 * request code 1 and forwards its result.
 */
package com.belnoria.lightgofactory.ui.act.device;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belnoria.lightgofactory.R;
import com.belnoria.lightgofactory.data.api.entity.GetMachineTypeEntity;
import com.belnoria.lightgofactory.ui.act.GBaseActivity;
import com.belnoria.lightgofactory.ui.listener.SimpleTextWatcher;
import com.belnoria.lightgofactory.ui.widget.ExtendEditText;

import api.ApiClient;
import observer.ApiObserver;

import java.util.ArrayList;
import java.util.List;

import me.zhouzhuo810.magpiex.ui.widget.TitleBar;
import me.zhouzhuo810.magpiex.utils.RxHelper;

import adapter.MachineTypeAdapter;

public class MachineChooseChildActivity extends GBaseActivity {

  private TitleBar titleBar;
  private RelativeLayout searchLayout;
  private ExtendEditText searchEditText;
  private ConstraintLayout otherLayout;
  // 机器名称
  private TextView machineNameLabel;
  // 手动输入机器名称
  private com.belnoria.views.ExtendEditText machineNameEdit;
  private RecyclerView recyclerView;

  private String deviceType;
  private String machineCode;

  private MachineTypeAdapter adapter;
  //机器类型集合
  private List<GetMachineTypeEntity> machineTypes;
  private String otherMachineName;

  @Override
  public void initData() {
    // The manual-entry panel starts hidden, so list mode never shows it; only the manual branch
    // below reveals it.
    otherLayout.setVisibility(View.GONE);
    deviceType = getIntent().getStringExtra("deviceType");
    // A missing extra means list mode.
    boolean isHaiTan = getIntent().getBooleanExtra("IsHaiTan", true);
    otherMachineName = getIntent().getStringExtra("myOtherMachineName");
    //机器型号列表
    adapter = new MachineTypeAdapter(null);
    recyclerView.setAdapter(adapter);
    if (isHaiTan) {
      searchLayout.setVisibility(View.VISIBLE);
      recyclerView.setVisibility(View.VISIBLE);
      // machineCode is read only in list mode; in manual mode it stays null and no load is made.
      machineCode = getIntent().getStringExtra("machineCode");
      loadMachineTypes();
    } else {
      recyclerView.setVisibility(View.GONE);
      titleBar.getTvRight().setText(getString(R.string.save_text));
      titleBar.getTvRight().setVisibility(View.VISIBLE);
      titleBar.getLlRight().setEnabled(true);
      titleBar.getLlRight().setVisibility(View.VISIBLE);
      otherLayout.setVisibility(View.VISIBLE);
      machineNameLabel.setText(getString(R.string.other_text));
      machineNameEdit.setVisibility(View.VISIBLE);
      if (otherMachineName != null) {
        machineNameEdit.setText(otherMachineName);
      }
    }
  }

  @Override
  public void initEvent() {
    titleBar.getLlLeft().setOnClickListener(v -> closeAct());

    // The listener is set in both modes, but the right button is only made visible in manual mode.
    // The trimmed text is used as both name and id, so empty input returns "" for both.
    titleBar.getLlRight().setOnClickListener(v -> {
      String machineName = machineNameEdit.getText().toString().trim();
      Intent intent1 = new Intent();
      intent1.putExtra("machineTypeName", machineName);
      intent1.putExtra("machineTypeId", machineName);
      intent1.putExtra("IsHaiTan", false);
      setResult(Activity.RESULT_OK, intent1);
      closeAct();
    });

    adapter.setOnItemClickListener((baseQuickAdapter, view, i) -> onMachineTypeClick(baseQuickAdapter, view, i));

    searchEditText.addTextChangedListener(new SimpleTextWatcher() {
      @SuppressLint("NotifyDataSetChanged")
      @Override
      public void afterTextChanged(Editable s) {
        // Non-empty text builds a new list of the types whose names contain the text, ignoring
        // case; for example "pro" matches "ProX". Entries with a null name are skipped. The text
        // is not trimmed, so a space matches only names that contain one. Clearing the box
        // restores the full list.
        if (s.length() > 0) {
          List<GetMachineTypeEntity> machineTypeEntities = new ArrayList<>();
          // 列表尚未加载时不过滤
          if (machineTypes != null) {
            for (GetMachineTypeEntity machineType : machineTypes) {
              if (machineType.getDeviceTypeName() != null && machineType.getDeviceTypeName()
                  .toLowerCase()
                  .contains(s.toString().toLowerCase())) {
                machineTypeEntities.add(machineType);
              }
            }
          }
          // If the list has not loaded yet, filtering shows an empty list.
          adapter.setList(machineTypeEntities);
        } else {
          adapter.setList(machineTypes);
        }
        adapter.notifyDataSetChanged();
      }
    });
  }

  @Override
  public void initView(Bundle savedInstanceState) {
    titleBar = findViewById(R.id.title_bar);
    searchLayout = findViewById(R.id.rl_search);
    searchEditText = findViewById(R.id.et_search);
    otherLayout = findViewById(R.id.view_other);
    // The name field and label are looked up inside the manual-entry panel, so their ids resolve
    // within that panel.
    machineNameEdit = otherLayout.findViewById(R.id.et_machine_name);
    machineNameLabel = otherLayout.findViewById(R.id.tv_machine_name);
    recyclerView = findViewById(R.id.rv_machine);
  }

  /**
   * 列表子成员点击处理
   *
   * @param adapter  adapter
   * @param view     view
   * @param position 索引
   */
  private void onMachineTypeClick(BaseQuickAdapter adapter, View view, int position) {
    // This reads from the adapter's data rather than machineTypes because, while a filter is
    // active, the position refers to the filtered list.
    GetMachineTypeEntity type = this.adapter.getData().get(position);
    String machineTypeName = type.getDeviceTypeName();
    String machineTypeId = type.getDeviceTypeId();
    Intent intent = new Intent();
    intent.putExtra("machineTypeName", machineTypeName);
    intent.putExtra("machineTypeId", machineTypeId);
    intent.putExtra("IsHaiTan", true);
    setResult(Activity.RESULT_OK, intent);
    closeAct();
  }

  //获取型号列表
  private void loadMachineTypes() {
    ApiClient.getApi()
        .getMachineTypes(deviceType, machineCode)
        .compose(RxHelper.io_main())
        .subscribe(
            new ApiObserver<List<GetMachineTypeEntity>>(MachineChooseChildActivity.this,
                getString(R.string.get_mac_type_false)) {
              @Override
              public void dispose(int code, List<GetMachineTypeEntity> result) {
                super.dispose(code, result);
                // On failure the list keeps whatever it showed before, and the filter has nothing
                // to search until a load succeeds.
                if (code < 1) {
                  return;
                }
                machineTypes = new ArrayList<>();
                machineTypes = result;
                // Filtering builds separate lists, so machineTypes stays the full result for
                // restoring when the search box is cleared.
                adapter.setList(machineTypes);
              }
            });
  }

  @Override
  public int getLayoutId() {
    // Reuses MachineChooseActivity's layout; the two screens differ only in the visibility set in
    // code.
    return R.layout.activity_machine_choose;
  }

}
