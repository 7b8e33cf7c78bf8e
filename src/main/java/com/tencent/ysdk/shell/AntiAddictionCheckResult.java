package com.tencent.ysdk.shell;

/**
 * Result of an anti-addiction check, and where the check was entered from.
 */
public class AntiAddictionCheckResult {
    public int ret;
    public int flag;
    public String msg = "";
    /**
     * Starts empty; setEnter records where the check was entered from.
     */
    private String enter = "";

    public void setEnter(String enter) {
        this.enter = enter;
    }
}
