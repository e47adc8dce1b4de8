/*
 * Registers the native handlers behind the Flutter pages' channels and ties them to the engine and
 * activity lifecycles. onAttachedToEngine builds every handler on the engine's messenger and gives
 * each of the four BLE stream handlers both to the BLE plugin and to the matching event channel,
 * and onDetachedFromEngine clears those same handlers again. The activity callbacks then give the
 * hosting activity to the handlers that hold one and take it away, and a configuration change runs
 * a detach followed by a reattach. The fields are set only in onAttachedToEngine, so the engine
 * must attach before any other callback runs.
 */
package plugin;

import android.app.Activity;

import app.ble.AdapterStateHandler;
import app.ble.BlePlugin;
import app.ble.CharacteristicHandler;
import app.ble.ConnectionStateHandler;
import app.ble.FilePickerPlugin;
import app.ble.KeyValuePlugin;
import app.ble.LocationPlugin;
import app.ble.NavigationChannelHandler;
import app.ble.NoticeChannelHandler;
import app.ble.PushChannelHandler;
import app.ble.ScanResultHandler;
import app.ble.ThirdLoginPlugin;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.EventChannel;

import user.plugin.UserPlugin;

/**
 * The native side of the Flutter pages: creates every channel on the engine's messenger, hands
 * the hosting activity to the handlers that need it and lets them go when it leaves.
 * The BLE channel sends its events on four event channels named after it.
 */
public class TomeTheNativeApiPlugin implements FlutterPlugin, ActivityAware {

    /**
     * Event channel names, which the Dart side must use exactly; each one is bound to the handler
     * at the same index of bleEventChannels.
     */
    public static final String BLE_ADAPTER_STATE = "flutter.belnoria.com/ble/adapterState";
    public static final String BLE_SCAN_RESULT = "flutter.belnoria.com/ble/scanResult";
    public static final String BLE_CONNECTION_STATE = "flutter.belnoria.com/ble/connectionState";
    public static final String BLE_CHARACTERISTIC = "flutter.belnoria.com/ble/characteristic";

    private BlePlugin blePlugin;
    private KeyValuePlugin keyValuePlugin;
    private NoticeChannelHandler noticeChannelHandler;
    private PushChannelHandler pushChannelHandler;
    private NavigationChannelHandler navigationChannelHandler;
    private ThirdLoginPlugin thirdLoginPlugin;
    private LocationPlugin locationPlugin;
    private UserPlugin userPlugin;
    private FilePickerPlugin filePickerPlugin;
    /**
     * Indexed in the order of the constants: 0 adapter state, 1 scan result, 2 connection state, 3
     * characteristic; the setStreamHandler calls rely on that order.
     */
    private EventChannel[] bleEventChannels;

    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
        BinaryMessenger messenger = binding.getBinaryMessenger();
        blePlugin = new BlePlugin(messenger);
        // Each of these four objects is shared: the BLE plugin gets it through a setter, and an
        // event channel gets it as its stream handler.
        AdapterStateHandler adapterStateHandler = new AdapterStateHandler();
        ScanResultHandler scanResultHandler = new ScanResultHandler();
        ConnectionStateHandler connectionStateHandler = new ConnectionStateHandler();
        CharacteristicHandler characteristicHandler = new CharacteristicHandler();
        blePlugin.setAdapterStateHandler(adapterStateHandler);
        blePlugin.setScanResultHandler(scanResultHandler);
        blePlugin.setConnectionStateHandler(connectionStateHandler);
        blePlugin.setCharacteristicHandler(characteristicHandler);
        bleEventChannels = new EventChannel[]{
                new EventChannel(messenger, BLE_ADAPTER_STATE),
                new EventChannel(messenger, BLE_SCAN_RESULT),
                new EventChannel(messenger, BLE_CONNECTION_STATE),
                new EventChannel(messenger, BLE_CHARACTERISTIC),
        };
        // The indexes must match the array built above; swapping entries would send one kind of
        // BLE event down another channel.
        bleEventChannels[0].setStreamHandler(adapterStateHandler);
        bleEventChannels[1].setStreamHandler(scanResultHandler);
        bleEventChannels[2].setStreamHandler(connectionStateHandler);
        bleEventChannels[3].setStreamHandler(characteristicHandler);

        // The remaining handlers only need the messenger at this point; some of them get the
        // activity later in onAttachedToActivity.
        keyValuePlugin = new KeyValuePlugin(messenger);
        noticeChannelHandler = new NoticeChannelHandler(messenger);
        pushChannelHandler = new PushChannelHandler(messenger);
        navigationChannelHandler = new NavigationChannelHandler(messenger);
        thirdLoginPlugin = new ThirdLoginPlugin(messenger);
        locationPlugin = new LocationPlugin(messenger);
        userPlugin = new UserPlugin(messenger);
        filePickerPlugin = new FilePickerPlugin(messenger);
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
        // A null handler also makes the BLE channel stop its scan and its state receiver.
        blePlugin.setMethodCallHandler(null);
        // Setting a null stream handler removes the channel's listener from the messenger, so no
        // BLE event channel still points at the handlers after the engine goes.
        for (EventChannel channel : bleEventChannels) {
            channel.setStreamHandler(null);
        }
        keyValuePlugin.setMethodCallHandler(null);
        noticeChannelHandler.setMethodCallHandler(null);
        pushChannelHandler.setMethodCallHandler(null);
        navigationChannelHandler.setMethodCallHandler(null);
        thirdLoginPlugin.setMethodCallHandler(null);
        locationPlugin.setMethodCallHandler(null);
        userPlugin.setMethodCallHandler(null);
        filePickerPlugin.setMethodCallHandler(null);
    }

    @Override
    public void onAttachedToActivity(ActivityPluginBinding binding) {
        // Handlers get the activity in three ways: setContext for BLE, notice, push and
        // navigation; attachToActivity for third-party login; and the full binding for location
        // and file picking.
        Activity activity = binding.getActivity();
        blePlugin.setContext(activity);
        noticeChannelHandler.setContext(activity);
        pushChannelHandler.setContext(activity);
        navigationChannelHandler.setContext(activity);
        thirdLoginPlugin.attachToActivity(binding);
        locationPlugin.onAttachedToActivity(binding);
        filePickerPlugin.onAttachedToActivity(binding);
    }

    @Override
    public void onDetachedFromActivityForConfigChanges() {
        // A configuration change is treated as a full detach; the reattach callback then passes
        // the new activity through the same attach path.
        onDetachedFromActivity();
    }

    @Override
    public void onReattachedToActivityForConfigChanges(ActivityPluginBinding binding) {
        onAttachedToActivity(binding);
    }

    @Override
    public void onDetachedFromActivity() {
        // The BLE receiver is unregistered while the plugin still holds its context, and then
        // every handler that took the activity is given null or detached.
        blePlugin.unregisterStateReceiver();
        blePlugin.setContext(null);
        noticeChannelHandler.setContext(null);
        pushChannelHandler.setContext(null);
        navigationChannelHandler.setContext(null);
        thirdLoginPlugin.detachFromActivity();
        locationPlugin.onDetachedFromActivity();
        filePickerPlugin.onDetachedFromActivity();
    }
}
