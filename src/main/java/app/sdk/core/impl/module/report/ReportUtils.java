package app.sdk.core.impl.module.report;

import sdk.internal.impl.core.common.log.Logger;

import java.util.Map;

/**
 * Reports an SDK event. A report is written to the log; nothing is uploaded.
 */
public class ReportUtils {
    private static final String TAG = "YSDK_REPORT";

    /**
     * Reports a caught exception under the event "YSDK_EXCEPTION".
     */
    public static void reportException(Throwable e) {
        // Code -1, platform 0 and no openId are used because an exception belongs to no login. The
        // time is now, since the event has no start.
        report("YSDK_EXCEPTION", -1, String.valueOf(e), 0, "", null, System.currentTimeMillis(), false);
    }

    public static void report(String event, int code, String msg, Map<?, ?> params, long startTime,
                              boolean realTime) {
        // Platform 0 and an empty openId are for events that belong to no login.
        report(event, code, msg, 0, "", params, startTime, realTime);
    }

    public static void report(String event, int code, String msg, int platform, String openId,
                              Map<?, ?> params, long startTime, boolean realTime) {
        report(event, code, msg, platform, openId, params, startTime, realTime, ReportMode.Default, "");
    }

    public static void report(String event, int code, String msg, int platform, String openId,
                              Map<?, ?> params, long startTime, boolean realTime, ReportMode mode,
                              String extra) {
        // Every argument, plus the context from ReportHelper.prepare, goes into one log line.
        // params is printed through its own toString.
        Logger.info(TAG, "event=" + event + " code=" + code + " msg=" + msg + " platform=" + platform
                + " openId=" + openId + " params=" + params + " startTime=" + startTime
                + " realTime=" + realTime + " mode=" + mode + " extra=" + extra + " "
                + ReportHelper.getContext());
    }
}
