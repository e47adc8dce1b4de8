/*
 * Binds a Flutter method channel on the given messenger and forwards alias changes and
 * push-channel switches to the context set through setContext when it implements PushHost.
 */
package app.ble;

import android.content.Context;

import host.PushHost;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public class PushChannelHandler extends MethodChannel {

    public Context context;

    public PushChannelHandler(BinaryMessenger flutterEngine) {
        super(flutterEngine, "flutter.belnoria.com/push");
        registerHandler();
    }

    private void registerHandler() {
        setMethodCallHandler(this::handleMethodCall);
    }

    private void handleMethodCall(MethodCall methodCall, MethodChannel.Result result) {
        String method = methodCall.method;
        // Each known method replies true before acting, so Dart never learns whether a PushHost
        // handled it; unknown names get notImplemented.
        switch (method) {
            case "setAlias":
                result.success(true);
                // instanceof is false for a null context, so no host call happens until setContext
                // supplies a PushHost.
                if(context!=null && context instanceof PushHost){
                    // The alias argument is passed on as read, so a missing alias reaches the host
                    // as null.
                    String alias = methodCall.argument("alias");
                    ((PushHost)context).setAlias(alias);
                }
                break;
            case "removeAlias":
                result.success(true);
                if(context!=null && context instanceof PushHost){
                    String alias = methodCall.argument("alias");
                    ((PushHost)context).removeAlias(alias);
                }
                break;
            // Turning the channel on or off takes no arguments; only the context decides whether
            // anything happens.
            case "turnOnPushChannel":
                result.success(true);
                if(context!=null && context instanceof PushHost){
                    ((PushHost)context).turnOnPushChannel();
                }
                break;
            case "turnOffPushChannel":
                result.success(true);
                if(context!=null && context instanceof PushHost){
                    ((PushHost)context).turnOffPushChannel();
                }
                break;
            default:
                result.notImplemented();
        }
    }

    /**
     * The context is read on each call, so a later setContext changes the target of subsequent
     * calls without re-registering the handler.
     */
    public void setContext(Context context) {
        this.context = context;
    }
}
