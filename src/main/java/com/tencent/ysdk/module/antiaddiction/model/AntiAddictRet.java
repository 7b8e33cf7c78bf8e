package com.tencent.ysdk.module.antiaddiction.model;

import com.tencent.ysdk.module.antiaddiction.impl.model.SingleInstructionModel;

/**
 * What an anti-addiction instruction tells the game: what to show (type, title, content, url) and
 * which rule and trace it came from, for the execution report.
 */
public class AntiAddictRet {
    public int type;
    public String title;
    public String content;
    public String url;
    public String ruleName;
    public String traceId;

    /**
     * The fields are copied once, so later changes to the instruction do not show here.
     */
    public AntiAddictRet(SingleInstructionModel instruction) {
        type = instruction.type;
        title = instruction.title;
        // The instruction's msg becomes content; every other field keeps its name.
        content = instruction.msg;
        url = instruction.url;
        ruleName = instruction.ruleName;
        traceId = instruction.traceId;
    }
}
