/*
 * Builds the guest verify-login request sent to /auth/guest_verify_login. The constructor stores
 * the open id, registration channel and listener, and setVisitorSwitch may be called before
 * sending to change the visitor_switch value. d() assembles the full URL from query parameters and
 * a signature. Whichever a() overload receives the outcome wraps it in a new GuestLoginResponse
 * and hands that to the listener.
 */
package sdk.user.guest;

import app.sdk.core.impl.common.device.DeviceInfo;
import sdk.internal.impl.core.common.log.Logger;
import sdk.internal.impl.core.common.http.JsonResponse;
import sdk.core.base.impl.common.util.StringUtils;
import sdk.internal.impl.core.common.http.UrlEncoder;
import sdk.core.base.impl.module.device.DeviceIdManager;
import app.sdk.core.impl.module.account.user.PlatformNames;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.shell.framework.d;
import com.tencent.ysdk.shell.framework.g.Switches;
import com.tencent.ysdk.shell.framework.k.f;
import com.tencent.ysdk.shell.framework.k.g;
import com.tencent.ysdk.shell.framework.k.h;

public class GuestVerifyLoginRequest extends f {
    private h listener = null;
    private String openId = "";
    private String regChannel = "";
    /**
     * Sent as visitor_switch=-1 when setVisitorSwitch is never called.
     */
    private int visitorSwitch = -1;

    public GuestVerifyLoginRequest(String openId, String regChannel,
                                   h listener) {
        super("/auth/guest_verify_login");
        this.openId = openId;
        this.regChannel = regChannel;
        this.listener = listener;
        this.includeDeviceIds = true;
    }

    public void setVisitorSwitch(int visitorSwitch) {
        this.visitorSwitch = visitorSwitch;
    }

    @Override
    protected void a(int i, JsonResponse jsonResponse) {
        g resp = new GuestLoginResponse();
        resp.a(i, jsonResponse);
        // With a null listener the response is still built, and then dropped.
        if (null != listener) {
            listener.a(resp);
        }
    }

    @Override
    protected void a(int ret, String msg) {
        g resp = new GuestLoginResponse();
        resp.a(ret, msg);
        if (null != listener) {
            listener.a(resp);
        }
    }

    @Override
    protected String d() {
        d ysdkInfo = d.m();
        StringBuilder sb = new StringBuilder();
        sb.append("?").append("channel").append("=");
        sb.append(UrlEncoder.encode(ysdkInfo.h()));
        sb.append("&").append("offerid").append("=");
        sb.append(UrlEncoder.encode(ysdkInfo.o()));
        sb.append("&").append("deviceid").append("=");
        sb.append(UrlEncoder.encode(DeviceIdManager.getInstance().getDeviceId()));
        sb.append("&").append("regChannel").append("=");
        sb.append(UrlEncoder.encode(regChannel));
        if (!StringUtils.isEmpty(openId)) {
            sb.append("&").append("openid").append("=");
            sb.append(UrlEncoder.encode(openId));
        }
        String mac = DeviceInfo.getMacAddress(d.m().g());
        // The mac parameter is always sent, with an empty value when no address is found.
        if (StringUtils.isEmpty(mac)) {
            mac = "";
        }
        sb.append("&").append("mac").append("=");
        sb.append(UrlEncoder.encode(mac));

        String platform = PlatformNames.getPlatformName(ePlatform.Guest);
        Logger.debug("final platform:" + platform);
        sb.append("&").append("platform").append("=");
        sb.append(UrlEncoder.encode(platform));
        // An unset switch counts as off, giving "0".
        String client_hope_switch = Switches.get("YSDK_ANTIADDICTION_SWITCH", false) ? "1" : "0"; //1代表开启，0代表关闭
        sb.append("&").append("client_hope_switch").append("=")
                .append(UrlEncoder.encode(client_hope_switch));
        sb.append("&").append("visitor_switch").append("=").append(UrlEncoder.encode(String.valueOf(visitorSwitch)));
        String sigContent;
        // If building the signature throws, d() returns an empty string instead of a URL.
        try {
            sigContent = b(ePlatform.Guest, openId);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.warn("YSDK_DOCTOR", "获取URL通用参数异常");
            return "";
        }
        // Logged before the signature is appended, so the log shows only the plain parameters.
        Logger.debug(sb.toString());
        sb.append(sigContent);
        return super.a() + sb.toString();
    }
}
