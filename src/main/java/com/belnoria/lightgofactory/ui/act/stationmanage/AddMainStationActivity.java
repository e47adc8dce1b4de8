/*
 * Collects a main station's name, box serial, frequency, optional network settings, a note and
 * photos, then submits them. Submitting runs in a fixed order: validateAndSubmit checks the three
 * required fields, uploadImagesThenAdd starts a delayed progress dialog and uploads the photos
 * through the shared AvatarHelper, and the upload callback joins the URLs and calls addStation.
 * The API result cancels the dialog, and only a code of 1 or more commits the helper, returns
 * RESULT_OK and closes the screen. The helper is created in initData and released in onDestroy.
 */
package com.belnoria.lightgofactory.ui.act.stationmanage;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.belnoria.base.photopreview.XPhotoPreview;
import com.belnoria.base.uri.Uri;
import com.belnoria.base.widget.XBaseActivity;
import com.belnoria.base.widget.toast.XToastUtil;
import com.belnoria.lightgofactory.R;
import com.belnoria.lightgofactory.common.utils.scan.ScanHelper;
import com.belnoria.lightgofactory.common.utils.scan.ScanResultParser;
import com.belnoria.lightgofactory.ui.listener.ImageBoxListener;
import com.belnoria.lightgofactory.ui.widget.ExtendEditText;
import com.belnoria.lightgofactory.ui.widget.ZzImageBox;

import upload.AvatarHelper;
import upload.ImageUrlJoiner;

import api.ApiClient;

import observer.ApiObserver;

import java.util.List;

import me.zhouzhuo810.magpiex.ui.widget.TitleBar;
import me.zhouzhuo810.magpiex.utils.RxHelper;

import scan.ScanResult;

public class AddMainStationActivity extends XBaseActivity {

    private TitleBar titleBar;
    private ExtendEditText stationName;
    private TextView stationCode;
    private LinearLayout stationCodeLayout;
    private ExtendEditText frequency;
    private RadioButton fixedIpRadio;
    private RadioGroup ipTypeGroup;
    private ExtendEditText ipEdit;
    private ExtendEditText subnetEdit;
    private ExtendEditText gatewayEdit;
    private ExtendEditText macEdit;
    private ExtendEditText noteEdit;
    private ZzImageBox picBox;
    private TextView okView;

    /**
     * Shared by the upload, the commit after a successful add and the release in onDestroy; it
     * stays null until initData runs.
     */
    private AvatarHelper avatarHelper;

    private void addStation(String name, String boxSn, String frequence, String pic) {
        // null when no IP type is selected, "0" for fixed IP, "1" otherwise
        String ipType;
        // RadioGroup reports -1 when no button is checked, so an untouched choice is sent as null
        // instead of falling into the "1" branch.
        if (ipTypeGroup.getCheckedRadioButtonId() == -1) {
            ipType = null;
        } else {
            ipType = fixedIpRadio.isChecked() ? "0" : "1";
        }
        String ip = ipEdit.getText().toString().trim();
        String subnet = subnetEdit.getText().toString().trim();
        String gateway = gatewayEdit.getText().toString().trim();
        String mac = macEdit.getText().toString().trim();
        String note = noteEdit.getText().toString().trim();

        // The IP type goes after the MAC and before the note, so the argument order must match the
        // API's parameter order.
        ApiClient.getApi().addMainStation(name, boxSn, frequence, ip,
                        subnet, gateway, mac, ipType, note, pic)
                .compose(RxHelper.io_main())
                .subscribe(new ApiObserver<Object>(this, getString(R.string.add_failed)) {
                    @Override
                    public void dispose(int code, Object data) {
                        super.dispose(code, data);

                        // Stops the progress dialog started in uploadImagesThenAdd; it runs before
                        // the code check, so it is cleared on failure as well as on success.
                        AddMainStationActivity.this.cancelDelayShowPd();

                        // A code such as 0 or -1 leaves the screen open without committing the
                        // helper, so the user can submit again.
                        if (code < 1) {
                            return;
                        }

                        // The helper is committed only after the server has accepted the station.
                        avatarHelper.commit();
                        XToastUtil.showNormalToast(getString(R.string.add_success));
                        setResult(RESULT_OK);
                        closeAct();
                    }
                }.setLoadingView(getString(R.string.please_wait)));
    }

    private void validateAndSubmit() {
        String name = stationName.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            XToastUtil.showNormalToast(getString(R.string.station_name_empty_hint));
            return;
        }

        // This field is never typed; it holds the serial from the intent extra or from a scan.
        String code = stationCode.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            XToastUtil.showNormalToast(getString(R.string.station_no_empty_hint));
            return;
        }

        String fre = frequency.getText().toString().trim();
        if (TextUtils.isEmpty(fre)) {
            XToastUtil.showNormalToast(getString(R.string.frequency_empty_hint));
            return;
        }

        // The checks stop at the first empty field, so each tap shows at most one hint.
        uploadImagesThenAdd(name, code, fre);
    }

    private void onScanResult(ScanResult scanResult) {
        handleScannedCode(scanResult.getContent());
    }

    /**
     * Runs as the upload callback; the uploaded entries are joined into a single string that is
     * sent as the picture field.
     */
    private void onImagesUploaded(String stationName, String code, String frequency, List uploaded, List failed) {
        String pic = ImageUrlJoiner.join(uploaded);
        addStation(stationName, code, frequency, pic);
    }

    /**
     * Three outcomes: a main-station code with a non-empty serial fills the code field; a
     * monitor-device code gets its own hint; anything else, including a main-station code whose
     * serial is empty, falls through to the general hint.
     */
    private void handleScannedCode(String scanContent) {
        if (ScanResultParser.isMainStation(scanContent)) {
            String sn = ScanResultParser.getBoxSn(scanContent);
            if (!TextUtils.isEmpty(sn)) {
                stationCode.setText(sn);
                return;
            }
        } else if (ScanResultParser.isMonitorDevice(scanContent)) {
            XToastUtil.showNormalToast(getString(R.string.scan_second_station_not_abox_hint));
            return;
        }

        XToastUtil.showNormalToast(getString(R.string.please_scan_main_station_hint));
    }

    private void uploadImagesThenAdd(String stationName, String code, String frequency) {
        delayShowPd(getString(R.string.please_wait));
        List list = picBox.getAllImagesCustomUri();
        // The lambda captures the validated values so they reach addStation after the asynchronous
        // upload finishes.
        avatarHelper.uploadImages("mainStation", (uploaded, failed) -> onImagesUploaded(stationName, code, frequency, uploaded, failed), list);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        stationName = (ExtendEditText) findViewById(R.id.et_station_name);
        stationCode = (TextView) findViewById(R.id.tv_station_code);
        stationCodeLayout = (LinearLayout) findViewById(R.id.ll_station_code);
        frequency = (ExtendEditText) findViewById(R.id.et_frequence);
        fixedIpRadio = (RadioButton) findViewById(R.id.rb_ip_type_fixed);
        ipTypeGroup = (RadioGroup) findViewById(R.id.rg_ip_type);
        ipEdit = (ExtendEditText) findViewById(R.id.et_ip);
        subnetEdit = (ExtendEditText) findViewById(R.id.et_subnet);
        gatewayEdit = (ExtendEditText) findViewById(R.id.et_gateway);
        macEdit = (ExtendEditText) findViewById(R.id.et_mac);
        noteEdit = (ExtendEditText) findViewById(R.id.et_note);
        picBox = (ZzImageBox) findViewById(R.id.zib_pic);
        okView = (TextView) findViewById(R.id.tv_ok);
    }

    @Override
    public void initEvent() {
        titleBar.getLlLeft().setOnClickListener(v -> closeAct());

        // Tapping the code row starts a scan, and a valid result replaces any serial that came
        // from the intent.
        stationCodeLayout.setOnClickListener(v -> ScanHelper.startScan(this, scanResult -> onScanResult(scanResult)));

        okView.setOnClickListener(v -> validateAndSubmit());

        picBox.setOnImageClickListener(new ImageBoxListener() {
            @Override
            public void onAddClick() {
                // The request is capped so the box holds at most four photos; with one photo
                // present, up to three more can be chosen.
                choosePhotoFrom(4 - picBox.getCount());
            }

            @Override
            public void onDeleteClick(int position, Uri uri) {
                picBox.removeImage(position);
            }

            @Override
            public void onImageClick(int position, String url, ImageView imageView, Bundle bundle) {
                // The preview uses the same list that is uploaded, so position indexes straight
                // into it.
                List objects = picBox.getAllImagesCustomUri();

                XPhotoPreview.with(AddMainStationActivity.this)
                        .sources(objects)
                        .defaultShowPosition(position)
                        .show(picBox);
            }
        });
    }

    @Override
    public void initData() {
        avatarHelper = new AvatarHelper();

        // If the extra is absent, setText(null) leaves the field blank, and validation blocks
        // submitting until a code is scanned.
        String boxSn = getIntent().getStringExtra("boxSn");
        stationCode.setText(boxSn);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_main_station;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the helper after the base class has finished its own teardown.
        avatarHelper.release();
    }

    @Override
    public void onPhotoChosen(Uri uri) {
        super.onPhotoChosen(uri);
        // Chosen photos and taken photos both go into picBox, which is the only source of the
        // upload list.
        picBox.addImage(uri);
    }

    @Override
    public void onPhotoTaken(Uri uri) {
        super.onPhotoTaken(uri);
        picBox.addImage(uri);
    }
}
