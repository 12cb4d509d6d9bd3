/*
 * On device boot, this broadcast receiver asks the system to put each of six quick-settings tile
 * services into the listening state, which gives each service a chance to update its tile.
 */
package com.bridaro.apptiles;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.service.quicksettings.TileService;

public class BootService extends BroadcastReceiver {

    // Частный метод для установки данных о приложениях, чтобы запросить
    // состояние плашек быстрого доступа
    private void setTilesInfo(Context context) {

        ComponentName componentName;

        // Each request needs its own ComponentName built from this app's context; the one variable
        // is reused for all six, and a tile service missing from this sequence is not asked to
        // update at boot.
        componentName = new ComponentName(context, AppsTile1Service.class);
        TileService.requestListeningState(context, componentName);
        componentName = new ComponentName(context, AppsTile2Service.class);
        TileService.requestListeningState(context, componentName);
        componentName = new ComponentName(context, AppsTile3Service.class);
        TileService.requestListeningState(context, componentName);
        componentName = new ComponentName(context, AppsTile4Service.class);
        TileService.requestListeningState(context, componentName);
        componentName = new ComponentName(context, AppsTile5Service.class);
        TileService.requestListeningState(context, componentName);
        componentName = new ComponentName(context, AppsTile6Service.class);
        TileService.requestListeningState(context, componentName);

    }

    @Override
    public void onReceive(Context context, Intent intent) {

        // Any other action delivered to this receiver is ignored; only the boot-completed
        // broadcast triggers the requests.
        if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {
            setTilesInfo(context);
        }

    }

}
