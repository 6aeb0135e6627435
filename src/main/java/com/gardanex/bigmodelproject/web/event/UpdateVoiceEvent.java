package com.gardanex.bigmodelproject.web.event;

/**
 * The text recognised so far in the current voice input.
 */
public class UpdateVoiceEvent {
    public final String text;

    public UpdateVoiceEvent(String text) {
        this.text = text;
    }
}
