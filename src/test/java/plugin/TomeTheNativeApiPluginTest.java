/*
 * Drives the native plugin the way Dart would: each test calls invokeMethod on a named channel, or
 * listens to an event channel, and then reads the reply or the recorded events after idling the
 * main looper. Before every test the plugin is added to a new FlutterActivity's engine, and after
 * every test the devices in StandInDevices are cleared. The tests cover the key-value store,
 * not-implemented answers, BLE scan, connect, notify and write, WeChat login without WeChat, the
 * push id in the user info, location, and a partly granted BLE permission request.
 */
package plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.hjq.permissions.PermissionFragment;
import com.inuker.bluetooth.library.standin.LoraStationBox;
import com.inuker.bluetooth.library.standin.StandInDevices;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.util.PushHelper;
import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.dart.DartExecutor;

@RunWith(RobolectricTestRunner.class)
public class TomeTheNativeApiPluginTest {

    /**
     * Prefix for the kv, location, ble and thirdLogin channels; the user channel in
     * userInfoCarriesThePushDeviceId has a different name.
     */
    private static final String CHANNELS = "flutter.belnoria.com/";

    private FlutterActivity activity;

    private DartExecutor dart;

    @Before
    public void attach() {
        activity = Robolectric.buildActivity(FlutterActivity.class).setup().get();
        // The plugin is added before dart is taken and before any method is invoked, so every call
        // below goes to this plugin instance.
        activity.getFlutterEngine().getPlugins().add(new TomeTheNativeApiPlugin());
        dart = activity.getFlutterEngine().getDartExecutor();
    }

    @After
    public void clearDevices() {
        // StandInDevices is static, so without this a device added in one test would still be
        // found by a later test's scan or connect.
        StandInDevices.clear();
    }

    /**
     * Builds the argument map from alternating keys and values, for example args("key", "k",
     * "value", "v") gives {key=k, value=v}. An odd count fails with ArrayIndexOutOfBoundsException
     * on the last key, and a non-String key fails with ClassCastException.
     */
    private static Map<String, Object> args(Object... pairs) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }

    /**
     * Moves the paused main looper's clock forward by millis and runs everything posted within
     * that time, which is how delayed timers and callbacks get to run.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void keyValueIsStoredAndReadBack() {
        assertEquals(true, dart.invokeMethod(CHANNELS + "kv", "setString", args("key", "k", "value", "v")).result);
        assertEquals("v", dart.invokeMethod(CHANNELS + "kv", "getString", args("key", "k")).result);
        // A key that was never set reads back as false from getBool, not as null or an error.
        assertEquals(false, dart.invokeMethod(CHANNELS + "kv", "getBool", args("key", "none")).result);
    }

    @Test
    public void unknownMethodOrChannelAnswersNotImplemented() {
        // An unknown method on a known channel and a channel with no handler both end in
        // notImplemented.
        assertTrue(dart.invokeMethod(CHANNELS + "location", "nothing", null).notImplemented);
        assertTrue(dart.invokeMethod(CHANNELS + "nothing", "open", null).notImplemented);
    }

    @Test
    public void scanSendsEachDeviceOnceThenCompletion() {
        StandInDevices.add(new LoraStationBox("ST001", "AA:BB:CC:DD:EE:01"));
        // Bluetooth is switched on and both BLE permissions are granted beforehand, so neither can
        // be the reason a scan fails.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        DartExecutor.EventRecorder scans = dart.listen(TomeTheNativeApiPlugin.BLE_SCAN_RESULT, null);

        // The scan lasts 800 ms, shorter than the 1000 ms idle below, so it has ended and sent its
        // completion event before the checks.
        DartExecutor.MethodReply reply = dart.invokeMethod(CHANNELS + "ble", "startScanBle", args("tag", "t1", "duration", 800));
        idle(1000);

        assertEquals(true, reply.result);
        // One device plus the completion makes 2 events: the device's map with isComplete false,
        // then the map carrying the tag with isComplete true.
        assertEquals(2, scans.events.size());
        Map<?, ?> found = (Map<?, ?>) scans.events.get(0);
        assertEquals("ST001", found.get("name"));
        assertEquals("AA:BB:CC:DD:EE:01", found.get("macAddress"));
        assertEquals(false, found.get("isComplete"));
        Map<?, ?> done = (Map<?, ?>) scans.events.get(1);
        assertEquals("t1", done.get("tag"));
        assertEquals(true, done.get("isComplete"));
    }

    @Test
    public void connectListsServicesAndNotifiedDataComesAsEvents() {
        StandInDevices.add(new LoraStationBox("ST003", "AA:BB:CC:DD:EE:03"));
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        DartExecutor.EventRecorder data = dart.listen(TomeTheNativeApiPlugin.BLE_CHARACTERISTIC, null);
        String mac = "AA:BB:CC:DD:EE:03";

        DartExecutor.MethodReply connect = dart.invokeMethod(CHANNELS + "ble", "connectDevice", args("macAddress", mac));
        // Each short idle lets the step before it finish, so connect, notify and write reach the
        // box in that order.
        idle(10);
        dart.invokeMethod(CHANNELS + "ble", "notify", args("macAddress", mac,
                "service", LoraStationBox.SERVICE.toString(), "character", LoraStationBox.NOTIFY.toString()));
        idle(10);
        // The box's read request, 0x55 0x33 0x01 0x3E and its CRC, sent as Dart sends bytes.
        DartExecutor.MethodReply write = dart.invokeMethod(CHANNELS + "ble", "writeCharacterData", args("macAddress", mac,
                "service", LoraStationBox.SERVICE.toString(), "character", LoraStationBox.WRITE.toString(),
                "value", List.of(0x55, 0x33, 0x01, 0x3E, 0xB1, 0x27)));
        idle(10);

        Map<?, ?> profile = (Map<?, ?>) connect.result;
        assertEquals(true, profile.get("connected"));
        Map<?, ?> service = (Map<?, ?>) ((List<?>) profile.get("services")).get(0);
        assertEquals(LoraStationBox.SERVICE.toString(), service.get("uuid"));
        assertEquals(true, write.result);
        // 67 bytes of answer in notifications of 20 bytes.
        assertEquals(4, data.events.size());
        // The first notification starts with 0x55 0x44 0x3E, the same header as the box's answer
        // to the read request in LoraBoxTest.
        List<?> first = (List<?>) ((Map<?, ?>) data.events.get(0)).get("value");
        assertEquals(List.of(0x55, 0x44, 0x3E), first.subList(0, 3));
    }

    @Test
    public void wxAuthWithoutWeChatAnswersNotInstalled() {
        DartExecutor.MethodReply reply = dart.invokeMethod(CHANNELS + "thirdLogin", "wxAuth", args("appId", "wx1"));

        // Without WeChat the answer is an ordinary reply map with code "2", not an error on the
        // channel.
        assertEquals("2", ((Map<?, ?>) reply.result).get("code"));
    }

    @Test
    public void userInfoCarriesThePushDeviceId() {
        // The push service has no device id until it is initialised, so initPush must run first or
        // the assertNotNull below fails.
        PushHelper.initPush(RuntimeEnvironment.getApplication(), null);

        Map<?, ?> info = (Map<?, ?>) dart.invokeMethod("xzg.kqiang.com/user", "getUserInfo", null).result;

        assertNotNull(info.get("pushDeviceId"));
        assertEquals(PushServiceFactory.getCloudPushService().getDeviceId(), info.get("pushDeviceId"));
    }

    @Test
    public void startLocationAnswersTheFix() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // A last known GPS fix is set in the shadow LocationManager, so startLocation has a
        // position to answer with.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.23);
        fix.setLongitude(121.47);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);

        DartExecutor.MethodReply reply = dart.invokeMethod(CHANNELS + "location", "startLocation", null);
        idle(10);

        Map<?, ?> location = (Map<?, ?>) reply.result;
        assertEquals(31.23, (Double) location.get("latitude"), 1e-6);
        assertEquals(121.47, (Double) location.get("longitude"), 1e-6);
    }

    @Test
    public void applyBlePermissionWithOneOfTwoGrantedAnswersFalse() {
        // Nothing is granted in this test, so the call shows the permission fragment and the reply
        // stays open until the result below is delivered.
        DartExecutor.MethodReply reply = dart.invokeMethod(CHANNELS + "ble", "applyBlePermission", null);
        idle(10);
        // The fragment is found under the tag PermissionFragment's class name.
        android.app.Fragment asking = activity.getFragmentManager().findFragmentByTag(PermissionFragment.class.getName());

        // 0x5A is PermissionFragment's request code; the user allows scanning but not connecting.
        asking.onRequestPermissionsResult(0x5A,
                new String[]{Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT},
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});

        // With one permission granted and one denied the answer is false, so both must be granted
        // for true.
        assertEquals(false, reply.result);
    }
}
