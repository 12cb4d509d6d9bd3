/*
 * Plain holder for one launcher activity's label, package, class name and icon.
 */
package com.bridaro.apptiles;

import android.graphics.drawable.Drawable;

/**
 * One launcher activity as the lists and tile screens use it.
 */
public class Item {
    CharSequence appName;
    CharSequence packageName;
    CharSequence activityName;
    Drawable appIcon;
}
