/*
 * Holds one page of conversation summaries in records, with an int total kept apart from the list.
 * Each summary carries the id a later query needs to load that conversation's questions and
 * answers.
 */
package com.gardanex.bigmodelproject.bean;

import java.util.List;

/**
 * A page of the user's conversations, newest first.
 */
public class PageWithEventBean {
    private List<RecordsDTO> records;
    private int total;

    public List<RecordsDTO> getRecords() {
        return records;
    }

    public void setRecords(List<RecordsDTO> records) {
        this.records = records;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * One past conversation: its id, its first question and when it began.
     */
    public static class RecordsDTO {
        /**
         * The same eventId appears on GeneralModelBean.RecordsDTO rows and is sent in
         * PostQuestionsByExpertBean to ask for one conversation.
         */
        private String eventId;
        private String question;
        /**
         * Kept as the string received; nothing here parses or formats it.
         */
        private String createTime;

        public String getEventId() {
            return eventId;
        }

        public void setEventId(String eventId) {
            this.eventId = eventId;
        }

        public String getQuestion() {
            return question;
        }

        public void setQuestion(String question) {
            this.question = question;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }
    }
}
