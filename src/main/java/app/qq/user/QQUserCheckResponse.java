/*
 * Holds the parsed reply of the QQ login check. b() lets the superclass read the common ret and
 * flag first. On ret 0 it parses the body into the public fields. With flag 1200 it parses the
 * body as well, so judgeLoginData still reaches the caller. Any other failure is only logged.
 */
package app.qq.user;

import sdk.internal.impl.core.common.log.Logger;
import sdk.internal.impl.core.common.http.JsonResponse;

import android.text.TextUtils;

import com.tencent.ysdk.shell.framework.d;
import com.tencent.ysdk.shell.framework.k.g;

import org.json.JSONObject;

/**
 * QQ用户校验回包
 * 
 */
public class QQUserCheckResponse extends g
{

	public QQUserCheckResponse()
	{

	}

	public int firstLogin; // 回包中的 first 字段
	public JSONObject judgeLoginData;
	public JSONObject visitorLoginData;  // 访客登录数据

	/**
	 * 渠道号
	 */
	public String	 regChannel = "";
	/**
	 * 平台来源
	 */
	public String	 pf = "";
	/**
	 * pf key
	 */
	public String	 pfKey = "";
	/**
	 * 昵称
	 */
	public String	 nickName = "";

	/**
	 * Fields are read in order: first, regChannel, pfKey, pf, nick_name. If a getter throws, the
	 * catch only logs, and every later field keeps its default; for example, a failure on "pf"
	 * leaves pf and nickName as "".
	 */
	private void parseResponse(JsonResponse msg)
	{
		try
		{

			this.firstLogin = msg.getInt("first");
			this.regChannel = msg.getString("regChannel");

			this.pfKey = msg.getString("pfKey");
			this.pf = msg.getString("pf");
			this.nickName = msg.getString("nick_name");

			if (msg.has("judgeLoginData"))
			{
				String judgeDataString = msg.getString("judgeLoginData");
				// An empty string or the literal text "null" (in any case) leaves judgeLoginData
				// null instead of failing in the JSONObject constructor.
				if (!TextUtils.isEmpty(judgeDataString) && !"null".equalsIgnoreCase(judgeDataString))
				{
					judgeLoginData = new JSONObject(judgeDataString);
				}
			}
			
			if (msg.has("visitorLoginData")) {
				String visitorLoginData = msg.optString("visitorLoginData");
				if (!TextUtils.isEmpty(visitorLoginData) && !"null".equalsIgnoreCase(visitorLoginData))
				{
					this.visitorLoginData = new JSONObject(visitorLoginData);
				}	
			}

			
			// The full raw reply is logged only when d.m().w() is true.
			if(d.m().w())
			{
				Logger.info("YSDK_RSP", "parseQQUserCheckSuccRespones: " + msg.toString());
			}
			
		} catch (Throwable ex)
		{
			Logger.error("QQUserCheckResponse parse json error");
		}
	}

	@Override
	public void b(JsonResponse rsp)
	{
		super.a(rsp);
		if (super.ret == 0)// success
		{
			parseResponse(rsp);
		} else// fail
		{
			String logMsg = rsp.toString();
			
			// For this flag the body is parsed anyway, and the log shows a fixed label instead of
			// the raw reply.
			if (1200 == super.flag)
			{
				//需要返回 judgeLoginData
				parseResponse(rsp);
				logMsg = "User_NotRegisterRealName";
			}				
			Logger.debug("YSDK_USER_QQ", logMsg);
		}
	}

	@Override
	public String toString()
	{
		StringBuilder sb = new StringBuilder();

		// Appends the parsed fields as "&key=value" pairs after the superclass text.
		sb.append("&first=" + this.firstLogin);
		sb.append("&regChannel=" + this.regChannel);
		sb.append("&pf=" + this.pf);
		sb.append("&pfKey=" + this.pfKey);
		sb.append("&nick_name=" + this.nickName);

		return super.toString() + sb.toString();
	}
}
