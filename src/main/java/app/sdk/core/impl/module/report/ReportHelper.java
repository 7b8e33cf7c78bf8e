package app.sdk.core.impl.module.report;

import com.tencent.ysdk.shell.framework.d;

/**
 * The report context: the app facts written with every report, gathered once at the SDK's start.
 */
public class ReportHelper {
    /**
     * volatile, so reports from any thread see the context once prepare has run. Before that it is
     * "".
     */
    private static volatile String context = "";

    public static void prepare() {
        d sys = d.m();
        context = "appid=" + sys.q() + " channel=" + sys.h() + " sdkVersion=" + sys.t()
                + " appVersion=" + sys.l();
    }

    static String getContext() {
        return context;
    }
}
