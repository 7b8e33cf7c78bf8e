package settings;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import app.sdk.core.impl.common.device.DeviceInfo;
import app.sdk.core.impl.module.login.LoginManager;
import app.settings.cloud.CloudSettingsManager;
import app.settings.cloud.request.ConfigResponse;

import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.shell.framework.d;
import com.tencent.ysdk.shell.framework.g.Switches;
import com.tencent.ysdk.shell.framework.g.SwitchStore;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.HexFormat;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;

import sdk.internal.impl.core.common.http.JsonResponse;
import support.TestHost;

/** Cloud switches pulled at start and at login, the .so MD5, the store-app wake and the dex check. */
@RunWith(RobolectricTestRunner.class)
public class CloudSettingsTest {
    /**
     * Package of the store app whose launch the wake test looks for; installYyb installs it under
     * this name.
     */
    private static final String YYB = "com.tencent.android.qqdownloader";
    private Activity activity;
    private CloudSettingsManager manager;

    @Before
    public void setUp() throws Exception {
        activity = TestHost.setUp();
        manager = CloudSettingsManager.getInstance();
        // LoginManager is a singleton, so this overwrites any login an earlier test left behind.
        LoginManager.getInstance().notifyLogin(new UserLoginRet()); // nobody logged in
    }

    /**
     * Counts rather than checks presence, so a test can assert that exactly one request went out.
     */
    private static int logged(String text) {
        int n = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg != null && item.msg.contains(text)) {
                n++;
            }
        }
        return n;
    }

    /** Runs a pull and waits until its reply is handled (the receive report is written last). */
    private static void pullAndWait(Runnable pull) throws InterruptedException {
        // Taken before the pull, so a receive line from an earlier pull cannot end the wait at
        // once.
        int before = logged("event=YSDK_Switch_Receive");
        pull.run();
        long end = System.currentTimeMillis() + 5000;
        while (logged("event=YSDK_Switch_Receive") == before) {
            // Fails the test after 5 s instead of letting it hang.
            assertTrue("no reply handled", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    private static UserLoginRet login(int platform, String openId) {
        UserLoginRet ret = new UserLoginRet();
        ret.ret = 0;
        ret.flag = 0;
        ret.platform = platform;
        ret.open_id = openId;
        ret.setRegChannel("10000199");
        return ret;
    }

    @Test
    public void startPullThenLoginPullFillTheSwitches() throws Exception {
        // The "&" checks that the model is URL-encoded: "Pixel 7 & Co" must go out as
        // "Pixel+7+%26+Co", or it would split the query.
        ShadowBuild.setModel("Pixel 7 & Co");
        // Refreshed so the pull sends the model just set.
        DeviceInfo.refresh();
        pullAndWait(() -> manager.pullSettings(0));
        assertEquals(1, logged("productModel=Pixel+7+%26+Co&"));
        // YSDK_WAKE_TIMES is not in the ini: only the start reply gives it.
        assertEquals(3, Switches.get("YSDK_WAKE_TIMES", 0));
        assertFalse(Switches.get("YSDK_ICON_SWITCH", false));

        // The login itself starts the scene-1 pull. The server gives YSDK_ICON_SWITCH "1" only for
        // platform 1.
        pullAndWait(() -> LoginManager.getInstance().notifyLogin(login(1, "qqOpen42")));
        // The server turns the icon on for a QQ user's scene-1 pull.
        assertTrue(Switches.get("YSDK_ICON_SWITCH", false));
        assertEquals(1, logged("openid=qqOpen42&platform=1&regChannel=10000199"));
    }

    /** A new process: the switches in memory are gone, then the host hands over its Activity. */
    private void restart() throws Exception {
        // Clears only the in-memory map. The handover on the next line has to bring the switches
        // back from what the last pull stored.
        Field switches = SwitchStore.class.getDeclaredField("switches");
        switches.setAccessible(true);
        ((Map<?, ?>) switches.get(SwitchStore.getInstance())).clear();
        d.m().a(activity);
    }

    @Test
    public void lastPullsSwitchesAreThereAtTheNextStart() throws Exception {
        pullAndWait(() -> manager.pullSettings(0));
        restart();
        assertEquals(3, Switches.get("YSDK_WAKE_TIMES", 0));

        // A reply that is not JSON must not wipe the stored switches. The restart below still
        // finds 3.
        SwitchStore.getInstance().update("not json");
        restart();
        assertEquals(3, Switches.get("YSDK_WAKE_TIMES", 0));
    }

    @Test
    public void failedReplyKeepsSwitchesAndNoLoginSendsNothing() throws Exception {
        // With no user logged in, a scene-1 pull sends no request, so there is no reply to wait
        // for.
        manager.pullSettings(1);
        assertEquals(0, logged("event=YSDK_Switch_Request"));

        // The icon is preset to on, so the test can see that the failed reply leaves it alone.
        SwitchStore.getInstance().update("{\"YSDK_ICON_SWITCH\":\"1\"}");
        // A login without an open id: the server refuses the scene-1 pull.
        pullAndWait(() -> LoginManager.getInstance().notifyLogin(login(2, "")));
        assertEquals(1, logged("pull switch response fail"));
        assertTrue(Switches.get("YSDK_ICON_SWITCH", false));
    }

    @Test
    public void soMd5IsTheLibraryFileOrEmpty() throws Exception {
        // No libYSDK.so exists yet in the fresh native library folder, so the result is "", not an
        // exception.
        assertEquals("", manager.getSoMd5());
        byte[] so = "ELF stand-in".getBytes();
        Files.write(new File(activity.getApplicationInfo().nativeLibraryDir, "libYSDK.so").toPath(), so);
        // Lower-case hex MD5 of the file's bytes, 32 digits.
        assertEquals(HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(so)), manager.getSoMd5());
    }

    private static void installYyb(long versionCode) {
        PackageInfo info = new PackageInfo();
        info.packageName = YYB;
        info.setLongVersionCode(versionCode);
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = YYB;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** An earlier pull left the wake switches; the next start pulls and gives the wake intent, or null. */
    private Intent wakeWith(String on) throws Exception {
        // The wake decision rests on these stored switches. The start reply below sets
        // YSDK_WAKE_SWITCH to 0, and the store app must be at version 100 or more.
        SwitchStore.getInstance().update(new JSONObject().put("YSDK_WAKE_SWITCH", on).put("YSDK_WAKE_TIMES", 1)
                .put("YSDK_WAKE_YYB_MIN_VER", "100").toString());
        // Loads the switches written above before the pull runs.
        restart();
        pullAndWait(() -> manager.pullSettings(0));
        Application app = RuntimeEnvironment.getApplication();
        // Takes the intent off the queue, so each call sees only the activity its own start
        // opened.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void storeAppWakesOnlyUnderItsRules() throws Exception {
        assertNull("app missing", wakeWith("1"));
        installYyb(99);
        // Version 99 is one below YSDK_WAKE_YYB_MIN_VER.
        assertNull("version too low", wakeWith("1"));
        installYyb(100);
        assertNull("switch off", wakeWith("0"));

        Intent wake = wakeWith("1");
        assertEquals(YYB, wake.getPackage());
        // Android needs FLAG_ACTIVITY_NEW_TASK to start an Activity from a context that is not an
        // Activity.
        assertTrue((wake.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // The wake above has already been used.
        assertNull("one wake a day", wakeWith("1"));
    }

    @Test
    public void dexWithWrongMd5IsDroppedUnloaded() throws Exception {
        File dex = File.createTempFile("plugin", ".dex");
        Files.write(dex.toPath(), "not the dex".getBytes());
        // This md5 does not match the file's bytes. The url is a file URI, so no network is
        // involved.
        JSONObject dexInfo = new JSONObject().put("main", "com.example.Plugin")
                .put("md5", "0123456789abcdef0123456789abcdef").put("url", dex.toURI().toString());
        JSONObject reply = new JSONObject().put("ret", 0).put("time", "1")
                .put("data", new JSONObject().put("sdk_conf", "{}").put("dex_info", dexInfo.toString()));

        // Feeds the reply straight to the handler, with no server round trip.
        new ConfigResponse().a(0, new JsonResponse(reply));
        assertEquals(1, logged("dex md5 mismatch"));
        // list() gives null when the folder is missing, so this also requires ysdk_dex to exist.
        assertEquals(0, new File(activity.getFilesDir(), "ysdk_dex").list().length);
    }
}
