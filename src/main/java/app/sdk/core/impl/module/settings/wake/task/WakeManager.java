package app.sdk.core.impl.module.settings.wake.task;

import app.sdk.core.impl.common.util.SettingsStore;
import sdk.internal.impl.core.common.log.Logger;

import android.content.Context;
import android.content.Intent;

import com.tencent.ysdk.shell.framework.d;

import java.util.Calendar;

/**
 * Wakes the app store (YYB) at the SDK's start, a limited number of times a day.
 */
public class WakeManager {
    private static final String TAG = "YSDK_WAKE";
    private static final String YYB_PACKAGE = "com.tencent.android.qqdownloader";
    private static final WakeManager instance = new WakeManager();

    public static WakeManager getInstance() {
        return instance;
    }

    public void start(WakeParams params) {
        if (!params.open) {
            Logger.debug(TAG, "wake switch off");
            return;
        }
        // A store that is missing, or older than minVersion, gets no wake.
        if (params.yybInfo == null || params.yybInfo.getLongVersionCode() < params.minVersion) {
            Logger.debug(TAG, "yyb missing or below version " + params.minVersion);
            return;
        }
        long now = System.currentTimeMillis();
        // The count starts again each local calendar day. With times 2 and a wake at 23:50 counted
        // 2, a start at 00:10 the next day gives count 0 and wakes again.
        int count = sameDay(params.record.lastTime, now) ? params.record.lastCount : 0;
        if (count >= params.times) {
            Logger.debug(TAG, "wake count reached: " + count);
            return;
        }
        // retryTimes 0 means one try and 2 means up to three. A failed try writes nothing, so the
        // day's count grows only on success.
        for (int attempt = 0; attempt <= params.retryTimes; attempt++) {
            try {
                wake();
                // The time stored is now, read before the tries, not the moment of the successful
                // wake.
                SettingsStore.put("KEY_LAST_WAKE_TIME_STAMP", now);
                SettingsStore.put("KEY_LAST_WAKE_COUNT", count + 1);
                Logger.debug(TAG, "yyb woken, count today " + (count + 1));
                return;
            } catch (Exception e) {
                Logger.warn(TAG, "wake failed: " + e);
            }
        }
    }

    private void wake() {
        Context context = d.m().g();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(YYB_PACKAGE);
        if (intent == null) {
            // When the store has no launcher activity, the intent is bound only to its package. If
            // startActivity then throws, the retry loop counts it as a failed try.
            intent = new Intent().setPackage(YYB_PACKAGE);
        }
        // This flag is needed because an application context, not an Activity, starts the store.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Days are compared by year and day of year in the default time zone, so 31 Dec and 1 Jan
     * count as different days.
     */
    private static boolean sameDay(long a, long b) {
        Calendar ca = Calendar.getInstance();
        ca.setTimeInMillis(a);
        Calendar cb = Calendar.getInstance();
        cb.setTimeInMillis(b);
        return ca.get(Calendar.YEAR) == cb.get(Calendar.YEAR)
                && ca.get(Calendar.DAY_OF_YEAR) == cb.get(Calendar.DAY_OF_YEAR);
    }
}
