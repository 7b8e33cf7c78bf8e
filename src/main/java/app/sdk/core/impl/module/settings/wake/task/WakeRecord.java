package app.sdk.core.impl.module.settings.wake.task;

/**
 * The last wake of the store app: when it was and how many wakes that day had.
 */
public class WakeRecord {
    /**
     * Milliseconds since the epoch. A value of 0 is never today, so the count starts anew.
     */
    public final long lastTime;
    public final int lastCount;

    public WakeRecord(long lastTime, int lastCount) {
        this.lastTime = lastTime;
        this.lastCount = lastCount;
    }
}
