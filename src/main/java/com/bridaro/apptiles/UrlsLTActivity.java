/*
 * Saves a named web link into one of the tiles read by ShortcutsActivity, writing the
 * "LT"-suffixed name, package and activity keys of the slot given by the "appNumber" preference (1
 * when unset). It follows the same layout and flow as UrlsActivity. An interstitial is requested
 * on creation and shown, when ready, before finishing on confirm, up or Back. On Android 10 and
 * later the content is inset from the system bars.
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

public class UrlsLTActivity extends AppCompatActivity {

    EditText et_url_name, et_url_link;
    Button b_confirm;
    /**
     * Holds a loaded ad; stays null until the load succeeds and returns to null on failure.
     */
    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_urls);


        // From API 29 the layout extends under the system bars; the navigation bar is made
        // transparent, and dark navigation icons are chosen when night mode is off.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            getWindow().setNavigationBarColor(Color.TRANSPARENT);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            int currentNightMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            if (currentNightMode == Configuration.UI_MODE_NIGHT_NO) {
                getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
            }
            // Pads content_view by the top inset and sets margins from the left and right insets;
            // its layout parameters are cast to FrameLayout's, so its parent must be a
            // FrameLayout. The insets are consumed here.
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

        // Requested early; if the ad has not arrived when the user leaves, no ad is shown.
        loadInterstitial(getString(R.string.interstitialId));

        Toolbar toolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        TextView mTitle = toolbar.findViewById(R.id.my_toolbar_title);
        mTitle.setText(getSupportActionBar().getTitle());
        // The action bar title moves into the custom toolbar TextView and is cleared so it is not
        // drawn twice.
        getSupportActionBar().setTitle(null);



        et_url_name = findViewById(R.id.et_url_name);
        et_url_link = findViewById(R.id.et_url_link);
        b_confirm = findViewById(R.id.b_confirm);


        b_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String name = et_url_name.getText().toString();
                String link = et_url_link.getText().toString();

                // A name or link of two characters or fewer is rejected with a toast; three
                // characters are enough.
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
                    // For slot 2 these are "app2nameLT", "app2packageLT" and "app2activityLT", the
                    // keys that setAppNames and startApp in ShortcutsActivity read.
                    editor.putString("app" + app_number + "nameLT", name);
                    editor.putString("app" + app_number + "packageLT", link);
                    editor.putString("app" + app_number + "activityLT", "url");
                    // Written asynchronously; readers in this process see the new values at once.
                    editor.apply();

                    displayInterstitial();
                    finish();
                } else {
                    Toast.makeText(UrlsLTActivity.this, getString(R.string.toast_url_error), Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow is handled the same way as Back.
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
     * Does nothing when no ad has loaded.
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
