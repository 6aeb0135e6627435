/*
 * Carries the same category fields as InstructCategoryRespBean plus a selection flag.
 * MyApi.getList returns a list of these for a model type id, so this is the element type that
 * category lists arrive as.
 */
package com.gardanex.bigmodelproject.bean;

public class ListAppBean {

    private String instructClassifiId;
    private String modelTypeId;
    private String name;
    /**
     * Integer, so it is null when unset; check for null before unboxing or comparing as a number.
     */
    private Integer weight;
    private String des;
    /**
     * The Object-typed web fields hold whatever value the mapper produced, so cast them before
     * use.
     */
    private Object webBackdrop;
    private String appBackdrop;
    private String appBackdropOn;
    private Object webBackdropOn;
    private String appInstructColor;
    private Object webInstructColor;
    /**
     * False on construction and changed only through setSelect. The flag is kept per object, so
     * marking one item selected leaves every other item's flag as it was.
     */
    private boolean isSelect=false;

    public String getInstructClassifiId() {
        return instructClassifiId;
    }

    public void setInstructClassifiId(String instructClassifiId) {
        this.instructClassifiId = instructClassifiId;
    }

    public String getModelTypeId() {
        return modelTypeId;
    }

    public void setModelTypeId(String modelTypeId) {
        this.modelTypeId = modelTypeId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getWeight() {
        return weight;
    }

    public void setWeight(Integer weight) {
        this.weight = weight;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public Object getWebBackdrop() {
        return webBackdrop;
    }

    public void setWebBackdrop(Object webBackdrop) {
        this.webBackdrop = webBackdrop;
    }

    public String getAppBackdrop() {
        return appBackdrop;
    }

    public void setAppBackdrop(String appBackdrop) {
        this.appBackdrop = appBackdrop;
    }

    public String getAppBackdropOn() {
        return appBackdropOn;
    }

    public void setAppBackdropOn(String appBackdropOn) {
        this.appBackdropOn = appBackdropOn;
    }

    public Object getWebBackdropOn() {
        return webBackdropOn;
    }

    public void setWebBackdropOn(Object webBackdropOn) {
        this.webBackdropOn = webBackdropOn;
    }

    public String getAppInstructColor() {
        return appInstructColor;
    }

    public void setAppInstructColor(String appInstructColor) {
        this.appInstructColor = appInstructColor;
    }

    public Object getWebInstructColor() {
        return webInstructColor;
    }

    public void setWebInstructColor(Object webInstructColor) {
        this.webInstructColor = webInstructColor;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
