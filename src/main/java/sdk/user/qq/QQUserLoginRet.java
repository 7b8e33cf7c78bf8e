/*
 * Holds a QQ login result: the constructor marks the platform as QQ, copyFrom fills the inherited
 * fields from a check response, and toString appends the token fields after the parent's text.
 */
package sdk.user.qq;

import app.qq.user.QQUserCheckResponse;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.user.UserLoginRet;

public class QQUserLoginRet extends UserLoginRet {
    public String accessToken = "";
    /**
     * copyFrom leaves both tokens and both expiry values untouched, so they stay empty or 0 unless
     * set directly.
     */
    public long accessTokenExpire = 0;
    public String payToken = "";
    public long payTokenExpire = 0;

    public QQUserLoginRet() {
        platform = ePlatform.QQ.val();
    }

    protected void copyFrom(QQUserCheckResponse rsp) {
        ret = rsp.ret;
        flag = rsp.flag;
        pf = rsp.pf;
        pf_key = rsp.pfKey;
        nick_name = rsp.nickName;
        setRegChannel(rsp.regChannel);
        // The response's firstLogin value is passed on as the user type.
        setUserType(rsp.firstLogin);
    }

    @Override
    public String toString() {
        StringBuilder buf = new StringBuilder("QQUserLoginRet : \n");

        buf.append(super.toString());

        buf.append("access_token : " + accessToken + "\n");
        buf.append("access_token_expire : " + accessTokenExpire + "\n");
        buf.append("pay_token :" + payToken + "\n");
        buf.append("pay_token_expire" + payTokenExpire + "\n");
        buf.append("regChannel" + getRegChannel() + "\n");

        return buf.toString();
    }
}
