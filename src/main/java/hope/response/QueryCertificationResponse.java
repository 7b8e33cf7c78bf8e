package hope.response;

import sdk.internal.impl.core.common.http.JsonResponse;
import sdk.internal.impl.core.module.antiaddiction.DebugLog;

import com.tencent.ysdk.module.antiaddiction.model.CertificationRect;
import com.tencent.ysdk.shell.framework.k.g;

import org.json.JSONObject;

/**
 * Wraps the certification result as a CertificationRect, filled by b().
 */
public class QueryCertificationResponse extends g {
    private CertificationRect certification;

    /**
     * Before b() has set a value, this returns an object with code -1 and super.msg. The object is
     * created once and then reused.
     */
    public CertificationRect getCertification() {
        if (certification == null) {
            certification = new CertificationRect(-1, super.msg);
        }
        return certification;
    }

    public void b(JsonResponse resp) {
        DebugLog.getInstance().log("返回数据: " + resp.toString());
        super.a(resp);
        // On either error condition the code flag is kept, and certInfo is not read.
        if (super.ret == 1 || super.flag != 0) {
            certification = new CertificationRect(super.flag, super.msg);
            return;
        }

        if (resp.has("traceId")) {
            resp.optString("traceId");
        }

        JSONObject certInfo = resp.optJSONObject("certInfo");
        if (certInfo == null) {
            // A success reply with no certInfo object is reported as code 6001.
            certification = new CertificationRect(6001, "certification no found");
            return;
        }

        // optInt yields 0 for missing or non-numeric fields, so an incomplete certInfo reads as 0
        // and 0.
        int isRealName = certInfo.optInt("isRealName");
        int adultType = certInfo.optInt("adultType");

        certification = new CertificationRect(isRealName, adultType);
    }
}
