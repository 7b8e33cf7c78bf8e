package com.tencent.ysdk.shell;

/**
 * Transport outcome of a request: b on a 2xx status, a otherwise.
 */
public interface f6 {
    void b(int stateCode, String result);

    void a(int stateCode, String result);
}
