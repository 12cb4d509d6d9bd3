/*
 * Ties the shared tile logic to slot 6's keys and label.
 */
package com.bridaro.apptiles;

/**
 * Quick Settings tile for slot 6.
 */
public class AppsTile6Service extends AppsTileService {

	public AppsTile6Service() {
		super(6, R.string.tile_name_6);
	}
}
