package app.wx.user;

import app.sdk.core.impl.module.login.LoginManager;
import app.sdk.core.impl.module.login.LoginObserver;
import app.wx.user.db.WXUserTableModel;
import wx.login.request.WxFirstLoginResponse;
import wx.login.request.WxVerifyCodeRequest;

import com.tencent.ysdk.shell.framework.k.h;
import com.tencent.ysdk.shell.framework.k.RequestSender;

/**
 * Trades a WX authorisation code for a login and, when the server accepts it, stores the login
 * and hands it to LoginManager.
 */
public final class WXLogin {
    private WXLogin() {
    }

    /**
     * The callback always gets the login filled from the reply, on the sender's thread. A refused
     * login (ret not 0) carries the reply's flag and msg and is neither stored nor handed on.
     */
    public static void verify(int loginType, final String code, final LoginObserver callback) {
        h<WxFirstLoginResponse> listener = new h<WxFirstLoginResponse>() {
            @Override
            public void a(WxFirstLoginResponse rsp) {
                WXUserLoginRet loginRet = new WXUserLoginRet();
                loginRet.wxCode = code;
                loginRet.fillFromLogin(rsp);
                // Only an accepted login is stored and made current. This happens before the
                // callback, so the callback already finds it in LoginManager.
                if (loginRet.ret == 0) {
                    WXUserTableModel.saveLoginRet(loginRet);
                    LoginManager.getInstance().notifyLogin(loginRet);
                } else {
                    // For a refusal the reply's flag and msg are set, so the callback can tell why
                    // the login failed.
                    loginRet.flag = rsp.flag;
                    loginRet.msg = rsp.msg;
                }
                callback.OnLoginNotify(loginRet);
            }
        };
        RequestSender.getInstance().send(new WxVerifyCodeRequest("", code, loginType, listener));
    }
}
