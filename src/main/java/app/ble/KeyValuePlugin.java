package app.ble;

import java.util.Optional;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import util.SharedPrefUtil;

/**
 * Channel "flutter.belnoria.com/kv" backed by SharedPrefUtil. When absent, a bool defaults to false
 * and an int to 0. A string default passes through as given, null included. setBool with no value
 * stores false, and both setters reply true.
 */
public class KeyValuePlugin extends MethodChannel {
    public KeyValuePlugin(BinaryMessenger registrar) {
        super(registrar, "flutter.belnoria.com/kv");
        registerMethodHandler();
    }

    private void registerMethodHandler() {
        setMethodCallHandler((call, result) -> handleMethodCall(call, result));
    }

    private static void handleMethodCall(MethodCall call, Result result) {
        switch (call.method) {
            case "getBool":
                result.success(SharedPrefUtil.getBoolean(call.argument("key"), Optional.ofNullable((Boolean) call.argument("defaultValue")).orElse(false)));
                break;
            case "setBool":
                SharedPrefUtil.putBoolean(call.argument("key"), Optional.ofNullable((Boolean) call.argument("value")).orElse(false));
                result.success(true);
                break;
            case "getInt":
                result.success(SharedPrefUtil.getInt(call.argument("key"), Optional.ofNullable((Integer) call.argument("defaultValue")).orElse(0)));
                break;
            case "getString":
                result.success(SharedPrefUtil.getString(call.argument("key"), call.argument("defaultValue")));
                break;
            case "setString":
                SharedPrefUtil.putString(call.argument("key"), call.argument("value"));
                result.success(true);
                break;
            default:
                result.notImplemented();
        }
    }
}
