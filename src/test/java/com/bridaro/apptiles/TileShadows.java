/*
 * Robolectric shadows that play the system's part for Quick Settings tiles: one fires the
 * PendingIntent a tile hands to startActivityAndCollapse, the other records each component whose
 * listening state a tile requests. The recorded list is static and package-private, so one list is
 * shared by every shadow instance and can be read from the same package; nothing here empties it.
 */
package com.bridaro.apptiles;

import android.app.PendingIntent;
import android.app.StatusBarManager;
import android.content.ComponentName;
import android.service.quicksettings.TileService;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowStatusBarManager;
import org.robolectric.shadows.ShadowTileService;

import java.util.ArrayList;
import java.util.List;

/**
 * The system side of Quick Settings, which Robolectric 4.18.1 leaves out from API 34 on.
 */
public class TileShadows {

    /** Sends the PendingIntent of startActivityAndCollapse, as the system would. */
    @Implements(TileService.class)
    public static class CollapsingTileService extends ShadowTileService {

        @Implementation(minSdk = 34)
        protected void startActivityAndCollapse(PendingIntent pendingIntent) throws PendingIntent.CanceledException {
            // A cancelled intent makes send() throw CanceledException, which is passed on to the
            // caller.
            pendingIntent.send();
        }
    }

    /** Records the tiles that TileService.requestListeningState asks the status bar to bind. */
    @Implements(StatusBarManager.class)
    public static class ListeningStatusBarManager extends ShadowStatusBarManager {

        static final List<ComponentName> requested = new ArrayList<>();

        @Implementation(minSdk = 33)
        protected void requestTileServiceListeningState(ComponentName componentName) {
            requested.add(componentName);
        }
    }
}
