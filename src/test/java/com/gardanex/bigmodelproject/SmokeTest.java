package com.gardanex.bigmodelproject;

import static org.junit.Assert.assertNotNull;

import com.gardanex.bigmodelproject.activity.OneKeyLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void launcherStarts() {
        assertNotNull(Robolectric.buildActivity(OneKeyLoginActivity.class).setup().get());
    }
}
