/*
 * Shows a web tab view inside a Flutter widget tree as an Android platform view. The constructor
 * reads url, userId and webSite from the creation params, builds the TabView once, and opens a
 * method channel for this view's id. adViewActions sends an action type to Dart over that channel,
 * and dispose detaches the handler.
 */
package com.zalritia.pthcspsc.h5ad;

import android.app.Activity;
import android.view.View;

import cn.sqcat.h5lib.web.ParamsModel;
import cn.sqcat.h5lib.web.TabView;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.platform.PlatformView;

import java.util.HashMap;
import java.util.Map;

public class H5AdView implements PlatformView, MethodChannel.MethodCallHandler {

    final private MethodChannel methodChannel;
    private View layout;

    H5AdView(Activity activity, BinaryMessenger binaryMessenger, int id, Map<String, Object> params) {
        // Adding the view id to the name gives each instance its own channel. For example, view 3
        // uses the base name plus "_3", so messages never cross between views.
        methodChannel = new MethodChannel(binaryMessenger, "plugins.fanghe.top/H5AdView" + "_" + id);
        methodChannel.setMethodCallHandler(this);

        // All three keys must be present and non-null, or toString throws a NullPointerException
        // before the view is built.
        String url = params.get("url").toString();
        String userId = params.get("userId").toString();
        String webSite = params.get("webSite").toString();

        layout = new TabView( activity, activity, new ParamsModel(url, "getUserInfoFromAndroid", userId, webSite, true));
    }

    @Override
    public View getView() {
        return layout;
    }

    @Override
    public void dispose() {
        methodChannel.setMethodCallHandler(null);
    }

    /**
     * Sends the map {actionType: value} to Dart as "H5AdViewActions". Every reply callback is
     * empty, so the result is discarded.
     */
    void adViewActions(String actionType) {
        Map<String, Object> args = new HashMap<>();

        args.put("actionType", actionType);

        methodChannel.invokeMethod("H5AdViewActions", args, new MethodChannel.Result() {
            @Override
            public void success(Object result) {

            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {

            }

            @Override
            public void notImplemented() {

            }
        });
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {

    }
}
