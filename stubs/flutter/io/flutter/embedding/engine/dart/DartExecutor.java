package io.flutter.embedding.engine.dart;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;

/**
 * Stand-in for the Flutter engine's DartExecutor (the engine is not served). It is the engine's
 * messenger, and it also plays the Dart side: invokeMethod calls a channel's method by name and
 * returns the reply, listen subscribes to an event channel and records its events.
 */
public class DartExecutor implements BinaryMessenger {

    private final Map<String, BinaryMessageHandler> handlers = new HashMap<>();

    private final Map<String, EventChannel.EventSink> listeners = new HashMap<>();

    @Override
    public void send(String channel, Object message) {
        EventChannel.EventSink listener = listeners.get(channel);
        if (listener == null) {
            return;
        }
        if (message == null) {
            listener.endOfStream();
            return;
        }
        Object[] envelope = (Object[]) message;
        if ("success".equals(envelope[0])) {
            listener.success(envelope[1]);
        } else {
            listener.error((String) envelope[1], (String) envelope[2], envelope[3]);
        }
    }

    @Override
    public void setMessageHandler(String channel, BinaryMessageHandler handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }

    /**
     * Calls method on channel as Dart would. A channel with no handler answers notImplemented at
     * once; otherwise the reply is filled in when the handler answers, which may be later.
     */
    public MethodReply invokeMethod(String channel, String method, Object arguments) {
        MethodReply reply = new MethodReply();
        BinaryMessageHandler handler = handlers.get(channel);
        if (handler == null) {
            reply.reply(null);
        } else {
            handler.onMessage(new MethodCall(method, arguments), reply);
        }
        return reply;
    }

    /** Listens to the event channel as Dart would; the events arrive in the returned recorder. */
    public EventRecorder listen(String channel, Object arguments) {
        EventRecorder recorder = new EventRecorder();
        listeners.put(channel, recorder);
        MethodReply reply = invokeMethod(channel, "listen", arguments);
        if (!reply.isSuccess()) {
            listeners.remove(channel);
        }
        return recorder;
    }

    public MethodReply cancel(String channel, Object arguments) {
        listeners.remove(channel);
        return invokeMethod(channel, "cancel", arguments);
    }

    /** The answer to one method call, as Dart receives it. */
    public static final class MethodReply implements BinaryReply {

        public boolean answered;

        public boolean notImplemented;

        public Object result;

        public String errorCode;

        public String errorMessage;

        public Object errorDetails;

        @Override
        public void reply(Object reply) {
            // The engine takes one reply per call.
            if (answered) {
                throw new IllegalStateException("Reply already submitted");
            }
            answered = true;
            if (reply == null) {
                notImplemented = true;
                return;
            }
            Object[] envelope = (Object[]) reply;
            if ("success".equals(envelope[0])) {
                result = envelope[1];
            } else {
                errorCode = (String) envelope[1];
                errorMessage = (String) envelope[2];
                errorDetails = envelope[3];
            }
        }

        public boolean isSuccess() {
            return answered && !notImplemented && errorCode == null;
        }
    }

    /** The events of one event channel, as Dart receives them. */
    public static final class EventRecorder implements EventChannel.EventSink {

        public final List<Object> events = new ArrayList<>();

        public final List<String> errorCodes = new ArrayList<>();

        public boolean ended;

        @Override
        public void success(Object event) {
            events.add(event);
        }

        @Override
        public void error(String errorCode, String errorMessage, Object errorDetails) {
            errorCodes.add(errorCode);
        }

        @Override
        public void endOfStream() {
            ended = true;
        }
    }
}
