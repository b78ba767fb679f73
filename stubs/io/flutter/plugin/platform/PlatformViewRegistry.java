// Flutter engine stand-in: the view factories by view type; Dart's side asks it for a view with createView.
package io.flutter.plugin.platform;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class PlatformViewRegistry {
    private final Map<String, PlatformViewFactory> factories = new HashMap<>();

    public void registerViewFactory(String viewType, PlatformViewFactory factory) {
        // Re-registering replaces the factory; Flutter keeps the first.
        factories.put(viewType, factory);
    }

    public PlatformView createView(Context context, String viewType, int id, Object args) {
        return factories.get(viewType).create(context, id, args);
    }
}
