/*
 * Drives an in-app update of the app's own APK. create ties the helper to the activity's lifecycle
 * and shows the update dialog at once. The dialog's choice and the later install-or-download
 * decision both rest on getDownloadedApkPath, which counts the file as complete only when its
 * length equals the size stored under sp_key_of_apk_size. Confirming leads to
 * requestStoragePermission; after a full grant it either installs the file or runs
 * startUpdateDownload, whose progress dialog registers a ProgressManager listener and then starts
 * downloadApk. The Disposable, the destroyed flag and the activity reference are shared by all
 * callbacks, and isInvalid guards each one that touches the activity.
 */
package com.belnoria.lightgofactory.common.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import util.ApkInstaller;
import util.SharedPrefUtil;
import util.StreamUtils;

import com.huawei.hms.utils.NetWorkUtil;
import com.belnoria.base.Logger;
import com.belnoria.base.widget.dialog.DialogUtils;
import com.belnoria.base.widget.dialog.SimpleTwoBtnClickListener;
import com.belnoria.base.widget.toast.XToastUtil;
import com.belnoria.lightgofactory.R;
import com.belnoria.lightgofactory.data.api.entity.CheckAppUpdateEntity;
import com.belnoria.lightgofactory.ui.act.GBaseActivity;

import config.StoragePaths;
import api.ApiClient;

import io.reactivex.rxjava3.disposables.Disposable;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import me.jessyan.progressmanager.ProgressListener;
import me.jessyan.progressmanager.ProgressManager;
import me.jessyan.progressmanager.body.ProgressInfo;
import me.zhouzhuo810.magpiex.ui.dialog.OneBtnProgressDialog;
import me.zhouzhuo810.magpiex.ui.dialog.TwoBtnTextDialog;

import okhttp3.ResponseBody;

import com.hjq.permissions.IPermissionInterceptor;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.PermissionFragment;
import com.hjq.permissions.XXPermissions;

import download.DownloadObserver;

public class ApkDownloadUtils {
    private GBaseActivity activity;
    private CheckAppUpdateEntity updateEntity;
    /**
     * Subscription of the running download. It is kept so cancelDownload can stop the request from
     * the cancel button, an error path or activity destruction.
     */
    private Disposable disposable;

    /**
     * Set only by the ON_DESTROY observer and never reset, so once true every guarded entry point
     * returns without doing anything.
     */
    private boolean destroyed;

    private ApkDownloadUtils(GBaseActivity activity, CheckAppUpdateEntity updateEntity) {
        this.activity = activity;
        this.updateEntity = updateEntity;
        this.destroyed = false;
        // The observer lives as long as the activity. On destroy it disposes the download and
        // drops the activity and entity, so any late callback finds isInvalid true instead of
        // touching a dead screen.
        this.activity.getLifecycle().addObserver(new LifecycleObserver() {

            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            public void onDestroy() {
                destroyed = true;
                cancelDownload();
                disposable = null;
                ApkDownloadUtils.this.activity = null;
                ApkDownloadUtils.this.updateEntity = null;
            }
        });
    }

    /**
     * Fails fast on null because the constructor dereferences the activity and every dialog path
     * reads the entity. The dialog is shown before the instance is returned, so a caller keeps the
     * instance only to show the dialog again.
     */
    public static ApkDownloadUtils create(GBaseActivity activity, CheckAppUpdateEntity updateEntity) {
        if (activity == null || updateEntity == null) {
            throw new IllegalArgumentException("activity and entity could not be null");
        }
        ApkDownloadUtils apkDownloadUtils = new ApkDownloadUtils(activity, updateEntity);
        apkDownloadUtils.showUpdateDialog();
        return apkDownloadUtils;
    }

    /**
     * Lets the caller show the dialog again later. It returns without doing anything once the
     * activity has been destroyed.
     */
    public void showUpdateDialogIfAlive() {
        if (destroyed) {
            return;
        }
        showUpdateDialog();
    }

    private void showUpdateDialog() {
        if (isInvalid()) {
            return;
        }

        // Looked up before the texts are built: a non-null path means a complete file for this
        // version is on disk, which selects the install dialog over the download dialog.
        String apkPath = getDownloadedApkPath();
        final String versionName = updateEntity.getVersionName();
        final String cancelBtnText = activity.getString(R.string.next_to_say);
        String title = activity.getString(R.string.app_update);
        // The version is added only when present; for example, versionName "2.3.1" gives the
        // app_update text followed by " v2.3.1".
        if (!TextUtils.isEmpty(versionName)) {
            title = title + " v" + versionName;
        }
        String versionNote = ResourceUtil.emptyToDefault(updateEntity.getVersionNote(), activity.getString(R.string.empty_apk_version_info));
        if (apkPath != null) {
            // 已经下载，提示安装
            activity.showTwoBtnTextDialog(title + activity.getString(R.string.downloaded_text), versionNote, cancelBtnText,
                    activity.getString(R.string.install_now), new TwoBtnTextDialog.OnTwoBtnClickListener() {
                        @Override
                        public void onRightClick(TextView view) {
                            requestStoragePermission();
                        }

                        @Override
                        public void onLeftClick(TextView view) {

                        }

                });
        } else {
            // 没有下载
            activity.showTwoBtnTextDialog(title, versionNote, cancelBtnText, activity.getString(R.string.download_now),
                    new TwoBtnTextDialog.OnTwoBtnClickListener() {
                        @Override
                        public void onRightClick(TextView tvConfirm) {
                            // Network type 1 goes straight to the permission request. Any other
                            // type first passes through showMobileDataWarning, whose confirm
                            // button leads to the same request.
                            if (NetWorkUtil.getNetworkType(activity) == 1) {
                                // WiFi状态，继续后续操作
                                requestStoragePermission();
                            } else {
                                // 不是WiFi状态，提示用户
                                showMobileDataWarning();
                            }
                        }

                        @Override
                        public void onLeftClick(TextView tvCancel) {

                        }
                    });
        }
    }

    /**
     * 显示使用手机数据的警示窗口
     */
    private void showMobileDataWarning() {
        // The left button only closes the dialog. The right button continues to the same
        // permission request as the direct path.
        activity.showTwoBtnTextDialog(null, activity.getString(R.string.phone_net_download_hint),
                activity.getString(R.string.next_to_say), activity.getString(R.string.download_now),
                new TwoBtnTextDialog.OnTwoBtnClickListener() {
                    @Override
                    public void onRightClick(TextView view) {
                        requestStoragePermission();
                    }

                    @Override
                    public void onLeftClick(TextView view) {

                    }

                });
    }


    /**
     * 保存下载响应体到文件
     *
     * @param path         文件路径
     * @param responseBody 响应体
     * @return 空字符串
     */
    private static String saveResponseBody(String path, ResponseBody responseBody) throws Throwable {
        StreamUtils.writeToFile(responseBody.byteStream(), path);
        return "";
    }

    /**
     * 下载Apk
     *
     * @param url     下载路径
     * @param apkName Apk名称
     */
    private void downloadApk(String url, final String apkName) {
        if (isInvalid()) {
            return;
        }
        // The directory plus the name from startUpdateDownload; getDownloadedApkPath rebuilds the
        // same path, so the two name patterns must stay in step.
        String apkPath = StoragePaths.apkDir + File.separator + apkName;
        ApiClient.getApi()
                .download(url)
                .map(responseBody -> saveResponseBody(apkPath, responseBody))
                .compose(me.zhouzhuo810.magpiex.utils.RxHelper.io_main())
                .subscribe(new DownloadObserver<Object>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(Object s) {
                        // 保存文件总大小
                        SharedPrefUtil.putLong("sp_key_of_apk_size", new File(apkPath).length());
                        if (isInvalid()) {
                            return;
                        }
                        activity.hideOneBtnProgressDialog();
                        String downloadedApk = getDownloadedApkPath();
                        if (downloadedApk != null) {
                            ApkInstaller.installApk(activity, "com.belnoria.lightgofactory.provider", StoragePaths.apkDir, apkName);
                        } else {
                            XToastUtil.showNormalToast(activity.getString(R.string.download_error_hint));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.printStackTrace(e);
                        // Deletes the directory and invalidates the recorded size before the
                        // validity check, so a partial file is never taken as downloaded, even
                        // after destruction.
                        clearDownloadCache();
                        if (isInvalid()) {
                            return;
                        }
                        activity.hideOneBtnProgressDialog();
                        XToastUtil.showNormalToast(activity.getString(R.string.download_error));
                    }

                    @Override
                    public void onComplete() {
                        // Disposes the finished subscription; installing already happened in
                        // onNext.
                        cancelDownload();
                    }

                });
    }

    /**
     * 添加下载监听
     *
     * @param pb  进度条
     * @param tv  进度文本
     * @param url 下载路径
     */
    private void addProgressListener(final ProgressBar pb, final TextView tv, String url) {
        // The listener is keyed by URL, so it must use the same url string that downloadApk
        // requests. It feeds the widgets handed over by the progress dialog and records the total
        // size once the last byte arrives.
        ProgressManager.getInstance().addResponseListener(url, new ProgressListener() {

            @SuppressLint("SetTextI18n")
            @Override
            public void onProgress(ProgressInfo progressInfo) {
                if (isInvalid()) {
                    return;
                }
                if (pb != null) {
                    pb.setProgress(progressInfo.getPercent());
                }
                if (tv != null) {
                    tv.setText(activity.getString(R.string.download_progress) + progressInfo.getPercent() + "%");
                }
                // Current bytes reaching the content length marks the end, for example 5,242,880
                // of 5,242,880. The length is stored then, and onNext later overwrites it with the
                // length of the file on disk.
                if (progressInfo.getCurrentbytes() >= progressInfo.getContentLength()) {
                    // 保存文件总大小
                    SharedPrefUtil.putLong("sp_key_of_apk_size", progressInfo.getContentLength());
                }
            }

            @Override
            public void onError(long id, Exception e) {
                // Cleanup runs before the validity check, so the partial file and size record are
                // dropped even after destruction.
                clearDownloadCache();
                if (isInvalid()) {
                    return;
                }
                activity.hideOneBtnProgressDialog();
                Logger.printStackTrace(e);
                XToastUtil.showNormalToast(activity.getString(R.string.download_error));
            }

        });
    }

    /**
     * The activity is nulled on destroy, so either test catches a helper that has outlived its
     * screen.
     */
    private boolean isInvalid() {
        return destroyed || activity == null;
    }

    /**
     * Called by the cancel button and both error paths. Removing the directory and storing -1
     * makes getDownloadedApkPath return null until a new download completes.
     */
    private void clearDownloadCache() {
        // 删除APK文件
        FileUtils2.deleteFile(StoragePaths.apkDir);
        // 记录的文件大小置为无效
        SharedPrefUtil.putLong("sp_key_of_apk_size", -1L);
        // 取消下载
        cancelDownload();
    }

    /**
     * Does nothing when no download has subscribed yet or it has already been disposed.
     */
    private void cancelDownload() {
        // 取消下载
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    private void startUpdateDownload() {
        if (isInvalid()) {
            return;
        }
        if (TextUtils.isEmpty(updateEntity.getApkUrl())) {
            XToastUtil.showNormalToast(activity.getString(R.string.download_addr_not_ok));
            return;
        }
        // The check is case-insensitive. An address containing http anywhere is used as is;
        // otherwise the SwitchServerUtils server address is prefixed, so "/apk/app.apk" becomes
        // that address followed by "/apk/app.apk".
        String url = updateEntity.getApkUrl().toLowerCase().contains("http") ?
                updateEntity.getApkUrl() : SwitchServerUtils.getServerIp() + updateEntity.getApkUrl();
        String apkVersion = ResourceUtil.emptyToDefault(updateEntity.getVersionName(), "");
        // For example, version "2.3.1" gives GgcCloud_2.3.1.apk. getDownloadedApkPath and the
        // install branch of onGranted build the same pattern.
        String apkName = "GgcCloud_" + apkVersion + ".apk";
        File file = new File(StoragePaths.apkDir);
        if (!file.exists()) {
            if (!file.mkdirs()) {
                XToastUtil.showNormalToast(activity.getString(R.string.make_apk_dir_error));
                return;
            }
        }
        // Rejects a version name whose path parts would place the file outside the apk directory.
        if (!isInsideApkDir(apkName)) {
            XToastUtil.showNormalToast(activity.getString(R.string.download_addr_not_ok));
            return;
        }
        // The download only starts once the dialog hands over its widgets in onStart. The cancel
        // button clears the cache, which also disposes the request.
        activity.showOneBtnProgressDialog(activity.getString(R.string.downloadding),
                activity.getString(R.string.download_progress) + "0%",
                activity.getString(R.string.cancel_text), false, null,
                new OneBtnProgressDialog.OnProgressListener() {
                    @Override
                    public void onBtnClick() {
                        clearDownloadCache();
                    }

                    @Override
                    public void onStart(ProgressBar pb, TextView tv, TextView tv2) {
                        // The listener is registered before the request so the first progress
                        // events reach the bar. cancelDownload then disposes any earlier
                        // subscription before the new download begins.
                        addProgressListener(pb, tv, url);
                        cancelDownload();
                        downloadApk(url, apkName);
                    }
                });
    }

    private void requestStoragePermission() {
        if (isInvalid()) {
            return;
        }
        // Asks for all-files access. The interceptor shows an explanation dialog first, and the
        // library's own request is launched only from its confirm button.
        XXPermissions.with(activity)
                .permission("android.permission.MANAGE_EXTERNAL_STORAGE")
                .interceptor(new IPermissionInterceptor() {
                    @Override
                    public void launchPermissionRequest(Activity activity, final List<String> permissions, final OnPermissionCallback listener) {
                        if (isInvalid()) {
                            return;
                        }
                        String content;
                        // The explanation text depends on whether this run will install an
                        // existing file or download a new one.
                        String downloadedApkPath = getDownloadedApkPath();
                        if (downloadedApkPath != null) {
                            content = ApkDownloadUtils.this.activity.getString(R.string.need_storage_permission_install);
                        } else {
                            content = ApkDownloadUtils.this.activity.getString(R.string.need_storage_permission);
                        }
                        IPermissionInterceptor permissionCallback = this;

                        DialogUtils.showMsgDialog(ApkDownloadUtils.this.activity, ApkDownloadUtils.this.activity.getString(R.string.permission_apply),
                                content, false, new SimpleTwoBtnClickListener() {
                                    @Override
                                    public void onRightClick() {
                                        super.onRightClick();
                                        // Passes this interceptor and the original callback on, so
                                        // the grant or denial still arrives in the request
                                        // callbacks below.
                                        PermissionFragment.launch(activity, new ArrayList<>(permissions), permissionCallback, listener);
                                    }
                                });
                    }
                })
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissionList, boolean isAll) {
                        // Only a full grant on a live helper goes on. It installs the stored file
                        // when one is complete and otherwise starts the download.
                        if (isAll && !isInvalid()) {
                            String downloadedApkPath = getDownloadedApkPath();
                            if (downloadedApkPath != null) {
                                String apkVersion = ResourceUtil.emptyToDefault(updateEntity.getVersionName(), "");
                                String apkName = "GgcCloud_" + apkVersion + ".apk";
                                ApkInstaller.installApk(ApkDownloadUtils.this.activity, "com.belnoria.lightgofactory.provider",
                                        StoragePaths.apkDir, apkName);
                            } else {
                                startUpdateDownload();
                            }
                        }
                    }

                    @Override
                    public void onDenied(final List<String> permissions, boolean never) {
                        // Only a permanent denial shows a dialog; its confirm button opens the
                        // permission settings screen. An ordinary denial does nothing further.
                        if (never) {
                            String content;
                            String downloadedApkPath = getDownloadedApkPath();
                            if (downloadedApkPath != null) {
                                content = ApkDownloadUtils.this.activity.getString(R.string.need_storage_permission_with_set_and_install_hint);
                            } else {
                                content = ApkDownloadUtils.this.activity.getString(R.string.need_storage_permission_with_set_hint);
                            }

                            DialogUtils.showMsgDialog(ApkDownloadUtils.this.activity, ApkDownloadUtils.this.activity.getString(R.string.permission_set),
                                    content, false, new SimpleTwoBtnClickListener() {
                                        @Override
                                        public void onRightClick() {
                                            super.onRightClick();
                                            XXPermissions.startPermissionActivity(ApkDownloadUtils.this.activity, permissions, 136);
                                        }
                                    });
                        }
                    }

                });
    }

    /**
     * Returns the expected APK path only when the file exists and its length equals the recorded
     * size. A missing record reads as -1, which no file length equals. The method also creates the
     * directory and returns null if that fails.
     */
    private String getDownloadedApkPath() {
        String savePath = StoragePaths.apkDir;
        String apkVersion = ResourceUtil.emptyToDefault(updateEntity.getVersionName(), "");
        String apkName = "GgcCloud_" + apkVersion + ".apk";
        File file = new File(savePath);
        if (!file.exists()) {
            if (!file.mkdirs()) {
                return null;
            }
        }
        if (!isInsideApkDir(apkName)) {
            return null;
        }
        File apkFile = new File(savePath + File.separator + apkName);
        long apkSize = SharedPrefUtil.getLong("sp_key_of_apk_size", -1L);
        return apkFile.exists() && apkFile.length() == apkSize ?
                savePath + File.separator + apkName : null;
    }

    /**
     * Canonical paths resolve ".." and links, so a name passes only when its resolved parent is
     * exactly the apk directory. For example, GgcCloud_2.3.1.apk passes, while
     * GgcCloud_a/../../x.apk resolves above the directory and fails. An I/O error counts as
     * outside.
     */
    private static boolean isInsideApkDir(String fileName) {
        try {
            File dir = new File(StoragePaths.apkDir).getCanonicalFile();
            File target = new File(dir, fileName).getCanonicalFile();
            return dir.equals(target.getParentFile());
        } catch (IOException e) {
            return false;
        }
    }
}
