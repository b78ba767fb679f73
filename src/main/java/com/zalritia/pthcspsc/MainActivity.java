/*
 * Connects a Flutter app to speech evaluation, speech synthesis and an H5 ad view. When the engine
 * is configured, the ad plugin is registered and both managers are created with this activity as
 * their context and listener. Only then is the XF channel opened with this class as its handler.
 * Calls from Dart are routed by method name to a manager and acknowledged at once. Outcomes travel
 * back only through the callbacks, each of which this class re-sends over the same channel under
 * its own name.
 */
package com.zalritia.pthcspsc;

import android.os.Bundle;

import com.iflytek.cloud.SpeechError;
import com.zalritia.pthcspsc.XF.Ise.IseManager;
import com.zalritia.pthcspsc.XF.Tts.TtsManager;
import com.zalritia.pthcspsc.h5ad.H5AdViewFlutterPlugin;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.Arrays;
import java.util.Map;

/**
 * Registers the H5 ad view; Dart calls IseManager and TtsManager on one channel, which carries back
 * their callbacks.
 */
public class MainActivity extends FlutterActivity implements MethodChannel.MethodCallHandler,
        IseManager.IseListenerCallBack, TtsManager.TtsListenerCallBack {

    /**
     * Both managers live as long as the activity and are shared by every routed call, so create
     * runs on them before the channel exists.
     */
    private final IseManager iseManager = new IseManager();
    private final TtsManager ttsManager = new TtsManager();
    private MethodChannel channel;

    @Override
    public void configureFlutterEngine(FlutterEngine flutterEngine) {
        H5AdViewFlutterPlugin.registerWith(flutterEngine.getPlugins(), this);
        iseManager.create(this, this);
        ttsManager.create(this, this);
        // Dart must open a channel with this exact name; the tests reach it through Dart.XF.
        channel = new MethodChannel(flutterEngine.getDartExecutor(), "plugins.fanghe.top/XF");
        channel.setMethodCallHandler(this);
    }

    /**
     * Known methods are answered with success(null) as soon as the manager call returns, whatever
     * the manager reports later. Unknown names get notImplemented and return before success, so
     * each call is answered exactly once.
     */
    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        switch (call.method) {
            case "iseStart": iseManager.iseStart(call.argument("category"), call.argument("text"), call.argument("recordPath")); break;
            case "iseStop": iseManager.iseStop(); break;
            case "iseCancel": iseManager.iseCancel(); break;
            case "ttsPlay": ttsManager.ttsPlay(call.argument("texts"), call.argument("path"), call.argument("speed")); break;
            case "ttsStop": ttsManager.stop(); break;
            case "ttsPause": ttsManager.pause(); break;
            case "ttsResume": ttsManager.resume(); break;
            case "ttsCancel": ttsManager.cancel(); break;
            default: result.notImplemented(); return;
        }
        result.success(null);
    }

    @Override
    public void onResultHandle(Map result) {
        channel.invokeMethod("onResultHandle", result);
    }

    @Override
    public void onErrorHandle(Map error) {
        channel.invokeMethod("onErrorHandle", error);
    }

    @Override
    public void onBeginOfSpeechHandle() {
        channel.invokeMethod("onBeginOfSpeechHandle", null);
    }

    @Override
    public void onEndOfSpeechHandle() {
        channel.invokeMethod("onEndOfSpeechHandle", null);
    }

    @Override
    public void onVolumeChangedHandle(int volume) {
        channel.invokeMethod("onVolumeChangedHandle", volume);
    }

    @Override
    public void onEventHandle(int eventType, int arg1, int arg2) {
        channel.invokeMethod("onEventHandle", Arrays.asList(eventType, arg1, arg2));
    }

    @Override
    public void onSpeakBegin() {
        channel.invokeMethod("onSpeakBegin", null);
    }

    @Override
    public void onSpeakPaused() {
        channel.invokeMethod("onSpeakPaused", null);
    }

    @Override
    public void onSpeakResumed() {
        channel.invokeMethod("onSpeakResumed", null);
    }

    @Override
    public void onBufferProgress(int percent, int beginPos, int endPos, String info) {
        channel.invokeMethod("onBufferProgress", Arrays.asList(percent, beginPos, endPos, info));
    }

    @Override
    public void onSpeakProgress(int percent, int beginPos, int endPos) {
        channel.invokeMethod("onSpeakProgress", Arrays.asList(percent, beginPos, endPos));
    }

    @Override
    public void onCompleted(SpeechError error) {
        // A null error is sent as null, which the tests see after a normal finish; otherwise Dart
        // gets a two-item list of code and description.
        channel.invokeMethod("onCompleted", error == null ? null : Arrays.asList(error.getErrorCode(), error.getErrorDescription()));
    }

    @Override
    public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
        // The Bundle is dropped, so payloads such as synthesized audio buffers never reach Dart;
        // only the three ints are sent.
        channel.invokeMethod("onEvent", Arrays.asList(eventType, arg1, arg2));
    }
}
