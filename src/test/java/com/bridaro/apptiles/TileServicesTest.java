/*
 * Tests the Quick Settings tile services and the boot receiver under the custom shadows in
 * TileShadows. Tile 4 is exercised for the numbered tiles. Its label and click target are checked
 * as its preferences move from unset to an installed app, a missing app and a link. Another test
 * sends both boot broadcasts to BootService and reads which tile components it asked to listen.
 * The last test checks that the launcher tile is active and opens ShortcutsActivity.
 */
package com.bridaro.apptiles;

import static com.bridaro.apptiles.TestApps.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.service.quicksettings.Tile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {TileShadows.CollapsingTileService.class, TileShadows.ListeningStatusBarManager.class})
public class TileServicesTest {

    private final Application app = RuntimeEnvironment.getApplication();

    // A fresh service per click; the started intent is read from the application's shadow, where
    // starts from a service context are recorded.
    private Intent clickTile4() {
        AppsTile4Service service = Robolectric.buildService(AppsTile4Service.class).create().get();
        service.onClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        // Every target, fallbacks included, must carry NEW_TASK.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
        return started;
    }

    @Test
    public void quickSettingsTileShowsSlotNameAndOpensItsTarget() {
        AppsTile4Service service = Robolectric.buildService(AppsTile4Service.class).create().get();
        service.onStartListening();
        assertEquals(app.getString(R.string.tile_name_4), service.getQsTile().getLabel());
        // With nothing saved the keys read "package" and "activity", so the click falls back to
        // the launch screen, SplashActivity.
        ComponentName launcher = new ComponentName(app, SplashActivity.class);
        assertEquals(launcher, clickTile4().getComponent());

        TestApps.install("com.alpha", "Alpha", android.R.drawable.star_on);
        prefs().edit().putString("app4name", "Alpha").putString("app4package", "com.alpha").putString("app4activity", "com.alpha.Main").commit();
        // onStartListening rereads preferences, so the label follows the new save without
        // rebuilding the service.
        service.onStartListening();
        assertEquals("Alpha", service.getQsTile().getLabel());
        assertEquals(new ComponentName("com.alpha", "com.alpha.Main"), clickTile4().getComponent());

        // The package now points to a missing app; resolveActivity finds nothing and the fallback
        // wins again.
        prefs().edit().putString("app4package", "com.gone").putString("app4activity", "com.gone.Main").commit();
        assertEquals(launcher, clickTile4().getComponent());

        // "url" in the activity key turns the package value into the address of a view intent.
        prefs().edit().putString("app4package", "https://example.org").putString("app4activity", "url").commit();
        Intent link = clickTile4();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://example.org", link.getDataString());
    }

    // Short class names come out as ".AppsTile1Service" because each component sits in the app's
    // own package.
    private List<String> listeningRequests() {
        List<String> components = new ArrayList<>();
        for (ComponentName component : TileShadows.ListeningStatusBarManager.requested) {
            components.add(component.getShortClassName());
        }
        return components;
    }

    @Test
    public void bootAsksOnlyOnBootCompletedForAllSixTiles() {
        // requested is static, so it is cleared first to drop requests recorded earlier.
        TileShadows.ListeningStatusBarManager.requested.clear();
        // A locked boot must cause no request; only the full boot broadcast does, once per tile in
        // the order 1 to 6.
        new BootService().onReceive(app, new Intent(Intent.ACTION_LOCKED_BOOT_COMPLETED));
        assertEquals(0, listeningRequests().size());
        new BootService().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertEquals("[.AppsTile1Service, .AppsTile2Service, .AppsTile3Service, .AppsTile4Service, .AppsTile5Service, .AppsTile6Service]",
                listeningRequests().toString());
    }

    @Test
    public void launcherTileIsActiveAndOpensShortcuts() {
        LauncherTileService service = Robolectric.buildService(LauncherTileService.class).create().get();
        service.onStartListening();
        assertEquals(Tile.STATE_ACTIVE, service.getQsTile().getState());
        service.onClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(ShortcutsActivity.class.getName(), started.getComponent().getClassName());
        // Exactly one activity starts per click, so the queue is empty after the first.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
