/*
 * Lists every launcher app on the device, sorted by label, for the user to pick one. Tapping an
 * entry stores its name, package and activity class under keys built from the tile number
 * AppTilesActivity left in "appNumber" plus keySuffix. It then tries to show an interstitial ad
 * and closes. onCreate must run its steps in order: load the list, attach the adapter, then set
 * the click handler. The adapter and the click handler both index into that same items list. The
 * ad starts loading in onCreate and is shown, if ready, on every way out of the screen.
 */
package com.bridaro.apptiles;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AppsActivity extends AppCompatActivity {

    /**
     * The adapter and the click handler share this list, so position i in the ListView is always
     * items.get(i).
     */
    List<Item> items;
    PackageManager packageManager;
    /**
     * This field stays null until a load succeeds, and is null again after a load fails.
     * displayInterstitial checks it before showing.
     */
    private InterstitialAd mInterstitialAd;
    ListView lv_list;
    // AppsLTActivity sets "LT" so the same picker fills the launcher tile's keys.
    String keySuffix = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apps);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            getWindow().setNavigationBarColor(Color.TRANSPARENT);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            if ((getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_NO) {
                getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
            }
            getWindow().getDecorView().setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
                @Override
                public WindowInsets onApplyWindowInsets(View view, WindowInsets insets) {
                    LinearLayout linearLayout = findViewById(R.id.content_view);
                    linearLayout.setPadding(0, insets.getSystemWindowInsetTop(), 0, 0);
                    // lv_list is assigned in loadListView, near the end of onCreate. This listener
                    // relies on insets being dispatched only after that.
                    lv_list.setPadding(0, 0, 0, insets.getSystemWindowInsetBottom() + 20);
                    FrameLayout.LayoutParams marginLayoutParams = (FrameLayout.LayoutParams) linearLayout.getLayoutParams();
                    marginLayoutParams.setMargins(insets.getSystemWindowInsetLeft(), 0, insets.getSystemWindowInsetRight(), 0);
                    linearLayout.setLayoutParams(marginLayoutParams);
                    return insets.consumeSystemWindowInsets();
                }
            });
        }

        // The load starts before the list is built, giving the ad time to arrive before the user
        // picks an app.
        loadInterstitial(getString(R.string.interstitialId));

        Toolbar toolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        TextView tv = toolbar.findViewById(R.id.my_toolbar_title);
        tv.setText(getSupportActionBar().getTitle());
        getSupportActionBar().setTitle(null);

        loadAppsList();
        loadListView();
        setListViewClick();
    }

    /**
     * The adapter reads entries from the outer items list rather than through getItem. This is
     * equivalent because the same list is passed to the constructor.
     */
    private class ItemAdapter extends ArrayAdapter<Item> {

        public ItemAdapter(@NonNull Context context, int resource, @NonNull List<Item> objects) {
            super(context, resource, objects);
        }

        @NonNull
        @Override
        public View getView(int position, @Nullable View view, @NonNull ViewGroup parent) {
            // A recycled row is reused when the ListView supplies one, and a new one is inflated
            // only when it does not. Both the text and the icon are always reset, so a reused row
            // never keeps the previous app's data.
            if (view == null) {
                view = getLayoutInflater().inflate(R.layout.item, null);
            }

            TextView tv = view.findViewById(R.id.tv_name);
            ImageView iv = view.findViewById(R.id.iv_image);

            tv.setText(items.get(position).appName);
            iv.setImageDrawable(items.get(position).appIcon);

            return view;
        }
    }

    private void loadListView() {
        ArrayAdapter adapter = new ItemAdapter(this, R.layout.item, items);
        lv_list = findViewById(R.id.lv_list);
        lv_list.setAdapter(adapter);
    }

    private void setListViewClick() {
        lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                SharedPreferences settings = getSharedPreferences("PREFS", MODE_PRIVATE);
                // If no tile number was stored, tile 1 is assumed. For example, with appNumber 4
                // and keySuffix "", the keys written are app4name, app4package and app4activity.
                int appNumber = settings.getInt("appNumber", 1);
                SharedPreferences.Editor editor = settings.edit();
                editor.putString("app" + appNumber + "name" + keySuffix, items.get(i).appName.toString());
                editor.putString("app" + appNumber + "package" + keySuffix, items.get(i).packageName.toString());
                // The activity class name is stored so that a specific launcher entry can be told
                // apart when a package has several.
                editor.putString("app" + appNumber + "activity" + keySuffix, items.get(i).activityName.toString());
                editor.apply();
                // If the ad has not loaded yet, nothing is shown and the screen just closes.
                displayInterstitial();
                finish();
            }
        });
    }

    private void loadAppsList() {
        packageManager = getPackageManager();
        // Unlike the list in AppTilesActivity, this one also records each entry's activity class
        // name, because the click handler stores it.
        items = new ArrayList<>();
        Intent i = new Intent(Intent.ACTION_MAIN, null);
        i.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> availableActivities = packageManager.queryIntentActivities(i, 0);

        Collections.sort(availableActivities, new Comparator<ResolveInfo>() {
            @Override
            public int compare(ResolveInfo lhs, ResolveInfo rhs) {
                return lhs.loadLabel(packageManager).toString().compareToIgnoreCase(rhs.loadLabel(packageManager).toString());
            }
        });

        // The list follows the sort order, and that order is also the row order in the ListView.
        for (ResolveInfo ri : availableActivities) {
            Item item = new Item();
            item.packageName = ri.activityInfo.packageName;
            item.activityName = ri.activityInfo.name;
            item.appName = ri.loadLabel(packageManager);
            item.appIcon = ri.loadIcon(getPackageManager());
            items.add(item);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            // No true is returned here, so the up-arrow event still goes on to the superclass
            // after finish.
            displayInterstitial();
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    public void loadInterstitial(String unitId) {
        AdRequest adRequest = new AdRequest.Builder().build();
        // The load is asynchronous: onCreate returns before either callback runs, and only one of
        // them fires for this request.
        InterstitialAd.load(this, unitId, adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        // The mInterstitialAd reference will be null until
                        // an ad is loaded.
                        mInterstitialAd = interstitialAd;
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        mInterstitialAd = null;
                    }
                });
    }

    /**
     * Calls made before a load succeeds, or after one fails, do nothing. The ad is shown over this
     * activity, which the callers finish right afterwards.
     */
    public void displayInterstitial() {
        if (mInterstitialAd != null) {
            mInterstitialAd.show(AppsActivity.this);
        }
    }

    @Override
    public void onBackPressed() {
        // The back key shows the ad if one is ready, then closes without saving anything. The tile
        // keeps its previous values.
        displayInterstitial();
        finish();
    }
}
