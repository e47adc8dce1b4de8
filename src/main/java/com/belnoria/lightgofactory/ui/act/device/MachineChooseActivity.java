/*
 * First level of a two-level machine picker: loads the top-level machine groups for the deviceType
 * extra, using machine code "0". Tapping a group starts MachineChooseChildActivity for a result,
 * and the group's device type code decides the child's mode. "otherUser" opens manual entry
 * (IsHaiTan false, with any earlier manual name), and any other code opens a list for that code.
 * When the child returns RESULT_OK, its name, id and IsHaiTan flag are copied into this screen's
 * result and the screen closes, so the caller receives the child's choice directly.
 */
package com.belnoria.lightgofactory.ui.act.device;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belnoria.lightgofactory.R;
import com.belnoria.lightgofactory.data.api.entity.GetMachineTypeEntity;
import com.belnoria.lightgofactory.ui.act.GBaseActivity;

import api.ApiClient;
import observer.ApiObserver;

import java.util.ArrayList;
import java.util.List;

import me.zhouzhuo810.magpiex.ui.widget.TitleBar;
import me.zhouzhuo810.magpiex.utils.RxHelper;

import adapter.MachineTypeAdapter;

public class MachineChooseActivity extends GBaseActivity {

  private TitleBar titleBar;
  private RelativeLayout searchLayout;
  // 机器类型列表
  private RecyclerView recyclerView;

  private String deviceType;

  private MachineTypeAdapter adapter;
  //机器类型集合
  private List<GetMachineTypeEntity> machineTypes;

  /**
   * Manually entered name from an earlier pick; forwarded only to the manual-entry child and null
   * when the caller sent none.
   */
  private String otherMachineName;

  @Override
  public void initData() {
    deviceType = getIntent().getStringExtra("deviceType");
    otherMachineName = getIntent().getStringExtra("myOtherMachineName");
    //机器型号列表
    adapter = new MachineTypeAdapter(null);
    recyclerView.setAdapter(adapter);
    // The search row is hidden on this level; only the child screen filters.
    searchLayout.setVisibility(View.GONE);
    loadMachineTypes();
  }

  @Override
  public void initEvent() {
    titleBar.getLlLeft().setOnClickListener(v -> closeAct());
    adapter.setOnItemClickListener((baseQuickAdapter, view, i) -> onMachineTypeClick(baseQuickAdapter, view, i));

  }

  @Override
  public void initView(Bundle savedInstanceState) {
    titleBar = findViewById(R.id.title_bar);
    searchLayout = findViewById(R.id.rl_search);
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
    // Indexing machineTypes by position works because the adapter holds that same list here, with
    // no filtering.
    String machineName = machineTypes.get(position).getDeviceTypeCode();

    Intent intent = new Intent(this, MachineChooseChildActivity.class);
    // With the constant first, a null code goes to the list branch instead of throwing.
    if ("otherUser".equals(machineName)) {
      intent.putExtra("IsHaiTan", false);
      intent.putExtra("deviceType", deviceType);
      if (otherMachineName != null) {
        intent.putExtra("myOtherMachineName", otherMachineName);
      }
    } else {
      intent.putExtra("IsHaiTan", true);
      intent.putExtra("deviceType", deviceType);
      intent.putExtra("machineCode", machineName);
    }
    // Request code 1 must match the check in onActivityResult.
    startActWithIntentForResult(intent, 1);
  }

  //获取型号列表
  private void loadMachineTypes() {
    ApiClient.getApi()
        .getMachineTypes(deviceType, "0")
        .compose(RxHelper.io_main())
        .subscribe(
            new ApiObserver<List<GetMachineTypeEntity>>(MachineChooseActivity.this,
                getString(R.string.get_mac_type_false)) {
              @Override
              public void dispose(int code, List<GetMachineTypeEntity> result) {
                super.dispose(code, result);
                if (code < 1) {
                  return;
                }
                machineTypes = new ArrayList<>();
                machineTypes = result;
                // The adapter and machineTypes share one list object, which onMachineTypeClick
                // relies on when it indexes by position.
                adapter.setList(machineTypes);
              }
            });
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Cancelling the child, or any other result, leaves this screen open so another group can be
    // picked.
    if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
      // These keys must match the extras the child puts in its result.
      String machineTypName = data.getStringExtra("machineTypeName");
      String machineTypeId = data.getStringExtra("machineTypeId");
      boolean isHaiTan = data.getBooleanExtra("IsHaiTan", false);
      Intent intent = new Intent();
      intent.putExtra("machineTypeName", machineTypName);
      intent.putExtra("machineTypeId", machineTypeId);
      intent.putExtra("IsHaiTan", isHaiTan);
      setResult(Activity.RESULT_OK, intent);
      closeAct();
    }
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_machine_choose;
  }

}
