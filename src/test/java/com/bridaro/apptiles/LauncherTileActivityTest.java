/*
 * Checks that the single launcher-tile setup screen works only with the LT-suffixed keys. Slot 1
 * is filled through AppsLTActivity. The pick is checked under "app1nameLT" and its sibling keys
 * while the plain keys stay absent, then the screen is paused and resumed to show it. The link
 * button must open UrlsLTActivity, and the clear item resets slot 1 without creating plain keys.
 */
package com.bridaro.apptiles;

import static com.bridaro.apptiles.TestApps.prefs;
import static com.bridaro.apptiles.TestApps.resId;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LauncherTileActivityTest {

    private static String text(LauncherTileActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void launcherTileSetupFillsAndClearsOnlyTheLtSlots() {
        TestApps.install("com.alpha", "Alpha", android.R.drawable.star_on);
        ActivityController<LauncherTileActivity> controller = Robolectric.buildActivity(LauncherTileActivity.class).setup();
        LauncherTileActivity screen = controller.get();
        TestApps.assertEdgeToEdgeInLightMode(screen);
        // Empty slots on this screen use the launcher-tile placeholder, not the six-tile one.
        assertEquals(R.drawable.ic_placeholder_launcher_tile, resId(((ImageView) screen.findViewById(R.id.iv_app1)).getDrawable()));

        screen.findViewById(R.id.b_app1).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(AppsLTActivity.class.getName(), next.getComponent().getClassName());
        AppsLTActivity picker = Robolectric.buildActivity(AppsLTActivity.class, next).setup().get();
        ListView list = picker.findViewById(R.id.lv_list);
        // Position 0 is "Alpha" because, ignoring case, "alpha" sorts before "app tiles" at the
        // third letter.
        shadowOf(list).performItemClick(0);
        assertEquals("Alpha", prefs().getString("app1nameLT", null));
        assertEquals("com.alpha", prefs().getString("app1packageLT", null));
        assertEquals("com.alpha.Main", prefs().getString("app1activityLT", null));
        // The plain keys belong to the six-tile screen and must stay absent, so the two setups
        // never overwrite each other.
        assertFalse(prefs().contains("app1name"));
        assertFalse(prefs().contains("app1package"));
        assertFalse(prefs().contains("app1activity"));
        assertTrue(picker.isFinishing());

        // The screen is expected to show the pick after a pause and resume.
        controller.pause().resume();
        assertEquals("Alpha", text(screen, R.id.tv_app1));
        assertEquals(android.R.drawable.star_on, resId(((ImageView) screen.findViewById(R.id.iv_app1)).getDrawable()));

        screen.findViewById(R.id.b_url1).performClick();
        // The LT link form is used so links also land under LT keys.
        assertEquals(UrlsLTActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        assertTrue(shadowOf(screen).clickMenuItem(R.id.item_clear));
        assertEquals(screen.getString(R.string.tile_name_1), text(screen, R.id.tv_app1));
        assertEquals("package", text(screen, R.id.tv_package1));
        assertEquals(R.drawable.ic_placeholder_launcher_tile, resId(((ImageView) screen.findViewById(R.id.iv_app1)).getDrawable()));
        // Clearing writes the default "activity" marker under the LT key instead of deleting it.
        assertEquals("activity", prefs().getString("app1activityLT", null));
        assertFalse(prefs().contains("app1name"));
    }
}
