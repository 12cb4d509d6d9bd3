/*
 * Runs each picker and link form, including the LT variants, through both exit paths. The back
 * button and the toolbar up item, android.R.id.home, must each finish the screen. Each path builds
 * a fresh instance so the second check cannot see the first one's finishing state.
 */
package com.bridaro.apptiles;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PickerExitTest {

    @Test
    public void pickersAndLinkFormsFinishOnBackAndUpWithNoAdLoaded() {
        for (Class<? extends Activity> screen : java.util.Arrays.asList(
                AppsActivity.class, AppsLTActivity.class, UrlsActivity.class, UrlsLTActivity.class)) {
            Activity back = Robolectric.buildActivity(screen).setup().get();
            TestApps.assertEdgeToEdgeInLightMode(back);
            back.onBackPressed();
            // The class name is the failure message, naming the screen that did not finish.
            assertTrue(screen.getSimpleName(), back.isFinishing());

            Activity up = Robolectric.buildActivity(screen).setup().get();
            shadowOf(up).clickMenuItem(android.R.id.home);
            assertTrue(screen.getSimpleName(), up.isFinishing());
        }
    }
}
