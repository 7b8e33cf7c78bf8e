/*
 * Reads and writes rows of the qq_user_info table in QQUserDatabase.getInstance(), one row per
 * open_id. Login data and profile data are two writers of the same row. Each save checks hasUser
 * first and then updates or inserts, and only non-empty values go into the ContentValues, so
 * saving one kind does not blank columns written by the other. Reads return a default object when
 * no row matches, with null strings turned into empty ones. clearUserLoginRet blanks the login
 * columns but keeps each row.
 */
package sdk.user.qq.db;

import sdk.internal.impl.core.common.log.Logger;
import sdk.core.base.impl.common.util.StringUtils;
import app.sdk.core.impl.module.account.user.QQPersonInfo;
import sdk.user.qq.QQUserLoginRet;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.shell.framework.d;
import com.tencent.ysdk.shell.framework.h.BaseDatabase;
import com.tencent.ysdk.shell.framework.h.b;
import com.tencent.ysdk.shell.framework.h.c;

public class QQUserTableModel extends b {

    /**
     * Returns false for a null ret or a null open_id; otherwise true when the insert gives an id
     * other than -1 or the update changes at least one row.
     */
    public static boolean saveUserLoginRet(QQUserLoginRet ret) {
        if (null != ret && ret.open_id != null) {
            return hasUser(ret.open_id) ? updateUserLoginRet(ret) : insertUserLoginRet(ret);
        }
        return false;
    }

    /**
     * 清空保存的QQUserLoginRet登录信息
     *
     * @return 更新的行数
     */
    public static int clearUserLoginRet() {
        BaseDatabase db = QQUserDatabase.getInstance();
        ContentValues cv = new ContentValues();
        cv.put("access_token", "");
        cv.put("access_token_expire", 0);
        cv.put("pay_token", "");
        cv.put("pay_token_expire", 0);
        cv.put("pf", "");
        cv.put("pf_key", "");
        cv.put("is_active", 0);
        cv.put("regc", "");
        cv.put("update_at", System.currentTimeMillis());
        // The where clause and its arguments are null, so every row is blanked, not just the
        // latest; open_id and the profile columns remain, so hasUser still finds the user and a
        // later save updates rather than inserts.
        int rows = db.update("qq_user_info", cv, null, null);
        Logger.debug("QQUserTableModel", "clearUserLoginRet rows:" + rows);
        return rows;
    }

    public static boolean savePersonInfo(QQPersonInfo personInfo) {
        Logger.debug("QQUserTableModel", "savePersonInfo:");
        // Same upsert rule as saveUserLoginRet, keyed by personInfo.openId.
        if (null != personInfo && personInfo.openId != null) {
            return hasUser(personInfo.openId) ? updatePersonInfo(personInfo) : insertPersonInfo(personInfo);
        }
        return false;
    }

    public static QQUserLoginRet queryLatestUserLoginRet() {
        BaseDatabase db = QQUserDatabase.getInstance();
        c criteria = new c();
        criteria.d("qq_user_info");
        criteria.b(" `update_at` DESC ");
        criteria.a("1");
        // The criteria carry " `update_at` DESC ", so the first row is the one saved most
        // recently; with no row or a null cursor, a fresh object comes back with none of its
        // fields read.
        Cursor cs = db.query(criteria);
        QQUserLoginRet ret = parseUserLoginRet(cs);
        if (null != cs) {
            // The cursor is closed only after parsing, since parseUserLoginRet reads from it.
            cs.close();
        }
        return ret;
    }

    public static QQPersonInfo queryUserLoginRet(String openId) {
        BaseDatabase db = QQUserDatabase.getInstance();
        c criteria = new c();
        criteria.d("qq_user_info");
        criteria.c(" `open_id` = ? ");
        criteria.a(new String[]{openId});
        criteria.a("1");
        Cursor cs = db.query(criteria);
        // An empty QQPersonInfo comes back when no row has this open_id.
        QQPersonInfo personInfo = parsePersonInfo(cs);
        if (null != cs) {
            cs.close();
        }
        return personInfo;
    }

    /**
     * Only the first row is read. Null strings become empty ones, and if a read throws, the
     * exception is printed while the fields read so far stay set.
     */
    private static QQUserLoginRet parseUserLoginRet(Cursor cs) {
        QQUserLoginRet ret = new QQUserLoginRet();
        try {
            if (null != cs && cs.getCount() > 0) {
                cs.moveToFirst();
                String openId = c(cs, "open_id");
                ret.open_id = openId == null ? "" : openId;
                String accessToken = a(cs, "access_token");
                ret.accessToken = accessToken == null ? "" : accessToken;
                ret.accessTokenExpire = b(cs, "access_token_expire");
                String payToken = a(cs, "pay_token");
                ret.payToken = payToken == null ? "" : payToken;
                ret.payTokenExpire = b(cs, "pay_token_expire");
                String pf = a(cs, "pf");
                ret.pf = pf == null ? "" : pf;
                String pfKey = a(cs, "pf_key");
                ret.pf_key = pfKey == null ? "" : pfKey;
                String regChannel = a(cs, "regc");
                // An empty or missing regc is reported as "00000000", so a row that is read never
                // yields an empty registration channel.
                ret.setRegChannel(TextUtils.isEmpty(regChannel) ? "00000000" : regChannel);
                // A stored create_at makes create_timestamp non-zero, so saving this object again
                // writes that time back unchanged.
                ret.create_timestamp = b(cs, "create_at");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        return ret;
    }

    private static QQPersonInfo parsePersonInfo(Cursor cs) {
        if (null == cs || cs.getCount() == 0) {
            return new QQPersonInfo();
        }
        QQPersonInfo personInfo = new QQPersonInfo();
        try {
            fillPersonInfo(cs, personInfo);
        } catch (Exception e) {
            // A failing read is only logged, and the partly filled object is still returned.
            Logger.debug("QQUserTableModel", e);
        }
        return personInfo;
    }

    private static void fillPersonInfo(Cursor cs, QQPersonInfo personInfo) {
        cs.moveToFirst();
        String openId = c(cs, "open_id");
        personInfo.openId = openId == null ? "" : openId;
        String userId = a(cs, "user_id");
        personInfo.userId = userId == null ? "" : userId;
        String nickname = a(cs, "nickname");
        personInfo.nickName = nickname == null ? "" : nickname;
        String gender = a(cs, "gender");
        personInfo.gender = gender == null ? "" : gender;
        String pictureUrl = a(cs, "pictureUrl");
        // The picture goes through setPicture for the QQ platform rather than into a plain field.
        personInfo.setPicture(ePlatform.QQ, pictureUrl == null ? "" : pictureUrl);
        String country = a(cs, "country");
        personInfo.country = country == null ? "" : country;
        String province = a(cs, "province");
        personInfo.province = province == null ? "" : province;
        String city = a(cs, "city");
        personInfo.city = city == null ? "" : city;
    }

    private static boolean insertPersonInfo(QQPersonInfo personInfo) {
        Logger.debug("QQUserTableModel", "insertUserPersonInfo:");
        BaseDatabase db = QQUserDatabase.getInstance();
        ContentValues cv = buildPersonInfoValues(personInfo);
        long id = db.insert("qq_user_info", null, cv);
        // An id of -1 from the insert is treated as failure.
        return id != -1;
    }

    private static boolean updatePersonInfo(QQPersonInfo personInfo) {
        Logger.debug("QQUserTableModel", "updateUserPersonInfo:");
        BaseDatabase db = QQUserDatabase.getInstance();
        ContentValues cv = buildPersonInfoValues(personInfo);
        cv.remove("create_at");
        String whereClause = " `open_id` = ? ";
        String[] whereArgs = new String[]{personInfo.openId};
        int rows = db.update("qq_user_info", cv, whereClause, whereArgs);
        // Zero rows means no row had this open_id when the update ran.
        return rows != 0;
    }

    private static boolean insertUserLoginRet(QQUserLoginRet ret) {
        BaseDatabase db = QQUserDatabase.getInstance();
        ContentValues cv = buildUserLoginRetValues(ret);
        long id = db.insert("qq_user_info", null, cv);
        return id != -1;
    }

    private static boolean updateUserLoginRet(QQUserLoginRet ret) {
        BaseDatabase db = QQUserDatabase.getInstance();
        ContentValues cv = buildUserLoginRetValues(ret);
        if (ret.create_timestamp == 0) {
            cv.remove("create_at");
        }
        String whereClause = " `open_id` = ? ";
        String[] whereArgs = new String[]{ret.open_id};
        int rows = db.update("qq_user_info", cv, whereClause, whereArgs);
        return rows != 0;
    }

    /**
     * Any matching row counts. A null cursor or a failing count gives false, and the cursor is
     * closed either way.
     */
    private static boolean hasUser(String openId) {
        BaseDatabase db = QQUserDatabase.getInstance();
        boolean result = false;
        c criteria = new c();
        criteria.d("qq_user_info");
        criteria.c(" open_id = ? "); // sql
        criteria.a(new String[]{openId}); // args
        Cursor cursor = db.query(criteria);
        try {
            if (null != cursor && cursor.getCount() > 0) {
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }

        if (null != cursor) {
            cursor.close();
        }

        return result;
    }


    private static ContentValues buildUserLoginRetValues(QQUserLoginRet ret) {
        ContentValues cv = new ContentValues();
        b.b(cv, "open_id", ret.open_id);
        // Empty values are skipped so a stored one survives: a login with an empty accessToken
        // keeps both access_token and access_token_expire as stored, because the expiry is written
        // only together with its token.
        if (!StringUtils.isEmpty(ret.accessToken)) {
            b.a(cv, "access_token", ret.accessToken);
            b.a(cv, "access_token_expire", ret.accessTokenExpire);
        }
        if (!StringUtils.isEmpty(ret.payToken)) {
            b.a(cv, "pay_token", ret.payToken);
            b.a(cv, "pay_token_expire", ret.payTokenExpire);
        }
        if (!StringUtils.isEmpty(ret.pf)) {
            b.a(cv, "pf", ret.pf);
        }
        if (!StringUtils.isEmpty(ret.pf_key)) {
            b.a(cv, "pf_key", ret.pf_key);
        }
        // regc is written only when d.m().a returns false for the channel.
        if (!d.m().a(ret.getRegChannel())) {
            b.a(cv, "regc", ret.getRegChannel());
        }
        // A zero create_timestamp means the login has not been stored yet, so the current time is
        // used; updateUserLoginRet then leaves create_at out and keeps the stored one.
        b.a(cv, "create_at", ret.create_timestamp == 0 ? System.currentTimeMillis() : ret.create_timestamp);
        b.a(cv, "update_at", System.currentTimeMillis());
        // Every login save marks the row active, and clearUserLoginRet sets is_active back to 0.
        b.a(cv, "is_active", 1);
        return cv;
    }

    private static ContentValues buildPersonInfoValues(QQPersonInfo personInfo) {
        ContentValues cv = new ContentValues();
        b.b(cv, "open_id", personInfo.openId);
        // Same skip-empty rule as the login values; for example, an empty nickName leaves the
        // stored nickname as it is.
        if (!StringUtils.isEmpty(personInfo.userId)) {
            b.a(cv, "user_id", personInfo.userId);
        }
        if (!StringUtils.isEmpty(personInfo.gender)) {
            b.a(cv, "gender", personInfo.gender);
        }
        if (!StringUtils.isEmpty(personInfo.nickName)) {
            b.a(cv, "nickname", personInfo.nickName);
        }
        if (!StringUtils.isEmpty(personInfo.pictureUrl)) {
            b.a(cv, "pictureUrl", personInfo.pictureUrl);
        }
        if (!StringUtils.isEmpty(personInfo.country)) {
            b.a(cv, "country", personInfo.country);
        }
        if (!StringUtils.isEmpty(personInfo.province)) {
            b.a(cv, "province", personInfo.province);
        }
        if (!StringUtils.isEmpty(personInfo.city)) {
            b.a(cv, "city", personInfo.city);
        }
        // create_at is set to now for an insert; updatePersonInfo leaves it out and keeps the
        // stored one.
        b.a(cv, "create_at", System.currentTimeMillis());
        b.a(cv, "update_at", System.currentTimeMillis());
        return cv;
    }
}
