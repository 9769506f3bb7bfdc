/*
 * Answers gathered from one desktop, with a count of distinct students derived from the answer
 * list.
 */
package com.xh.quickanswertea.bean;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 一个桌屏的回答
 */
public class SubQuickAnswer {
    private String desktopId;
    private int count; //作答学生数
    private List<AnswerMsg> answerMsgList = new ArrayList<>();

    public SubQuickAnswer(String desktopId) {
        this.desktopId = desktopId;
    }

    public String getDesktopId() {
        return desktopId;
    }

    public int getCount() {
        return count;
    }

    /**
     * Appending to this list directly skips the count update done in addAnswerMsg.
     */
    public List<AnswerMsg> getAnswerMsgList() {
        return answerMsgList;
    }

    /**
     * count is rebuilt from the whole list on each add, so repeat answers from one student count
     * once: users 7, 7 and 9 give 3 messages but count 2. Each add costs time linear in the list
     * size.
     */
    public void addAnswerMsg(AnswerMsg answerMsg) {
        answerMsgList.add(answerMsg);
        Set<Long> stuIds = new HashSet<>();
        for (AnswerMsg msg : answerMsgList) {
            stuIds.add(msg.getUserId());
        }
        count = stuIds.size();
    }

    public static class AnswerMsg {
        /**
         * Primitive long, so an answer whose JSON lacks userId arrives as 0 and all such answers
         * count as one student.
         */
        private long userId;
        private String userName;
        private String msg;

        public AnswerMsg(long userId, String userName, String msg) {
            this.userId = userId;
            this.userName = userName;
            this.msg = msg;
        }

        public long getUserId() {
            return userId;
        }

        public String getUserName() {
            return userName;
        }

        public String getMsg() {
            return msg;
        }
    }
}
