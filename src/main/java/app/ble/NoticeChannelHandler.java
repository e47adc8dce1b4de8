/*
 * Binds a Flutter method channel on the given messenger and forwards showNoticeForApiTest to the
 * context set through setContext when that context is a NoticeHost.
 */
package app.ble;

import android.content.Context;

import host.NoticeHost;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public class NoticeChannelHandler extends MethodChannel {

    public Context context;

    public NoticeChannelHandler(BinaryMessenger flutterEngine) {
        super(flutterEngine, "flutter.belnoria.com/notice");
        registerHandler();
    }

    private void registerHandler() {
        setMethodCallHandler(this::handleMethodCall);
    }

    private void handleMethodCall(MethodCall methodCall, MethodChannel.Result result) {
        String method = methodCall.method;
        switch (method) {
            case "showNoticeForApiTest":
                // The title, showContent and copyContent arguments are read straight from the call
                // and passed on as given; a null or non-NoticeHost context skips the notice.
                if(context!=null && context instanceof NoticeHost){
                    ((NoticeHost)context)
                            .showNotice(
                                    methodCall.argument("title"),
                                    methodCall.argument("showContent"),
                                    methodCall.argument("copyContent")
                            );
                }
                break;
            default:
                result.notImplemented();
        }
        // Every call is acknowledged, whether or not it was handled.
        result.success(true);
    }

    /**
     * The context is read on every call, so setting null or a non-NoticeHost later stops notices
     * without re-registering the handler.
     */
    public void setContext(Context context) {
        this.context = context;
    }
}
