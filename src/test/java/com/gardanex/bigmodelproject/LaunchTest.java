/*
 * Checks that once login has stored a token, the one-key login screen goes straight to
 * NewMainActivity, and that the main screen then requests an event id from the server.
 */
package com.gardanex.bigmodelproject;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.gardanex.bigmodelproject.activity.OneKeyLoginActivity;
import com.gardanex.bigmodelproject.activity.main.NewMainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LaunchTest extends AppTest {
    @Test
    public void laterStartWithTokenOpensMainScreen() throws Exception {
        login("13800000001");
        OneKeyLoginActivity activity = Robolectric.buildActivity(OneKeyLoginActivity.class).setup().get();
        // Starting the main screen from the intent that was actually sent checks the hand-off as a
        // user would see it.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewMainActivity.class.getName(), next.getComponent().getClassName());
        Robolectric.buildActivity(NewMainActivity.class, next).setup();
        waitUntil(() -> server.count("model/event/getId") > 0);
    }
}
