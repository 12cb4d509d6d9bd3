/*
 * Exercises MainActivity, a six-slot setup screen that also carries the help, bonus, privacy and
 * consent menu items. One test walks the whole flow in order: pick an app for slot 2, clear it,
 * dismiss help, answer the bonus dialog no and then yes twice, open the privacy page, and reset
 * consent. The order matters because the helpers drain the shared started-activity queue. The
 * consent step also finishes the activity, so it must come last.
 */
package com.bridaro.apptiles;

import static com.bridaro.apptiles.TestApps.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Clicks a menu item and returns the dialog it opened, failing if that dialog is not showing.
     */
    private static AlertDialog openDialog(MainActivity main, int item) {
        assertTrue(shadowOf(main).clickMenuItem(item));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    /**
     * AlertDialog dismisses through a message on the main looper, so the looper is idled before
     * the dialog state is checked.
     */
    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Registers a fake handler for a view intent with exactly this URI; under
     * checkActivities(true) Robolectric throws on intents that nothing resolves.
     */
    private static void handle(String uri) {
        ResolveInfo handler = new ResolveInfo();
        handler.activityInfo = new ActivityInfo();
        handler.activityInfo.packageName = "com.handler";
        handler.activityInfo.name = "com.handler.View";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)), handler);
    }

    /**
     * Answers the bonus dialog yes and returns the address of the view intent that it started.
     */
    private static String bonusYes(MainActivity main) {
        press(openDialog(main, R.id.item_bonus), AlertDialog.BUTTON_POSITIVE);
        return shadowOf(main).getNextStartedActivity().getDataString();
    }

    @Test
    public void olderHomeScreenPicksAppsAndRunsItsMenu() {
        TestApps.install("com.alpha", "Alpha", android.R.drawable.star_on);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        TestApps.assertEdgeToEdgeInLightMode(main);
        main.findViewById(R.id.b_app2).performClick();
        assertEquals(2, prefs().getInt("appNumber", 0));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(AppsActivity.class.getName(), next.getComponent().getClassName());
        AppsActivity picker = Robolectric.buildActivity(AppsActivity.class, next).setup().get();
        shadowOf((ListView) picker.findViewById(R.id.lv_list)).performItemClick(0);
        // The screen is expected to show the pick after a pause and resume.
        controller.pause().resume();
        assertEquals("Alpha", ((TextView) main.findViewById(R.id.tv_app2)).getText().toString());

        assertTrue(shadowOf(main).clickMenuItem(R.id.item_clear));
        assertEquals(main.getString(R.string.tile_name_2), ((TextView) main.findViewById(R.id.tv_app2)).getText().toString());
        // Clearing stores the "package" marker, which the tile service treats as an unset slot.
        assertEquals("package", prefs().getString("app2package", null));

        AlertDialog help = openDialog(main, R.id.item_help);
        press(help, AlertDialog.BUTTON_POSITIVE);
        assertFalse(help.isShowing());

        AlertDialog bonus = openDialog(main, R.id.item_bonus);
        press(bonus, AlertDialog.BUTTON_NEGATIVE);
        assertFalse(bonus.isShowing());
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // With only the web address handled, yes opens it; once the market URI also resolves, yes
        // opens that one instead.
        handle("http://play.google.com/store/apps/details?id=com.example.launchertile");
        assertEquals("http://play.google.com/store/apps/details?id=com.example.launchertile", bonusYes(main));
        handle("market://details?id=com.example.launchertile");
        assertEquals("market://details?id=com.example.launchertile", bonusYes(main));
        // Checking is switched off again so the privacy item can start its link without a
        // registered handler.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);

        assertTrue(shadowOf(main).clickMenuItem(R.id.item_policy));
        assertEquals("https://apptiles.example/Documents/privacy.html", shadowOf(main).getNextStartedActivity().getDataString());

        // Fetched before SplashActivity runs so the test can watch the same consent status change.
        ConsentInformation consent = UserMessagingPlatform.getConsentInformation(main);
        // Running the splash screen once moves consent to OBTAINED, so the reset below has a
        // change to show.
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals(ConsentInformation.ConsentStatus.OBTAINED, consent.getConsentStatus());
        // The consent item resets status to UNKNOWN, starts SplashActivity and finishes this
        // screen.
        assertTrue(shadowOf(main).clickMenuItem(R.id.item_consent));
        assertEquals(ConsentInformation.ConsentStatus.UNKNOWN, consent.getConsentStatus());
        assertEquals(SplashActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }
}
