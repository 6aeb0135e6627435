/*
 * Describes one model type: its id, name and description, and three colour strings for the
 * backdrop, the arrow backdrop and the expert colour.
 */
package com.gardanex.bigmodelproject.bean;

/**
 * One model from model/modelType/getInfo; colours come without "#".
 */
public class ModelTypeBean {
    private String id;
    private String name;
    private String describe;
    /**
     * The colour fields lack the leading "#" that Color.parseColor needs, so one has to be added
     * first: "1A2B3C" becomes "#1A2B3C". Parsing a string without "#" throws
     * IllegalArgumentException.
     */
    private String appBackdrop;
    private String appArrowBackdrop;
    private String appExpertColour;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getAppBackdrop() {
        return appBackdrop;
    }

    public void setAppBackdrop(String appBackdrop) {
        this.appBackdrop = appBackdrop;
    }

    public String getAppArrowBackdrop() {
        return appArrowBackdrop;
    }

    public void setAppArrowBackdrop(String appArrowBackdrop) {
        this.appArrowBackdrop = appArrowBackdrop;
    }

    public String getAppExpertColour() {
        return appExpertColour;
    }

    public void setAppExpertColour(String appExpertColour) {
        this.appExpertColour = appExpertColour;
    }
}
