/*
 * Runs no Dart and starts no native engine: the messenger is a plain Java DartExecutor. Destroying
 * the engine only detaches the plugins from the activity and then removes each plugin from the
 * engine; no native resources are released.
 */
package io.flutter.embedding.engine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.PluginRegistry;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityControlSurface;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;

/**
 * Stand-in for the Flutter engine (not served): no Dart runs. It holds the messenger and the
 * plugins, attaches them to the hosting activity and hands them its results.
 */
public class FlutterEngine {

    private static final String TAG = "FlutterEngine";

    private final DartExecutor dartExecutor = new DartExecutor();

    private final Plugins plugins;

    public FlutterEngine(Context context) {
        plugins = new Plugins(new FlutterPlugin.FlutterPluginBinding(context.getApplicationContext(), this, dartExecutor));
    }

    public DartExecutor getDartExecutor() {
        return dartExecutor;
    }

    public PluginRegistry getPlugins() {
        return plugins;
    }

    public ActivityControlSurface getActivityControlSurface() {
        return plugins;
    }

    /** Detaches every plugin from the activity and the engine. */
    public void destroy() {
        plugins.detachFromActivity();
        plugins.removeAll();
    }

    private static final class Plugins implements PluginRegistry, ActivityControlSurface {

        private final Map<Class<? extends FlutterPlugin>, FlutterPlugin> plugins = new LinkedHashMap<>();

        private final FlutterPlugin.FlutterPluginBinding pluginBinding;

        private Binding activityBinding;

        Plugins(FlutterPlugin.FlutterPluginBinding pluginBinding) {
            this.pluginBinding = pluginBinding;
        }

        @Override
        public void add(FlutterPlugin plugin) {
            if (has(plugin.getClass())) {
                Log.w(TAG, "Plugin " + plugin.getClass().getName() + " is already added");
                return;
            }
            plugins.put(plugin.getClass(), plugin);
            plugin.onAttachedToEngine(pluginBinding);
            if (plugin instanceof ActivityAware && activityBinding != null) {
                ((ActivityAware) plugin).onAttachedToActivity(activityBinding);
            }
        }

        @Override
        public boolean has(Class<? extends FlutterPlugin> pluginClass) {
            return plugins.containsKey(pluginClass);
        }

        @Override
        public void remove(Class<? extends FlutterPlugin> pluginClass) {
            FlutterPlugin plugin = plugins.remove(pluginClass);
            if (plugin == null) {
                return;
            }
            if (plugin instanceof ActivityAware && activityBinding != null) {
                ((ActivityAware) plugin).onDetachedFromActivity();
            }
            plugin.onDetachedFromEngine(pluginBinding);
        }

        @Override
        public void removeAll() {
            for (Class<? extends FlutterPlugin> pluginClass : new ArrayList<>(plugins.keySet())) {
                remove(pluginClass);
            }
        }

        @Override
        public void attachToActivity(Activity activity) {
            if (activityBinding != null) {
                detachFromActivity();
            }
            activityBinding = new Binding(activity);
            for (FlutterPlugin plugin : plugins.values()) {
                if (plugin instanceof ActivityAware) {
                    ((ActivityAware) plugin).onAttachedToActivity(activityBinding);
                }
            }
        }

        @Override
        public void detachFromActivity() {
            if (activityBinding == null) {
                return;
            }
            for (FlutterPlugin plugin : plugins.values()) {
                if (plugin instanceof ActivityAware) {
                    ((ActivityAware) plugin).onDetachedFromActivity();
                }
            }
            activityBinding = null;
        }

        @Override
        public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
            if (activityBinding == null) {
                return false;
            }
            boolean consumed = false;
            for (io.flutter.plugin.common.PluginRegistry.ActivityResultListener listener : new ArrayList<>(activityBinding.resultListeners)) {
                consumed = listener.onActivityResult(requestCode, resultCode, data) || consumed;
            }
            return consumed;
        }
    }

    private static final class Binding implements ActivityPluginBinding {

        private final Activity activity;

        /**
         * A list, so a listener added twice is called twice for each result, and one remove drops
         * only one copy; Flutter keeps these listeners in a set.
         */
        private final List<io.flutter.plugin.common.PluginRegistry.ActivityResultListener> resultListeners = new ArrayList<>();

        Binding(Activity activity) {
            this.activity = activity;
        }

        @Override
        public Activity getActivity() {
            return activity;
        }

        @Override
        public void addActivityResultListener(io.flutter.plugin.common.PluginRegistry.ActivityResultListener listener) {
            resultListeners.add(listener);
        }

        @Override
        public void removeActivityResultListener(io.flutter.plugin.common.PluginRegistry.ActivityResultListener listener) {
            resultListeners.remove(listener);
        }
    }
}
