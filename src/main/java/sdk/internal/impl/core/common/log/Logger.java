package sdk.internal.impl.core.common.log;

import android.util.Log;

/**
 * The SDK's log, written through android.util.Log.
 */
public class Logger {
    /**
     * Tag for the one-argument forms.
     */
    private static final String TAG = "YSDK";

    public static void debug(String msg) {
        debug(TAG, msg);
    }

    public static void debug(String tag, Object msg) {
        Log.d(tag, text(msg));
    }

    public static void info(String msg) {
        info(TAG, msg);
    }

    public static void info(String tag, Object msg) {
        Log.i(tag, text(msg));
    }

    public static void warn(String msg) {
        warn(TAG, msg);
    }

    public static void warn(String tag, Object msg) {
        Log.w(tag, text(msg));
    }

    public static void error(String msg) {
        error(TAG, msg);
    }

    public static void error(String tag, Object msg) {
        Log.e(tag, text(msg));
    }

    private static String text(Object msg) {
        // Throwables log with their stack trace; null logs as "null".
        return msg instanceof Throwable ? Log.getStackTraceString((Throwable) msg) : String.valueOf(msg);
    }
}
