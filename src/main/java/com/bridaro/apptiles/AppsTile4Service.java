/*
 * Ties the shared tile logic to slot 4's keys and label.
 */
package com.bridaro.apptiles;

/**
 * Quick Settings tile for slot 4.
 */
public class AppsTile4Service extends AppsTileService {

	public AppsTile4Service() {
		super(4, R.string.tile_name_4);
	}
}
