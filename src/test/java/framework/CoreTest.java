package framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.qq.user.QQUserCheckRequest;
import app.qq.user.QQUserInfoRequest;
import app.qq.user.QQUserInfoResponse;

import com.tencent.ysdk.shell.BaseRequest;
import com.tencent.ysdk.shell.framework.d;
import com.tencent.ysdk.shell.framework.g.Switches;
import com.tencent.ysdk.shell.framework.g.SwitchStore;
import com.tencent.ysdk.shell.framework.k.g;
import com.tencent.ysdk.shell.framework.k.h;
import com.tencent.ysdk.shell.framework.k.RequestSender;
import com.tencent.ysdk.shell.RequestSignature;

import java.lang.reflect.Field;
import java.net.URI;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Function;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sdk.user.qq.QQUserLoginRet;
import support.TestHost;
import wx.login.request.WxVerifyCodeRequest;

/** The request core: sending, the common query, transport outcomes, app id checks, switches. */
@RunWith(RobolectricTestRunner.class)
public class CoreTest {

    @Before
    public void setUp() throws Exception {
        TestHost.setUp();
    }

    /** Sends a request through k and waits for what its listener gets. */
    private static g send(Function<h, BaseRequest> make) throws InterruptedException {
        AtomicReference<g> got = new AtomicReference<>();
        CountDownLatch done = new CountDownLatch(1);
        RequestSender.getInstance().send(make.apply(rsp -> {
            got.set(rsp);
            done.countDown();
        }));
        assertTrue("listener called", done.await(5, TimeUnit.SECONDS));
        return got.get();
    }

    private static Map<String, String> query(String url) throws Exception {
        Map<String, String> q = new HashMap<>();
        // Split the raw query before decoding, so an encoded & or = inside a value does not split
        // it.
        for (String pair : URI.create(url).getRawQuery().split("&")) {
            String[] kv = pair.split("=", 2);
            // Skips empty pairs, e.g. from a trailing &.
            if (!pair.isEmpty()) {
                q.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
        }
        return q;
    }

    private static QQUserLoginRet qqLogin() {
        QQUserLoginRet ret = new QQUserLoginRet();
        ret.open_id = "QQOPENID42";
        ret.accessToken = "atk42";
        ret.payToken = "ptk42";
        return ret;
    }

    @Test
    public void requestReachesServerAndParsedReplyReachesListener() throws Exception {
        g rsp = send(l -> new QQUserInfoRequest("QQOPENID42", "key42", l));

        assertTrue(rsp instanceof QQUserInfoResponse);
        assertEquals(0, rsp.ret);
        assertEquals(0, rsp.flag);
        QQUserInfoResponse info = (QQUserInfoResponse) rsp;
        assertEquals("QQOPENID42", info.userInfo.openId);
        assertFalse(info.userInfo.nickName.isEmpty());
        assertFalse(info.userInfo.city.isEmpty());
    }

    @Test
    public void commonQueryCarriesSignedParamsAndDeviceIdsOnlyEnterTheSignature() throws Exception {
        // Subclassed only to reach d() and buildExtraParams; a null listener is fine because this
        // request is never sent.
        var check = new QQUserCheckRequest(1, qqLogin(), null) {
            String url() {
                return d();
            }

            Map extras(boolean deviceIds) {
                includeDeviceIds = deviceIds;
                return buildExtraParams(null);
            }
        };
        var info = new QQUserInfoRequest("QQOPENID42", "key42", null) {
            String url() {
                return d();
            }
        };

        for (String url : new String[] {check.url(), info.url()}) {
            assertTrue(url, url.startsWith("http://127.0.0.1:18761/"));
            Map<String, String> q = query(url);
            assertEquals("1000001", q.get("appid"));
            assertEquals("QQOPENID42", q.get("openid"));
            // The sig is recomputed from the timestamp the URL itself carries, so the check
            // doesn't depend on the clock.
            assertEquals(RequestSignature.sign(q.get("timestamp"), "1000001", "QQOPENID42", d.m().t()), q.get("sig"));
            assertEquals("default", q.get("sk"));
            assertFalse(q.get("sf").isEmpty());
            // The device ids are only signed into "sf", never sent as parameters themselves.
            assertNull(q.get("imei"));
            assertNull(q.get("qimei"));
        }
        // The checked token travels as atk for the login check and as openkey for the profile
        // request.
        assertEquals("atk42", query(check.url()).get("atk"));
        assertEquals("key42", query(info.url()).get("openkey"));

        // includeDeviceIds defaults to true in BaseRequest, so QQUserInfoRequest (which never sets
        // it) signs them as well; only clearing it leaves them out.
        Map with = check.extras(true);
        assertTrue(with.containsKey("imei") && with.containsKey("qimei") && with.containsKey("imei2"));
        Map without = check.extras(false);
        assertFalse(without.containsKey("imei") || without.containsKey("qimei") || without.containsKey("imei2"));
        assertTrue(without.containsKey("qimei36") && without.containsKey("apn"));
    }

    @Test
    public void transportOutcomesReachTheFailureHandlerWithTheirCodes() {
        AtomicReference<g> got = new AtomicReference<>();
        QQUserInfoRequest req = new QQUserInfoRequest("QQOPENID42", "key42", got::set);

        // httpCallback is called directly on this thread, so got is set when each call returns and
        // no latch is needed.
        req.httpCallback.onSuccess(200, "<html>not json</html>");
        assertEquals(100104, got.get().ret);
        assertEquals(100104, got.get().flag);

        req.httpCallback.onFailure(404, "missing");
        assertEquals(100102, got.get().ret);
        assertTrue(got.get().msg.contains("statusCode=404"));

        // Status 0 gives 100000, the same ret a failed app id check yields when actually sending.
        req.httpCallback.onFailure(0, "refused");
        assertEquals(100000, got.get().ret);

        req.httpCallback.onSuccess(200, "");
        assertEquals(100103, got.get().ret);
    }

    @Test
    public void appIdFailingItsCheckGivesEmptyUrlAndSendingItFails() throws Exception {
        // d has no setter: the loaded ini is changed in place (TestHost.setUp reloads it).
        Field field = d.class.getDeclaredField("config");
        field.setAccessible(true);
        Properties ini = (Properties) field.get(d.m());
        // Both a QQ id of "0" and this WX id fail the check; so does a non-numeric QQ id below.
        ini.setProperty("QQ_APP_ID", "0");
        ini.setProperty("WX_APP_ID", "1234567");

        var qq = new QQUserCheckRequest(1, qqLogin(), null) {
            String url() {
                return d();
            }
        };
        var wx = new WxVerifyCodeRequest("", "code42", 1, null) {
            String url() {
                return d();
            }
        };
        assertEquals("", qq.url());
        assertEquals("", wx.url());

        ini.setProperty("QQ_APP_ID", "not-a-number");
        assertEquals("", qq.url());

        // A failing app id still reaches the listener with a failure, rather than leaving it
        // uncalled.
        g rsp = send(l -> new QQUserInfoRequest("QQOPENID42", "key42", l));
        assertEquals(100000, rsp.ret);
    }

    @Test
    public void switchIsReadFromStoreThenIniThenDefault() throws Exception {
        // ini: YSDK_ICON_SWITCH=false, YSDK_WAKE_SWITCH=0, YSDK_ANTIADDICTION_SWITCH=true
        assertFalse(Switches.get("YSDK_ICON_SWITCH", true));
        assertEquals(0, Switches.get("YSDK_WAKE_SWITCH", 5));
        assertTrue(Switches.get("YSDK_NOT_SET", true));
        assertEquals(7, Switches.get("YSDK_NOT_SET", 7));

        // The store takes strings or numbers: "1" reads as true, "false" as false, 3 as 3. Its
        // values win over the ini's.
        SwitchStore.getInstance().update("{\"YSDK_ICON_SWITCH\":\"1\",\"YSDK_WAKE_SWITCH\":3,\"YSDK_ANTIADDICTION_SWITCH\":\"false\"}");
        assertTrue(Switches.get("YSDK_ICON_SWITCH", false));
        assertEquals(3, Switches.get("YSDK_WAKE_SWITCH", 5));
        // A key missing from both the store and the ini falls back to the caller's default, also
        // for string reads.
        assertEquals("7", Switches.get("YSDK_NOT_SET", "7"));

        // A request built now sends the stored value, not the ini's.
        var check = new QQUserCheckRequest(1, qqLogin(), null) {
            String url() {
                return d();
            }
        };
        // The stored "false" goes out as "0", although the ini has true.
        assertEquals("0", query(check.url()).get("client_hope_switch"));
    }
}
