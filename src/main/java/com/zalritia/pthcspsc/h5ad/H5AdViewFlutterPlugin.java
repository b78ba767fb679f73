/*
 * Registers a platform-view factory with the Flutter engine under the base H5AdView view type. The
 * factory gets the engine's binary messenger and the Activity captured at registration.
 */
package com.zalritia.pthcspsc.h5ad;

import android.app.Activity;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.PluginRegistry;

public class H5AdViewFlutterPlugin implements FlutterPlugin {
    private Activity activity;

    private H5AdViewFlutterPlugin(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onAttachedToEngine(FlutterPlugin.FlutterPluginBinding binding) {
        binding
                .getPlatformViewRegistry()
                .registerViewFactory("plugins.fanghe.top/H5AdView", new H5AdViewFactory(binding.getBinaryMessenger(), activity));
    }

    @Override
    public void onDetachedFromEngine(FlutterPlugin.FlutterPluginBinding binding) {

    }

    /**
     * This is the only way to build the plugin, since the constructor is private. The Activity is
     * fixed here, before the engine attaches.
     */
    public static void registerWith(PluginRegistry registry, Activity activity) {
        registry.add(new H5AdViewFlutterPlugin(activity));
    }
}
