/*
 * Mutable holder for one feedback submission: the qaid it concerns, a numeric feedback type, a
 * problem-type id, the model type id and a description.
 */
package com.gardanex.bigmodelproject.bean.post;

public class PostFeedBackBean {

    private String qaid;
    /**
     * Primitive int, so it reads 0 until set and can never be null.
     */
    private int feedbackType;

    private String feedbackProblemTypeId;
    private String modelTypeId;
    private String des;

    public String getQaid() {
        return qaid;
    }

    public void setQaid(String qaid) {
        this.qaid = qaid;
    }

    public int getFeedbackType() {
        return feedbackType;
    }

    public void setFeedbackType(int feedbackType) {
        this.feedbackType = feedbackType;
    }

    public String getFeedbackProblemTypeId() {
        return feedbackProblemTypeId;
    }

    public void setFeedbackProblemTypeId(String feedbackProblemTypeId) {
        this.feedbackProblemTypeId = feedbackProblemTypeId;
    }

    public String getModelTypeId() {
        return modelTypeId;
    }

    public void setModelTypeId(String modelTypeId) {
        this.modelTypeId = modelTypeId;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }
}
