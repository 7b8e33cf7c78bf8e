/*
 * Builds the GET request that checks a QQ login against /auth/qq_verify_login, and hands the reply
 * to a callback. The constructor fixes the path and login type, and reads the anti-addiction
 * switch once. setVisitorSwitch can change the visitor flag afterwards. d() then builds the query
 * from the shared config `d.m()`, the login tokens and both switches, with values URL-encoded.
 * Both `a` overrides wrap the reply, whether JSON or a raw string, in a QQUserCheckResponse and
 * pass it to the listener if one is set.
 */
package app.qq.user;

import sdk.internal.impl.core.common.log.Logger;
import sdk.internal.impl.core.common.http.JsonResponse;
import sdk.internal.impl.core.common.http.UrlEncoder;
import app.sdk.core.impl.module.account.user.PlatformNames;
import sdk.user.qq.QQUserLoginRet;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.shell.framework.d;
import com.tencent.ysdk.shell.framework.g.Switches;
import com.tencent.ysdk.shell.framework.k.f;
import com.tencent.ysdk.shell.framework.k.g;
import com.tencent.ysdk.shell.framework.k.h;

/**
 * QQ用户登录校验请求类 接口 /auth/qq_verify_login
 * 
 */
public class QQUserCheckRequest extends f
{
	/**
	 * QQ登录信息 {@link QQUserLoginRet}
	 */
	private QQUserLoginRet	loginInfo;
	/**
	 * YSDK服务器请求回调 {@link h}
	 */
	private h		        listener;

	/**
	 * Sent unchanged as the loginType query parameter; the constructor always overwrites the -1
	 * default.
	 */
	private int				loginType = -1;
	
	/**
	 * 防沉迷开关 YSDK_ANTIADDICTION_SWITCH 打开时为1，否则为0
	 */
	private int clientHopeSwitch;
	

	/**
	 * 访客登录开关状态，未设置时为-1
	 */
	private int visitorSwitch = -1;

	public QQUserCheckRequest(final int loginType, final QQUserLoginRet loginInfo, h listener)
	{
		super("/auth/qq_verify_login");
		this.loginInfo = loginInfo;
		this.listener = listener;
		this.includeDeviceIds = true;
		
		this.loginType = loginType;
		// The switch is read only here, so a later change to it does not reach this request: on
		// gives 1, off gives 0.
		this.clientHopeSwitch = Switches.get("YSDK_ANTIADDICTION_SWITCH", false) ? 1 : 0;
	}
	
	/**
	 * Takes effect only if called before d() builds the URL; otherwise visitor_switch=-1 is sent.
	 */
	public void setVisitorSwitch(int visitorSwitch) 
	{
		this.visitorSwitch = visitorSwitch;
	}

	/**
	 * A null listener means the parsed reply is dropped silently.
	 */
	@Override
	protected void a(int statusCode, JsonResponse rsp)
	{
		g response = new QQUserCheckResponse();

		response.a(statusCode, rsp);

		if (listener != null)
		{
			listener.a(response);
		}
	}

	/**
	 * Same handling as the JSON overload; the raw string goes to the response's own `a` for
	 * parsing.
	 */
	@Override
	protected void a(int statusCode, String rsp)
	{
		g response = new QQUserCheckResponse();

		response.a(statusCode, rsp);

		if (listener != null)
		{
			listener.a(response);
		}
	}

	@Override
	protected String d()
	{// get /auth/qq_verify_login

		d config = d.m();
		StringBuilder params = new StringBuilder();
		String openIdstr;
		String url = "";
		// The query starts with "?" and is appended after the string from a(), so the result is
		// that string plus these parameters.
		params.append("?");
		
		params.append("channel").append("=").append(UrlEncoder.encode(config.h()));
		params.append("&").append("offerid").append("=").append(UrlEncoder.encode(config.o()));
		params.append("&").append("atk").append("=").append(UrlEncoder.encode(loginInfo.accessToken));
		params.append("&").append("ptk").append("=").append(UrlEncoder.encode(loginInfo.payToken));
		params.append("&").append("regChannel").append("=").append(UrlEncoder.encode(loginInfo.getRegChannel()));
		// Both check flags are always sent as 1, so the server is asked to verify the access and
		// pay tokens on every call.
		params.append("&").append("isCheckATK").append("=").append("1");
		params.append("&").append("isCheckPTK").append("=").append("1");
		// loginType is appended as a bare int without encoding, e.g. "&loginType=2".
		params.append("&").append("loginType").append("=").append(loginType);

		String basePlatformName = PlatformNames.getPlatformName(ePlatform.QQ);
		Logger.info("final platform:" + basePlatformName);
		
		params.append("&").append("platform").append("=").append(UrlEncoder.encode(basePlatformName));
		
		params.append("&").append("client_hope_switch").append("=").append(UrlEncoder.encode(String.valueOf(clientHopeSwitch)));
		params.append("&").append("visitor_switch").append("=").append(UrlEncoder.encode(String.valueOf(visitorSwitch)));
		
        // The openid part comes last, after visitor_switch.
        try {
            openIdstr = b(ePlatform.QQ, loginInfo.open_id);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.warn("YSDK_DOCTOR","获取URL通用参数异常");
            // On failure the method returns "" rather than a URL lacking the openid part.
            return url;
        }
        
        return  a() + params.append(openIdstr).toString();
	}
}
