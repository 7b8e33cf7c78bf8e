package com.tencent.ysdk.shell;

/**
 * Result of an anti-addiction check, and where the check was entered from.
 */
public class ek {
    public int ret;
    public int flag;
    public String msg = "";
    private String e = "";

    public void a(String enter) {
        this.e = enter;
    }
}
