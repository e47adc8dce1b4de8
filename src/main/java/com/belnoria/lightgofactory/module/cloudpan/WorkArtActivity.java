/*
 * Opens one company's cloud pan. It takes the company id and name from the launching intent, asks
 * the server whether the pan has a password, and then either shows a password dialog or builds the
 * pager directly. A password is checked in two requests: first an encrypt key is fetched, then a
 * verify call is built from it. On success the hashed password is kept in verifiedPass and handed
 * to the pager adapter. Every failure before the pager exists ends in a confirm dialog that closes
 * the activity. Back presses on the second page go first to WorkArtCloudPanFragment.
 */
package com.belnoria.lightgofactory.module.cloudpan;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import util.AutoSizeUtils;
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
import com.belnoria.lightgofactory.ui.fgm.GBaseFragment;
import com.belnoria.lightgofactory.ui.widget.ExtendEditText;

import api.ApiClient;
import observer.ApiObserver;

import me.zhouzhuo810.magpiex.ui.widget.Indicator;
import me.zhouzhuo810.magpiex.ui.widget.TitleBar;
import me.zhouzhuo810.magpiex.utils.RxHelper;

import adapter.PanPagerAdapter2;

import io.reactivex.rxjava3.core.ObservableSource;

@SuppressLint("InflateParams")
public class WorkArtActivity extends GBaseActivity {

    private TitleBar titleBar;
    private Indicator indicator;
    private ViewPager viewPager;
    private String companyId;
    /**
     * Stays null until a verify succeeds. If the pan has no password, setupPager passes null to
     * the adapter.
     */
    private String verifiedPass;//MD5加密
    private PanPagerAdapter2 pagerAdapter;
    private String companyName;
    /**
     * The dialog and the two views below are created together on the first showPassDialog call and
     * are null before that. The onRemember/onPass handlers are only wired to views inside that
     * dialog.
     */
    private AlertDialog passDialog;
    private CheckBox rememberCheck;
    private ExtendEditText passInput;


    /**
     * Used as the confirm callback of showConfirmDialog, so confirming any error dialog closes the
     * activity.
     */
    private void onBackClick(View v) {
        closeAct();
    }

    /**
     * Wired to the whole remember row, so tapping anywhere on the row flips the checkbox.
     */
    private void onRememberToggle(View v) {
        rememberCheck.setChecked(!rememberCheck.isChecked());
    }

    private void onPassCancel(View v) {
        passDialog.dismiss();
        // 取消密码输入时，直接关闭当前页面
        closeAct();
    }

    private void onPassConfirm(View v) {
        // Whitespace is trimmed first, so a password of only spaces counts as empty. In that case
        // a toast is shown, no request is sent and the dialog stays open.
        String password = passInput.getText().toString().trim();
        if (TextUtils.isEmpty(password)) {
            XToastUtil.showNormalToast(getString(R.string.pass_can_not_empty));
            return;
        }
        verifyPassword(rememberCheck.isChecked(), password);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_work_art;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        titleBar = findViewById(R.id.title_bar);
        indicator = findViewById(R.id.indicator);
        viewPager = findViewById(R.id.view_pager);
    }

    @Override
    public void initEvent() {
        titleBar.getLlLeft().setOnClickListener(v -> closeAct());
    }

    @Override
    public void initData() {
        // Without a company id no request is made, and the activity only offers the closing
        // dialog.
        companyId = getIntent().getStringExtra("selected_company_id");
        if (TextUtils.isEmpty(companyId)) {
            showConfirmDialog(getString(R.string.company_info_error));
            return;
        }
        companyName = getIntent().getStringExtra("selected_company_name");
        checkPanPassword();
    }

    /**
     * The first call creates the adapter and binds the indicator to page 0. Later calls push the
     * new id, name and password into the existing adapter instead of replacing it, so the
     * indicator binding stays in place.
     */
    private void setupPager() {
        if (pagerAdapter == null) {
            pagerAdapter = new PanPagerAdapter2(this, getSupportFragmentManager(),
                    companyId, companyName, verifiedPass);
            viewPager.setAdapter(pagerAdapter);
            viewPager.setOffscreenPageLimit(1);
            indicator.setViewPager(viewPager);
            indicator.setCurrentItem(0, false);
        } else {
            pagerAdapter.updateData(companyId, companyName, verifiedPass);
        }
    }


    private ObservableSource buildVerifyRequest(String hashedPass, Response entity) throws Throwable {
        // The encrypt-key response and the hashed password are turned into two request values,
        // which are sent with companyId. Anything thrown here reaches the subscriber as a stream
        // error.
        String[] params = CloudPanRequestParams.build(entity, hashedPass);
        return ApiClient.getApi().verifyPanPassword(companyId, params[0], params[1]);
    }

    private void checkPanPassword() {
        ApiClient.getApi()
                .hasPanPassword(companyId)
                .compose(RxHelper.io_main())
                .subscribe(new ApiObserver<PanHasPasswordEntity>(this) {
                    @Override
                    public void dispose(int resultType, PanHasPasswordEntity data) {
                        // A resultType below 1 means the call failed. -2 gets the no-network
                        // message and every other failure a generic one; both dialogs close the
                        // activity when confirmed.
                        if (resultType < 1) {
                            if (resultType == -2) {
                                showConfirmDialog(getString(R.string.no_net_text));
                            } else {
                                showConfirmDialog(getString(R.string.go_work_art_pan_error));
                            }
                            return;
                        }
                        // A successful call that carries no body is still treated as an error.
                        if (data == null) {
                            showConfirmDialog(getString(R.string.server_error_later_again));
                            return;
                        }
                        if (data.isHasPassword()) {
                            showPassDialog();
                        } else {
                            setupPager();
                        }
                    }
                }.setLoadingView(getString(R.string.please_wait)));
    }

    private void showConfirmDialog(String message) {
        DialogUtils.showConfirmMsgDialog(this, message, this::onBackClick);
    }

    private void showPassDialog() {
        // Built once and reused on later calls. Because it is not cancelable, only the cancel and
        // OK buttons leave it.
        if (passDialog == null) {
            View view = LayoutInflater.from(context).inflate(R.layout.pop_input_pan_pass, null);
            AutoSizeUtils.getInstance().adaptView(view);
            passDialog = new AlertDialog.Builder(context, R.style.transparentDialog)
                    .setView(view)
                    .setCancelable(false)
                    .create();
            rememberCheck = view.findViewById(R.id.cb_remember_pass);
            passInput = view.findViewById(R.id.et_content);

            view.findViewById(R.id.ll_remember_pass).setOnClickListener(this::onRememberToggle);
            view.findViewById(R.id.tv_cancel).setOnClickListener(this::onPassCancel);
            view.findViewById(R.id.tv_ok).setOnClickListener(this::onPassConfirm);
        }
        passDialog.show();
        // The width is set after show(), because the window attributes are applied here only after
        // showing. The width is 80% of the screen, e.g. 1080 px gives 864 px.
        Window window = passDialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = (int) (ScreenUtil.getScreenWidth() * 0.8f);
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
        }

        // The saved password is keyed by companyId. An empty value, which verifyPassword writes
        // when remember is off, means an empty input, an unchecked box and the soft keyboard
        // opened.
        String savedPass = SharedPrefUtil.getString(companyId);
        if (TextUtils.isEmpty(savedPass)) {
            passInput.setText("");
            rememberCheck.setChecked(false);
            if (!KeyboardUtils.isSoftInputVisible(this)) {
                KeyboardUtils.showSoftInput();
            }
        } else {
            passInput.setText(savedPass);
            // The cursor goes to the end of the prefilled text, e.g. position 6 for a
            // six-character password.
            passInput.setSelection(savedPass.length());
            rememberCheck.setChecked(true);
        }
    }

    private void verifyPassword(boolean remember, String password) {
        // Hashed once before the chain runs. The lambda and the observer then capture both the
        // hash and the raw password.
        String hashedPass = MD5Utils.encode(password).toLowerCase();
        ApiClient.getApi()
                .getEncryptKey()
                .flatMap(entity -> buildVerifyRequest(hashedPass, entity))
                .compose(RxHelper.io_main())
                .subscribe(new ApiObserver<PanPasswordVerifyEntity>(this, getString(R.string.pass_verify_error)) {
                    @Override
                    public void dispose(int resultType, PanPasswordVerifyEntity data) {
                        // On failure nothing changes here, so the dialog stays open for another
                        // try.
                        if (resultType < 1) {
                            return;
                        }
                        if (data == null) {
                            XToastUtil.showNormalToast(getString(R.string.server_error_try_again));
                            return;
                        }
                        if (data.isCorrect()) {
                            // Only the hash is kept in memory for the pager. The raw password is
                            // written to preferences only when remember is checked; otherwise the
                            // saved value is overwritten with an empty string.
                            verifiedPass = hashedPass;
                            if (remember) {
                                SharedPrefUtil.putString(companyId, password);
                            } else {
                                SharedPrefUtil.putString(companyId, "");
                            }
                            passDialog.dismiss();
                            setupPager();
                        } else {
                            XToastUtil.showNormalToast(getString(R.string.pass_error));
                        }
                    }
                }.setLoadingView(getString(R.string.please_wait)));
    }


    @Override
    public void onBackPressed() {
        // Only the second page (index 1) is given a chance to consume the back press. The
        // fragment's onBackPressed returns true when it handled it.
        if (viewPager != null && viewPager.getCurrentItem() == 1 && pagerAdapter != null) {
            GBaseFragment panFragment = pagerAdapter.getFragment(1);
            if (panFragment instanceof WorkArtCloudPanFragment) {
                //返回键是否被拦截
                boolean isBack = ((WorkArtCloudPanFragment) panFragment).onBackPressed();
                if (!isBack) {
                    super.onBackPressed();
                }
            } else {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }
}
