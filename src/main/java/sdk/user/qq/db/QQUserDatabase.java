package sdk.user.qq.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.tencent.ysdk.shell.framework.d;
import com.tencent.ysdk.shell.framework.h.BaseDatabase;

/**
 * The database holding the qq_user_info table read and written by QQUserTableModel.
 */
public class QQUserDatabase extends BaseDatabase {
    private static QQUserDatabase instance;
    private static Context builtWith;

    private QQUserDatabase() {
        super("ysdk_qq_user.db", 1);
    }

    /**
     * A new helper is built, and the old one closed, when the application context has changed
     * since the last one.
     */
    public static synchronized QQUserDatabase getInstance() {
        // The check is by reference, so an equal but distinct context still builds a new helper.
        if (instance == null || builtWith != d.m().g()) {
            if (instance != null) {
                // Don't hold a returned helper across calls: the next context change closes it
                // under you.
                instance.close();
            }
            builtWith = d.m().g();
            instance = new QQUserDatabase();
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // With open_id as primary key there is one row per open id; update_at orders rows for the
        // latest-login query.
        db.execSQL("CREATE TABLE IF NOT EXISTS qq_user_info ("
                + "open_id TEXT PRIMARY KEY, user_id TEXT, nickname TEXT, gender TEXT, pictureUrl TEXT, "
                + "country TEXT, province TEXT, city TEXT, "
                + "access_token TEXT, access_token_expire INTEGER DEFAULT 0, "
                + "pay_token TEXT, pay_token_expire INTEGER DEFAULT 0, "
                + "pf TEXT, pf_key TEXT, regc TEXT, is_active INTEGER DEFAULT 0, "
                + "create_at INTEGER DEFAULT 0, update_at INTEGER DEFAULT 0)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version bump erases every stored QQ login; users must log in again.
        db.execSQL("DROP TABLE IF EXISTS qq_user_info");
        onCreate(db);
    }
}
