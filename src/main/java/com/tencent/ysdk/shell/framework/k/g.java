package com.tencent.ysdk.shell.framework.k;

import sdk.internal.impl.core.common.http.JsonResponse;

/**
 * Base of the server replies: ret, flag and msg, read by every response before its own fields.
 */
public abstract class g {
    public int a_5 = -1;
    public int b_3 = -1;
    public String c = "";

    /**
     * Entry from a request with the reply's code; the subclass then reads the body.
     */
    public void a(int code, JsonResponse rsp) {
        a_5 = code;
        b(rsp);
    }

    /**
     * Entry for a failed request: the code stands for both ret and flag.
     */
    public void a(int code, String msg) {
        a_5 = code;
        b_3 = code;
        c = msg;
    }

    public void a(JsonResponse rsp) {
        a_5 = rsp.optInt("ret", -1);
        b_3 = rsp.optInt("flag", a_5);
        c = rsp.optString("msg", "");
    }

    public abstract void b(JsonResponse rsp);

    @Override
    public String toString() {
        return "ret=" + a_5 + "&flag=" + b_3 + "&msg=" + c;
    }
}
