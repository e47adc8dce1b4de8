package io.flutter.embedding.engine.plugins;

/**
 * Stand-in for the Flutter engine's plugin registry (the engine is not served).
 */
public interface PluginRegistry {

    void add(FlutterPlugin plugin);

    boolean has(Class<? extends FlutterPlugin> pluginClass);

    void remove(Class<? extends FlutterPlugin> pluginClass);

    void removeAll();
}
