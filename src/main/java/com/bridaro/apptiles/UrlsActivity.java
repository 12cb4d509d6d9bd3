/*
 * Lets the user save a named web link into one tile slot, stored under keys without the "LT"
 * suffix. The slot number comes from the "appNumber" preference, defaulting to 1. An interstitial
 * ad is loaded when the screen opens and shown, if it has arrived by then, before the screen
 * closes on confirm, on the toolbar's up arrow or on Back. On Android 10 and later the content is
 * laid out edge to edge and padded by the system insets.
 */
package com.bridaro.apptiles;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowInsets;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class UrlsActivity extends AppCompatActivity {

    EditText et_url_name, et_url_link;
    Button b_confirm;
    /**
     * Null until the load callback delivers an ad, and reset to null when loading fails.
     */
    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_urls);

        // On API 29 and up the window draws behind the status and navigation bars with a
        // transparent navigation bar; in day mode the light-navigation flag gives dark bar icons.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            getWindow().setNavigationBarColor(Color.TRANSPARENT);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            int currentNightMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            if (currentNightMode == Configuration.UI_MODE_NIGHT_NO) {
                getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
            }
            // The top inset becomes padding and the side insets become margins on content_view,
            // whose parent must use FrameLayout parameters or the cast fails. Consuming the insets
            // stops them being applied again further down.
            getWindow().getDecorView().setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
                @Override
                public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                    LinearLayout content = findViewById(R.id.content_view);
                    content.setPadding(0, insets.getSystemWindowInsetTop(), 0, 0);
                    FrameLayout.LayoutParams contentParams = (FrameLayout.LayoutParams) content.getLayoutParams();
                    contentParams.setMargins(insets.getSystemWindowInsetLeft(), 0, insets.getSystemWindowInsetRight(), 0);
                    content.setLayoutParams(contentParams);
                    return insets.consumeSystemWindowInsets();
                }
            });
        }

        // Loaded at once so the ad has time to arrive before the user leaves; until then
        // displayInterstitial does nothing.
        loadInterstitial(getString(R.string.interstitialId));

        Toolbar toolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        TextView mTitle = toolbar.findViewById(R.id.my_toolbar_title);
        mTitle.setText(getSupportActionBar().getTitle());
        // The title is copied into the custom TextView and cleared from the action bar so it shows
        // only once.
        getSupportActionBar().setTitle(null);


        et_url_name = findViewById(R.id.et_url_name);
        et_url_link = findViewById(R.id.et_url_link);
        b_confirm = findViewById(R.id.b_confirm);


        b_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String name = et_url_name.getText().toString();
                String link = et_url_link.getText().toString();

                // Both fields need at least 3 characters: "abc" passes, while "ab" shows the error
                // toast.
                if (name.length() > 2 && link.length() > 2) {
                    if (link.contains("https://") || link.contains("http://")) {
                        // do nothing
                    } else {
                        link = "https://" + link;
                    }
                    SharedPreferences prefs = getSharedPreferences("PREFS", MODE_PRIVATE);
                    int app_number = prefs.getInt("appNumber", 1);

                    // a link tile keeps its link under the "package" key
                    // and "url" under the "activity" key

                    SharedPreferences.Editor editor = prefs.edit();
                    // Unsuffixed keys such as "app2name"; UrlsLTActivity writes the same three
                    // values under keys ending in "LT", which ShortcutsActivity reads.
                    editor.putString("app" + app_number + "name", name);
                    editor.putString("app" + app_number + "package", link);
                    editor.putString("app" + app_number + "activity", "url");
                    // apply updates the preferences in memory at once and writes them to disk in
                    // the background.
                    editor.apply();

                    displayInterstitial();
                    finish();
                } else {
                    Toast.makeText(UrlsActivity.this, getString(R.string.toast_url_error), Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow behaves like Back.
        if (item.getItemId() == android.R.id.home) {
            displayInterstitial();
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    public void loadInterstitial(String adId) {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this, adId, adRequest, new InterstitialAdLoadCallback() {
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
     * Shows the ad only if one has loaded; otherwise the caller simply finishes.
     */
    public void displayInterstitial() {
        if (mInterstitialAd != null) {
            mInterstitialAd.show(this);
        }
    }

    @Override
    public void onBackPressed() {
        displayInterstitial();
        finish();
    }
}
