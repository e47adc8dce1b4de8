/*
 * Shows one main station's details and, for managers, lets the same screen switch into an edit
 * form and save it. initData reads the station code from the intent, puts every field in read-only
 * state and fetches the details, whose response fills the form, the image box and the box list.
 * The right title-bar button toggles the mode: the first press enables editing, the next validates
 * required fields, uploads the images, then submits. Only a successful save returns the screen to
 * read-only. The editMode flag and the views' enabled state must be changed together, since
 * setEditMode only touches views.
 */
package com.belnoria.lightgofactory.ui.act.stationmanage;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.belnoria.base.photopreview.XPhotoPreview;
import com.belnoria.base.uri.Uri;
import com.belnoria.base.widget.XBaseActivity;
import com.belnoria.base.widget.toast.XToastUtil;
import com.belnoria.layout.combination.AdapterView;
import com.belnoria.layout.combination.LazyColumn;
import com.belnoria.lightgofactory.R;
import com.belnoria.lightgofactory.common.utils.InputMethodUtils;
import com.belnoria.lightgofactory.common.utils.UserPrefs;
import com.belnoria.lightgofactory.common.utils.scan.ScanHelper;
import com.belnoria.lightgofactory.common.utils.scan.ScanResultParser;
import com.belnoria.lightgofactory.data.api.entity.MainStationDetailEntity;
import com.belnoria.lightgofactory.ui.act.device.LoraBluetoothActivity;
import com.belnoria.lightgofactory.ui.listener.ImageBoxListener;
import com.belnoria.lightgofactory.ui.listener.RecyclerScrollListener;
import com.belnoria.lightgofactory.ui.widget.ExtendEditText;
import com.belnoria.lightgofactory.ui.widget.ZzImageBox;

import api.ApiClient;
import api.ApiRequest;
import observer.ApiObserver;
import scan.ScanResult;
import upload.AvatarHelper;
import upload.ImageUrlJoiner;
import adapter.BoxAdapter;

import java.util.ArrayList;
import java.util.List;

import me.zhouzhuo810.magpiex.ui.widget.TitleBar;
import me.zhouzhuo810.magpiex.utils.RxHelper;

/**
 * 主站详情和编辑
 */
public class MainStationDetailActivity extends XBaseActivity {

    private TitleBar titleBar;
    private LazyColumn lazyColumn;

    private TextView stationNameSymbol;
    private ExtendEditText stationNameEdit;

    private TextView stationCodeSymbol;
    private TextView stationCodeText;
    private ImageView stationCodeIcon;
    private LinearLayout stationCodeLayout;

    private TextView frequencySymbol;
    private ExtendEditText frequencyEdit;

    private RadioButton fixedIpRadio;
    private RadioGroup ipTypeGroup;
    private TextView ipTypeText;
    private ExtendEditText ipEdit;
    private ExtendEditText subnetEdit;
    private ExtendEditText gatewayEdit;
    private ExtendEditText macEdit;
    private ExtendEditText noteEdit;
    private ZzImageBox picBox;
    private LinearLayout paramReviseLayout;

    private ImageView boxIcon;
    private AdapterView recyclerView;
    /**
     * Starts with a null list and is filled from the loaded entity's getcBox list.
     */
    private BoxAdapter listAdapter;

    /**
     * Created in initData, cleared after each successful save and released in onDestroy.
     */
    private AvatarHelper imageUploader;

    /**
     * Station code passed in through the intent extra "stationCode"; it keys the detail request
     * and its cache, and is sent as the first argument of the save call.
     */
    private String stationCode;
    /**
     * Number taken from the last loaded response and passed to the parameter screen; a scanned
     * code only changes stationCodeText, so this value stays as loaded.
     */
    private String mainStationNo;
    /**
     * 是否为编辑模式
     */
    private boolean editMode = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_main_station_detail2;
    }

    @Override
    public void initData() {
        stationCode = getIntent().getStringExtra("stationCode");
        if (UserPrefs.isManager()) {
            titleBar.getLlRight().setVisibility(View.VISIBLE);
        } else {
            titleBar.getLlRight().setVisibility(View.GONE);
        }

        imageUploader = new AvatarHelper();

        listAdapter = new BoxAdapter(null);
        recyclerView.setAdapter(listAdapter);
        setEditMode(false);
        loadStationDetail();
    }

    @Override
    public void initEvent() {
        titleBar.getLlLeft().setOnClickListener(v -> closeAct());
        // editMode becomes true here but goes back to false only in the save success callback, so
        // failed validation or a failed save keeps the form editable.
        titleBar.getLlRight().setOnClickListener(v -> {
            if (editMode) {
                validateAndSave();
            } else {
                editMode = true;
                titleBar.getTvRight().setText(getString(R.string.save_text));
                setEditMode(true);
            }
        });
        // setEditMode enables this layout only in edit mode, where scanning can replace the
        // station number.
        stationCodeLayout.setOnClickListener(v -> ScanHelper.startScan(this, this::handleScanResult));
        // This layout is never disabled by setEditMode, so edit mode is checked here and a toast
        // is shown otherwise.
        paramReviseLayout.setOnClickListener(v -> {
            if (editMode) {
                Intent intent = new Intent(this, LoraBluetoothActivity.class);
                intent.putExtra("station_code", mainStationNo);
                startActWithIntent(intent);
            } else {
                XToastUtil.showNormalToast(getString(R.string.please_change_in_edit_mode));
            }
        });
        picBox.setOnImageClickListener(new ImageBoxListener() {

            @Override
            public void onDeleteClick(int position, Uri uri) {
                picBox.removeImage(position);
            }

            @Override
            public void onAddClick() {
                // The box holds at most four images, so only the free slots are requested; with
                // one image already present, three are asked for.
                choosePhotoFrom(4 - picBox.getCount());
            }

            @Override
            public void onImageClick(int position, String imagePath, ImageView iv, Bundle options) {
                // Previews every image in the box, opening at the tapped one.
                XPhotoPreview.with(MainStationDetailActivity.this)
                        .sources(picBox.getAllImagesCustomUri())
                        .defaultShowPosition(position)
                        .show(picBox);
            }
        });
        lazyColumn.addOnScrollListener(new RecyclerScrollListener() {
            @Override
            public void onScrolled(int dx, int dy) {
                // Only a scroll step of more than 8 in either direction hides the keyboard, so
                // small movements leave it open.
                if (Math.abs(dy) > 8) {
                    InputMethodUtils.hideKeyboard(MainStationDetailActivity.this);
                }
            }
        });
        // Focus on the name field calls requestNotScroll on the column.
        stationNameEdit.setOnFocusChangeListener((v, hasFocus) -> onStationNameFocusChanged(v, hasFocus));
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        titleBar = findViewById(R.id.title_bar);
        lazyColumn = findViewById(R.id.lazy_column);
        stationNameSymbol = findViewById(R.id.tv_station_name_symbol);
        stationNameEdit = findViewById(R.id.et_station_name);
        stationCodeSymbol = findViewById(R.id.tv_station_code_symbol);
        stationCodeText = findViewById(R.id.tv_station_code);
        stationCodeIcon = findViewById(R.id.iv_station_code);
        stationCodeLayout = findViewById(R.id.ll_station_code);
        frequencySymbol = findViewById(R.id.tv_frequency_symbol);
        frequencyEdit = findViewById(R.id.et_frequence);
        fixedIpRadio = findViewById(R.id.rb_ip_type_fixed);
        ipTypeGroup = findViewById(R.id.rg_ip_type);
        ipTypeText = findViewById(R.id.tv_ip_type);
        ipEdit = findViewById(R.id.et_ip);
        subnetEdit = findViewById(R.id.et_subnet);
        gatewayEdit = findViewById(R.id.et_gateway);
        macEdit = findViewById(R.id.et_mac);
        noteEdit = findViewById(R.id.et_note);
        picBox = findViewById(R.id.zib_pic);
        paramReviseLayout = findViewById(R.id.ll_param_revise);
        boxIcon = findViewById(R.id.iv_box);
        recyclerView = findViewById(R.id.rv);
    }

    /**
     * Releases the uploader after the base class has finished destroying the activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        imageUploader.release();
    }

    @Override
    public void onPhotoChosen(Uri uri) {
        super.onPhotoChosen(uri);
        picBox.addImage(uri);
    }

    @Override
    public void onPhotoTaken(Uri uri) {
        super.onPhotoTaken(uri);
        picBox.addImage(uri);
    }

    /**
     * Required fields are checked in order (name, station number, frequency) after trimming; the
     * first empty one shows its toast and stops the save. A name of only spaces trims to empty and
     * fails. Network, IP and note fields are optional.
     */
    private void validateAndSave() {
        String stationName = stationNameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(stationName)) {
            XToastUtil.showNormalToast(getString(R.string.station_name_empty_hint));
            return;
        }

        String stationNo = stationCodeText.getText().toString().trim();
        if (TextUtils.isEmpty(stationNo)) {
            XToastUtil.showNormalToast(getString(R.string.station_no_empty_hint));
            return;
        }


        String frequence = frequencyEdit.getText().toString().trim();
        if (TextUtils.isEmpty(frequence)) {
            XToastUtil.showNormalToast(getString(R.string.frequency_empty_hint));
            return;
        }
        uploadImagesThenSubmit(stationName, stationNo, frequence);
    }

    /**
     * Changes only view state: asterisks mark required fields, hints appear and inputs are enabled
     * in edit mode, and the read-only branch clears all of that again.
     */
    private void setEditMode(boolean enabled) {
        if (enabled) {
            String inputHint = getString(R.string.please_input);
            // 站名
            stationNameSymbol.setText("*");
            stationNameEdit.setEnabled(true);
            stationNameEdit.setHint(inputHint);

            // 主站号码
            stationCodeSymbol.setText("*");
            stationCodeIcon.setVisibility(View.VISIBLE);
            stationCodeText.setHint(getString(R.string.please_scan_qrcode));
            stationCodeLayout.setEnabled(true);

            // 频率
            frequencySymbol.setText("*");
            frequencyEdit.setHint(inputHint);
            frequencyEdit.setEnabled(true);

            // Ip类型
            ipTypeGroup.setVisibility(View.VISIBLE);
            ipTypeText.setVisibility(View.GONE);

            // ip地址
            ipEdit.setEnabled(true);
            ipEdit.setHint(inputHint);
            ipEdit.setKeyListener(DigitsKeyListener.getInstance("0123456789."));

            // 子网掩码
            subnetEdit.setEnabled(true);
            subnetEdit.setHint(inputHint);
            subnetEdit.setKeyListener(DigitsKeyListener.getInstance("0123456789."));

            // 网关
            gatewayEdit.setEnabled(true);
            gatewayEdit.setHint(inputHint);
            gatewayEdit.setKeyListener(DigitsKeyListener.getInstance("0123456789."));

            // mac地址
            macEdit.setEnabled(true);
            macEdit.setHint(inputHint);
            // Accepts letters, digits, dots, dashes and colons, so both colon and dash separated
            // hardware addresses can be entered.
            macEdit.setKeyListener(DigitsKeyListener.getInstance("qwertyuiopasdfghjklzxcvbnmQWERTYUIOPASDFGHJKLZXCVBNM0123456789.-:"));

            // 备注
            noteEdit.setEnabled(true);
            noteEdit.setHint(inputHint);

            // 图片
            picBox.setAddable(true);
            picBox.setDeletable(true);
            boxIcon.setVisibility(View.VISIBLE);
        } else {
            stationNameSymbol.setText("");
            stationNameEdit.setEnabled(false);
            stationNameEdit.setHint(null);

            stationCodeSymbol.setText("");
            stationCodeIcon.setVisibility(View.GONE);
            stationCodeText.setHint(null);
            stationCodeLayout.setEnabled(false);

            frequencySymbol.setText("");
            frequencyEdit.setHint(null);
            frequencyEdit.setEnabled(false);

            ipTypeGroup.setVisibility(View.GONE);
            ipTypeText.setVisibility(View.VISIBLE);

            ipEdit.setEnabled(false);
            ipEdit.setHint(null);

            subnetEdit.setEnabled(false);
            subnetEdit.setHint(null);

            gatewayEdit.setEnabled(false);
            gatewayEdit.setHint(null);

            macEdit.setEnabled(false);
            macEdit.setHint(null);

            noteEdit.setEnabled(false);
            noteEdit.setHint(null);

            picBox.setAddable(false);
            picBox.setDeletable(false);
            boxIcon.setVisibility(View.GONE);
        }
    }

    /**
     * The request is cached under a key built from the method name and stationCode. A status below
     * 1 is treated as failure and leaves the fields as they were; a null entity clears every
     * field.
     */
    private void loadStationDetail() {
        ApiRequest.of(ApiClient.getApi().getMainStationDetail(stationCode))
                .generateCacheKey("getMainStationDetail", stationCode)
                .subscribe(new ApiObserver<MainStationDetailEntity>(this, getString(R.string.response_error)) {
                    @Override
                    public void dispose(int statusCode, MainStationDetailEntity entity) {
                        super.dispose(statusCode, entity);
                        if (statusCode < 1) {
                            return;
                        }
                        mainStationNo = entity == null ? null : entity.getMainStationNo();
                        stationNameEdit.setText(entity == null ? null : entity.getStationName());
                        stationCodeText.setText(mainStationNo);
                        frequencyEdit.setText(entity == null ? null : entity.getFrequence());

                        String ipType = entity == null ? null : entity.getIpType();
                        // Empty IP type shows no selection, "0" is fixed and any other value is
                        // dynamic; for example "2" shows as dynamic.
                        if (TextUtils.isEmpty(ipType)) {
                            ipTypeGroup.clearCheck();
                            ipTypeText.setText(null);
                        } else if ("0".equals(ipType)) {
                            ipTypeGroup.check(R.id.rb_ip_type_fixed);
                            ipTypeText.setText(getString(R.string.ip_type_fixed_label));
                        } else {
                            ipTypeGroup.check(R.id.rb_ip_type_dynamic);
                            ipTypeText.setText(getString(R.string.ip_type_dynamic_label));
                        }

                        ipEdit.setText(entity == null ? null : entity.getIp());
                        subnetEdit.setText(entity == null ? null : entity.getSubnet());
                        gatewayEdit.setText(entity == null ? null : entity.getGateway());
                        macEdit.setText(entity == null ? null : entity.getMac());
                        noteEdit.setText(entity == null ? null : entity.getNote());

                        // Existing images are removed first so reloading does not append
                        // duplicates.
                        picBox.removeAllViews();
                        List<MainStationDetailEntity.PicEntity> pics = entity == null ? null : entity.getPics();
                        if (pics != null && pics.size() > 0) {
                            List<Uri> uris = new ArrayList<>();
                            for (MainStationDetailEntity.PicEntity pic : pics) {
                                // Each picture's storage key is turned into a Uri for the image
                                // box.
                                uris.add(Uri.parse(pic.getOssKey()));
                            }
                            picBox.addImagesWithUri(uris);
                        }

                        listAdapter.setList(entity == null ? null : entity.getcBox());
                    }
                }.setLoadingView(getString(R.string.loading_text)));

    }

    private void handleScanResult(ScanResult result) {
        handleScannedCode(result.getContent());
    }

    private void onStationNameFocusChanged(View v, boolean hasFocus) {
        if (hasFocus) {
            lazyColumn.requestNotScroll();
        }
    }

    /**
     * A main-station code with a non-empty serial fills the number and returns; a main-station
     * code whose serial is empty falls through to the later checks. A monitor-device code gets its
     * own toast, anything else the generic one.
     */
    private void handleScannedCode(String scannedCode) {
        // 扫描的是主站二维码
        if (ScanResultParser.isMainStation(scannedCode)) {
            String parsedStationCode = ScanResultParser.getBoxSn(scannedCode);
            if (!TextUtils.isEmpty(parsedStationCode)) {
                stationCodeText.setText(parsedStationCode);
                return;
            }
        }
        // 扫描的是次站二维码
        if (ScanResultParser.isMonitorDevice(scannedCode)) {
            // 次站扫描
            XToastUtil.showNormalToast(getString(R.string.scan_second_station_not_abox_hint));
            return;
        }
        // 其他暂不处理, 弹出错误提示
        XToastUtil.showNormalToast(getString(R.string.please_scan_main_station_hint));
    }

    /**
     * Uses the same mapping as loading in reverse: no checked button sends null, the fixed button
     * sends "0" and the other sends "1".
     */
    private void submitStation(String stationName, String stationNo, String frequence, String imageKeys) {
        String ipType;
        int checkedID = ipTypeGroup.getCheckedRadioButtonId();
        if (checkedID == -1) {
            ipType = null;
        } else {
            ipType = fixedIpRadio.isChecked() ? "0" : "1";
        }

        // Optional fields are trimmed and may be sent as empty strings.
        String ip = ipEdit.getText().toString().trim();
        String subnet = subnetEdit.getText().toString().trim();
        String gateway = gatewayEdit.getText().toString().trim();
        String mac = macEdit.getText().toString().trim();
        String note = noteEdit.getText().toString().trim();

        // stationCode from the intent identifies the record, while stationNo is the number
        // currently displayed, which a scan may have changed.
        ApiClient.getApi().saveMainStation(stationCode, stationName, stationNo, frequence, ipType, ip, subnet, gateway, mac, note, imageKeys)
                .compose(RxHelper.io_main())
                .subscribe(new ApiObserver<Object>(this, getString(R.string.save_failed)) {

                    @Override
                    public void dispose(int statusCode, Object entity) {
                        super.dispose(statusCode, entity);
                        // The progress dialog opened in uploadImagesThenSubmit is cancelled on
                        // both failure and success.
                        cancelDelayShowPd();
                        if (statusCode < 1) {
                            return;
                        }
                        // On success the uploader is cleared and the read-only label is set from
                        // the submitted IP type, because the details are not reloaded after
                        // saving.
                        imageUploader.clear();
                        titleBar.getTvRight().setText(getString(R.string.edit_text));
                        if (TextUtils.isEmpty(ipType)) {
                            ipTypeText.setText(null);
                        } else if ("0".equals(ipType)) {
                            ipTypeText.setText(getString(R.string.ip_type_fixed_label));
                        } else {
                            ipTypeText.setText(getString(R.string.ip_type_dynamic_label));
                        }
                        // Views are switched back before the flag, so the next title-bar press
                        // enters edit mode again.
                        setEditMode(false);
                        editMode = false;
                    }
                });
    }

    /**
     * The progress dialog is shown before uploading and stays until the save response arrives. All
     * images in the box, loaded and newly added, are handed to the uploader.
     */
    private void uploadImagesThenSubmit(String stationName, String stationNo, String frequence) {
        delayShowPd(getString(R.string.please_wait));
        List<Uri> allImages = picBox.getAllImagesCustomUri();
        imageUploader.uploadImages(
                "mainStation",
                (uncompressedImages, compressedImages) -> submitWithImages(stationName, stationNo, frequence, uncompressedImages, compressedImages),
                allImages);
    }

    /**
     * Joins the uncompressed image keys into the single string sent with the save request.
     */
    private void submitWithImages(String stationName, String stationNo, String frequence,
                                  List<String> uncompressedImages, List<String> compressedImages) {
        submitStation(stationName, stationNo, frequence, ImageUrlJoiner.join(uncompressedImages));
    }
}
