package com.tencent.ysdk.module.bugly;

/**
 * Set by the game to add its own message and data to a crash report.
 */
public interface BuglyListener {
    String OnCrashExtMessageNotify();

    /**
     * Raw bytes added to the crash report alongside the message above.
     */
    byte[] OnCrashExtDataNotify();
}
