/*
 * Drives a repair-request form: it loads the user's account on start, lets the user pick a contact
 * on a chooser screen, looks up a machine by a typed or scanned number, uploads photos one at a
 * time, and then submits a case. The lookups fill the id fields (accountId, machineId, machineNo,
 * serviceAgenciesId, salesOrgId, contactId, addressId), which submitCase checks and copies into a
 * CaseSubmitBody. Each uploaded photo keeps the server's returned paths in a Bundle attached to
 * its image-box entry, and submission collects those bundles into the file list. The view fields
 * are set only by initView, so the listeners from initEvent and every callback need it to have run
 * first.
 */
package com.belnoria.repair;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import util.ListUtils;

import callback.AccountInfoObserver;

import com.huawei.hms.ml.scan.HmsScanBase;
import com.belnoria.base.photopreview.XPhotoPreview;
import com.belnoria.base.uri.Uri;
import com.belnoria.base.widget.XBaseActivity;
import com.belnoria.base.widget.toast.XToastUtil;
import com.belnoria.lightgofactory.common.utils.scan.ScanHelper;
import com.belnoria.repair.api.ApiManager;
import com.belnoria.repair.api.entity.request.CaseSubmitBody;
import com.belnoria.repair.api.entity.response.AccountInfoEntity;
import com.belnoria.repair.api.entity.response.MachineScanEntity;
import com.belnoria.repair.api.entity.response.UploadPicEntity;
import com.belnoria.repair.util.StrUtils;

import io.reactivex.rxjava3.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import keyboard.SoftKeyboardWatcher;

import me.zhouzhuo.zzimagebox.ZzImageBox;
import me.zhouzhuo810.magpiex.ui.widget.TitleBar;
import me.zhouzhuo810.magpiex.utils.RxHelper;

import observer.ResponseObserver;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import scan.ScanOptionsBuilder;
import scan.ScanResult;

/**
 * <pre>
 *     desc   : 报修申请页
 * </pre>
 */
public class RepairApplyActivity extends XBaseActivity {

    public TitleBar titleBar;
    public RadioGroup fixTypeGroup;

    public TextView detailsView;
    public LinearLayout customerDetailsLayout;
    public TextView companyNameView;
    public TextView useNameView;
    public TextView registerAddressView;
    public TextView salesOrgView;
    public TextView serviceOrgView;

    public EditText macNoInput;
    public ImageView scanIcon;
    public TextView macNoOkButton;
    public LinearLayout macInfoLayout;
    public TextView macTypeView;
    public TextView serviceOrgMacView;

    public LinearLayout contactPersonLayout;

    public TextView contactPersonView;
    public TextView contactPhoneView;
    public TextView reportFixAddressView;
    public EditText descInput;
    public TextView imgCountView;
    public ZzImageBox imageBox;
    public TextView okButton;

    /**
     * Set by a successful queryDeviceInfo and cleared by a failed one; submitCase refuses to send
     * while it is empty.
     */
    public String machineId;
    /** The machine number that machineId was looked up for. */
    public String machineNo;
    /**
     * Stays empty until onAccountInfoLoaded sets it, and until then submitCase stops at its first
     * check with the company hint.
     */
    public String accountId;
    /**
     * This and salesOrgId come from the machine lookup and are sent unchanged; a failed lookup
     * sets both back to null.
     */
    public String serviceAgenciesId;
    public String salesOrgId;
    /**
     * This and addressId are set only from the contact chooser's result in onActivityResult.
     */
    public String contactId;
    public String addressId;
    /**
     * Holds only the latest upload's subscription, because each uploadPhoto call overwrites it;
     * onDestroy cancels that one.
     */
    public Disposable uploadDisposable;
    /**
     * Passed to the chooser screen as its "data" extra; it is null until the account info has been
     * loaded.
     */
    public ArrayList<AccountInfoEntity.ConListEntity> contactList;

    // 填充客户信息
    public static void onAccountInfoLoaded(RepairApplyActivity activity, AccountInfoEntity entity) {
        // Copies the account id and display texts onto the activity and keeps the contact list for
        // the chooser; because it writes to views, it needs initView to have run.
        activity.accountId = entity.getAccId();
        activity.companyNameView.setText(entity.getCorporateName());
        activity.useNameView.setText(entity.getAlias());
        activity.registerAddressView.setText(entity.getAddress());
        activity.salesOrgView.setText(entity.getSalesName());
        activity.serviceOrgView.setText(entity.getServiceName());
        activity.contactList = entity.getConList();
    }

    @Override
    public int getLayoutId() {
        return R.layout.ht_activity_repair_apply;
    }

    @Override
    public void initData() {
        // account_info
        ApiManager.getHTService().accountInfo().compose(RxHelper.io_main())
                .subscribe(new AccountInfoObserver(this, this, getString(R.string.ht_response_error))
                        .setLoadingView(getString(R.string.ht_please_wait)));
    }

    @Override
    public void initEvent() {
        titleBar.getLlLeft().setOnClickListener(this::onBackClick);
        detailsView.setOnClickListener(this::toggleCustomerDetails);

        contactPersonLayout.setOnClickListener(this::openContactChooser);

        // While the machine-number field has focus, an open keyboard swaps the scan icon for the
        // OK button and a closed keyboard swaps them back, so a typed number is confirmed and a
        // scanned one needs no button.
        new SoftKeyboardWatcher(getDecorView()).addListener(new SoftKeyboardWatcher.Listener() {
            @Override
            public void onSoftKeyboardClosed() {
                super.onSoftKeyboardClosed();
                if (macNoInput.hasFocus()) {
                    scanIcon.setVisibility(View.VISIBLE);
                    macNoOkButton.setVisibility(View.GONE);
                }
            }

            @Override
            public void onSoftKeyboardOpened(int softKeyboardHeight) {
                super.onSoftKeyboardOpened(softKeyboardHeight);
                if (macNoInput.hasFocus()) {
                    scanIcon.setVisibility(View.GONE);
                    macNoOkButton.setVisibility(View.VISIBLE);
                }
            }
        });
        macNoOkButton.setOnClickListener(this::onMacNoOkClick);
        scanIcon.setOnClickListener(this::onScanClick);
        okButton.setOnClickListener(this::submitCase);
        fixTypeGroup.setOnCheckedChangeListener(this::onFixTypeChanged);

        // The check comes after the change listener is attached, so onFixTypeChanged sets the
        // title for the preset type; if the extra is missing, -1 is passed and no button ends up
        // checked.
        int checkId = getIntent().getIntExtra("checkId", -1);
        fixTypeGroup.check(checkId);

        imageBox.setImageLoader(RepairUtils.getGlobalImageBoxImageLoader());
        imageBox.setOnImageClickListener(new ZzImageBox.OnImageBoxListener() {

            @Override
            public void onDeleteClick(ImageView imageView, final int position, String imagePath, final Bundle bundleData) {
                super.onDeleteClick(imageView, position, imagePath, bundleData);
                // Removing the entry also drops its Bundle, so submitCase no longer sends that
                // photo's server paths.
                imageBox.removeImage(position);
                imgCountView.setText(imageBox.getCount() + "/8");
            }

            @Override
            public void onAddClick() {
                super.onAddClick();
                choosePhotoFrom(500);
            }

            @Override
            public void onImageClick(int position, String imagePath, ImageView imageView, Bundle bundleData) {
                // Shows every image in the box, starting at the one that was tapped.
                XPhotoPreview.with(RepairApplyActivity.this)
                        .sources(imageBox.getAllImages())
                        .defaultShowPosition(position)
                        .show(imageBox);
            }

        });
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        titleBar = findViewById(R.id.title_bar);
        TextView workOrderView = findViewById(R.id.tv_work_order_no);

        RadioButton fixBtn = findViewById(R.id.rb_fix);
        RadioButton testBtn = findViewById(R.id.rb_test);
        RadioButton protectBtn = findViewById(R.id.rb_protect);
        RadioButton peiJianBtn = findViewById(R.id.rb_pei_jian);
        fixTypeGroup = findViewById(R.id.rg_fix_type);

        detailsView = findViewById(R.id.tv_details);
        companyNameView = findViewById(R.id.tv_company_name);
        useNameView = findViewById(R.id.tv_use_name);
        registerAddressView = findViewById(R.id.tv_register_address);
        salesOrgView = findViewById(R.id.tv_sales_ji_gou);
        serviceOrgView = findViewById(R.id.tv_service_ji_gou);
        customerDetailsLayout = findViewById(R.id.ll_customer_details);

        macNoInput = findViewById(R.id.et_mac_no);
        scanIcon = findViewById(R.id.iv_scan);
        macTypeView = findViewById(R.id.tv_mac_type);
        serviceOrgMacView = findViewById(R.id.tv_service_ji_gou_mac);
        macInfoLayout = findViewById(R.id.ll_mac_info);

        contactPersonView = findViewById(R.id.tv_local_contact_person);
        contactPersonLayout = findViewById(R.id.ll_contact_person);

        contactPhoneView = findViewById(R.id.tv_local_contact_phone);
        reportFixAddressView = findViewById(R.id.tv_report_fix_address);
        descInput = findViewById(R.id.et_desc);
        imgCountView = findViewById(R.id.tv_img_count);

        imageBox = findViewById(R.id.zib_photo);
        okButton = findViewById(R.id.tv_ok);
        macNoOkButton = findViewById(R.id.tv_mac_no_ok);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 2 is the one openContactChooser uses, and a cancelled or empty result
        // leaves the earlier contact in place.
        if (requestCode == 2 && resultCode == RESULT_OK && data != null) {
            AccountInfoEntity.ConListEntity contactEntity = data.getParcelableExtra("return_data");
            if (contactEntity != null) {
                contactId = contactEntity.getAccContId();
                contactPersonView.setText(contactEntity.getName());
                contactPhoneView.setText(contactEntity.getContact());

                List<AccountInfoEntity.ConListEntity.AddressEntity> addressEntityArr = contactEntity.getAddress();
                // Only the first address is used: with two addresses, the first one's id and its
                // area plus detail text are taken. With none, addressId keeps its earlier value.
                if (!ListUtils.isEmpty(addressEntityArr)) {
                    addressId = addressEntityArr.get(0).getAddressId();
                    reportFixAddressView.setText(StrUtils.concat(contactEntity.getAddress().get(0).getAddressAreaName(),
                            contactEntity.getAddress().get(0).getDetailedAddress()));
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the latest photo upload so its callback cannot touch views after the screen is
        // gone.
        cancelDisposable(uploadDisposable);
    }

    private void onBackClick(View view) {
        closeAct();
    }

    private void toggleCustomerDetails(View view) {
        if (customerDetailsLayout.getVisibility() == View.VISIBLE) {
            customerDetailsLayout.setVisibility(View.GONE);
        } else {
            customerDetailsLayout.setVisibility(View.VISIBLE);
        }
    }

    private void openContactChooser(View view) {
        Intent intent = new Intent(this, RepairChooseContactActivity.class);
        intent.putExtra("data", contactList);
        // The chosen contact comes back through onActivityResult under this request code.
        startActWithIntentForResult(intent, 2);
    }

    private void onMacNoOkClick(View view) {
        String macNo = macNoInput.getText().toString().trim();
        // The number is trimmed before the empty check, so input made only of spaces shows the
        // hint and sends no request.
        if (!TextUtils.isEmpty(macNo)) {
            queryDeviceInfo(macNo);
        } else {
            XToastUtil.showNormalToast(getString(R.string.ht_mac_no_not_empty_hint));
        }
    }

    private void onScanClick(View view) {
        startScan();
    }

    private void submitCase(View view) {
        // Checks run in this order and stop at the first failure, so only one toast is shown. Both
        // the typed machine number and machineId are checked here; machineId is set only by a
        // successful queryDeviceInfo.
        if (TextUtils.isEmpty(accountId)) {
            XToastUtil.showNormalToast(getString(R.string.ht_company_not_empty_hint));
            return;
        }
        String macNo = macNoInput.getText().toString().trim();
        // The field must still match the number that was looked up: after a lookup for "AB12",
        // editing the field to "AB13" blocks submission even though machineId is set, until the
        // new number is looked up.
        if (TextUtils.isEmpty(macNo) || TextUtils.isEmpty(machineId) || !macNo.equals(machineNo)) {
            XToastUtil.showNormalToast(getString(R.string.ht_mac_no_not_empty_hint));
            return;
        }
        if (TextUtils.isEmpty(contactId)) {
            XToastUtil.showNormalToast(getString(R.string.ht_contact_person_not_empty_hint));
            return;
        }
        if (TextUtils.isEmpty(addressId)) {
            XToastUtil.showNormalToast(getString(R.string.ht_report_fix_address_not_empty_hint));
            return;
        }
        String desc = descInput.getText().toString().trim();
        if (TextUtils.isEmpty(desc)) {
            XToastUtil.showNormalToast(getString(R.string.ht_error_desc_hint));
            return;
        }
        CaseSubmitBody body = new CaseSubmitBody();
        body.setAccId(accountId);
        String caseType = null;
        // Maps the checked button to the same literal that onFixTypeChanged shows as the title; if
        // no button is checked, caseType stays null and is sent as null.
        int id = fixTypeGroup.getCheckedRadioButtonId();
        if (id == R.id.rb_fix) {
            caseType = "维修";
        } else if (id == R.id.rb_test) {
            caseType = "调试";
        } else if (id == R.id.rb_protect) {
            caseType = "保养";
        } else if (id == R.id.rb_pei_jian) {
            caseType = "配件";
        }

        body.setCaseType(caseType);
        body.setServiceAgenciesID(serviceAgenciesId);
        body.setSalesOrgID(salesOrgId);
        body.setContactID(contactId);
        body.setContactAddressID(addressId);
        body.setMachineID(machineId);
        body.setFaultDescription(desc);
        // The source and status are fixed literals sent with every case.
        body.setCaseSource("管工厂");
        body.setCaseStatus("未派工");
        // Only entries that carry a Bundle contribute, and onUploadSuccess attaches one to each
        // image it adds, so each photo that finished uploading is sent as its server path and time
        // path.
        List<ZzImageBox.ImageEntity> entityList = imageBox.getAllEntity();
        if (!ListUtils.isEmpty(entityList)) {
            ArrayList<CaseSubmitBody.FileURLsEntity> fileURLsEntities = new ArrayList<>();
            CaseSubmitBody.FileURLsEntity fileURLsEntity;
            for (ZzImageBox.ImageEntity entity : entityList) {
                Bundle bundle = entity.getArgs();
                if (bundle != null) {
                    String path = bundle.getString("path");
                    String timeFilePath = bundle.getString("timeFilePath");
                    fileURLsEntity = new CaseSubmitBody.FileURLsEntity(path, timeFilePath);
                    fileURLsEntities.add(fileURLsEntity);
                }
            }
            body.setFileURLs(fileURLsEntities);
        }

        // case_submit
        ApiManager.getHTService().caseSubmit(body).compose(RxHelper.io_main())
                .subscribe(new CaseSubmitObserver(this, this, getString(R.string.ht_response_error))
                        .setLoadingView(getString(R.string.ht_please_wait)));
    }

    // toggle 修改标题
    private void onFixTypeChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.rb_fix) {
            titleBar.getTvTitle().setText("维修");
        } else if (checkedId == R.id.rb_test) {
            titleBar.getTvTitle().setText("调试");
        } else if (checkedId == R.id.rb_protect) {
            titleBar.getTvTitle().setText("保养");
        } else if (checkedId == R.id.rb_pei_jian) {
            titleBar.getTvTitle().setText("配件");
        }
    }

    @Override
    public void onPhotoChosen(Uri uri) {
        // Chosen and taken photos both go through the same upload path.
        uploadPhoto(uri);
    }

    @Override
    public void onPhotoTaken(Uri uri) {
        uploadPhoto(uri);
    }

    public final void uploadPhoto(Uri uri) {
        String path = uri.getPath();
        // Without a file path there is nothing to read, so the upload is abandoned with an error
        // toast before any loading dialog opens.
        if(path == null) {
            XToastUtil.showErrorToast(getString(R.string.ht_upload_failed_hint));
            return;
        }
        final File file = new File(path);
        // 创建 RequestBody，用于封装构建RequestBody
        RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), file);
        // MultipartBody.Part，这里的partName是用file
        MultipartBody.Part image = MultipartBody.Part.createFormData("file", System.currentTimeMillis() + getFileSuffix(file.getName()), requestFile);

        showLoadingDialog(getString(R.string.ht_please_wait));
        // Three plain-text form fields are sent along with the image part in the same multipart
        // request.
        RequestBody bussinessObjectID = RequestBody.create(MediaType.parse("text/plain"), "SFafterSales");
        RequestBody appName = RequestBody.create(MediaType.parse("text/plain"), "ExampleApp");
        RequestBody pathName = RequestBody.create(MediaType.parse("text/plain"), "");
        // Each new upload replaces the stored Disposable, and both the success and error handlers
        // close the loading dialog opened above.
        uploadDisposable = ApiManager.getHTService().uploadPic(bussinessObjectID, appName, pathName, image).compose(RxHelper.io_main())
                .subscribe(entity -> onUploadSuccess(file, entity), this::onUploadError);
    }

    private void onUploadSuccess(File file, UploadPicEntity entity) throws Throwable {
        hideLoadingDialog();
        // Any response code other than 20000 counts as a failure, shows the server's message and
        // adds nothing to the box.
        if (entity.getCode() != 20000) {
            XToastUtil.showErrorToast(entity.getMessage());
            return;
        }

        UploadPicEntity.DataEntity dataEntity = entity.getData();
        // With no data the box is left unchanged; the loading dialog has already been hidden
        // above.
        if (dataEntity == null) {
            return;
        }
        UploadPicEntity.DataEntity.ResultForSFEntity sfEntity = dataEntity.getResultForSF();
        String path = sfEntity.getPath();
        String timeFilePath = sfEntity.getTimeFilePath();

        Bundle bundle = new Bundle();
        bundle.putString("path", path);
        bundle.putString("timeFilePath", timeFilePath);

        if (imageBox != null) {
            // The box shows the local file, while the server's returned paths travel in the Bundle
            // for submitCase to read.
            imageBox.addImageWithArgs(file.getPath(), bundle);
            imgCountView.setText(imageBox.getCount() + "/8");
        }
    }

    private void onUploadError(Throwable throwable) throws Throwable {
        // The dialog is hidden here as well, so a failed upload does not leave it open.
        throwable.printStackTrace();
        hideLoadingDialog();
        XToastUtil.showErrorToast(getString(R.string.ht_upload_failed_hint));
    }

    public String getFileSuffix(String fileName) {
        // Takes everything from the last dot: "a.b.jpg" gives ".jpg", while a name without a dot,
        // such as "photo", falls back to ".png".
        if (!TextUtils.isEmpty(fileName) && fileName.contains(".")) {
            return fileName.substring(fileName.lastIndexOf("."));
        }
        return ".png";   // default png
    }

    public final void startScan() {
        // Only QR codes are scanned, and the result is handled in onScanResult.
        ScanHelper.startScan(mContext, ScanOptionsBuilder.create()
                .setTitle(getString(R.string.ht_scan_machine_no))
                .setScanType(HmsScanBase.QRCODE_SCAN_TYPE), this::onScanResult);
    }

    private void onScanResult(ScanResult scanResult) {
        // A cancelled scan returns quietly and leaves the field and the looked-up machine
        // unchanged.
        if(scanResult.isCanceled()){
            return;
        }
        String result = scanResult.getContent();
        if (TextUtils.isEmpty(result)) {
            XToastUtil.showErrorToast(getString(R.string.ht_scan_qrcode_failed_hint));
            return;
        }

        // The field is filled before the lookup, so the check in submitCase compares the lookup
        // against the same scanned text.
        macNoInput.setText(result);
        queryDeviceInfo(result);
    }

    public final void queryDeviceInfo(String macNo) {
        ApiManager.getHTService().deviceScanInfo(macNo).compose(RxHelper.io_main())
                .subscribe(new ResponseObserver<MachineScanEntity>(this, getString(R.string.ht_response_error)) {
                    @Override
                    public void dispose(int event, MachineScanEntity entity) {
                        // Only an event of 1 or more with a body fills the machine ids and shows
                        // the machine panel; any other result hides it and clears the ids.
                        if (event >= 1 && entity != null) {
                            machineId = entity.getMachineID();
                            // Stored trimmed because submitCase compares it with the trimmed
                            // field: a scanned " X1 " is stored as "X1", and the field, trimmed at
                            // submit time, also gives "X1".
                            machineNo = macNo.trim();
                            serviceAgenciesId = entity.getServiceAgenciesID();
                            salesOrgId = entity.getSalesOrgID();
                            macTypeView.setText(entity.getMachineModel());
                            serviceOrgMacView.setText(entity.getServiceAgenciesName());
                            macInfoLayout.setVisibility(View.VISIBLE);
                        } else {
                            machineId = null;
                            serviceAgenciesId = null;
                            salesOrgId = null;
                            macInfoLayout.setVisibility(View.GONE);
                        }
                    }
                }.setLoadingView(
                        getString(R.string.ht_please_wait)));
    }

}
