/*
 * Shows six launcher tile slots, each with a name, a package line and an icon, all read from the
 * "PREFS" shared preferences. Each slot has two buttons. Both store the slot's number under
 * "appNumber"; one then opens AppsLTActivity and the other opens UrlsLTActivity. onResume calls
 * setAppNames, so preference changes made on another screen are redrawn when this one returns to
 * the front. setAppNames rebuilds the list of launchable apps through loadAppsList and matches
 * each stored package name against it to pick icons. The clear menu item writes the default values
 * back and then redraws.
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

public class LauncherTileActivity extends AppCompatActivity {
	
	/**
	 * Slot N of the pref keys (app1nameLT to app6nameLT and the like) maps to b_appN and b_urlN
	 * here. The number is what each click handler writes as "appNumber".
	 */
	Button b_app1, b_app2, b_app3, b_app4, b_app5, b_app6,
			b_url1, b_url2, b_url3, b_url4, b_url5, b_url6;
	/**
	 * tv_appN shows slot N's stored name. tv_packageN shows its stored package string, which is
	 * the literal "package" while the slot is empty.
	 */
	TextView tv_app1, tv_app2, tv_app3, tv_app4, tv_app5, tv_app6,
			tv_package1, tv_package2, tv_package3, tv_package4, tv_package5, tv_package6;
	ImageView iv_app1, iv_app2, iv_app3, iv_app4, iv_app5, iv_app6;
	/**
	 * Kept as a field so the sort comparator inside loadAppsList can reach it.
	 */
	PackageManager packageManager;
	/**
	 * Replaced on every setAppNames call. It holds one Item per launcher activity, sorted by
	 * label.
	 */
	List<Item> items;
	/**
	 * Copies of the per-slot preference values from the last setAppNames call. The defaults
	 * "package" and "activity" mark a slot with nothing chosen.
	 */
	String app1name, app1package, app1activity,
			app2name, app2package, app2activity,
			app3name, app3package, app3activity,
			app4name, app4package, app4activity,
			app5name, app5package, app5activity,
			app6name, app6package, app6activity;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_app_tiles);
		
		// Control of edge-to-edge window (Android 10 and later)
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			// The window draws behind a transparent navigation bar. The insets listener below then
			// pushes the content back out from under the system bars.
			getWindow().setNavigationBarColor(Color.TRANSPARENT);
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
			// Dark navigation bar icons are requested only in day mode, so they stay visible
			// against the light background.
			if ((getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_NO)
				getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
			getWindow().getDecorView().setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
				@Override
				public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
					LinearLayout content = findViewById(R.id.content_view);
					// The top padding equals the status bar inset, because the layout now extends
					// underneath it.
					content.setPadding(0, insets.getSystemWindowInsetTop(), 0, 0);
					
					ScrollView sv = findViewById(R.id.scrollView);
					// The bottom padding is the navigation bar inset plus 20 px. For example, an
					// inset of 48 gives 68, so the last tile can scroll clear of the bar.
					sv.setPadding(0, 0, 0, insets.getSystemWindowInsetBottom() + 20);
					
					FrameLayout.LayoutParams contentParams = (FrameLayout.LayoutParams) content.getLayoutParams();
					// The side margins follow the left and right insets, which are non-zero when
					// the navigation bar sits at a side in landscape.
					contentParams.setMargins(insets.getSystemWindowInsetLeft(), 0, insets.getSystemWindowInsetRight(), 0);
					content.setLayoutParams(contentParams);

					// Consuming the insets keeps child views from applying them a second time.
					return insets.consumeSystemWindowInsets();
				}
			});
		}
		
		// Initializes the Mobile Ads SDK. No banner is added on this screen.
		MobileAds.initialize(this);
		
		Toolbar toolbar = findViewById(R.id.my_toolbar);
		setSupportActionBar(toolbar);
		
		// Shows the up arrow. onOptionsItemSelected answers android.R.id.home by finishing the
		// activity.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
		TextView title = toolbar.findViewById(R.id.my_toolbar_title);
		// The title is copied into the custom toolbar TextView and then cleared on the action bar,
		// so it does not appear twice.
		title.setText(getSupportActionBar().getTitle());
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

				// Tiles where an app is chosen

		b_app1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Every app button follows this pattern: write the slot number under "appNumber",
				// then start AppsLTActivity. apply() updates the in-memory preferences at once, so
				// the new value is readable as soon as the next screen opens, even while the disk
				// write is still pending.
				SharedPreferences prefs = getSharedPreferences("PREFS", MODE_PRIVATE);
				SharedPreferences.Editor editor = prefs.edit();
				editor.putInt("appNumber", 1);
				editor.apply();
				
				startActivity(new Intent(getApplicationContext(), AppsLTActivity.class));
			}
		});
		
		b_app2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SharedPreferences prefs = getSharedPreferences("PREFS", MODE_PRIVATE);
				SharedPreferences.Editor editor = prefs.edit();
				editor.putInt("appNumber", 2);
				editor.apply();
				
				startActivity(new Intent(getApplicationContext(), AppsLTActivity.class));
			}
		});
		
		b_app3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SharedPreferences prefs = getSharedPreferences("PREFS", MODE_PRIVATE);
				SharedPreferences.Editor editor = prefs.edit();
				editor.putInt("appNumber", 3);
				editor.apply();
				
				startActivity(new Intent(getApplicationContext(), AppsLTActivity.class));
			}
		});
		
		b_app4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SharedPreferences prefs = getSharedPreferences("PREFS", MODE_PRIVATE);
				SharedPreferences.Editor editor = prefs.edit();
				editor.putInt("appNumber", 4);
				editor.apply();
				
				startActivity(new Intent(getApplicationContext(), AppsLTActivity.class));
			}
		});
		
		b_app5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SharedPreferences prefs = getSharedPreferences("PREFS", MODE_PRIVATE);
				SharedPreferences.Editor editor = prefs.edit();
				editor.putInt("appNumber", 5);
				editor.apply();
				
				startActivity(new Intent(getApplicationContext(), AppsLTActivity.class));
			}
		});
		
		b_app6.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SharedPreferences prefs = getSharedPreferences("PREFS", MODE_PRIVATE);
				SharedPreferences.Editor editor = prefs.edit();
				editor.putInt("appNumber", 6);
				editor.apply();
				
				startActivity(new Intent(getApplicationContext(), AppsLTActivity.class));
			}
		});
		
				// Tiles where a url is chosen
		
		b_url1 = findViewById(R.id.b_url1);
		b_url2 = findViewById(R.id.b_url2);
		b_url3 = findViewById(R.id.b_url3);
		b_url4 = findViewById(R.id.b_url4);
		b_url5 = findViewById(R.id.b_url5);
		b_url6 = findViewById(R.id.b_url6);
		
		b_url1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// URL buttons write the same "appNumber" key as the app buttons. Whichever button
				// was pressed last, of either kind, decides the stored slot.
				SharedPreferences prefs = getSharedPreferences("PREFS", MODE_PRIVATE);
				SharedPreferences.Editor editor = prefs.edit();
				editor.putInt("appNumber", 1);
				editor.apply();
				
				startActivity(new Intent(getApplicationContext(), UrlsLTActivity.class));
			}
		});
		
		b_url2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SharedPreferences prefs = getSharedPreferences("PREFS", MODE_PRIVATE);
				SharedPreferences.Editor editor = prefs.edit();
				editor.putInt("appNumber", 2);
				editor.apply();
				
				startActivity(new Intent(getApplicationContext(), UrlsLTActivity.class));
			}
		});
		
		b_url3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SharedPreferences prefs = getSharedPreferences("PREFS", MODE_PRIVATE);
				SharedPreferences.Editor editor = prefs.edit();
				editor.putInt("appNumber", 3);
				editor.apply();
				
				startActivity(new Intent(getApplicationContext(), UrlsLTActivity.class));
			}
		});
		
		b_url4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SharedPreferences prefs = getSharedPreferences("PREFS", MODE_PRIVATE);
				SharedPreferences.Editor editor = prefs.edit();
				editor.putInt("appNumber", 4);
				editor.apply();
				
				startActivity(new Intent(getApplicationContext(), UrlsLTActivity.class));
			}
		});
		
		b_url5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SharedPreferences prefs = getSharedPreferences("PREFS", MODE_PRIVATE);
				SharedPreferences.Editor editor = prefs.edit();
				editor.putInt("appNumber", 5);
				editor.apply();
				
				startActivity(new Intent(getApplicationContext(), UrlsLTActivity.class));
			}
		});
		
		b_url6.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SharedPreferences prefs = getSharedPreferences("PREFS", MODE_PRIVATE);
				SharedPreferences.Editor editor = prefs.edit();
				editor.putInt("appNumber", 6);
				editor.apply();
				
				startActivity(new Intent(getApplicationContext(), UrlsLTActivity.class));
			}
		});
	}

	/**
	 * Reads all six slots from preferences and refreshes every text and image view. It runs from
	 * onResume and after a reset. Names fall back to the tile_name string resources, packages to
	 * "package" and activities to "activity".
	 */
	private void setAppNames() {
		SharedPreferences prefs = getSharedPreferences("PREFS", MODE_PRIVATE);
				  // app name
     	app1name = prefs.getString("app1nameLT", getString(R.string.tile_name_1));
     	app2name = prefs.getString("app2nameLT", getString(R.string.tile_name_2));
     	app3name = prefs.getString("app3nameLT", getString(R.string.tile_name_3));
     	app4name = prefs.getString("app4nameLT", getString(R.string.tile_name_4));
     	app5name = prefs.getString("app5nameLT", getString(R.string.tile_name_5));
     	app6name = prefs.getString("app6nameLT", getString(R.string.tile_name_6));

		tv_app1.setText(app1name);
		tv_app2.setText(app2name);
		tv_app3.setText(app3name);
		tv_app4.setText(app4name);
		tv_app5.setText(app5name);
		tv_app6.setText(app6name);
	      
				// app package
	     loadAppsList();
	     // loadAppsList has just rebuilt items, so the icon matching below sees the apps installed
	     // right now, including any added or removed since the last visit.
	     app1package = prefs.getString("app1packageLT", "package");
	     app2package = prefs.getString("app2packageLT", "package");
	     app3package = prefs.getString("app3packageLT", "package");
	     app4package = prefs.getString("app4packageLT", "package");
	     app5package = prefs.getString("app5packageLT", "package");
	     app6package = prefs.getString("app6packageLT", "package");
	     
	     // The raw stored string is displayed, so an empty slot shows the literal word "package".
	     tv_package1.setText(app1package);
	     tv_package2.setText(app2package);
	     tv_package3.setText(app3package);
	     tv_package4.setText(app4package);
	     tv_package5.setText(app5package);
	     tv_package6.setText(app6package);
	     
	    	  	// app icon
	     for (int index = 0; index < items.size(); index++) {
	    	 // Each launcher entry is checked against all six slots. A slot whose package matches
	    	 // gets that entry's icon. When a package has several launcher activities, the last
	    	 // one in sorted order wins. A slot whose package is not in the list keeps whatever
	    	 // image it already had.
	    	 if (app1package.equals(items.get(index).packageName.toString())) 
	    		 iv_app1.setImageDrawable(items.get(index).appIcon);
	    	 if (app2package.equals(items.get(index).packageName.toString())) 
	    		 iv_app2.setImageDrawable(items.get(index).appIcon);
	    	 if (app3package.equals(items.get(index).packageName.toString())) 
	    		 iv_app3.setImageDrawable(items.get(index).appIcon);
	    	 if (app4package.equals(items.get(index).packageName.toString())) 
	    		 iv_app4.setImageDrawable(items.get(index).appIcon);
	    	 if (app5package.equals(items.get(index).packageName.toString())) 
	    		 iv_app5.setImageDrawable(items.get(index).appIcon);
	    	 if (app6package.equals(items.get(index).packageName.toString())) 
	    		 iv_app6.setImageDrawable(items.get(index).appIcon);
	      }
	     
					 // app activity
		 app1activity = prefs.getString("app1activityLT", "activity");
		 // The activity values are only used by the placeholder check below.
		 app2activity = prefs.getString("app2activityLT", "activity");
		 app3activity = prefs.getString("app3activityLT", "activity");
		 app4activity = prefs.getString("app4activityLT", "activity");
		 app5activity = prefs.getString("app5activityLT", "activity");
		 app6activity = prefs.getString("app6activityLT", "activity");
	     
	           // set placeholder icon
	      if (app1package.equals("package") || app1activity.equals("url"))  {
	     	 // This runs after the icon loop, so the placeholder overrides any matched icon. A
	     	 // slot gets it when its package is still "package" or its activity is "url". For
	     	 // example, a slot saved with activity "url" shows the placeholder even if its package
	     	 // string matches an installed app.
	     	 iv_app1.setImageResource(R.drawable.ic_placeholder_launcher_tile); }
	      if (app2package.equals("package") || app2activity.equals("url"))  {
	     	 iv_app2.setImageResource(R.drawable.ic_placeholder_launcher_tile); }
	      if (app3package.equals("package") || app3activity.equals("url"))  {
	     	 iv_app3.setImageResource(R.drawable.ic_placeholder_launcher_tile); }
	      if (app4package.equals("package") || app4activity.equals("url"))  {
	     	 iv_app4.setImageResource(R.drawable.ic_placeholder_launcher_tile); }
	      if (app5package.equals("package") || app5activity.equals("url"))  {
	     	 iv_app5.setImageResource(R.drawable.ic_placeholder_launcher_tile); }
	      if (app6package.equals("package") || app6activity.equals("url"))  {
	     	 iv_app6.setImageResource(R.drawable.ic_placeholder_launcher_tile); }
	}
	
	/**
	 * Queries every activity that answers ACTION_MAIN with CATEGORY_LAUNCHER, which is the set a
	 * home screen lists. It stores each one's package, label and icon in a new items list,
	 * replacing the previous one.
	 */
	private void loadAppsList() {
		packageManager = getPackageManager();
		items = new ArrayList<Item>();
		
		Intent i = new Intent(Intent.ACTION_MAIN, null);
		i.addCategory(Intent.CATEGORY_LAUNCHER);
		
		// Flags 0 applies no extra filtering. One package can appear several times if it has more
		// than one launcher activity.
		List<ResolveInfo> availableActivities = packageManager.queryIntentActivities(i, 0);
		
		Collections.sort(availableActivities, new Comparator<ResolveInfo>() { //Alfabethical order
			@Override
			public int compare(ResolveInfo r1, ResolveInfo r2) {
				// Sorts by label, ignoring case; for example, "camera" sorts before "Clock". Both
				// labels are loaded again on every comparison.
				return r1.loadLabel(packageManager).toString().compareToIgnoreCase(r2.loadLabel(packageManager).toString());
			}
		});
		
		for (ResolveInfo resolveInfo : availableActivities) {
			Item item = new Item();
			// Only the package name is kept, not the activity class, which is why icons are
			// matched per package in setAppNames.
			item.packageName = resolveInfo.activityInfo.packageName;
			item.appName = resolveInfo.loadLabel(packageManager);
			item.appIcon = resolveInfo.loadIcon(getPackageManager());
			items.add(item);
		}
	}

	/**
	 * Writes the same defaults that setAppNames falls back to, so a cleared slot looks exactly
	 * like one that was never set. "appNumber" is left untouched.
	 */
	private void clearEverything() {
		SharedPreferences prefs = getSharedPreferences("PREFS", MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		
		editor.putString("app1nameLT", getString(R.string.tile_name_1));
		editor.putString("app2nameLT", getString(R.string.tile_name_2));
		editor.putString("app3nameLT", getString(R.string.tile_name_3));
		editor.putString("app4nameLT", getString(R.string.tile_name_4));
		editor.putString("app5nameLT", getString(R.string.tile_name_5));
		editor.putString("app6nameLT", getString(R.string.tile_name_6));
		
			editor.putString("app1packageLT", "package");
			editor.putString("app2packageLT", "package");
			editor.putString("app3packageLT", "package");
			editor.putString("app4packageLT", "package");
			editor.putString("app5packageLT", "package");
			editor.putString("app6packageLT", "package");
			
				editor.putString("app1activityLT", "activity");
				editor.putString("app2activityLT", "activity");
				editor.putString("app3activityLT", "activity");
				editor.putString("app4activityLT", "activity");
				editor.putString("app5activityLT", "activity");
				editor.putString("app6activityLT", "activity");
		
		// apply() changes the in-memory values immediately, so a setAppNames call made right
		// afterwards already reads the defaults.
		editor.apply();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The inflated menu supplies item_clear, which is handled in onOptionsItemSelected.
		getMenuInflater().inflate(R.menu.menu_app_tiles, menu);
        return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		else if (item.getItemId() == R.id.item_clear) {
			// Reset first, then redraw. In the reverse order the old values would stay on screen
			// until the next onResume.
			clearEverything();
			setAppNames();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Refreshes the tiles every time the screen comes back to the front, picking up preference
		// changes made while another screen was open.
		setAppNames();
	}
}
