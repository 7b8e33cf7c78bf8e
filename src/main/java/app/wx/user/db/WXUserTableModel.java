/*
 * Stores WeChat login state and profile data in the wx_user_info table of UserDatabase, one row
 * per open_id; both kinds of data share that row. saveLoginRet and savePersonInfo check hasUser,
 * then update or insert. The builders put only non-empty fields, so an update never blanks stored
 * values. queryLatestLoginRet reads the row with the newest update_at, and clearLoginRet blanks
 * the tokens in every row. Reads turn null columns into "" and return empty objects when nothing
 * matches.
 */
package app.wx.user.db;

import sdk.internal.impl.core.common.log.Logger;
import sdk.core.base.impl.common.util.StringUtils;
import app.sdk.core.impl.module.account.user.QQPersonInfo;
import app.wx.user.WXUserLoginRet;

import android.content.ContentValues;
import android.database.Cursor;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.shell.framework.d;
import com.tencent.ysdk.shell.framework.h.b;
import com.tencent.ysdk.shell.framework.h.c;

/**
 * 微信用户信息和用户本地登录态相关
 * 
 */
public class WXUserTableModel extends b {
	
	/**
	 * With a null or empty cursor, the result is a new WXUserLoginRet with defaults. If a read
	 * throws partway, the fields read so far stay set and the object is still returned. Only the
	 * first row is used.
	 */
	private static WXUserLoginRet readLoginRet(Cursor cursor) {
		WXUserLoginRet loginRet = new WXUserLoginRet();

		if (cursor != null) {
			try {
				if (cursor.getCount() > 0) {
					String str = "";
					cursor.moveToFirst();

					str = c(cursor, "open_id");
					loginRet.open_id = (str != null ? str : "");

					str = a(cursor, "access_token");
					loginRet.accessToken = (str != null ? str : "");
					loginRet.accessTokenExpire = b(cursor, "access_token_expire");

					str = a(cursor, "refresh_token");
					loginRet.refreshToken = (str != null ? str : "");
					loginRet.refreshTokenExpire = b(cursor, "refresh_token_expire");

					str = a(cursor, "pf");
					loginRet.pf = (str != null ? str : "");

					str = a(cursor, "pf_key");
					loginRet.pf_key = (str != null ? str : "");

					str = a(cursor, "regc");
					// An empty stored channel falls back to "00000000".
					loginRet.setRegChannel(StringUtils.isEmpty(str) ? "00000000" : str);

					loginRet.create_timestamp = b(cursor, "create_at");
					loginRet.update_timestamp = b(cursor, "update_at");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return loginRet;
	}

	/**
	 * The caller must make sure the cursor has at least one row; exceptions pass to
	 * readUserInfoOrEmpty. Only the first row is read.
	 */
	private static void readUserInfo(Cursor cursor, QQPersonInfo info) {
		String str = "";
		cursor.moveToFirst();

		str = c(cursor, "open_id");
		info.openId = (str != null ? str : "");

		str = a(cursor, "user_id");
		info.userId = (str != null ? str : "");

		str = a(cursor, "nickname");
		info.nickName = (str != null ? str : "");

		str = a(cursor, "gender");
		info.gender = (str != null ? str : "");

		str = a(cursor, "pictureUrl");
		info.setPicture(ePlatform.WX, (str != null ? str : ""));

		str = a(cursor, "country");
		info.country = (str != null ? str : "");

		str = a(cursor, "province");
		info.province = (str != null ? str : "");

		str = a(cursor, "city");
		info.city = (str != null ? str : "");
	}

	private static boolean insertUserInfo(QQPersonInfo user) {
		Logger.info("WXUserTableModel", "insertUserPersonInfo:");

		ContentValues values = buildUserValues(user);

		// A returned row id of -1 counts as failure.
		return -1L != UserDatabase.getInstance().insert("wx_user_info", null, values);
	}

	private static boolean insertLoginRet(WXUserLoginRet loginRet) {
		ContentValues values = buildLoginValues(loginRet);

		return -1L != UserDatabase.getInstance().insert("wx_user_info", null, values);
	}

	private static QQPersonInfo readUserInfoOrEmpty(Cursor cursor) {
		QQPersonInfo personInfo = new QQPersonInfo();

		// A null or empty cursor gives an empty QQPersonInfo; an exception during reading is
		// logged, and the partly filled object is returned.
		if ((cursor == null) || (cursor.getCount() == 0)) {
			return personInfo;
		}
		try {
			readUserInfo(cursor, personInfo);
		} catch (Exception e) {
			Logger.info("WXUserTableModel", e);
		}
		return personInfo;
	}

	/**
	 * Empty fields are left out, so an update keeps the stored value instead of blanking it.
	 * create_at is now, and updateUserInfo leaves it out to keep the stored one. Both timestamps
	 * are in milliseconds, while token expiries are in seconds.
	 */
	private static ContentValues buildUserValues(QQPersonInfo user) {
		ContentValues values = new ContentValues();

		b(values, "open_id", user.openId);
		if (!StringUtils.isEmpty(user.userId))
			a(values, "user_id", user.userId);
		if (!StringUtils.isEmpty(user.nickName))
			a(values, "nickname", user.nickName);
		if (!StringUtils.isEmpty(user.gender))
			a(values, "gender", user.gender);
		if (!StringUtils.isEmpty(user.pictureUrl))
			a(values, "pictureUrl", user.pictureUrl);
		if (!StringUtils.isEmpty(user.country))
			a(values, "country", user.country);
		if (!StringUtils.isEmpty(user.province))
			a(values, "province", user.province);
		if (!StringUtils.isEmpty(user.city))
			a(values, "city", user.city);

		a(values, "create_at", System.currentTimeMillis());
		a(values, "update_at", System.currentTimeMillis());

		return values;
	}

	public static boolean saveLoginRet(WXUserLoginRet loginRet) {
		// A null loginRet or open_id returns false without touching the table.
		if ((loginRet != null) && (loginRet.open_id != null)) {
			boolean bHas = hasUser(loginRet.open_id);
			return bHas ? updateLoginRet(loginRet) : insertLoginRet(loginRet);
		}

		return false;
	}

	private static boolean hasUser(String openId) {
		boolean bHas = false;

		c sqlBuilder = new c();
		sqlBuilder.d("wx_user_info");
		sqlBuilder.c(" open_id = ? ");
		sqlBuilder.a(new String[] { openId });

		Cursor cursor = UserDatabase.getInstance().query(sqlBuilder);
		try {
			// If getCount throws, the user is treated as absent, so the save path inserts.
			bHas = (cursor != null) && (cursor.getCount() > 0);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (cursor != null) {
			cursor.close();
		}

		return bHas;
	}

	/**
	 * The null where clause updates every row: all stored accounts lose their tokens and pf values
	 * and get is_active 0, while profile columns and open_id stay. The count of changed rows is
	 * returned.
	 */
	public static int clearLoginRet() {
		ContentValues values = new ContentValues();
		values.put("access_token", "");
		// Both expiries are reset to 0, matching the default a fresh WXUserLoginRet has.
		values.put("access_token_expire", Integer.valueOf(0));
		values.put("refresh_token", "");
		values.put("refresh_token_expire", Integer.valueOf(0));
		values.put("pf", "");
		values.put("pf_key", "");
		values.put("is_active", Integer.valueOf(0));
		values.put("update_at", Long.valueOf(System.currentTimeMillis()));

		int rows = UserDatabase.getInstance().update("wx_user_info", values, null, null);

		Logger.info("WXUserTableModel", "clearUserLoginRet rows:" + rows);

		return rows;
	}

	public static QQPersonInfo queryUserInfo(String openId) {
		c sqlBuilder = new c();
		sqlBuilder.d("wx_user_info");
		sqlBuilder.c(" `open_id` = ? ");
		sqlBuilder.a(new String[] { openId });
		sqlBuilder.a("1");

		Cursor cursor = UserDatabase.getInstance().query(sqlBuilder);

		// The cursor is closed only after it has been fully read.
		QQPersonInfo personInfo = readUserInfoOrEmpty(cursor);

		if (cursor != null) {
			cursor.close();
		}

		return personInfo;
	}

	public static boolean savePersonInfo(QQPersonInfo user) {
		Logger.info("WXUserTableModel", "savePersonInfo:");
		// A null user or openId returns false with no write.
		if ((user != null) && (user.openId != null)) {
			boolean bHas = hasUser(user.openId);
			return bHas ? updateUserInfo(user) : insertUserInfo(user);
		}

		return false;
	}

	private static boolean updateLoginRet(WXUserLoginRet loginRet) {
		ContentValues values = buildLoginValues(loginRet);
		if (loginRet.create_timestamp == 0L) {
			values.remove("create_at");
		}
		String whereClause = " `open_id` = ? ";
		String[] whereArgs = { loginRet.open_id };

		// Success means at least one row with this open_id changed; 0 rows gives false.
		return UserDatabase.getInstance().update("wx_user_info", values, whereClause,
				whereArgs) != 0;
	}

	/**
	 * Each save sets update_at to now, and so does clearLoginRet, so this returns the most
	 * recently touched row. An empty table gives a default WXUserLoginRet.
	 */
	public static WXUserLoginRet queryLatestLoginRet() {
		c sqlBuilder = new c();
		sqlBuilder.d("wx_user_info");
		sqlBuilder.b(" `update_at` DESC ");
		sqlBuilder.a("1");

		Cursor cursor = UserDatabase.getInstance().query(sqlBuilder);

		WXUserLoginRet loginRet = readLoginRet(cursor);

		if (cursor != null) {
			cursor.close();
		}

		return loginRet;
	}

	private static ContentValues buildLoginValues(WXUserLoginRet loginRet) {
		ContentValues values = new ContentValues();

		b(values, "open_id", loginRet.open_id);
		// A token and its expiry are written together only when the token is non-empty, so an
		// empty token keeps both stored values.
		if (!StringUtils.isEmpty(loginRet.accessToken)) {
			a(values, "access_token", loginRet.accessToken);
			a(values, "access_token_expire", loginRet.accessTokenExpire);
		}
		if (!StringUtils.isEmpty(loginRet.refreshToken)) {
			a(values, "refresh_token", loginRet.refreshToken);
			a(values, "refresh_token_expire", loginRet.refreshTokenExpire);
		}
		if (!StringUtils.isEmpty(loginRet.pf)) {
			a(values, "pf", loginRet.pf);
		}
		if (!StringUtils.isEmpty(loginRet.pf_key)) {
			a(values, "pf_key", loginRet.pf_key);
		}

		// regc is written only when d.m().a is false for the channel; otherwise the stored channel
		// stays.
		if (!d.m().a(loginRet.getRegChannel())) {
			a(values, "regc", loginRet.getRegChannel());
		}
		// A create time already loaded from the table is kept; a new login gets the current time,
		// which updateLoginRet leaves out to keep the stored one.
		long createAt = loginRet.create_timestamp != 0L ? loginRet.create_timestamp
				: System.currentTimeMillis();
		a(values, "create_at", createAt);
		a(values, "update_at", System.currentTimeMillis());

		// Every login save marks the row active; clearLoginRet sets this back to 0.
		a(values, "is_active", 1);

		return values;
	}

	private static boolean updateUserInfo(QQPersonInfo user) {
		Logger.info("WXUserTableModel", "updateUserPersonInfo:");

		ContentValues values = buildUserValues(user);
		// Removing create_at keeps the row's original creation time on a profile update.
		values.remove("create_at");
		String whereClause = " `open_id` = ? ";
		String[] whereArgs = { user.openId };

		return UserDatabase.getInstance().update("wx_user_info", values, whereClause,
				whereArgs) != 0;
	}
}
