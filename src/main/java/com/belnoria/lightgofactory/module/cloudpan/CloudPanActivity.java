/*
 * Opens a company's cloud storage screen, gated by an optional password. initData reads the
 * company id and name from the intent and asks the server whether a password is set. If none is
 * set, the pager is built at once with a null password value. Otherwise a dialog collects the
 * password, which is encoded and checked through an encrypt-key request followed by a verify
 * request; on success the encoded value goes to the pager adapter. Back presses and result code 1
 * are forwarded to the current page's fragment.
 */
package com.belnoria.lightgofactory.module.cloudpan;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import util.DensityUtil;
import util.KeyboardUtils;
import com.belnoria.base.MD5Utils;
import util.ScreenUtil;
import util.SharedPrefUtil;

import com.belnoria.base.widget.dialog.DialogUtils;
import com.belnoria.base.widget.toast.XToastUtil;
import com.belnoria.lightgofactory.R;
import com.belnoria.lightgofactory.common.utils.CloudPanRequestParams;
import com.belnoria.lightgofactory.data.api.entity.PanHasPasswordEntity;
import com.belnoria.lightgofactory.data.api.entity.PanPasswordVerifyEntity;
import com.belnoria.lightgofactory.data.api.entity.Response;
import com.belnoria.lightgofactory.ui.act.GBaseActivity;
import com.belnoria.lightgofactory.ui.listener.PageChangeListener;
import com.belnoria.lightgofactory.ui.widget.ExtendEditText;

import api.ApiClient;

import observer.ApiObserver;

import me.zhouzhuo810.magpiex.ui.fgm.BaseFragment;
import me.zhouzhuo810.magpiex.ui.widget.Indicator;
import me.zhouzhuo810.magpiex.ui.widget.TitleBar;
import me.zhouzhuo810.magpiex.utils.RxHelper;

import adapter.PanPagerAdapter;

import io.reactivex.rxjava3.core.ObservableSource;

/**
 * <pre>
 *     desc   : 云盘
 * </pre>
 */

public class CloudPanActivity extends GBaseActivity {
    private TitleBar titleBar;
    private FrameLayout frameLayout;
    private Indicator indicator;
    private ViewPager viewPager;
    /**
     * Company id from the intent; it is sent with the server requests and used as the
     * SharedPrefUtil key for a remembered password.
     */
    private String companyId;
    private String companyName;
    /**
     * Header labels for the pager pages; tvFilesUnlock is shown only while page 0 is selected.
     */
    private TextView tvParams, tvFiles, tvFilesUnlock;
    private PanPagerAdapter pagerAdapter;
    private ExtendEditText etContent;
    private CheckBox cbRememberPass;
    /**
     * Built the first time it is needed and reused whenever it is shown again.
     */
    private AlertDialog passDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_cloud_pan;
    }

    @Override
    public void initData() {
        // Extras missing from the intent leave these fields null.
        companyId = getIntent().getStringExtra("selected_company_id");
        companyName = getIntent().getStringExtra("selected_company_name");
        checkHasPassword();
    }

    @Override
    public void initEvent() {
        // The title bar's back arrow closes the screen without asking the pager fragments, unlike
        // the system back key.
        titleBar.getLlLeft().setOnClickListener(v -> closeAct());


        viewPager.addOnPageChangeListener(new PageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Page 0 highlights the params label and shows the unlock label; any other page
                // highlights the files label and hides the unlock label.
                if (position == 0) {
                    tvParams.setTextColor(DensityUtil.getColor(R.color.text_color_blue));
                    tvFiles.setTextColor(DensityUtil.getColor(R.color.text_color_999));
                    tvFilesUnlock.setVisibility(View.VISIBLE);
                } else {
                    tvParams.setTextColor(DensityUtil.getColor((R.color.text_color_333)));
                    tvFiles.setTextColor(DensityUtil.getColor(R.color.text_color_blue));
                    tvFilesUnlock.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        titleBar = findViewById(R.id.title_bar);
        frameLayout = findViewById(R.id.fl_header);
        indicator = findViewById(R.id.indicator);
        viewPager = findViewById(R.id.view_pager);
        tvParams = findViewById(R.id.tv_params);
        tvFiles = findViewById(R.id.tv_files);
        tvFilesUnlock = findViewById(R.id.tv_files_unlock);
    }

    /**
     * Shows the header and builds the pager. md5Pass is null when the server reports no password.
     * Called only once the password check passes or is not needed.
     */
    private void setupPager(String md5Pass) {
        frameLayout.setVisibility(View.VISIBLE);

        pagerAdapter = new PanPagerAdapter(getSupportFragmentManager(), companyId, companyName, md5Pass);
        viewPager.setAdapter(pagerAdapter);
        // Keeps one neighbouring page alive on each side while swiping.
        viewPager.setOffscreenPageLimit(1);
        indicator.setViewPager(viewPager);
        indicator.setCurrentItem(0, false);
    }

    private void checkHasPassword() {
        ApiClient.getApi()
                .hasPanPassword(companyId)
                .compose(RxHelper.io_main())
                .subscribe(new ApiObserver<PanHasPasswordEntity>(this, null) {
                    @Override
                    public void dispose(int type, PanHasPasswordEntity data) {
                        // A type below 1 means no usable response: -2 gets the no-network dialog,
                        // and other failing types show nothing here. A null body on success gets
                        // the server-error dialog. Both dialogs close the screen when confirmed.
                        if (type < 1) {
                            if (type == -2) {
                                showErrorMsg(CloudPanActivity.this, getString(R.string.no_net_text));
                            }
                        } else {
                            if (data == null) {
                                showErrorMsg(CloudPanActivity.this, getString(R.string.server_error_later_again));
                                return;
                            }

                            if (data.isHasPassword()) {
                                initPasswordDialog();
                            } else {
                                openFileList(CloudPanActivity.this, null);
                            }
                        }
                    }
                }.setLoadingView(getString(R.string.please_wait)));
    }

    /**
     * Confirmation dialog whose confirm action closes the activity.
     */
    private void showErrorMsg(CloudPanActivity activity, String msg) {
        CloudPanActivity safeContext = activity;
        DialogUtils.showConfirmMsgDialog(safeContext,
                msg, (view) -> closeAct());
    }

    private void initPasswordDialog() {
        // Inflated and wired only the first time; later calls reshow the same dialog and refill
        // the field below.
        if (passDialog == null) {
            View view = LayoutInflater.from(context).inflate(R.layout.pop_input_pan_pass, null);
            DensityUtil.scaleView(view);
            // Not cancelable, so only the cancel and OK buttons dismiss it.
            passDialog = new AlertDialog
                    .Builder(context, R.style.transparentDialog)
                    .setView(view)
                    .setCancelable(false)
                    .create();
            cbRememberPass = view.findViewById(R.id.cb_remember_pass);
            etContent = view.findViewById(R.id.et_content);

            // Tapping anywhere on the row toggles the checkbox, not just the box itself.
            view.findViewById(R.id.ll_remember_pass).setOnClickListener(this::toggleRememberPass);

            view.findViewById(R.id.tv_cancel).setOnClickListener(this::onCancelPass);

            view.findViewById(R.id.tv_ok).setOnClickListener(this::onConfirmPass);
        }
        passDialog.show();

        // Sizing is applied after show(). Width is 80% of the screen width (for example, 1080 px
        // gives 864 px), and height wraps the content.
        Window dialogWindow = passDialog.getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = (int) (ScreenUtil.getScreenWidth() * 0.8F);
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            dialogWindow.setAttributes(lp);
        }

        // A remembered password is stored under the company id. An empty value, which is what gets
        // written when remember is off, counts as none.
        String localPass = SharedPrefUtil.getString(companyId);
        if (TextUtils.isEmpty(localPass)) {
            // 没有记住密码，就直接弹键盘
            etContent.setText("");
            cbRememberPass.setChecked(false);

            // The keyboard is requested only when it is not already showing.
            if (!KeyboardUtils.isSoftInputVisible(this)) {
                KeyboardUtils.showSoftInput();
            }
        } else {
            // 记住密码的情况，就将cursor 放到最后
            etContent.setText(localPass);
            etContent.setSelection(localPass.length());
            cbRememberPass.setChecked(true);
        }
    }

    private void toggleRememberPass(View v) {
        cbRememberPass.setChecked(!cbRememberPass.isChecked());
    }

    private void onCancelPass(View v) {
        // Cancelling leaves no way to open the files, so the screen closes as well.
        passDialog.dismiss();
        closeAct();
    }

    private void onConfirmPass(View v) {
        // Input is trimmed, so a password made only of spaces is rejected as empty.
        String pass = etContent.getText().toString().trim();
        if (TextUtils.isEmpty(pass)) {
            XToastUtil.showNormalToast(getString(R.string.pass_can_not_empty));
            return;
        }
        verifyPassword(cbRememberPass.isChecked(), pass);
    }

    private void verifyPassword(boolean isRemember, String pass) {

        // This lowercased value, not the typed text, is sent for verification and later passed to
        // the pager.
        String md5Pass = MD5Utils.encode(pass).toLowerCase();

        // Two requests run in sequence: the encrypt-key response feeds buildVerifyRequest, and the
        // observer receives the result of that verify request.
        ApiClient.getApi().getEncryptKey()
                .flatMap(response -> buildVerifyRequest(md5Pass, response))
                .compose(RxHelper.io_main())
                .subscribe(new ApiObserver<PanPasswordVerifyEntity>(CloudPanActivity.this, getString(R.string.pass_verify_error)) {

                    @Override
                    public void dispose(int type, PanPasswordVerifyEntity data) {
                        // Failing types return here without any action.
                        if (type < 1) {
                            return;
                        }

                        if (data == null) {
                            XToastUtil.showNormalToast(getString(R.string.server_error_try_again));
                            return;
                        }

                        // On a correct password the dialog closes and the pager opens. The typed
                        // text is saved for the company if remember is checked, or cleared with an
                        // empty string otherwise. A wrong password keeps the dialog open and shows
                        // a toast.
                        if (data.isCorrect()) {
                            passDialog.dismiss();
                            SharedPrefUtil.putString(companyId, isRemember ? pass : "");
                            openFileList(CloudPanActivity.this, md5Pass);
                        } else {
                            XToastUtil.showNormalToast(getString(R.string.pass_error));
                        }
                    }
                }.setLoadingView(getString(R.string.please_wait)));
    }

    /**
     * Declared as throwing Throwable to fit the flatMap lambda. CloudPanRequestParams.build turns
     * the key response and the password value into an array whose first two entries become the
     * verify request's arguments; a shorter array throws.
     */
    private ObservableSource buildVerifyRequest(String md5Pass, Response r) throws Throwable {

        String[] infos = CloudPanRequestParams.build(r, md5Pass);

        return ApiClient.getApi()
                .verifyPanPassword(companyId, infos[0], infos[1]);
    }

    private void openFileList(CloudPanActivity safeContext, String md5Pass) {
        safeContext.setupPager(md5Pass);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Refreshes only on RESULT_OK with request code 1, and only when the pager exists and its
        // current page is a WorkFileFragment.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                if (viewPager != null && pagerAdapter != null) {
                    int currentItem = viewPager.getCurrentItem();
                    BaseFragment fragment = pagerAdapter.getFragment(currentItem);
                    if (fragment instanceof WorkFileFragment) {
                        fragment.refreshDataIfNeeded();
                    }
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The current page's fragment gets the back press first. If the pager has not been built,
        // or the fragment returns false, the default back action runs.
        boolean handled = false;
        if (viewPager != null && pagerAdapter != null) {
            int currentItem = viewPager.getCurrentItem();
            BaseFragment fragment = pagerAdapter.getFragment(currentItem);
            if (fragment != null) {
                handled = fragment.onBackPressed();
            }

        }
        if (!handled) {
            super.onBackPressed();
        }
    }
}
