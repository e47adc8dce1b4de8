/*
 * Feeds decoded QR text to ScanParseUtils.scan and checks where each kind ends up: a started
 * screen, a request to the server, or a text screen. ServerScreenTest supplies the pieces used
 * here: canned replies in answers, the recorded request bodies through sent, await for polling,
 * and clickInLatestDialog. The share test first renders a real code on the share screen and
 * decodes its image with ZXing, so the code that is produced and the parsing are checked as one
 * round trip.
 */
package com.belnoria.lightgofactory.common.utils.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.belnoria.lightgofactory.R;
import com.belnoria.lightgofactory.common.utils.UserPrefs;
import com.belnoria.lightgofactory.ui.act.ServerScreenTest;
import com.belnoria.lightgofactory.ui.act.device.QrCodeShareDeviceActivity;
import com.belnoria.lightgofactory.ui.act.machinemanage.AddMonitorDeviceActivity;
import com.belnoria.lightgofactory.ui.act.stationmanage.AddMainStationActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import scan.ScanResult;

/**
 * What a scanned code does once ScanParseUtils has it: codes made by the share screen are
 * received into a chosen group, box labels open the add screens, the rest go to their endpoints
 * or are shown as text.
 */
@RunWith(RobolectricTestRunner.class)
public class ScanJobsTest extends ServerScreenTest {

    /**
     * Rebuilt before each test with the user prefs already set.
     */
    private ScanHost host;

    @Before
    public void signIn() {
        // The user id and phone set here reappear inside the generated share code, as the second
        // and third fields.
        UserPrefs.setUserId("u7");
        UserPrefs.setPhone("13800000000");
        UserPrefs.setUserRole("2");
        host = Robolectric.setupActivity(ScanHost.class);
    }

    /**
     * Reads the ImageView's bitmap and decodes it as a QR code. The drawable must be a
     * BitmapDrawable, and QRCodeReader throws if no code is found, which fails the test.
     */
    private static String decode(ImageView view) throws Exception {
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        // One ARGB int per pixel. The stride is the bitmap width, so rows are packed with no gap.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
    }

    @Test
    public void sharedDeviceCodeIsReceived() throws Exception {
        QrCodeShareDeviceActivity share = Robolectric.buildActivity(QrCodeShareDeviceActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), QrCodeShareDeviceActivity.class)
                        .putExtra("deviceId", "d3,d4").putExtra("share_note", "for line A")).setup().get();
        ImageView qrCode = share.findViewById(R.id.iv_qrcode);
        // The code image is not present right after setup, so the test polls until a drawable
        // appears.
        await(() -> qrCode.getDrawable() != null);
        String content = decode(qrCode);
        // The fields join with '#': kind 1, user id u7 and phone from signIn, then the deviceId
        // extra "d3,d4" as given. The share_note extra does not appear in the code.
        assertEquals("1#u7#13800000000#d3,d4", content);

        // The group list reply; choosing "Line A" in the dialog supplies groupId g1.
        answers.put("api/getDeviceGroups", ok("[{\"groupId\":\"g1\",\"groupName\":\"Line A\"}]"));
        ScanParseUtils.scan(host.page, new ScanResult(content));
        clickInLatestDialog("Line A");
        await(() -> sent("api/receiveSharedDevice") != null);
        // Fields as sent: the device ids go under phoneNo, the sharer's id under macType, the
        // phone under longAddr, and the chosen group under groupId.
        assertEquals("phoneNo=d3,d4&macType=u7&longAddr=13800000000&groupId=g1", sent("api/receiveSharedDevice"));
    }

    @Test
    public void eachKindOfCodeGoesItsWay() {
        // The station list is answered before the monitor-box label is scanned.
        answers.put("api/getMasterStations", ok("[{\"mainStationId\":\"s1\"}]"));
        ScanParseUtils.scan(host.page, new ScanResult("cbox#C100"));
        // The screen start is awaited, because it does not happen synchronously within scan.
        await(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent addDevice = shadowOf(host).getNextStartedActivity();
        assertEquals(AddMonitorDeviceActivity.class.getName(), addDevice.getComponent().getClassName());
        // The serial after "cbox#" travels as the boxSn extra.
        assertEquals("C100", addDevice.getStringExtra("boxSn"));

        ScanParseUtils.scan(host.page, new ScanResult("abox#A200"));
        await(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent addStation = shadowOf(host).getNextStartedActivity();
        assertEquals(AddMainStationActivity.class.getName(), addStation.getComponent().getClassName());
        assertEquals("A200", addStation.getStringExtra("boxSn"));

        // Kind 2 in the first field; the request carries s5, u8 and the phone under the same field
        // names as the share case, with no groupId.
        ScanParseUtils.scan(host.page, new ScanResult("2#u8#13900000000#s5"));
        await(() -> sent("api/receiveTransferredStation") != null);
        assertEquals("phoneNo=s5&macType=u8&longAddr=13900000000", sent("api/receiveTransferredStation"));

        // A JSON op code; only the presence of its data value in the qrCodeLogin body is checked.
        ScanParseUtils.scan(host.page, new ScanResult("{\"op\":\"qrCodeLogin\",\"data\":\"L42\"}"));
        await(() -> sent("api/qrCodeLogin") != null);
        assertTrue(sent("api/qrCodeLogin").contains("L42"));

        // Text that matches no kind falls through to ScanResultActivity, with the raw text under
        // "scanResult".
        ScanParseUtils.scan(host.page, new ScanResult("just some text"));
        await(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent text = shadowOf(host).getNextStartedActivity();
        assertEquals(ScanResultActivity.class.getName(), text.getComponent().getClassName());
        assertEquals("just some text", text.getStringExtra("scanResult"));
    }
}
