/*
 * Reuses the app picker but stores each choice under keys ending in "LT".
 */
package com.bridaro.apptiles;

/**
 * Same picker as AppsActivity, but it writes the "LT"-suffixed keys that ShortcutsActivity reads.
 */
public class AppsLTActivity extends AppsActivity {

    public AppsLTActivity() {
        keySuffix = "LT";
    }
}
