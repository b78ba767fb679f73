// iFlytek speech SDK stand-in: told the result of creating an engine.
package com.iflytek.cloud;

public interface InitListener {
    void onInit(int code);
}
