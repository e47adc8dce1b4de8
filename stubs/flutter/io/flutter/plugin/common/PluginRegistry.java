package io.flutter.plugin.common;

import android.content.Intent;

/**
 * Stand-in for the Flutter engine's PluginRegistry (the engine is not served): only the listener
 * of activity results.
 */
public interface PluginRegistry {

    interface ActivityResultListener {
        boolean onActivityResult(int requestCode, int resultCode, Intent data);
    }
}
