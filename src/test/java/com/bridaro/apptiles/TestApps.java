/*
 * Helpers shared by the Robolectric tests. They register fake launcher apps with the shadow
 * package manager, open the same "PREFS" file the app uses, map drawables back to resource ids,
 * and check window flags. Apps installed here are the ones that the pickers list and that the
 * tiles and popup resolve.
 */
package com.bridaro.apptiles;

import static org.robolectric.Shadows.shadowOf;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

/**
 * Launcher apps registered in Robolectric's package manager, for the pickers and tiles to find.
 */
class TestApps {

    /** Installs package pkg with one MAIN/LAUNCHER activity pkg + ".Main" whose icon is iconId. */
    static void install(String pkg, String label, int iconId) {
        // Installation takes three steps: the package, its activity, and a MAIN/LAUNCHER filter;
        // without the filter a query for launcher activities would not list the app.
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        PackageInfo pi = new PackageInfo();
        pi.packageName = pkg;
        pi.applicationInfo = new ApplicationInfo();
        pi.applicationInfo.packageName = pkg;
        pi.applicationInfo.nonLocalizedLabel = label;
        shadowOf(pm).installPackage(pi);
        ActivityInfo ai = new ActivityInfo();
        ai.packageName = pkg;
        ai.name = pkg + ".Main";
        ai.nonLocalizedLabel = label;
        // resId later reads this id back from the loaded drawable, which is how the tests compare
        // icons.
        ai.icon = iconId;
        // Exported so that starting it from this app's process is allowed.
        ai.exported = true;
        ai.applicationInfo = pi.applicationInfo;
        shadowOf(pm).addOrUpdateActivity(ai);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(pm).addIntentFilterForActivity(new ComponentName(pkg, ai.name), filter);
    }

    /**
     * Same file name and mode as the app code, so the tests see and seed the app's own settings.
     */
    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("PREFS", Context.MODE_PRIVATE);
    }

    /**
     * Robolectric records the resource id that a drawable was loaded from, letting icons be
     * compared as plain ints.
     */
    static int resId(Drawable drawable) {
        return shadowOf(drawable).getCreatedFromResId();
    }

    /** In light mode a screen keeps its edge-to-edge layout flags beside the light navigation bar. */
    static void assertEdgeToEdgeInLightMode(Activity activity) {
        // Masks the four flags and requires all of them to be set; any other flags on the decor
        // view are ignored.
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
        assertEquals(activity.getClass().getSimpleName(), flags, activity.getWindow().getDecorView().getSystemUiVisibility() & flags);
    }
}
