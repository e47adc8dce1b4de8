package com.belnoria.lightgofactory.ui.act.me;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnoria.base.widget.toast.XToastUtil;
import com.belnoria.lightgofactory.R;
import com.belnoria.lightgofactory.ui.act.GBaseActivity;
import com.belnoria.lightgofactory.ui.widget.ExtendEditText;

import api.ApiClient;

import observer.ApiObserver;

import me.zhouzhuo810.magpiex.ui.dialog.TwoBtnTextDialog;
import me.zhouzhuo810.magpiex.ui.widget.TitleBar;
import me.zhouzhuo810.magpiex.utils.RxHelper;

/**
 * Transfers the company's highest permission to an account, either typed in or picked from the
 * address book.
 */
public class TransferCompanyManagerActivity extends GBaseActivity {

    private TitleBar titleBar;
    private ExtendEditText phoneEditText;
    private Button chooseButton;
    private LinearLayout agreeLayout;
    private CheckBox agreeCheckBox;
    private Button okButton;

    private String companyId;

    @Override
    public void initData() {
        // Passed unchanged to the transfer request; it is null if the caller did not supply the
        // extra.
        companyId = getIntent().getStringExtra("selected_company_id");
    }

    @Override
    public void initEvent() {
        titleBar.getLlLeft().setOnClickListener(clickView -> closeAct());

        // Tapping anywhere on the row toggles the checkbox.
        agreeLayout.setOnClickListener(clickView -> agreeCheckBox.setChecked(!agreeCheckBox.isChecked()));

        chooseButton.setOnClickListener(clickView -> startActWithIntentForResult(
                new Intent(TransferCompanyManagerActivity.this, AddressBookActivity.class), 1));

        okButton.setOnClickListener(clickView -> confirmTransfer());
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        titleBar = findViewById(R.id.title_bar);
        phoneEditText = findViewById(R.id.et_phone);
        chooseButton = findViewById(R.id.btn_choose);
        agreeLayout = findViewById(R.id.ll_agree);
        agreeCheckBox = findViewById(R.id.cb_agree);
        okButton = findViewById(R.id.btn_ok);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (Activity.RESULT_OK == resultCode && requestCode == 1) {
            // data is assumed non-null on RESULT_OK. A null phone clears the field and skips
            // placing the cursor.
            String selectedAddressBookPhone = data.getStringExtra("selected_address_book_phone");
            phoneEditText.setText(selectedAddressBookPhone);
            if (selectedAddressBookPhone != null) {
                // Places the cursor after the inserted number.
                phoneEditText.setSelection(selectedAddressBookPhone.length());
            }
        }
    }

    private void confirmTransfer() {
        // Trimmed, so a whitespace-only entry is rejected as empty.
        String member = phoneEditText.getText().toString().trim();
        if (TextUtils.isEmpty(member)) {
            XToastUtil.showNormalToast(getString(R.string.please_input_phone));
            return;
        }

        p(getString(R.string.transfer_company_manager),
                String.format(getString(R.string.confirm_transfer_manager), member),
                new TwoBtnTextDialog.f_2() {
                    @Override
                    public void a(TextView view) {

                    }

                    @Override
                    public void b(TextView view) {
                        // Only callback b sends the request; a does nothing.
                        transferManager(member);
                    }
                });
    }

    /**
     * 转交公司最高权限
     *
     * @param member 账号
     */
    private void transferManager(String member) {
        // The checkbox is read when the request is sent and passed as "1" or "0".
        ApiClient.getApi().transferCompanyManager(
                companyId, member, agreeCheckBox.isChecked() ? "1" : "0")
                .compose(RxHelper.io_main())
                .subscribe(new ApiObserver<Object>(this, getString(R.string.transfer_failed)) {
                    @Override
                    public void dispose(int apiState, Object o) {
                        if (apiState < 1) {
                            return;
                        }
                        // RESULT_OK is set only after a successful transfer.
                        setResult(Activity.RESULT_OK);
                        closeAct();
                    }
                }.setLoadingView(getString(R.string.please_wait)));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_transfer_company_manager;
    }
}
