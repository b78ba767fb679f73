/*
 * Drives the engine's messenger from both ends. call pushes a MethodCall into the activity's
 * handler and returns whatever reached this object as the result. The Dart-side handler logs each
 * method the activity invokes on XF.
 */
package com.zalritia.pthcspsc;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Plays Dart: launches MainActivity, calls its channels and records the calls that reach Dart.
 */
class Dart implements MethodChannel.Result {
    static final String XF = "plugins.fanghe.top/XF";
    final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    final BinaryMessenger messenger = activity.getFlutterEngine().getDartExecutor();
    final List<String> methods = new ArrayList<>();
    /**
     * Holds only the newest arguments per method name, while methods keeps the full order,
     * duplicates included.
     */
    final Map<String, Object> last = new HashMap<>();
    Object answer;

    Dart() {
        messenger.setDartHandler(XF, (call, result) -> {
            methods.add(call.method);
            last.put(call.method, call.arguments);
        });
    }

    Object call(String channel, String method, Object... keysAndValues) {
        Map<String, Object> args = new HashMap<>();
        // Arguments come as alternating key and value; an odd count throws
        // ArrayIndexOutOfBoundsException on the last key.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            args.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        // Reset before each call, so a handler that never replies leaves "no answer", which the
        // tests compare against; error() also leaves it unchanged.
        answer = "no answer";
        messenger.callFromDart(channel, new MethodCall(method, args), this);
        return answer;
    }

    String lastMethod() {
        // Throws IndexOutOfBoundsException when nothing has reached Dart yet.
        return methods.get(methods.size() - 1);
    }

    @Override
    public void success(Object result) {
        answer = result;
    }

    @Override
    public void error(String errorCode, String errorMessage, Object errorDetails) {
    }

    @Override
    public void notImplemented() {
        answer = "notImplemented";
    }
}
