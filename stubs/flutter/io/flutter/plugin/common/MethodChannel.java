package io.flutter.plugin.common;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Stand-in for the Flutter engine's MethodChannel (the engine is not served): it hands the calls
 * that arrive on its name to the handler and sends the handler's answer back as the reply.
 */
public class MethodChannel {

    private static final String TAG = "MethodChannel";

    private final BinaryMessenger messenger;

    private final String name;

    public MethodChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void setMethodCallHandler(MethodCallHandler handler) {
        messenger.setMessageHandler(name, handler == null ? null : new IncomingMethodCallHandler(handler));
    }

    public interface MethodCallHandler {
        void onMethodCall(MethodCall call, Result result);
    }

    public interface Result {
        void success(Object result);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void notImplemented();
    }

    private static final class IncomingMethodCallHandler implements BinaryMessenger.BinaryMessageHandler {

        private final MethodCallHandler handler;

        IncomingMethodCallHandler(MethodCallHandler handler) {
            this.handler = handler;
        }

        @Override
        public void onMessage(Object message, BinaryMessenger.BinaryReply reply) {
            MethodCall call = (MethodCall) message;
            try {
                handler.onMethodCall(call, new Result() {
                    @Override
                    public void success(Object result) {
                        reply.reply(new Object[]{"success", result});
                    }

                    @Override
                    public void error(String errorCode, String errorMessage, Object errorDetails) {
                        reply.reply(new Object[]{"error", errorCode, errorMessage, errorDetails});
                    }

                    @Override
                    public void notImplemented() {
                        reply.reply(null);
                    }
                });
            } catch (RuntimeException e) {
                Log.e(TAG, "Failed to handle method call", e);
                StringWriter trace = new StringWriter();
                e.printStackTrace(new PrintWriter(trace));
                // The stack trace travels in the details slot here, unlike Flutter, which sends
                // null details and carries the trace as a separate fourth field of the error
                // envelope.
                reply.reply(new Object[]{"error", "error", e.getMessage(), trace.toString()});
            }
        }
    }
}
