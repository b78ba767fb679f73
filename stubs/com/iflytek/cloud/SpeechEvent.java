// iFlytek speech SDK stand-in: the event types and Bundle keys of onEvent.
package com.iflytek.cloud;

import android.os.Bundle;

public class SpeechEvent {
    public static final int EVENT_SESSION_ID = 1;
    public static final int EVENT_TTS_BUFFER = 2;
    public static final String KEY_EVENT_SESSION_ID = "session_id";
    public static final String KEY_EVENT_TTS_BUFFER = "buffer";
    private static int sessions;

    static Bundle newSession(String prefix) {
        Bundle session = new Bundle();
        session.putString(KEY_EVENT_SESSION_ID, prefix + ++sessions);
        return session;
    }
}
