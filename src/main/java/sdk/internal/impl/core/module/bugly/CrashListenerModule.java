package sdk.internal.impl.core.module.bugly;

import com.tencent.ysdk.module.bugly.BuglyListener;

/**
 * A module that takes the game's listener for extra crash message and data.
 */
public interface CrashListenerModule {
    void setBuglyListener(BuglyListener listener);
}
