/*
 * Shows six tiles, each with a name, a package label and an icon, whose values come from the
 * "PREFS" shared preferences. Each tile's app button and URL button first write the tile number 1
 * to 6 to "appNumber", then open AppsActivity or UrlsActivity, which read that number to know
 * which tile's keys to fill. Every onResume calls setAppNames. It rereads the stored values,
 * rebuilds the launcher-app list to look up icons, and redraws all six tiles, so choices made in
 * the other screens show on return. The menu's clear item resets every tile's keys to their
 * defaults and redraws at once.
 */
package com.bridaro.apptiles;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowInsets;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Fields come in groups of six, with index n always belonging to tile n. The string fields and
 * items are refilled on every setAppNames call.
 */
public class AppTilesActivity extends AppCompatActivity {

    Button b_app1, b_app2, b_app3, b_app4, b_app5, b_app6;
    TextView tv_package1, tv_package2, tv_package3, tv_package4, tv_package5, tv_package6;
    String app1name, app2name, app3name, app4name, app5name, app6name;
    String app1package, app2package, app3package, app4package, app5package, app6package;
    String app1activity, app2activity, app3activity, app4activity, app5activity, app6activity;
    TextView tv_app1, tv_app2, tv_app3, tv_app4, tv_app5, tv_app6;
    ImageView iv_app1, iv_app2, iv_app3, iv_app4, iv_app5, iv_app6;
    List<Item> items;
    PackageManager packageManager;

    Button b_url1, b_url2, b_url3, b_url4, b_url5, b_url6;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The inset handling below only runs on Android 10 (Q) and later. On older versions the
        // window keeps its default system-bar layout and no padding is adjusted.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_tiles);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // The transparent navigation bar plus the LAYOUT_* flags let content draw behind the
            // status and navigation bars. The inset listener below then pushes content back out of
            // their way.
            getWindow().setNavigationBarColor(Color.TRANSPARENT);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            // Only in day mode, the light-navigation-bar flag is OR-ed onto the flags already set,
            // so that it does not clear them. This gives dark navigation icons over the light
            // background.
            if ((getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_NO) {
                getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
            }
            getWindow().getDecorView().setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
                @Override
                public WindowInsets onApplyWindowInsets(View view, WindowInsets insets) {
                    LinearLayout linearLayout = findViewById(R.id.content_view);
                    // The top inset becomes top padding so the toolbar sits below the status bar.
                    linearLayout.setPadding(0, insets.getSystemWindowInsetTop(), 0, 0);
                    ScrollView scrollView_app_tiles = findViewById(R.id.scrollView);
                    // The bottom inset plus 20 px becomes scroll padding so the last tiles can
                    // scroll clear of the navigation bar. For example, a 48 px navigation bar
                    // gives 68 px of padding.
                    scrollView_app_tiles.setPadding(0, 0, 0, insets.getSystemWindowInsetBottom() + 20);
                    // This cast requires content_view's parent to be a FrameLayout; any other
                    // parent throws ClassCastException here. The side insets become margins so
                    // landscape cutouts or side navigation bars do not cover the tiles.
                    FrameLayout.LayoutParams marginLayoutParams = (FrameLayout.LayoutParams) linearLayout.getLayoutParams();
                    marginLayoutParams.setMargins(insets.getSystemWindowInsetLeft(), 0, insets.getSystemWindowInsetRight(), 0);
                    linearLayout.setLayoutParams(marginLayoutParams);
                    // The insets are consumed so child views do not apply the same system-bar
                    // space a second time.
                    return insets.consumeSystemWindowInsets();
                }
            });
        }

        // The ads SDK is initialised here. The interstitial itself is loaded and shown in
        // AppsActivity.
        MobileAds.initialize(this);

        Toolbar toolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);
        // setSupportActionBar has just installed the toolbar, so getSupportActionBar is non-null
        // here.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        TextView tv = toolbar.findViewById(R.id.my_toolbar_title);
        // The activity title is copied into the toolbar's own title view, and the action bar's
        // title is then cleared. Without clearing, the title would show twice.
        tv.setText(getSupportActionBar().getTitle());
        getSupportActionBar().setTitle(null);

        b_app1 = findViewById(R.id.b_app1);
        b_app2 = findViewById(R.id.b_app2);
        b_app3 = findViewById(R.id.b_app3);
        b_app4 = findViewById(R.id.b_app4);
        b_app5 = findViewById(R.id.b_app5);
        b_app6 = findViewById(R.id.b_app6);

        tv_app1 = findViewById(R.id.tv_app1);
        tv_app2 = findViewById(R.id.tv_app2);
        tv_app3 = findViewById(R.id.tv_app3);
        tv_app4 = findViewById(R.id.tv_app4);
        tv_app5 = findViewById(R.id.tv_app5);
        tv_app6 = findViewById(R.id.tv_app6);

        tv_package1 = findViewById(R.id.tv_package1);
        tv_package2 = findViewById(R.id.tv_package2);
        tv_package3 = findViewById(R.id.tv_package3);
        tv_package4 = findViewById(R.id.tv_package4);
        tv_package5 = findViewById(R.id.tv_package5);
        tv_package6 = findViewById(R.id.tv_package6);

        iv_app1 = findViewById(R.id.iv_app1);
        iv_app2 = findViewById(R.id.iv_app2);
        iv_app3 = findViewById(R.id.iv_app3);
        iv_app4 = findViewById(R.id.iv_app4);
        iv_app5 = findViewById(R.id.iv_app5);
        iv_app6 = findViewById(R.id.iv_app6);

        b_app1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // apply writes to disk in the background but updates the in-memory preferences at
                // once. AppsActivity therefore reads appNumber 1 as soon as it starts. The other
                // five app buttons differ only in the number they store.
                SharedPreferences settings = getSharedPreferences("PREFS", MODE_PRIVATE);
                SharedPreferences.Editor editor = settings.edit();
                editor.putInt("appNumber", 1);
                editor.apply();
                startActivity(new Intent(getApplicationContext(), AppsActivity.class));
            }
        });

        b_app2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferences settings = getSharedPreferences("PREFS", MODE_PRIVATE);
                SharedPreferences.Editor editor = settings.edit();
                editor.putInt("appNumber", 2);
                editor.apply();
                startActivity(new Intent(getApplicationContext(), AppsActivity.class));
            }
        });

        b_app3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferences settings = getSharedPreferences("PREFS", MODE_PRIVATE);
                SharedPreferences.Editor editor = settings.edit();
                editor.putInt("appNumber", 3);
                editor.apply();
                startActivity(new Intent(getApplicationContext(), AppsActivity.class));
            }
        });

        b_app4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferences settings = getSharedPreferences("PREFS", MODE_PRIVATE);
                SharedPreferences.Editor editor = settings.edit();
                editor.putInt("appNumber", 4);
                editor.apply();
                startActivity(new Intent(getApplicationContext(), AppsActivity.class));
            }
        });

        b_app5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferences settings = getSharedPreferences("PREFS", MODE_PRIVATE);
                SharedPreferences.Editor editor = settings.edit();
                editor.putInt("appNumber", 5);
                editor.apply();
                startActivity(new Intent(getApplicationContext(), AppsActivity.class));
            }
        });

        b_app6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferences settings = getSharedPreferences("PREFS", MODE_PRIVATE);
                SharedPreferences.Editor editor = settings.edit();
                editor.putInt("appNumber", 6);
                editor.apply();
                startActivity(new Intent(getApplicationContext(), AppsActivity.class));
            }
        });

        b_url1 = findViewById(R.id.b_url1);
        b_url2 = findViewById(R.id.b_url2);
        b_url3 = findViewById(R.id.b_url3);
        b_url4 = findViewById(R.id.b_url4);
        b_url5 = findViewById(R.id.b_url5);
        b_url6 = findViewById(R.id.b_url6);

        b_url1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The URL buttons share the same "appNumber" key as the app buttons; only the
                // activity they start differs. The stored number is simply the last tile tapped,
                // whichever kind of button it was.
                SharedPreferences settings = getSharedPreferences("PREFS", MODE_PRIVATE);
                SharedPreferences.Editor editor = settings.edit();
                editor.putInt("appNumber", 1);
                editor.apply();
                startActivity(new Intent(getApplicationContext(), UrlsActivity.class));
            }
        });

        b_url2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferences settings = getSharedPreferences("PREFS", MODE_PRIVATE);
                SharedPreferences.Editor editor = settings.edit();
                editor.putInt("appNumber", 2);
                editor.apply();
                startActivity(new Intent(getApplicationContext(), UrlsActivity.class));
            }
        });

        b_url3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferences settings = getSharedPreferences("PREFS", MODE_PRIVATE);
                SharedPreferences.Editor editor = settings.edit();
                editor.putInt("appNumber", 3);
                editor.apply();
                startActivity(new Intent(getApplicationContext(), UrlsActivity.class));
            }
        });

        b_url4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferences settings = getSharedPreferences("PREFS", MODE_PRIVATE);
                SharedPreferences.Editor editor = settings.edit();
                editor.putInt("appNumber", 4);
                editor.apply();
                startActivity(new Intent(getApplicationContext(), UrlsActivity.class));
            }
        });

        b_url5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferences settings = getSharedPreferences("PREFS", MODE_PRIVATE);
                SharedPreferences.Editor editor = settings.edit();
                editor.putInt("appNumber", 5);
                editor.apply();
                startActivity(new Intent(getApplicationContext(), UrlsActivity.class));
            }
        });

        b_url6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferences settings = getSharedPreferences("PREFS", MODE_PRIVATE);
                SharedPreferences.Editor editor = settings.edit();
                editor.putInt("appNumber", 6);
                editor.apply();
                startActivity(new Intent(getApplicationContext(), UrlsActivity.class));
            }
        });

    }

    /**
     * Redraws all six tiles from "PREFS" in three passes: names, then packages with their icons,
     * then placeholder icons. Each missing key falls back to a default: the tile_name_n string for
     * names, "package" for packages and "activity" for activities. These same defaults are what
     * clearEverything writes.
     */
    private void setAppNames() {
        SharedPreferences settings = getSharedPreferences("PREFS", MODE_PRIVATE);

        app1name = settings.getString("app1name", getString(R.string.tile_name_1));
        app2name = settings.getString("app2name", getString(R.string.tile_name_2));
        app3name = settings.getString("app3name", getString(R.string.tile_name_3));
        app4name = settings.getString("app4name", getString(R.string.tile_name_4));
        app5name = settings.getString("app5name", getString(R.string.tile_name_5));
        app6name = settings.getString("app6name", getString(R.string.tile_name_6));

        tv_app1.setText(app1name);
        tv_app2.setText(app2name);
        tv_app3.setText(app3name);
        tv_app4.setText(app4name);
        tv_app5.setText(app5name);
        tv_app6.setText(app6name);

        // The icon lookup below needs a fresh launcher list. Apps installed or removed since the
        // last visit are picked up here.
        loadAppsList();

        app1package = settings.getString("app1package", "package");
        app2package = settings.getString("app2package", "package");
        app3package = settings.getString("app3package", "package");
        app4package = settings.getString("app4package", "package");
        app5package = settings.getString("app5package", "package");
        app6package = settings.getString("app6package", "package");

        tv_package1.setText(app1package);
        tv_package2.setText(app2package);
        tv_package3.setText(app3package);
        tv_package4.setText(app4package);
        tv_package5.setText(app5package);
        tv_package6.setText(app6package);

        // Each launcher entry is checked against all six packages, so two tiles with the same
        // package both get its icon. When a package has several launcher activities, the last one
        // in label order sets the icon. If no entry matches, for example because the app was
        // uninstalled, the tile keeps whatever drawable it already had.
        for (int i = 0; i < items.size(); i++) {
            if (app1package.equals(items.get(i).packageName.toString())) {
                iv_app1.setImageDrawable(items.get(i).appIcon);
            }
            if (app2package.equals(items.get(i).packageName.toString())) {
                iv_app2.setImageDrawable(items.get(i).appIcon);
            }
            if (app3package.equals(items.get(i).packageName.toString())) {
                iv_app3.setImageDrawable(items.get(i).appIcon);
            }
            if (app4package.equals(items.get(i).packageName.toString())) {
                iv_app4.setImageDrawable(items.get(i).appIcon);
            }
            if (app5package.equals(items.get(i).packageName.toString())) {
                iv_app5.setImageDrawable(items.get(i).appIcon);
            }
            if (app6package.equals(items.get(i).packageName.toString())) {
                iv_app6.setImageDrawable(items.get(i).appIcon);
            }
        }

        // The activity names are only read here to pick out URL tiles; tapping a tile is handled
        // by the buttons, not by these values.
        app1activity = settings.getString("app1activity", "activity");
        app2activity = settings.getString("app2activity", "activity");
        app3activity = settings.getString("app3activity", "activity");
        app4activity = settings.getString("app4activity", "activity");
        app5activity = settings.getString("app5activity", "activity");
        app6activity = settings.getString("app6activity", "activity");

        // This runs after the icon loop, so it overrides any icon set there. A tile still on the
        // default "package", or one whose activity is "url", always shows the placeholder. For
        // example, a tile with package a.b and activity "url" first gets a.b's icon and then loses
        // it to the placeholder.
        if (app1package.equals("package") || (app1activity.equals("url"))) {
            iv_app1.setImageResource(R.drawable.ic_placeholder);
        }
        if (app2package.equals("package") || (app2activity.equals("url"))) {
            iv_app2.setImageResource(R.drawable.ic_placeholder);
        }
        if (app3package.equals("package") || (app3activity.equals("url"))) {
            iv_app3.setImageResource(R.drawable.ic_placeholder);
        }
        if (app4package.equals("package") || (app4activity.equals("url"))) {
            iv_app4.setImageResource(R.drawable.ic_placeholder);
        }
        if (app5package.equals("package") || (app5activity.equals("url"))) {
            iv_app5.setImageResource(R.drawable.ic_placeholder);
        }
        if (app6package.equals("package") || (app6activity.equals("url"))) {
            iv_app6.setImageResource(R.drawable.ic_placeholder);
        }
    }

    /**
     * Builds items from every activity that responds to ACTION_MAIN with CATEGORY_LAUNCHER, the
     * same set a home screen shows. If the query finds nothing, items is empty and setAppNames
     * sets no icons.
     */
    private void loadAppsList() {
        packageManager = getPackageManager();
        items = new ArrayList<>();
        Intent i = new Intent(Intent.ACTION_MAIN, null);
        i.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> availableActivities = packageManager.queryIntentActivities(i, 0);

        // The sort orders the list by visible label, ignoring case, so "alpha" sorts before
        // "Beta". The comparator loads both labels on every comparison, so the sort cost grows
        // with the number of installed apps.
        Collections.sort(availableActivities, new Comparator<ResolveInfo>() {
            @Override
            public int compare(ResolveInfo lhs, ResolveInfo rhs) {
                return lhs.loadLabel(packageManager).toString().compareToIgnoreCase(rhs.loadLabel(packageManager).toString());
            }
        });

        for (ResolveInfo ri : availableActivities) {
            Item item = new Item();
            // Only the package, label and icon are filled here; this list is used only for the
            // icon lookup in setAppNames.
            item.packageName = ri.activityInfo.packageName;
            item.appName = ri.loadLabel(packageManager);
            item.appIcon = ri.loadIcon(getPackageManager());
            items.add(item);
        }
    }

    /**
     * Puts every tile's name, package and activity back to the defaults setAppNames uses when a
     * key is missing. After this, all six tiles show their default names and the placeholder icon.
     * appNumber and any keys written under a suffix are left unchanged.
     */
    private void clearEverything() {
        SharedPreferences settings = getSharedPreferences("PREFS", MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("app1name", getString(R.string.tile_name_1));
        editor.putString("app2name", getString(R.string.tile_name_2));
        editor.putString("app3name", getString(R.string.tile_name_3));
        editor.putString("app4name", getString(R.string.tile_name_4));
        editor.putString("app5name", getString(R.string.tile_name_5));
        editor.putString("app6name", getString(R.string.tile_name_6));
        editor.putString("app1package", "package");
        editor.putString("app2package", "package");
        editor.putString("app3package", "package");
        editor.putString("app4package", "package");
        editor.putString("app5package", "package");
        editor.putString("app6package", "package");
        editor.putString("app1activity", "activity");
        editor.putString("app2activity", "activity");
        editor.putString("app3activity", "activity");
        editor.putString("app4activity", "activity");
        editor.putString("app5activity", "activity");
        editor.putString("app6activity", "activity");
        editor.apply();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_app_tiles, menu);
        // Adds menu_app_tiles, which holds the item_clear entry handled below.
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            // The toolbar's up arrow closes this screen instead of navigating to a parent
            // activity.
            finish();
            return true;
        }

        if (id == R.id.item_clear) {
            clearEverything();
            // The redraw is needed because no onResume follows a menu tap. Without it, the cleared
            // values would not appear until the screen was reopened.
            setAppNames();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs on first start, after onCreate, and again whenever AppsActivity
        // finishes. That keeps the tiles in step with the preferences after every pick.
        setAppNames();
    }
}
