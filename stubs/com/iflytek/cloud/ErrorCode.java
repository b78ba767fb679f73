// iFlytek speech SDK stand-in: the result codes this stand-in gives.
package com.iflytek.cloud;

public class ErrorCode {
    public static final int SUCCESS = 0;
    static final int ERROR_EMPTY_TEXT = 1;
    static final int ERROR_NO_AUDIO = 2;
}
