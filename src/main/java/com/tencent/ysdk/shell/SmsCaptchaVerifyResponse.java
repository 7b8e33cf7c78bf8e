/*
 * Holds an SMS captcha verification result: b passes the response to the inherited a and copies
 * response, evilLevel, errMsg and smsSeq only when ret is then 0. On a nonzero ret those fields
 * keep their previous values.
 */
package com.tencent.ysdk.shell;

import com.tencent.ysdk.shell.framework.k.g;
import sdk.internal.impl.core.common.http.JsonResponse;

public class SmsCaptchaVerifyResponse extends g {
    protected int captchaResponse;
    protected int captchaEvilLevel;
    protected String captchaErrMsg;
    protected String smsSeq;

    @Override
    public void b(JsonResponse obj) {
        super.a(obj);
        // Captcha fields are read only on success; a failed response leaves them untouched.
        if (ret != 0) {
            return;
        }

        this.captchaResponse = obj.optInt("response");
        this.captchaEvilLevel = obj.optInt("evilLevel");
        this.captchaErrMsg = obj.optString("errMsg");
        this.smsSeq = obj.optString("smsSeq");
    }

    public boolean isCaptchaPassed() {
        // Only a response of exactly 1 counts as passed; any other value, including 0, fails.
        return captchaResponse == 1;
    }

    public int getCaptchaResponse() {
        return captchaResponse;
    }

    public String getSmsSeq() {
        return smsSeq;
    }

    @Override
    public String toString() {
        return "SmsCaptchaVerifyResponse{" +
                "captchaResponse=" + captchaResponse +
                ", captchaEvilLevel=" + captchaEvilLevel +
                ", captchaErrMsg='" + captchaErrMsg + '\'' +
                ", smsSeq='" + smsSeq + '\'' +
                ", ret=" + ret +
                ", flag=" + flag +
                ", msg='" + msg + '\'' +
                '}';
    }
}
