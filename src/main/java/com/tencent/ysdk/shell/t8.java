package com.tencent.ysdk.shell;

import sdk.internal.impl.core.common.log.Logger;

/**
 * Shell logging, handed on to Logger.
 */
public class t8 {
    public static void a(String tag, String msg) {
        Logger.info(tag, msg);
    }

    public static void a(String tag, Throwable e) {
        Logger.error(tag, e);
    }

    public static void c(String tag, String msg) {
        Logger.warn(tag, msg);
    }

    public static void d(String tag, String msg) {
        Logger.debug(tag, msg);
    }
}
