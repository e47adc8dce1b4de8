/*
 * Offers the xiaozhuge APK through the same dialog, permission and install steps, but downloads it
 * with OkGo. create shows a dialog whose confirm button always leads to requestStoragePermission.
 * After a full grant, that step either installs the stored file or runs startDownload, which
 * checks the address, directory and name before downloadApk. downloadApk opens the progress dialog
 * from the request's onStart, updates it from downloadProgress and installs in onSuccess. Every
 * request carries the class's simple name as its tag, which is how destruction, the cancel button
 * and a new download stop it. cancelledByUser keeps a user's cancel from being reported as a
 * failure.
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

import com.belnoria.base.IOUtils;
import com.belnoria.base.widget.dialog.DialogUtils;
import com.belnoria.base.widget.dialog.SimpleTwoBtnClickListener;
import com.belnoria.base.widget.toast.XToastUtil;
import com.belnoria.lightgofactory.R;
import com.belnoria.lightgofactory.data.api.entity.CheckAppUpdateEntity;
import com.belnoria.lightgofactory.ui.act.GBaseActivity;
import com.hjq.permissions.IPermissionInterceptor;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.PermissionFragment;
import com.hjq.permissions.XXPermissions;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.base.Request;

import config.StoragePaths;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import me.zhouzhuo810.magpiex.ui.dialog.OneBtnProgressDialog;
import me.zhouzhuo810.magpiex.ui.dialog.TwoBtnTextDialog;

public class XzgDownloadUtils {
    private GBaseActivity activity;
    private CheckAppUpdateEntity updateEntity;

    private boolean destroyed;
    /**
     * Set by the progress dialog's cancel button and read in onError. onError suppresses the
     * failure caused by cancelling the tag, then resets the flag for the next download.
     */
    private boolean cancelledByUser;

    private XzgDownloadUtils(GBaseActivity activity, CheckAppUpdateEntity updateEntity) {
        this.activity = activity;
        this.updateEntity = updateEntity;
        this.destroyed = false;
        // On destroy, the request is cancelled by tag so OkGo stops writing. Clearing the fields
        // makes isInvalid true for any late callback.
        this.activity.getLifecycle().addObserver(new LifecycleObserver() {

            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            public void onDestroy() {
                destroyed = true;
                OkGo.getInstance().cancelTag(XzgDownloadUtils.class.getSimpleName());
                XzgDownloadUtils.this.activity = null;
                XzgDownloadUtils.this.updateEntity = null;
            }
        });
    }

    /**
     * Fails fast on null because the constructor and every dialog path dereference these. The
     * dialog is shown before the instance is returned.
     */
    public static XzgDownloadUtils create(GBaseActivity activity, CheckAppUpdateEntity updateEntity) {
        if (activity == null || updateEntity == null) {
            throw new IllegalArgumentException("activity and entity could not be null");
        }
        XzgDownloadUtils apkDownloadUtils = new XzgDownloadUtils(activity, updateEntity);
        apkDownloadUtils.showUpdateDialog();
        return apkDownloadUtils;
    }

    /**
     * Shows the dialog again only while the activity is alive.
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

        // Non-null means the stored file passes the completeness test, which switches the title
        // suffix and the confirm text to installing.
        String apkPath = getDownloadedApkPath();
        final String versionName = updateEntity.getVersionName();
        final String cancelBtnText = activity.getString(R.string.next_to_say);
        String title = activity.getString(R.string.download_toast);
        String versionNote = activity.getString(R.string.xzg_text);
        // The version goes into the message, not the title; for example, "1.0.5" appends " v1.0.5"
        // to the xzg_text string.
        if (!TextUtils.isEmpty(versionName)) {
            versionNote = versionNote + " v" + versionName;
        }
        final String content = versionNote;
        String tmpStr;
        if (apkPath != null) {
            // 已经下载，提示安装
            title = title + activity.getString(R.string.downloaded_text);
            tmpStr = activity.getString(R.string.install_now);
        } else {
            // 没有下载
            tmpStr = activity.getString(R.string.download_now);
        }
        final String finalTitle = title;
        final String finalTmpStr = tmpStr;
        // One listener serves both states, because requestStoragePermission decides again later
        // whether to install or download.
        activity.showTwoBtnTextDialog(finalTitle, content, cancelBtnText, finalTmpStr,
                false, false, null,
                new TwoBtnTextDialog.OnTwoBtnClickListener() {
                    @Override
                    public void onRightClick(TextView viewById) {
                        requestStoragePermission();
                    }

                    @Override
                    public void onLeftClick(TextView viewById) {

                    }

                });
    }

    private boolean isInvalid() {
        return destroyed || activity == null;
    }

    /**
     * The tag is cancelled first so the request stops before its directory is deleted. The -1
     * record then fails the positive-size test in getDownloadedApkPath.
     */
    private void clearDownloadCache() {
        OkGo.getInstance().cancelTag(XzgDownloadUtils.class.getSimpleName());
        // 删除APK文件
        IOUtils.justDeleteFile(StoragePaths.apkDir);
        // 记录的文件大小置为无效
        SharedPrefUtil.putLong("sp_key_of_apk_size", -1L);
    }

    private void startDownload() {
        if (isInvalid()) {
            return;
        }
        // Stops on a null or empty address. The address is handed to OkGo unchanged, with no
        // server prefix.
        if (TextUtils.isEmpty(updateEntity.getApkUrl())) {
            XToastUtil.showErrorToast(activity.getString(R.string.download_addr_not_ok));
            return;
        }

        // 判断目录是否存在
        File file = new File(StoragePaths.apkDir);
        if (!file.exists()) {
            if (!file.mkdirs()) {
                XToastUtil.showErrorToast(activity.getString(R.string.make_apk_dir_error));
                return;
            }
        }

        String apkName = getApkFileName();
        // Rejects a version name whose path parts would place the file outside the apk directory.
        if (!isInsideApkDir(apkName)) {
            XToastUtil.showErrorToast(activity.getString(R.string.download_addr_not_ok));
            return;
        }

        // 进行下载
        downloadApk(updateEntity.getApkUrl(), apkName);
    }

    /**
     * A name passes only when its canonical parent is exactly the apk directory. For example,
     * xiaozhuge_1.0.5.apk passes, while xiaozhuge_a/../../x.apk resolves above it and fails. An
     * I/O error counts as outside.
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

    /**
     * A null version becomes empty, so null gives xiaozhuge_.apk and "1.0.5" gives
     * xiaozhuge_1.0.5.apk. The install branch of onGranted rebuilds this name itself, so both must
     * change together.
     */
    private String getApkFileName() {
        String apkVersion = updateEntity.getVersionName();
        if (apkVersion == null) {
            apkVersion = "";
        }
        return "xiaozhuge_" + apkVersion + ".apk";
    }

    private void requestStoragePermission() {
        if (isInvalid()) {
            return;
        }
        // The interceptor replaces the library's direct prompt with an explanation dialog. The
        // request proceeds only from that dialog's confirm button.
        XXPermissions.with(activity)
                .permission("android.permission.MANAGE_EXTERNAL_STORAGE")
                .interceptor(new IPermissionInterceptor() {
                    @Override
                    public void launchPermissionRequest(Activity activity, final List<String> permissions, final OnPermissionCallback listener) {
                        if (isInvalid()) {
                            return;
                        }
                        String content;
                        String downloadedApkPath = getDownloadedApkPath();
                        if (downloadedApkPath != null) {
                            content = XzgDownloadUtils.this.activity.getString(R.string.need_storage_permission_install);
                        } else {
                            content = XzgDownloadUtils.this.activity.getString(R.string.need_storage_permission);
                        }
                        IPermissionInterceptor permissionCallback = this;

                        DialogUtils.showMsgDialog(XzgDownloadUtils.this.activity, XzgDownloadUtils.this.activity.getString(R.string.permission_apply),
                                content, false, new SimpleTwoBtnClickListener() {
                                    @Override
                                    public void onRightClick() {
                                        super.onRightClick();
                                        // Passes this interceptor and the original callback on, so
                                        // the result still reaches onGranted or onDenied below.
                                        PermissionFragment.launch(activity, new ArrayList<>(permissions), permissionCallback, listener);
                                    }
                                });
                    }
                })
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissionList, boolean isAll) {
                        // Only a full grant on a live helper goes on, either to installing the
                        // stored file or to startDownload.
                        if (isAll && !isInvalid()) {
                            String downloadedApkPath = getDownloadedApkPath();
                            if (downloadedApkPath != null) {
                                String apkVersion = ResourceUtil.emptyToDefault(updateEntity.getVersionName(), "");
                                String apkName = "xiaozhuge_" + apkVersion + ".apk";
                                ApkInstaller.installApk(XzgDownloadUtils.this.activity, "com.belnoria.lightgofactory.provider",
                                        StoragePaths.apkDir, apkName);
                            } else {
                                startDownload();
                            }
                        }
                    }

                    @Override
                    public void onDenied(final List<String> permissions, boolean never) {
                        // Only a permanent denial leads to the settings screen, through a
                        // confirmation dialog. An ordinary denial does nothing more.
                        if (never) {
                            String content;
                            String downloadedApkPath = getDownloadedApkPath();
                            if (downloadedApkPath != null) {
                                content = XzgDownloadUtils.this.activity.getString(R.string.need_storage_permission_with_set_and_install_hint);
                            } else {
                                content = XzgDownloadUtils.this.activity.getString(R.string.need_storage_permission_with_set_hint);
                            }

                            DialogUtils.showMsgDialog(XzgDownloadUtils.this.activity, XzgDownloadUtils.this.activity.getString(R.string.permission_set),
                                    content, false, new SimpleTwoBtnClickListener() {
                                        @Override
                                        public void onRightClick() {
                                            super.onRightClick();
                                            XXPermissions.startPermissionActivity(XzgDownloadUtils.this.activity, permissions, 136);
                                        }
                                    });
                        }
                    }

                });
    }

    /**
     * 获取下载后的apk路径
     */
    private String getDownloadedApkPath() {
        String apkName = getApkFileName();
        String savePath = StoragePaths.apkDir;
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
        long savedApkSize = SharedPrefUtil.getLong("sp_key_of_apk_size", -1L);
        // Looser than an exact match: the recorded size must be positive and the file at least
        // that long. For example, with 4,000,000 recorded, a 4,000,000-byte file passes and a
        // 3,999,000-byte file fails. A size reset to -1 or never written always fails.
        return apkFile.exists() && savedApkSize > 0 && apkFile.length() >= savedApkSize
                ? savePath + File.separator + apkName : null;
    }

    /**
     * 下载apk
     */
    private void downloadApk(String url, final String apkName) {
        if (isInvalid()) {
            return;
        }
        // Stops any earlier request with the same tag before the new one starts writing the same
        // file.
        OkGo.getInstance().cancelTag(XzgDownloadUtils.class.getSimpleName());
        ((GetRequest) OkGo.get(url)
                .tag(XzgDownloadUtils.class.getSimpleName()))
                .execute(new FileCallback(StoragePaths.apkDir, apkName) {
                    // These are filled only when the dialog calls its onStart, so progress before
                    // that skips the widget updates through the null checks.
                    private ProgressBar progressBar;
                    private TextView textView;

                    @Override
                    public void onStart(Request<File, ? extends Request> request) {
                        super.onStart(request);
                        // The dialog opens from the request's own onStart, after the request has
                        // been started.
                        activity.showOneBtnProgressDialog(activity.getString(R.string.app_update),
                                activity.getString(R.string.download_progress) + "0%",
                                activity.getString(R.string.cancel_text), false, null,
                                new OneBtnProgressDialog.OnProgressListener() {
                                    @Override
                                    public void onStart(ProgressBar proBar, TextView txtProgress, TextView txtRemainTime) {
                                        textView = txtProgress;
                                        progressBar = proBar;
                                    }

                                    @Override
                                    public void onBtnClick() {
                                        // The flag is raised before the tag is cancelled, so the
                                        // resulting onError can tell the user's cancel from a real
                                        // failure.
                                        cancelledByUser = true;
                                        clearDownloadCache();
                                    }

                                });
                    }

                    @SuppressLint("SetTextI18n")
                    @Override
                    public void downloadProgress(Progress progress) {
                        super.downloadProgress(progress);
                        // Rounds to the nearest percent; for example, 999 of 1,000 gives 99.9 +
                        // 0.5 = 100.4, which becomes 100. A non-positive total shows 0.
                        int percent = progress.totalSize > 0
                                ? (int) (progress.currentSize * 100.0 / progress.totalSize + 0.5) : 0;
                        if (progressBar != null) {
                            progressBar.setProgress(percent);
                        }
                        if (textView != null) {
                            textView.setText(activity.getString(R.string.download_progress) + percent + "%");
                        }
                        // Marks the end once the current size meets the total. onSuccess later
                        // replaces this record with the length of the file on disk.
                        if (progress.currentSize >= progress.totalSize) {
                            // 保存文件总大小
                            SharedPrefUtil.putLong("sp_key_of_apk_size", progress.totalSize);
                        }
                    }

                    @Override
                    public void onSuccess(Response<File> response) {
                        // Records the real file length before the validity check, so the
                        // completeness test has a size even if the activity is gone.
                        if (response.getBody() != null) {
                            // 保存文件总大小
                            SharedPrefUtil.putLong("sp_key_of_apk_size", response.getBody().length());
                        }
                        if (isInvalid()) {
                            return;
                        }
                        activity.hideOneBtnProgressDialog();
                        String downloadedApk = getDownloadedApkPath();
                        if (downloadedApk != null) {
                            ApkInstaller.installApk(activity, "com.belnoria.lightgofactory.provider", StoragePaths.apkDir, apkName);
                        } else {
                            XToastUtil.showErrorToast(activity.getString(R.string.download_error_hint));
                        }
                    }

                    @Override
                    public void onError(Response<File> response) {
                        super.onError(response);
                        if (isInvalid()) {
                            return;
                        }
                        activity.hideOneBtnProgressDialog();
                        // After a user cancel, the cache was already cleared by the button, so
                        // only the flag is reset. Any other failure deletes the partial file and
                        // shows an error toast.
                        if (!cancelledByUser) {
                            clearDownloadCache();
                            XToastUtil.showErrorToast(activity.getString(R.string.download_error_hint));
                        } else {
                            cancelledByUser = false;
                        }
                    }
                });
    }
}
