package shellmisc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import app.sdk.core.impl.module.login.LoginManager;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.shell.framework.d;
import com.tencent.ysdk.shell.framework.g.SwitchStore;
import crash.bugly.BuglyModule;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import support.TestHost;

@RunWith(RobolectricTestRunner.class)
public class BuglyModuleTest {
    /**
     * The crashing thread adds while the test thread reads.
     */
    private final List<Throwable> handedOn = new CopyOnWriteArrayList<>();
    private final Thread.UncaughtExceptionHandler recorder = (t, e) -> handedOn.add(e);
    private Thread.UncaughtExceptionHandler saved;

    @Before
    public void setUp() throws Exception {
        TestHost.setUp();
        // The default handler is process-wide. It is put back in tearDown so it does not leak into
        // later tests.
        saved = Thread.getDefaultUncaughtExceptionHandler();
        // The recorder stands in as the earlier handler; a crash must still be handed on to it.
        Thread.setDefaultUncaughtExceptionHandler(recorder);
    }

    @After
    public void tearDown() {
        Thread.setDefaultUncaughtExceptionHandler(saved);
    }

    /** Crashes a thread; returns the crash report logged for it, or null. */
    private String crash() throws Exception {
        // Cleared so only this crash's report can match.
        ShadowLog.clear();
        Thread t = new Thread(() -> {
            throw new IllegalStateException("boom");
        });
        t.start();
        t.join(5000);
        // Proves the crash reached the earlier handler, whether or not a report was written. Each
        // test gets a fresh list, so index 0 is this crash.
        assertEquals("boom", handedOn.get(0).getMessage());
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("CrashReport")) {
            if (item.msg.startsWith("crash report")) {
                return item.msg;
            }
        }
        return null;
    }

    @Test
    public void crashReportCarriesVersionAndEmptyNativeMessage() throws Exception {
        new BuglyModule().initModule();
        String report = crash();
        assertTrue(report, report.contains("errorType=java.lang.IllegalStateException"));
        assertTrue(report, report.contains("ysdkver=" + d.m().t()));
        // No listener and no native library: the message is "".
        assertTrue(report, report.matches(".*extmsg=[,}].*"));

        SharedPreferences sp = d.m().g().getSharedPreferences("BuglySdkInfos", Context.MODE_PRIVATE);
        // Polls up to 50 × 100 ms = 5 s, because the preference is written off the test thread.
        for (int i = 0; i < 50 && !sp.contains("BUGLY_SDK_APP_ID"); i++) {
            Thread.sleep(100);
        }
        assertEquals(d.m().t(), sp.getString("BUGLY_SDK_APP_ID", null));
    }

    @Test
    public void listenerSetAfterInitAndLoginFillTheReport() throws Exception {
        BuglyModule module = new BuglyModule();
        module.initModule();
        // Set after initModule; the report must still carry what it returns.
        module.setBuglyListener(new BuglyListener() {
            public String OnCrashExtMessageNotify() {
                return "game-msg";
            }

            public byte[] OnCrashExtDataNotify() {
                return "game-data".getBytes();
            }
        });
        UserLoginRet ret = new UserLoginRet();
        ret.open_id = "open-1";
        // Logging in after init must still set the report's userId.
        LoginManager.getInstance().notifyLogin(ret);

        String report = crash();
        assertTrue(report, report.contains("extmsg=game-msg"));
        assertTrue(report, report.contains("data=game-data"));
        assertTrue(report, report.contains("userId=open-1"));
    }

    @Test
    public void switchOffInstallsNothing() throws Exception {
        SwitchStore.getInstance().update("{\"YSDK_BUGLY_SWITCH\":\"false\"}");
        new BuglyModule().initModule();
        // With the switch off, no handler replaces the recorder.
        assertSame(recorder, Thread.getDefaultUncaughtExceptionHandler());
        // crash() still asserts the recorder got the exception; only the report is missing.
        assertNull(crash());
    }
}
