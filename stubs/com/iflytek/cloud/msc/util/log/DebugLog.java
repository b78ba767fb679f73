// iFlytek speech SDK stand-in: the SDK's debug log.
package com.iflytek.cloud.msc.util.log;

import android.util.Log;

public class DebugLog {
    public static void LogD(String message) {
        Log.d("DebugLog", message);
    }
}
