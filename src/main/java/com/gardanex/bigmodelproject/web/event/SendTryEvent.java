package com.gardanex.bigmodelproject.web.event;

/**
 * A common question tapped on the intro card: its text and the title of the card it came from
 * (empty on the main screen).
 */
public class SendTryEvent {
    public final String text;
    public final String type;

    public SendTryEvent(String text, String type) {
        this.text = text;
        this.type = type;
    }
}
