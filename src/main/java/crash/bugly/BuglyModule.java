/*
 * Connects a crash reporter to the module framework. When the YSDK_BUGLY_SWITCH switch is on,
 * initModule configures a CrashReport.UserStrategy, registers a crash callback, starts reporting,
 * hooks login events and saves a value to shared preferences. At crash time the callback logs the
 * crash through logCrash and attaches extra text and bytes. These come from the listener given to
 * setBuglyListener or, if there is none, from BuglyNative. The listener field is read at crash
 * time, so it may be set before or after initModule.
 */
package crash.bugly;

import app.sdk.core.impl.common.device.DeviceInfo;
import sdk.internal.impl.core.common.log.Logger;
import sdk.internal.impl.core.common.task.TaskRunner;
import sdk.internal.impl.core.module.BaseModule;
import sdk.internal.impl.core.module.bugly.BuglyNative;
import sdk.internal.impl.core.module.bugly.CrashListenerModule;
import app.sdk.core.impl.module.login.LoginObserver;
import app.sdk.core.impl.module.login.LoginManager;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.tencent.bugly.opengame.crashreport.CrashReport;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.shell.framework.d;
import com.tencent.ysdk.shell.framework.g.Switches;

import java.util.HashMap;
import java.util.Map;

public class BuglyModule extends BaseModule implements CrashListenerModule {
    /**
     * Stays null until setBuglyListener is called; while it is null, both extra-data getters fall
     * back to the native methods.
     */
    private BuglyListener buglyListener = null;

    public BuglyModule() {
        name = "bugly";
    }

    /**
     * Supplies the "extmsg" entry of the crash map. If no listener is set and the native method
     * cannot be linked, the UnsatisfiedLinkError is caught and an empty string is returned, so the
     * crash report still completes.
     */
    private String getCrashExtMessage() {
        Logger.debug("YSDK_DOCTOR", "OK-OnCrashExtMessageNotify");

        String crashExtMessage;
        if (buglyListener != null) {
            Logger.debug("YSDK_BUGLY", "mBuglyListener.OnCrashExtMessageNotify");
            crashExtMessage = buglyListener.OnCrashExtMessageNotify();
        } else {
            try {
                Logger.debug("YSDK_BUGLY", "BuglyNativeListener.OnCrashExtMessageNotify");
                crashExtMessage = BuglyNative.b();
            } catch (UnsatisfiedLinkError e) {
                crashExtMessage = "";
                Logger.info("YSDK_DOCTOR", "ERROR-BuglyListener not set");
            }
        }
        return crashExtMessage;
    }

    /**
     * Makes the same choice as getCrashExtMessage, but for the byte payload of the second crash
     * callback; a link failure yields an empty byte array, not null.
     */
    private byte[] getCrashExtData() {
        Logger.debug("YSDK_DOCTOR", "OK-OnCrashExtDataNotify");

        byte[] crashExtData;
        if (buglyListener != null) {
            Logger.debug("YSDK_BUGLY", "mBuglyListener.OnCrashExtDataNotify");
            crashExtData = buglyListener.OnCrashExtDataNotify();
        } else {
            try {
                Logger.debug("YSDK_BUGLY", "BuglyNativeListener.OnCrashExtDataNotify");
                crashExtData = BuglyNative.a();
            } catch (UnsatisfiedLinkError e) {
                crashExtData = "".getBytes();
                Logger.info("YSDK_DOCTOR", "ERROR-BuglyListener not set");
            }
        }
        return crashExtData;
    }

    private void logCrash(int crashType, String crashTypeName, String crashMessage, String stackDump) {
        String typeName;
        // Maps the numeric crash type to a label used only for logging; for example, 2 gives
        // "JAVA_NATIVE" and 7 gives "unknown".
        switch (crashType) {
            case 0:
                typeName = "JAVA_CRASH";
                break;
            case 1:
                typeName = "JAVA_CATCH";
                break;
            case 2:
                typeName = "JAVA_NATIVE";
                break;
            case 3:
                typeName = "JAVA_U3D";
                break;
            default:
                typeName = "unknown";
                break;
        }
        Logger.info("YSDK_BUGLY", "Crash Happen Type:" + crashType + " TypeName:" + typeName);
        Logger.info("YSDK_BUGLY", "errorType:" + crashTypeName);
        Logger.info("YSDK_BUGLY", "errorMessage:" + crashMessage);
        Logger.info("YSDK_BUGLY", "errorStack:" + stackDump);
    }

    @Override
    public void initModule() {
        super.initModule();

        boolean buglyEnabled = Switches.get("YSDK_BUGLY_SWITCH", true);
        // When the switch is false, nothing is registered: no crash callback, login hook or
        // preferences write.
        if (!buglyEnabled) {
            Logger.info("YSDK_BUGLY", "bugly module is closed!");
        } else {
            String deviceModel = DeviceInfo.getModel();
            CrashReport.setDeviceModel(d.m().g(), deviceModel);

            CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(d.m().g());
            strategy.setAppPackageName("com.tencent.ysdk");
            String version = d.m().t();
            strategy.setAppVersion(version);
            String channel = d.m().h();
            strategy.setAppChannel(channel);
            strategy.setAppReportDelay(5000);
            strategy.setCrashHandleCallback(new CrashReport.CrashHandleCallback() {

                // Both callback methods are synchronized on the same callback object, so crashes
                // reported at the same time are handled one at a time.
                @Override
                public synchronized Map onCrashHandleStart(int type, String errType, String errMsg, String errStack) {
                    logCrash(type, errType, errMsg, errStack);

                    Map result = super.onCrashHandleStart(type, errType, errMsg, errStack);
                    // The parent implementation may return null, so a new map is created to make
                    // sure "ysdkver" and "extmsg" are always added.
                    if (result == null) {
                        result = new HashMap();
                    }

                    result.put("ysdkver", d.m().t());
                    result.put("extmsg", getCrashExtMessage());

                    return result;
                }

                @Override
                public synchronized byte[] onCrashHandleStart2GetExtraDatas(int type, String errType, String errMsg, String errStack) {

                    logCrash(type, errType, errMsg, errStack);

                    return getCrashExtData();
                }
            });

            String appId = d.m().q();
            // initCrashReport runs after every strategy setter and after the callback is
            // registered, so reporting starts with all of them in place.
            CrashReport.initCrashReport(d.m().g(), appId, false, strategy);

            // Each later login notification replaces the reported user id with the open_id from
            // that login.
            LoginManager.addListener(new LoginObserver() {
                @Override
                public void OnLoginNotify(UserLoginRet ret) {
                    CrashReport.setUserId(ret.open_id);
                }
            });

            // The preferences write is handed to TaskRunner instead of running inline in
            // initModule; within that task, commit writes d.m().t() synchronously under
            // BUGLY_SDK_APP_ID in the private BuglySdkInfos file.
            TaskRunner.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    SharedPreferences mSp;
                    mSp = d.m().g().getSharedPreferences("BuglySdkInfos", Context.MODE_PRIVATE);
                    Editor editor = mSp.edit();
                    String buglyVerison = d.m().t();
                    editor.putString("BUGLY_SDK_APP_ID", buglyVerison);
                    editor.commit();
                }
            });
        }
    }

    @Override
    public void setBuglyListener(BuglyListener listener) {
        Logger.debug("YSDK_DOCTOR", "OK-setBuglyListener");

        buglyListener = listener;
    }
}
