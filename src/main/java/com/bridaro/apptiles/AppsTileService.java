/*
 * Backs each numbered Quick Settings tile with one slot of the "PREFS" file. onStartListening
 * labels the tile from the slot's name key or the default string. onClick reads the package and
 * activity keys and builds one of three intents: a link, an installed activity, or this app's own
 * launch screen. It then starts that intent while collapsing the panel. Both methods read
 * preferences on every call, so a slot saved elsewhere shows on the next listen or click.
 */
package com.bridaro.apptiles;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.service.quicksettings.Tile;
import android.service.quicksettings.TileService;

/**
 * Quick Settings tile for slot N (1 to 6) of AppTilesActivity. It shows the slot's saved name and
 * opens its app or link, or this app when the slot is unset or its app is gone.
 */
public class AppsTileService extends TileService {

	/**
	 * Spliced into every key, so slot 4 reads "app4name", "app4package" and "app4activity".
	 */
	private final int tileNumber;
	private final int defaultNameId;

	public AppsTileService(int tileNumber, int defaultNameId) {
		this.tileNumber = tileNumber;
		this.defaultNameId = defaultNameId;
	}

	@Override
	public void onStartListening() {
		SharedPreferences prefs = getSharedPreferences("PREFS", MODE_PRIVATE);
		Tile tile = getQsTile();
		tile.setLabel(prefs.getString("app" + tileNumber + "name", getString(defaultNameId)));
		tile.updateTile();
	}

	@Override
	public void onClick() {
		SharedPreferences prefs = getSharedPreferences("PREFS", MODE_PRIVATE);
		String app_package = prefs.getString("app" + tileNumber + "package", "package");
		String app_activity = prefs.getString("app" + tileNumber + "activity", "activity");
		// An unset slot, or an app that is no longer installed, opens this app's launcher screen.
		Intent i = getPackageManager().getLaunchIntentForPackage(getPackageName());
		// A link slot keeps its address in the package key and the marker "url" in the activity
		// key, so this test must come before the app check.
		if (app_activity.equals("url")) {
			i = new Intent(Intent.ACTION_VIEW, Uri.parse(app_package));
		} else if (!app_package.equals("package") && !app_activity.equals("activity")) {
			Intent app = new Intent(Intent.ACTION_MAIN).setComponent(new ComponentName(app_package, app_activity));
			// resolveActivity returns null for a component that is not installed, which leaves the
			// launch-screen fallback in place.
			if (getPackageManager().resolveActivity(app, 0) != null) {
				i = app;
			}
		}
		// A service has no task of its own, so the activity needs NEW_TASK.
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Using the slot number as request code keeps each tile's PendingIntent distinct, and
		// FLAG_UPDATE_CURRENT swaps in the latest target.
		PendingIntent pendingIntent = PendingIntent.getActivity(this, tileNumber, i, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

		// From API 34 on, only the PendingIntent form may be used.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
			startActivityAndCollapse(pendingIntent);
		} else {
			startActivityAndCollapse(i);
		}
	}
}
