package com.gardanex.bigmodelproject.bean;

/**
 * One entry of the list returned by MyApi.getInstruct for one instruction category.
 */
public class InstructBean {

    /**
     * lable is the field's name in the server's reply. Callers use getLable and setLable.
     */
    private String lable;
    private String instruct;
    private String modelTypeId;

    public String getLable() {
        return lable;
    }

    public void setLable(String lable) {
        this.lable = lable;
    }

    public String getInstruct() {
        return instruct;
    }

    public void setInstruct(String instruct) {
        this.instruct = instruct;
    }

    public String getModelTypeId() {
        return modelTypeId;
    }

    public void setModelTypeId(String modelTypeId) {
        this.modelTypeId = modelTypeId;
    }
}
