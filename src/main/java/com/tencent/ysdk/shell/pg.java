package com.tencent.ysdk.shell;

import app.sdk.core.impl.module.report.ReportMode;
import app.sdk.core.impl.module.report.ReportUtils;

import java.util.Map;

/**
 * Shell reporting, handed on to ReportUtils.
 */
public class pg {
    /**
     * Reports a caught exception under the given event name, or "YSDK_EXCEPTION" when none.
     */
    public static void a(String event, Throwable e) {
        ReportUtils.report(event == null ? "YSDK_EXCEPTION" : event, -1, String.valueOf(e), 0, "", null, System.currentTimeMillis(), false);
    }

    public static void a(String event, int code, String msg, Map params, long startTime, boolean realTime) {
        ReportUtils.report(event, code, msg, 0, "", params, startTime, realTime);
    }

    public static void a(String event, int code, String msg, int platform, String openId, Map params, long startTime,
                         boolean realTime, ReportMode mode, String extra) {
        ReportUtils.report(event, code, msg, platform, openId, params, startTime, realTime, mode, extra);
    }
}
