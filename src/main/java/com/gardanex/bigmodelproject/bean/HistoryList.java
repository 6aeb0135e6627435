package com.gardanex.bigmodelproject.bean;

import java.util.ArrayList;

/**
 * A page of past questions and answers. records is an ArrayList, as it travels in an intent.
 */
public class HistoryList {
    private ArrayList<GeneralModelBean.RecordsDTO> records;
    private int total;

    public ArrayList<GeneralModelBean.RecordsDTO> getRecords() {
        return records;
    }

    public void setRecords(ArrayList<GeneralModelBean.RecordsDTO> records) {
        this.records = records;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
