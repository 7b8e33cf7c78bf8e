package accounts;

import static org.junit.Assert.*;

import app.qq.user.QQUserCheckResponse;
import app.qq.user.QQUserInfoRequest;
import app.sdk.core.impl.module.account.user.QQPersonInfo;
import app.sdk.core.impl.module.login.LoginManager;
import app.sdk.core.impl.module.login.LoginObserver;
import app.wx.user.WXLogin;
import app.wx.user.WXUserLoginRet;
import app.wx.user.db.WXUserTableModel;

import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.shell.BaseRequest;
import com.tencent.ysdk.shell.framework.d;
import com.tencent.ysdk.shell.framework.k.g;
import com.tencent.ysdk.shell.framework.k.h;
import com.tencent.ysdk.shell.framework.k.RequestSender;

import java.lang.reflect.Field;
import java.util.Properties;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;
import java.util.function.Function;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sdk.internal.impl.core.common.http.JsonResponse;
import sdk.user.guest.GuestLoginResponse;
import sdk.user.guest.GuestVerifyLoginRequest;
import sdk.user.qq.QQLogin;
import sdk.user.qq.QQUserLoginRet;
import sdk.user.qq.db.QQUserTableModel;
import support.TestHost;
import wx.login.flow.WxQrLogin;
import wx.login.request.WxFirstLoginResponse;
import wx.login.request.WxUserInfoRequest;
import wx.login.request.WxUserInfoResponse;
import wx.login.request.WxVerifyLoginRequest;

/** QQ, WX and guest accounts against the server stand-in: login checks, profiles, the stores. */
@RunWith(RobolectricTestRunner.class)
public class AccountsTest {
    /**
     * Static because the listener is added once, in the static block; adding it per test would
     * stack listeners on LoginManager.
     */
    private static final AtomicReference<UserLoginRet> told = new AtomicReference<>();

    static {
        LoginManager.addListener(told::set);
    }

    @Before
    public void setUp() throws Exception {
        TestHost.setUp();
        // Cleared per test so told only ever holds a login handed on by the current test.
        told.set(null);
    }

    /**
     * The callback may run on another thread; the latch waits up to 5 s, and a timeout fails the
     * test rather than hanging it.
     */
    private static <T> T await(Consumer<Consumer<T>> start) throws InterruptedException {
        AtomicReference<T> got = new AtomicReference<>();
        CountDownLatch done = new CountDownLatch(1);
        start.accept(v -> {
            got.set(v);
            done.countDown();
        });
        assertTrue("callback called", done.await(5, TimeUnit.SECONDS));
        return got.get();
    }

    @SuppressWarnings("unchecked")
    private static <T extends g> T send(Function<h, BaseRequest> make) throws InterruptedException {
        // The cast is unchecked: asking for the wrong response type fails with ClassCastException
        // at the caller's assignment.
        return (T) AccountsTest.<g>await(c -> RequestSender.getInstance().send(make.apply(c::accept)));
    }

    private static UserLoginRet login(Consumer<LoginObserver> start) throws InterruptedException {
        return await(c -> start.accept(c::accept));
    }

    private static QQUserLoginRet qq(String openId, String atk, String ptk, String pf) {
        QQUserLoginRet ret = new QQUserLoginRet();
        ret.open_id = openId;
        ret.accessToken = atk;
        ret.payToken = ptk;
        ret.pf = pf;
        return ret;
    }

    private static WXUserLoginRet wx(String openId, String atk, String rtk, String pf) {
        WXUserLoginRet ret = new WXUserLoginRet();
        ret.open_id = openId;
        ret.accessToken = atk;
        ret.refreshToken = rtk;
        ret.pf = pf;
        return ret;
    }

    /** update_at orders the rows; two saves in one millisecond would tie. */
    private static void tick() throws InterruptedException {
        Thread.sleep(3);
    }

    @Test
    public void qqLoginIsCheckedStoredAndHandedOn() throws Exception {
        QQUserLoginRet in = qq("QQOPEN01", "atk01", "ptk01", "");
        UserLoginRet out = login(cb -> QQLogin.verify(1, in, cb));

        // verify fills the caller's own object and hands that same object back, not a copy.
        assertSame(in, out);
        assertEquals(0, in.ret);
        assertEquals(0, in.flag);
        assertEquals("user_OPEN01", in.nick_name);
        assertTrue(in.pf.startsWith("desktop_m_qq-10000144"));
        assertEquals(1, in.getUserType());
        assertSame(in, told.get());
        assertSame(in, LoginManager.getInstance().getLoginRet());
        QQUserLoginRet stored = QQUserTableModel.queryLatestUserLoginRet();
        assertEquals("QQOPEN01", stored.open_id);
        assertEquals("atk01", stored.accessToken);
        assertEquals(in.pf_key, stored.pf_key);
        assertEquals("10000144", stored.getRegChannel());
    }

    @Test
    public void qqProfileIsSavedAndReadBack() throws Exception {
        g rsp = send(l -> new QQUserInfoRequest("QQOPEN02", "key02", l));
        assertEquals(0, rsp.ret);

        QQPersonInfo p = QQUserTableModel.queryUserLoginRet("QQOPEN02");
        assertEquals("user_OPEN02", p.nickName);
        assertEquals("深圳", p.city);
        assertFalse(p.userId.isEmpty());
        assertEquals("http://127.0.0.1:18761/face/QQOPEN02/640", p.pictureLarge);
    }

    @Test
    public void qqStoreSavesQueriesLatestAndClearsEveryRow() throws Exception {
        assertTrue(QQUserTableModel.saveUserLoginRet(qq("QQ_A", "atkA", "ptkA", "pfA")));
        tick();
        assertTrue(QQUserTableModel.saveUserLoginRet(qq("QQ_B", "atkB", "ptkB", "pfB")));
        QQUserLoginRet latest = QQUserTableModel.queryLatestUserLoginRet();
        assertEquals("QQ_B", latest.open_id);
        assertEquals("ptkB", latest.payToken);

        // Clearing returns the row count (2 here) but keeps the rows: the latest still has its
        // open_id, only the tokens are blanked.
        assertEquals(2, QQUserTableModel.clearUserLoginRet());
        latest = QQUserTableModel.queryLatestUserLoginRet();
        assertEquals("", latest.accessToken);
        assertEquals("", latest.payToken);
        assertFalse(latest.open_id.isEmpty());
    }

    @Test
    public void wxCodeLoginIsCheckedStoredAndHandedOn() throws Exception {
        // Seconds, matching accessTokenExpire: with now = 1700000000 the expiry should be about
        // 1700007200.
        long now = System.currentTimeMillis() / 1000;
        WXUserLoginRet out = (WXUserLoginRet) login(cb -> WXLogin.verify(1, "code04", cb));

        assertEquals(0, out.ret);
        assertEquals(0, out.flag);
        assertEquals(2, out.platform);
        assertTrue(out.open_id.startsWith("o"));
        assertTrue(out.accessToken.startsWith("atk"));
        assertTrue(out.pf.startsWith("desktop_m_wx-"));
        // Expiry is absolute (now + 7200 s), with 5 s allowed for the round trip.
        assertTrue(Math.abs(out.accessTokenExpire - now - 7200) < 5);
        assertSame(out, told.get());
        WXUserLoginRet stored = WXUserTableModel.queryLatestLoginRet();
        assertEquals(out.open_id, stored.open_id);
        assertEquals(out.refreshToken, stored.refreshToken);
    }

    @Test
    public void wxTokenRecheckGivesTheLoginBack() throws Exception {
        WxFirstLoginResponse rsp = send(l -> new WxVerifyLoginRequest(1, "WXOPEN05", "atk05", "rtk05", "", 1, l));
        assertEquals(0, rsp.ret);
        assertEquals("WXOPEN05", rsp.openId);
        assertEquals("atk05", rsp.accessToken);
        assertEquals("rtk05", rsp.refreshToken);
        assertEquals(1, rsp.checkTokenFlag);
    }

    @Test
    public void wxProfileFromBothRequestsIsSavedAndReadBack() throws Exception {
        WxUserInfoResponse a = send(l -> new WxUserInfoRequest("WXOPEN06", "atk06", l));
        // Two different request classes with the same response type; both must land in the same WX
        // table.
        WxUserInfoResponse b = send(l -> new com.tencent.ysdk.shell.WxUserInfoRequest("WXOPEN07", "atk07", l));

        for (WxUserInfoResponse rsp : new WxUserInfoResponse[] {a, b}) {
            assertEquals(0, rsp.ret);
            QQPersonInfo p = WXUserTableModel.queryUserInfo(rsp.userInfo.openId);
            assertEquals(rsp.userInfo.nickName, p.nickName);
            assertEquals(rsp.userInfo.gender, p.gender);
            assertFalse(p.userId.isEmpty());
            assertEquals("http://127.0.0.1:18761/face/" + p.openId + "/46", p.pictureSmall);
        }
        assertEquals("WXOPEN07", b.userInfo.openId);
    }

    @Test
    public void wxStoreSavesQueriesLatestAndClearsEveryRow() throws Exception {
        assertTrue(WXUserTableModel.saveLoginRet(wx("WX_A", "atkA", "rtkA", "pfA")));
        tick();
        assertTrue(WXUserTableModel.saveLoginRet(wx("WX_B", "atkB", "rtkB", "pfB")));
        WXUserLoginRet latest = WXUserTableModel.queryLatestLoginRet();
        assertEquals("WX_B", latest.open_id);
        assertEquals("rtkB", latest.refreshToken);

        assertEquals(2, WXUserTableModel.clearLoginRet());
        latest = WXUserTableModel.queryLatestLoginRet();
        assertEquals("", latest.accessToken);
        assertEquals("", latest.refreshToken);
        assertFalse(latest.open_id.isEmpty());
    }

    @Test
    public void wxQrLoginGivesTheSignedScanParameters() throws Exception {
        // onError also completes the wait, so a failure shows up in the assertions instead of as a
        // timeout.
        String[] got = await(c -> new WxQrLogin(null).login(new WxQrLogin.LoginListener() {
            public void onSuccess(String appid, String scope, String noncestr, String ts, String signature) {
                c.accept(new String[] {appid, scope, signature});
            }

            public void onError(int code, String msg) {
                c.accept(new String[] {"error " + code});
            }
        }));
        assertEquals(d.m().u(), got[0]);
        assertEquals("snsapi_userinfo,snsapi_friend,snsapi_message", got[1]);
        // The signature depends on noncestr and ts, so only its length, 32, is fixed.
        assertEquals(32, got[2].length());
    }

    @Test
    public void guestLoginGivesAnAccountForTheDevice() throws Exception {
        GuestLoginResponse rsp = send(l -> new GuestVerifyLoginRequest("", "", l));
        assertEquals(0, rsp.ret);
        assertTrue(rsp.openId.startsWith("G_"));
        assertTrue(rsp.pf.startsWith("desktop_m_guest-"));
        assertFalse(rsp.openKey.isEmpty());
    }

    @Test
    public void refusedLoginIsNeitherStoredNorHandedOn() throws Exception {
        // An empty access token is refused by the server with "missing atk", as an empty code is
        // with "missing code".
        QQUserLoginRet qqIn = qq("QQOPEN10", "", "ptk10", "");
        UserLoginRet qqOut = login(cb -> QQLogin.verify(1, qqIn, cb));
        UserLoginRet wxOut = login(cb -> WXLogin.verify(1, "", cb));

        for (UserLoginRet out : new UserLoginRet[] {qqOut, wxOut}) {
            assertEquals(1, out.ret);
            assertEquals(1001, out.flag);
            assertNotSame(out, LoginManager.getInstance().getLoginRet());
        }
        assertEquals("missing code", wxOut.msg);
        assertEquals("missing atk", qqOut.msg);
        // No listener fired during the whole test, so neither refusal was handed on.
        assertNull(told.get());
        // With nothing stored the query gives an object with an empty open_id, not null.
        assertEquals("", QQUserTableModel.queryLatestUserLoginRet().open_id);
        assertEquals("", WXUserTableModel.queryLatestLoginRet().open_id);
    }

    @Test
    public void flag1200StillParsesTheLoginButOtherFailuresDoNot() throws Exception {
        // Single quotes keep the literal readable; the parse in the 1200 case shows the parser
        // accepts them. judgeLoginData is itself a JSON string.
        String body = "{'ret':1,'msg':'x','first':1,'regChannel':'r','pf':'p','pfKey':'k','nick_name':'n',"
                + "'atk':'a','atk_expire':60,'openid':'o','rtk':'t','judgeLoginData':'{\"traceId\":\"T\"}',";
        for (int flag : new int[] {1200, 1001}) {
            JsonResponse json = new JsonResponse(body + "'flag':" + flag + "}");
            QQUserCheckResponse qqRsp = new QQUserCheckResponse();
            qqRsp.b(json);
            WxFirstLoginResponse wxRsp = new WxFirstLoginResponse();
            wxRsp.b(json);

            boolean parsed = flag == 1200;
            // Only flag 1200 gets its fields parsed despite ret 1; with 1001 they stay "" and
            // judgeLoginData stays null.
            assertEquals(parsed ? "n" : "", qqRsp.nickName);
            assertEquals(parsed, qqRsp.judgeLoginData != null);
            assertEquals(parsed ? "a" : "", wxRsp.accessToken);
            assertEquals(parsed, wxRsp.judgeLoginData != null);
        }
    }

    @Test
    public void refusedRequestsReachTheirListenersAsFailures() throws Exception {
        // An empty open id (QQ) or empty token (WX) is refused, and the listener still gets the
        // response with ret 1, flag 1001.
        g qqInfo = send(l -> new QQUserInfoRequest("", "key", l));
        WxUserInfoResponse wxInfo = send(l -> new com.tencent.ysdk.shell.WxUserInfoRequest("WXOPEN12", "", l));
        for (g rsp : new g[] {qqInfo, wxInfo}) {
            assertEquals(1, rsp.ret);
            assertEquals(1001, rsp.flag);
        }
        assertEquals("", WXUserTableModel.queryUserInfo("WXOPEN12").openId);

        // The scan login's open app id is the QQ app id; without one the stand-in refuses it.
        Field field = d.class.getDeclaredField("config");
        // setAccessible is needed because config is not public; TestHost.setUp reloads the ini, so
        // the change ends with this test.
        field.setAccessible(true);
        ((Properties) field.get(d.m())).setProperty("QQ_APP_ID", "");
        String error = await(c -> new WxQrLogin(null).login(new WxQrLogin.LoginListener() {
            public void onSuccess(String appid, String scope, String noncestr, String ts, String signature) {
                c.accept("success");
            }

            public void onError(int code, String msg) {
                c.accept(code + " " + msg);
            }
        }));
        assertEquals("1001 missing openappid", error);
    }

    @Test
    public void updateKeepsStoredValuesTheNewOneLeavesEmpty() throws Exception {
        QQUserTableModel.saveUserLoginRet(qq("QQ_U", "atk1", "ptk1", "pf1"));
        // Same open id, so this updates the row: non-empty values replace, empty ones keep what is
        // stored. No tick is needed.
        QQUserTableModel.saveUserLoginRet(qq("QQ_U", "atk2", "", ""));
        QQUserLoginRet q = QQUserTableModel.queryLatestUserLoginRet();
        assertEquals("atk2", q.accessToken);
        assertEquals("ptk1", q.payToken);
        assertEquals("pf1", q.pf);

        WXUserTableModel.saveLoginRet(wx("WX_U", "atk1", "rtk1", "pf1"));
        WXUserTableModel.saveLoginRet(wx("WX_U", "", "rtk2", ""));
        WXUserLoginRet w = WXUserTableModel.queryLatestLoginRet();
        assertEquals("atk1", w.accessToken);
        assertEquals("rtk2", w.refreshToken);
        assertEquals("pf1", w.pf);
    }
}
