// Stand-in for the outside crash-report SDK of this package, which cannot be had here. It keeps
// only what BuglyModule calls: a crash runs the callback and the report is written to
// the log instead of being uploaded, then the crash goes on to the previous handler.
package com.tencent.bugly.opengame.crashreport;

import android.content.Context;
import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class CrashReport {
    private static final String TAG = "CrashReport";

    private static volatile String deviceModel;
    private static volatile String userId;

    public static void setDeviceModel(Context context, String model) {
        deviceModel = model;
    }

    public static void setUserId(String id) {
        userId = id;
    }

    public static void initCrashReport(Context context, final String appId, boolean debug,
                                       final UserStrategy strategy) {
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable e) {
                report(appId, strategy, e);
                if (previous != null) {
                    previous.uncaughtException(thread, e);
                }
            }
        });
        Log.i(TAG, "init appId=" + appId + " package=" + strategy.packageName + " debug=" + debug);
    }

    private static void report(String appId, UserStrategy strategy, Throwable e) {
        StringWriter stack = new StringWriter();
        e.printStackTrace(new PrintWriter(stack));
        String errType = e.getClass().getName();
        Map map = null;
        byte[] data = null;
        CrashHandleCallback callback = strategy.callback;
        if (callback != null) {
            // 0 is JAVA_CRASH: an uncaught Java exception.
            map = callback.onCrashHandleStart(0, errType, e.getMessage(), stack.toString());
            data = callback.onCrashHandleStart2GetExtraDatas(0, errType, e.getMessage(), stack.toString());
        }
        Log.e(TAG, "crash report appId=" + appId + " version=" + strategy.version
                + " channel=" + strategy.channel + " userId=" + userId + " model=" + deviceModel
                + " errorType=" + errType + " errorMessage=" + e.getMessage() + " map=" + map
                + " data=" + (data == null ? null : new String(data, StandardCharsets.UTF_8)));
    }

    public static class UserStrategy {
        private String packageName;
        private String version;
        private String channel;
        private CrashHandleCallback callback;

        public UserStrategy(Context context) {
        }

        public void setAppPackageName(String packageName) {
            this.packageName = packageName;
        }

        public void setAppVersion(String version) {
            this.version = version;
        }

        public void setAppChannel(String channel) {
            this.channel = channel;
        }

        /** Delay before reports are uploaded; this stand-in uploads nothing, so it is unused. */
        public void setAppReportDelay(long delayMs) {
        }

        public void setCrashHandleCallback(CrashHandleCallback callback) {
            this.callback = callback;
        }
    }

    /** Lets the app add key/value pairs and extra data to a crash report. */
    public static class CrashHandleCallback {
        public Map onCrashHandleStart(int type, String errType, String errMsg, String errStack) {
            return null;
        }

        public byte[] onCrashHandleStart2GetExtraDatas(int type, String errType, String errMsg,
                                                        String errStack) {
            return null;
        }
    }
}
