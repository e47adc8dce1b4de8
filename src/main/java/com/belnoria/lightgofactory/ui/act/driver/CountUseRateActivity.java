/*
 * Shows usage-rate statistics in one of two pages inside fl_content, chosen from a drop-down popup
 * under the title: mode 0 shows the time-based fragment and mode 1 the device-based one. The
 * setting icon opens the rule settings screen. The activity stays registered on the event bus from
 * initEvent until onDestroy so it can resize the background view when a ViewBgChangeEvent arrives.
 * A dimming mask is shown while the popup is open and hidden by the popup's dismiss listener.
 */
package com.belnoria.lightgofactory.ui.act.driver;

import util.ViewResourceHelper;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import util.DensityUtil;

import com.belnoria.lightgofactory.R;
import com.belnoria.lightgofactory.common.utils.EventBusUtils2;
import com.belnoria.lightgofactory.data.event.ViewBgChangeEvent;
import com.belnoria.lightgofactory.ui.act.GBaseActivity;
import com.belnoria.lightgofactory.ui.fgm.driver.CountDeviceUseRateFragment;
import com.belnoria.lightgofactory.ui.fgm.driver.CountTimeUseRateFragment;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

@Deprecated
public class CountUseRateActivity extends GBaseActivity {

    private ImageView backButton;
    private ImageView settingButton;
    private LinearLayout titleLayout;
    private TextView titleText;
    private View maskView;
    private PopupWindow modePopup;
    /**
     * Starts at -1 so the first setMode(0) from initData is not skipped by the same-mode check.
     */
    private int currentMode = -1;
    private View bgView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_count_use_rate;
    }

    @Override
    public void initView(final Bundle savedInstanceState) {
        backButton = findViewById(R.id.iv_back);
        settingButton = findViewById(R.id.iv_setting);
        ImageView outputButton = findViewById(R.id.iv_out_put);
        titleLayout = findViewById(R.id.ll_title);
        titleText = findViewById(R.id.tv_title);
        ImageView titleIcon = findViewById(R.id.iv_title);
        maskView = findViewById(R.id.view_mask);
        bgView = findViewById(R.id.view_bg);
    }

    @Override
    public void initEvent() {
        // The child pages post ViewBgChangeEvent when their headers are measured.
        EventBusUtils2.register(this);
        backButton.setOnClickListener(v -> closeAct());
        titleLayout.setOnClickListener(v -> showModePopup());
        settingButton.setOnClickListener(v -> startAct(UseRateRuleSettingActivity.class));
    }

    @Override
    public void initData() {
        setMode(0);
    }

    private void showModePopup() {
        // The popup is built on the first open and reused afterwards, so its view is inflated and
        // its listeners are set only once.
        if (modePopup == null) {
            View view = LayoutInflater.from(context).inflate(R.layout.pop_chose_count_mode_options, null);
            ViewResourceHelper.scaleView(view);
            TextView timeTv = view.findViewById(R.id.tv_use_rate_time);
            TextView deviceTv = view.findViewById(R.id.tv_use_rate_device);
            timeTv.setOnClickListener(v -> onTimeModeSelected(timeTv, v));
            deviceTv.setOnClickListener(v -> onDeviceModeSelected(deviceTv, v));
            modePopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            modePopup.setOutsideTouchable(true);
            modePopup.setFocusable(true);
            // The background drawable lets outside touches dismiss the popup, which then runs
            // hideMask through the dismiss listener.
            modePopup.setBackgroundDrawable(new ColorDrawable());
            modePopup.setOnDismissListener(this::hideMask);
        }
        // The mask is shown on every open, before the popup appears below the title row.
        maskView.setVisibility(View.VISIBLE);
        modePopup.showAsDropDown(titleLayout);
    }

    private void hideMask() {
        maskView.setVisibility(View.GONE);
    }

    private void onTimeModeSelected(TextView clickTv, View view) {
        // Dismissing first hides the mask through the dismiss listener. The title then takes the
        // text of the chosen option.
        modePopup.dismiss();
        titleText.setText(clickTv.getText());
        setMode(0);
    }

    private void onDeviceModeSelected(TextView clickTv, View view) {
        modePopup.dismiss();
        titleText.setText(clickTv.getText());
        setMode(1);
    }

    private void setMode(int mode) {
        // Picking the mode already shown does nothing, so the same fragment is not added or shown
        // again.
        if (mode == currentMode) {
            return;
        }
        currentMode = mode;
        switch (mode) {
            case 0:
                addOrShowFragment(R.id.fl_content, CountTimeUseRateFragment.class, null);
                break;
            case 1:
                addOrShowFragment(R.id.fl_content, CountDeviceUseRateFragment.class, null);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering here pairs with the register call in initEvent, so the bus drops its
        // reference before the activity is destroyed.
        EventBusUtils2.unregister(this);
        super.onDestroy();
    }

    /**
     * Runs on the main thread because it changes layout params. The new height is the event height
     * plus 385 passed through DensityUtil.scale.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onViewBgChangeEvent(ViewBgChangeEvent event) {
        ViewGroup.LayoutParams layoutParams = bgView.getLayoutParams();
        layoutParams.height = event.getHeight() + DensityUtil.scale(385);
        bgView.setLayoutParams(layoutParams);
    }
}
