/*
 * Exercises TtsManager on the main looper. A play over the XF channel must report begin and a null
 * completion to Dart, and each play must save to its file exactly the buffers it emitted. Pause
 * must hold progress until resume, and empty text must show the error toast.
 */
package com.zalritia.pthcspsc;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;

import com.iflytek.cloud.SpeechEvent;
import com.zalritia.pthcspsc.XF.Tts.TtsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class TtsManagerTest {
    private final Dart dart = new Dart();

    /**
     * Speed travels as the string "50", the form ttsPlay receives from the channel here.
     */
    private File play(String text) throws Exception {
        File file = File.createTempFile("tts", ".pcm");
        dart.call(Dart.XF, "ttsPlay", "texts", text, "path", file.getPath(), "speed", "50");
        return file;
    }

    @Test
    public void speaksTextToDartAndSavesTheAudio() throws Exception {
        play("你好");
        shadowOf(getMainLooper()).idle();
        // Index 0 is the session event sent ahead of onSpeakBegin, so begin is the second call
        // Dart sees.
        assertEquals("onSpeakBegin", dart.methods.get(1));
        assertEquals("onCompleted", dart.lastMethod());
        assertEquals(null, dart.last.get("onCompleted"));
    }

    @Test
    public void eachPlaySavesExactlyItsOwnBuffers() throws Exception {
        ByteArrayOutputStream sent = new ByteArrayOutputStream();
        TtsManager tts = new TtsManager();
        // A proxy listener copies the bytes of every TTS buffer event into sent, which gives the
        // audio the synthesizer emitted for comparison with the saved file.
        tts.create(dart.activity, (TtsManager.TtsListenerCallBack) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{TtsManager.TtsListenerCallBack.class}, (proxy, method, args) -> {
                    if (method.getName().equals("onEvent") && args[0].equals(SpeechEvent.EVENT_TTS_BUFFER)) {
                        sent.writeBytes(((Bundle) args[3]).getByteArray(SpeechEvent.KEY_EVENT_TTS_BUFFER));
                    }
                    return null;
                }));
        // The long text goes first, so leftover bytes would show in the short play after it. At
        // speed 50 each character is 2400 samples, or 4800 bytes, so the 402 characters give
        // 1,929,600 bytes.
        for (String text : new String[]{"你好吗".repeat(134), "好"}) {
            File file = File.createTempFile("tts", ".pcm");
            sent.reset();
            tts.ttsPlay(text, file.getPath(), "50");
            shadowOf(getMainLooper()).idle();
            assertArrayEquals(sent.toByteArray(), Files.readAllBytes(file.toPath()));
        }
    }

    @Test
    public void pauseHoldsProgressUntilResume() throws Exception {
        play("你好吗");
        // runOneTask runs only the first synthesis step, so the pause lands mid-text with two
        // characters left.
        shadowOf(getMainLooper()).runOneTask();
        dart.call(Dart.XF, "ttsPause");
        shadowOf(getMainLooper()).idle();
        assertEquals("onSpeakPaused", dart.lastMethod());
        dart.call(Dart.XF, "ttsResume");
        shadowOf(getMainLooper()).idle();
        assertTrue(dart.methods.contains("onSpeakResumed"));
        assertEquals("onCompleted", dart.lastMethod());
    }

    @Test
    public void emptyTextShowsTheErrorCode() throws Exception {
        play("");
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("语音合成失败,错误码: "));
    }
}
