package antiaddiction;

import static org.junit.Assert.*;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.antiaddiction.impl.model.SingleInstructionModel;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.antiaddiction.model.CertificationRect;
import com.tencent.ysdk.shell.AntiAddictionCallback;
import com.tencent.ysdk.shell.AntiAddictionCheckResult;
import com.tencent.ysdk.shell.AntiAddictionDecider;
import com.tencent.ysdk.shell.CheckAntiAddictionPresenter;
import com.tencent.ysdk.shell.HttpCallback;
import com.tencent.ysdk.shell.LoginDecisionListener;
import com.tencent.ysdk.shell.framework.k.RequestSender;

import hope.request.JudgeTimingRequest;
import hope.request.QueryCertificationRequest;
import hope.request.ReportExecuteRequest;
import hope.response.JudgeTimingResponse;
import hope.response.QueryCertificationResponse;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sdk.internal.impl.core.common.http.JsonResponse;
import sdk.internal.impl.core.module.antiaddiction.server.hope.params.JudgeTimingParams;
import sdk.internal.impl.core.module.antiaddiction.server.hope.params.ReportExecuteParams;
import support.TestHost;

/** Anti-addiction: the hope requests against the server stand-in, and the login check (AntiAddictionDecider). */
@RunWith(RobolectricTestRunner.class)
public class AntiAddictionTest {
    /**
     * Instance fields are safe: JUnit builds a new test object per test, so each test gets a fresh
     * latch that counts down once.
     */
    private final AtomicReference<Object> got = new AtomicReference<>();
    private final CountDownLatch done = new CountDownLatch(1);

    @Before
    public void setUp() throws Exception {
        TestHost.setUp();
    }

    private void put(Object v) {
        got.set(v);
        done.countDown();
    }

    private Object await() throws InterruptedException {
        assertTrue(done.await(5, TimeUnit.SECONDS));
        return got.get();
    }

    @Test
    public void judgeTimingNearTheLimitGivesATip() throws Exception {
        JudgeTimingParams p = new JudgeTimingParams();
        p.context = "ctx";
        p.factType = 1;
        // A 5300 s duration with visitorSwitch -1 gets back a duration of 100 and a type 1 tip
        // instruction.
        p.duration = 5300;
        p.visitorSwitch = -1;
        p.platform = ePlatform.QQ;
        p.sessionKey = "openid1";
        RequestSender.getInstance().send(new JudgeTimingRequest(p, this::put));
        JudgeTimingResponse r = (JudgeTimingResponse) await();
        assertEquals(0, r.ret);
        assertEquals(100, r.getDuration());
        SingleInstructionModel tip = (SingleInstructionModel) r.getInstructions().get(0);
        assertEquals(1, tip.type);
        assertEquals("rule_duration_tip", tip.ruleName);
        // The instruction carries the reply's own trace id, which reportExecute later sends as
        // instrTraceId.
        assertEquals(r.getTraceId(), tip.traceId);
    }

    @Test
    public void queryCertificationGivesTheUsersCertification() throws Exception {
        RequestSender.getInstance().send(new QueryCertificationRequest(1, 1, "openid1", "atk1", this::put));
        CertificationRect c = ((QueryCertificationResponse) await()).getCertification();
        // the stand-in derives both from the open id's MD5 ("ea...": real name, adult)
        assertEquals(0, c.code);
        assertEquals(1, c.isRealName);
        assertEquals(1, c.adultType);
    }

    @Test
    public void reportExecuteReachesTheServer() throws Exception {
        ReportExecuteParams p = new ReportExecuteParams();
        p.ruleName = "rule_duration_tip";
        p.instrTraceId = "T1";
        p.execTime = 1700000000L;
        p.platform = ePlatform.WX;
        p.sessionKey = "openid1";
        ReportExecuteRequest req = new ReportExecuteRequest(p);
        // ReportExecuteRequest takes no listener, so its callback is wrapped. The inner one runs
        // first so the request's own handling is kept.
        HttpCallback inner = req.httpCallback;
        req.httpCallback = new HttpCallback() {
            public void onSuccess(int status, String body) {
                inner.onSuccess(status, body);
                put(body);
            }

            public void onFailure(int status, String body) {
                inner.onFailure(status, body);
                put(body);
            }
        };
        RequestSender.getInstance().send(req);
        JSONObject reply = new JSONObject((String) await());
        assertEquals(0, reply.getInt("ret"));
        assertEquals("executed rule_duration_tip", reply.getString("msg"));
        assertEquals("T1", reply.getString("traceId"));
        assertEquals("1700000000", reply.getString("execTime"));
    }

    @Test
    public void certificationErrorsAndMissingCertInfo() throws Exception {
        // A nonzero ret becomes the code; with ret 0 a nonzero flag does. With both 0 but no
        // certification the code is 6001, with that msg verbatim.
        assertCert("{\"ret\":1,\"msg\":\"bad\"}", 1, "bad");
        assertCert("{\"ret\":0,\"flag\":7,\"msg\":\"locked\"}", 7, "locked");
        assertCert("{\"ret\":0,\"flag\":0}", 6001, "certification no found");
    }

    private void assertCert(String body, int code, String msg) throws Exception {
        QueryCertificationResponse r = new QueryCertificationResponse();
        r.b(new JsonResponse(body));
        assertEquals(code, r.getCertification().code);
        assertEquals(msg, r.getCertification().msg);
    }

    @Test
    public void instructionsAbsentEmptyOrOfTheWrongType() throws Exception {
        JudgeTimingResponse r = judge("{\"ret\":0,\"traceId\":\"t\",\"duration\":9}");
        // A missing instructions key and an empty array both give null, never an empty list.
        assertNull(r.getInstructions());
        assertEquals(9, r.getDuration());
        assertNull(judge("{\"ret\":0,\"instructions\":[],\"duration\":9}").getInstructions());
        // a wrong type stops the parse: duration, read after it, stays 0
        r = judge("{\"ret\":0,\"instructions\":\"x\",\"duration\":9}");
        assertNull(r.getInstructions());
        assertEquals(0, r.getDuration());
        // With ret 1 the rest is not read, so traceId stays null even when present.
        assertNull(judge("{\"ret\":1,\"traceId\":\"t\"}").getTraceId());
    }

    private static JudgeTimingResponse judge(String body) throws Exception {
        JudgeTimingResponse r = new JudgeTimingResponse();
        r.b(new JsonResponse(body));
        return r;
    }

    @Test
    public void presenterTellsTheCallbackWhatTheDeciderDecided() throws Exception {
        CheckAntiAddictionPresenter presenter = new CheckAntiAddictionPresenter();
        StringBuilder told = new StringBuilder();
        presenter.setCallback(new AntiAddictionCallback() {
            public void onContinueLogin(AntiAddictionCheckResult e) {
                told.append("go:").append(e.ret);
            }

            public void onStopLogin(AntiAddictionCheckResult e) {
                told.append("stop:").append(e.ret).append(',').append(e.flag).append(',').append(e.msg);
            }

            public void onInstruction(AntiAddictionCheckResult e, AntiAddictRet r) {
                told.append("do:").append(r.ruleName);
            }
        });
        AntiAddictionCheckResult e = new AntiAddictionCheckResult();
        // Flag 1200 stops with 3103 even with no verify reply. With flag 0, a null verify stops
        // with 3101, while an empty object continues with ret 0.
        assertTrue(presenter.check(e, new JSONObject("{\"flag\":1200}"), null, false, "login"));
        assertEquals("stop:1,3103,user need register realname", told.toString());

        told.setLength(0);
        presenter.check(new AntiAddictionCheckResult(), new JSONObject("{\"flag\":0,\"platform\":1}"), null, false, "login");
        assertEquals("stop:1,3101,user not register realname", told.toString());

        told.setLength(0);
        presenter.check(new AntiAddictionCheckResult(), new JSONObject("{\"flag\":0,\"platform\":1}"), new JSONObject(), false, "login");
        assertEquals("go:0", told.toString());
    }

    @Test
    public void eachOfTheDecidersOutcomes() throws Exception {
        String instr = "{\"instructions\":[{\"type\":2,\"msg\":\"m\",\"ruleName\":\"r\",\"traceId\":\"x\"}]}";
        // Flag 1200 wins over instructions. Platform 3 with none goes to guest login. A null
        // verify fails the check unless offline, which asks for login with switch -1.
        assertEquals("ret:2,m,r,x true", decide("{\"flag\":0,\"platform\":1}", instr, false));
        assertEquals("register true", decide("{\"flag\":1200,\"platform\":3}", instr, false));
        assertEquals("guest true", decide("{\"flag\":0,\"platform\":3}", "{}", false));
        assertEquals("check failed true", decide("{\"flag\":0,\"platform\":2}", null, false));
        assertEquals("login -1 true", decide("{\"flag\":0,\"platform\":2}", null, true));
        // a wrong-type instruction list is no instruction; the visitor switch comes from the reply
        assertEquals("login 1 true", decide("{\"flag\":0,\"platform\":1,"
                + "\"visitorLoginData\":\"{\\\"visitor_switch\\\":1}\"}", "{\"instructions\":{}}", false));
        // An unparsable visitorLoginData fires no callback and decide returns false, so the result
        // is " false".
        assertEquals(" false", decide("{\"flag\":0,\"platform\":1,\"visitorLoginData\":\"{\"}", "{}", false));
    }

    private static String decide(String req, String verify, boolean offline) throws Exception {
        StringBuilder s = new StringBuilder();
        // The string records which callback fired and decide's return value; a null verify string
        // passes a null reply.
        boolean decided = AntiAddictionDecider.getInstance().decide(new JSONObject(req), verify == null ? null : new JSONObject(verify), new LoginDecisionListener() {
            public void onRegisterRealName() {
                s.append("register");
            }

            public void onRequestLogin(int visitorSwitch) {
                s.append("login ").append(visitorSwitch);
            }

            public void onExecuteInstruction(AntiAddictRet r) {
                s.append("ret:").append(r.type).append(',').append(r.content).append(',')
                        .append(r.ruleName).append(',').append(r.traceId);
            }

            public void onVisitorLogin() {
                s.append("guest");
            }

            public void onRealNameCheckFailed() {
                s.append("check failed");
            }
        }, offline);
        return s + " " + decided;
    }
}
