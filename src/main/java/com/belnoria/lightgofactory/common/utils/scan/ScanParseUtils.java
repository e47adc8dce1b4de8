/*
 * Turns a finished QR or barcode scan into an app action: opening a device or main-station add
 * screen, accepting a shared or transferred device or station, logging in by code, applying to
 * join a company, or showing the raw text. A static entry point builds one instance per scan and
 * waits until the host's lifecycle reaches RESUMED. handleScanResult then picks a branch by
 * scanMode and by what ScanResultParser recognises in the content. Network branches go through
 * ApiClient on the io_main scheduler pair. Each branch ends by reporting success or failure to the
 * optional ResultCallback, or by launching a screen through launch().
 */
package com.belnoria.lightgofactory.common.utils.scan;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.belnoria.base.widget.dialog.DialogUtils;
import com.belnoria.base.widget.dialog.SimpleTwoBtnClickListener;
import com.belnoria.base.widget.toast.XToastUtil;
import com.belnoria.lightgofactory.R;
import com.belnoria.lightgofactory.common.utils.UserPrefs;
import com.belnoria.lightgofactory.data.api.entity.DeviceGroupEntity;
import com.belnoria.lightgofactory.data.api.entity.MasterStationEntity;
import com.belnoria.lightgofactory.data.api.entity.QrCodeAddUserEntity;
import com.belnoria.lightgofactory.data.api.entity.Response;
import com.belnoria.lightgofactory.ui.act.GBaseActivity;
import com.belnoria.lightgofactory.ui.act.machinemanage.AddMonitorDeviceActivity;
import com.belnoria.lightgofactory.ui.act.stationmanage.AddMainStationActivity;
import com.belnoria.lightgofactory.ui.fgm.GBaseFragment;

import api.ApiClient;

import observer.ApiObserver;

import java.util.ArrayList;
import java.util.List;

import me.zhouzhuo810.magpiex.utils.RxHelper;

import scan.ScanResult;

/**
 * 处理二维码工具类
 */
public class ScanParseUtils {

    /**
     * Set by the activity constructor, or filled from the fragment's base activity in
     * handleScanResult; launch() with a callback needs it non-null.
     */
    private GBaseActivity activity;
    /**
     * Non-null only when the scan was started from a fragment; launch() then starts screens
     * through it when there is no callback.
     */
    private GBaseFragment fragment;

    /**
     * Stays null for fragment-started instances until handleScanResult assigns it, so every method
     * that reads context must run after that step.
     */
    private Context context;
    /**
     * Lifecycle of whichever host was given; runWhenResumed reads its state and registers an
     * observer on it.
     */
    private final Lifecycle lifecycle;
    private ResultCallback callback;
    /**
     * 0 is the general mode; 1 routes to handleMainStationScan and 2 to handleSecondStationScan,
     * and any other value falls through to the general mode.
     */
    private int scanMode;
    /**
     * Set at the start of handleScanResult so a later ON_RESUME does not handle the same result
     * twice.
     */
    private boolean scanStarted;

    private ScanParseUtils(GBaseActivity act) {
        this.activity = act;
        this.context = act;
        this.lifecycle = act.getLifecycle();
    }

    /**
     * Leaves activity and context unset; handleScanResult fills both from the fragment before any
     * of them are read.
     */
    private ScanParseUtils(GBaseFragment fgm) {
        this.fragment = fgm;
        this.lifecycle = fgm.getLifecycle();
    }

    /**
     * Anything that is not a GBaseFragment is cast to GBaseActivity, so another type would throw
     * ClassCastException. A destroyed host makes the call return with no callback.
     */
    private static void start(Object target, int scanMode, ScanResult result, ResultCallback callback) {
        ScanParseUtils instance;
        if (target instanceof GBaseFragment) {
            GBaseFragment fgm = (GBaseFragment) target;
            if (fgm.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
                return;
            }
            instance = new ScanParseUtils(fgm);
        } else {
            GBaseActivity act = (GBaseActivity) target;
            if (act.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
                return;
            }
            instance = new ScanParseUtils(act);
        }
        // Both fields must be set before runWhenResumed, because the result can be handled at once
        // on that call.
        instance.scanMode = scanMode;
        instance.callback = callback;
        instance.runWhenResumed(result);
    }

    /**
     * Fallback for content no parser branch claims; the text, possibly null, is handed to
     * ScanResultActivity under the "scanResult" key.
     */
    private void showResult(String scanResult) {
        Intent intent = new Intent(context, ScanResultActivity.class);
        intent.putExtra("scanResult", scanResult);
        launch(intent);
    }

    /**
     * Fetches the user's device groups, lets the user pick one in a list dialog, then either
     * accepts a shared device (isShare true) or a transferred device (isShare false) into the
     * chosen group. shortAddr is read only on the transfer path.
     */
    private void chooseDeviceGroup(final boolean isShare, final String boxSn, final String macType, final String longAddr, String shortAddr) {
        ApiClient.getApi().getDeviceGroups()
                .compose(RxHelper.io_main())
                .subscribe(new ApiObserver<List<DeviceGroupEntity>>(this, context.getString(R.string.response_error)) {

                    // Runs after the dialog selection; index is not read, only the chosen entity's
                    // group id is forwarded.
                    private void onGroupChosen(boolean isShare, String boxSn, String macType, String longAddr, String shortAddr, int index, DeviceGroupEntity deviceGroupEntity) {
                        if (isShare) {
                            shareDevice(boxSn, macType, longAddr, deviceGroupEntity.getGroupId());
                        } else {
                            transferDevice(boxSn, macType, shortAddr, longAddr, deviceGroupEntity.getGroupId());
                        }
                    }

                    @Override
                    public void dispose(int responseCode, List<DeviceGroupEntity> response) {
                        // Any code below 1 counts as failure, the same rule every observer here
                        // uses, and reports false without showing a dialog.
                        if (responseCode < 1) {
                            if (callback != null) {
                                callback.onResult(false);
                            }
                            return;
                        }
                        if (response == null) {
                            response = new ArrayList<>();
                        }
                        // An empty or null list is replaced by a single placeholder entry with
                        // group id "0", so the dialog always offers at least one choice.
                        if (response.size() == 0) {
                            DeviceGroupEntity entity = new DeviceGroupEntity();
                            entity.setGroupName("");
                            entity.setGroupId("0");
                            entity.setSortNo("0");
                            entity.setMacNumber("0");
                            entity.setDeleteable(true);
                            response = new ArrayList<>();
                            response.add(entity);
                        }
                        // Nothing is reported to the callback from here; the result arrives only
                        // after the user picks a group and the follow-up request finishes.
                        DialogUtils.showListDialogAuto(
                                context,
                                response,
                                (index, deviceGroupEntity) -> onGroupChosen(isShare, boxSn, macType, longAddr, shortAddr, index, deviceGroupEntity)
                        );
                    }
                }.setLoadingView(context.getString(R.string.please_wait)));
    }

    /**
     * With no callback the intent is started directly, by the fragment when there is one and
     * otherwise by the activity.
     */
    private void launch(Intent intent) {
        if (callback == null) {
            if (fragment != null) {
                fragment.startActWithIntent(intent);
            } else {
                activity.startActWithIntent(intent);
            }
        } else {
            // With a callback, a new CallbackFragment is given the activity, the intent and the
            // callback, so the outcome of the launched screen reaches the caller.
            CallbackFragment launchFragment = new CallbackFragment();
            launchFragment.launchForResult(activity, intent, callback);
        }
    }

    /**
     * Expects exactly four '#'-separated fields; field 0 is not read. Java's split drops trailing
     * empty strings, so "a#b#c#" yields three parts and is rejected with a format toast and false.
     */
    private void handleDeviceQrCode(String result) {
        String[] split = result.split("#");
        if (split.length != 4) {
            XToastUtil.showNormalToast(context.getString(R.string.qrcode_format_error));
            if (callback != null) {
                callback.onResult(false);
            }
            return;
        }
        String macType = split[1];
        String longAddr = split[2];
        String phoneNo = split[3];
        // The fourth field is passed in the boxSn slot and becomes the phoneNo argument of
        // shareDevice; the share path does not read shortAddr.
        chooseDeviceGroup(true, phoneNo, macType, longAddr, null);
    }

    /**
     * Accepts a shared device into groupId, then shows a success toast and reports true; a code
     * below 1 reports false.
     */
    private void shareDevice(String phoneNo, String macType, String longAddr, String groupId) {
        ApiClient.getApi().receiveSharedDevice(phoneNo, macType, longAddr, groupId)
                .compose(RxHelper.io_main())
                .subscribe(new ApiObserver<Object>(this, context.getString(R.string.response_error)) {
                    @Override
                    public void dispose(int responseCode, Object response) {
                        if (responseCode < 1) {
                            if (callback != null) {
                                callback.onResult(false);
                            }
                            return;
                        }
                        XToastUtil.showNormalToast(context.getString(R.string.get_share_device_ok));
                        if (callback != null) {
                            callback.onResult(true);
                        }
                    }
                }.setLoadingView(context.getString(R.string.please_wait)));
    }

    /**
     * Same four-field check as handleDeviceQrCode, but a station is accepted directly, with no
     * group selection dialog.
     */
    private void handleTransferStation(String result) {
        String[] split = result.split("#");
        if (split.length != 4) {
            XToastUtil.showNormalToast(context.getString(R.string.qrcode_format_error));
            if (callback != null) {
                callback.onResult(false);
            }
            return;
        }
        String macType = split[1];
        String longAddr = split[2];
        String phoneNo = split[3];
        ApiClient.getApi().receiveTransferredStation(phoneNo, macType, longAddr)
                .compose(RxHelper.io_main())
                .subscribe(new ApiObserver<Object>(this, context.getString(R.string.response_error)) {
                    @Override
                    public void dispose(int responseCode, Object response) {
                        if (responseCode < 1) {
                            if (callback != null) {
                                callback.onResult(false);
                            }
                            return;
                        }
                        XToastUtil.showNormalToast(context.getString(R.string.get_transfer_station_ok));
                        if (callback != null) {
                            callback.onResult(true);
                        }
                    }
                }.setLoadingView(context.getString(R.string.please_wait)));
    }

    /**
     * 设备分组转移
     */
    private void handleDeviceGroupQrCode(String result) {
        // Needs five fields. For example "t#M#L#P#G" gives macType "M", longAddr "L", phoneNo "P"
        // and "G" as the fifth field.
        String[] split = result.split("#");
        if (split.length != 5) {
            XToastUtil.showNormalToast(context.getString(R.string.qrcode_format_error));
            if (callback != null) {
                callback.onResult(false);
            }
            return;
        }
        String macType = split[1];
        String longAddr = split[2];
        String phoneNo = split[3];
        String groupId = split[4];
        // The fifth field goes into chooseDeviceGroup's shortAddr slot, which transferDevice later
        // receives as shortAddr.
        chooseDeviceGroup(false, phoneNo, macType, longAddr, groupId);
    }

    private void transferDevice(String boxSn, String macType, String shortAddr, String longAddr, String groupId) {
        // A null or empty shortAddr is sent as "1"; any other value is sent as given.
        ApiClient.getApi().receiveTransferredDevice(boxSn, macType, TextUtils.isEmpty(shortAddr) ? "1" : shortAddr, longAddr, groupId)
                .compose(RxHelper.io_main())
                .subscribe(new ApiObserver<Object>(this, context.getString(R.string.response_error)) {
                    @Override
                    public void dispose(int responseCode, Object response) {
                        if (responseCode < 1) {
                            if (callback != null) {
                                callback.onResult(false);
                            }
                            return;
                        }
                        XToastUtil.showNormalToast(context.getString(R.string.get_transfer_device_ok));
                        if (callback != null) {
                            callback.onResult(true);
                        }
                    }
                }.setLoadingView(context.getString(R.string.please_wait)));
    }

    /**
     * Sends the scanned company id together with the stored user id.
     */
    private void applyJoinCompany(QrCodeAddUserEntity entity) {
        ApiClient.getApi().applyToJoinCompany(entity.getCompanyId(), UserPrefs.getUserId())
                .compose(RxHelper.io_main())
                .subscribe(new ApiObserver<Object>(this, context.getString(R.string.response_error)) {
                    @Override
                    public void dispose(int responseCode, Object response) {
                        // Unlike most observers here, this one runs the base dispose before its
                        // own handling.
                        super.dispose(responseCode, response);
                        if (responseCode < 1) {
                            if (callback != null) {
                                callback.onResult(false);
                            }
                            return;
                        }
                        XToastUtil.showNormalToast(context.getString(R.string.apply_success_wait_check_hint));
                        if (callback != null) {
                            callback.onResult(true);
                        }
                    }
                }.setLoadingView(context.getString(R.string.please_wait)));
    }

    /**
     * Loads the master station list before opening the non-4G device add screen.
     */
    private void checkAndAddDevice(String boxSn) {
        ApiClient.getApi().getMasterStations()
                .compose(RxHelper.io_main())
                .subscribe(new ApiObserver<List<MasterStationEntity>>(this) {
                    @Override
                    public void dispose(int responseCode, List<MasterStationEntity> data) {
                        // When the request fails, the add screen still opens with is4g false.
                        if (responseCode < 1) {
                            Intent intent = new Intent(context, AddMonitorDeviceActivity.class);
                            intent.putExtra("boxSn", boxSn);
                            intent.putExtra("is4g", false);
                            launch(intent);
                        } else {
                            // A successful but empty list blocks the add with a hint toast, and
                            // the callback is not called.
                            if (data == null || data.size() == 0) {
                                XToastUtil.showNormalToast(context.getString(R.string.must_have_one_abox_can_add_cbox));
                                return;
                            }
                            Intent intent = new Intent(context, AddMonitorDeviceActivity.class);
                            intent.putExtra("boxSn", boxSn);
                            intent.putExtra("is4g", false);
                            launch(intent);
                        }
                    }
                }.setLoadingView(context.getString(R.string.please_wait)));
    }

    /**
     * Only the stored manager flag decides the result; on refusal an error toast is shown and
     * callers return without calling the callback.
     */
    private boolean checkManagerPermission(String qrcode) {
        if (UserPrefs.isManager()) {
            return true;
        } else {
            XToastUtil.showErrorToast(context.getString(R.string.can_not_add_device_if_is_not_manager));
        }
        return false;
    }

    /**
     * The company name fills the format string's placeholder.
     */
    private void confirmAddToCompany(QrCodeAddUserEntity entity) {
        String msg = String.format(context.getString(R.string.comfirm_add_to_company_format_hint), entity.getCompanyName());
        DialogUtils.showMsgDialog(context, msg, new SimpleTwoBtnClickListener() {
            @Override
            public void onRightClick() {
                super.onRightClick();
                // The join request is sent only from the right-hand button.
                applyJoinCompany(entity);
            }
        });
    }

    /**
     * ScanResultParser extracts the login code; a null or empty code is reported as a format error
     * before any request is made.
     */
    private void loginByQrCode(String result) {
        String qrCode = ScanResultParser.getLoginCode(result);
        if (TextUtils.isEmpty(qrCode)) {
            XToastUtil.showNormalToast(context.getString(R.string.qrcode_format_error));
            if (callback != null) {
                callback.onResult(false);
            }
            return;
        }
        ApiClient.getApi().qrCodeLogin(qrCode)
                .compose(RxHelper.io_main())
                .subscribe(new ApiObserver<Object>(this, context.getString(R.string.response_error)) {
                    @Override
                    public void dispose(int responseCode, Response<Object> response) {
                        super.dispose(responseCode, response);
                        if (responseCode < 1) {
                            if (callback != null) {
                                callback.onResult(false);
                            }
                            return;
                        }
                        XToastUtil.showNormalToast(context.getString(R.string.login_success_label));
                        if (callback != null) {
                            callback.onResult(true);
                        }
                    }
                }.setLoadingView(context.getString(R.string.please_wait)));
    }

    /**
     * A host that is already resumed handles the result at once; otherwise an observer waits for
     * the next ON_RESUME.
     */
    private void runWhenResumed(ScanResult result) {
        if (lifecycle.getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
            handleScanResult(result);
        } else {
            lifecycle.addObserver(new LifecycleEventObserver() {
                @Override
                public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                    if (event == Lifecycle.Event.ON_RESUME) {
                        // The observer stays registered after handling, so this flag is what stops
                        // a later resume from running the result again.
                        if (!scanStarted) {
                            handleScanResult(result);
                        }
                    } else if (event == Lifecycle.Event.ON_DESTROY) {
                        // Destruction is the only point where the observer is removed.
                        lifecycle.removeObserver(this);
                    }
                }
            });
        }
    }

    /**
     * 扫码
     *
     * @param fgm    Fragment
     * @param mode   模式
     * @param result 扫描结果
     */
    public static void scanWithMode(GBaseFragment fgm, int mode, ScanResult result, ResultCallback callback) {
        start(fgm, mode, result, callback);
    }

    /**
     * 扫码
     *
     * @param fgm    Fragment
     * @param result 扫描结果
     */
    public static void scan(GBaseFragment fgm, ScanResult result) {
        scanWithCallback(fgm, result, null);
    }

    /**
     * 扫码
     *
     * @param fgm      Fragment
     * @param result   扫描结果
     * @param callback 回调接口
     */
    public static void scanWithCallback(GBaseFragment fgm, ScanResult result, ResultCallback callback) {
        scanWithMode(fgm, 0, result, callback);
    }

    /**
     * Checks run in a fixed order: null result, cancel, mode routing, then content classification.
     * The order of the ScanResultParser checks decides which branch wins when more than one would
     * match.
     */
    private void handleScanResult(ScanResult result) {
        // Set first, before any early return, so the lifecycle observer never re-enters for this
        // result.
        scanStarted = true;

        // A fragment-started instance gets its activity and context here; every later step depends
        // on them.
        if (activity == null) {
            activity = fragment.getBaseAct();
            context = activity;
        }

        if (result == null) {
            XToastUtil.showErrorToast(context.getString(R.string.scan_failed));
            if (callback != null) {
                callback.onResult(false);
            }
            return;
        }

        // A cancelled scan ends silently and the callback is not called.
        if (result.isCanceled()) {
            return;
        }

        // Modes 1 and 2 are handled before the content is read, so their branches also do their
        // own empty-content check.
        if (scanMode == 1) {
            handleMainStationScan(result);
            return;
        }

        if (scanMode == 2) {
            handleSecondStationScan(result);
            return;
        }

        String scanResult = result.getContent();

        // Empty or null content skips classification and goes straight to showResult.
        if (scanResult != null && !scanResult.isEmpty()) {
            if (ScanResultParser.isMonitorDevice(scanResult)) {
                // Device, station, share and transfer codes need manager rights; login and
                // company-join codes do not.
                if (!checkManagerPermission(scanResult)) {
                    return;
                }
                String boxSn = ScanResultParser.getBoxSn(scanResult);
                if (ScanResultParser.is4g(scanResult)) {
                    Intent intent = new Intent(context, AddMonitorDeviceActivity.class);
                    intent.putExtra("boxSn", boxSn);
                    intent.putExtra("is4g", true);
                    launch(intent);
                } else {
                    checkAndAddDevice(ScanResultParser.getBoxSn(scanResult));
                }
            } else if (ScanResultParser.isMainStation(scanResult)) {
                if (!checkManagerPermission(scanResult)) {
                    return;
                }
                Intent intent = new Intent(context, AddMainStationActivity.class);
                intent.putExtra("boxSn", ScanResultParser.getBoxSn(scanResult));
                launch(intent);
            } else if (ScanResultParser.isShareDevice(scanResult)) {
                if (!checkManagerPermission(scanResult)) {
                    return;
                }
                handleDeviceQrCode(scanResult);
            } else if (ScanResultParser.isTransferDevice(scanResult)) {
                if (!checkManagerPermission(scanResult)) {
                    return;
                }
                handleDeviceGroupQrCode(scanResult);
            } else if (ScanResultParser.isTransferStation(scanResult)) {
                if (!checkManagerPermission(scanResult)) {
                    return;
                }
                handleTransferStation(scanResult);
            } else if (ScanResultParser.isLoginQrCode(scanResult)) {
                loginByQrCode(scanResult);
            } else {
                // Last parser branch: content that parses as a join entity asks for confirmation,
                // and anything else is shown as plain text.
                QrCodeAddUserEntity entity = ScanResultParser.parseAddUserEntity(scanResult);
                if (entity != null) {
                    confirmAddToCompany(entity);
                } else {
                    showResult(scanResult);
                }
            }
        } else {
            showResult(scanResult);
        }
    }

    /**
     * 处理第二个主站
     *
     * @param result 二维码结果
     */
    private void handleSecondStationScan(ScanResult result) {
        String scanResult = result.getContent();
        if (scanResult != null && !scanResult.isEmpty()) {
            // In this mode a monitor device is refused with a hint; only main-station and
            // station-transfer codes proceed.
            if (ScanResultParser.isMonitorDevice(scanResult)) {
                XToastUtil.showNormalToast(context.getString(R.string.scan_second_station_not_abox_hint));
                if (callback != null) {
                    callback.onResult(false);
                }
            } else if (ScanResultParser.isMainStation(scanResult)) {
                if (!checkManagerPermission(scanResult)) {
                    return;
                }
                Intent intent = new Intent(context, AddMainStationActivity.class);
                intent.putExtra("boxSn", ScanResultParser.getBoxSn(scanResult));
                launch(intent);
            } else if (ScanResultParser.isTransferStation(scanResult)) {
                if (!checkManagerPermission(scanResult)) {
                    return;
                }
                handleTransferStation(scanResult);
            } else {
                XToastUtil.showErrorToast(context.getString(R.string.please_scan_main_station_hint));
                if (callback != null) {
                    callback.onResult(false);
                }
            }
        } else {
            XToastUtil.showErrorToast(context.getString(R.string.scan_failed));
            if (callback != null) {
                callback.onResult(false);
            }
        }
    }

    /**
     * 处理主站扫码结果
     *
     * @param result 二维码结果
     */
    private void handleMainStationScan(ScanResult result) {
        String scanResult = result.getContent();
        if (scanResult != null && !scanResult.isEmpty()) {
            // The reverse of the second-station mode: a main-station code is refused, while
            // monitor devices, shares and device transfers proceed.
            if (ScanResultParser.isMainStation(scanResult)) {
                XToastUtil.showNormalToast(context.getString(R.string.scan_main_station_not_cbox_hint));
                if (callback != null) {
                    callback.onResult(false);
                }
            } else if (ScanResultParser.isMonitorDevice(scanResult)) {
                if (!checkManagerPermission(scanResult)) {
                    return;
                }
                String boxSn = ScanResultParser.getBoxSn(scanResult);
                if (ScanResultParser.is4g(scanResult)) {
                    Intent intent = new Intent(context, AddMonitorDeviceActivity.class);
                    intent.putExtra("boxSn", boxSn);
                    intent.putExtra("is4g", true);
                    launch(intent);
                } else {
                    checkAndAddDevice(ScanResultParser.getBoxSn(scanResult));
                }
            } else if (ScanResultParser.isShareDevice(scanResult)) {
                if (!checkManagerPermission(scanResult)) {
                    return;
                }
                handleDeviceQrCode(scanResult);
            } else if (ScanResultParser.isTransferDevice(scanResult)) {
                if (!checkManagerPermission(scanResult)) {
                    return;
                }
                handleDeviceGroupQrCode(scanResult);
            } else {
                XToastUtil.showErrorToast(context.getString(R.string.please_scan_second_station_hint));
                if (callback != null) {
                    callback.onResult(false);
                }
            }
        } else {
            XToastUtil.showErrorToast(context.getString(R.string.scan_failed));
            if (callback != null) {
                callback.onResult(false);
            }
        }
    }

    /**
     * Receives true after a successful request and false on a format error, a failed request or a
     * null scan; some exits, such as a cancelled scan or a refused permission, never call it.
     */
    public interface ResultCallback {
        void onResult(boolean success);
    }

}
