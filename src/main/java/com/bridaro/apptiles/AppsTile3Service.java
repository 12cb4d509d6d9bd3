/*
 * Ties the shared tile logic to slot 3's keys and label.
 */
package com.bridaro.apptiles;

/**
 * Quick Settings tile for slot 3.
 */
public class AppsTile3Service extends AppsTileService {

	public AppsTile3Service() {
		super(3, R.string.tile_name_3);
	}
}
