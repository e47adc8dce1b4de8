package io.flutter.embedding.engine.plugins.activity;

/**
 * Stand-in for the Flutter engine's ActivityAware (the engine is not served).
 */
public interface ActivityAware {

    void onAttachedToActivity(ActivityPluginBinding binding);

    void onDetachedFromActivityForConfigChanges();

    void onReattachedToActivityForConfigChanges(ActivityPluginBinding binding);

    void onDetachedFromActivity();
}
