/*
 * Holds a speech request: the asking user, the voice as an int speakerid, and the text to read
 * out. speakerid is 0 until set.
 */
package com.gardanex.bigmodelproject.bean;

/**
 * Body of audio/audioCompose/handler: the text to speak and the voice.
 */
public class PostTextToSoundBean {
    private String userId;
    private int speakerid;
    private String text;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getSpeakerid() {
        return speakerid;
    }

    public void setSpeakerid(int speakerid) {
        this.speakerid = speakerid;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
