package com.tencent.ysdk.module.antiaddiction.impl.model;

import org.json.JSONObject;

/**
 * One instruction from the anti-addiction server (an element of "instructions"). Missing keys
 * read as 0 or "".
 */
public class SingleInstructionModel {
    public int type;
    public String title;
    public String msg;
    public String url;
    public String ruleName;
    public String traceId;

    public SingleInstructionModel(JSONObject json) {
        // optInt gives 0 and optString gives "" for a missing key. A value of another type is
        // converted where possible, e.g. "3" reads as 3.
        type = json.optInt("type");
        title = json.optString("title");
        msg = json.optString("msg");
        url = json.optString("url");
        ruleName = json.optString("ruleName");
        traceId = json.optString("traceId");
    }
}
