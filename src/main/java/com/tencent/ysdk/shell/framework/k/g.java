package com.tencent.ysdk.shell.framework.k;

import sdk.internal.impl.core.common.http.JsonResponse;

/**
 * Base of the server replies: ret, flag and msg, read by every response before its own fields.
 */
public abstract class g {
    public int ret = -1;
    public int flag = -1;
    public String msg = "";

    /**
     * Entry from a request with the reply's code; the subclass then reads the body.
     */
    public void a(int code, JsonResponse rsp) {
        // Holds the transport code until a(JsonResponse), when a subclass calls it, takes ret from
        // the body.
        ret = code;
        b(rsp);
    }

    /**
     * Entry for a failed request: the code stands for both ret and flag.
     */
    public void a(int code, String msg) {
        ret = code;
        flag = code;
        this.msg = msg;
    }

    public void a(JsonResponse rsp) {
        ret = rsp.optInt("ret", -1);
        // Without a "flag" in the body, flag takes ret's value.
        flag = rsp.optInt("flag", ret);
        msg = rsp.optString("msg", "");
    }

    public abstract void b(JsonResponse rsp);

    @Override
    public String toString() {
        return "ret=" + ret + "&flag=" + flag + "&msg=" + msg;
    }
}
