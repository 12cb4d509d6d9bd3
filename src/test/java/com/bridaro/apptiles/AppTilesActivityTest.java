/*
 * Drives the six-slot tile setup screen under Robolectric and checks it against the shared "PREFS"
 * file. Each test seeds preferences or installs fake launcher apps through TestApps, builds
 * AppTilesActivity, and reads each slot's text and image views. Picking an app spans two
 * activities. A slot button records "appNumber" and starts AppsActivity, whose list click writes
 * that slot's keys, and the setup screen shows them after it resumes. Link slots go through
 * UrlsActivity, and the clear menu item resets every slot.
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
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppTilesActivityTest {

    /**
     * Parallel arrays where index 0 to 5 is slot 1 to 6; assertAllDefaults walks them together, so
     * each must keep slot order.
     */
    private static final int[] TV_APP = {R.id.tv_app1, R.id.tv_app2, R.id.tv_app3, R.id.tv_app4, R.id.tv_app5, R.id.tv_app6};
    private static final int[] TV_PACKAGE = {R.id.tv_package1, R.id.tv_package2, R.id.tv_package3, R.id.tv_package4, R.id.tv_package5, R.id.tv_package6};
    private static final int[] IV_APP = {R.id.iv_app1, R.id.iv_app2, R.id.iv_app3, R.id.iv_app4, R.id.iv_app5, R.id.iv_app6};
    private static final int[] TILE_NAME = {R.string.tile_name_1, R.string.tile_name_2, R.string.tile_name_3, R.string.tile_name_4, R.string.tile_name_5, R.string.tile_name_6};

    private static String text(AppTilesActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int icon(AppTilesActivity activity, int id) {
        return resId(((ImageView) activity.findViewById(id)).getDrawable());
    }

    /**
     * An unset slot shows its default tile name, the literal text "package" and the placeholder
     * icon.
     */
    private static void assertAllDefaults(AppTilesActivity activity) {
        for (int n = 0; n < 6; n++) {
            assertEquals(activity.getString(TILE_NAME[n]), text(activity, TV_APP[n]));
            assertEquals("package", text(activity, TV_PACKAGE[n]));
            assertEquals(R.drawable.ic_placeholder, icon(activity, IV_APP[n]));
        }
    }

    @Test
    public void tileSetupShowsDefaultsSavedAppAndLink() {
        // Nothing is saved yet, so every slot falls back to its defaults.
        AppTilesActivity fresh = Robolectric.buildActivity(AppTilesActivity.class).setup().get();
        assertAllDefaults(fresh);
        TestApps.assertEdgeToEdgeInLightMode(fresh);

        TestApps.install("com.alpha", "Alpha", android.R.drawable.star_on);
        // Slot 2 holds a link in the form the tile service expects: the address in the package key
        // and "url" as the activity.
        prefs().edit().putString("app1name", "Alpha").putString("app1package", "com.alpha").putString("app1activity", "com.alpha.Main")
                .putString("app2name", "Docs").putString("app2package", "https://example.org").putString("app2activity", "url").commit();
        // A fresh instance is built so the seeded values are read during setup.
        AppTilesActivity saved = Robolectric.buildActivity(AppTilesActivity.class).setup().get();
        assertEquals("Alpha", text(saved, R.id.tv_app1));
        assertEquals("com.alpha", text(saved, R.id.tv_package1));
        assertEquals(android.R.drawable.star_on, icon(saved, R.id.iv_app1));
        assertEquals("Docs", text(saved, R.id.tv_app2));
        // A link slot has no app icon, so it keeps the placeholder.
        assertEquals(R.drawable.ic_placeholder, icon(saved, R.id.iv_app2));
    }

    @Test
    public void pickAppSortsIgnoringCaseAndFillsSlot() {
        // Lower-case "beta" must sort before "Zeta"; a case-sensitive order would put "Zeta" first
        // because upper-case letters come earlier.
        TestApps.install("com.zeta", "Zeta", android.R.drawable.star_off);
        TestApps.install("com.beta", "beta", android.R.drawable.star_on);
        ActivityController<AppTilesActivity> tiles = Robolectric.buildActivity(AppTilesActivity.class).setup();
        tiles.get().findViewById(R.id.b_app3).performClick();
        Intent next = shadowOf(tiles.get()).getNextStartedActivity();
        assertEquals(AppsActivity.class.getName(), next.getComponent().getClassName());
        // The chosen slot number is stored under "appNumber" before the picker opens.
        assertEquals(3, prefs().getInt("appNumber", 0));

        AppsActivity apps = Robolectric.buildActivity(AppsActivity.class, next).setup().get();
        ListView list = apps.findViewById(R.id.lv_list);
        String[] labels = new String[list.getAdapter().getCount()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = ((Item) list.getAdapter().getItem(i)).appName.toString();
        }
        // The app under test is itself a launcher activity, so it appears as "App Tiles"; ignoring
        // case, "app tiles" < "beta" < "zeta".
        assertEquals("[App Tiles, beta, Zeta]", java.util.Arrays.toString(labels));

        // Pausing and stopping mirrors the setup screen being covered by the picker, so the later
        // restart and resume run as on a device.
        tiles.pause().stop();
        // Position 1 is "beta" after sorting; clicking it writes slot 3's three keys and finishes
        // the picker.
        shadowOf(list).performItemClick(1);
        assertEquals("beta", prefs().getString("app3name", null));
        assertEquals("com.beta", prefs().getString("app3package", null));
        assertEquals("com.beta.Main", prefs().getString("app3activity", null));
        assertTrue(apps.isFinishing());

        // Slot 3 is expected to show the pick once the setup screen is back in the foreground.
        tiles.restart().resume();
        assertEquals("beta", text(tiles.get(), R.id.tv_app3));
        assertEquals("com.beta", text(tiles.get(), R.id.tv_package3));
        assertEquals(android.R.drawable.star_on, icon(tiles.get(), R.id.iv_app3));
    }

    /**
     * Clicks a slot's link button, checks that it started UrlsActivity, and builds that form from
     * the started intent.
     */
    private static UrlsActivity openLinkForm(AppTilesActivity tiles, int button) {
        tiles.findViewById(button).performClick();
        Intent next = shadowOf(tiles).getNextStartedActivity();
        assertEquals(UrlsActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(UrlsActivity.class, next).setup().get();
    }

    /**
     * Fills the name and link fields and presses confirm; the form decides whether to save and
     * finish.
     */
    private static void confirm(UrlsActivity form, String name, String link) {
        ((TextView) form.findViewById(R.id.et_url_name)).setText(name);
        ((TextView) form.findViewById(R.id.et_url_link)).setText(link);
        form.findViewById(R.id.b_confirm).performClick();
    }

    @Test
    public void addLinkPrefixesHttpsKeepsHttpAndRejectsShortInput() {
        AppTilesActivity tiles = Robolectric.buildActivity(AppTilesActivity.class).setup().get();
        UrlsActivity form = openLinkForm(tiles, R.id.b_url2);
        confirm(form, "Docs", "example.org");
        assertEquals("Docs", prefs().getString("app2name", null));
        assertEquals("https://example.org", prefs().getString("app2package", null));
        assertEquals("url", prefs().getString("app2activity", null));
        assertTrue(form.isFinishing());

        form = openLinkForm(tiles, R.id.b_url5);
        confirm(form, "X site", "http://x.org");
        assertEquals("http://x.org", prefs().getString("app5package", null));

        form = openLinkForm(tiles, R.id.b_url4);
        // A two-character name and a two-character link are each refused with the error toast,
        // giving two toasts, and slot 4 gets no keys at all.
        confirm(form, "ab", "example.org");
        confirm(form, "Docs", "ab");
        assertEquals(form.getString(R.string.toast_url_error), ShadowToast.getTextOfLatestToast());
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(prefs().contains("app4name"));
        assertFalse(prefs().contains("app4package"));
        // A rejected form stays open so the input can be corrected.
        assertFalse(form.isFinishing());
    }

    @Test
    public void clearResetsAllSixSlotsAtOnce() {
        TestApps.install("com.alpha", "Alpha", android.R.drawable.star_on);
        prefs().edit().putString("app1name", "Alpha").putString("app1package", "com.alpha").putString("app1activity", "com.alpha.Main")
                .putString("app6name", "Docs").putString("app6package", "https://example.org").putString("app6activity", "url").commit();
        AppTilesActivity tiles = Robolectric.buildActivity(AppTilesActivity.class).setup().get();
        // clickMenuItem returns true only when the activity handled the item.
        assertTrue(shadowOf(tiles).clickMenuItem(R.id.item_clear));
        assertAllDefaults(tiles);
        // Clearing writes the default marker strings rather than deleting keys, so every slot,
        // including untouched ones, now reads "package" and "activity".
        for (int n = 1; n <= 6; n++) {
            assertEquals("package", prefs().getString("app" + n + "package", null));
            assertEquals("activity", prefs().getString("app" + n + "activity", null));
        }
    }
}
