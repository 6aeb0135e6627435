package com.gardanex.bigmodelproject.web.event;

import org.greenrobot.eventbus.EventBus;

/**
 * Where the speech recogniser's results go: each one is posted on the default EventBus.
 */
public class AudioResultEventSource {
    private static final AudioResultEventSource INSTANCE = new AudioResultEventSource();

    public static AudioResultEventSource getInstance() {
        return INSTANCE;
    }

    public void post(String text) {
        EventBus.getDefault().post(new UpdateVoiceEvent(text));
    }
}
