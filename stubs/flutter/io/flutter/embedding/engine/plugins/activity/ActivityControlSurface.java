package io.flutter.embedding.engine.plugins.activity;

import android.app.Activity;
import android.content.Intent;

/**
 * Stand-in for the Flutter engine's ActivityControlSurface (the engine is not served): how the
 * hosting activity attaches the engine's plugins to itself and hands them its results.
 */
public interface ActivityControlSurface {

    void attachToActivity(Activity activity);

    void detachFromActivity();

    boolean onActivityResult(int requestCode, int resultCode, Intent data);
}
