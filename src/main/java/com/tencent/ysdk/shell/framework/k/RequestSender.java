package com.tencent.ysdk.shell.framework.k;

import com.tencent.ysdk.shell.BaseRequest;
import com.tencent.ysdk.shell.HttpSender;

/**
 * Sends the SDK's requests.
 */
public class RequestSender {
    private static final RequestSender instance = new RequestSender();

    public static RequestSender getInstance() {
        return instance;
    }

    public void send(BaseRequest request) {
        // Returns at once; the reply reaches the request's callback on a worker thread.
        HttpSender.send(request);
    }
}
