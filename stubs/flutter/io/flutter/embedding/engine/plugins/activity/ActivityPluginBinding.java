package io.flutter.embedding.engine.plugins.activity;

import android.app.Activity;

import io.flutter.plugin.common.PluginRegistry;

/**
 * Stand-in for the Flutter engine's ActivityPluginBinding (the engine is not served).
 */
public interface ActivityPluginBinding {

    Activity getActivity();

    void addActivityResultListener(PluginRegistry.ActivityResultListener listener);

    void removeActivityResultListener(PluginRegistry.ActivityResultListener listener);
}
