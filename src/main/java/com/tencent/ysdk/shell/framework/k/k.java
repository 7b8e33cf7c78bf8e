package com.tencent.ysdk.shell.framework.k;

import com.tencent.ysdk.shell.BaseRequest;
import com.tencent.ysdk.shell.HttpSender;

/**
 * Sends the SDK's requests.
 */
public class k {
    private static final k instance = new k();

    public static k a() {
        return instance;
    }

    public void a(BaseRequest request) {
        HttpSender.send(request);
    }
}
