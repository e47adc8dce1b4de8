package io.flutter.plugin.common;

/**
 * Stand-in for the Flutter engine's BinaryMessenger (the engine is not served). Messages travel
 * as plain objects instead of encoded bytes: a MethodCall one way, a reply envelope the other.
 */
public interface BinaryMessenger {

    /** Sends a message from the platform side to the listener of the channel, if any. */
    void send(String channel, Object message);

    /** Sets the handler of the channel's incoming messages; null removes it. */
    void setMessageHandler(String channel, BinaryMessageHandler handler);

    interface BinaryMessageHandler {
        void onMessage(Object message, BinaryReply reply);
    }

    /** Takes the reply envelope: {"success", value}, {"error", code, message, details} or null. */
    interface BinaryReply {
        void reply(Object reply);
    }
}
