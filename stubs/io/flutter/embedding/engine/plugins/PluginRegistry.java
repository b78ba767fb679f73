// Flutter engine stand-in: attaches each plugin added to the engine.
package io.flutter.embedding.engine.plugins;

public class PluginRegistry {
    private final FlutterPlugin.FlutterPluginBinding binding;

    public PluginRegistry(FlutterPlugin.FlutterPluginBinding binding) {
        this.binding = binding;
    }

    public void add(FlutterPlugin plugin) {
        // Re-adding attaches again; Flutter skips a duplicate plugin.
        plugin.onAttachedToEngine(binding);
    }
}
