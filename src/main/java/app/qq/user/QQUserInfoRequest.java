/*
 * Builds the GET request for /relation/qq_userinfo from an openId and openKey. Each reply, JSON or
 * raw string, becomes a QQUserInfoResponse bound to the same openId and goes to the listener when
 * one is set. d() returns "" when the openid parameters from b() cannot be built.
 */
package app.qq.user;

import sdk.internal.impl.core.common.log.Logger;
import sdk.internal.impl.core.common.http.JsonResponse;
import sdk.internal.impl.core.common.http.UrlEncoder;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.shell.framework.k.f;
import com.tencent.ysdk.shell.framework.k.g;
import com.tencent.ysdk.shell.framework.k.h;

/**
 * qq 获取用户信息请求类 请求接口 /relation/qq_userinfo
 * 
 */
public class QQUserInfoRequest extends f
{
	private String	openId;
	private String	openKey;
	/**
	 * 请求QQ用户信息的回调{@link h}
	 */
	private h		listener;

	/**
	 * 请求 QQ 的用户信息
	 * @param openId QQ 用户中 openId
	 * @param openKey QQ 用户中 openKey
	 * @param listener 请求QQ 用户信息结果回调接口 {@link h}
	 */
	public QQUserInfoRequest(final String openId, final String openKey, final h listener)
	{
		super("/relation/qq_userinfo");
		this.openId = openId;
		this.openKey = openKey;
		this.listener = listener;
	}

	@Override
	protected void a(int statusCode, JsonResponse response)
	{
		// The response is created with openId, because the parsed profile is stored under that id.
		g rsp = new QQUserInfoResponse(openId);

		rsp.a(statusCode, response);

		if (listener != null)
		{
			listener.a(rsp);
		}
	}

	@Override
	protected void a(int statusCode, String response)
	{
		g rsp = new QQUserInfoResponse(openId);

		rsp.a(statusCode, response);

		if (listener != null)
		{
			listener.a(rsp);
		}

	}

	@Override
	protected String d()
	{//get /relation/qq_userinfo
		String openIdstr = "";
		try
		{
			openIdstr = b(ePlatform.QQ, openId);
		} catch (Exception e)
		{
			e.printStackTrace();
			Logger.warn("YSDK_DOCTOR", "获取URL通用参数异常");
			return "";
		}
		
		// Only openkey is encoded here; openId reaches the URL only through the string from b(),
		// giving "?openkey=...", then that string.
		return a() + "?" + "openkey=" + UrlEncoder.encode(openKey) + openIdstr;
	}

}
