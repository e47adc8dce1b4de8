/*
 * Drives ScanHelper.startScan end to end under Robolectric. The host launches the scanner for a
 * result, the test seeds the scanner's answer, then builds the scanner from the launched intent to
 * read its result. That result is fed back to the host so the listener fires. Two rounds share one
 * result list, so the order in which the listener was called is checked as well.
 */
package com.belnoria.lightgofactory.common.utils.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.belnoria.lightgofactory.common.utils.ApkDownloadUtilsTest;
import com.huawei.hms.hmsscankit.ScanKitActivity;
import com.huawei.hms.ml.scan.HmsScanBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import scan.ScanOptionsBuilder;
import scan.ScanResult;

/**
 * A scan hands the text the scanner read to its listener, or a cancelled result.
 */
@RunWith(RobolectricTestRunner.class)
public class ScanHelperTest {

    /**
     * One full scan round. The listener is results::add, so each round that reaches the listener
     * appends to the list the caller passed in.
     */
    private static void scanOnce(ApkDownloadUtilsTest.HostActivity host, String handed, List<ScanResult> results) {
        ScanHelper.startScan(host, ScanOptionsBuilder.create().setTitle("Scan")
                .setScanType(HmsScanBase.QRCODE_SCAN_TYPE), results::add);
        // This returns the request the host just made. If startScan had not launched for a result,
        // started would be null and the next line would throw.
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(ScanKitActivity.class.getName(), started.intent.getComponent().getClassName());
        // The answer is seeded before the scanner activity is built so that its create step can
        // use it. A null answer is the case the test expects to come back as cancelled.
        ScanKitActivity.handResult(handed);
        ScanKitActivity scanner = Robolectric.buildActivity(ScanKitActivity.class, started.intent).create().get();
        Intent data = shadowOf(scanner).getResultIntent();
        // Passing the launch intent back lets the host match the result to the request it started.
        shadowOf(host).receiveResult(started.intent, shadowOf(scanner).getResultCode(), data);
    }

    @Test
    public void handsTheScannedTextOrCancelled() {
        ApkDownloadUtilsTest.HostActivity host = Robolectric.buildActivity(ApkDownloadUtilsTest.HostActivity.class).setup().get();
        List<ScanResult> results = new ArrayList<>();
        // The rounds run in this order, so index 0 of results holds the text and index 1 holds the
        // cancellation.
        scanOnce(host, "cbox#SN100", results);
        scanOnce(host, null, results);
        assertEquals(2, results.size());
        assertEquals("cbox#SN100", results.get(0).getContent());
        assertTrue(results.get(1).isCanceled());
    }
}
