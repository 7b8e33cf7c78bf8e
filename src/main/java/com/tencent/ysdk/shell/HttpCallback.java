package com.tencent.ysdk.shell;

/**
 * Transport outcome of a request: onSuccess on a 2xx status, onFailure otherwise.
 */
public interface HttpCallback {
    void onSuccess(int stateCode, String result);

    /**
     * stateCode is 0 when no status came back: empty URL or I/O error.
     */
    void onFailure(int stateCode, String result);
}
