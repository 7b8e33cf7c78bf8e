package sdk.internal.impl.core.module.antiaddiction;

import sdk.internal.impl.core.common.log.Logger;

/**
 * Debug log of the anti-addiction module: every line goes through Logger under one tag.
 */
public class DebugLog {
    private static final String TAG = "YSDK_ANTIADDICTION";
    /**
     * Built when the class loads, so getInstance never returns null and needs no locking.
     */
    private static final DebugLog INSTANCE = new DebugLog();

    public static DebugLog getInstance() {
        return INSTANCE;
    }

    public void log(String msg) {
        Logger.debug(TAG, msg);
    }
}
