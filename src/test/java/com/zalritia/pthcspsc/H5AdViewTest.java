/*
 * Checks the H5 ad platform view through the engine's registry. The created view is a TabView that
 * has loaded the given url, and it answers only on a channel suffixed with its own id. Disposing
 * the view removes that handler, and parameters without a url make creation throw
 * NullPointerException.
 */
package com.zalritia.pthcspsc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import cn.sqcat.h5lib.web.TabView;

import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class H5AdViewTest {
    private final Dart dart = new Dart();
    private final PlatformViewRegistry registry = dart.activity.getFlutterEngine().getPlatformViewRegistry();

    @Test
    public void viewShowsThePageAndAnswersOnItsOwnChannelUntilDisposed() {
        PlatformView view = registry.createView(dart.activity, "plugins.fanghe.top/H5AdView", 3,
                Map.of("url", "http://localhost/ad", "userId", "u1", "webSite", "site"));
        assertEquals(TabView.class, view.getView().getClass());
        assertEquals("http://localhost/ad", shadowOf((WebView) view.getView()).getLastLoadedUrl());
        // Id 3 gives channel H5AdView_3, whose handler sends no reply and so leaves "no answer".
        // On _4, where no view exists, the call comes back notImplemented.
        assertEquals("no answer", dart.call("plugins.fanghe.top/H5AdView_3", "refresh"));
        assertEquals("notImplemented", dart.call("plugins.fanghe.top/H5AdView_4", "refresh"));
        view.dispose();
        assertEquals("notImplemented", dart.call("plugins.fanghe.top/H5AdView_3", "refresh"));
    }

    @Test
    public void paramsWithoutUrlThrow() {
        assertThrows(NullPointerException.class, () -> registry.createView(dart.activity,
                "plugins.fanghe.top/H5AdView", 1, Map.of("userId", "u1", "webSite", "site")));
    }
}
