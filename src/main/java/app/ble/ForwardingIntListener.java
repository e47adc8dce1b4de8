package app.ble;

import callback.IntResultSource;
import io.flutter.plugin.common.MethodChannel;

/** Passes the reported value on as the result of a Flutter method call. */
public final class ForwardingIntListener implements IntResultSource.Listener {

   public final MethodChannel.Result result;

   public ForwardingIntListener(MethodChannel.Result result) {
        this.result = result;
    }


    @Override
    public final void onValue(int value) {
        // A Result takes a single reply, so each listener serves exactly one call.
        result.success(value);
    }

}
