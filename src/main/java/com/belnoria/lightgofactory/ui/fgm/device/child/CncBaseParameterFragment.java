/*
 * Fetches one device's basic CNC readings by deviceId and fills a fixed screen with them: current
 * and set values, setting ratios and rates for the rpm and speed groups, a device picture, a power
 * bar with a floating percent label, and two knobs. The device id goes from newInstance through
 * the fragment arguments into initData, and views are looked up once by findViews from initView.
 * Lazy loading and pull-to-refresh both call requestData, whose observer hands a non-null entity
 * to applyEntity and on to bindData. bindData and updateProgress write to the views found in
 * findViews, so those lookups must run before any response is applied.
 */
package com.belnoria.lightgofactory.ui.fgm.device.child;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.belnoria.base.DecimalFormatUtil;
import com.belnoria.lightgofactory.R;
import com.belnoria.lightgofactory.common.utils.SwitchServerUtils;
import com.belnoria.lightgofactory.data.api.entity.CncBasicParametersEntity;
import com.belnoria.lightgofactory.ui.fgm.GBaseFragment;
import com.belnoria.lightgofactory.ui.widget.GSmartRefreshLayout;
import com.belnoria.lightgofactory.ui.widget.RotateKnobView;

import util.DensityUtil;

import api.ApiClient;

import observer.ApiObserver;

import me.zhouzhuo.zzhorizontalprogressbar.ZzHorizontalProgressBar;

import me.zhouzhuo810.magpiex.utils.RxHelper;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

/**
 * 描述：CNC基础参数fragment
 */
public class CncBaseParameterFragment extends GBaseFragment {
    /**
     * Carries the pull-to-refresh listener and is passed to setLoadingView whenever a request is
     * made without the please-wait dialog.
     */
    private GSmartRefreshLayout refreshLayout;

    private ImageView picView;
    private TextView rpmCurrentView;
    private TextView rpmSetView;
    private TextView rpmRateView;
    private TextView rpmMainRateView;
    private RotateKnobView rpmKnobView;
    private TextView speedCurrentView;
    private TextView speedSetView;
    private TextView speedRateView;
    private TextView speedMainRateView;
    private RotateKnobView speedKnobView;
    private ZzHorizontalProgressBar progressBar;
    private TextView progressTextView;

    /**
     * Read from the "deviceId" argument in initData and sent with every request; it stays null
     * when no arguments were set.
     */
    private String deviceId;

    private void findViews() {
        refreshLayout = findViewById(R.id.refresh);

        picView = findViewById(R.id.iv_pic);
        rpmCurrentView = findViewById(R.id.tv_rpm_current);
        rpmSetView = findViewById(R.id.tv_rpm_set);
        rpmRateView = findViewById(R.id.tv_rpm_rate);
        rpmMainRateView = findViewById(R.id.tv_rpm_main_rate);
        rpmKnobView = findViewById(R.id.rkv_rpm);

        speedCurrentView = findViewById(R.id.tv_speed_current);
        speedSetView = findViewById(R.id.tv_speed_set);
        speedRateView = findViewById(R.id.tv_speed_rate);
        speedMainRateView = findViewById(R.id.tv_speed_main_rate);
        speedKnobView = findViewById(R.id.rkv_speed);

        progressBar = findViewById(R.id.progress);
        progressTextView = findViewById(R.id.tv_progress);
    }

    @SuppressLint("SetTextI18n")
    private void updateProgress(float progress, float value) {
        // progressBar的高度
        int progressBarHeight = DensityUtil.scale(730);

        // The new params start from the label's current ones, and both margins are assigned here,
        // so the left offset is set to scale(30) on every call.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(progressTextView.getLayoutParams());
        layoutParams.leftMargin = DensityUtil.scale(30);
        layoutParams.topMargin = (int) (progressBarHeight - (progressBarHeight * progress));

        progressTextView.setLayoutParams(layoutParams);

        // The text shows the unrounded power value, not the integer held by the bar.
        progressTextView.setText(DecimalFormatUtil.formatFloatAuto(value) + "%");
    }

    @SuppressLint("SetTextI18n")
    private void bindData(CncBasicParametersEntity entity) {
        rpmCurrentView.setText(entity.getSCurrentValue());
        rpmSetView.setText(entity.getSSetValue());

        rpmRateView.setText(entity.getSSettingRatio() + "%");
        // This check decides the final ratio text, replacing the one set just above: empty or null
        // gives "0%", otherwise the parsed float, so "80" becomes "80.0%".
        if (TextUtils.isEmpty(entity.getSSettingRatio())) {
            rpmRateView.setText("0%");
        } else {
            rpmRateView.setText(Float.parseFloat(entity.getSSettingRatio()) + "%");
        }
        // Rate text carries no percent sign: empty gives "0", "120" gives "120.0".
        if (TextUtils.isEmpty(entity.getSpindleRate())) {
            rpmMainRateView.setText("0");
        } else {
            rpmMainRateView.setText(Float.parseFloat(entity.getSpindleRate()) + "");
        }

        speedCurrentView.setText(entity.getFCurrentValue());
        speedSetView.setText(entity.getFSetValue());

        speedRateView.setText(entity.getFSettingRatio() + "%");
        if (TextUtils.isEmpty(entity.getFSettingRatio())) {
            speedRateView.setText("0%");
        } else {
            speedRateView.setText(Float.parseFloat(entity.getFSettingRatio()) + "%");
        }

        if (TextUtils.isEmpty(entity.getFeedRate())) {
            speedMainRateView.setText("0");
        } else {
            speedMainRateView.setText(Float.parseFloat(entity.getFeedRate()) + "");
        }

        //设备图片
        String picUrl = entity.getDevicePicUrl();
        // An empty or null URL shows the bundled cnc_pic directly; otherwise the URL goes through
        // formatCommunityPicUrl and Glide loads it center-cropped, with cnc_pic as the placeholder
        // while it loads.
        if (!TextUtils.isEmpty(picUrl)) {
            Glide.with(context)
                    .load(SwitchServerUtils.formatCommunityPicUrl(picUrl))
                    .apply(RequestOptions.placeholderOf(R.mipmap.cnc_pic).centerCrop())
                    .into(picView);
        } else {
            picView.setImageResource(R.mipmap.cnc_pic);
        }

        //主轴功率
        String spindlePower = entity.getSpindlePower();
        // Power defaults to 0 when empty.
        float power = 0;
        if (!TextUtils.isEmpty(spindlePower)) {
            power = Float.parseFloat(spindlePower);
        }
        // The bar keeps the truncated value, so 45.7 becomes 45; the label's position uses the
        // bar's stored progress over its max (45 / 100 = 0.45 with a max of 100), while its text
        // keeps 45.7.
        progressBar.setProgress((int) power);
        updateProgress(progressBar.getProgress() * 1f / progressBar.getMax(), power);

        //主轴倍率
        String spindleRate = entity.getSpindleRate();
        String fRate = entity.getFeedRate();
        // The rates are parsed again for the knobs, each defaulting to 0 when empty, and passed
        // unchanged to setScale.
        float sPercent = 0;
        float fPercent = 0;
        if (!TextUtils.isEmpty(spindleRate)) {
            sPercent = Float.parseFloat(spindleRate);
        }
        rpmKnobView.setScale(sPercent);

        if (!TextUtils.isEmpty(fRate)) {
            fPercent = Float.parseFloat(fRate);
        }
        speedKnobView.setScale(fPercent);

    }

    /**
     * Pull-to-refresh reloads without the dialog, so the refresh layout is the loading view.
     */
    private void onRefresh(RefreshLayout refreshLayout) {
        requestData(false);
    }

    public static CncBaseParameterFragment newInstance(String deviceId) {
        CncBaseParameterFragment f = new CncBaseParameterFragment();
        Bundle bundle = new Bundle();
        bundle.putString("deviceId", deviceId);
        f.setArguments(bundle);
        return f;
    }

    /**
     * loadingDialog picks the loading view: the please-wait string when true, refreshLayout when
     * false. Every caller in this class passes false.
     */
    private void requestData(boolean loadingDialog) {
        ApiClient
                .getApi()
                .getCncBasicParameters(deviceId)
                .compose(RxHelper.io_main())
                .subscribe(new ApiObserver<CncBasicParametersEntity>(this, getString(R.string.response_error)) {

                    @Override
                    public void dispose(int type, CncBasicParametersEntity entity) {
                        // A type below 1 ends the callback, and a null entity is skipped, so the
                        // screen keeps its previous readings in both cases.
                        if (type < 1) {
                            return;
                        }
                        if (entity != null) {
                            applyEntity(CncBaseParameterFragment.this, entity);
                        }
                    }
                }
                        .setLoadingView(loadingDialog ? getString(R.string.please_wait) : refreshLayout));
    }

    @Override
    public void initData() {
        if (getArguments() != null) {
            deviceId = getArguments().getString("deviceId");
        }
    }

    @Override
    public void initEvent() {
        refreshLayout.setOnRefreshListener(refreshLayout -> onRefresh(refreshLayout));
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        findViews();
        // Both knobs are disabled so they only display the rates that bindData sets.
        rpmKnobView.setEnabled(false);
        speedKnobView.setEnabled(false);
    }

    @Override
    public void onLazyLoadData() {
        requestData(false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fgm_cnc_base_parameter;
    }

    /**
     * Static entry point for the observer's anonymous class; it only forwards to bindData on the
     * given fragment.
     */
    @SuppressLint("SetTextI18n")
    static void applyEntity(CncBaseParameterFragment f, CncBasicParametersEntity entity) {
        f.bindData(entity);
    }
}
