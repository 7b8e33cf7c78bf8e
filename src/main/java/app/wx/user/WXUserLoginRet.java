/*
 * WeChat login result: it extends UserLoginRet with the code, tokens, absolute expiries and
 * nickname. fillFromLogin copies a first-login reply into it and turns the access-token lifetime
 * into an absolute time in epoch seconds.
 */
package app.wx.user;

import wx.login.request.WxFirstLoginResponse;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.user.UserLoginRet;

public class WXUserLoginRet extends UserLoginRet {
	public String wxCode = "";//微信登录code
	public String accessToken = "";//登录凭证
	public long accessTokenExpire = 0L;//access_token的过期时间(当前时间+有效期, 绝对时间, 秒)
	public String refreshToken = "";
	public long refreshTokenExpire = 0L;
	public String nickName = "";

	public WXUserLoginRet() {
		platform = ePlatform.WX.val();
	}

	protected void fillFromLogin(WxFirstLoginResponse loginResp) {
		this.ret = loginResp.ret;
		// flag is reset to 0 and msg set to a fixed text, whatever the reply's flag was.
		this.flag = 0;
		this.msg = "wx first login succ, get login info!";
		this.platform = ePlatform.WX.val();
		this.accessToken = loginResp.accessToken;
		long now = System.currentTimeMillis() / 1000L;
		// A non-positive atkExpire falls back to 2 hours; for example, now=1000 with atkExpire=0
		// gives 1000+7200=8200, and atkExpire=3600 gives 4600.
		this.accessTokenExpire = (loginResp.atkExpire > 0 ? loginResp.atkExpire : 2L * 60L * 60L) + now;
		this.open_id = loginResp.openId;
		this.pf = loginResp.pf;
		this.pf_key = loginResp.pfKey;
		this.nickName = loginResp.nickName;
		this.refreshToken = loginResp.refreshToken;
		// Only an unset expiry is filled in, with now plus 30 days (2592000 s); a value already
		// set is kept.
		if (this.refreshTokenExpire == 0L) {
			this.refreshTokenExpire = now + 30L * 24L * 60L * 60L;
		}
		// regChannel and the first-login value go through the superclass setters.
		setRegChannel(loginResp.regChannel);
		setUserType(loginResp.first);
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();

		sb.append("wx_code : " + this.wxCode + "\n");
		sb.append("access_token : " + this.accessToken + "\n");
		sb.append("access_token_expire : " + this.accessTokenExpire + "\n");
		sb.append("nick_name :" + this.nickName + "\n");
		sb.append("refresh_token :" + this.refreshToken + "\n");
		sb.append("refresh_token_expire" + this.refreshTokenExpire + "\n");
		return "WXUserLoginRet : \n" + super.toString() + sb.toString();
	}
}
