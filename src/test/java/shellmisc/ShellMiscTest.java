package shellmisc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.tencent.ysdk.shell.CgInitCommand;
import com.tencent.ysdk.shell.CloudCmdUrl;
import com.tencent.ysdk.shell.LoadingDialog;
import com.tencent.ysdk.shell.PullConfigResponse;
import com.tencent.ysdk.shell.SmsCaptchaVerifyResponse;
import com.tencent.ysdk.shell.framework.g.SwitchStore;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import sdk.internal.impl.core.common.http.JsonResponse;
import support.TestHost;

@RunWith(RobolectricTestRunner.class)
public class ShellMiscTest {
    // Config key of "cg_init": its MD5.
    private static final String CG_CONF = "{\"YSDK_CLOUD_ENV\":\"true\",\"acb8d71c12f4318bfd273b6e9c6ca446\":"
            + "{\"cloudLoginMode\":2,\"isDynamicLoadOkhttp\":%b}}";
    /**
     * Thread-safe because the okhttp load logs from another thread.
     */
    private final List<String> lines = new CopyOnWriteArrayList<>();
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        activity = TestHost.setUp();
        // Each log line with the name of the thread that wrote it.
        ShadowLog.stream = new PrintStream(OutputStream.nullOutputStream()) {
            @Override
            public void println(String x) {
                // The thread name prefix lets cgInitLoadsOkhttpOffTheCallersThread tell which
                // thread logged.
                lines.add(Thread.currentThread().getName() + " " + x);
            }
        };
    }

    @After
    public void tearDown() {
        // Reset, or later tests would keep writing into this instance's list.
        ShadowLog.stream = null;
    }

    private List<String> reports() {
        return lines.stream().filter(l -> l.contains("YSDK_REPORT: ")).collect(Collectors.toList());
    }

    @Test
    public void cgInitOutsideCloudSendsNothing() {
        // YSDK_CLOUD_ENV is not set, so not even the init event is reported.
        new CgInitCommand("cg_init").execute();
        assertEquals(0, reports().size());
    }

    @Test
    public void cgInitInCloudReportsMissingOrNoOkhttpConfig() {
        SwitchStore.getInstance().update("{\"YSDK_CLOUD_ENV\":\"true\"}");
        new CgInitCommand("cg_init").execute();
        // 103113 means cloud env is on but there is no cg_init entry.
        assertTrue(reports().get(0).contains("event=YSDK_Cloud_Init_Event code=0 "));
        assertTrue(reports().get(1).contains("event=YSDK_Cloud_Dynamic_Load_Okhttp_Result code=103113"));

        // Cleared so that index 0 and 1 are the second run's reports.
        lines.clear();
        SwitchStore.getInstance().update(String.format(CG_CONF, false));
        new CgInitCommand("cg_init").execute();
        assertTrue(reports().get(0).contains("cloudLoginMode=2"));
        // 103114 means the entry is there with isDynamicLoadOkhttp false.
        assertTrue(reports().get(1).contains("code=103114"));
    }

    @Test
    public void cgInitLoadsOkhttpOffTheCallersThread() throws Exception {
        SwitchStore.getInstance().update(String.format(CG_CONF, true));
        new CgInitCommand("cg_init").execute();
        // Polls up to 5 s, since the load report comes from another thread.
        for (int i = 0; i < 50 && reports().size() < 2; i++) {
            Thread.sleep(100);
        }
        String load = reports().get(1);
        // The line starts with the name of the thread that logged it, which must not be this
        // test's thread.
        assertFalse(load, load.startsWith(Thread.currentThread().getName() + " "));
        // okhttp is not on the test classpath.
        assertTrue(load, load.contains("code=103115") && load.contains("cloudOkhttpExists=0"));
    }

    @Test
    public void cmdUrlFollowsSandboxSwitch() {
        assertEquals("https://api.service.example/cmd/k?", CloudCmdUrl.buildCmdUrl("k"));
        SwitchStore.getInstance().update("{\"YSDK_SANDBOX\":\"true\"}");
        // The sandbox switch changes both the host and the scheme, from https to http.
        assertEquals("http://sandbox.service.example/cmd/k?", CloudCmdUrl.buildCmdUrl("k"));
    }

    @Test
    public void loadingDialogIsFullScreenWithSpinningIcon() {
        LoadingDialog dialog = new LoadingDialog(activity);
        WindowManager.LayoutParams attrs = dialog.getWindow().getAttributes();
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, attrs.width);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, attrs.height);
        // The id is looked up by name. An unknown name gives 0, so a missing view fails here with
        // a null icon.
        ImageView icon = dialog.findViewById(activity.getResources()
                .getIdentifier("com_tencent_ysdk_common_loading_icon", "id", activity.getPackageName()));
        assertTrue(icon.getDrawable() != null && icon.getAnimation() instanceof RotateAnimation);
    }

    @Test
    public void pullConfigKeepsSdkConfOnFailure() throws Exception {
        PullConfigResponse rsp = new PullConfigResponse();
        rsp.a(0, new JsonResponse("{\"ret\":0,\"data\":{\"sdk_conf\":{\"A\":\"1\"}}}"));
        assertEquals("1", rsp.getSdkConf().getString("A"));

        JsonResponse failed = new JsonResponse("{\"ret\":5,\"data\":{\"sdk_conf\":{}}}");
        // A failed reply replaces ret and the last response but keeps the sdk_conf from the
        // earlier success.
        rsp.a(0, failed);
        assertSame(failed, rsp.getLastResponse());
        assertEquals(5, rsp.ret);
        assertEquals("1", rsp.getSdkConf().getString("A"));
    }

    @Test
    public void smsCaptchaFieldsReadOnSuccessOnly() throws Exception {
        SmsCaptchaVerifyResponse ok = new SmsCaptchaVerifyResponse();
        ok.a(0, new JsonResponse("{\"ret\":0,\"response\":1,\"smsSeq\":\"s1\"}"));
        assertTrue(ok.isCaptchaPassed());
        assertEquals("s1", ok.getSmsSeq());

        SmsCaptchaVerifyResponse refused = new SmsCaptchaVerifyResponse();
        refused.a(0, new JsonResponse("{\"ret\":1,\"flag\":7,\"response\":1,\"smsSeq\":\"s2\"}"));
        assertFalse(refused.isCaptchaPassed());
        // Reply fields are read only when ret is 0, but flag is read either way.
        assertNull(refused.getSmsSeq());
        assertEquals(7, refused.flag);
    }
}
