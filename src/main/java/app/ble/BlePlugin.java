/*
 * Bridges a Flutter method channel to the BleClientManager client for Bluetooth LE.
 * handleMethodCall dispatches each method name to adapter control, permission requests, scanning,
 * connecting, notify or write, and answers each call either directly or through a callback object
 * that holds its Result. Asynchronous events (adapter state, connection state, scan results and
 * notified data) go through the static notify* wrappers into the emit* methods, which build a map
 * and post it to the main looper, where the send* methods hand it to the matching StreamHandler's
 * sink. setContext must run before permission, scan or receiver work, because those steps use
 * context. Passing null to setMethodCallHandler unregisters the receiver and stops any search.
 */
package app.ble;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import ble.BleClientManager;

import com.hjq.permissions.XXPermissions;
import com.inuker.bluetooth.library.connect.listener.BleConnectStatusListener;
import com.inuker.bluetooth.library.connect.options.BleConnectOptions;
import com.inuker.bluetooth.library.model.BleGattCharacter;
import com.inuker.bluetooth.library.model.BleGattDescriptor;
import com.inuker.bluetooth.library.model.BleGattProfile;
import com.inuker.bluetooth.library.model.BleGattService;
import com.inuker.bluetooth.library.search.SearchRequest;
import com.inuker.bluetooth.library.search.SearchResult;
import com.inuker.bluetooth.library.search.response.SearchResponse;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import util.ByteConverter;

/**
 * 蓝牙插件
 */
public class BlePlugin extends MethodChannel {

    /**
     * Static, so it is shared by every BlePlugin instance; scanDevices clears it before each
     * search and the stop and cancel callbacks clear it again, and getScannedDevices hands out
     * this same list.
     */
    public static final List<SearchResult> scannedDevices = new ArrayList<>();

    /**
     * The four stream handlers stay null until their setters run; each emit* method drops its
     * event while the matching handler is null.
     */
    public ScanResultHandler scanResultHandler;
    public AdapterStateHandler adapterStateHandler;
    public ConnectionStateHandler connectionStateHandler;
    public CharacteristicHandler characteristicHandler;
    /**
     * Registered by registerStateReceiver for both the bond-state and adapter-state actions, but
     * only ACTION_STATE_CHANGED leads to an event; bond-state broadcasts fall through without one.
     */
    public final BroadcastReceiver stateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A null intent is answered with the client's current open state rather than with a
            // transition.
            if (intent == null) {
                boolean openState = BleClientManager.getClient().isBluetoothOpened();
                notifyAdapterState(BlePlugin.this, openState);
                return;
            }
            String action = intent.getAction();
            if (action != null && BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                // -1 is the fallback when the extra is absent; it and the intermediate turning
                // states match neither branch, so only the final OFF and ON states emit an event.
                int intExtra = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
                if (intExtra == BluetoothAdapter.STATE_OFF) {
                    notifyAdapterState(BlePlugin.this, false);
                }
                if (intExtra == BluetoothAdapter.STATE_ON) {
                    notifyAdapterState(BlePlugin.this, true);
                }
            }
        }
    };
    /**
     * Set through setContext; it is used for permission requests and receiver registration, and
     * EnableBtPermissionCallback casts it to Activity.
     */
    public Context context;
    /**
     * Created by the first emit* call that needs it and reused afterwards, so every event is
     * delivered on the main looper.
     */
    public Handler mainHandler;
    /**
     * One listener instance serves every device; connectDevice registers it under each mac address
     * before connecting.
     */
    public BleConnectStatusListener connectStateListener = new BleConnectStatusListener() {
        // Every status other than 16 is reported as 0, not only a disconnection.
        @Override
        public void onConnectStatusChanged(String macAddress, int state) {
            // 16 表示已连接
            notifyConnectState(BlePlugin.this, macAddress, state == 16 ? 2 : 0);
        }
    };

    /**
     * 初始化
     */
    public BlePlugin(BinaryMessenger registrar) {
        // The superclass constructor binds this channel name on the given messenger;
        // initMethodChannel then installs the dispatcher.
        super(registrar, "flutter.belnoria.com/ble");
        initMethodChannel();
    }

    /**
     * 初始化方法通道
     */
    private void initMethodChannel() {
        // The handler registered here is non-null, so the teardown branch in setMethodCallHandler runs only when
        // null is passed later.
        setMethodCallHandler(this::handleMethodCall);
    }

    /**
     * 发送适配器状态
     */
    public static void notifyAdapterState(BlePlugin plugin, boolean state) {
        // The static notify* wrappers only forward to the instance emit* methods, so the receiver,
        // the listener and NotifyDataCallback can reach them with an explicit plugin.
        plugin.emitAdapterState(state);
    }

    /**
     * 发送连接状态
     */
    public static void notifyConnectState(BlePlugin plugin, String macAddress, int connectState) {
        plugin.emitConnectState(macAddress, connectState);
    }

    /**
     * 发送扫描结果
     */
    public static void notifyScanResult(BlePlugin plugin, String tag, boolean isComplete, SearchResult device) {
        plugin.emitScanResult(tag, isComplete, device);
    }

    /**
     * 发送数据接收到的回调
     */
    public static void notifyCharacteristic(BlePlugin plugin, UUID serviceUuid, UUID characteristicUuid, byte[] data) {
        plugin.emitCharacteristic(serviceUuid, characteristicUuid, data);
    }

    /**
     * 开始扫描
     */
    public static void startScan(BlePlugin plugin, MethodCall call, MethodChannel.Result result) {
        // Reached from StartScanPermissionCallback once every requested permission is granted;
        // scanDevices then answers the pending result.
        plugin.scanDevices(call, result);
    }

    /**
     * 进行蓝牙扫描
     */
    public final void scanDevices(MethodCall call, MethodChannel.Result result) {
        // The tag is copied into every scan event of this search so that the Dart side can match
        // events to the call; it may be null.
        final String tag = call.argument("tag");
        Integer duration = call.argument("duration");
        // A given duration is divided by 4 and passed with a count of 4: for example 8000 gives
        // 2000, and integer division turns 10 into 2. A missing duration uses 3000 without
        // dividing it.
        int scanDuration = duration == null ? 3000 : duration / 4;
        SearchRequest scanRequest = new SearchRequest.Builder()
            .searchBluetoothLeDevice(scanDuration, 4)
            .build();
        // Any earlier search is stopped before this one starts.
        BleClientManager.getClient().stopSearch();
        // The call is answered true at once, before the search runs; the devices and the
        // completion arrive only as scan events.
        result.success(true);
        scannedDevices.clear();
        BleClientManager.getClient().search(scanRequest, new SearchResponse() {
            @Override
            public void onDeviceFounded(SearchResult device) {
                // Duplicates are found by SearchResult equality through contains, so a device
                // reported again within one search is emitted only once.
                if (!scannedDevices.contains(device)) {
                    scannedDevices.add(device);
                    notifyScanResult(BlePlugin.this, tag, false, device);
                }
            }

            @Override
            public void onSearchStopped() {
                // Stop and cancel both clear the list and send a single event with isComplete true
                // and no device.
                scannedDevices.clear();
                notifyScanResult(BlePlugin.this, tag, true, null);
            }

            @Override
            public void onSearchCanceled() {
                scannedDevices.clear();
                notifyScanResult(BlePlugin.this, tag, true, null);
            }

            @Override
            public void onSearchStarted() {
                // no need
            }
        });
    }

    /**
     * 注销广播接收器
     */
    public final void unregisterStateReceiver() {
        try {
            // unregisterReceiver throws when the receiver is not registered, for example when
            // setMethodCallHandler(null) runs before setContext. That exception is swallowed.
            context.unregisterReceiver(stateReceiver);
        } catch (Exception ignore) {
        }
    }

    /**
     * 注册广播接收器
     */
    public final void registerStateReceiver() {
        IntentFilter intent = new IntentFilter();
        intent.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        intent.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        // A registration failure is swallowed, which leaves the plugin with no adapter-state
        // events.
        try {
            context.registerReceiver(stateReceiver, intent);
        } catch (Exception ignore) {
        }
    }

    /**
     * 设置连接状态观察者
     */
    public void setConnectionStateHandler(ConnectionStateHandler connectionStateHandler) {
        this.connectionStateHandler = connectionStateHandler;
    }

    /**
     * 设置适配器状态观察者
     */
    public void setAdapterStateHandler(AdapterStateHandler adapterStateHandler) {
        this.adapterStateHandler = adapterStateHandler;
    }

    /**
     * 设置Context
     */
    public void setContext(Context context) {
        this.context = context;
        // A null context skips registration, so adapter events start only after a non-null context
        // is set.
        if (context != null) {
            registerStateReceiver();
        }
    }

    /**
     * 设置特征值观察者
     */
    public void setCharacteristicHandler(CharacteristicHandler characteristicHandler) {
        this.characteristicHandler = characteristicHandler;
    }

    /**
     * 设置扫描结果观察者
     */
    public void setScanResultHandler(ScanResultHandler scanResultHandler) {
        this.scanResultHandler = scanResultHandler;
    }

    @Override
    public void setMethodCallHandler(MethodChannel.MethodCallHandler handler) {
        // Only a null handler triggers teardown: the receiver is unregistered and any search is
        // stopped before the superclass detaches the handler.
        if (handler == null) {
            unregisterStateReceiver();
            BleClientManager.getClient().stopSearch();
        }
        super.setMethodCallHandler(handler);
    }

    /**
     * 获取已经扫描到的设备
     */
    public static List<SearchResult> getScannedDevices() {
        // Returns the live static list, not a copy, so callers see later clears and additions.
        return scannedDevices;
    }

    /**
     * 处理方法通道的调用
     */
    private void handleMethodCall(MethodCall call, MethodChannel.Result result) {
        switch (call.method) {
            case "openBle":
                // When BleHelper.isAndroid12() is true, the answer comes later from EnableBtPermissionCallback
                // instead of directly.
                if (BleHelper.isAndroid12()) {
                    XXPermissions.with(context)
                        .permission(Manifest.permission.BLUETOOTH_CONNECT)
                        .request(new EnableBtPermissionCallback(this, result));
                } else {
                    result.success(BleClientManager.getClient().openBluetooth());
                }
                break;
            case "closeBle":
                // On the Android 12 path closing is not attempted and the call answers false.
                if (BleHelper.isAndroid12()) {
                    result.success(false);
                } else {
                    result.success(BleClientManager.getClient().closeBluetooth());
                }
                break;
            case "isBleOpen":
                result.success(BleClientManager.getClient().isBluetoothOpened());
                break;
            case "hasBlePermission":
                if (BleHelper.isAndroid12()) {
                    // Android 12 needs both the scan and the connect permissions, and older
                    // versions need fine location; these match what applyBlePermission requests on
                    // each path.
                    result.success(XXPermissions.isGranted(context, Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT));
                } else {
                    result.success(XXPermissions.isGranted(context, Manifest.permission.ACCESS_FINE_LOCATION));
                }
                break;
            case "applyBlePermission":
                if (BleHelper.isAndroid12()) {
                    XXPermissions.with(context)
                        .permission(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
                        .request(new ApplyBlePermissionCallback(this, result));
                } else {
                    XXPermissions.with(context)
                        .permission(Manifest.permission.ACCESS_FINE_LOCATION)
                        .request(new LocationPermissionCallback(this, result));
                }
                break;
            case "startScanBle":
                // StartScanPermissionCallback answers the result, either with false or through
                // scanDevices.
                BleHelper.requestScanPermission(context, new StartScanPermissionCallback(this, call, result));
                break;
            case "stopScanBle":
                BleClientManager.getClient().stopSearch();
                result.success(true);
                break;
            case "connectDevice":
                connectDevice(call, result);
                break;
            case "disConnectDevice":
                // A missing mac address still answers true, and the call never waits for the
                // disconnect to finish.
                String macAddress = call.argument("macAddress");
                if (macAddress != null) BleClientManager.getClient().disconnect(macAddress);
                result.success(true);
                break;
            case "notify":
                macAddress = call.argument("macAddress");
                String characterUuid = call.argument("character");
                String serviceUuid = call.argument("service");
                // Missing arguments answer true without subscribing; a malformed UUID string makes
                // UUID.fromString throw before the client is called.
                if (macAddress == null || characterUuid == null || serviceUuid == null) {
                    result.success(true);
                    return;
                }
                // NotifyDataCallback answers this call once the subscription responds, and it
                // forwards every later notification as a characteristic event.
                BleClientManager
                    .getClient()
                    .notify(
                        macAddress,
                        UUID.fromString(serviceUuid),
                        UUID.fromString(characterUuid),
                        new NotifyDataCallback(this, result));
                break;
            case "unNotify":
                macAddress = call.argument("macAddress");
                characterUuid = call.argument("character");
                serviceUuid = call.argument("service");
                if (macAddress == null || characterUuid == null || serviceUuid == null) {
                    result.success(true);
                    return;
                }
                BleClientManager
                    .getClient()
                    .unnotify(macAddress, UUID.fromString(serviceUuid), UUID.fromString(characterUuid), new UnNotifyCallback(this, result));
                break;
            case "writeCharacterData":
                macAddress = call.argument("macAddress");
                characterUuid = call.argument("character");
                serviceUuid = call.argument("service");
                List<Object> data = call.argument("value");
                if (macAddress == null || characterUuid == null || serviceUuid == null || data == null) {
                    result.success(true);
                    return;
                }
                // Each list element must be an Integer; byteValue keeps only the low 8 bits, so
                // 255 becomes -1 and 256 becomes 0.
                byte[] bytes = new byte[data.size()];
                for (int index = 0; index < data.size(); index++) {
                    bytes[index] = ((Integer) data.get(index)).byteValue();
                }
                // Logs the outgoing bytes as hex at error level under the tag xxx.
                Log.e("xxx", "写入数据=" + ByteConverter.bytesToHex(bytes));
                // WriteCharacteristicCallback answers the result once the client reports the write
                // status.
                BleClientManager.getClient().write(macAddress, UUID.fromString(serviceUuid), UUID.fromString(characterUuid), bytes, new WriteCharacteristicCallback(this, result));
                break;
            // Unknown method names are answered with notImplemented.
            default:
                result.notImplemented();
        }
    }

    /**
     * 连接设备
     */
    public final void connectDevice(MethodCall call, MethodChannel.Result result) {
        String macAddress = call.argument("macAddress");
        // timeoutMills and retryCount are optional: absent values give a 10000 ms timeout and no
        // retries.
        Integer timeoutMills = call.argument("timeoutMills");
        Integer retryCount = call.argument("retryCount");
        // Without a mac address the call answers a map with connected false and no services, the
        // same shape that replyServices builds.
        if (macAddress == null) {
            HashMap<String, Object> resultMap = new HashMap<>();
            resultMap.put("connected", false);
            result.success(resultMap);
            return;
        }
        // The same listener is passed to unregisterConnectStatusListener and then
        // registerConnectStatusListener, both with this mac address, before every connect.
        BleClientManager.getClient().unregisterConnectStatusListener(macAddress, connectStateListener);
        BleClientManager.getClient().registerConnectStatusListener(macAddress, connectStateListener);
        BleConnectOptions connectOptions = new BleConnectOptions.Builder()
            .setConnectTimeout(timeoutMills == null ? 10000 : timeoutMills)
            .setConnectRetry(retryCount == null ? 0 : retryCount)
            .build();
        // The result is answered from the connect response, and replyServices converts the GATT
        // profile.
        BleClientManager.getClient().connect(macAddress, connectOptions, (status, gatt) -> replyServices(result, status, gatt));
    }

    /**
     * 发送适配器状态事件
     */
    public final void emitAdapterState(boolean state) {
        // The map is built on the calling thread and delivered on the main thread by
        // sendAdapterEvent.
        if (adapterStateHandler != null) {
            HashMap<String, Object> resultMap = new HashMap<>();
            resultMap.put("enable", state);
            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
            mainHandler.post(() -> this.sendAdapterEvent(resultMap));
        }
    }

    /**
     * 发送连接状态事件
     */
    public final void emitConnectState(String macAddress, int state) {
        // As with adapter state, the event is dropped while no connection handler is set.
        if (connectionStateHandler != null) {
            HashMap<String, Object> resultMap = new HashMap<>();
            resultMap.put("macAddress", macAddress);
            resultMap.put("connectState", state);
            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
            mainHandler.post(() -> this.sendConnectEvent(resultMap));
        }
    }

    /**
     * 发送扫描结果事件
     */
    public final void emitScanResult(String tag, boolean isCompleted, SearchResult device) {
        if (scanResultHandler != null) {
            HashMap<String, Object> resultMap = new HashMap<>();
            resultMap.put("tag", tag);
            resultMap.put("isComplete", isCompleted);
            // A completion event, whose device is null, carries null name, macAddress and rssi and
            // has no connectState key.
            resultMap.put("name", device == null ? null : device.getName());
            resultMap.put("macAddress", device == null ? null : device.getAddress());
            resultMap.put("rssi", device == null ? null : device.rssi);
            // connectState is added only when the result wraps a platform device; its value is
            // queried from the system BluetoothManager.
            if (device != null && device.device != null) {
                // 7 为 GATT 协议
                resultMap.put("connectState", BleHelper.getBluetoothManager().getConnectionState(device.device, 7));
            }
            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
            mainHandler.post(() -> this.sendScanEvent(resultMap));
        }
    }

    /**
     * 发送获取到特征值的事件
     */
    public final void emitCharacteristic(UUID serviceUuid, UUID characterUuid, byte[] data) {
        if (characteristicHandler != null) {
            HashMap<String, Object> resultMap = new HashMap<>();
            // The UUIDs are sent as strings; value is an int list from ByteConverter, or null when
            // the data is null.
            resultMap.put("service", serviceUuid.toString());
            resultMap.put("character", characterUuid.toString());
            resultMap.put("value", data == null ? null : ByteConverter.bytesToIntList(data));
            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
            mainHandler.post(() -> this.sendCharacteristicEvent(resultMap));
        }
    }

    /**
     * 回调服务
     */
    public static void replyServices(MethodChannel.Result result, int status, BleGattProfile gatt) {
        // connected is true only for GATT_SUCCESS, which is 0; services are still added whenever a
        // profile is present, even when the status is a failure.
        boolean connected = status == BluetoothGatt.GATT_SUCCESS;
        HashMap<String, Object> resultMap = new HashMap<>();
        resultMap.put("connected", connected);
        // A key is added only when its list is non-null: a null service list leaves out services,
        // a null characteristic list leaves out characters, and a null descriptor list leaves out
        // descriptors.
        if (gatt != null) {
            List<BleGattService> serviceList = gatt.getServices();
            if (serviceList != null) {
                List<Map<Object, Object>> services = new ArrayList<>();
                for (BleGattService service : serviceList) {
                    Map<Object, Object> serviceMap = new HashMap<>();
                    serviceMap.put("uuid", service.getUUID().toString());
                    List<BleGattCharacter> characteristics = service.getCharacters();
                    if (characteristics != null) {
                        List<Map<Object, Object>> chars = new ArrayList<>();
                        for (BleGattCharacter characteristic : characteristics) {
                            Map<Object, Object> charMap = new HashMap<>();
                            charMap.put("uuid", characteristic.getUuid().toString());
                            int char_properties = characteristic.getProperty();
                            // Each flag tests one property bit: a property of 0x12 gives canRead
                            // true, canWrite false and canNotify true; a characteristic with only
                            // write-without-response reports canWrite false.
                            charMap.put("canRead", (char_properties & BluetoothGattCharacteristic.PROPERTY_READ) != 0);
                            charMap.put("canWrite", (char_properties & BluetoothGattCharacteristic.PROPERTY_WRITE) != 0);
                            charMap.put("canNotify", (char_properties & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0);
                            List<BleGattDescriptor> descriptorsList = characteristic.getDescriptors();
                            if (descriptorsList != null) {
                                List<Map<Object, Object>> descriptors = new ArrayList<>();
                                for (BleGattDescriptor descriptor : descriptorsList) {
                                    Map<Object, Object> descriptorMap = new HashMap<>();
                                    // The descriptor permission goes out as the raw int, and its
                                    // value as an int list or null.
                                    descriptorMap.put("uuid", descriptor.getmUuid().toString());
                                    descriptorMap.put("permission", descriptor.getmPermissions());
                                    descriptorMap.put("value", descriptor.getmValue() == null ? null : ByteConverter.bytesToIntList(descriptor.getmValue()));
                                    descriptors.add(descriptorMap);
                                }
                                charMap.put("descriptors", descriptors);
                            }
                            chars.add(charMap);
                        }
                        serviceMap.put("characters", chars);
                    }
                    services.add(serviceMap);
                }
                resultMap.put("services", services);
            }
        }
        // This is the single answer of the connect call, for both success and failure statuses.
        result.success(resultMap);
    }

    /**
     * 发送适配器状态事件回调
     */
    public final void sendAdapterEvent(HashMap<String, Object> resultMap) {
        // Runs on the main thread through mainHandler; a null sink means no Dart listener is
        // attached, and the event is discarded.
        EventChannel.EventSink eventSinkWrapper = adapterStateHandler.getSink();
        if (eventSinkWrapper != null) {
            eventSinkWrapper.success(resultMap);
        }
    }

    /**
     * 发送连接状态事件回调
     */
    public final void sendConnectEvent(HashMap<String, Object> resultMap) {
        // Connection events are discarded in the same way when no listener is attached.
        EventChannel.EventSink eventSinkWrapper = connectionStateHandler.getSink();
        if (eventSinkWrapper != null) {
            eventSinkWrapper.success(resultMap);
        }
    }

    /**
     * 发送扫描状态事件回调
     */
    public final void sendScanEvent(HashMap<String, Object> resultMap) {
        // Both device events and the final completion event for a search pass through here.
        EventChannel.EventSink eventSinkWrapper = scanResultHandler.getSink();
        if (eventSinkWrapper != null) {
            eventSinkWrapper.success(resultMap);
        }
    }

    /**
     * 发送接收特征值事件回调
     */
    public final void sendCharacteristicEvent(HashMap<String, Object> resultMap) {
        // Delivers the notified data that NotifyDataCallback forwards through
        // notifyCharacteristic.
        EventChannel.EventSink eventSinkWrapper = characteristicHandler.getSink();
        if (eventSinkWrapper != null) {
            eventSinkWrapper.success(resultMap);
        }
    }

    /**
     * 获取Context
     */
    public static Context getContext(BlePlugin plugin) {
        // EnableBtPermissionCallback casts the returned value to Activity; it stays null until
        // setContext is called.
        return plugin.context;
    }
}
