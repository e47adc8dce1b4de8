/*
 * Shows a company's settings screen: it reads the company passed in the launching intent, fetches
 * and displays the company's time zone with its date and time, and sends taps to the admin, owner
 * transfer, pan password, shift and time zone screens. The company id set in initData is shared
 * state that both server requests and the admin, owner, password and shift screens receive. A time
 * zone picked in the chooser comes back through onActivityResult with request code 3 and is saved
 * on the server before the label changes. Request codes 4 and 1 pass success up to this screen's
 * caller, and code 1 also closes this screen.
 */
package com.belnoria.lightgofactory.ui.act.me;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnoria.base.widget.toast.XToastUtil;
import com.belnoria.lightgofactory.R;
import com.belnoria.lightgofactory.data.api.entity.GetCompanyTimeZoneEntity;
import com.belnoria.lightgofactory.data.api.entity.MyCertificationFirmEntity;
import com.belnoria.lightgofactory.ui.act.GBaseActivity;

import api.ApiClient;

import observer.ApiObserver;

import me.zhouzhuo810.magpiex.ui.widget.TitleBar;
import me.zhouzhuo810.magpiex.utils.RxHelper;

/**
 * 公司设置界面
 */
public class CompanySettingActivity extends GBaseActivity {

    /**
     * Enterprise id taken from the intent's company_data extra; it stays null until initData sets
     * it.
     */
    private String companyId;

    private TitleBar titleBar;
    private RelativeLayout rlCompanyAdmin;
    private RelativeLayout rlCompanyOwner;
    private TextView tvAreaCountryAndTime;
    private LinearLayout llTimeAreaSetting;
    private RelativeLayout rlShiftSetting;
    private RelativeLayout rlSetWorkArtPanPass;

    /**
     * 更新区域和时间
     */
    private void updateTimeZoneText(String timeZoneId,String timeZoneZhName,String date,String time) {
        // Saves the chosen zone id first and changes the label only after a successful reply, so
        // the label never shows a zone the server rejected. The new text joins the chooser's name,
        // date and time with single spaces.
        ApiClient.getApi().setCompanyTimeZone(companyId,timeZoneId)
                .compose(RxHelper.io_main())
                .subscribe(new ApiObserver<Object>(this, getString(R.string.response_error)) {
                    @Override
                    public void dispose(int code, Object obj) {
                        // A code below 1 means the request failed, and the label keeps its old
                        // text.
                        if (code < 1) {
                            return;
                        }
                        XToastUtil.showNormalToast(getString(R.string.set_ok));
                        tvAreaCountryAndTime.setText(timeZoneZhName + " " + date + " " + time);
                    }
                }.setLoadingView(getString(R.string.please_wait)));

    }

    /**
     * 打开时区选择器
     */
    private void openTimeZoneChooser() {
        // Request code 3 is the key onActivityResult uses to route the chooser's reply to
        // updateTimeZoneText.
        startActForResult(ChooseTimeZoneActivity.class, 3);
    }

    /**
     * Fetches the stored zone for companyId and shows it as name, date and time separated by
     * single spaces; a failed code or a null body leaves the label unchanged.
     */
    private void loadCompanyTimeZone() {
        ApiClient.getApi().getCompanyTimeZone(companyId)
                .compose(RxHelper.io_main())
                .subscribe(new ApiObserver<GetCompanyTimeZoneEntity>(this, getString(R.string.response_error)) {
                    @Override
                    public void dispose(int code, GetCompanyTimeZoneEntity obj) {
                        super.dispose(code, obj);
                        if (code < 1) {
                            return;
                        }
                        if (obj != null) {
                            String displayName = obj.getTimeZoneName();
                            String time = obj.getTime();
                            String date = obj.getDate();
                            tvAreaCountryAndTime.setText(displayName + " " + date + " " + time);
                        }
                    }
                }.setLoadingView(getString(R.string.please_wait)));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_company_setting;
    }

    @Override
    public void initData() {
        // Without the company_data extra there is no id for any request, so the screen closes
        // instead of loading.
        MyCertificationFirmEntity companyEntity = getIntent().getParcelableExtra("company_data");
        if (companyEntity == null) {
            closeAct();
            return;
        }

        companyId = companyEntity.getEnterpriseId();
        String companyName = companyEntity.getEnterpriseName();
        // Runs after companyId is set because the request is keyed by it.
        loadCompanyTimeZone();
    }

    @Override
    public void initEvent() {
        titleBar.getLlLeft().setOnClickListener(v -> closeAct());
        // Opened for a result with code 4 so that a change made there can be reported back to this
        // screen's caller.
        rlCompanyAdmin.setOnClickListener(v -> {
            Intent intent = new Intent(context, CompanyAdminManageActivity.class);
            intent.putExtra("selected_company_id", companyId);
            startActWithIntentForResult(intent, 4);
        });
        // Owner transfer uses request code 1, and a successful transfer also closes this screen
        // (see onActivityResult).
        rlCompanyOwner.setOnClickListener(v -> {
            Intent intent = new Intent(context, ChooseCompanyUserActivity.class);
            intent.putExtra("title", getString(R.string.transfer_company_owner));
            intent.putExtra("selected_company_id", companyId);
            startActWithIntentForResult(intent, 1);
        });
        // Started without a result; nothing here changes after the password screen returns.
        rlSetWorkArtPanPass.setOnClickListener(v -> {
            Intent intent = new Intent(context, SetWorkArtPanPasswordActivity.class);
            intent.putExtra("selected_company_id", companyId);
            startActWithIntent(intent);
        });

        llTimeAreaSetting.setOnClickListener(v -> openTimeZoneChooser());
        rlShiftSetting.setOnClickListener(v -> {
            Intent intent = new Intent(context, CompanyShiftSettingActivity.class);
            intent.putExtra("selected_company_id", companyId);
            startActWithIntent(intent);
        });
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        titleBar = findViewById(R.id.title_bar);
        rlCompanyAdmin = findViewById(R.id.rl_company_admin);
        rlCompanyOwner = findViewById(R.id.rl_company_owner);
        tvAreaCountryAndTime = findViewById(R.id.tv_area_country_and_time);
        llTimeAreaSetting = findViewById(R.id.ll_time_area_setting);
        rlShiftSetting = findViewById(R.id.rl_shift_setting);
        rlSetWorkArtPanPass = findViewById(R.id.rl_set_work_art_pan_pass);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each case matches a request code used when a screen was started here; any other code is
        // ignored.
        switch (requestCode) {
            case 3:
                if (resultCode == RESULT_OK) {
                    // A RESULT_OK with no intent carries no zone, so nothing is sent.
                    if (data == null) {
                        return;
                    }
                    String timeZoneId = data.getStringExtra("time_zone_id");
                    String timeZoneZhName = data.getStringExtra("time_zone_name");
                    String date = data.getStringExtra("time_zone_date");
                    String time = data.getStringExtra("time_zone_time");
                    updateTimeZoneText(timeZoneId,timeZoneZhName,date,time);
                }
                break;
            case 4:
                if (resultCode == RESULT_OK) {
                    // Passes the admin change on to this screen's caller but keeps this screen
                    // open.
                    setResult(RESULT_OK);
                }
                break;
            case 1:
                if(resultCode == RESULT_OK) {
                    // After an owner transfer the caller is told of the change and this screen
                    // closes.
                    setResult(RESULT_OK);
                    closeAct();
                }
                break;
        }
    }
}
