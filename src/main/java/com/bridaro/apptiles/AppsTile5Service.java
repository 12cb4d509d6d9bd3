/*
 * Ties the shared tile logic to slot 5's keys and label.
 */
package com.bridaro.apptiles;

/**
 * Quick Settings tile for slot 5.
 */
public class AppsTile5Service extends AppsTileService {

	public AppsTile5Service() {
		super(5, R.string.tile_name_5);
	}
}
