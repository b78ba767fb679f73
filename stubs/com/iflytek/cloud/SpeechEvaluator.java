// iFlytek speech SDK stand-in: no cloud scoring here; each character is scored by its share of voiced 10 ms frames.
package com.iflytek.cloud;

import android.content.Context;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

public class SpeechEvaluator {
    private static final int HEADER = 44, FRAME = 320, VOICED = 300;
    private final Map<String, String> params = new HashMap<>();
    private final ByteArrayOutputStream audio = new ByteArrayOutputStream();
    private EvaluatorListener listener;
    private String text;

    public static SpeechEvaluator createEvaluator(Context context, InitListener listener) {
        if (listener != null) {
            listener.onInit(ErrorCode.SUCCESS);
        }
        return new SpeechEvaluator();
    }

    public void setParameter(String key, String value) {
        params.put(key, value);
    }

    public int startEvaluating(String text, String params, EvaluatorListener listener) {
        if (TextUtils.isEmpty(text)) {
            return ErrorCode.ERROR_EMPTY_TEXT;
        }
        this.text = text;
        this.listener = listener;
        audio.reset();
        listener.onEvent(SpeechEvent.EVENT_SESSION_ID, 0, 0, SpeechEvent.newSession("ise"));
        listener.onBeginOfSpeech();
        return ErrorCode.SUCCESS;
    }

    public void writeAudio(byte[] data, int offset, int length) {
        audio.write(data, offset, length);
        listener.onVolumeChanged((int) Math.min(30, Math.sqrt(level(data, offset, offset + length)) / 6), data);
    }

    /**
     * Results are delivered synchronously before this returns, unlike the SDK, where the cloud
     * service sends them back later through the listener.
     */
    public void stopEvaluating() {
        EvaluatorListener ended = listener;
        listener = null;
        ended.onEndOfSpeech();
        byte[] wav = audio.toByteArray();
        int frames = (wav.length - HEADER) / FRAME;
        if (frames <= 0) {
            ended.onError(new SpeechError(ErrorCode.ERROR_NO_AUDIO, "no audio to evaluate"));
            return;
        }
        String category = params.get("category"), words = text.replaceAll("[^\\p{L}\\p{N}]", "");
        StringBuilder xml = new StringBuilder();
        for (int i = 0, n = words.length(); i < n; i++) {
            xml.append(element("word", words.substring(i, i + 1), i * frames / n, (i + 1) * frames / n, wav)).append("/>");
        }
        ended.onResult(new EvaluatorResult("<xml_result><" + category + "><rec_paper>" + element(category, text, 0, frames, wav)
                + ">" + xml + "</" + category + "></rec_paper></" + category + "></xml_result>"), true);
    }

    public boolean isEvaluating() {
        return listener != null;
    }

    public void cancel() {
        listener = null;
    }

    // Opens a tag scored by the share of its frames that are voiced.
    private static String element(String tag, String content, int begin, int end, byte[] wav) {
        int voiced = 0;
        for (int frame = begin; frame < end; frame++) {
            int start = HEADER + frame * FRAME;
            if (level(wav, start, start + FRAME) > VOICED) {
                voiced++;
            }
        }
        return "<" + tag + " content=\"" + TextUtils.htmlEncode(content) + "\" beg_pos=\"" + begin + "\" end_pos=\"" + end
                + "\" total_score=\"" + (end > begin ? voiced * 100 / (end - begin) : 0) + "\"";
    }

    // Mean absolute 16-bit sample.
    private static long level(byte[] data, int from, int to) {
        long sum = 0;
        for (int i = from; i + 1 < to; i += 2) {
            sum += Math.abs((short) ((data[i] & 0xff) | data[i + 1] << 8));
        }
        return to - from < 2 ? 0 : sum / ((to - from) / 2);
    }
}
