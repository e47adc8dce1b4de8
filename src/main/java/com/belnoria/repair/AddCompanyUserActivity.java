/*
 * Collects a contact's name, phone, province/city/district and detailed address for the company id
 * passed in the intent, then posts them as a user-operation request. initData reads the id and
 * builds an empty cascading address picker. The area data is expanded on a background executor and
 * handed to the picker on the UI thread. Until then areaEntity stays null, and tapping the address
 * only shows a wait toast. A picker choice fills the province, city and district fields, which
 * preselect the picker on the next open and feed the save body.
 */
package com.belnoria.repair;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import util.KeyboardUtils;

import com.belnoria.base.ChinaAreaUtils;
import com.belnoria.base.entity.Area;
import com.belnoria.base.entity.LinkedAreaEntity;
import com.belnoria.base.widget.XBaseActivity;
import com.belnoria.base.widget.dialog.DialogUtils;
import com.belnoria.base.widget.toast.XToastUtil;
import com.belnoria.repair.api.ApiManager;
import com.belnoria.repair.api.entity.request.UserOperationBody;
import com.belnoria.lightgofactory.common.utils.ExecutorFactory;
import com.belnoria.lightgofactory.ui.widget.GExtendChooseItemView;
import com.belnoria.lightgofactory.ui.widget.GExtendEditItemView;
import com.bigkoo.pickerview.view.OptionsPickerView;
import observer.AddUserObserver;

import java.util.ArrayList;

import me.zhouzhuo810.magpiex.ui.widget.TitleBar;

/** 添加单位联系人 */
public class AddCompanyUserActivity extends XBaseActivity {

  public static final String COMPANY_ID = "companyId";

  public TitleBar titleBar;
  public GExtendEditItemView nameItem;
  public GExtendEditItemView phoneItem;
  public GExtendChooseItemView addressItem;
  public GExtendEditItemView detailAddressItem;
  public Button saveButton;
  /** 单位ID */
  public String companyId;
  /** 省份 */
  public String province;
  /** 城市 */
  public String city;
  /** 区 */
  public String district;
  /**
   * Three-level picker with province, city and district columns; it has no rows until
   * initAreaEntity calls setPicker.
   */
  public OptionsPickerView<Area, Area, Area> addressPicker;
  public LinkedAreaEntity areaEntity;

  @Override
  public int getLayoutId() {
    return R.layout.ht_activity_add_company_user_for_repair;
  }

  @Override
  public void initData() {
    companyId = getIntent().getStringExtra(COMPANY_ID);
    initAddressPicker();
  }

  @Override
  public void initEvent() {
    titleBar.getLlLeft().setOnClickListener(this::onBackClick);
    addressItem.setOnClickListener(createAddressClickListener());
    saveButton.setOnClickListener(this::onSaveClick);
  }

  @Override
  public void initView(Bundle savedInstanceState) {
    titleBar = findViewById(R.id.titleBar);
    nameItem = findViewById(R.id.eiv_name);
    phoneItem = findViewById(R.id.eiv_phone);
    addressItem = findViewById(R.id.civ_address);
    detailAddressItem = findViewById(R.id.eiv_detail_address);
    saveButton = findViewById(R.id.btn_save);
  }

  private void onBackClick(View v) {
    closeAct();
  }

  private void onAddressSelected(
      int options1Index,
      Area area1,
      int options2Index,
      Area area2,
      int options3Index,
      Area area3) {
    // A missing level becomes an empty string, so the joined text never contains "null"; for
    // example, a province with no city or district shows only the province name.
    province = area1 == null ? "" : area1.getName();
    city = area2 == null ? "" : area2.getName();
    district = area3 == null ? "" : area3.getName();
    String result = province + city + district;
    addressItem.setText(result);
  }

  private void onAddressClick(View view) {
    if (areaEntity != null) {
      // Hides the soft keyboard opened from the name field before the picker dialog appears.
      KeyboardUtils.hideKeyboard(nameItem.getEtContent());
      // Maps the stored names back to column indexes, so a reopened picker starts at the previous
      // choice; all three fields are still null on the first open.
      Integer[] position = ChinaAreaUtils.getAddressPosition(areaEntity, province, city, district);
      addressPicker.setSelectOptions(position[0], position[1], position[2]);
      addressPicker.show();
    } else {
      XToastUtil.showNormalToast(getString(R.string.ht_please_wait));
    }
  }

  public final View.OnClickListener createAddressClickListener() {
    return this::onAddressClick;
  }

  public final void initAddressPicker() {
    // The picker is built with no data here; loadAreaData fills it asynchronously afterwards.
    addressPicker =
        DialogUtils.showRollLinkageListDialog(
            mContext, null, true, false, null, null, null, this::onAddressSelected);

    loadAreaData();
  }

  private void onSaveClick(View v) {
    String name = nameItem.getText();
    if (TextUtils.isEmpty(name)) {
      XToastUtil.showNormalToast(getString(R.string.ht_contacts_user_name_text_empty_hint));
      return;
    }
    // Rejects only when all three parts are empty, so any single part is enough; TextUtils.isEmpty
    // also treats the initial null values as empty.
    if (TextUtils.isEmpty(province)
        && TextUtils.isEmpty(city)
        && TextUtils.isEmpty(district)) {
      XToastUtil.showNormalToast(getString(R.string.ht_province_city_area_empty_hint));
      return;
    }
    UserOperationBody body = new UserOperationBody();
    body.setState("0");
    body.setAccountId(companyId);
    body.setContactName(name);
    // The phone is sent without any emptiness check, unlike the name.
    String phone = phoneItem.getText();
    body.setContactInformation(phone);

    UserOperationBody.AddressEntity addressEntity = new UserOperationBody.AddressEntity();
    addressEntity.setCountry("中国");
    addressEntity.setProvince(province);
    addressEntity.setCity(city);
    addressEntity.setDistrict(district);
    addressEntity.setAddress(detailAddressItem.getText());

    // The request carries exactly one address entry.
    ArrayList<UserOperationBody.AddressEntity> list = new ArrayList<>();
    list.add(addressEntity);
    body.setContactAddList(list);

    ApiManager.getHTService()
        .userOperation(body)
        .compose(me.zhouzhuo810.magpiex.utils.RxHelper.io_main())
        .subscribe(
            new AddUserObserver(
                    this, this, getString(R.string.ht_response_error))
                .setLoadingView(getString(R.string.ht_please_wait)));
  }

  public final void loadAreaData() {
    // Area expansion runs off the UI thread; only the picker update is posted back.
    ExecutorFactory.getExecutor().execute(this::initAreaEntity);
  }

  private void initAreaEntity() {
    LinkedAreaEntity entity = ChinaAreaUtils.expandProvinceInfo(ChinaAreaUtils.getProvinceList());
    runOnUiThread(() -> {
      addressPicker.setPicker(entity.getProvinceList(), entity.getCityList(), entity.getAreaList());
      // Assigned after setPicker, so onAddressClick never sees a non-null entity while the picker
      // is still empty.
      areaEntity = entity;
    });
  }
}
