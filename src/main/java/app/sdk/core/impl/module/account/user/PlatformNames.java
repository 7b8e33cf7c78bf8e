package app.sdk.core.impl.module.account.user;

import com.tencent.ysdk.framework.common.ePlatform;

/**
 * The "platform" value the login requests send to the server.
 */
public final class PlatformNames {
    private PlatformNames() {
    }

    public static String getPlatformName(ePlatform platform) {
        // A null platform throws NullPointerException at the switch. None gives "".
        switch (platform) {
            case QQ:
                return "desktop_m_qq";
            case WX:
                return "desktop_m_wx";
            case Guest:
                return "desktop_m_guest";
            default:
                return "";
        }
    }
}
