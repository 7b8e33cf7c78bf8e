package app.sdk.core.impl.module.settings.wake.task;

import android.content.pm.PackageInfo;

/**
 * The wake rules from the switches (on/off, wakes a day, retries, lowest store version), the
 * installed store app (null when absent) and the last wake.
 */
public class WakeParams {
    public final boolean open;
    public final int times;
    /**
     * Extra tries after the first one.
     */
    public final int retryTimes;
    /**
     * Compared with the store's long version code. 0 admits any installed version.
     */
    public final long minVersion;
    public final PackageInfo yybInfo;
    public final WakeRecord record;

    public WakeParams(boolean open, int times, int retryTimes, long minVersion, PackageInfo yybInfo,
                      WakeRecord record) {
        this.open = open;
        this.times = times;
        this.retryTimes = retryTimes;
        this.minVersion = minVersion;
        this.yybInfo = yybInfo;
        this.record = record;
    }
}
