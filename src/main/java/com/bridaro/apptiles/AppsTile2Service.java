/*
 * Ties the shared tile logic to slot 2's keys and label.
 */
package com.bridaro.apptiles;

/**
 * Quick Settings tile for slot 2.
 */
public class AppsTile2Service extends AppsTileService {

	public AppsTile2Service() {
		super(2, R.string.tile_name_2);
	}
}
