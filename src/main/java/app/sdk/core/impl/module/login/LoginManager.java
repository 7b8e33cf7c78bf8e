package app.sdk.core.impl.module.login;

import com.tencent.ysdk.module.user.UserLoginRet;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the current login and tells the observers of each new one.
 */
public class LoginManager {
    private static final LoginManager instance = new LoginManager();
    /**
     * CopyOnWriteArrayList lets observers be added while notifyLogin is iterating. Each pass sees
     * the list as it was when the pass began.
     */
    private static final List<LoginObserver> observers = new CopyOnWriteArrayList<LoginObserver>();

    /**
     * volatile, so a login set on one thread is seen by getLoginRet on another.
     */
    private volatile UserLoginRet current;

    public static LoginManager getInstance() {
        return instance;
    }

    public static void addListener(LoginObserver observer) {
        observers.add(observer);
    }

    /**
     * The current login, or a new UserLoginRet ("not logged in") when there is none.
     */
    public UserLoginRet getLoginRet() {
        UserLoginRet ret = current;
        // A fresh object is made on each call, so a caller that changes it does not alter later
        // results.
        return ret != null ? ret : new UserLoginRet();
    }

    /**
     * Copies the current login's fields into out.
     */
    public void fillLoginRet(UserLoginRet out) {
        // current is read once, so every copied field comes from the same login even if a new one
        // arrives meanwhile.
        UserLoginRet ret = getLoginRet();
        out.ret = ret.ret;
        out.flag = ret.flag;
        out.msg = ret.msg;
        out.platform = ret.platform;
        out.open_id = ret.open_id;
        out.pf = ret.pf;
        out.pf_key = ret.pf_key;
        out.nick_name = ret.nick_name;
        out.create_timestamp = ret.create_timestamp;
        out.update_timestamp = ret.update_timestamp;
        out.setRegChannel(ret.getRegChannel());
        out.setUserType(ret.getUserType());
    }

    /**
     * Keeps ret as the current login and tells every observer, on the caller's thread.
     */
    public void notifyLogin(UserLoginRet ret) {
        // current is set before the observers run, so an observer calling getLoginRet sees ret. An
        // observer that throws stops the observers after it from being told.
        current = ret;
        for (LoginObserver observer : observers) {
            observer.OnLoginNotify(ret);
        }
    }
}
