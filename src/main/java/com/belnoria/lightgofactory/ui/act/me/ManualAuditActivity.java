/*
 * initData reads the entity from the intent and closes at once when it is missing. Otherwise it
 * fills the company name and a status text chosen from the authentication status. The refusal
 * reason is written only for a refused entry. initView must run first, since initData writes to
 * the views it finds.
 */
package com.belnoria.lightgofactory.ui.act.me;

import android.os.Bundle;
import android.widget.TextView;

import com.belnoria.lightgofactory.R;
import com.belnoria.lightgofactory.data.api.entity.MyCertificationFirmEntity;
import com.belnoria.lightgofactory.ui.act.GBaseActivity;

import me.zhouzhuo810.magpiex.ui.widget.TitleBar;

/**
 * 人工审核
 * <p>
 * Shows a certification that is in review, refused or cancelled: the "company_data" extra
 * (MyCertificationFirmEntity) that CompanyAuthenticationRecordActivity passes. It changes nothing,
 * so it closes with RESULT_CANCELED and the record list is not reloaded.
 */
public class ManualAuditActivity extends GBaseActivity {

    private TitleBar titleBar;
    private TextView tvCompanyName;
    private TextView tvStatus;
    private TextView tvReason;

    @Override
    public int getLayoutId() {
        return R.layout.activity_manual_audit;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        titleBar = findViewById(R.id.title_bar);
        tvCompanyName = findViewById(R.id.tv_company_name);
        tvStatus = findViewById(R.id.tv_status);
        tvReason = findViewById(R.id.tv_reason);
    }

    @Override
    public void initData() {
        MyCertificationFirmEntity company = getIntent().getParcelableExtra("company_data");
        // Without the extra there is nothing to show, so the page closes instead of showing empty
        // fields.
        if (company == null) {
            closeAct();
            return;
        }
        tvCompanyName.setText(company.getEnterpriseName());
        String state = company.getAuthenticationStatus();
        // The constant is the receiver of equals, so a null status does not throw and falls
        // through to in review.
        if (MyCertificationFirmEntity.UN_PASS.equals(state)) {
            tvStatus.setText(R.string.certification_un_pass);
            // In the other branches tvReason keeps whatever text the layout gives it.
            tvReason.setText(company.getReasonsForNotPassing());
        } else if (MyCertificationFirmEntity.CANCEL.equals(state)) {
            tvStatus.setText(R.string.certification_cancel);
        } else {
            // Any status that is neither refused nor cancelled, including null, is shown as in
            // review.
            tvStatus.setText(R.string.certification_in_review);
        }
    }

    @Override
    public void initEvent() {
        titleBar.getLlLeft().setOnClickListener(v -> closeAct());
    }
}
