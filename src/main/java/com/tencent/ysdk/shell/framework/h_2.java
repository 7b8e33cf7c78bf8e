package com.tencent.ysdk.shell.framework;

import android.content.Context;

/**
 * The newer shell's view of the system data; the shared values come from d.
 */
public class h_2 {
    private static final h_2 instance = new h_2();

    public static h_2 m() {
        return instance;
    }

    public Context g() {
        return d.m().g();
    }

    public String h() {
        return d.m().h();
    }

    public String p() {
        return d.m().o();
    }

    public String r() {
        return d.m().q();
    }

    public String u() {
        return d.m().t();
    }

    public String v() {
        return d.m().u();
    }

    /**
     * The context whose resources hold the SDK's layouts.
     */
    public Context q() {
        return d.m().g();
    }

    public String i() {
        return d.m().a("YSDK_URL", "");
    }

    public String s() {
        return d.m().a("SOURCE_CHANNEL", "");
    }

    public int d() {
        return com.tencent.ysdk.shell.framework.g.a_2.a("YSDK_ANTIADDICTION_SWITCH", false) ? 1 : 0;
    }

    public boolean B() {
        return com.tencent.ysdk.shell.framework.g.a_2.a("YSDK_SANDBOX", false);
    }
}
