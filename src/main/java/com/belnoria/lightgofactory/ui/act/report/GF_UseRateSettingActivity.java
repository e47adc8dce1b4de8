/*
 * Lets the user choose a utilization range from 0 to 100 with a two-thumb seek bar and two text
 * fields that mirror each other, then saves it as JSON color segments. initView binds the views,
 * initData sets the 60–80 defaults, and initEvent wires the listeners and then loads the saved
 * rule from the server into the bar. The seek bar callback onRangeChanged is the only place after
 * initData that updates startValue and endValue, which buildColorSegments and saveRateSetting read
 * on save. A successful save returns RESULT_OK and closes the screen.
 */
package com.belnoria.lightgofactory.ui.act.report;

import me.zhouzhuo810.magpiex.utils.RxHelper;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.belnoria.base.Logger;
import com.belnoria.base.widget.toast.XToastUtil;
import com.belnoria.lightgofactory.R;
import com.belnoria.lightgofactory.common.utils.ResourceUtil;
import com.belnoria.lightgofactory.data.api.entity.GetUtilizationRuleSettingsEntity;
import com.belnoria.lightgofactory.ui.act.GBaseActivity;
import com.belnoria.lightgofactory.ui.listener.SimpleTextWatcher;
import com.belnoria.lightgofactory.ui.widget.CustomTwoWaySeekBar;

import api.ApiClient;
import api.ApiRequest;
import observer.ApiObserver;

import java.util.List;

import me.zhouzhuo810.magpiex.ui.widget.TitleBar;

import org.json.JSONArray;
import org.json.JSONObject;

public class GF_UseRateSettingActivity extends GBaseActivity {
    /**
     * Replaced in initData by the intent extra (null if the extra is absent); sent as the key for
     * both loading and saving.
     */
    private String deviceRateTag = String.valueOf(0);
    private TitleBar titleBar;
    private EditText startEditText;
    private EditText endEditText;
    private TextView saveText;
    private CustomTwoWaySeekBar seekBar;
    /**
     * Lower and upper bounds of the range, read when building the segments and sent with the save
     * request.
     */
    private int startValue;
    private int endValue;

    @Override
    public int getLayoutId() {
        return R.layout.gf_activity_use_rate_setting;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        titleBar = findViewById(R.id.title_bar);
        startEditText = findViewById(R.id.et_start);
        endEditText = findViewById(R.id.et_end);
        saveText = findViewById(R.id.tv_save);
        seekBar = findViewById(R.id.seek_bar);
        seekBar.setStartScrollBar(ResourceUtil.getDrawable(R.drawable.bg_seek_bar_start));
        seekBar.setCenterScrollBar(ResourceUtil.getDrawable(R.drawable.bg_seek_bar_center));
        seekBar.setEndScrollBar(ResourceUtil.getDrawable(R.drawable.bg_seek_bar_end));
        seekBar.setThumbStart(ResourceUtil.getDrawable(R.drawable.button_round_circle_gray_alpha));
        seekBar.setThumbStartBg(ResourceUtil.getDrawable(R.drawable.bg_round_circle_gray_alpha));
        seekBar.setThumbEnd(ResourceUtil.getDrawable(R.drawable.button_round_circle_gray_alpha));
        seekBar.setThumbEndBg(ResourceUtil.getDrawable(R.drawable.bg_round_circle_gray_alpha));
    }


    @SuppressLint("SetTextI18n")
    @Override
    public void initData() {
        deviceRateTag = getIntent().getStringExtra("device_rate_tag");
        // Defaults shown until the server response replaces them.
        startValue = 60;
        endValue = 80;
        seekBar.setProgressStart(startValue);
        seekBar.setProgressEnd(endValue);
        startEditText.setText(startValue + "");
        endEditText.setText(endValue + "");
    }


    @SuppressLint("SetTextI18n")
    @Override
    public void initEvent() {
        titleBar.getLlLeft().setOnClickListener(v -> closeAct());
        seekBar.setOnSeekBarChangeListener((bar, min, max, fromUser) -> {
            onRangeChanged(bar, min, max, fromUser);
        });
        startEditText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                String number = s.toString().trim();
                // Skips text that already equals startValue, such as text written by
                // onRangeChanged, so the text and the bar don't keep resetting each other.
                if (!number.equals(startValue + "")) {
                    if (number.length() > 0) {
                        // Input is capped at 100, so typing 150 sets the start to 100.
                        int num = Math.min(Integer.parseInt(number), 100);
                        int endNum = Integer.parseInt(endEditText.getText().toString().trim());
                        // The end is moved first when the new start passes it, so the start never
                        // exceeds the end; e.g. typing 90 while the end is 80 sets both to 90.
                        if (num > endNum) {
                            seekBar.setProgressEnd(num);
                        }
                        seekBar.setProgressStart(num);
                    } else {
                        // Clearing the field moves the start thumb to 0.
                        seekBar.setProgressStart(0);
                    }
                }

            }
        });
        endEditText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {

                String number = s.toString().trim();
                if (!number.equals(endValue + "")) {
                    if (number.length() > 0) {
                        int num = Math.min(Integer.parseInt(number), 100);
                        int startNum = Integer.parseInt(startEditText.getText().toString().trim());
                        // Mirrors the start field: an end typed below the start drags the start
                        // down with it, e.g. end 40 with start 60 sets both to 40.
                        if (num < startNum) {
                            seekBar.setProgressStart(num);
                        }
                        seekBar.setProgressEnd(num);
                    } else {
                        // Clearing the end field collapses both thumbs to 0.
                        seekBar.setProgressEnd(0);
                        seekBar.setProgressStart(0);
                    }
                }
            }
        });

        saveText.setOnClickListener(v -> {
            buildColorSegments();
        });
        // Called after all listeners are set, so the loaded values reach the bar with the handlers
        // already in place.
        loadRateSetting(); //获取设置，并更新控件的值
    }


    /**
     * 构建使用率展示颜色的规则
     */
    private void buildColorSegments() {
        // Splits 0–100 into segments bounded by startValue and endValue; e.g. 60/80 gives [0,60]
        // #FFFAAD14, [60,80] #FF40A9FF and [80,100] #FF73D13D. Equal values of 0 or 100 give one
        // full-range segment, and other equal values give two segments, e.g. 50/50 gives [0,50]
        // #FFFAAD14 and [50,100] #FF73D13D. The range 0 to 100 gives a single #FF40A9FF segment.
        JSONArray valueColors = new JSONArray();
        try {
            if (startValue == endValue) {
                if (startValue == 0 || startValue == 100) {
                    JSONObject o = new JSONObject();
                    o.put("min", 0);
                    o.put("max", 100);
                    if (startValue == 0) {
                        o.put("color", "#FF73D13D");
                    } else {
                        o.put("color", "#FFFAAD14");
                    }
                    valueColors.put(o);
                } else {
                    JSONObject ok = new JSONObject();
                    ok.put("min", 0);
                    ok.put("max", startValue);
                    ok.put("color", "#FFFAAD14");
                    valueColors.put(ok);

                    JSONObject no = new JSONObject();
                    no.put("min", startValue);
                    no.put("max", 100);
                    no.put("color", "#FF73D13D");
                    valueColors.put(no);

                }
            } else {
                if (startValue == 0 && endValue == 100) {
                    JSONObject o = new JSONObject();
                    o.put("min", 0);
                    o.put("max", 100);
                    o.put("color", "#FF40A9FF");
                    valueColors.put(o);
                } else {
                    JSONObject ok = new JSONObject();
                    ok.put("min", 0);
                    ok.put("max", startValue);
                    ok.put("color", "#FFFAAD14");
                    valueColors.put(ok);

                    JSONObject no = new JSONObject();
                    no.put("min", startValue);
                    no.put("max", endValue);
                    no.put("color", "#FF40A9FF");
                    valueColors.put(no);

                    JSONObject nb = new JSONObject();
                    nb.put("min", endValue);
                    nb.put("max", 100);
                    nb.put("color", "#FF73D13D");
                    valueColors.put(nb);
                }
            }
        } catch (Exception e) {
            // The exception is only logged, and whatever segments were added before it are still
            // saved.
            Logger.printStackTrace(e);
        }
        saveRateSetting(valueColors.toString());
    }

    /**
     * 加载设置信息
     */
    private void loadRateSetting() {
        // Response is cached under a fixed key; the observer shows the loading text and uses
        // response_error as its failure message.
        ApiRequest.of(ApiClient.getApi().getUtilizationRuleSettings(deviceRateTag)).generateCacheKey("getMacUseRateSetting").subscribe(new ApiObserver<GetUtilizationRuleSettingsEntity>(this, getString(R.string.response_error)) {
            @Override
            public void dispose(int code, GetUtilizationRuleSettingsEntity getUtilizationRuleSettingsEntity) {
                super.dispose(code, getUtilizationRuleSettingsEntity);
                // A code below 1 is treated as failure and leaves the bar unchanged.
                if (code < 1) {
                    return;
                }
                List<GetUtilizationRuleSettingsEntity.ValueColor> list = null;
                if (getUtilizationRuleSettingsEntity != null) {
                    list = getUtilizationRuleSettingsEntity.getValueColors();
                }
                // Reverses buildColorSegments by segment count: none restores 60/80, one is
                // decoded from its color, two means start equals end, and three or more take the
                // bounds of the middle segment.
                if (list == null || list.size() == 0) {
                    seekBar.setProgressStart(60);
                    seekBar.setProgressEnd(80);
                } else if (list.size() == 1) {
                    GetUtilizationRuleSettingsEntity.ValueColor vc = list.get(0);
                    String color = vc.getColor();
                    // A missing color falls through to the default branch, which places both
                    // thumbs at 100.
                    if (TextUtils.isEmpty(vc.getColor())) {
                        color = "#FFFAAD14";
                    }
                    switch (color) {
                        default: // 一种都没有的情况
                            seekBar.setProgressStart(100);
                            seekBar.setProgressEnd(100);
                            break;
                        // A single #FF73D13D segment is what saving 0/0 produces, so both thumbs
                        // go to 0.
                        case "#FF73D13D":
                            seekBar.setProgressStart(0);
                            seekBar.setProgressEnd(0);
                            break;
                        // A single #FF40A9FF segment is what saving 0 to 100 produces.
                        case "#FF40A9FF":
                            seekBar.setProgressStart(0);
                            seekBar.setProgressEnd(100);
                            break;
                    }
                } else if (list.size() == 2) {
                    // Two segments come from equal start and end, so the first segment's max is
                    // that value; e.g. [0,50],[50,100] puts both thumbs at 50.
                    int currentValue = list.get(0).getMax();
                    seekBar.setProgressStart(currentValue);
                    seekBar.setProgressEnd(currentValue);
                } else {
                    // The middle segment spans startValue to endValue, e.g. [60,80] restores 60
                    // and 80.
                    GetUtilizationRuleSettingsEntity.ValueColor vc = list.get(1);
                    seekBar.setProgressStart(vc.getMin());
                    seekBar.setProgressEnd(vc.getMax());
                }
            }
        }.setLoadingView(getString(R.string.loading_text)));
    }

    /**
     * 保存设置信息
     */
    private void saveRateSetting(String data) {
        // The end value is passed before the start value, followed by the segment JSON.
        ApiClient.getApi().saveUtilizationRuleSettings(deviceRateTag, String.valueOf(endValue), String.valueOf(startValue), data)
                .compose(RxHelper.io_main()).subscribe(new ApiObserver<Object>(this, getString(R.string.save_failed)) {
            @Override
            public void dispose(int code, Object o) {
                super.dispose(code, o);
                // A code below 1 means the save failed, so the screen stays open.
                if (code < 1) {
                    return;
                }
                XToastUtil.showNormalToast(GF_UseRateSettingActivity.this.getString(R.string.save_success));
                // Reports success to the caller before the screen closes.
                GF_UseRateSettingActivity.this.setResult(Activity.RESULT_OK);
                GF_UseRateSettingActivity.this.closeAct();
            }
        }.setLoadingView(getString(R.string.saving)));
    }

    /**
     * Seek bar callback: stores the new bounds, then rewrites each text field only when its text
     * differs, moving the cursor to the end so further typing appends.
     */
    private void onRangeChanged(CustomTwoWaySeekBar bar, int min, int max, boolean fromUser) {
        startValue = min;
        endValue = max;
        if (!startEditText.getText().toString().trim().equals("" + startValue)) {
            startEditText.setText("" + startValue);
            startEditText.setSelection(startEditText.getText().length());
        }
        if (!endEditText.getText().toString().trim().equals("" + endValue)) {
            endEditText.setText("" + endValue);
            endEditText.setSelection(endEditText.getText().length());
        }
    }

}
