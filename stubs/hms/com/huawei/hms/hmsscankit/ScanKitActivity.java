package com.huawei.hms.hmsscankit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.huawei.hms.ml.scan.HmsScan;

/**
 * Stand-in for the Huawei HMS scan kit's scanning screen (not served): there is no camera here,
 * so it ends at once, with the text a test handed it through {@link #handResult(String)}, and
 * otherwise cancelled.
 */
public class ScanKitActivity extends Activity {

    private static String handedResult;

    /** The text the next scan reads; only a test calls this. */
    public static void handResult(String value) {
        handedResult = value;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String value = handedResult;
        handedResult = null;
        if (value != null) {
            setResult(RESULT_OK, new Intent().putExtra(ScanUtil.RESULT, new HmsScan(value)));
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
