/*
 * Runs the whole app from system properties. It speaks the text into the out file, evaluates the
 * same text against the wav recording, then creates the ad view and prints what was saved and
 * loaded. Messages to Dart are printed instead of recorded, because the handler set here replaces
 * the one Dart installed.
 */
package com.zalritia.pthcspsc;

import static android.os.Looper.getMainLooper;
import static java.lang.System.getProperty;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import io.flutter.plugin.platform.PlatformView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Map;

/**
 * The start command (README): launches MainActivity and plays Dart with the system properties.
 */
@RunWith(RobolectricTestRunner.class)
public class Example {
    @Test
    public void run() {
        Dart dart = new Dart();
        dart.messenger.setDartHandler(Dart.XF, (call, result) -> System.out.println("to Dart: " + call.method + " " + call.arguments));
        String text = getProperty("text"), out = getProperty("out");
        dart.call(Dart.XF, "ttsPlay", "texts", text, "path", out, "speed", getProperty("speed", "50"));
        // Idling the main looper runs the synthesis steps posted to it, so the out file is written
        // before its length is read.
        shadowOf(getMainLooper()).idle();
        dart.call(Dart.XF, "iseStart", "category", getProperty("category", "read_sentence"),
                "text", text, "recordPath", getProperty("wav"));
        PlatformView view = dart.activity.getFlutterEngine().getPlatformViewRegistry().createView(dart.activity,
                "plugins.fanghe.top/H5AdView", 0, Map.of("url", getProperty("url"),
                        "userId", getProperty("userId"), "webSite", getProperty("webSite")));
        System.out.println("saved " + out + ": " + new File(out).length() + " bytes");
        System.out.println("view: " + view.getView().getClass().getName() + " loaded "
                + shadowOf((WebView) view.getView()).getLastLoadedUrl());
    }
}
