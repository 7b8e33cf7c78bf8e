package sdk.user.qq;

import app.qq.user.QQUserCheckRequest;
import app.qq.user.QQUserCheckResponse;
import app.sdk.core.impl.module.login.LoginManager;
import app.sdk.core.impl.module.login.LoginObserver;
import sdk.user.qq.db.QQUserTableModel;

import com.tencent.ysdk.shell.framework.k.h;
import com.tencent.ysdk.shell.framework.k.RequestSender;

/**
 * Has the server check a QQ login's tokens and, when it accepts them, stores the login and hands
 * it to LoginManager.
 */
public final class QQLogin {
    private QQLogin() {
    }

    /**
     * The callback always gets loginRet, filled from the reply, on the sender's thread. A refused
     * login (ret not 0) carries the reply's msg and is neither stored nor handed on.
     */
    public static void verify(int loginType, final QQUserLoginRet loginRet, final LoginObserver callback) {
        // Both outcomes end in the callback, so a caller waiting on it is never left hanging by a
        // refusal.
        h<QQUserCheckResponse> listener = new h<QQUserCheckResponse>() {
            @Override
            public void a(QQUserCheckResponse rsp) {
                // Copy first, so the branch below tests the reply's ret, not the value the caller
                // passed in.
                loginRet.copyFrom(rsp);
                if (loginRet.ret == 0) {
                    // Store before notifying, so anything reacting to notifyLogin already finds
                    // this login in the table.
                    QQUserTableModel.saveUserLoginRet(loginRet);
                    LoginManager.getInstance().notifyLogin(loginRet);
                } else {
                    loginRet.msg = rsp.msg;
                }
                callback.OnLoginNotify(loginRet);
            }
        };
        RequestSender.getInstance().send(new QQUserCheckRequest(loginType, loginRet, listener));
    }
}
