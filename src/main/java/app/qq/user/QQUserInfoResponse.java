/*
 * Parses a QQ user-info reply into a QQPersonInfo and stores it through QQUserTableModel. The
 * constructor presets openId, because the reply is read only for profile fields. b() lets the
 * superclass read the common status first, then either parses and saves the profile or logs the
 * raw reply.
 */
package app.qq.user;

import sdk.internal.impl.core.common.log.Logger;
import sdk.internal.impl.core.common.http.JsonResponse;
import app.sdk.core.impl.module.account.user.QQPersonInfo;
import sdk.user.qq.db.QQUserTableModel;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.shell.framework.k.g;

import org.json.JSONException;

/**
 * qq 获取用户信息 回包对应的类
 * 
 */
public class QQUserInfoResponse extends g
{
	/**
	 * QQ用户信息 {@link QQPersonInfo}
	 */
	public QQPersonInfo userInfo;

	public QQUserInfoResponse(final String openId)
	{
		// userInfo is never null after construction; on a failed or unparsed reply it holds only
		// openId.
		userInfo = new QQPersonInfo();
		userInfo.openId = openId;
	}

	/**
	 * 解析QQ的用户信息并保存到本地 {"nickname":"","gender":"","qq_face_url":""}
	 */
	private void parseQQUserInfo(JsonResponse msg)
	{
		try
		{
			// If a getter throws JSONException, the fields after it stay unset and savePersonInfo
			// is skipped, because the save is the last step in the try.
			userInfo.nickName = msg.getString("nickname");
			userInfo.gender = msg.getString("gender");
			// 有 qq_face_url 时优先使用，否则使用 figureurl 作为头像地址
			String picUrl = msg.getString(msg.has("qq_face_url")?"qq_face_url":"figureurl");              
			userInfo.setPicture(ePlatform.QQ, picUrl);

			// user_id is optional; when it is absent, userId keeps its prior value.
			if(msg.has("user_id"))
			{
				userInfo.userId = msg.getString("user_id");
			}
			
			userInfo.country = msg.getString("country");
			userInfo.city = msg.getString("city");
			userInfo.province = msg.getString("province");

			Logger.info("YSDK_USER_QQ", userInfo.toString());
			// The profile is saved only after every field above was read without an exception.
			QQUserTableModel.savePersonInfo(userInfo);

		} catch (JSONException e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void b(JsonResponse rsp)
	{
		super.a(rsp);
		// Only a zero ret parses and saves the reply; any other value just logs the raw reply.
		if (super.ret == 0)// success
		{
			parseQQUserInfo(rsp);
		} else// fail
		{
			StringBuilder log = new StringBuilder();
			log.append(rsp.toString());
			Logger.warn(log.toString());
		}
	}

	@Override
	public String toString()
	{
		// Profile fields are appended as "&key=value" pairs after the superclass text.
		StringBuilder sb = new StringBuilder();
		
		if (userInfo != null)
		{
			sb.append("&nickName=" + userInfo.nickName);
			sb.append("&gender=" + userInfo.gender);
			sb.append("&pictureSmall=" + userInfo.pictureSmall);
			sb.append("&pictureMiddle=" + userInfo.pictureMiddle);
			sb.append("&pictureLarge=" + userInfo.pictureLarge);
			sb.append("&province=" + userInfo.province);
			sb.append("&country=" + userInfo.country);
			sb.append("&city=" + userInfo.city);
		}
		
		return super.toString() + sb.toString();
	}
}
