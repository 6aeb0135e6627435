/*
 * Holds the paging and filter values for a history query: current and size choose the page, and
 * eventId or modelTypeId chooses the conversation or the expert. The ints start at 0 and the ids
 * at null, so callers set the page before sending.
 */
package com.gardanex.bigmodelproject.bean.post;

/**
 * Body of the history queries: a page of one conversation (eventId) or one expert's questions (modelTypeId).
 */
public class PostQuestionsByExpertBean {
    private int current;
    private int size;
    private String eventId;
    private String modelTypeId;

    public int getCurrent() {
        return current;
    }

    public void setCurrent(int current) {
        this.current = current;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public String getModelTypeId() {
        return modelTypeId;
    }

    public void setModelTypeId(String modelTypeId) {
        this.modelTypeId = modelTypeId;
    }
}
