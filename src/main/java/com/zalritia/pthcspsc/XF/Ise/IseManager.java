/*
 * Scores the pronunciation of a recorded audio file against a reference text by passing the file's
 * bytes to a SpeechEvaluator instead of live input. create must run first: it stores the caller's
 * IseListenerCallBack and builds the evaluator and Toast. iseStart then applies parameters, opens
 * a session, writes the audio in chunks and ends the session. The SDK reports back through
 * mEvaluatorListener, which relays events to the callback and turns the final XML result into a
 * map. The listener reads recordPath and sid, which iseStart and onEvent write.
 */
package com.zalritia.pthcspsc.XF.Ise;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.EvaluatorListener;
import com.iflytek.cloud.EvaluatorResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechEvaluator;
import com.iflytek.cloud.SpeechEvent;
import com.iflytek.cloud.SpeechSynthesizer;
import com.zalritia.pthcspsc.XF.result.Result;
import com.zalritia.pthcspsc.XF.result.xml.XmlResultParser;
import com.zalritia.pthcspsc.XF.util.FucUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class IseManager {


    private static String TAG = "IseManager";
    // 评测语种
    private String language;
    // 结果等级
    private String result_level;
    // 语音评测对象
    private SpeechEvaluator mIse;
    private SpeechSynthesizer mTts;
    // 提示Toast
    private Toast mToast;
    private Context _context;

    /**
     * Holds the session id taken from EVENT_SESSION_ID in onEvent and is added to error toasts and
     * error maps; it stays null until that event arrives.
     */
    private String sid;
    private String recordPath;

    /**
     * Must run before iseStop or iseCancel, because they call mIse without a null check.
     */
    public void create(Context context,IseListenerCallBack listenerCallBack){
        iseListenerCallBack = listenerCallBack;

        _context = context;
        // No init listener is passed, so evaluator initialization failures are not reported here.
        mIse = SpeechEvaluator.createEvaluator(context, null);
        mToast = Toast.makeText(context, "", Toast.LENGTH_LONG);

    }

    public void iseStart(String category, String text, String recordPath){

        this.recordPath = recordPath;

        // Returns silently if create has not run or the evaluator could not be built.
        if (null == mIse) {
            return ;
        }

        setParams(category);

        final int ret = mIse.startEvaluating(text, null, mEvaluatorListener);
        // On a failed start only a toast is shown: no audio is written and stopEvaluating is not
        // called.
        if (ret != ErrorCode.SUCCESS) {
            showTip("识别失败,错误码："+ret);
        }else {
            // The whole file is read into memory; if that returns null, no audio is written, but
            // the session is still stopped below.
            byte[] audioData = FucUtil.file2byte(new File(recordPath));
            if (null != audioData) {
                try {
                    // These sleeps block the calling thread: 200 ms before writing, 40 ms per
                    // chunk and 200 ms after.
                    Thread.sleep(200);

                    // 分块写入音频数据，每块最多 500KB
                    int writeLen = audioData.length;
                    int offset = 0;
                    // Writes at most 512,000 bytes per call. A 1,200,000-byte file goes out as
                    // 512,000 at offset 0, 512,000 at 512,000 and 176,000 at 1,024,000. Because
                    // this is a do-while loop, an empty array still gets one zero-length write.
                    do {
                        if (writeLen > 500 * 1024) {
                            writeLen = 500 * 1024;
                        }
                        Thread.sleep(40);
                        mIse.writeAudio(audioData, offset, writeLen);
                        offset += writeLen;
                        writeLen = audioData.length - offset;

                    } while (offset < audioData.length);


                    Thread.sleep(200);

                } catch (InterruptedException e) {
                    // An interrupt ends the writing early, but stopEvaluating below still runs, so
                    // the session closes on partial audio.
                    Log.d(TAG,"InterruptedException :"+e);
                }
            }

            // Marks the end of the audio so the evaluator can produce its result through
            // mEvaluatorListener.
            mIse.stopEvaluating();
        }
    }

    public void iseStop(){
        if (mIse.isEvaluating()) {
            mIse.stopEvaluating();
        }
    }

    public void iseCancel(){
        mIse.cancel();
    }

    private void showTip(String str) {
        if (!TextUtils.isEmpty(str)) {
            mToast.setText(str);
            mToast.show();
        }
    }

    /**
     * Overwrites the language and result_level fields on every call, so they always hold zh_cn and
     * complete.
     */
    private void setParams(String category) {
        // 设置评测语言
        language = "zh_cn";
        // 设置结果等级
        result_level = "complete";

        mIse.setParameter("language", language);
        // 设置评测题型
        mIse.setParameter("category", category);

        // 设置字符编码格式
        mIse.setParameter("text_encoding", "utf-8");

        mIse.setParameter("vad_bos", "10000");
        mIse.setParameter("vad_eos", "10000");
        mIse.setParameter("speech_timeout", "-1");
        mIse.setParameter("result_level", result_level);

        mIse.setParameter("aue", "raw");
        mIse.setParameter("audio_format", "wav");
        mIse.setParameter("audio_source", "-1");

        mIse.setParameter("plev", "0");

        mIse.setParameter("sub", "ise");
        mIse.setParameter("ent", "cn_vip");
        mIse.setParameter("timeout", "30000");

    }

    private IseListenerCallBack iseListenerCallBack;

    public interface IseListenerCallBack{
        void onResultHandle(Map result);
        void onErrorHandle(Map error);
        void onBeginOfSpeechHandle();
        void onEndOfSpeechHandle();
        void onVolumeChangedHandle(int volume);
        void onEventHandle(int eventType, int arg1, int arg2);
    }

    private EvaluatorListener mEvaluatorListener = new EvaluatorListener() {

        @Override
        public void onResult(EvaluatorResult result, boolean isLast) {
            Log.d(TAG, "evaluator result :" + isLast);

            // Only the final result is parsed and passed on; earlier calls are just logged.
            if (isLast) {
                // Xml解析结果
                String xmlResult = result.getResultString();
                Result xml = new XmlResultParser().parse(xmlResult);
                iseListenerCallBack.onResultHandle(xml.getDecoderJson());
            }
        }

        @Override
        public void onError(SpeechError error) {

            // A null error is treated as a normal end of the session and is only logged.
            if(error != null) {
                showTip("error:"+ error.getErrorCode() + "," + error.getErrorDescription()+"\nsid:"+sid);


                // Bundles the error with recordPath and the current sid so the caller can tell
                // which file and session failed.
                Map map = new HashMap();
                map.put("errorDescription",error.getErrorDescription());
                map.put("errorCode",error.getErrorCode());
                map.put("type","IseManager");
                map.put("recordPath",recordPath);
                map.put("sid",sid);

                iseListenerCallBack.onErrorHandle(map);
            }else{
                Log.d(TAG,"evaluator over");
            }
        }

        // 开始录音
        public void onBeginOfSpeech() {
            Log.d(TAG,"evaluator begin");
            iseListenerCallBack.onBeginOfSpeechHandle();
        }

        // 结束录音
        public void onEndOfSpeech() {
            Log.d(TAG,"evaluator stoped");
            iseListenerCallBack.onEndOfSpeechHandle();

        }

        public void onVolumeChanged(int volume, byte[] data) {
            iseListenerCallBack.onVolumeChangedHandle(volume);
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {

            iseListenerCallBack.onEventHandle(eventType,arg1,arg2);

            // 记录会话id
            if (SpeechEvent.EVENT_SESSION_ID == eventType) {
                // Assumes the Bundle is present for session-id events.
                sid=obj.getString(SpeechEvent.KEY_EVENT_SESSION_ID);
                Log.d(TAG, "session id =" + sid);
            }
        }
    };

    public void iseParse(){
    }
}
