/*
 * A Quick Settings tile that opens ShortcutsActivity when tapped and marks itself active whenever
 * it starts listening.
 */
package com.bridaro.apptiles;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;
import android.service.quicksettings.Tile;
import android.service.quicksettings.TileService;

public class LauncherTileService extends TileService {

	@Override
	public void onClick() {
		Intent i = new Intent(getApplicationContext(), ShortcutsActivity.class);
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, i, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

		// Android 14 and later need the PendingIntent form of startActivityAndCollapse. Older
		// versions take the Intent directly.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
			startActivityAndCollapse(pendingIntent);
		} else {
			startActivityAndCollapse(i);
		}
	}

	@Override
	public void onStartListening() {
		Tile tile = getQsTile();
		// This is set on each start of listening, so the tile keeps showing as active.
		tile.setState(Tile.STATE_ACTIVE);
		tile.updateTile();
	}
}
