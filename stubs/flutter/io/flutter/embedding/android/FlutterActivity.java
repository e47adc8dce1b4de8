/*
 * Shows an empty View instead of a Flutter view, and always makes a new engine, where Flutter's
 * activity can also use a cached one.
 */
package io.flutter.embedding.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import io.flutter.embedding.engine.FlutterEngine;

/**
 * Stand-in for the Flutter engine's FlutterActivity (the engine is not served): it shows no
 * Flutter UI. It makes a new engine, attaches the engine's plugins to itself, lets the subclass
 * configure the engine, and hands its activity results to the plugins.
 */
public class FlutterActivity extends Activity {

    private static final String EXTRA_INITIAL_ROUTE = "route";

    private FlutterEngine flutterEngine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        flutterEngine = new FlutterEngine(this);
        flutterEngine.getActivityControlSurface().attachToActivity(this);
        configureFlutterEngine(flutterEngine);
        setContentView(new View(this));
    }

    /**
     * Does nothing here, while Flutter's version registers the app's generated plugins by default.
     */
    public void configureFlutterEngine(FlutterEngine flutterEngine) {
    }

    public FlutterEngine getFlutterEngine() {
        return flutterEngine;
    }

    public Context getContext() {
        return this;
    }

    public String getInitialRoute() {
        return getIntent().getStringExtra(EXTRA_INITIAL_ROUTE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (flutterEngine != null) {
            flutterEngine.getActivityControlSurface().onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        if (flutterEngine != null) {
            flutterEngine.destroy();
            flutterEngine = null;
        }
        super.onDestroy();
    }

    public static class NewEngineIntentBuilder {

        private final Class<? extends FlutterActivity> activityClass;

        private String initialRoute = "/";

        public NewEngineIntentBuilder(Class<? extends FlutterActivity> activityClass) {
            this.activityClass = activityClass;
        }

        public NewEngineIntentBuilder initialRoute(String initialRoute) {
            this.initialRoute = initialRoute;
            return this;
        }

        public Intent build(Context context) {
            return new Intent(context, activityClass).putExtra(EXTRA_INITIAL_ROUTE, initialRoute);
        }
    }
}
