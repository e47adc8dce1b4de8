package me.zhouzhuo810.magpiex.ui.act;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import io.reactivex.rxjava3.disposables.Disposable;

import me.zhouzhuo810.magpiex.app.BaseApplication;
import me.zhouzhuo810.magpiex.ui.dialog.OneBtnProgressDialog;
import me.zhouzhuo810.magpiex.ui.dialog.TwoBtnTextDialog;

/**
 * Replacement for magpiex's BaseActivity (the library is not served): the layout and the
 * initView, initData, initEvent steps, screen starts and closes, and the loading, list,
 * two-button and progress dialogs that the screens use.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /** A choice in the list dialog. */
    public interface OnListDialogItemClickListener {
        void onItemClick(int position, String content);
    }

    protected Context mContext;

    private Dialog loadingDialog;
    private OneBtnProgressDialog progressDialog;

    public abstract int getLayoutId();

    public abstract void initView(Bundle savedInstanceState);

    public abstract void initData();

    public abstract void initEvent();

    public boolean shouldSupportMultiLanguage() {
        return false;
    }

    public boolean isLandscapeDialog() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(getLayoutId());
        initView(savedInstanceState);
        initData();
        initEvent();
    }

    @Override
    protected void onDestroy() {
        hideLoadingDialog();
        hideOneBtnProgressDialog();
        super.onDestroy();
    }

    public View getDecorView() {
        return getWindow().getDecorView();
    }

    /** Hook for screens that reload their data; args say what to reload. */
    public void refreshData(String... args) {
    }

    /** Hook for screens that load a next page. */
    public void loadMoreData(String... args) {
    }

    public void closeAct() {
        finish();
    }

    public void closeActWithOutAnim() {
        finish();
        overridePendingTransition(0, 0);
    }

    /** Closes every screen that is open. */
    public void closeAllAct() {
        for (Activity activity : BaseApplication.getActivities()) {
            activity.finish();
        }
    }

    public void startAct(Class<? extends Activity> cls) {
        startActivity(new Intent(this, cls));
    }

    public void startActForResult(Class<? extends Activity> cls, int requestCode) {
        startActivityForResult(new Intent(this, cls), requestCode);
    }

    public void startActWithIntent(Intent intent) {
        startActivity(intent);
    }

    public void startActWithIntentForResult(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }

    public void cancelDisposable(Disposable disposable) {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    /** Shows fragmentClass in the container, adding it the first time, and hides the others there. */
    public void addOrShowFragment(int containerId, Class<? extends Fragment> fragmentClass, Bundle args) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        String tag = fragmentClass.getName();
        for (Fragment f : fm.getFragments()) {
            if (f.getId() == containerId && !tag.equals(f.getTag())) {
                ft.hide(f);
            }
        }
        Fragment fragment = fm.findFragmentByTag(tag);
        if (fragment == null) {
            fragment = fm.getFragmentFactory().instantiate(getClassLoader(), tag);
            fragment.setArguments(args);
            ft.add(containerId, fragment, tag);
        } else {
            ft.show(fragment);
        }
        ft.commitAllowingStateLoss();
    }

    public boolean isLoading() {
        return loadingDialog != null && loadingDialog.isShowing();
    }

    public void showLoadingDialog(String msg) {
        showLoadingDialog(null, msg, false, null);
    }

    public void showLoadingDialog(String title, String msg, boolean cancelable) {
        showLoadingDialog(title, msg, cancelable, null);
    }

    /** One loading dialog at a time: a second call changes its texts and cancelability. */
    public void showLoadingDialog(String title, String msg, boolean cancelable, DialogInterface.OnDismissListener onDismiss) {
        if (isFinishing()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new Dialog(this);
            LinearLayout root = new LinearLayout(this);
            root.setBackgroundColor(Color.WHITE);
            root.setPadding(48, 48, 48, 48);
            root.addView(new ProgressBar(this));
            TextView tv = new TextView(this);
            tv.setId(android.R.id.message);
            tv.setPadding(32, 0, 0, 0);
            root.addView(tv);
            loadingDialog.setContentView(root);
        }
        loadingDialog.setTitle(title);
        ((TextView) loadingDialog.findViewById(android.R.id.message)).setText(msg);
        loadingDialog.setCancelable(cancelable);
        loadingDialog.setOnDismissListener(onDismiss);
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void hideLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void showListDialog(String[] items, boolean cancelable, OnListDialogItemClickListener listener) {
        new AlertDialog.Builder(this)
                .setCancelable(cancelable)
                .setItems(items, (dialog, which) -> {
                    if (listener != null) {
                        listener.onItemClick(which, items[which]);
                    }
                })
                .show();
    }

    public void showTwoBtnTextDialog(String msg, TwoBtnTextDialog.OnTwoBtnClickListener listener) {
        showTwoBtnTextDialog(null, msg, listener);
    }

    public void showTwoBtnTextDialog(String title, String msg, TwoBtnTextDialog.OnTwoBtnClickListener listener) {
        showTwoBtnTextDialog(title, msg, null, null, true, listener);
    }

    public void showTwoBtnTextDialog(String title, String msg, String leftText, String rightText,
                                     TwoBtnTextDialog.OnTwoBtnClickListener listener) {
        showTwoBtnTextDialog(title, msg, leftText, rightText, true, listener);
    }

    public void showTwoBtnTextDialog(String title, String msg, String leftText, String rightText, boolean cancelable,
                                     TwoBtnTextDialog.OnTwoBtnClickListener listener) {
        showTwoBtnTextDialog(title, msg, leftText, rightText, cancelable, cancelable, null, listener);
    }

    public void showTwoBtnTextDialog(String title, String msg, String leftText, String rightText, boolean cancelable,
                                     boolean outsideCancelable, DialogInterface.OnDismissListener onDismiss,
                                     TwoBtnTextDialog.OnTwoBtnClickListener listener) {
        if (isFinishing()) {
            return;
        }
        TwoBtnTextDialog dialog = new TwoBtnTextDialog(this, title, msg, leftText, rightText, listener);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(outsideCancelable);
        dialog.setOnDismissListener(onDismiss);
        dialog.show();
    }

    public void showOneBtnProgressDialog(String title, String msg, String btnText, boolean cancelable,
                                         DialogInterface.OnDismissListener onDismiss,
                                         OneBtnProgressDialog.OnProgressListener listener) {
        if (isFinishing()) {
            return;
        }
        hideOneBtnProgressDialog();
        progressDialog = new OneBtnProgressDialog(this, TextUtils.isEmpty(title) ? null : title, msg, btnText, listener);
        progressDialog.setCancelable(cancelable);
        progressDialog.setOnDismissListener(onDismiss);
        progressDialog.show();
    }

    public void hideOneBtnProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }
}
