package io.flutter.plugin.common;

import android.util.Log;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Stand-in for the Flutter engine's EventChannel (the engine is not served): a "listen" call on
 * its name starts the stream handler with a sink whose events go to the channel's listener, and
 * "cancel" stops it.
 */
public final class EventChannel {

    private static final String TAG = "EventChannel";

    private final BinaryMessenger messenger;

    private final String name;

    public EventChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void setStreamHandler(StreamHandler handler) {
        messenger.setMessageHandler(name, handler == null ? null : new IncomingStreamRequestHandler(handler));
    }

    public interface StreamHandler {
        void onListen(Object arguments, EventSink events);

        void onCancel(Object arguments);
    }

    public interface EventSink {
        void success(Object event);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void endOfStream();
    }

    private final class IncomingStreamRequestHandler implements BinaryMessenger.BinaryMessageHandler {

        private final StreamHandler handler;

        private final AtomicReference<EventSink> activeSink = new AtomicReference<>(null);

        IncomingStreamRequestHandler(StreamHandler handler) {
            this.handler = handler;
        }

        @Override
        public void onMessage(Object message, BinaryMessenger.BinaryReply reply) {
            MethodCall call = (MethodCall) message;
            if ("listen".equals(call.method)) {
                EventSink sink = new IncomingSink();
                // A second listen replaces the first stream, as the engine does.
                if (activeSink.getAndSet(sink) != null) {
                    handler.onCancel(null);
                }
                // A RuntimeException from onListen, or from the onCancel of a replaced stream,
                // reaches the caller here, unlike Flutter, which logs it and replies with an error
                // envelope, clearing the active sink when listen fails.
                handler.onListen(call.arguments, sink);
                reply.reply(new Object[]{"success", null});
            } else if ("cancel".equals(call.method)) {
                if (activeSink.getAndSet(null) != null) {
                    handler.onCancel(call.arguments);
                    reply.reply(new Object[]{"success", null});
                } else {
                    reply.reply(new Object[]{"error", "error", "No active stream to cancel", null});
                }
            } else {
                reply.reply(null);
            }
        }

        private final class IncomingSink implements EventSink {

            @Override
            public void success(Object event) {
                if (activeSink.get() != this) {
                    Log.w(TAG, "Event dropped: the stream of " + name + " is not active");
                    return;
                }
                messenger.send(name, new Object[]{"success", event});
            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
                if (activeSink.get() != this) {
                    return;
                }
                messenger.send(name, new Object[]{"error", errorCode, errorMessage, errorDetails});
            }

            @Override
            public void endOfStream() {
                // There is no ended flag here, so a sink can still send events after its
                // endOfStream, unlike Flutter, whose sink ignores every call once its stream has
                // ended.
                if (activeSink.get() != this) {
                    return;
                }
                messenger.send(name, null);
            }
        }
    }
}
