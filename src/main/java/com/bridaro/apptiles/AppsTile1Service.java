/*
 * Ties the shared tile logic to slot 1's keys and label.
 */
package com.bridaro.apptiles;

/**
 * Quick Settings tile for slot 1.
 */
public class AppsTile1Service extends AppsTileService {

	public AppsTile1Service() {
		super(1, R.string.tile_name_1);
	}
}
