/*
 * Collects a repair-authentication request for one machine. The user types or scans a machine
 * number, and queryDeviceInfo fetches its registration and warranty data, fills the read-only
 * fields, keeps some values in fields and reveals the submit button. Meanwhile a single location
 * fix fills the current-location text, and a background thread loads the province, city and
 * district lists into a three-level picker used for the contact area. onSubmitClick checks the
 * form, requires the typed number to equal queriedMacNo, and posts an AuthBody built from the
 * typed input plus the values kept from the last successful lookup.
 */
package com.belnoria.repair;

import android.Manifest;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.huawei.hms.ml.scan.HmsScanBase;
import com.belnoria.base.ChinaAreaUtils;
import com.belnoria.base.entity.Area;
import com.belnoria.base.entity.LinkedAreaEntity;
import com.belnoria.base.widget.XBaseActivity;
import com.belnoria.base.widget.dialog.DialogUtils;
import com.belnoria.base.widget.toast.XToastUtil;
import com.belnoria.repair.api.ApiManager;
import com.belnoria.repair.api.entity.request.AuthBody;
import com.belnoria.repair.api.entity.response.MachineScanEntity;
import com.belnoria.lightgofactory.common.utils.ExecutorFactory;
import com.belnoria.lightgofactory.common.utils.scan.ScanHelper;
import com.belnoria.nopaper.common.utils.LocationUtils;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.hjq.permissions.XXPermissions;
import app.text.StyledString;

import java.util.List;

import keyboard.SoftKeyboardWatcher;

import me.zhouzhuo810.magpiex.ui.widget.TitleBar;
import me.zhouzhuo810.magpiex.utils.RxHelper;

import observer.AuthSubmitObserver;
import observer.ResponseObserver;

import scan.ScanOptionsBuilder;
import scan.ScanResult;

import util.DensityUtil;
import util.KeyboardUtils;

/**
 * @desc 维修认证
 */
public class RepairAuthActivity extends XBaseActivity {
    /**
     * Read-only fields filled by the machine lookup; the text of companyName and address is later
     * copied into the submitted request.
     */
    public TextView companyName;
    public TextView address;
    public TextView salesOrg;
    public TextView outDate;
    public TextView contactAddressText;
    public TextView submitButton;
    /**
     * Filled by the location callback; whatever text it holds at submit time is sent as the
     * location address.
     */
    public TextView currentLocation;
    public TitleBar titleBar;
    public EditText macNoEdit;
    public ImageView scanIcon;
    /**
     * Yes hides the customer fields and marks the request as agreed; no shows those fields and
     * makes them required at submit.
     */
    public RadioGroup infoFitGroup;
    public EditText contactPersonEdit;
    public EditText contactPhoneEdit;
    public EditText contactDetailsEdit;
    public EditText customerNameEdit;
    public EditText customerDetailsEdit;
    public LinearLayout customerInfoLayout;
    public LinearLayout macInfoLayout;
    public LinearLayout agreeLayout;
    public TextView agreeText;
    public TextView macNoOkText;
    public LinearLayout agreeScrollLayout;
    /**
     * Created in initAddressPicker before the area lists exist, then filled on the main thread
     * once loadProvinceList finishes.
     */
    public OptionsPickerView<Area, Area, Area> areaPicker;
    public LinearLayout contactAreaLayout;
    /**
     * Stays null until the background area load completes; the contact-area click handler treats
     * null as not ready yet.
     */
    public LinkedAreaEntity linkedAreaEntity;
    public TextView agreeScrollText;
    public String registrationAddressName;
    /**
     * Area id from the lookup, sent as the request's area id.
     */
    public String registrationAddressId;
    /**
     * Warranty start and end dates from the lookup, passed to the request unchanged.
     */
    public String guaranteeStart;
    public String guaranteeEnd;
    /** The machine number the values above were looked up for. */
    public String queriedMacNo;
    /**
     * Names last chosen in the area picker, used to preselect the picker when it is reopened; null
     * until a choice is made.
     */
    public String province;
    public String city;
    public String district;

    @Override
    public int getLayoutId() {
        return R.layout.ht_activity_repair_auth;
    }

    @Override
    public void initData() {
        // Colours the first two 《…》 titles in the privacy string, brackets included. The second
        // search starts at the first closing bracket, so it finds the next opening bracket after
        // the first title. Example: with 《 at 3 and 》 at 8, start is 3 and end is 9, so the
        // coloured range covers indices 3 through 8.
        String privacyStr = getString(R.string.ht_haitian_service_privacy);
        int startIndex = privacyStr.indexOf("《");
        int endIndex = privacyStr.indexOf("》", startIndex + 1);
        int color = DensityUtil.getColor(R.color.ht_text_color_blue_light);
        int startIndex1 = privacyStr.indexOf("《", endIndex);
        int endIndex1 = privacyStr.indexOf("》", startIndex1 + 1);

        int start = startIndex;
        int end = endIndex + 1;
        int start1 = startIndex1;
        int end1 = endIndex1 + 1;

        StyledString privacyText = StyledString.StyledTextBuilder.of(privacyStr)
                .addRange(start, end)
                .withColor(color)
                .nextRange(start1, end1)
                .withColor(color)
                .build();
        // The same styled text goes to both agreement views, and queryDeviceInfo decides which of
        // the two is visible.
        agreeText.setText(privacyText);
        agreeScrollText.setText(privacyText);

        // Starts on yes, which onSubmitClick maps to result 1, so the customer fields are not
        // required unless the user switches to no.
        infoFitGroup.check(R.id.rb_yes);
        // The picker is created and the area load started before location is requested.
        initAddressPicker();
        requestLocationPermission();
    }

    /**
     * Coarse and fine location are asked for in one request, and the callback receives a single
     * granted flag.
     */
    public final void requestLocationPermission() {
        XXPermissions
                .with(this)
                .permission(Manifest.permission.ACCESS_COARSE_LOCATION)
                .permission(Manifest.permission.ACCESS_FINE_LOCATION)
                .request(this::onPermissionGranted);
    }

    private void onPermissionGranted(List<String> permissions, boolean granted) {
        // Skips locating when permission is refused or when the activity has already been
        // destroyed by the time the answer arrives.
        if (!granted || isDestroyed()) {
            return;
        }
        startLocation();
    }

    public final void startLocation() {
        LocationUtils.startLocation(this, this::onLocationResult);
    }

    private void onLocationResult(LocationUtils locationUtils, AMapLocation location) {
        if (location != null) {
            // Only an error code of 0 updates the text; a null location or any other code leaves
            // the previous text.
            if (location.getErrorCode() == 0) {
                currentLocation.setText(location.getAddress());
            }
        }
        // Stops after the first callback whatever its outcome, so location is a single fix rather
        // than continuous updates.
        locationUtils.stopLocation();
    }

    @Override
    public void initEvent() {
        titleBar.getLlLeft().setOnClickListener(this::onBackClicked);
        infoFitGroup.setOnCheckedChangeListener(this::onInfoFitChanged);
        // While the keyboard is open over the machine-number field, the scan icon is swapped for
        // the confirm text so the typed number can be confirmed; a keyboard change with focus
        // elsewhere leaves both views as they are.
        new SoftKeyboardWatcher(getDecorView()).addListener(new SoftKeyboardWatcher.Listener() {
            @Override
            public void onSoftKeyboardClosed() {
                super.onSoftKeyboardClosed();

                if (macNoEdit.hasFocus()) {
                    scanIcon.setVisibility(View.VISIBLE);
                    macNoOkText.setVisibility(View.GONE);
                }
            }

            @Override
            public void onSoftKeyboardOpened(int keyboardHeightInPx) {
                super.onSoftKeyboardOpened(keyboardHeightInPx);

                if (macNoEdit.hasFocus()) {
                    scanIcon.setVisibility(View.GONE);
                    macNoOkText.setVisibility(View.VISIBLE);
                }
            }
        });
        macNoOkText.setOnClickListener(this::onMacNoConfirm);
        scanIcon.setOnClickListener(this::onScanClick);
        submitButton.setOnClickListener(this::onSubmitClick);
        contactAreaLayout.setOnClickListener(initAddressClickListener());
    }

    public final View.OnClickListener initAddressClickListener() {
        return this::onAddressPickerClick;
    }

    private void onAddressPickerClick(View view) {
        // linkedAreaEntity is assigned only after the picker has its lists, so null means the
        // background load is still running and the user gets a wait toast instead.
        if (linkedAreaEntity != null) {
            KeyboardUtils.hideKeyboard(macNoEdit);

            // Turns the stored province, city and district names into three indices so the picker
            // opens on the last choice.
            Integer[] position = ChinaAreaUtils.getAddressPosition(linkedAreaEntity, province, city, district);
            areaPicker.setSelectOptions(position[0], position[1], position[2]);
            areaPicker.show();
        } else {
            XToastUtil.showNormalToast(getString(R.string.ht_please_wait));
        }
    }

    private void onScanClick(View view) {
        startScan();
    }

    private void onMacNoConfirm(View view) {
        // Trims before the empty check, so input made only of spaces is rejected with the
        // empty-number hint.
        String macNo = macNoEdit.getText().toString().trim();
        if (!TextUtils.isEmpty(macNo)) {
            queryDeviceInfo(macNo);
        } else {
            XToastUtil.showNormalToast(getString(R.string.ht_mac_no_not_empty_hint));
        }
    }

    private void onSubmitClick(View view) {
        String customerNameStr = customerNameEdit.getText().toString().trim();
        String customerDesStr = customerDetailsEdit.getText().toString().trim();
        String macNo = macNoEdit.getText().toString().trim();
        String contactPersonStr = contactPersonEdit.getText().toString().trim();
        String contactPhoneStr = contactPhoneEdit.getText().toString().trim();
        String contactDesStr = contactDetailsEdit.getText().toString().trim();
        String contactArea = contactAddressText.getText().toString().trim();

        // The typed number must match the one last looked up successfully, so editing the field
        // after a lookup blocks submit with the machine-number hint until it is confirmed again.
        if (TextUtils.isEmpty(macNo) || !macNo.equals(queriedMacNo)) {
            XToastUtil.showNormalToast(getString(R.string.ht_mac_no_not_empty_hint));
            return;
        }
        // Checks run in form order and stop at the first empty field, so only one toast shows at a
        // time.
        if (TextUtils.isEmpty(contactPersonStr)) {
            XToastUtil.showNormalToast(getString(R.string.ht_contact_person_not_empty_hint));
            return;
        }
        if (TextUtils.isEmpty(contactPhoneStr)) {
            XToastUtil.showNormalToast(getString(R.string.ht_contact_person_phone_not_empty_hint));
            return;
        }
        if (TextUtils.isEmpty(contactArea)) {
            XToastUtil.showNormalToast(getString(R.string.ht_contact_address_not_empty_hint));
            return;
        }
        if (TextUtils.isEmpty(contactDesStr)) {
            XToastUtil.showNormalToast(getString(R.string.ht_details_address_not_empty_hint));
            return;
        }
        int checkedRadioButtonId = infoFitGroup.getCheckedRadioButtonId();
        // Yes maps to 1, and any other state, including no selection, maps to 0, which makes the
        // customer name and address required.
        int result = checkedRadioButtonId == R.id.rb_yes ? 1 : 0;
        if (result == 0) {
            if (TextUtils.isEmpty(customerNameStr)) {
                XToastUtil.showNormalToast(getString(R.string.ht_customer_name_text_not_empty_hint));
                return;
            }
            if (TextUtils.isEmpty(customerDesStr)) {
                XToastUtil.showNormalToast(getString(R.string.ht_customer_details_address_not_empty_hint));
                return;
            }
        }
        // Mixes typed input with values kept from the lookup; the customer name and address are
        // sent even when empty under yes.
        AuthBody authBody = new AuthBody();
        authBody.setDotype("1");
        authBody.setDeliverynum(macNo);
        authBody.setCustomerName(companyName.getText().toString().trim());
        authBody.setAddressInfo(address.getText().toString().trim());
        authBody.setGuaranteestart(guaranteeStart);
        authBody.setGuaranteeend(guaranteeEnd);
        authBody.setAreaId(registrationAddressId);
        authBody.setLocationaddress(currentLocation.getText().toString().trim());
        authBody.setCustomerwrite(customerNameStr);
        authBody.setAddresswrite(customerDesStr);
        authBody.setContactname(contactPersonStr);
        authBody.setContactphone(contactPhoneStr);
        authBody.setContactaddress(contactDesStr);
        // Sends the yes string for result 1 and the no string for result 0.
        authBody.setIsagreement(result != 0 ? "是" : "否");
        authBody.setContactarea(contactArea);
        // The request runs on the io scheduler and its result is delivered on the main thread;
        // AuthSubmitObserver handles the response and receives this activity.
        ApiManager.getHTService()
                .contactAuthentication(authBody)
                .compose(RxHelper.io_main())
                .subscribe(new AuthSubmitObserver(this, this, getString(R.string.ht_response_error)).setLoadingView(getString(R.string.ht_please_wait)));
    }

    @Override
    public void initView(Bundle state) {
        titleBar = findViewById(R.id.title_bar);
        macNoEdit = findViewById(R.id.et_mac_no);
        scanIcon = findViewById(R.id.iv_scan);
        companyName = findViewById(R.id.tv_company_name);
        address = findViewById(R.id.tv_address);
        salesOrg = findViewById(R.id.tv_sales_ji_gou);
        outDate = findViewById(R.id.tv_out_date);
        infoFitGroup = findViewById(R.id.rg_info_fit);
        contactPersonEdit = findViewById(R.id.et_contact_person);
        contactPhoneEdit = findViewById(R.id.et_contact_phone);
        contactAddressText = findViewById(R.id.tv_contact_address);
        contactAreaLayout = findViewById(R.id.ll_contact_area);
        contactDetailsEdit = findViewById(R.id.et_contact_details_address);
        customerNameEdit = findViewById(R.id.et_customer_name);
        customerDetailsEdit = findViewById(R.id.et_customer_details_address);
        currentLocation = findViewById(R.id.tv_cur_location);
        customerInfoLayout = findViewById(R.id.ll_customer_info);
        submitButton = findViewById(R.id.tv_submit_auth);
        macInfoLayout = findViewById(R.id.ll_mac_info);
        agreeLayout = findViewById(R.id.ll_agree);
        agreeText = findViewById(R.id.tv_agree);
        macNoOkText = findViewById(R.id.tv_mac_no_ok);
        agreeScrollLayout = findViewById(R.id.ll_agree_scroll);
        agreeScrollText = findViewById(R.id.tv_agree_scroll);
    }

    private void onBackClicked(View v) {
        closeAct();
    }

    private void onInfoFitChanged(RadioGroup group, int checkedId) {
        // Any id other than these two leaves the visibility unchanged.
        if (checkedId == R.id.rb_yes) {
            customerInfoLayout.setVisibility(View.GONE);
        } else if (checkedId == R.id.rb_no) {
            customerInfoLayout.setVisibility(View.VISIBLE);
        }
    }

    public final void startScan() {
        // Limits the scanner to QR codes; the result comes back through onScanResult.
        ScanHelper.startScan(mContext,
                ScanOptionsBuilder.create()
                        .setTitle(getString(R.string.ht_scan_machine_no))
                        .setScanType(HmsScanBase.QRCODE_SCAN_TYPE),
                this::onScanResult);
    }

    private void onScanResult(ScanResult result) {
        // A cancelled scan does nothing, and an empty result shows an error toast and keeps the
        // old number.
        if (result.isCanceled()) {
            return;
        }

        String resultStr = result.getContent();
        if (TextUtils.isEmpty(resultStr)) {
            XToastUtil.showErrorToast(getString(R.string.ht_scan_qrcode_failed_hint));
            return;
        }
        // The scanned text goes into the field before the query, so after a successful lookup the
        // trimmed field text equals queriedMacNo at submit.
        macNoEdit.setText(resultStr);
        queryDeviceInfo(resultStr);
    }

    public final void queryDeviceInfo(String resultStr) {
        // resultStr is sent untrimmed; only the stored queriedMacNo is trimmed.
        ApiManager.getHTService().deviceScanInfo(resultStr)
                .compose(RxHelper.io_main())
                .subscribe(new ResponseObserver(this, getString(R.string.ht_response_error)) {
                    @Override
                    public void dispose(int code, Object object) {
                        MachineScanEntity body = (MachineScanEntity) object;
                        // A code below 1 or a missing body hides the machine details, the submit
                        // button and the inline agreement, and shows the scrolling agreement
                        // instead.
                        if (code < 1 || body == null) {
                            macInfoLayout.setVisibility(View.GONE);
                            submitButton.setVisibility(View.GONE);
                            agreeLayout.setVisibility(View.GONE);
                            agreeScrollLayout.setVisibility(View.VISIBLE);
                        } else {
                            // Stores the values the submit step needs and records which number
                            // they belong to.
                            registrationAddressName = body.getRegistrationAddressName();
                            registrationAddressId = body.getRegistrationAddressID();
                            guaranteeStart = body.getWarrantyStartDate();
                            guaranteeEnd = body.getWarrantyEndDate();
                            queriedMacNo = resultStr.trim();
                            companyName.setText(body.getAccountName());
                            address.setText(body.getRegistrationDetailAddress());
                            salesOrg.setText(body.getSalesOrgName());
                            outDate.setText(body.getDateOfProduction());
                            macInfoLayout.setVisibility(View.VISIBLE);
                            submitButton.setVisibility(View.VISIBLE);
                            agreeLayout.setVisibility(View.VISIBLE);
                            agreeScrollLayout.setVisibility(View.GONE);
                        }
                    }
                }.setLoadingView(getString(R.string.ht_please_wait)));
    }

    public final void initAddressPicker() {
        // The picker has to exist before the background load starts, because loadProvinceList
        // calls setPicker on it directly.
        areaPicker = DialogUtils.showRollLinkageListDialog(mContext, null,
                true, false, null, null, null,
                this::onAddressSelected);
        loadAreasInBackground();
    }

    public final void loadAreasInBackground() {
        // Runs the area expansion through ExecutorFactory's executor, so the main thread is not
        // held while the lists are built.
        ExecutorFactory.getExecutor().execute(this::loadProvinceList);
    }

    /**
     * Runs on a background executor. The picker is filled and linkedAreaEntity assigned on the main
     * thread, so the click handler sees it set only once the picker has its lists.
     */
    private void loadProvinceList() {
        LinkedAreaEntity entity = ChinaAreaUtils.expandProvinceInfo(ChinaAreaUtils.getProvinceList());
        runOnUiThread(() -> {
            areaPicker.setPicker(entity.getProvinceList()
                    , entity.getCityList()
                    , entity.getAreaList());
            linkedAreaEntity = entity;
        });
    }

    private void onAddressSelected(int options1, Area province, int options2, Area city, int options3, Area district) {
        // A null level becomes an empty string and the names are joined with no separator:
        // province A, city B and no district give AB as the contact area.
        String provinceName = province == null ? "" : province.getName();
        String cityName = city == null ? "" : city.getName();
        String districtName = district == null ? "" : district.getName();
        this.province = provinceName;
        this.city = cityName;
        this.district = districtName;
        String address = provinceName + cityName + districtName;
        contactAddressText.setText(address);
    }
}
