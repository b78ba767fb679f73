/*
 * Synthesizes text with SpeechSynthesizer, plays it, and keeps the synthesized audio so it can be
 * saved to savePath when playback finishes. create stores the caller's TtsListenerCallBack and
 * builds the synthesizer. ttsPlay clears the buffered audio, applies parameters and starts
 * speaking. mTtsListener passes every SDK callback on to the caller. Along the way it collects
 * EVENT_TTS_BUFFER chunks in container. When playback ends without error, it copies them into a
 * growing MemoryFile through writeToFile and saves the first mTotalSize bytes. container,
 * mTotalSize and memFile are shared by ttsPlay and the listener.
 */
package com.zalritia.pthcspsc.XF.Tts;

import android.content.Context;
import android.os.Bundle;
import android.os.MemoryFile;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechEvent;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;
import com.iflytek.cloud.msc.util.FileUtil;
import com.iflytek.cloud.msc.util.log.DebugLog;

import java.io.IOException;
import java.util.Vector;

public class TtsManager {


    private static String TAG = "TtsManager";

    private String voicer = "xiaoyan";


    private String savePath;
    String texts = "";
    //合成语音唯一标示
    private String sid;

    // 引擎类型
    private String mEngineType = "cloud";

    // 缓冲进度
    private int mPercentForBuffering = 0;
    // 播放进度
    private int mPercentForPlaying = 0;

    // 已写入内存文件的音频字节数
    public volatile long mTotalSize = 0;
    // 缓存的合成音频数据
    private Vector<byte[]> container = new Vector<byte[]>();

    // 语音合成对象
    private SpeechSynthesizer mTts;

    // 合成音频的内存文件
    MemoryFile memFile;

    // 提示Toast
    private Toast mToast;

    /**
     * Must run before ttsPlay, which calls mTts without a null check; the init result is only
     * logged by mTtsInitListener.
     */
    public void create(Context context,TtsListenerCallBack listenerCallBack){
        ttsListenerCallBack = listenerCallBack;
        //初始化合成对象
        mTts = SpeechSynthesizer.createSynthesizer(context, mTtsInitListener);
        mToast = Toast.makeText(context, "", Toast.LENGTH_LONG);

    }

    //合成
    public void ttsPlay(String texts,String path,String speed){
        this.savePath=path;
        this.texts = texts;
        // Resets the buffer list and write offset for a new session. memFile is kept, so a later
        // session writes from offset 0 into the existing MemoryFile while it is large enough.
        container.clear();
        mTotalSize = 0;

        setParam(speed);

        // A failed start only shows a toast and logs the code; no callback method is called.
        int code = mTts.startSpeaking(texts, mTtsListener);
        if (code != ErrorCode.SUCCESS) {
            showTip("语音合成失败,错误码: " + code+"\nsid:"+sid);
            Log.d(TAG,"语音合成失败,错误码: " + code+",请点击网址https://www.xfyun.cn/document/error-code查询解决方案");
        }
    }

    private void setParam(String speed){
        // 清空参数
        mTts.setParameter("params", null);

        // 根据合成引擎设置相应参数
        if(mEngineType.equals("cloud")) {
            mTts.setParameter("engine_type", "cloud");
            mTts.setParameter("tts_data_notify", "1");
            mTts.setParameter("voice_name", voicer);
            //设置合成语速
            mTts.setParameter("speed", speed);
            //设置合成音调
            mTts.setParameter("pitch", "50");
            mTts.setParameter("volume", "50");
        }else {
            mTts.setParameter("engine_type", "local");
            mTts.setParameter("voice_name", "");
        }
        //设置播放器音频流类型
        mTts.setParameter("stream_type",  "3");

        mTts.setParameter("request_audio_focus", "false");

        mTts.setParameter("audio_format", "pcm");
        // savePath is also the name given to the MemoryFile and the target passed to
        // FileUtil.saveFile in onCompleted.
        mTts.setParameter("tts_audio_path", savePath);

        //超时时间，单位毫秒
        mTts.setParameter("timeout", "30000");

    }

    /**
     * Stops speaking, then releases the synthesizer with destroy; the null checks let this and the
     * other controls run before create.
     */
    public void cancel(){
        if (null != mTts) {
            mTts.stopSpeaking();
            mTts.destroy();
        }
    }
    public void stop(){
        if (null != mTts) {
            mTts.stopSpeaking();
        }
    }
    public void pause(){
        if (null != mTts) {
            // Pauses only while speaking, whereas resume calls resumeSpeaking without checking
            // state.
            if(mTts.isSpeaking()) {
                mTts.pauseSpeaking();
            }
        }
    }
    public void resume(){
        if (null != mTts) {
            mTts.resumeSpeaking();
        }
    }

    private InitListener mTtsInitListener = new InitListener() {
        @Override
        public void onInit(int code) {
            Log.d(TAG, "InitListener init() code = " + code);
            if (code != ErrorCode.SUCCESS) {
                Log.d(TAG,"初始化失败,错误码："+code+",请点击网址https://www.xfyun.cn/document/error-code查询解决方案");
            }
        }
    };



    private TtsListenerCallBack ttsListenerCallBack;

    public interface TtsListenerCallBack {
        void onSpeakBegin();
        void onSpeakPaused();
        void onSpeakResumed();
        void onBufferProgress(int percent, int beginPos, int endPos, String info);
        void onSpeakProgress(int percent, int beginPos, int endPos);
        void onCompleted(SpeechError error);
        void onEvent(int eventType, int arg1, int arg2, Bundle obj);
    }

    /**
     * 合成回调监听。
     */

    private SynthesizerListener mTtsListener = new SynthesizerListener() {
        @Override
        public void onSpeakBegin() {
            ttsListenerCallBack.onSpeakBegin();
        }

        @Override
        public void onSpeakPaused() {
            ttsListenerCallBack.onSpeakPaused();
        }

        @Override
        public void onSpeakResumed() {
            ttsListenerCallBack.onSpeakResumed();
        }

        @Override
        public void onBufferProgress(int percent, int beginPos, int endPos,
                                     String info) {
            // 合成进度
            mPercentForBuffering = percent;
            ttsListenerCallBack.onBufferProgress(percent,beginPos,endPos,info);
        }

        @Override
        public void onSpeakProgress(int percent, int beginPos, int endPos) {
            // 播放进度
            mPercentForPlaying = percent;
            ttsListenerCallBack.onSpeakProgress(percent,beginPos,endPos);
        }

        @Override
        public void onCompleted(SpeechError error) {
            System.out.println("oncompleted");
            // On success, the buffered chunks are written in arrival order and then saved. If an
            // error occurred, nothing is saved, but the error is still passed to the caller.
            if (error == null) {
                DebugLog.LogD("播放完成," + container.size());
                // An IOException stops writing at the failing chunk; saveFile still runs with the
                // mTotalSize bytes written before it.
                try {
                    for (int i = 0; i < container.size(); i++) {
                        writeToFile(container.get(i));
                    }
                } catch (IOException e) {
                    // 写入失败时停止写入，保存已写入的部分
                }

                FileUtil.saveFile(memFile, mTotalSize, savePath);
            }
            ttsListenerCallBack.onCompleted(error);
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
            // 记录会话id
            if (SpeechEvent.EVENT_SESSION_ID == eventType) {
                sid = obj.getString(SpeechEvent.KEY_EVENT_SESSION_ID);
                Log.d(TAG, "session id =" + sid);
            }

            // 缓存合成的音频数据
            if(SpeechEvent.EVENT_TTS_BUFFER == eventType){
                // A null or empty buffer is stored as-is; writeToFile skips it later.
                byte[] buf = obj.getByteArray(SpeechEvent.KEY_EVENT_TTS_BUFFER);
                container.add(buf);
            }

            ttsListenerCallBack.onEvent(eventType,arg1,arg2,obj);

        }
    };

    private void showTip(final String str) {
        if (!TextUtils.isEmpty(str)) {
            mToast.setText(str);
            mToast.show();
        }
    }

    /**
     * 把合成后的音频数据写入内存文件
     *
     * @param bytes
     * @throws IOException
     */
    private void writeToFile(byte[] bytes) throws IOException {
        if (bytes == null || bytes.length == 0) {
            return;
        }
        // Grows the file when none exists yet or when the next chunk would not fit after
        // mTotalSize bytes.
        if (null == memFile || mTotalSize + bytes.length > memFile.length()) {
            MemoryFile full = memFile;
            // The capacity is at least 1,920,000 bytes, or twice the needed size. The first chunk
            // of 6,400 bytes gives max(1,920,000, 12,800) = 1,920,000. With 1,900,000 bytes
            // written and a 40,000-byte chunk, 1,940,000 exceeds that, so the new size is
            // 3,880,000.
            memFile = new MemoryFile(savePath, Math.max(1920000, 2 * (int) (mTotalSize + bytes.length)));
            // Disables purging so the system cannot discard this memory while the audio is still
            // being gathered.
            memFile.allowPurging(false);
            if (null != full) {
                // Copies the bytes written so far into the new file at the same offsets, then
                // closes the old one.
                byte[] written = new byte[(int) mTotalSize];
                full.readBytes(written, 0, 0, written.length);
                memFile.writeBytes(written, 0, 0, written.length);
                full.close();
            }
        }
        // Appends the chunk at offset mTotalSize; the offset then advances by its length for the
        // next chunk and for the final save.
        memFile.writeBytes(bytes, 0, (int) mTotalSize, bytes.length);
        mTotalSize += bytes.length;
    }

}
