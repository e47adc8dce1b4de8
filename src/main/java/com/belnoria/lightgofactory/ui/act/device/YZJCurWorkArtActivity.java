/*
 * Shows a device's current work process, or a saved backup of it when a backup id is passed, and
 * drives an upload of the current work from the device. The screen loads data into one of two
 * fragments, picked by the server's high-level flag. It also polls a data-flow status every five
 * seconds while a progress dialog shows one spinning step icon per stage. The flags mUploading,
 * mClose, mUploadFinished and the cached mFlowStatus are shared by the click handlers, the poll
 * callback and the dialog's dismiss listener, so their order of setting matters. A second dialog
 * saves a named backup of the current work.
 */
package com.belnoria.lightgofactory.ui.act.device;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentTransaction;

import util.AutoSizeUtils;
import util.DensityUtil;
import util.ScreenUtil;
import util.SharedPrefUtil;

import com.belnoria.base.DateUtil;
import com.belnoria.base.Logger;
import com.belnoria.base.widget.toast.XToastUtil;
import com.belnoria.lightgofactory.R;
import com.belnoria.lightgofactory.common.utils.UserPrefs;
import com.belnoria.lightgofactory.data.api.entity.ServerBackupBoxDataFlowStatusEntity;
import com.belnoria.lightgofactory.data.api.entity.YZJCurrentWorkArtEntity;
import com.belnoria.lightgofactory.data.event.RefreshDataEvent;
import com.belnoria.lightgofactory.ui.act.GBaseActivity;
import com.belnoria.lightgofactory.ui.fgm.GBaseFragment;

import api.ApiClient;

import observer.ApiObserver;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.Date;
import java.util.concurrent.TimeUnit;

import me.zhouzhuo810.magpiex.ui.dialog.TwoBtnTextDialog;
import me.zhouzhuo810.magpiex.ui.widget.TitleBar;
import me.zhouzhuo810.magpiex.utils.RxHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

/**
 * 当前工艺
 */
public class YZJCurWorkArtActivity extends GBaseActivity {

    private TitleBar mTitleBar;
    private ImageView mIvUpload;
    /**
     * Set when status "7" arrives, so that closing the progress dialog afterwards does not show
     * the "continues in background" toast.
     */
    private boolean mUploadFinished;
    private String mDeviceId;
    private String mBackupId;
    private String mDeviceName;
    /**
     * The single running spin animation; startRotation cancels it before starting a new one, so
     * only one icon spins at a time.
     */
    private RotateAnimation mAnimation;
    /**
     * Current content fragment, either the high-level or the standard variant; refreshFragment
     * swaps it only when the variant changes.
     */
    private GBaseFragment mFgm;
    /**
     * Progress dialog, built once on first use and then reused by showConnectPop.
     */
    private AlertDialog mDialog;
    /**
     * Five-second polling subscription; disposeRefresh disposes it but keeps the reference, and
     * startPolling replaces it once disposed.
     */
    private Disposable mDisposable;
    private ImageView mIvOne;
    private ImageView mIvTwo;
    private ImageView mIvThree;
    private ImageView mIvFour;
    private ImageView mIvFive;
    /**
     * True when the progress dialog is closed on purpose (cancel, failure status), which
     * suppresses the background-upload toast in onPopDismiss.
     */
    private boolean mClose;
    /**
     * True while an upload is believed to be running; the upload icon then reopens the progress
     * dialog instead of asking for confirmation again.
     */
    private boolean mUploading;
    /**
     * Last status shown in the dialog; updateStatusIcons skips a repeat of it, and showConnectPop
     * uses it as a pending status to show on open.
     */
    private String mFlowStatus;
    private Dialog mUploadDialog;
    /**
     * Starts true so the backup button works before the first load; each successful load replaces
     * it with the server's canBackups flag.
     */
    private boolean mCanBackup = true;

    @SuppressLint("SetTextI18n")
    @Override
    public void initData() {
        // The activity has two modes: a non-null backupId views a stored backup, so backup and
        // upload controls are hidden; otherwise the live device's work is shown.
        mDeviceId = getIntent().getStringExtra("deviceId");
        mBackupId = getIntent().getStringExtra("backupId");
        mDeviceName = getIntent().getStringExtra("deviceName");
        String backupFileName = getIntent().getStringExtra("backupFileName");

        if (mBackupId != null) {
            mTitleBar.getLlRight().setVisibility(View.GONE);
            mTitleBar.getTvTitle().setText(backupFileName);
            mIvUpload.setVisibility(View.GONE);
        } else {
            mIvUpload.setVisibility(View.VISIBLE);
            if (mDeviceName != null) {
                mTitleBar.getTvTitle().setText(mDeviceName + getString(R.string.of) + getString(R.string.cur_work_art));
            } else {
                mTitleBar.getTvTitle().setText(getString(R.string.cur_work_art));
            }
        }
        // Registered here and unregistered in onDestroy; RefreshDataEvent reloads the data without
        // a blocking loading view.
        EventBus.getDefault().register(this);
        checkUserConfirm();
    }

    @Override
    public void initEvent() {
        mTitleBar.getLlLeft().setOnClickListener(v -> this.closeAct());
        // mCanBackup reflects the most recent successful load, not a fresh check at click time.
        mTitleBar.getLlRight().setOnClickListener(v -> {
            // 接口返回是否有信息可备份
            if (!mCanBackup) {
                XToastUtil.showNormalToast(getString(R.string.could_not_backups_hint));
                return;
            }

            showUploadDialog();
        });
        mIvUpload.setOnClickListener(v -> {
            // An upload already in progress skips the confirmation and just reopens the progress
            // dialog and polling.
            if (mUploading) {
                showConnectPop();
                return;
            }

            showTwoBtnTextDialog(getString(R.string.confirm_upload_cur_work_hint), new TwoBtnTextDialog.OnTwoBtnClickListener() {
                @Override
                public void onLeftClick(TextView view) {
                }

                @Override
                public void onRightClick(TextView view) {
                    // Set before showConnectPop so that dismissing the dialog later still leaves
                    // the upload icon in "reopen" mode.
                    mUploading = true;
                    showConnectPop();
                }
            });
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_cur_work_art_yzj;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mTitleBar = findViewById(R.id.title_bar);
        mTitleBar = findViewById(R.id.title_bar);
        mIvUpload = findViewById(R.id.iv_upload);
    }

    @Override
    public void onConfigurationChanged(android.content.res.Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE) {
            mTitleBar.setVisibility(View.GONE);
        } else {
            mTitleBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Stops the five-second poll so it does not keep issuing requests after the screen is
        // gone.
        disposeRefresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshDataEvent(RefreshDataEvent event) {
        // 调用接口获取最新数据
        requestCurWork(false);
    }

    /**
     * isShowLoading chooses a blocking "please wait" message; otherwise the fragment's own refresh
     * layout is used as the loading view, falling back to the same message when no fragment exists
     * yet.
     */
    private void requestCurWork(boolean isShowLoading) {
        ApiClient.getApi().getCurrentWorkArt(mDeviceId, mBackupId).compose(RxHelper.io_main())
                .subscribe(new ApiObserver<YZJCurrentWorkArtEntity>(this, getString(R.string.response_error)) {
                    @Override
                    public void dispose(int code, YZJCurrentWorkArtEntity entity) {
                        // Codes below 1 are treated as failure and leave the screen and mCanBackup
                        // unchanged.
                        if (code < 1) {
                            return;
                        }
                        if (entity != null) {
                            mCanBackup = entity.isCanBackups();
                        }
                        refreshFragment(entity);
                    }
                }.setLoadingView(isShowLoading ? getString(R.string.please_wait) : getLoadingTarget()));
    }

    /**
     * Branches are tested in order, so showProgressDialog wins over everything else, and showStart
     * wins over the failure branch for "5" and "6". Only "1" to "4" draw step icons; "0", "5", "6"
     * and "7" are idle or end states.
     */
    private void requestFlowStatus(boolean showProgressDialog, boolean showStart) {
        ApiClient.getApi().getDataFlowStatus(mDeviceId).compose(RxHelper.io_main()).subscribe(new ApiObserver<ServerBackupBoxDataFlowStatusEntity>(this) {
            @Override
            public void dispose(int code, ServerBackupBoxDataFlowStatusEntity data) {
                if (code < 1 || data == null) {
                    return;
                }
                if (showProgressDialog) {
                    // Used at screen start: any status outside 0, 5, 6 and 7 means an upload is
                    // already underway, so the dialog reopens at that step. For example status "3"
                    // shows three ticks and a spinner on the fourth icon.
                    if (!"0".equals(data.getFlowStatus()) && !"5".equals(data.getFlowStatus()) && !"6".equals(data.getFlowStatus()) && !"7".equals(data.getFlowStatus())) {
                        mUploading = true;
                        mFlowStatus = data.getFlowStatus();
                        showConnectPop();
                    }
                } else if (showStart && ("0".equals(data.getFlowStatus()) || "7".equals(data.getFlowStatus()) || "5".equals(data.getFlowStatus()) || "6".equals(data.getFlowStatus()))) {
                    mUploadFinished = false;
                    // 设置开始
                    requestSetUpload(false);

                    updateStatusIcons("0");
                } else if ("5".equals(data.getFlowStatus()) || "6".equals(data.getFlowStatus())) {
                    // "5" and "6" end the upload with an error toast; mClose is set before
                    // dismissing so onPopDismiss stays silent, and polling stops.
                    mClose = true;
                    mUploading = false;
                    mFlowStatus = null;

                    disposeRefresh();
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    if ("5".equals(data.getFlowStatus())) {
                        XToastUtil.showNormalToast(getString(R.string.device_disconnect_can_not_upload_cur_work));
                    } else {
                        XToastUtil.showNormalToast(getString(R.string.request_overtime_retry));
                    }
                } else if (!TextUtils.isEmpty(data.getFlowStatus())) {
                    if ("7".equals(data.getFlowStatus())) {
                        // "7" means done: flags reset, polling stops, the dialog closes without
                        // the background hint, and the data is reloaded with a loading view.
                        mUploadFinished = true;
                        mUploading = false;
                        mFlowStatus = null;

                        disposeRefresh();
                        if (mDialog != null && mDialog.isShowing()) {
                            mDialog.dismiss();
                        }
                        XToastUtil.showNormalToast(getString(R.string.upload_cur_work_finish));
                        // 调用接口获取最新数据
                        requestCurWork(true);
                    } else {
                        updateStatusIcons(data.getFlowStatus());
                    }
                }
            }
        });
    }

    private void showConnectPop() {
        // Cleared on every open so that a later dismissal by back or outside touch counts as
        // "moved to background".
        mClose = false;
        if (mDialog == null) {
            View popView = LayoutInflater.from(this).inflate(R.layout.pop_cur_work_refresh, null);
            DensityUtil.scaleView(popView);
            mIvOne = popView.findViewById(R.id.iv_start_connect_server);
            mIvTwo = popView.findViewById(R.id.iv_start_wake_device_send_data);
            mIvThree = popView.findViewById(R.id.iv_start_encryption);
            mIvFour = popView.findViewById(R.id.iv_start_send_data);
            mIvFive = popView.findViewById(R.id.iv_start_receive_analysis_data);
            popView.findViewById(R.id.tv_cancel).setOnClickListener(this::onPopCancel);
            mDialog = new AlertDialog.Builder(context, R.style.transparentWindow).setCancelable(true).setView(popView).create();
            mDialog.setOnDismissListener(this::onPopDismiss);
        }
        Window window = mDialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // The dialog is 80% of the screen width, e.g. a 1080 px wide screen gives 864 px, with
            // height fitted to its content.
            layoutParams.width = (int) (ScreenUtil.getScreenWidth() * 0.8f);
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(layoutParams);
        }
        mDialog.show();

        // 更新为最新状态
        if (mFlowStatus != null) {
            String status = mFlowStatus;
            mFlowStatus = null;
            updateStatusIcons(status);
        } else {
            updateStatusIcons("0");
        }

        // Called on every open; the immediate request runs each time, but a live timer is not
        // duplicated.
        startPolling();
    }

    private void refreshFragment(YZJCurrentWorkArtEntity data) {
        if (data == null) {
            return;
        }
        // The fragment is kept and fed the new data while its type matches the high-level flag; a
        // flag change swaps to the other fragment type.
        if ((mFgm instanceof HighYZJCurWorkArtFragment && data.isHighLevel()) || (mFgm instanceof StandardYZJCurWorkArtFragment && !data.isHighLevel())) {
            if (mFgm instanceof HighYZJCurWorkArtFragment) {
                mFgm.refreshDataIfNeeded(data);
            } else {
                mFgm.refreshDataIfNeeded(data);
            }
        } else {
            // 更新view
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            if (data.isHighLevel()) {
                mFgm = HighYZJCurWorkArtFragment.newInstance(data);
            } else {
                mFgm = StandardYZJCurWorkArtFragment.newInstance(data);
            }
            ft.replace(R.id.fgm_container, mFgm);
            // State loss is allowed because this runs from a network callback that may arrive
            // after the activity has saved its state.
            ft.commitAllowingStateLoss();
        }
    }

    private Object getLoadingTarget() {
        if (mFgm instanceof HighYZJCurWorkArtFragment) {
            return ((HighYZJCurWorkArtFragment) mFgm).getRefreshLayout();
        } else if (mFgm instanceof StandardYZJCurWorkArtFragment) {
            return ((StandardYZJCurWorkArtFragment) mFgm).getRefreshLayout();
        }
        return getString(R.string.please_wait);
    }

    private void updateStatusIcons(String data) {
        // Does nothing unless the progress dialog is visible, so polls that arrive after the
        // dialog is closed leave the icons alone.
        if (mDialog == null || !mDialog.isShowing()) {
            return;
        }

        // 更新状态
        if (this.mFlowStatus != null && this.mFlowStatus.equals(data)) {
            return;
        }
        // Recorded before the switch, so an unknown status such as "9" is still stored even though
        // no icon changes.
        this.mFlowStatus = data;

        // Each step shows icons up to its own index: earlier ones get a tick, the current one
        // spins, later ones stay invisible. For example "2" gives ticks on the first two icons, a
        // spinning third, and hides the fourth and fifth.
        switch (data) {
            case "0":
                // 连接服务器
                mIvOne.setVisibility(View.VISIBLE);
                mIvTwo.setVisibility(View.INVISIBLE);
                mIvThree.setVisibility(View.INVISIBLE);
                mIvFour.setVisibility(View.INVISIBLE);
                mIvFive.setVisibility(View.INVISIBLE);
                mIvOne.setImageResource(R.mipmap.deng);
                startRotation(mIvOne);
                break;
            case "1":
                // 唤醒设备，发送数据
                mIvOne.setVisibility(View.VISIBLE);
                mIvTwo.setVisibility(View.VISIBLE);
                mIvThree.setVisibility(View.INVISIBLE);
                mIvFour.setVisibility(View.INVISIBLE);
                mIvFive.setVisibility(View.INVISIBLE);
                mIvOne.setImageResource(R.mipmap.gou);
                mIvTwo.setImageResource(R.mipmap.deng);
                startRotation(mIvTwo);
                break;
            case "2":
                // 加密
                mIvOne.setVisibility(View.VISIBLE);
                mIvTwo.setVisibility(View.VISIBLE);
                mIvThree.setVisibility(View.VISIBLE);
                mIvFour.setVisibility(View.INVISIBLE);
                mIvFive.setVisibility(View.INVISIBLE);
                mIvOne.setImageResource(R.mipmap.gou);
                mIvTwo.setImageResource(R.mipmap.gou);
                mIvThree.setImageResource(R.mipmap.deng);
                startRotation(mIvThree);
                break;
            case "3":
                // 发送数据
                mIvOne.setVisibility(View.VISIBLE);
                mIvTwo.setVisibility(View.VISIBLE);
                mIvThree.setVisibility(View.VISIBLE);
                mIvFour.setVisibility(View.VISIBLE);
                mIvFive.setVisibility(View.INVISIBLE);
                mIvOne.setImageResource(R.mipmap.gou);
                mIvTwo.setImageResource(R.mipmap.gou);
                mIvThree.setImageResource(R.mipmap.gou);
                mIvFour.setImageResource(R.mipmap.deng);
                startRotation(mIvFour);
                break;
            case "4":
                // 接收解析数据
                mIvOne.setVisibility(View.VISIBLE);
                mIvTwo.setVisibility(View.VISIBLE);
                mIvThree.setVisibility(View.VISIBLE);
                mIvFour.setVisibility(View.VISIBLE);
                mIvFive.setVisibility(View.VISIBLE);
                mIvOne.setImageResource(R.mipmap.gou);
                mIvTwo.setImageResource(R.mipmap.gou);
                mIvThree.setImageResource(R.mipmap.gou);
                mIvFour.setImageResource(R.mipmap.gou);
                mIvFive.setImageResource(R.mipmap.deng);
                startRotation(mIvFive);
                break;
            default:
                break;
        }
    }

    private void startRotation(ImageView iv) {
        cancelRotation();
        // A full turn around the icon's centre, half its width and height, once per second at
        // constant speed.
        mAnimation = new RotateAnimation(
                0,
                360,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        mAnimation.setInterpolator(new LinearInterpolator());
        // -1 is RotateAnimation's INFINITE, so the spin lasts until cancelRotation or the next
        // startRotation.
        mAnimation.setRepeatCount(-1);
        mAnimation.setDuration(1000);
        iv.startAnimation(mAnimation);
    }

    private void cancelRotation() {
        if (mAnimation != null) {
            mAnimation.cancel();
            mAnimation = null;
        }
    }

    private void startPolling() {
        // The first status check runs at once; the timer's first tick comes five seconds later and
        // then every five seconds.
        requestFlowStatus(false, true);

        if (mDisposable != null && !mDisposable.isDisposed()) {
            return;
        }

        // Observable.interval emits on RxJava's computation scheduler; each tick's request is
        // moved back to the main thread by RxHelper.io_main in requestFlowStatus.
        mDisposable = Observable
                .interval(5L, 5L, TimeUnit.SECONDS)
                .subscribe(this::onTimerTick, Logger::printStackTrace);
    }

    private void disposeRefresh() {
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
    }

    private void onPopCancel(View view) {
        // Set before dismiss because dismiss runs onPopDismiss, which reads mClose to decide on
        // the background toast.
        mClose = true;
        mUploading = false;
        mDialog.dismiss();
        disposeRefresh();

        // Tells the server to stop the upload; the dialog and polling are already closed locally.
        requestSetUpload(true);
    }

    private void requestSetUpload(boolean isClose) {
        // Sends "1" to stop and "0" to start the upload of current work.
        ApiClient.getApi().setCurWorkUpload(mDeviceId, isClose ? "1" : "0").compose(RxHelper.io_main()).subscribe(new ApiObserver<Object>(this) {
            @Override
            public void dispose(int code, Object data) {
                if (code < 1) {
                    return;
                }

                if (isClose) {
                    mFlowStatus = null;
                } else {
                    // A successful start moves the icons straight to step "1", since the server
                    // has accepted the request.
                    updateStatusIcons("1");
                }
            }
        });
    }

    /**
     * Runs on every close, including back press or outside touch since the dialog is cancelable;
     * polling is not stopped here, so an upload left running keeps being tracked.
     */
    private void onPopDismiss(DialogInterface dialog) {
        // 动画
        cancelRotation();

        // 提醒用户
        if (!mClose && !mUploadFinished) {
            XToastUtil.showNormalToast(getString(R.string.switch_to_back_hint));
        }
    }

    private void backupCurWork(String fileName) {
        ApiClient.getApi().saveCurWorkBackup(fileName, mDeviceId).compose(RxHelper.io_main()).subscribe(new ApiObserver<Object>(this, getString(R.string.backup_failed)) {
            @Override
            public void dispose(int code, Object data) {
                if (code < 1) {
                    return;
                }
                // RESULT_OK lets the calling screen know that a new backup was saved.
                setResult(RESULT_OK);
                XToastUtil.showNormalToast(getString(R.string.save_success));
            }
        }.setLoadingView(getString(R.string.backup_now)));
    }

    public void showUploadDialog() {
        // Any earlier upload dialog is closed first, so at most one is shown and mUploadDialog
        // always points at the visible one.
        dismissUploadDialog();
        LayoutInflater inflater = LayoutInflater.from(this);
        View layout = inflater.inflate(R.layout.layout_work_art_upload_dialog, null);
        AutoSizeUtils.getInstance().adaptView(layout);
        final EditText etFileName = layout.findViewById(R.id.et_file_name);
        TextView tvDeviceName = layout.findViewById(R.id.tv_device_name);
        TextView tvDate = layout.findViewById(R.id.tv_upload_date);
        TextView tvPerson = layout.findViewById(R.id.tv_person);
        // The three labels append preset parts to the file name field, joined by underscores.
        tvDeviceName.setOnClickListener(v -> appendDeviceName(etFileName, v));
        tvDate.setOnClickListener(v -> appendDate(etFileName, v));
        tvPerson.setOnClickListener(v -> appendUserName(etFileName, v));
        mUploadDialog = new Dialog(context, R.style.transparentWindow);
        mUploadDialog.setTitle(null);
        TextView tvOk = layout.findViewById(R.id.tv_ok);
        tvOk.setOnClickListener(v -> onUploadConfirm(etFileName, v));
        TextView tvCancel = layout.findViewById(R.id.tv_cancel);
        tvCancel.setOnClickListener(this::onUploadCancel);
        Window dialogWindow = mUploadDialog.getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams attrs = dialogWindow.getAttributes();
            attrs.width = ViewGroup.LayoutParams.MATCH_PARENT;
            attrs.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            // Applies the full-width, content-height size to the dialog window before its content
            // is set.
            mUploadDialog.onWindowAttributesChanged(attrs);
        }
        mUploadDialog.setCanceledOnTouchOutside(false);
        mUploadDialog.setContentView(layout);
        mUploadDialog.show();
    }

    public void dismissUploadDialog() {
        if (mUploadDialog != null) {
            mUploadDialog.dismiss();
            mUploadDialog = null;
        }
    }

    private void onUploadCancel(View view) {
        dismissUploadDialog();
    }

    private void onUploadConfirm(EditText etFileName, View v) {
        dismissUploadDialog();
        // The typed name is trimmed before it is sent; an empty name is sent as is.
        backupCurWork(etFileName.getText().toString().trim());
    }

    private void appendDeviceName(EditText etFileName, View v) {
        if (mDeviceName == null) {
            return;
        }
        // An underscore is added only when the field already holds non-blank text: "abc" plus
        // device "D1" gives "abc_D1", an empty field gives "D1".
        if (!TextUtils.isEmpty(etFileName.getText().toString().trim())) {
            etFileName.append("_");
        }
        etFileName.append(mDeviceName);
    }

    /**
     * Same joining rule as appendDeviceName, with today's date formatted by DateUtil.
     */
    private static void appendDate(EditText etFileName, View v) {
        if (!TextUtils.isEmpty(etFileName.getText().toString().trim())) {
            etFileName.append("_");
        }
        etFileName.append(DateUtil.getDateString(new Date()));
    }

    /**
     * Same joining rule, with the logged-in user's name from UserPrefs.
     */
    private static void appendUserName(EditText etFileName, View v) {
        if (!TextUtils.isEmpty(etFileName.getText().toString().trim())) {
            etFileName.append("_");
        }
        etFileName.append(UserPrefs.getUserName());
    }

    /**
     * Each tick is a plain poll, with neither dialog reopening nor upload start.
     */
    private void onTimerTick(Long aLong) throws Throwable {
        requestFlowStatus(false, false);
    }

    private void checkUserConfirm() {
        // Consent is stored per user name, so each user who logs in on the device is asked once.
        if (SharedPrefUtil.getBoolean("sp_key_of_confirm_user_cur_work" + UserPrefs.getUserName())) {
            requestCurWork(true);

            requestFlowStatus(true, false);
        } else {
            // The dialog is not cancelable; refusing closes the screen, and agreeing stores
            // consent and loads data, without the resume check for a running upload.
            showTwoBtnTextDialog(null, getString(R.string.confirm_use_cur_work_hint), getString(R.string.refuse_text), getString(R.string.agree_text), false, new TwoBtnTextDialog.OnTwoBtnClickListener() {
                @Override
                public void onLeftClick(TextView tv) {
                    closeAct();
                }

                @Override
                public void onRightClick(TextView tv) {
                    // 记录点击
                    SharedPrefUtil.putBoolean("sp_key_of_confirm_user_cur_work" + UserPrefs.getUserName(), true);

                    requestCurWork(true);
                }
            });
        }
    }
}
