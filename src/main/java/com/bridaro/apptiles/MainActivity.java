/*
 * Shows six app tiles and opens AppsActivity for the tile that was tapped, after saving that
 * tile's number. Each tile's label and icon come from the private "PREFS" preferences under keys
 * such as appNname and appNpackage, where N is 1 to 6. onCreate binds the views and click handlers
 * once. onResume calls setAppNames, which rereads the stored values, rebuilds the list of
 * launchable apps through loadAppsList and matches icons by package name. The options menu can
 * reset every tile through clearEverything, show help, open a store page, or reset ad consent and
 * hand over to SplashActivity.
 */
package com.bridaro.apptiles;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowInsets;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.MobileAds;
import com.google.android.ump.UserMessagingPlatform;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MainActivity extends AppCompatActivity {
    /**
     * These are six parallel sets of views and cached strings, and the digit in each name is the
     * tile number used in the preference keys: tile 3 uses b_app3, tv_app3, iv_app3, app3name and
     * app3package.
     */
    Button b_app1, b_app2, b_app3, b_app4, b_app5, b_app6;
    TextView tv_app1, tv_app2, tv_app3, tv_app4, tv_app5, tv_app6;
    ImageView iv_app1, iv_app2, iv_app3, iv_app4, iv_app5, iv_app6;
    /**
     * Set in loadAppsList and read by its sort comparator, so it must be assigned before the sort
     * runs.
     */
    PackageManager packageManager;
    /**
     * Holds the launchable apps from the latest loadAppsList call, sorted by label; each call
     * replaces it with a new list.
     */
    List<Item> items;
    String app1name,app2name,app3name,app4name,app5name,app6name;
    String app1package,app2package,app3package,app4package,app5package,app6package;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Edge-to-edge drawing is requested only on API 29 and later. The insets listener is also
        // installed only inside this branch, so older versions keep the default system bar layout
        // with no extra padding.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.Q){
            getWindow().setNavigationBarColor(Color.TRANSPARENT);
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            // In light mode, dark navigation-bar icons are requested so they stay visible on the
            // transparent bar. The flag is ORed into the current visibility so the three layout
            // flags set above are kept.
            if ((getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) ==
                    Configuration.UI_MODE_NIGHT_NO) {
                getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
            }

        // The listener runs whenever insets are dispatched, so the padding follows rotation and
        // bar changes instead of being fixed once.
        getWindow().getDecorView().setOnApplyWindowInsetsListener((v, insets) -> {
                    //Add padding to root layout container to protect your content from
                    //overlapping with the status and navigation bars
                    LinearLayout contentView = findViewById(R.id.content_view);
                    contentView.setPadding(0, insets.getSystemWindowInsetTop(),
                            0, 0);
                    ScrollView scrollView = findViewById(R.id.scrollView);
                    // The extra 20 pixels keep the last row clear of the navigation bar; a 48 px
                    // bar, for example, gives 68 px of bottom padding.
                    scrollView.setPadding(0, 0,0,insets.getSystemWindowInsetBottom()+20);

                    //Adjust your content margin, using margin in landscape mode
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) contentView.getLayoutParams();
                    params.setMargins(insets.getSystemWindowInsetLeft(), 0,
                            insets.getSystemWindowInsetRight(), 0);
                    contentView.setLayoutParams(params);

                    //Consume the insets so they are not applied again
                    return insets.consumeSystemWindowInsets();
                });
        }


        // Runs on every onCreate, including after a configuration change recreates the activity.
        MobileAds.initialize(MainActivity.this, getString(R.string.appId));

        Toolbar toolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);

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

        iv_app1 = findViewById(R.id.iv_app1);
        iv_app2 = findViewById(R.id.iv_app2);
        iv_app3 = findViewById(R.id.iv_app3);
        iv_app4 = findViewById(R.id.iv_app4);
        iv_app5 = findViewById(R.id.iv_app5);
        iv_app6 = findViewById(R.id.iv_app6);

        // Each tile's handler stores its own number under appNumber before opening AppsActivity.
        // apply() updates the in-memory preferences at once, so the value can be read immediately
        // even though the disk write finishes later.
        b_app1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences sharedPreferences = getSharedPreferences("PREFS",Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putInt("appNumber", 1);
                editor.apply();
                startActivity(new Intent(getApplicationContext(), AppsActivity.class));
            }
        });

        b_app2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences sharedPreferences = getSharedPreferences("PREFS",Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putInt("appNumber", 2);
                editor.apply();
                startActivity(new Intent(getApplicationContext(), AppsActivity.class));
            }
        });

        b_app3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences sharedPreferences = getSharedPreferences("PREFS",Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putInt("appNumber", 3);
                editor.apply();
                startActivity(new Intent(getApplicationContext(), AppsActivity.class));
            }
        });

        b_app4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences sharedPreferences = getSharedPreferences("PREFS",Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putInt("appNumber", 4);
                editor.apply();
                startActivity(new Intent(getApplicationContext(), AppsActivity.class));
            }
        });

        b_app5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences sharedPreferences = getSharedPreferences("PREFS",Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putInt("appNumber", 5);
                editor.apply();
                startActivity(new Intent(getApplicationContext(), AppsActivity.class));
            }
        });

        b_app6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences sharedPreferences = getSharedPreferences("PREFS",Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putInt("appNumber", 6);
                editor.apply();
                startActivity(new Intent(getApplicationContext(), AppsActivity.class));
            }
        });

    }

    /**
     * Refreshes all six tiles. A name falls back to the tile_name_N resource when none was stored,
     * and an icon comes from matching the stored package against a freshly loaded launcher list.
     * The views must already be bound, which holds because it is called only from onResume and the
     * clear menu action.
     */
    private void setAppNames() {

        SharedPreferences sharedPreferences = getSharedPreferences("PREFS",Context.MODE_PRIVATE);
        app1name =    sharedPreferences.getString("app1name", getString(R.string.tile_name_1));
        app2name =    sharedPreferences.getString("app2name", getString(R.string.tile_name_2));
        app3name =    sharedPreferences.getString("app3name", getString(R.string.tile_name_3));
        app4name =    sharedPreferences.getString("app4name", getString(R.string.tile_name_4));
        app5name =    sharedPreferences.getString("app5name", getString(R.string.tile_name_5));
        app6name =    sharedPreferences.getString("app6name", getString(R.string.tile_name_6));

        tv_app1.setText(app1name);
        tv_app2.setText(app2name);
        tv_app3.setText(app3name);
        tv_app4.setText(app4name);
        tv_app5.setText(app5name);
        tv_app6.setText(app6name);

        // The app list is rebuilt on every call, so apps installed or removed while the activity
        // was in the background are reflected.
        loadAppsList();

        // The string "package" marks an empty tile; it is both this default and the value
        // clearEverything writes.
        app1package =    sharedPreferences.getString("app1package", "package");
        app2package =    sharedPreferences.getString("app2package", "package");
        app3package =    sharedPreferences.getString("app3package", "package");
        app4package =    sharedPreferences.getString("app4package", "package");
        app5package =    sharedPreferences.getString("app5package", "package");
        app6package =    sharedPreferences.getString("app6package", "package");

        // Each launcher entry is checked against all six tiles, so two tiles may show the same
        // app. When one package has several launcher activities, the last one in label order sets
        // the icon. A stored package that is not in the list leaves that tile's image as it was.
        for (int x = 0; x < items.size(); x++) {
            if (app1package.equals(items.get(x).packageName.toString())) {
                iv_app1.setImageDrawable(items.get(x).appIcon);
            }
            if (app2package.equals(items.get(x).packageName.toString())) {
                iv_app2.setImageDrawable(items.get(x).appIcon);
            }
            if (app3package.equals(items.get(x).packageName.toString())) {
                iv_app3.setImageDrawable(items.get(x).appIcon);
            }
            if (app4package.equals(items.get(x).packageName.toString())) {
                iv_app4.setImageDrawable(items.get(x).appIcon);
            }
            if (app5package.equals(items.get(x).packageName.toString())) {
                iv_app5.setImageDrawable(items.get(x).appIcon);
            }
            if (app6package.equals(items.get(x).packageName.toString())) {
                iv_app6.setImageDrawable(items.get(x).appIcon);
            }

        }
        // These checks run after the loop, so an empty tile always ends up with the placeholder.
        // That includes a tile that was just reset by clearEverything while it still showed an app
        // icon.
        if(app1package.equals("package")){
            iv_app1.setImageResource(R.drawable.ic_placeholder);
        }
        if(app2package.equals("package")){
            iv_app2.setImageResource(R.drawable.ic_placeholder);
        }
        if(app3package.equals("package")){
            iv_app3.setImageResource(R.drawable.ic_placeholder);
        }
        if(app4package.equals("package")){
            iv_app4.setImageResource(R.drawable.ic_placeholder);
        }
        if(app5package.equals("package")){
            iv_app5.setImageResource(R.drawable.ic_placeholder);
        }
        if(app6package.equals("package")){
            iv_app6.setImageResource(R.drawable.ic_placeholder);
        }
    }

    /**
     * Collects every activity that answers MAIN with the LAUNCHER category, which is the set a
     * home screen shows. The activities are sorted by visible label, ignoring case, so "camera"
     * comes before "Clock". One Item is then made per activity, carrying its package, label and
     * icon.
     */
    private void loadAppsList() {
        packageManager = getPackageManager();

        items = new ArrayList<>();
        Intent i = new Intent(Intent.ACTION_MAIN, null);
        i.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> availableActivities = packageManager.queryIntentActivities(i, 0);
        Collections.sort(availableActivities, new Comparator<ResolveInfo>() {
            @Override
            public int compare(ResolveInfo o1, ResolveInfo o2) {
                return o1.loadLabel(packageManager).toString().compareToIgnoreCase(o2.loadLabel(packageManager).toString());
            }
        });
        for (ResolveInfo ri : availableActivities) {
            Item item = new Item();

            // Only the package name is kept, so tiles are matched per package rather than per
            // activity.
            item.packageName = ri.activityInfo.packageName;
            item.appName = ri.loadLabel(packageManager);
            item.appIcon = ri.loadIcon(getPackageManager());
            items.add(item);

        }
    }

    /**
     * Writes back the defaults that setAppNames treats as empty: the tile_name_N strings, the
     * "package" marker, and "activity" for the appNactivity keys. It changes only preferences, so
     * the caller must refresh the views afterwards.
     */
    private void clearEverything(){
        SharedPreferences sharedPreferences = getSharedPreferences("PREFS",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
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

    /**
     * Opens the listing for packageName in a store app through the market scheme. If no activity
     * handles that scheme, the same listing is opened as a web page instead.
     */
    private void downloadNow(String packageName) {
        Uri intentUri = Uri.parse("market://details?id=" + packageName);
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, intentUri);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        // The menu is inflated into the toolbar that onCreate set as the action bar.
        menuInflater.inflate(R.menu.menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Each handled item returns true to mark the selection as consumed; any other id is passed
        // to the superclass.
        switch (item.getItemId()) {
            case R.id.item_help:
                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                builder.setCancelable(true);
                builder.setMessage(getString(R.string.dialog_help));
                builder.setPositiveButton(getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                AlertDialog alertDialog = builder.create();
                alertDialog.setCanceledOnTouchOutside(true);
                alertDialog.show();
                return true;

            case R.id.item_clear:
                // The defaults are written first, and setAppNames then rereads them, so the tiles
                // show names and placeholders right away without waiting for onResume.
                clearEverything();
                this.setAppNames();
                return true;

            case R.id.item_bonus:
                AlertDialog.Builder builderBonus = new AlertDialog.Builder(MainActivity.this);
                builderBonus.setCancelable(true);
                builderBonus.setMessage(getString(R.string.dialog_message));
                builderBonus.setPositiveButton(getString(R.string.dialog_yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // A positive answer opens the store listing for this package through
                        // downloadNow; a negative answer or cancel only closes the dialog.
                        downloadNow("com.example.launchertile");
                        dialog.dismiss();
                    }
                });
                builderBonus.setNegativeButton(getString(R.string.dialog_no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                AlertDialog alertDialogBonus = builderBonus.create();
                alertDialogBonus.setCanceledOnTouchOutside(true);
                alertDialogBonus.show();
                return true;

            // Consent is reset before SplashActivity opens and shows the form again. Finishing this
            // activity means Back does not return to the tiles.
            case R.id.item_consent:
                UserMessagingPlatform.getConsentInformation(this).reset();

                // Storing "none" under consent records the reset in the app's own preferences as
                // well as in the consent SDK.
                SharedPreferences sharedPreferences = getSharedPreferences("PREFS", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("consent","none");
                editor.apply();
                startActivity(new Intent(getApplicationContext(), SplashActivity.class));
                this.finish();

                return true;

            case R.id.item_policy:

                // Hands the policy page to whatever app is registered to view web links.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://apptiles.example/Documents/privacy.html")));
                return true;

        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
            super.onResume();
            // Runs on first start and on every return from AppsActivity or the store, so the tiles
            // show any choices saved in the meantime.
            setAppNames();
    }

    }
