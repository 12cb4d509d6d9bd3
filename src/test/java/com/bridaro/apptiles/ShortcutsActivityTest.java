/*
 * Covers the popup that the launcher tile opens, which shows the LT slots and starts the one that
 * is tapped. Slots are seeded straight into preferences with save, and each tap builds a new popup
 * because tapping finishes it. Link slots show a generated letter bitmap, compared pixel for pixel
 * with textAsBitmap, which is why native graphics mode is on.
 */
package com.bridaro.apptiles;

import static com.bridaro.apptiles.TestApps.prefs;
import static com.bridaro.apptiles.TestApps.resId;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShortcutsActivityTest {

    /**
     * Writes one slot's three LT keys in a single commit, so the popup built afterwards reads them
     * all.
     */
    private static void save(int slot, String name, String pkg, String activity) {
        prefs().edit().putString("app" + slot + "nameLT", name).putString("app" + slot + "packageLT", pkg)
                .putString("app" + slot + "activityLT", activity).commit();
    }

    private static ShortcutsActivity open() {
        return Robolectric.buildActivity(ShortcutsActivity.class).setup().get();
    }

    /**
     * Tapping finishes the popup, so each tap opens a fresh one and returns the intent that it
     * started.
     */
    private static Intent tap(int id) {
        ShortcutsActivity popup = open();
        popup.findViewById(id).performClick();
        assertTrue(popup.isFinishing());
        return shadowOf(popup).getNextStartedActivity();
    }

    private static Bitmap bitmap(ShortcutsActivity popup, int id) {
        return ((BitmapDrawable) ((ImageView) popup.findViewById(id)).getDrawable()).getBitmap();
    }

    @Test
    public void popupShowsAndOpensEachKindOfSlot() {
        TestApps.install("com.alpha", "Alpha", android.R.drawable.star_on);
        save(1, "Alpha", "com.alpha", "com.alpha.Main");
        save(2, "github", "https://github.com", "url");
        ShortcutsActivity popup = open();
        assertEquals(android.R.drawable.star_on, resId(((ImageView) popup.findViewById(R.id.iv_app1)).getDrawable()));
        // A link named "github" shows the bitmap for "G", its first letter upper-cased.
        assertTrue(bitmap(popup, R.id.iv_app2).sameAs(popup.textAsBitmap("G")));
        // Slot 3 was never saved, so it shows the launcher-tile placeholder.
        assertEquals(R.drawable.ic_placeholder_launcher_tile, resId(((ImageView) popup.findViewById(R.id.iv_app3)).getDrawable()));

        assertEquals(new ComponentName("com.alpha", "com.alpha.Main"), tap(R.id.iv_app1).getComponent());
        Intent link = tap(R.id.iv_app2);
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://github.com", link.getDataString());
        ComponentName launcher = new ComponentName(RuntimeEnvironment.getApplication(), SplashActivity.class);
        // An unset slot opens this app's launch screen, SplashActivity.
        assertEquals(launcher, tap(R.id.iv_app3).getComponent());

        // With resolution checks on, the uninstalled "com.gone" component also falls back to the
        // launch screen instead of throwing.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        save(4, "Gone", "com.gone", "com.gone.Main");
        assertEquals(launcher, tap(R.id.iv_app4).getComponent());
    }

    @Test
    public void linkLetterIsFirstLetterUpperCasedOrHash() {
        // "9gag" starts with a digit, so its bitmap is "#"; the empty name in slot 2 has no first
        // letter and draws a single space.
        save(1, "9gag", "https://9gag.com", "url");
        save(2, "", "https://example.org", "url");
        ShortcutsActivity popup = open();
        assertTrue(bitmap(popup, R.id.iv_app1).sameAs(popup.textAsBitmap("#")));
        assertTrue(bitmap(popup, R.id.iv_app2).sameAs(popup.textAsBitmap(" ")));
    }
}
