package app.ble;

import io.flutter.plugin.common.MethodChannel;
import qqshare.QqShare;

/** Passes the reported code on as the result of a Flutter method call. */
public final class ForwardingIntSink implements QqShare.CodeCallback {

    public final MethodChannel.Result result;

    public ForwardingIntSink(MethodChannel.Result result) {
        this.result = result;
    }

    @Override
    public final void onCode(int value)  {
        // The code goes back unchanged; one sink per call, since a Result replies once.
        result.success(value);
    }

}
