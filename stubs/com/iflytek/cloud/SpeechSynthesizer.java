// iFlytek speech SDK stand-in: no cloud voices; speaks each character as a PCM tone, a step per main looper message.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class SpeechSynthesizer {
    private final Map<String, String> params = new HashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private SynthesizerListener listener;
    private String text;
    private int next;
    private boolean paused, destroyed;

    public static SpeechSynthesizer createSynthesizer(Context context, InitListener listener) {
        listener.onInit(ErrorCode.SUCCESS);
        return new SpeechSynthesizer();
    }

    public void setParameter(String key, String value) {
        if ("params".equals(key)) {
            params.clear();
        } else {
            params.put(key, value);
        }
    }

    public int startSpeaking(String text, SynthesizerListener listener) {
        if (destroyed || TextUtils.isEmpty(text)) {
            return ErrorCode.ERROR_EMPTY_TEXT;
        }
        stopSpeaking();
        this.text = text;
        this.listener = listener;
        next = 0;
        listener.onEvent(SpeechEvent.EVENT_SESSION_ID, 0, 0, SpeechEvent.newSession("tts"));
        listener.onSpeakBegin();
        handler.post(this::step);
        return ErrorCode.SUCCESS;
    }

    /**
     * In this stub, buffer and speak progress advance together, one character per step; in the
     * SDK, buffering can run ahead of playback.
     */
    private void step() {
        SynthesizerListener speaking = listener;
        int begin = next++;
        if ("1".equals(params.get("tts_data_notify"))) {
            Bundle buffer = new Bundle();
            buffer.putByteArray(SpeechEvent.KEY_EVENT_TTS_BUFFER, tone(text.charAt(begin)));
            speaking.onEvent(SpeechEvent.EVENT_TTS_BUFFER, 0, 0, buffer);
        }
        int percent = next * 100 / text.length();
        speaking.onBufferProgress(percent, begin, next, null);
        speaking.onSpeakProgress(percent, begin, next);
        if (next < text.length()) {
            handler.post(this::step);
        } else {
            listener = null;
            speaking.onCompleted(null);
        }
    }

    // 16 kHz 16-bit mono PCM, 150 ms at speed 50, pitched by the character.
    private byte[] tone(char c) {
        String speed = params.get("speed");
        int samples = 240000 / (50 + Integer.parseInt(speed == null ? "50" : speed));
        byte[] pcm = new byte[samples * 2];
        for (int i = 0; i < samples; i++) {
            short sample = (short) (8000 * Math.sin(2 * Math.PI * (200 + c % 400) * i / 16000));
            pcm[2 * i] = (byte) sample;
            pcm[2 * i + 1] = (byte) (sample >> 8);
        }
        return pcm;
    }

    public void stopSpeaking() {
        handler.removeCallbacksAndMessages(null);
        listener = null;
        paused = false;
    }

    public void pauseSpeaking() {
        if (isSpeaking()) {
            handler.removeCallbacksAndMessages(null);
            paused = true;
            listener.onSpeakPaused();
        }
    }

    public void resumeSpeaking() {
        if (paused) {
            paused = false;
            listener.onSpeakResumed();
            handler.post(this::step);
        }
    }

    public boolean isSpeaking() {
        return listener != null && !paused;
    }

    public void destroy() {
        stopSpeaking();
        destroyed = true;
    }
}
