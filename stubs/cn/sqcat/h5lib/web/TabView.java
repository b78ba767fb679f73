// H5 ad library stand-in: no ad service here; a WebView that loads the model's page.
package cn.sqcat.h5lib.web;

import android.app.Activity;
import android.content.Context;
import android.webkit.WebView;

public class TabView extends WebView {
    public TabView(Context context, Activity activity, ParamsModel model) {
        super(context);
        loadUrl(model.url);
    }
}
