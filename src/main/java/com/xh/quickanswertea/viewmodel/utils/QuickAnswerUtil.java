/*
 * Converts one student answer JSON object into an AnswerMsg.
 */
package com.xh.quickanswertea.viewmodel.utils;

import com.xh.quickanswertea.bean.SubQuickAnswer;

import org.json.JSONObject;

public class QuickAnswerUtil {

    /**
     * 解析学生回答 {"userId","userName","msg"}, 空时返回 null
     */
    public static SubQuickAnswer.AnswerMsg parseAnswerMsg(JSONObject json) {
        if (json == null) {
            return null;
        }
        // The opt getters do not throw: a missing userId becomes 0 and a missing userName or msg
        // becomes an empty string.
        return new SubQuickAnswer.AnswerMsg(json.optLong("userId"), json.optString("userName"), json.optString("msg"));
    }
}
