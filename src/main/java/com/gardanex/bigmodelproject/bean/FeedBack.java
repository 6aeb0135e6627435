/*
 * Pairs a report type's id and name with a local select flag. The flag starts false for each new
 * object and changes only through setSelect.
 */
package com.gardanex.bigmodelproject.bean;

/**
 * One report type from model/feedback/type/get, with the panel's selection flag.
 */
public class FeedBack {
    private String id;
    private String name;
    private boolean select;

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

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
