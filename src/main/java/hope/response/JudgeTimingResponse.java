/*
 * Parses the judge-timing reply once the parent has read the common fields, copying traceId, the
 * instruction models and duration into fields that the getters return. A JSONException during
 * parsing is logged, and any fields already set are left as they are.
 */
package hope.response;

import sdk.internal.impl.core.common.log.Logger;
import sdk.internal.impl.core.common.http.JsonResponse;
import sdk.internal.impl.core.module.antiaddiction.DebugLog;

import com.tencent.ysdk.module.antiaddiction.impl.model.SingleInstructionModel;
import com.tencent.ysdk.shell.framework.k.g;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds traceId, instructions and duration, and fills them only when ret is 0.
 */
public class JudgeTimingResponse extends g {
    private String traceId;
    /**
     * Stays null unless the reply holds a non-empty instructions array; an empty array leaves it
     * null, not an empty list.
     */
    private List instructions;
    /**
     * Stays 0 when ret is not 0 or the "duration" key is absent.
     */
    private int duration;

    public int getDuration() {
        return duration;
    }

    public List getInstructions() {
        return instructions;
    }

    public void b(JsonResponse resp) {
        DebugLog.getInstance().log("返回数据: " + resp.toString());
        // super.a(resp) runs before ret is read below.
        super.a(resp);
        try {
            if (super.ret == 0) {
                if (resp.has("traceId")) {
                    traceId = resp.optString("traceId");
                }
                if (resp.has("context")) {
                    String context = resp.optString("context");
                }
                if (resp.has("instructions")) {
                    JSONArray instructions = resp.getJSONArray("instructions");
                    if (instructions.length() > 0) {
                        this.instructions = new ArrayList();
                        // Each element must be a JSON object; a non-object element makes
                        // getJSONObject throw, and the list keeps the models added before it.
                        for (int i = 0; i < instructions.length(); i++) {
                            JSONObject jsonObject = instructions.getJSONObject(i);
                            SingleInstructionModel singleInstructionModel = new SingleInstructionModel(jsonObject);
                            this.instructions.add(singleInstructionModel);
                        }
                    }
                }
                if (resp.has("duration")) {
                    duration = resp.optInt("duration");
                }
            }
        } catch (JSONException e) {
            Logger.error("JudgeTimingResponse parse json error");
        }
    }

    public String getTraceId() {
        return traceId;
    }
}
