package com.tencent.ysdk.shell;

/**
 * Captcha fields are parsed only when the base ret is 0. Otherwise they keep their defaults, 0 and
 * null.
 */
public class SmsCaptchaVerifyResponse extends k6 {
    protected int captchaResponse;
    protected int captchaEvilLevel;
    protected String captchaErrMsg;
    protected String smsSeq;

    @Override
    public void b(m9 obj) {
        super.a(obj);
        if (a != 0) {
            return;
        }

        this.captchaResponse = obj.optInt("response");
        this.captchaEvilLevel = obj.optInt("evilLevel");
        this.captchaErrMsg = obj.optString("errMsg");
        this.smsSeq = obj.optString("smsSeq");
    }

    public boolean isCaptchaPassed() {
        // Only a response of exactly 1 counts as passed; a missing field reads as 0.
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
                ", ret=" + a +
                ", flag=" + b +
                ", msg='" + c + '\'' +
                '}';
    }
}
