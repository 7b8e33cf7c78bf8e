package app.sdk.core.impl.module.login;

import com.tencent.ysdk.module.user.UserLoginRet;

/**
 * Told of every login result handed to LoginManager.
 */
public interface LoginObserver {
    /**
     * This runs on the thread that notifies, with no hop to the main thread.
     */
    void OnLoginNotify(UserLoginRet ret);
}
