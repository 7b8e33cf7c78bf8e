package com.tencent.ysdk.module.antiaddiction.model;

/**
 * A user's real-name certification: either an error (code, msg) or the result (code 0,
 * isRealName, adultType).
 */
public class CertificationRect {
    public int code;
    public String msg = "";
    public int isRealName;
    public int adultType;

    /**
     * For an error, isRealName and adultType stay 0.
     */
    public CertificationRect(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    /**
     * For a result, code stays 0 and msg stays "", which is how a result differs from an error.
     */
    public CertificationRect(int isRealName, int adultType) {
        this.isRealName = isRealName;
        this.adultType = adultType;
    }
}
