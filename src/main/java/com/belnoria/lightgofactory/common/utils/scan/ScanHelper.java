package com.belnoria.lightgofactory.common.utils.scan;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.huawei.hms.hmsscankit.ScanKitActivity;
import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.ml.scan.HmsScan;

import java.util.concurrent.atomic.AtomicInteger;

import scan.ScanOptionsBuilder;
import scan.ScanResult;

/**
 * Starts the scan kit's scanning screen from the screen of the given context and hands its
 * outcome to the listener: the text read, or a cancelled result.
 */
public class ScanHelper {

    /** Extras of the scanning screen's intent. */
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_HINT = "hint";
    public static final String EXTRA_SCAN_TYPES = "scan_types";

    private static final AtomicInteger SEQUENCE = new AtomicInteger();

    private ScanHelper() {
    }

    public interface OnScanResultListener {
        void onScanResult(ScanResult result);
    }

    public static void startScan(Context context, OnScanResultListener listener) {
        startScan(context, ScanOptionsBuilder.create(), listener);
    }

    public static void startScan(Context context, ScanOptionsBuilder options, OnScanResultListener listener) {
        ComponentActivity activity = findActivity(context);
        Intent intent = new Intent(activity, ScanKitActivity.class)
                .putExtra(EXTRA_TITLE, options.getTitle())
                .putExtra(EXTRA_HINT, options.getHint())
                .putExtra(EXTRA_SCAN_TYPES, options.getScanTypes());
        // One key per scan: the launcher is dropped again once its result has arrived.
        @SuppressWarnings("unchecked")
        ActivityResultLauncher<Intent>[] launcher = new ActivityResultLauncher[1];
        launcher[0] = activity.getActivityResultRegistry().register("scan#" + SEQUENCE.incrementAndGet(),
                new ActivityResultContracts.StartActivityForResult(), result -> {
                    launcher[0].unregister();
                    listener.onScanResult(toScanResult(result));
                });
        launcher[0].launch(intent);
    }

    /** The scanned text of an OK result that carries a scan; anything else counts as cancelled. */
    static ScanResult toScanResult(ActivityResult result) {
        Intent data = result.getData();
        HmsScan scan = data == null ? null : data.getParcelableExtra(ScanUtil.RESULT);
        if (result.getResultCode() != Activity.RESULT_OK || scan == null) {
            return ScanResult.canceled();
        }
        return new ScanResult(scan.getOriginalValue());
    }

    private static ComponentActivity findActivity(Context context) {
        while (!(context instanceof ComponentActivity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return (ComponentActivity) context;
    }
}
