/*
 * Builds one H5AdView for each platform view Flutter creates, passing it the activity and
 * messenger held since construction together with the view id and creation arguments.
 */
package com.zalritia.pthcspsc.h5ad;

import android.app.Activity;
import android.content.Context;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;

import java.util.Map;

public class H5AdViewFactory extends PlatformViewFactory {
    private final BinaryMessenger messenger;
    private final Activity activity;

    H5AdViewFactory(BinaryMessenger messenger, Activity activity) {
        this.messenger = messenger;
        this.activity = activity;
    }

    @Override
    @SuppressWarnings("unchecked")
    public PlatformView create(Context context, int id, Object args) {
        // The cast is unchecked; the tests pass a map with url, userId and webSite.
        return new H5AdView(activity, messenger, id, (Map<String, Object>) args);
    }
}
