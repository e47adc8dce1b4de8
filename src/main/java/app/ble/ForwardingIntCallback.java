package app.ble;

import app.dingtalk.DingTalkManager;
import io.flutter.plugin.common.MethodChannel;

/** Passes the reported code on as the result of a Flutter method call. */
public final class ForwardingIntCallback implements DingTalkManager.ShareCallback {


    public final MethodChannel.Result result;

    public ForwardingIntCallback(MethodChannel.Result result) {
        this.result = result;
    }


    @Override
    public final void onShareResult(int value) {
        // Flutter accepts one reply per Result, so this callback must fire only once.
        result.success(value);
    }



}
