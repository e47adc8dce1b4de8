/*
 * Shows the company names passed in the intent, lets the user pick one, and sends a bind or unbind
 * request according to the operation type. initData sets the title from the type and preselects
 * the row whose name equals the currently chosen company. Row clicks move the adapter's selection
 * and redraw the old and new rows. Confirm checks the selection and closes without a request when
 * switching to the company that is already chosen. Otherwise it posts the body with
 * BindCompanyObserver.
 */
package com.belnoria.repair;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import util.ListUtils;

import adapter.CompanyListAdapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belnoria.base.widget.XBaseActivity;
import com.belnoria.base.widget.toast.XToastUtil;
import com.belnoria.repair.api.ApiManager;
import com.belnoria.repair.api.entity.request.CompanyBindOrUnBindBody;
import com.belnoria.repair.util.ResourceUtils;

import java.util.List;

import me.zhouzhuo810.magpiex.ui.widget.TitleBar;
import observer.BindCompanyObserver;

/** 解绑或切换绑定单位 */
public class CompanyListManagerActivity extends XBaseActivity {

  public static final String CHOSEN_COMPANY = "chosenCompany";
  public static final String OP_TYPE = "opType";
  /**
   * Value sent as the request state when switching the bound company.
   */
  public static final String OP_TYPE_bound = "1";
  /**
   * Value sent as the request state when unbinding.
   */
  public static final String OP_TYPE_unbind = "0";
  public static final String COMPANY_DATA = "companyData";
  public TitleBar titleBar;
  public RecyclerView recyclerView;
  public Button confirmButton;
  public CompanyListAdapter companyAdapter;
  public String operationType;
  public String chosenCompanyName;

  @Override
  public int getLayoutId() {
    return R.layout.ht_activity_company_list_manager;
  }

  @Override
  public void initData() {
    operationType = getIntent().getStringExtra(OP_TYPE);
    chosenCompanyName = getIntent().getStringExtra(CHOSEN_COMPANY);
    List<String> companyData = getIntent().getStringArrayListExtra(COMPANY_DATA);
    // Any type other than the unbind value, including a missing extra, gets the switch title.
    if (OP_TYPE_unbind.equals(operationType)) {
      titleBar.getTvTitle().setText(getString(R.string.ht_unbind_company_text));
    } else {
      titleBar.getTvTitle().setText(getString(R.string.ht_switch_bound_company_text));
    }
    // indexOf gives -1 when the name is absent, which matches the "nothing selected" value checked
    // in onConfirmClick; a null or empty list skips indexOf and also yields -1.
    int position = ListUtils.isEmpty(companyData) ? -1 : companyData.indexOf(chosenCompanyName);
    companyAdapter = new CompanyListAdapter(position, companyData);
    companyAdapter.setEmptyView(
        com.belnoria.repair.util.ResourceUtils.createEmptyDataViewForRv(
            mContext, 17));
    recyclerView.setAdapter(companyAdapter);
  }

  @Override
  public void initEvent() {
    titleBar.getLlLeft().setOnClickListener(this::onBackClick);
    companyAdapter.setOnItemClickListener(this::onItemSelected);
    confirmButton.setOnClickListener(this::onConfirmClick);
  }

  @Override
  public void initView(Bundle savedInstanceState) {
    titleBar = findViewById(R.id.title_bar);
    recyclerView = findViewById(R.id.rv);
    confirmButton = findViewById(R.id.btn_ok);
  }

  private void onBackClick(View view) {
    closeAct();
  }

  private void onConfirmClick(View view) {
    int position = companyAdapter.getSelectedPosition();
    String chosenCompany = null;
    // -1 means no row is selected yet.
    if (position != -1) {
      chosenCompany = companyAdapter.getData().get(position);
    }
    // A selected row holding an empty name is handled the same as no selection.
    if (chosenCompany == null || chosenCompany.isEmpty()) {
      if (OP_TYPE_unbind.equals(operationType)) {
        XToastUtil.showNormalToast(getString(R.string.ht_choose_unbind_company_hint));
      } else {
        XToastUtil.showNormalToast(getString(R.string.ht_choose_bound_company_hint));
      }
      return;
    }
    // 如果是切换单位，且当前操作对象与已绑定的单位相同
    if (OP_TYPE_bound.equals(operationType) && chosenCompany.equals(chosenCompanyName)) {
      // 关闭
      closeAct();
      return;
    }
    CompanyBindOrUnBindBody body = new CompanyBindOrUnBindBody();
    // The operation type string itself is the request state, "1" for bind or "0" for unbind.
    body.setState(operationType);
    body.setCorporateName(chosenCompany);
    ApiManager.getHTService()
        .companyBindOrUnBind(body)
        .compose(me.zhouzhuo810.magpiex.utils.RxHelper.io_main())
        .subscribe(
            new BindCompanyObserver(this, this, getString(R.string.ht_response_error)).setLoadingView(getString(R.string.ht_please_wait)));
  }

  private void onItemSelected(BaseQuickAdapter adapter, View view, int position) {
    // The previous index is read before it is overwritten so both rows can be redrawn; for
    // example, moving from row 2 to row 5 refreshes rows 2 and 5, while the first pick skips the
    // -1.
    int lastPosition = companyAdapter.getSelectedPosition();
    companyAdapter.setSelectedPosition(position);
    // 刷新上一个选过的
    if (lastPosition != -1) {
      companyAdapter.notifyItemChanged(lastPosition);
    }
    // 刷新当前选择的
    companyAdapter.notifyItemChanged(position);
  }
}
