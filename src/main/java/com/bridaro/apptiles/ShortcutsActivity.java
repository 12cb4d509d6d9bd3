/*
 * Shows six launcher tiles and opens what each one points to, reading each tile's setup from the
 * "PREFS" preferences under keys ending in "LT" (name, package, activity). onCreate finds the
 * image views and calls setAppNames. setAppNames first fills items with every launcher entry
 * through loadAppsList, then gives each tile an icon: the matching app's launcher icon, a
 * placeholder when the package is still the default "package", or a letter bitmap from convertText
 * and textAsBitmap when the activity is "url". A tap calls startApp with the tile number, which
 * rereads the same keys, starts a link, an app component or this app's own launch entry, and then
 * finishes.
 */
package com.bridaro.apptiles;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ShortcutsActivity extends AppCompatActivity {

    /**
     * Views for tiles 1 to 6; the digit matches the tile number passed to startApp and used in the
     * preference keys.
     */
    ImageView iv_app1, iv_app2, iv_app3, iv_app4, iv_app5, iv_app6;
    PackageManager packageManager;
    /**
     * Per-tile values loaded by setAppNames; startApp does not use these fields and reads the
     * preferences again.
     */
    String app1name, app2name, app3name, app4name, app5name, app6name;
    String app1package, app2package, app3package, app4package, app5package, app6package;
    String app1activity, app2activity, app3activity, app4activity, app5activity, app6activity;
    /**
     * Launcher entries sorted by label, filled by loadAppsList and scanned by setAppNames to find
     * each tile's icon.
     */
    List<Item> items;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shortcuts);
        // Touches outside the activity's window finish it.
        setFinishOnTouchOutside(true);

        iv_app1 = findViewById(R.id.iv_app1);
        iv_app2 = findViewById(R.id.iv_app2);
        iv_app3 = findViewById(R.id.iv_app3);
        iv_app4 = findViewById(R.id.iv_app4);
        iv_app5 = findViewById(R.id.iv_app5);
        iv_app6 = findViewById(R.id.iv_app6);

        // Must run after the views are found, since it sets their images.
        setAppNames();

        iv_app1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number becomes part of the keys, e.g. 1 gives "app1packageLT" and
                // "app1activityLT".
                startApp(1);
            }
        });

        iv_app2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startApp(2);
            }
        });

        iv_app3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startApp(3);
            }
        });

        iv_app4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startApp(4);
            }
        });

        iv_app5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startApp(5);
            }
        });

        iv_app6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startApp(6);
            }
        });


    }


    private void setAppNames() {

        SharedPreferences prefs = getSharedPreferences("PREFS", MODE_PRIVATE);

        // The name only matters for link tiles, where its first letter is drawn; the string
        // resource is the fallback when no name is stored.
        app1name = prefs.getString("app1nameLT", getString(R.string.text_app_1));
        app2name = prefs.getString("app2nameLT", getString(R.string.text_app_2));
        app3name = prefs.getString("app3nameLT", getString(R.string.text_app_3));
        app4name = prefs.getString("app4nameLT", getString(R.string.text_app_4));
        app5name = prefs.getString("app5nameLT", getString(R.string.text_app_5));
        app6name = prefs.getString("app6nameLT", getString(R.string.text_app_6));


        //if package's value is not "package"
        //app icon set on tile will be set on image

        loadAppsList();

        // loadAppsList has already filled items above; "package" is the default for a tile with no
        // app chosen.
        app1package = prefs.getString("app1packageLT", "package");
        app2package = prefs.getString("app2packageLT", "package");
        app3package = prefs.getString("app3packageLT", "package");
        app4package = prefs.getString("app4packageLT", "package");
        app5package = prefs.getString("app5packageLT", "package");
        app6package = prefs.getString("app6packageLT", "package");
        // Each tile is compared against every launcher entry, so a package with several launcher
        // activities matches more than once and the icon of the entry latest in label order
        // remains. A stored package that is not installed matches nothing, and that view keeps the
        // image it already has.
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
        // Unset tiles get the placeholder icon.
        if (app1package.equals("package")) {
            iv_app1.setImageResource(R.drawable.ic_placeholder_launcher_tile);
        }
        if (app2package.equals("package")) {
            iv_app2.setImageResource(R.drawable.ic_placeholder_launcher_tile);
        }
        if (app3package.equals("package")) {
            iv_app3.setImageResource(R.drawable.ic_placeholder_launcher_tile);
        }
        if (app4package.equals("package")) {
            iv_app4.setImageResource(R.drawable.ic_placeholder_launcher_tile);
        }
        if (app5package.equals("package")) {
            iv_app5.setImageResource(R.drawable.ic_placeholder_launcher_tile);
        }
        if (app6package.equals("package")) {
            iv_app6.setImageResource(R.drawable.ic_placeholder_launcher_tile);
        }


        //check if activity has value of "url"
        //url is an name set on tile will be set as bitmap

        app1activity = prefs.getString("app1activityLT", "activity");
        app2activity = prefs.getString("app2activityLT", "activity");
        app3activity = prefs.getString("app3activityLT", "activity");
        app4activity = prefs.getString("app4activityLT", "activity");
        app5activity = prefs.getString("app5activityLT", "activity");
        app6activity = prefs.getString("app6activityLT", "activity");

        // Runs last so the letter bitmap replaces any earlier image. A link tile stores its link
        // as the package, which matches no installed app and is not the default, so without this
        // step it keeps the layout's image. Example: the name "news" draws "N".
        if (app1activity.equals("url")){
            iv_app1.setImageBitmap(textAsBitmap(convertText(app1name)));
        }
        if (app2activity.equals("url")){
            iv_app2.setImageBitmap(textAsBitmap(convertText(app2name)));
        }
        if (app3activity.equals("url")){
            iv_app3.setImageBitmap(textAsBitmap(convertText(app3name)));
        }
        if (app4activity.equals("url")){
            iv_app4.setImageBitmap(textAsBitmap(convertText(app4name)));
        }
        if (app5activity.equals("url")){
            iv_app5.setImageBitmap(textAsBitmap(convertText(app5name)));
        }
        if (app6activity.equals("url")){
            iv_app6.setImageBitmap(textAsBitmap(convertText(app6name)));
        }


    }

    /**
     * Collects every activity that handles MAIN with the LAUNCHER category, sorts them by label
     * ignoring case, and stores the package, label and icon of each as an Item. Each call replaces
     * items with a new list.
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
                // Labels are loaded again on every comparison; "apple" sorts before "Banana"
                // because case is ignored.
                return o1.loadLabel(packageManager).toString().compareToIgnoreCase(o2.loadLabel(packageManager).toString());
            }
        });

        for (ResolveInfo ri : availableActivities) {
            Item item = new Item();
            item.packageName = ri.activityInfo.packageName;
            item.appName = ri.loadLabel(packageManager);
            item.appIcon = ri.loadIcon(getPackageManager());
            items.add(item);
        }

    }


    /**
     * Reads the tile's keys straight from the preferences rather than from the fields set in
     * setAppNames, then picks one of three launches; each path finishes this activity afterwards.
     */
    private void startApp(int tile_number) {

        SharedPreferences prefs = getSharedPreferences("PREFS", MODE_PRIVATE);
        String app_package = prefs.getString("app" + tile_number + "packageLT", "package");
        String app_activity = prefs.getString("app" + tile_number + "activityLT", "activity");
        try {

            // Either value still at its default means the tile was never set, so this app's own
            // launch entry opens instead.
            if (app_package.equals("package") || app_activity.equals("activity")) {
                startActivity(getPackageManager().getLaunchIntentForPackage(getApplicationInfo().packageName));
                finish();

            } else if (app_activity.equals("url")) {
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(app_package));
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
                finish();
            } else {
                // Any other pair names an explicit activity, which is started with MAIN.
                ComponentName component = new ComponentName(app_package, app_activity);
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setComponent(component);
                startActivity(intent);
                finish();
            }
        } catch (ActivityNotFoundException anfe) {
            startActivity(getPackageManager().getLaunchIntentForPackage(getApplicationInfo().packageName));
            finish();
        }

    }


    /**
     * Draws text at 72 px in the colorText color onto a bitmap sized just to fit it. Worked
     * example: with an ascent of -67 and a descent of 18, the baseline is 67 and the height is
     * (int)(67 + 18 + 0.5) = 85; a measured width of 40.3 gives (int)40.8 = 40.
     */
    public Bitmap textAsBitmap(String text) {

        float textSize = 72.0f;
        // Empty text would measure zero width, and Bitmap.createBitmap rejects a zero width, so a
        // space is drawn instead.
        if (text.equals("")) {
            text = " ";
        }

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(textSize);
        paint.setColor(getColor(R.color.colorText));
        paint.setTextAlign(Paint.Align.LEFT);
        float baseline = -paint.ascent(); // ascent() is negative
        int width = (int) (paint.measureText(text) + 0.5f); // round
        int height = (int) (baseline + paint.descent() + 0.5f);
        Bitmap image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(image);
        canvas.drawText(text, 0, baseline, paint);
        return image;
    }

    /**
     * Reduces a name to one uppercase letter, or "#" when its first character is not a letter:
     * "news" gives "N", "9 news" gives "#", and "" stays "", which textAsBitmap turns into a
     * space. Only the first UTF-16 unit is taken, and uppercasing it can give more than one
     * character, as "ß" becomes "SS".
     */
    private String convertText(String text) {
        String firstChar = "";
        if (!text.equals("")) {
            firstChar = text.substring(0, 1);
            firstChar = firstChar.toUpperCase();
            if (!Character.isAlphabetic(firstChar.charAt(0))) {
                firstChar = "#";
            }
        }
        return firstChar;
    }


}
