/*
 * Binds a Flutter method channel on the given messenger and routes each Dart call to the context
 * set through setContext. The handler is installed in the constructor, so calls can arrive before
 * setContext. Until a NavigationHost context is set, open replies with an error and the other
 * known methods still reply true but do nothing, except that close can finish a plain Activity.
 */
package app.ble;

import android.app.Activity;
import android.content.Context;

import host.NavigationHost;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.Map;

public class NavigationChannelHandler extends MethodChannel {

    public Context context;

    public NavigationChannelHandler(BinaryMessenger flutterEngine) {
        super(flutterEngine, "flutter.belnoria.com/navigation");
        registerHandler();
    }

    private void registerHandler() {
        setMethodCallHandler(this::handleMethodCall);
    }

    private void handleMethodCall(MethodCall methodCall, MethodChannel.Result result) {
        String method = methodCall.method;
        switch (method) {
            // The result is handed to the host, which owns the reply for this call; this branch
            // itself sends no success reply.
            case "open":
                if(context instanceof NavigationHost){
                    String pageName = methodCall.argument("pageName");
                    Map<String, Object> rpcParams = methodCall.argument("params");
                    ((NavigationHost)context).openPage(result, pageName, rpcParams);
                }else{
                    // Without a navigation host the page cannot be opened, so Dart gets an error.
                    result.error("0", "no method Implementation", null);
                }
                break;
            case "exitLogin":
                result.success(true);
                if(context instanceof NavigationHost){
                    ((NavigationHost)context).exitLogin();
                }
                break;
            // A missing orientationMode argument is skipped after the reply has already reported
            // success.
            case "setOrientationMode":
                result.success(true);
                if(context instanceof NavigationHost){
                    Integer orientationMode = methodCall.argument("orientationMode");
                    if(orientationMode!=null)
                        ((NavigationHost)context).setOrientationMode(orientationMode);
                }
                break;
            // When the context is an Activity but not a NavigationHost, close finishes it instead;
            // any other context is ignored.
            case "close":
                result.success(true);
                if(context instanceof NavigationHost){
                    ((NavigationHost)context).close();
                }else if(context instanceof Activity){
                    ((Activity)context).finish();
                }
                break;
            default:
                result.notImplemented();
        }
    }

    public void setContext(Context context) {
        this.context = context;
    }
}
