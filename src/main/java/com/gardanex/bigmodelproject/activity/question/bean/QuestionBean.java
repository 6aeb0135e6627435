package com.gardanex.bigmodelproject.activity.question.bean;

/**
 * The server's receipt for an uploaded problem report.
 */
public class QuestionBean {
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
