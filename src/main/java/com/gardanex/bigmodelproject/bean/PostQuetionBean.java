/*
 * Mutable holder for the fields of a question request: prompt text, model type, event, qa and
 * parent ids, and instruction settings, with nothing beyond accessors.
 */
package com.gardanex.bigmodelproject.bean;

public class PostQuetionBean {
    private String eventId;
    private String prompt;
    private String modelTypeId;
    private String qaId;
    private String parentId;
    /**
     * A second model type id, set independently of modelTypeId, so the two can differ.
     */
    private String instructModelTypeId;
    //是否启用语音指令
    private int isInstruct;


    public String getInstructModelTypeId() {
        return instructModelTypeId;
    }

    public void setInstructModelTypeId(String instructModelTypeId) {
        this.instructModelTypeId = instructModelTypeId;
    }

    /**
     * Primitive int, so an unset flag reads 0 rather than null and is never absent from the
     * object.
     */
    public int getIsInstruct() {
        return isInstruct;
    }

    public void setIsInstruct(int isInstruct) {
        this.isInstruct = isInstruct;
    }

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public String getPrompt() {
        return prompt;
    }

    public void setPrompt(String prompt) {
        this.prompt = prompt;
    }

    public String getModelTypeId() {
        return modelTypeId;
    }

    public void setModelTypeId(String modelTypeId) {
        this.modelTypeId = modelTypeId;
    }

    public String getQaId() {
        return qaId;
    }

    public void setQaId(String qaId) {
        this.qaId = qaId;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }
}
