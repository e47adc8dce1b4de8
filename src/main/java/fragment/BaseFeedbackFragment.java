/*
 * Drives one feedback form. A machine number, either typed and confirmed or read from a QR scan,
 * is sent to deviceScanInfo, and the reply fills the machine info panel. Each photo the host
 * activity hands in is uploaded at once and is added to the image box only if the upload succeeds,
 * with the server paths kept in the image's bundle. Submit collects the number, the description
 * and those stored paths and posts them; on success clear empties the form. machine and machineNo
 * are shared by lookup and submit, so the model data is sent only for the number it was looked up
 * for.
 */
package fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnoria.base.uri.Uri;
import com.belnoria.base.widget.XBaseActivity;
import com.belnoria.base.widget.toast.XToastUtil;
import com.belnoria.lightgofactory.common.utils.scan.ScanHelper;
import com.belnoria.repair.R;
import com.belnoria.repair.RepairUtils;
import com.belnoria.repair.api.ApiManager;
import com.belnoria.repair.api.entity.request.FeedbackSubmitBody;
import com.belnoria.repair.api.entity.response.MachineScanEntity;
import com.belnoria.repair.api.entity.response.UploadPicEntity;
import com.huawei.hms.ml.scan.HmsScanBase;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.rxjava3.disposables.Disposable;

import me.zhouzhuo.zzimagebox.ZzImageBox;
import me.zhouzhuo810.magpiex.ui.fgm.BaseFragment;
import me.zhouzhuo810.magpiex.utils.RxHelper;

import observer.ResponseObserver;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import scan.ScanOptionsBuilder;
import scan.ScanResult;

/**
 * A fault feedback form, one tab of {@link com.belnoria.repair.RepairInfoFeedbackActivity}: the
 * machine number, typed or scanned, is looked up for its model, production date and service
 * organisation; a description; photos, each uploaded when it is added (the host screen picks them
 * and hands them to the tab shown). Sent, the form is emptied for the next one.
 */
public abstract class BaseFeedbackFragment extends BaseFragment {

    public EditText macNoInput;
    public ImageView scanIcon;
    public TextView macNoOkButton;
    public LinearLayout macInfoLayout;
    public TextView macTypeView;
    public TextView outFactoryDateView;
    public TextView serviceOrgView;
    public EditText descInput;
    public TextView imgCountView;
    public ZzImageBox imageBox;
    public TextView okButton;

    /** The machine last looked up; null until a lookup succeeds. */
    public MachineScanEntity machine;
    /** The machine number that {@link #machine} was looked up for. */
    private String machineNo;
    /**
     * Holds only the latest upload, because each uploadPhoto replaces it. onDestroyView disposes
     * it.
     */
    public Disposable uploadDisposable;

    @Override
    public int getLayoutId() {
        return R.layout.ht_fgm_feedback;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        macNoInput = findViewById(R.id.et_mac_no);
        scanIcon = findViewById(R.id.iv_scan);
        macNoOkButton = findViewById(R.id.tv_mac_no_ok);
        macInfoLayout = findViewById(R.id.ll_mac_info);
        macTypeView = findViewById(R.id.tv_mac_type);
        outFactoryDateView = findViewById(R.id.tv_out_factory_date);
        serviceOrgView = findViewById(R.id.tv_service_ji_gou_mac);
        descInput = findViewById(R.id.et_desc);
        imgCountView = findViewById(R.id.tv_img_count);
        imageBox = findViewById(R.id.zib_photo);
        okButton = findViewById(R.id.tv_ok);
    }

    @Override
    public void initData() {
    }

    @Override
    public void initEvent() {
        scanIcon.setOnClickListener(this::onScanClick);
        macNoOkButton.setOnClickListener(this::onMacNoOkClick);
        okButton.setOnClickListener(this::submit);
        imageBox.setImageLoader(RepairUtils.getGlobalImageBoxImageLoader());
        imageBox.setOnImageClickListener(new ZzImageBox.OnImageBoxListener() {
            @Override
            public void onDeleteClick(ImageView imageView, int position, String imagePath, Bundle bundleData) {
                imageBox.removeImage(position);
                showImageCount();
            }

            // The fragment does not receive the picked photo here. The host activity later calls
            // addChosenPhoto or addTakenPhoto on the tab that is shown.
            @Override
            public void onAddClick() {
                ((XBaseActivity) requireActivity()).choosePhotoFrom(500);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops a pending upload so that onUploaded and onUploadError do not run against views
        // that no longer exist.
        cancelDisposable(uploadDisposable);
    }

    /** A photo picked from the album, for this form. */
    public void addChosenPhoto(Uri uri) {
        // Album photos and camera photos take the same upload path.
        uploadPhoto(uri);
    }

    /** A photo just taken, for this form. */
    public void addTakenPhoto(Uri uri) {
        uploadPhoto(uri);
    }

    private void onScanClick(View view) {
        ScanHelper.startScan(requireActivity(), ScanOptionsBuilder.create()
                .setTitle(getString(R.string.ht_scan_machine_no))
                .setScanType(HmsScanBase.QRCODE_SCAN_TYPE), this::onScanResult);
    }

    private void onScanResult(ScanResult result) {
        // A cancelled scan leaves the form as it was. An empty result shows an error instead of
        // starting a lookup.
        if (result.isCanceled()) {
            return;
        }
        String macNo = result.getContent();
        if (TextUtils.isEmpty(macNo)) {
            XToastUtil.showErrorToast(getString(R.string.ht_scan_qrcode_failed_hint));
            return;
        }
        // The scanned number is also put in the input, because submit reads the input and so sends
        // the same number that was looked up.
        macNoInput.setText(macNo);
        queryDeviceInfo(macNo);
    }

    private void onMacNoOkClick(View view) {
        String macNo = macNoInput.getText().toString().trim();
        if (TextUtils.isEmpty(macNo)) {
            XToastUtil.showNormalToast(getString(R.string.ht_mac_no_not_empty_hint));
            return;
        }
        queryDeviceInfo(macNo);
    }

    public final void queryDeviceInfo(String macNo) {
        ApiManager.getHTService().deviceScanInfo(macNo)
                .compose(RxHelper.io_main())
                .subscribe(new ResponseObserver<MachineScanEntity>(this, getString(R.string.ht_response_error)) {
                    @Override
                    public void dispose(int responseCode, MachineScanEntity entity) {
                        // Every reply replaces the previous lookup, and a failure sets machine to
                        // null and hides the panel. machineNo is trimmed so it can be compared
                        // with the trimmed input in submit.
                        machine = responseCode >= 1 ? entity : null;
                        machineNo = macNo.trim();
                        if (machine != null) {
                            macTypeView.setText(machine.getMachineModel());
                            outFactoryDateView.setText(machine.getDateOfProduction());
                            serviceOrgView.setText(machine.getServiceAgenciesName());
                            macInfoLayout.setVisibility(View.VISIBLE);
                        } else {
                            macInfoLayout.setVisibility(View.GONE);
                        }
                    }
                }.setLoadingView(getString(R.string.ht_please_wait)));
    }

    private void uploadPhoto(Uri uri) {
        // A Uri without a path cannot be read as a file, so an error is shown and nothing is
        // added.
        String path = uri.getPath();
        if (path == null) {
            XToastUtil.showErrorToast(getString(R.string.ht_upload_failed_hint));
            return;
        }
        File file = new File(path);
        MultipartBody.Part image = MultipartBody.Part.createFormData("file", file.getName(),
                RequestBody.create(MediaType.parse("image/*"), file));
        showLoadingDialog(getString(R.string.ht_please_wait));
        // Three text parts are sent along with the image. uploadDisposable is replaced on each
        // call, so only the newest upload is disposed when the view goes.
        uploadDisposable = ApiManager.getHTService().uploadPic(
                        RequestBody.create(MediaType.parse("text/plain"), "SFafterSales"),
                        RequestBody.create(MediaType.parse("text/plain"), "ExampleApp"),
                        RequestBody.create(MediaType.parse("text/plain"), ""), image)
                .compose(RxHelper.io_main())
                .subscribe(entity -> onUploaded(file, entity), this::onUploadError);
    }

    private void onUploaded(File file, UploadPicEntity entity) {
        hideLoadingDialog();
        // Any code other than 20000 is treated as a failure, and the server's own message is
        // shown.
        if (entity.getCode() != 20000) {
            XToastUtil.showErrorToast(entity.getMessage());
            return;
        }
        // A successful reply that carries no paths adds nothing and shows nothing.
        if (entity.getData() == null || entity.getData().getResultForSF() == null) {
            return;
        }
        UploadPicEntity.DataEntity.ResultForSFEntity result = entity.getData().getResultForSF();
        Bundle bundle = new Bundle();
        bundle.putString("path", result.getPath());
        bundle.putString("timeFilePath", result.getTimeFilePath());
        // The box shows the local file, while the server path and timeFilePath travel in the
        // bundle, which submit reads back.
        imageBox.addImageWithArgs(file.getPath(), bundle);
        showImageCount();
    }

    private void onUploadError(Throwable throwable) {
        hideLoadingDialog();
        XToastUtil.showErrorToast(getString(R.string.ht_upload_failed_hint));
    }

    private void showImageCount() {
        // For example, three photos show "3/8".
        imgCountView.setText(imageBox.getCount() + "/8");
    }

    private void submit(View view) {
        String macNo = macNoInput.getText().toString().trim();
        if (TextUtils.isEmpty(macNo)) {
            XToastUtil.showNormalToast(getString(R.string.ht_mac_no_not_empty_hint));
            return;
        }
        String desc = descInput.getText().toString().trim();
        if (TextUtils.isEmpty(desc)) {
            XToastUtil.showNormalToast(getString(R.string.ht_error_desc_hint));
            return;
        }
        FeedbackSubmitBody body = new FeedbackSubmitBody();
        body.setMachineEquipmentCode(macNo);
        // The model, date and organisation are sent only if the lookup matches the number being
        // submitted. For example, if "A1" was looked up and the input is then changed to "A2",
        // only the code "A2" is sent.
        if (machine != null && macNo.equals(machineNo)) {
            body.setMachineModel(machine.getMachineModel());
            body.setDateOfProduction(machine.getDateOfProduction());
            body.setServiceOrganization(machine.getServiceAgenciesName());
        }
        body.setDescribe(desc);
        List<FeedbackSubmitBody.FileUrlsEntity> files = new ArrayList<>();
        // Only images that carry args, which are the ones onUploaded adds, become file entries.
        for (ZzImageBox.ImageEntity entity : imageBox.getAllEntity()) {
            Bundle args = entity.getArgs();
            if (args != null) {
                FeedbackSubmitBody.FileUrlsEntity file = new FeedbackSubmitBody.FileUrlsEntity();
                file.setPath(args.getString("path"));
                file.setTimeFilePath(args.getString("timeFilePath"));
                files.add(file);
            }
        }
        body.setFileUrls(files);
        ApiManager.getHTService().feedbackSubmit(body)
                .compose(RxHelper.io_main())
                .subscribe(new ResponseObserver<Object>(this, getString(R.string.ht_response_error)) {
                    @Override
                    public void dispose(int responseCode, Object data) {
                        if (responseCode >= 1) {
                            XToastUtil.showNormalToast(getString(R.string.ht_submit_success_hint));
                            // The form is emptied only on success, so a failed submit keeps what
                            // was typed for another try.
                            clear();
                        }
                    }
                }.setLoadingView(getString(R.string.ht_submitting_text)));
    }

    private void clear() {
        // machineNo is left as it was, but with machine null submit sends no model data until a
        // new lookup succeeds.
        machine = null;
        macNoInput.setText(null);
        descInput.setText(null);
        macInfoLayout.setVisibility(View.GONE);
        // Removes the first image until the box reports none, then resets the counter text to
        // "0/8".
        while (imageBox.getCount() > 0) {
            imageBox.removeImage(0);
        }
        showImageCount();
    }
}
