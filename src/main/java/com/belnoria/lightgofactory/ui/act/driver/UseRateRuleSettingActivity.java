/*
 * Edits a utilization rule. The user picks one of two counting modes, device or boot, each with a
 * bad and a good threshold entered as percentages, and drags a two-thumb pressure seek bar whose
 * low and high values are mirrored into two edit boxes. fetchSettings loads the saved settings.
 * applySettings fills the mode, thresholds and seek bar from them and records what was loaded,
 * which hasChanged later compares against the screen. On save, a changed screen is encoded by
 * buildAndSubmitRule into a JSON list of colored ranges and posted with the mode and thresholds by
 * submitRule, while an unchanged one just closes. initView must bind every view before initData
 * and initEvent run, since both dereference the fields it sets.
 */
package com.belnoria.lightgofactory.ui.act.driver;

import me.zhouzhuo810.magpiex.utils.RxHelper;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnoria.base.Logger;
import com.belnoria.base.widget.toast.XToastUtil;
import com.belnoria.lightgofactory.R;
import com.belnoria.lightgofactory.common.utils.EventBusUtils2;
import com.belnoria.lightgofactory.data.api.entity.GetUtilizationRuleSettingsEntity;
import com.belnoria.lightgofactory.data.event.UseRateCountWayChangeEvent;
import com.belnoria.lightgofactory.ui.act.GBaseActivity;
import com.belnoria.lightgofactory.ui.listener.SimpleTextWatcher;
import com.belnoria.lightgofactory.ui.widget.SeekBarPressure;

import api.ApiClient;
import observer.ApiObserver;

import java.util.List;

import me.zhouzhuo810.magpiex.ui.widget.TitleBar;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The device and boot threshold pairs are mutually exclusive: only the checked pair is enabled and
 * only that pair is read when saving.
 */
@Deprecated
@SuppressLint("SetTextI18n")
public class UseRateRuleSettingActivity extends GBaseActivity {

    private TitleBar titleBar;
    private LinearLayout deviceCheckLayout;
    private CheckBox deviceUseRateCheck;
    private TextView deviceUpTitle;
    private TextView deviceUpCompare;
    private EditText deviceUpEdit;
    private TextView deviceUpPercent;
    private TextView deviceDownTitle;
    private TextView deviceDownCompare;
    private EditText deviceDownEdit;
    private TextView deviceDownPercent;

    private LinearLayout bootCheckLayout;
    private CheckBox bootUseRateCheck;
    private TextView bootUpTitle;
    private TextView bootUpCompare;
    private EditText bootUpEdit;
    private TextView bootUpPercent;
    private TextView bootDownTitle;
    private TextView bootDownCompare;
    private EditText bootDownEdit;
    private TextView bootDownPercent;

    private SeekBarPressure pressureSeekBar;
    private EditText downEdit;
    private EditText upEdit;
    private TextView saveButton;

    /**
     * Low and high seek bar values as last reported by the seek bar listener; buildAndSubmitRule
     * encodes these, and 60/80 are the starting positions set in initData.
     */
    private int lowValue = 60;
    private int highValue = 80;

    /**
     * Thresholds as last loaded; 70 and 40 are the defaults written back for whichever mode is not
     * in use, and both select methods copy these into the edit boxes.
     */
    private int deviceGoodLine = 70;
    private int deviceBadLine = 40;
    private int bootGoodLine = 70;
    private int bootBadLine = 40;

    /**
     * Show type string from the server response; it stays null when nothing was loaded or the
     * response had none.
     */
    private String showType;
    /**
     * Seek bar positions decoded from the loaded color ranges, with -1 meaning none were decoded;
     * hasChanged compares lowValue and highValue against these.
     */
    private int currentLowProgress = -1;
    private int currentHighProgress = -1;

    /**
     * Checks the boot pair, enables its labels and edit boxes, and disables the device pair. All
     * four edit boxes are rewritten from the stored thresholds, so anything typed and unsaved in
     * either pair is discarded on a mode switch, and each setText fires that box's watcher from
     * initEvent.
     */
    private void selectBootMode() {
        deviceUseRateCheck.setChecked(false);
        deviceDownTitle.setEnabled(false);
        deviceUpTitle.setEnabled(false);
        deviceDownCompare.setEnabled(false);
        deviceUpCompare.setEnabled(false);
        deviceDownPercent.setEnabled(false);
        deviceUpPercent.setEnabled(false);
        deviceDownEdit.setEnabled(false);
        deviceUpEdit.setEnabled(false);

        bootUseRateCheck.setChecked(true);
        bootDownTitle.setEnabled(true);
        bootUpTitle.setEnabled(true);
        bootDownCompare.setEnabled(true);
        bootUpCompare.setEnabled(true);
        bootDownPercent.setEnabled(true);
        bootUpPercent.setEnabled(true);
        bootDownEdit.setEnabled(true);
        bootUpEdit.setEnabled(true);

        deviceDownEdit.setText("" + deviceBadLine);
        deviceUpEdit.setText("" + deviceGoodLine);

        bootDownEdit.setText("" + bootBadLine);
        bootUpEdit.setText("" + bootGoodLine);

        // Only a focused box gets its caret moved to the end, because setText puts the cursor back
        // at the start.
        if (bootDownEdit.hasFocus()) {
            bootDownEdit.setSelection(("" + bootBadLine).length());
        }
        if (bootUpEdit.hasFocus()) {
            bootUpEdit.setSelection(("" + bootGoodLine).length());
        }
    }

    /**
     * Same as selectBootMode with the roles swapped, so only the device pair stays editable.
     */
    private void selectDeviceMode() {
        deviceUseRateCheck.setChecked(true);
        deviceDownTitle.setEnabled(true);
        deviceUpTitle.setEnabled(true);
        deviceDownCompare.setEnabled(true);
        deviceUpCompare.setEnabled(true);
        deviceDownPercent.setEnabled(true);
        deviceUpPercent.setEnabled(true);
        deviceDownEdit.setEnabled(true);
        deviceUpEdit.setEnabled(true);

        bootUseRateCheck.setChecked(false);
        bootDownTitle.setEnabled(false);
        bootUpTitle.setEnabled(false);
        bootDownCompare.setEnabled(false);
        bootUpCompare.setEnabled(false);
        bootDownPercent.setEnabled(false);
        bootUpPercent.setEnabled(false);
        bootDownEdit.setEnabled(false);
        bootUpEdit.setEnabled(false);

        deviceDownEdit.setText("" + deviceBadLine);
        deviceUpEdit.setText("" + deviceGoodLine);

        bootDownEdit.setText("" + bootBadLine);
        bootUpEdit.setText("" + bootGoodLine);
        if (deviceDownEdit.hasFocus()) {
            deviceDownEdit.setSelection(("" + deviceBadLine).length());
        }
        if (deviceUpEdit.hasFocus()) {
            deviceUpEdit.setSelection(("" + deviceGoodLine).length());
        }
    }

    /**
     * Rebuilds the screen from a fetched entity. It first clears showType and the decoded
     * positions so that values left over from an earlier load cannot make hasChanged report no
     * change.
     */
    private void applySettings(GetUtilizationRuleSettingsEntity entity) {
        showType = null;
        currentLowProgress = -1;
        currentHighProgress = -1;
        if (entity != null) {
            String type = entity.getShowType();
            showType = type;
            if (type == null) {
                type = "";
            }

            // Show type "1" selects boot mode; "0", null and any other value select device mode,
            // while showType keeps the raw value. The thresholds of the unused mode are reset to
            // 40/70.
            switch (type) {
                case "1":
                    bootBadLine = entity.getBadLineBoot();
                    bootGoodLine = entity.getGoodLineBoot();
                    deviceBadLine = 40;
                    deviceGoodLine = 70;
                    selectBootMode();
                    break;
                case "0":
                default:
                    deviceBadLine = entity.getBadLineDevice();
                    deviceGoodLine = entity.getGoodLineDevice();
                    bootBadLine = 40;
                    bootGoodLine = 70;
                    selectDeviceMode();
                    break;
            }
        } else {
            // A null entity puts both modes at 40/70 and selects device mode.
            deviceBadLine = 40;
            bootBadLine = 40;
            deviceGoodLine = 70;
            bootGoodLine = 70;
            selectDeviceMode();
        }

        // Decodes the seek bar from the color ranges, reversing the encoding in
        // buildAndSubmitRule.
        List<GetUtilizationRuleSettingsEntity.ValueColor> colors =
                entity != null ? entity.getValueColors() : null;

        // With no ranges the seek bar goes to 60/80, but the decoded positions stay -1.
        if (colors == null || colors.size() == 0) {
            pressureSeekBar.setProgressLow(60);
            pressureSeekBar.setProgressHigh(80);
        } else if (colors.size() == 1) {
            GetUtilizationRuleSettingsEntity.ValueColor valueColor = colors.get(0);
            String color = valueColor.getColor();
            if (TextUtils.isEmpty(valueColor.getColor())) {
                color = "#FB9A55";
            }
            switch (color) {
                case "#61B4FE":
                    pressureSeekBar.setProgressLow(0);
                    pressureSeekBar.setProgressHigh(100);
                    currentLowProgress = 0;
                    currentHighProgress = 100;
                    break;
                case "#6BD98D":
                    pressureSeekBar.setProgressLow(0);
                    pressureSeekBar.setProgressHigh(0);
                    currentLowProgress = currentHighProgress = 0;
                    break;
                case "#FB9A55":
                default:
                    pressureSeekBar.setProgressLow(100);
                    pressureSeekBar.setProgressHigh(100);
                    currentLowProgress = currentHighProgress = 100;
                    break;
            }
        } else if (colors.size() == 2) {
            GetUtilizationRuleSettingsEntity.ValueColor valueColor = colors.get(0);
            int lowHigh = valueColor.getMax();
            pressureSeekBar.setProgressLow(lowHigh);
            pressureSeekBar.setProgressHigh(lowHigh);
            currentLowProgress = currentHighProgress = lowHigh;
        } else {
            GetUtilizationRuleSettingsEntity.ValueColor valueColor = colors.get(1);
            pressureSeekBar.setProgressLow(valueColor.getMin());
            pressureSeekBar.setProgressHigh(valueColor.getMax());
            currentLowProgress = valueColor.getMin();
            currentHighProgress = valueColor.getMax();
        }
    }

    /**
     * Requests the settings with argument "0", runs the call on the IO thread and delivers on the
     * main thread while a loading view is shown. A status below 1 leaves the screen at the
     * defaults from initData.
     */
    private void fetchSettings() {
        ApiClient.getApi()
                .getUtilizationRuleSettings("0")
                .compose(RxHelper.io_main())
                .subscribe(new ApiObserver<GetUtilizationRuleSettingsEntity>(this,
                        getString(R.string.response_error)) {
                    @Override
                    public void dispose(int status, GetUtilizationRuleSettingsEntity entity) {
                        if (status < 1) {
                            return;
                        }

                        applySettings(entity);
                    }
                }.setLoadingView(getString(R.string.please_wait)));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On each touch-down, hides the soft keyboard when the focused view is an edit box and the
        // touch lands outside it. The event is still passed on unchanged and focus is not cleared.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View view = getCurrentFocus();
            if (isTouchOutsideEdit(view, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Bounds are the view's window position plus its width and height. The comparisons are strict,
     * so a touch exactly on an edge counts as outside. A null or non-edit focus returns false.
     */
    private boolean isTouchOutsideEdit(View v, MotionEvent event) {
        if (v != null && v instanceof EditText) {
            int[] leftTop = {0, 0};
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            return !(event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }

    /**
     * 此时的值相当于是之前保存的参数
     */
    private boolean hasChanged() {
        // A null showType never equals "0" or "1", so a screen whose settings never loaded counts
        // as changed.
        String usedDeviceType = !deviceUseRateCheck.isChecked() ? "1" : "0";
        if (!usedDeviceType.equals(showType)) {
            return true;
        }

        EditText downEdit;
        EditText upEdit;
        int originDown;
        int originUp;

        // Picks the pair for the checked mode. Stored thresholds of 0 and 0 count as changed, so
        // such a setting is sent again on save.
        if (deviceUseRateCheck.isChecked()) {
            if (deviceGoodLine == 0 && deviceBadLine == 0) {
                return true;
            }
            downEdit = deviceDownEdit;
            upEdit = deviceUpEdit;
            originDown = deviceBadLine;
            originUp = deviceGoodLine;
        } else {
            if (bootGoodLine == 0 && bootBadLine == 0) {
                return true;
            }
            downEdit = bootDownEdit;
            upEdit = bootUpEdit;
            originDown = bootBadLine;
            originUp = bootGoodLine;
        }

        // Compares the trimmed text with the loaded number as strings; e.g. 70 loaded and "70"
        // shown is unchanged.
        if (!upEdit.getText().toString().trim().equals("" + originUp)) {
            return true;
        }

        if (!downEdit.getText().toString().trim().equals("" + originDown)) {
            return true;
        }

        // Last, the seek bar is unchanged only if both values equal the decoded positions; e.g.
        // lowValue 60 and highValue 80 against undecoded -1/-1 gives true.
        return !(lowValue == currentLowProgress && highValue == currentHighProgress);
    }


    /**
     * Seek bar callback that updates only the side that moved. The field is assigned before
     * setText so that the watcher fired by setText sees text equal to the field and does not push
     * the value back into the seek bar.
     */
    private void updateRangeFromSeekBar(SeekBarPressure seekBarPressure, int low, int high) {
        if (lowValue != low) {
            lowValue = low;
            downEdit.setText("" + lowValue);
            if (downEdit.hasFocus()) {
                downEdit.setSelection(downEdit.getText().length());
            }
        }
        if (highValue != high) {
            highValue = high;
            upEdit.setText("" + highValue);
            if (upEdit.hasFocus()) {
                upEdit.setSelection(upEdit.getText().length());
            }
        }
    }

    /**
     * Encodes lowValue and highValue as a JSON array of min/max/color ranges covering 0..100, in
     * the form applySettings decodes.
     */
    private void buildAndSubmitRule() {
        JSONArray jsonArray = new JSONArray();
        JSONObject jsonObject;

        try {
            // Equal thumbs give one green range at 0, one orange range at 100, and otherwise two
            // ranges; e.g. 50 gives orange 0-50 and green 50-100.
            if (lowValue == highValue) {
                if (lowValue == 0 || lowValue == 100) {
                    jsonObject = new JSONObject();
                    jsonObject.put("min", 0);
                    jsonObject.put("max", 100);
                    if (lowValue == 0) {
                        jsonObject.put("color", "#6BD98D");
                    } else {
                        jsonObject.put("color", "#FB9A55");
                    }
                    jsonArray.put(jsonObject);
                } else {
                    jsonObject = new JSONObject();
                    jsonObject.put("min", 0);
                    jsonObject.put("max", lowValue);
                    jsonObject.put("color", "#FB9A55");
                    jsonArray.put(jsonObject);

                    jsonObject = new JSONObject();
                    jsonObject.put("min", lowValue);
                    jsonObject.put("max", 100);
                    jsonObject.put("color", "#6BD98D");
                    jsonArray.put(jsonObject);
                }
            } else {
                // Distinct thumbs at 0 and 100 collapse to one blue range. Otherwise there are
                // three ranges sharing their boundaries; e.g. 60/80 gives orange 0-60, blue 60-80
                // and green 80-100.
                if (lowValue == 0 && highValue == 100) {
                    jsonObject = new JSONObject();
                    jsonObject.put("min", 0);
                    jsonObject.put("max", 100);
                    jsonObject.put("color", "#61B4FE");
                    jsonArray.put(jsonObject);
                } else {
                    jsonObject = new JSONObject();
                    jsonObject.put("min", 0);
                    jsonObject.put("max", lowValue);
                    jsonObject.put("color", "#FB9A55");
                    jsonArray.put(jsonObject);

                    jsonObject = new JSONObject();
                    jsonObject.put("min", lowValue);
                    jsonObject.put("max", highValue);
                    jsonObject.put("color", "#61B4FE");
                    jsonArray.put(jsonObject);

                    jsonObject = new JSONObject();
                    jsonObject.put("min", highValue);
                    jsonObject.put("max", 100);
                    jsonObject.put("color", "#6BD98D");
                    jsonArray.put(jsonObject);
                }
            }
        } catch (Exception e) {
            // A JSON failure is only logged, and whatever ranges were already added are still
            // submitted.
            Logger.printStackTrace(e);
        }

        submitRule(jsonArray.toString());
    }

    private void submitRule(String rule) {
        // Posts the mode ("0" device, "1" boot), the good and bad texts of the enabled pair,
        // trimmed but not parsed, and the range JSON.
        String usedDeviceType = deviceUseRateCheck.isChecked() ? "0" : "1";
        EditText downText;
        EditText upText;
        String bad;
        String good;

        if (deviceUseRateCheck.isChecked()) {
            downText = deviceDownEdit;
            upText = deviceUpEdit;
        } else {
            downText = bootDownEdit;
            upText = bootUpEdit;
        }

        bad = downText.getText().toString().trim();
        good = upText.getText().toString().trim();

        ApiClient.getApi().saveUtilizationRuleSettings(usedDeviceType, good, bad, rule)
                .compose(RxHelper.io_main())
                .subscribe(new ApiObserver<Object>(this,
                        getString(R.string.save_failed)) {
                    @Override
                    public void dispose(int status, Object o) {
                        // A status below 1 keeps the activity open so the user can save again.
                        // Success shows a toast, posts the change event and closes.
                        if (status < 1) {
                            return;
                        }

                        XToastUtil.showNormalToast(UseRateRuleSettingActivity.this.getString(R.string.setting_ok_text));
                        EventBusUtils2.post(UseRateCountWayChangeEvent.getInstance());
                        UseRateRuleSettingActivity.this.closeAct();
                    }
                }.setLoadingView(getString(R.string.save_now)));
    }

    @Override
    public void initData() {
        pressureSeekBar.setProgressLow(lowValue);
        pressureSeekBar.setProgressHigh(highValue);
        selectDeviceMode();
    }

    @Override
    public void initEvent() {
        // Seek bar moves update lowValue, highValue and the two range edit boxes through
        // updateRangeFromSeekBar.
        pressureSeekBar.setOnSeekBarChangeListener((seekBarPressure, low, high) -> updateRangeFromSeekBar(seekBarPressure, low, high));

        fetchSettings();

        titleBar.getLlLeft().setOnClickListener(v -> closeAct());

        // Tapping either row switches to that mode, resetting all threshold boxes to their stored
        // values.
        deviceCheckLayout.setOnClickListener(v -> {
            selectDeviceMode();
        });

        bootCheckLayout.setOnClickListener(v -> {
            selectBootMode();
        });

        // 实时联动
        downEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString().trim();
                if (!text.equals("" + lowValue)) {
                    if (text.length() > 0) {
                        int low = Integer.parseInt(text);
                        if (low > 100) {
                            low = 100;
                        }

                        if (low > highValue) {
                            pressureSeekBar.setProgressHigh(low);
                        }
                        pressureSeekBar.setProgressLow(low);
                    } else {
                        pressureSeekBar.setProgressLow(0);
                    }
                }
            }
        });

        // Mirror of the low-box watcher. A high below the current low pulls the low thumb down
        // first, and an empty box puts both thumbs at 0.
        upEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString().trim();
                if (!text.equals("" + highValue)) {
                    if (text.length() > 0) {
                        final int high;

                        high = Integer.parseInt(text);

                        int realHigh = high > 100 ? 100 : high;

                        if (realHigh < lowValue) {
                            pressureSeekBar.setProgressLow(realHigh);
                        }
                        pressureSeekBar.setProgressHigh(realHigh);
                    } else {
                        pressureSeekBar.setProgressHigh(0);
                        pressureSeekBar.setProgressLow(0);
                    }
                }
            }
        });

        // Normalizes a threshold box. Empty becomes "0" with the caret after it, a two-digit value
        // with a leading zero loses the zero ("07" becomes "7"), and three or more digits above
        // 100 become "100". Each setText re-enters this watcher; e.g. the new "0" passes through
        // unchanged.
        deviceUpEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString().trim();
                if (text.length() == 0) {
                    deviceUpEdit.setText("0");
                    deviceUpEdit.setSelection(1);
                }
                if (text.length() == 2 && text.startsWith("0")) {
                    deviceUpEdit.setText(text.substring(1));
                    deviceUpEdit.setSelection(1);
                } else if (text.length() >= 3) {
                    if (Integer.parseInt(text) > 100) {
                        deviceUpEdit.setText("100");
                        deviceUpEdit.setSelection(deviceUpEdit.length());
                    }
                }
            }
        });

        // Same normalization as the device good-threshold box, applied to the device bad
        // threshold.
        deviceDownEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString().trim();
                if (text.length() == 0) {
                    deviceDownEdit.setText("0");
                    deviceDownEdit.setSelection(1);
                }

                if (text.length() == 2 && text.startsWith("0")) {
                    deviceDownEdit.setText(text.substring(1));
                    deviceDownEdit.setSelection(1);
                } else if (text.length() >= 3) {
                    if (Integer.parseInt(text) > 100) {
                        deviceDownEdit.setText("100");
                        deviceDownEdit.setSelection(deviceDownEdit.length());
                    }
                }
            }
        });

        // Same normalization as the device boxes, applied to the boot good threshold.
        bootUpEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString().trim();
                if (text.length() == 0) {
                    bootUpEdit.setText("0");
                    bootUpEdit.setSelection(1);
                }
                if (text.length() == 2 && text.startsWith("0")) {
                    bootUpEdit.setText(text.substring(1));
                    bootUpEdit.setSelection(1);
                } else if (text.length() >= 3) {
                    if (Integer.parseInt(text) > 100) {
                        bootUpEdit.setText("100");
                        bootUpEdit.setSelection(bootUpEdit.length());
                    }
                }
            }
        });

        // Same normalization as the device boxes, applied to the boot bad threshold.
        bootDownEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString().trim();
                if (text.length() == 0) {
                    bootDownEdit.setText("0");
                    bootDownEdit.setSelection(1);
                }

                if (text.length() == 2 && text.startsWith("0")) {
                    bootDownEdit.setText(text.substring(1));
                    bootDownEdit.setSelection(1);
                } else if (text.length() >= 3) {
                    if (Integer.parseInt(text) > 100) {
                        bootDownEdit.setText("100");
                        bootDownEdit.setSelection(bootDownEdit.length());
                    }
                }
            }
        });

        // Only a changed screen makes a request. An unchanged one logs, shows the same success
        // toast as a real save and closes.
        saveButton.setOnClickListener(v -> {
            if (hasChanged()) {
                buildAndSubmitRule();
            } else {
                Logger.e("没有请求网络");
                XToastUtil.showNormalToast(getString(R.string.setting_ok_text));
                closeAct();
            }
        });
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Binds every view field from the layout returned by getLayoutId; each of these fields is
        // dereferenced elsewhere in the class.
        titleBar = findViewById(R.id.title_bar);

        deviceCheckLayout = findViewById(R.id.ll_check_device_use_rate);
        deviceUseRateCheck = findViewById(R.id.cb_device_use_rate);
        deviceUpTitle = findViewById(R.id.tv_device_up_title);
        deviceUpCompare = findViewById(R.id.tv_device_up_compare);
        deviceUpEdit = findViewById(R.id.et_device_up);
        deviceUpPercent = findViewById(R.id.tv_device_up_percent);

        deviceDownTitle = findViewById(R.id.tv_device_down_title);
        deviceDownCompare = findViewById(R.id.tv_device_down_compare);
        deviceDownEdit = findViewById(R.id.et_device_down);
        deviceDownPercent = findViewById(R.id.tv_device_down_percent);

        bootCheckLayout = findViewById(R.id.ll_check_boot_use_rate);
        bootUseRateCheck = findViewById(R.id.cb_boot_use_rate);
        bootUpTitle = findViewById(R.id.tv_boot_up_title);
        bootUpCompare = findViewById(R.id.tv_boot_up_compare);
        bootUpEdit = findViewById(R.id.et_boot_up);
        bootUpPercent = findViewById(R.id.tv_boot_up_percent);

        bootDownTitle = findViewById(R.id.tv_boot_down_title);
        bootDownCompare = findViewById(R.id.tv_boot_down_compare);
        bootDownEdit = findViewById(R.id.et_boot_down);
        bootDownPercent = findViewById(R.id.tv_boot_down_percent);


        pressureSeekBar = findViewById(R.id.seekbar_pressure);
        downEdit = findViewById(R.id.et_down);
        upEdit = findViewById(R.id.et_up);
        saveButton = findViewById(R.id.btn_save);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_use_rate_rule_setting;
    }
}
