/*
 * Shows one company account's header and its contact list, and lets the user view, edit and save
 * the selected contact's details. loadAccountInfo fetches the account entries and picks one to
 * show: the only entry, else the first flagged as default, else the first. bindCompanyInfo then
 * fills the header, refreshes the adapter and reselects the previous contact through
 * selectedContactId. Tapping a contact copies it into the form through fillContactInfo, and the
 * edit button toggles setEditMode and on save posts a UserOperationBody built from the form fields
 * and the selected province, city and district. The area picker is rebuilt whenever edit mode
 * starts and is filled on a background thread, so areaData stays null until that load finishes.
 */
package com.belnoria.repair;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import adapter.CompanyUserAdapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belnoria.base.ChinaAreaUtils;
import com.belnoria.base.entity.Area;
import com.belnoria.base.entity.LinkedAreaEntity;
import com.belnoria.base.widget.XBaseActivity;
import com.belnoria.base.widget.dialog.DialogUtils;
import com.belnoria.base.widget.toast.XToastUtil;
import com.belnoria.layout.combination.AdapterView;
import com.belnoria.layout.combination.LazyColumn;
import com.belnoria.repair.api.ApiManager;
import com.belnoria.repair.api.entity.request.UserOperationBody;
import com.belnoria.repair.api.entity.response.AccountInfoEntity;
import com.belnoria.repair.util.ActivityUtils;
import com.belnoria.repair.util.ResourceUtils;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.belnoria.lightgofactory.common.utils.ExecutorFactory;
import com.belnoria.lightgofactory.ui.widget.GExtendChooseItemView;
import com.belnoria.lightgofactory.ui.widget.GExtendEditItemView;
import com.gyf.immersionbar.ImmersionBar;

import dialog.DeleteContactListener;

import observer.ResponseObserver;

import util.DensityUtil;
import util.KeyboardUtils;
import util.ListUtils;

import java.util.ArrayList;
import java.util.List;

import me.zhouzhuo810.magpiex.ui.widget.TitleBar;
import me.zhouzhuo810.magpiex.utils.RxHelper;

/**
 * 描述：企业用户管理界面
 */
public class CompanyUserManagerActivity extends XBaseActivity {
    public TitleBar titleBar;
    public TextView tvCompanyName;
    public TextView tvCompanyAddress;
    public TextView tvServiceName;
    public TextView tvAuthCompanyName;
    public AppCompatImageView ivAuthCompany;
    public AppCompatImageView ivAuthFlag;
    public TextView tvAuthFlag;
    public LinearLayout llAuthCompanyFlag;
    public AdapterView userListView;

    public GExtendEditItemView authStatusItem;
    public GExtendEditItemView contactWaysItem;
    public GExtendEditItemView jobItem;
    public GExtendEditItemView otherContactItem;
    public GExtendEditItemView emailItem;
    public GExtendEditItemView descItem;
    public GExtendChooseItemView addressItem;
    public GExtendEditItemView detailAddressItem;

    public LazyColumn contactList;
    public TextView addContactButton;
    public TextView cancelEditButton;
    public TextView editButton;

    public CompanyUserAdapter contactAdapter;

    /**
     * True while the form items are in style 1; fillContactInfo reads it to rebuild the picker,
     * and resetEditState reads it to decide whether to call setEditMode(false).
     */
    public boolean editing;

    public PopupWindow operationMenu;

    /**
     * Null until loadProvinceData has handed its lists to the picker on the UI thread;
     * onAddressPickClicked refuses to open the picker while it is null.
     */
    public LinkedAreaEntity areaData;
    public OptionsPickerView<Area, Area, Area> areaPicker;
    /**
     * These three names are sent on save and used to preselect picker rows; they come from the
     * contact's first address or from the picker, and are set to an empty string when the picker
     * option is null.
     */
    public String selectedProvince;
    public String selectedCity;
    public String selectedDistrict;
    /**
     * Kept across reloads so bindCompanyInfo can reselect the same contact in the fresh list; it
     * is cleared only when no account data comes back.
     */
    public String selectedContactId;

    /**
     * Corporate names of every fetched account in server order; null when none came back, which
     * makes both menu actions return early.
     */
    public List<String> companyNames;
    public String accountId;

    /**
     * Static and takes the activity explicitly; a null data blanks every header text, hides the
     * status badge, empties the list and clears both the selection and the form.
     */
    public static void bindCompanyInfo(CompanyUserManagerActivity activity, AccountInfoEntity data) {
        activity.contactList.requestNotScroll();
        activity.accountId = data == null ? null : data.getAccId();
        activity.tvCompanyName.setText(data == null ? null : data.getCorporateName());
        activity.tvCompanyAddress.setText(data == null ? null : data.getAddress());
        activity.tvServiceName.setText(data == null ? null : data.getServiceName());
        activity.tvAuthCompanyName.setText(data == null ? null : data.getCorporateName());
        if (data == null) {
            activity.llAuthCompanyFlag.setVisibility(View.GONE);
        } else {
            activity.llAuthCompanyFlag.setVisibility(View.VISIBLE);
            // Matching one of the two status literals picks green or yellow styling; any other
            // value, including null, falls through to grey, and the badge text is always the raw
            // status.
            if ("已认证".equals(data.getAuthentcationStatus())) {
                activity.llAuthCompanyFlag.setBackgroundResource(R.drawable.ht_bg_round_rect_200dp_green_alpha_26);
                activity.tvAuthFlag.setText(data.getAuthentcationStatus());
                activity.tvAuthFlag.setTextColor(ResourceUtils.getColor(R.color.ht_text_color_green));
                activity.ivAuthFlag.setImageResource(R.drawable.ht_ic_yirenzhneg_green_12);
            } else if ("待认证".equals(data.getAuthentcationStatus())) {
                activity.llAuthCompanyFlag.setBackgroundResource(R.drawable.ht_bg_round_rect_200dp_yellow_alpha_26);
                activity.tvAuthFlag.setText(data.getAuthentcationStatus());
                activity.tvAuthFlag.setTextColor(ResourceUtils.getColor(R.color.ht_text_color_yellow));
                activity.ivAuthFlag.setImageResource(R.drawable.ht_ic_weirenzheng_orange_12);
            } else {
                activity.llAuthCompanyFlag.setBackgroundResource(R.drawable.ht_bg_round_rect_200dp_grey_alpha_26);
                activity.tvAuthFlag.setText(data.getAuthentcationStatus());
                activity.tvAuthFlag.setTextColor(ResourceUtils.getColor(R.color.ht_text_color_bf));
                activity.ivAuthFlag.setImageResource(R.drawable.ht_ic_weirenzheng_grey_12);
            }
        }

        if (data == null) {
            activity.contactAdapter.setList(null);
            activity.selectedContactId = null;
            activity.contactAdapter.setSelectedId(null);
            activity.fillContactInfo(null);
            activity.resetEditState();
        } else {
            // The selection is restored by id: setSelectedId, then getSelectedPosition, where -1
            // means no contact was chosen or that contact is gone from the new list. In that case
            // the form is not refilled and only the edit buttons are reset.
            activity.contactAdapter.setList(data.getConList());
            activity.contactAdapter.setSelectedId(activity.selectedContactId);
            int position = activity.contactAdapter.getSelectedPosition();
            if (position != -1) {
                AccountInfoEntity.ConListEntity item = activity.contactAdapter.getData().get(position);
                activity.fillContactInfo(item);
                // An editable contact keeps the current edit mode and button state; a read-only
                // one forces the view back to display mode.
                if (!item.isCanEdit()) {
                    activity.resetEditState();
                }
            } else {
                activity.resetEditState();
            }
        }
    }

    @Override
    public int getLayoutId() {
        // The status bar is made transparent before the layout is inflated; initView then pushes
        // the title bar down by the status bar height so it is not drawn underneath it.
        ImmersionBar.with(this).transparentStatusBar().init();
        return R.layout.ht_activity_company_user_manager;
    }

    @Override
    public void initData() {
        // The adapter starts with no items; the contacts arrive later through bindCompanyInfo once
        // loadAccountInfo returns.
        contactAdapter = new CompanyUserAdapter(null);
        userListView.setAdapter(contactAdapter);
        loadAccountInfo();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void initEvent() {
        titleBar.getLlLeft().setOnClickListener(this::onBackClicked);
        contactAdapter.setOnItemChildClickListener(this::onContactItemChildClicked);
        ivAuthCompany.setOnClickListener(this::showOperationMenu);
        addContactButton.setOnClickListener(this::onAuthClicked);
        editButton.setOnClickListener(this::onEditOrSaveClicked);
        cancelEditButton.setOnClickListener(this::onCancelEditClicked);
        addressItem.setOnClickListener(createAddressClickListener());
    }

    @Override
    public void initView(Bundle savedInstance) {
        titleBar = findViewById(R.id.title_bar);
        // The cast requires the title bar's parent to be a ConstraintLayout, and the top margin is
        // set to exactly the status bar height.
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) titleBar.getLayoutParams();
        params.topMargin = ImmersionBar.getStatusBarHeight(this);
        titleBar.setLayoutParams(params);
        tvCompanyName = findViewById(R.id.tv_company_name);
        tvCompanyAddress = findViewById(R.id.tv_company_address_name);
        tvServiceName = findViewById(R.id.tv_service_name);
        tvAuthCompanyName = findViewById(R.id.tv_auth_company_name);
        ivAuthCompany = findViewById(R.id.iv_auth_company);
        ivAuthFlag = findViewById(R.id.iv_auth_flag);
        tvAuthFlag = findViewById(R.id.tv_auth_flag);
        llAuthCompanyFlag = findViewById(R.id.ll_auth_company_flag);
        userListView = findViewById(R.id.av_user);

        authStatusItem = findViewById(R.id.eiv_auth_status);
        contactWaysItem = findViewById(R.id.eiv_contact_ways);
        jobItem = findViewById(R.id.eiv_job);
        otherContactItem = findViewById(R.id.eiv_other_contact_ways);
        emailItem = findViewById(R.id.eiv_email);
        descItem = findViewById(R.id.eiv_desc);

        addContactButton = findViewById(R.id.tv_add);
        cancelEditButton = findViewById(R.id.tv_cancel);
        editButton = findViewById(R.id.tv_edit);

        addressItem = findViewById(R.id.civ_address);
        detailAddressItem = findViewById(R.id.eiv_detail_address);
        contactList = findViewById(R.id.lazy_column);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1：添加用户，2：企业列表操作，3：企业认证
        if (resultCode == Activity.RESULT_OK && (requestCode == 1 || requestCode == 2|| requestCode == 3)) {
            loadAccountInfo();
        }
    }

    private void onBackClicked(View v) {
        closeAct();
    }

    private void onAuthClicked(View v) {
        // Request code 3 matches the reload branch in onActivityResult.
        startActWithIntentForResult(new Intent(mContext, RepairAuthActivity.class),3);
    }

    /**
     * Switches the seven editable items between style 1 and style 0; authStatusItem is never
     * switched. Each time edit mode starts a new picker is created, so address picking waits again
     * for the area data.
     */
    public final void setEditMode(boolean isEdit) {
        editing = isEdit;
        if (isEdit) {
            createAreaPicker();
            contactWaysItem.setShowStyle(1);
            jobItem.setShowStyle(1);
            otherContactItem.setShowStyle(1);
            emailItem.setShowStyle(1);
            descItem.setShowStyle(1);
            addressItem.setShowStyle(1);
            detailAddressItem.setShowStyle(1);
        } else {
            contactWaysItem.setShowStyle(0);
            jobItem.setShowStyle(0);
            otherContactItem.setShowStyle(0);
            emailItem.setShowStyle(0);
            descItem.setShowStyle(0);
            addressItem.setShowStyle(0);
            detailAddressItem.setShowStyle(0);
        }
    }

    /**
     * A null contact clears every field and the three selected names; only the first entry of the
     * address list is used, and a null or empty list clears the address fields.
     */
    public final void fillContactInfo(AccountInfoEntity.ConListEntity data) {
        authStatusItem.setText(data == null ? null : data.getAuthentcationStatus());
        contactWaysItem.setText(data == null ? null : data.getContact());
        jobItem.setText(data == null ? null : data.getDuty());
        otherContactItem.setText(data == null ? null : data.getOtherContact());
        emailItem.setText(data == null ? null : data.getEmail());
        descItem.setText(data == null ? null : data.getIntroduct());

        if (data != null && data.getAddress() != null && data.getAddress().size() > 0) {
            AccountInfoEntity.ConListEntity.AddressEntity address = data.getAddress().get(0);
            selectedProvince = address.getProvince();
            selectedCity = address.getCity();
            selectedDistrict = address.getDistrict();
            addressItem.setText(address.getAddressAreaName());
            detailAddressItem.setText(address.getDetailedAddress());
        } else {
            selectedProvince = null;
            selectedCity = null;
            selectedDistrict = null;
            addressItem.setText(null);
            detailAddressItem.setText(null);
        }
        // In edit mode the picker is rebuilt here, which resets areaData to null until the
        // background load finishes again.
        if (editing) {
            createAreaPicker();
        }
    }

    public final void createAreaPicker() {
        // Cleared first so that, until the new data is attached, onAddressPickClicked shows the
        // wait toast instead of opening a picker with no lists.
        areaData = null;
        areaPicker = DialogUtils.showRollLinkageListDialog(mContext,
                null, true,
                false, null, null, null, this::onAreaPicked);
        loadAreaDataAsync();
    }

    /**
     * Runs on the executor thread; the linked lists are built off the UI thread, then attached to
     * the picker and published as areaData together on the UI thread.
     */
    private void loadProvinceData() {
        LinkedAreaEntity data = ChinaAreaUtils.expandProvinceInfo(ChinaAreaUtils.getProvinceList());
        runOnUiThread(() -> {
            areaPicker.setPicker(data.getProvinceList(),
                    data.getCityList(),
                    data.getAreaList());
            areaData = data;
        });
    }

    private void onAreaPicked(int options1, Area option1, int options2, Area option2, int options3, Area option3) {
        // A null option becomes an empty string so the concatenation never contains "null"; for
        // example, province P, city C and a null district give selectedDistrict "" and the address
        // text "PC".
        selectedProvince = option1 == null ? "" : option1.getName();
        selectedCity = option2 == null ? "" : option2.getName();
        selectedDistrict = option3 == null ? "" : option3.getName();

        String addressText = selectedProvince + selectedCity + selectedDistrict;
        addressItem.setText(addressText);
    }

    /**
     * The stored names are mapped back to picker indices, so the picker opens on the current
     * address; this needs the three-element index array that getAddressPosition returns.
     */
    private void onAddressPickClicked(View v) {
        if (areaData != null) {
            KeyboardUtils.hideKeyboard(contactWaysItem.getEtContent());
            Integer[] indices = ChinaAreaUtils.getAddressPosition(areaData, selectedProvince, selectedCity, selectedDistrict);
            areaPicker.setSelectOptions(indices[0], indices[1], indices[2]);
            areaPicker.show();
        } else {
            XToastUtil.showNormalToast(getString(R.string.ht_please_wait));
        }
    }

    private void onEditOrSaveClicked(View v) {
        if (editing) {
            // In edit mode with no contact selected there is nothing to save, so the click only
            // leaves edit mode.
            int selectedPosition = contactAdapter.getSelectedPosition();
            if (selectedPosition == -1) {
                cancelEditButton.setVisibility(View.GONE);
                editButton.setText(getString(R.string.ht_edit_text));
                setEditMode(false);
            } else {
                AccountInfoEntity.ConListEntity itemData = contactAdapter.getData().get(selectedPosition);

                UserOperationBody body = new UserOperationBody();
                // The contact name comes from the list item and not from the form, because no form
                // field edits it; every other text field is read from the form.
                body.setState("1");
                body.setCemId(itemData.getAccContId());
                body.setAccountId(accountId);
                body.setContactName(itemData.getName());
                body.setContactInformation(contactWaysItem.getText());
                body.setResponseibilities(jobItem.getText());
                body.setOtherlinks(otherContactItem.getText());
                body.setMailbox(emailItem.getText());
                body.setBriefIntroduction(descItem.getText());

                // Exactly one address is sent, with the country fixed to a literal and the names
                // from the picker or from the loaded contact.
                UserOperationBody.AddressEntity address = new UserOperationBody.AddressEntity();
                address.setCountry("中国");
                address.setProvince(selectedProvince);
                address.setCity(selectedCity);
                address.setDistrict(selectedDistrict);
                address.setAddress(detailAddressItem.getText());
                ArrayList<UserOperationBody.AddressEntity> addressEntityList = new ArrayList<>();
                addressEntityList.add(address);

                body.setContactAddList(addressEntityList);

                // The request runs on io and its result is delivered on the main thread; the
                // observer also receives the item being saved, and this method does not leave edit
                // mode itself.
                ApiManager.getHTService().userOperation(body)
                        .compose(RxHelper.io_main())
                        .subscribe(new UserOperationObserver(this, this, getString(R.string.ht_response_error), itemData)
                                .setLoadingView(getString(R.string.ht_please_wait))
                                .setCloseLoadingStrategy(2));
            }
        } else {
            // From display mode the button becomes the finish button and the cancel button
            // appears.
            editButton.setText(getString(R.string.ht_finish_text));
            cancelEditButton.setVisibility(View.VISIBLE);
            setEditMode(true);
        }
    }

    /**
     * Leaves edit mode and then refills the form from the selected contact, which drops any typed
     * changes; with no selection the typed text stays.
     */
    private void onCancelEditClicked(View v) {
        cancelEditButton.setVisibility(View.GONE);
        editButton.setText(getString(R.string.ht_edit_text));
        setEditMode(false);

        int position = contactAdapter.getSelectedPosition();
        if (position != -1) {
            fillContactInfo(contactAdapter.getData().get(position));
        }
    }

    /**
     * The item is read before the branch, so position must be valid for the adapter's current
     * data.
     */
    private void onContactItemChildClicked(BaseQuickAdapter ad, View v, int position) {
        AccountInfoEntity.ConListEntity item = contactAdapter.getData().get(position);
        if (v.getId() == R.id.iv_delete) {
            // The delete listener receives the position, not the id, so it depends on the list not
            // changing while the dialog is open.
            DialogUtils.showMsgDialog(this, getString(R.string.ht_confirm_delete_company_user_hint), new DeleteContactListener(this, position));
        } else {
            // The add entry opens the add screen with the current accountId under request code 1,
            // whose OK result reloads the list.
            if (item.isAdd()) {
                Intent intent = new Intent(mContext, AddCompanyUserActivity.class);
                intent.putExtra("companyId", accountId);
                startActWithIntentForResult(intent, 1);
            } else {

                // Tapping the already selected contact does nothing, so edits in progress on it
                // are not overwritten.
                if (contactAdapter.getSelectedPosition() == position) {
                    return;
                }
                // The id is stored before selecting, so a later reload in bindCompanyInfo
                // reselects this contact.
                selectedContactId = item.getAccContId();

                contactAdapter.selected(position);
                fillContactInfo(item);
                editButton.setText(getString(R.string.ht_edit_text));
                cancelEditButton.setVisibility(View.GONE);
                // Only editable contacts get a visible edit button; the buttons are reset before
                // setEditMode(false).
                if (item.isCanEdit()) {
                    editButton.setVisibility(View.VISIBLE);
                } else {
                    editButton.setVisibility(View.GONE);
                }
                setEditMode(false);
            }
        }
    }

    /**
     * Hides both buttons, and the edit button is shown again only when an editable contact is
     * tapped; setEditMode runs only when edit mode is active.
     */
    public final void resetEditState() {
        cancelEditButton.setVisibility(View.GONE);
        editButton.setVisibility(View.GONE);
        editButton.setText(getString(R.string.ht_edit_text));
        if (editing) {
            setEditMode(false);
        }
    }

    public final void loadAreaDataAsync() {
        // The provinces are built on the shared executor so the UI thread is not blocked.
        ExecutorFactory.getExecutor().execute(() -> loadProvinceData());
    }

    public final View.OnClickListener createAddressClickListener() {
        return this::onAddressPickClicked;
    }

    /**
     * On success a status of 1 or more is required; a lower status leaves the screen as it is. An
     * empty result binds null, which clears the whole view.
     */
    public final void loadAccountInfo() {
        ApiManager.getHTService().accountInfo()
                .compose(RxHelper.io_main())
                .subscribe(new ResponseObserver(this,
                        getString(R.string.ht_response_error)) {
                    @Override
                    public void dispose(int status, Object result) {
                        List<AccountInfoEntity> data = (List<AccountInfoEntity>) result;
                        if (status >= 1) {
                            if (ListUtils.isEmpty(data)) {
                                companyNames = null;
                                bindCompanyInfo(CompanyUserManagerActivity.this, null);
                            } else {
                                companyNames = new ArrayList<>();
                                for (AccountInfoEntity e : data) {
                                    companyNames.add(e.getCorporateName());
                                }

                                // Example of the choice: with three entries where only the second
                                // is the default, the second is bound; with none flagged, the
                                // first is bound.
                                if (data.size() == 1) {
                                    bindCompanyInfo(CompanyUserManagerActivity.this, data.get(0));
                                } else {
                                    boolean hasDefault = false;
                                    for (AccountInfoEntity e : data) {
                                        if (e.getDefaultComp()) {
                                            hasDefault = true;
                                            bindCompanyInfo(CompanyUserManagerActivity.this, e);
                                            break;
                                        }
                                    }

                                    if (!hasDefault) {
                                        bindCompanyInfo(CompanyUserManagerActivity.this, data.get(0));
                                    }
                                }
                            }
                        }
                    }
                }.setLoadingView(getString(R.string.ht_please_wait)));
    }

    /**
     * The menu is inflated once and reused on later clicks. Being focusable with a background
     * drawable lets a touch outside close it, and the dismiss listener hides the mask shown below
     * on every way of closing.
     */
    public final void showOperationMenu(View v) {
        if (operationMenu == null) {
            View root = LayoutInflater.from(this).inflate(R.layout.ht_pop_menu_company_operation, null);
            DensityUtil.scaleView(root);
            LinearLayout llUnbound = root.findViewById(R.id.ll_unbound);
            LinearLayout llSwitch = root.findViewById(R.id.ll_switch);
            operationMenu = new PopupWindow(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            llUnbound.setOnClickListener(this::onUnboundClicked);
            llSwitch.setOnClickListener(this::onSwitchCompanyClicked);
            operationMenu.setContentView(root);
            operationMenu.setFocusable(true);
            operationMenu.setBackgroundDrawable(new ColorDrawable());
            operationMenu.setOnDismissListener(this::hideMaskWindow);
        }
        operationMenu.showAsDropDown(v);
        ActivityUtils.showWindowMask(this);
    }

    private void hideMaskWindow() {
        ActivityUtils.hideWindowMask(this);
    }

    /**
     * The menu is closed first, and with no company names nothing opens. The company list screen
     * gets op type "0", the shown company name and all names under request code 2.
     */
    private void onUnboundClicked(View v) {
        operationMenu.dismiss();
        if (ListUtils.isEmpty(companyNames)) {
            return;
        }
        Intent intent = new Intent(mContext, CompanyListManagerActivity.class);
        intent.putExtra("opType","0");
        intent.putExtra("chosenCompany",tvAuthCompanyName.getText());
        // The cast holds because companyNames is only ever assigned an ArrayList or null, and null
        // has already returned.
        intent.putStringArrayListExtra("companyData", (ArrayList<String>) companyNames);
        intent.putExtra("opType","0");
        startActWithIntentForResult(intent,2);
    }

    private void onSwitchCompanyClicked(View v) {
        operationMenu.dismiss();
        if (ListUtils.isEmpty(companyNames)) {
            return;
        }

        // Switching needs at least two companies; with exactly one a toast is shown and nothing
        // opens. Otherwise the list screen opens with op type "1" under request code 2.
        if (companyNames.size() == 1) {
            XToastUtil.showNormalToast(getString(R.string.ht_can_not_exchange_one_com));
            return;
        }
        Intent intent = new Intent(mContext, CompanyListManagerActivity.class);
        intent.putExtra("opType","1");
        intent.putExtra("chosenCompany",tvAuthCompanyName.getText());
        intent.putStringArrayListExtra("companyData", (ArrayList<String>) companyNames);
        intent.putExtra("opType","1");
        startActWithIntentForResult(intent,2);
    }
}
