/*
 * A start screen with two buttons, one opening AppTilesActivity and one opening
 * LauncherTileActivity, plus an adaptive banner ad that appears only once it has loaded. The
 * options menu can reset ad consent and restart from SplashActivity, or open the privacy policy
 * through an ACTION_VIEW intent. The banner view is created during onCreate by loadBanner and
 * released in onDestroy.
 */
package com.bridaro.apptiles;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.ump.UserMessagingPlatform;

public class MenuActivity extends AppCompatActivity {
	
	Button b_multiple, b_one;
	/**
	 * Assigned by loadBanner during onCreate and destroyed in onDestroy.
	 */
	AdView adView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_menu);
		
		// Control of edge-to-edge window (Android 10 and later)
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			// The same edge-to-edge handling as LauncherTileActivity: draw behind a transparent
			// navigation bar, then pad the content by the system insets.
			getWindow().setNavigationBarColor(Color.TRANSPARENT);
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
			if ((getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_NO)
				getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
			getWindow().getDecorView().setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
				@Override
				public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
					LinearLayout content = findViewById(R.id.content_view);
					content.setPadding(0, insets.getSystemWindowInsetTop(), 0, 0);
					
					ScrollView sv = findViewById(R.id.scrollView);
					// The extra 20 px keeps the last card above the navigation bar.
					sv.setPadding(0, 0, 0, insets.getSystemWindowInsetBottom() + 20);
					
					FrameLayout.LayoutParams contentParams = (FrameLayout.LayoutParams) content.getLayoutParams();
					contentParams.setMargins(insets.getSystemWindowInsetLeft(), 0, insets.getSystemWindowInsetRight(), 0);
					content.setLayoutParams(contentParams);

					return insets.consumeSystemWindowInsets();
				}
			});
		}
		
		// loadBanner hides the ad card and shows it again only when an ad arrives.
		loadBanner();
		
		Toolbar toolbar = findViewById(R.id.my_toolbar);
		setSupportActionBar(toolbar);
		
		TextView title = toolbar.findViewById(R.id.my_toolbar_title);
		// The title moves to the custom TextView and the action bar title is cleared so it is not
		// shown twice.
		title.setText(getSupportActionBar().getTitle());
		getSupportActionBar().setTitle(null);
		
		b_multiple = findViewById(R.id.b_multiple);
		b_one = findViewById(R.id.b_one);
		
		b_multiple.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getApplicationContext(), AppTilesActivity.class));
			}
		});

		b_one.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getApplicationContext(), LauncherTileActivity.class));
			}
		});
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu, menu);
        return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.item_consent) {
			// Clears the stored consent status, starts SplashActivity and finishes this screen so
			// it is not left on the back stack.
			UserMessagingPlatform.getConsentInformation(this).reset();
			startActivity(new Intent(getApplicationContext(), SplashActivity.class));
			finish();
			return true;
		} else if (item.getItemId() == R.id.item_policy) {
			// Opens the policy page in whichever app handles ACTION_VIEW for that web address.
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://developer.example/Documents/privacy.html")));
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	protected void onDestroy() {
		// Releases the banner before the activity is torn down.
		adView.destroy();
		super.onDestroy();
	}
	
	/**
	 * Builds an inline adaptive banner 20 dp narrower than the screen and places it in
	 * ad_view_container.
	 */
	public void loadBanner() {
		DisplayMetrics displayMetrics = new DisplayMetrics();
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(displayMetrics);
		float density  = displayMetrics.density;
		float widthPixels = displayMetrics.widthPixels;
		// Pixels divided by density gives the width in dp. For example, 1080 px at density 2.75 is
		// 392.7, cast to 392, minus 20 gives 372.
		int adWidth = (int) (widthPixels/density) - 20;

		AdSize adSize = AdSize.getCurrentOrientationInlineAdaptiveBannerAdSize(getApplicationContext(), adWidth);
		adView = new AdView(getApplicationContext());
		adView.setAdUnitId(getString(R.string.bannerId));
		adView.setAdSize(adSize);
		
		final LinearLayout card_ads = findViewById(R.id.card_ads);
		// The card stays hidden until onAdLoaded, so a failed or missing ad leaves no empty space.
		card_ads.setVisibility(View.GONE);
		adView.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
				card_ads.setVisibility(View.VISIBLE);
			}
		});
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		FrameLayout adContainerView = findViewById(R.id.ad_view_container);
		// Clearing the container first keeps a repeated call from stacking several banners.
		adContainerView.removeAllViews();
		adContainerView.addView(adView);
	}
}
