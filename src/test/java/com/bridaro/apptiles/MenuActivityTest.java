/*
 * Checks the start menu that leads to both setup screens, its hidden ad banner, and its privacy
 * and consent items. The second test follows the real start order. SplashActivity obtains consent
 * and after one second starts MenuActivity. MenuActivity's consent item resets the status and
 * returns to the splash screen. That screen obtains consent again and reopens the menu.
 */
package com.bridaro.apptiles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdView;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MenuActivityTest {

    /**
     * Takes the next intent from the activity's started queue, so each call sees only the start
     * caused by its own click.
     */
    private static String clickAndTakeStarted(MenuActivity menu, int button) {
        menu.findViewById(button).performClick();
        return shadowOf(menu).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void menuButtonsOpenBothSetupsAndBannerStaysHidden() {
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        TestApps.assertEdgeToEdgeInLightMode(menu);
        assertEquals(AppTilesActivity.class.getName(), clickAndTakeStarted(menu, R.id.b_multiple));
        assertEquals(LauncherTileActivity.class.getName(), clickAndTakeStarted(menu, R.id.b_one));

        // The ad card stays hidden even though an AdView already sits in its container.
        assertEquals(View.GONE, menu.findViewById(R.id.card_ads).getVisibility());
        FrameLayout container = menu.findViewById(R.id.ad_view_container);
        // Exactly one AdView is expected, as the container's only child.
        assertEquals(1, container.getChildCount());
        assertTrue(container.getChildAt(0) instanceof AdView);
    }

    @Test
    public void consentItemRestartsAtSplashWhichAsksAgainAndPolicyOpensPrivacyPage() {
        ConsentInformation consent = UserMessagingPlatform.getConsentInformation(RuntimeEnvironment.getApplication());
        SplashActivity first = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(ConsentInformation.ConsentStatus.OBTAINED, consent.getConsentStatus());
        // SplashActivity waits one second before starting the menu, so the looper is advanced by
        // that much.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The menu is built from the intent that the splash screen started, as a real launch would
        // do.
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class, shadowOf(first).getNextStartedActivity()).setup().get();
        assertTrue(shadowOf(menu).clickMenuItem(R.id.item_policy));
        Intent policy = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, policy.getAction());
        assertEquals("https://developer.example/Documents/privacy.html", policy.getDataString());

        assertTrue(shadowOf(menu).clickMenuItem(R.id.item_consent));
        // The reset takes effect at once, before the menu's finish and restart.
        assertEquals(ConsentInformation.ConsentStatus.UNKNOWN, consent.getConsentStatus());
        assertTrue(menu.isFinishing());
        Intent splashIntent = shadowOf(menu).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), splashIntent.getComponent().getClassName());

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, splashIntent).setup().get();
        // The new splash screen asks again, and the status returns to OBTAINED.
        assertEquals(ConsentInformation.ConsentStatus.OBTAINED, consent.getConsentStatus());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The second pass also ends at MenuActivity after one second.
        assertEquals(MenuActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
