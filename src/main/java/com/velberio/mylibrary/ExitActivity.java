/*
 * Shows a start screen that fetches a catalog of app entries, sorts them into public static lists
 * by each entry's "top" value, and builds a three-page tabbed pager from them. onCreate clears the
 * four flat lists and then calls requestAppData when a network is reported, or passes the cached
 * file text or the bundled asset to applyOfflineJson. Each server reply is written to the cache
 * file, and a 7000 ms timer applies offline data if no reply has set dataLoaded first; both paths
 * run on the main thread and share that flag. The start button may show a one-time consent dialog,
 * writes preference flags, and then shows an interstitial ad or opens MainActivity. The back
 * button either shows a toast or toggles an exit panel, depending on the static startState that
 * onCreate flips on each creation.
 */
package com.velberio.mylibrary;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.CAMERA;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.AdUtils;
import com.AppDataLoaded;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.velberio.fragments.AppsFragment;
import com.velberio.fragments.GamesFragment;
import com.velberio.fragments.HomeFragment;
import com.velberio.network.RequestManager;
import com.onesignal.OneSignal;
import com.syneno.postermaker.R;
import com.syneno.postermaker.main.MainActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The group lists and flat lists are static, so they belong to the class and not to one screen.
 * onCreate clears only the four flat lists, so the group lists keep whatever earlier instances in
 * the same process added.
 */
public class ExitActivity extends AppCompatActivity {

    /**
     * The start label that blinkText toggles between visible and invisible every 500 ms.
     */
    private TextView startText;
    /**
     * Created in onCreate and given its layout and listeners on each start click while
     * "skip_dialog" is 0. onDestroy dismisses it if it is showing.
     */
    private Dialog privacyDialog;
    private SharedPreferences permissionPrefs;
    /**
     * Holds the frame animation shown while data loads. The success path, applyOfflineJson and its
     * catch hide it.
     */
    private ImageView loadingImage;
    private AnimationDrawable loadingAnimation;
    /**
     * The exit panel that onBackPressed slides in and out. It is looked up in onCreate, so a back
     * press before onCreate finishes would find it null.
     */
    private View dialogView;
    /**
     * Flipped by onCreate on every creation: 0 becomes 1 and 1 becomes 0. A value of 1 shows
     * topPanel1 and makes onBackPressed show only a toast. Both start-button paths reset it to 0.
     * Example: the first creation in a process sees 0, sets 1 and shows topPanel1. A second
     * creation sees 1, sets 0 and shows topPanel2.
     */
    public static int startState;
    /**
     * 1 while the exit panel is shown, 0 while it is hidden. The "no" button and the second back
     * press both reset it to 0.
     */
    private int dialogVisible;
    private TabLayout tabLayout;
    /**
     * Parallel lists: index i of the names, icons and links lists describes the same entry.
     * Entries whose "top" is "0" land here. fillAppLists does not pad this group.
     */
    public static ArrayList<String>
            firstGroupNames = new ArrayList<>(),
            firstGroupIcons = new ArrayList<>(),
            firstGroupLinks = new ArrayList<>();

    /**
     * Entries with "top" equal to "1". fillAppLists adds three fallback entries when this group
     * has fewer than 3.
     */
    public static ArrayList<String>
            secondGroupNames = new ArrayList<>(),
            secondGroupIcons = new ArrayList<>(),
            secondGroupLinks = new ArrayList<>();
    /**
     * Entries with "top" equal to "2". fillAppLists pads this group from flat indices 7, 6 and 5,
     * in that order, when it has fewer than 3.
     */
    public static ArrayList<String>
            thirdGroupNames = new ArrayList<>(),
            thirdGroupIcons = new ArrayList<>(),
            thirdGroupLinks = new ArrayList<>();
    /**
     * Entries with "top" equal to "3". fillAppLists adds six fallback entries when this group has
     * fewer than 6.
     */
    public static ArrayList<String>
            fourthGroupNames = new ArrayList<>(),
            fourthGroupIcons = new ArrayList<>(),
            fourthGroupLinks = new ArrayList<>();
    /**
     * Every parsed entry is appended here whatever its "top" value, including values such as "4"
     * that have no group. fillAppLists reads these lists by fixed index, so their order follows
     * the order of the reply's content array.
     */
    public static ArrayList<String>
            bannerUrls = new ArrayList<>(),
            appNames = new ArrayList<>(),
            appIcons = new ArrayList<>(),
            appLinks = new ArrayList<>();
    /**
     * Entries with "top" equal to "5". There is no group for "4", so such entries reach only the
     * flat lists.
     */
    public static ArrayList<String>
            fifthGroupNames = new ArrayList<>(),
            fifthGroupIcons = new ArrayList<>(),
            fifthGroupLinks = new ArrayList<>();
    /**
     * Entries with "top" equal to "6". They are padded from flat indices 5 to 7.
     */
    public static ArrayList<String>
            sixthGroupNames = new ArrayList<>(),
            sixthGroupIcons = new ArrayList<>(),
            sixthGroupLinks = new ArrayList<>();
    /**
     * Entries with "top" equal to "7". They are padded with indices 8 to 10 twice when the group
     * has fewer than 6 entries.
     */
    public static ArrayList<String>
            seventhGroupNames = new ArrayList<>(),
            seventhGroupIcons = new ArrayList<>(),
            seventhGroupLinks = new ArrayList<>();
    /**
     * Loaded in onCreate. Its listener starts MainActivity in onAdClosed, so every call to show()
     * ends in MainActivity once the ad is closed.
     */
    private InterstitialAd interstitialAd;
    public ViewPager viewPager;
    /**
     * Read from the "virsioncode" preference in onCreate, with "" as the default. It is sent as
     * the version_code POST parameter.
     */
    private String versionCode;
    /**
     * The application package name, sent as the package_name POST parameter. onCreate sets it
     * before requestAppData is called.
     */
    private String packageName;
    /**
     * 0 until the first reply or the timeout claims the load, then 1. The Volley listener and the
     * Handler both run on the main thread, so the check and the set cannot interleave.
     */
    private int dataLoaded = 0;
    /**
     * Static. It holds the "top" value of the last entry parsed by either parser.
     */
    public static String currentTop;
    /**
     * Caches the text that readOfflineData last returned. If a later read of the file fails, that
     * earlier text is returned again.
     */
    private String offlineData;
    /**
     * Set by the first block of checkVideoUnlock. The second block uses a local variable of the
     * same name, so this field keeps the first count.
     */
    private int completedVideos;
    /**
     * Built when the activity is constructed, so it posts to the main thread's Looper. onDestroy
     * removes its pending timeout.
     */
    private final Handler apiTimeHandler = new Handler();

    /**
     * Pages are added in the order games, home, apps. If any isAdded() check returns true, the method
     * returns before setAdapter, so the pager gets no adapter and the later fragments are never
     * added.
     */
    private void setupPager(ViewPager viewPager) {
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());
        // A fragment created on this line has never been attached to a FragmentManager, so
        // isAdded() returns false and the early return is not taken.
        if (new GamesFragment().isAdded()) {
            return;
        }
        adapter.addFragment(new GamesFragment());

        if (new HomeFragment().isAdded()) {
            return;
        }
        adapter.addFragment(new HomeFragment());

        if (new AppsFragment().isAdded()) {
            return;
        }
        adapter.addFragment(new AppsFragment());
        // Assigning the adapter last means the pager sees all three pages at once: position 0
        // games, 1 home, 2 apps. The tab indices and setCurrentItem(1) in the parsers rely on this
        // order.
        viewPager.setAdapter(adapter);
    }

    /**
     * Keeps pages in the order addFragment was called. FragmentPagerAdapter asks getItem for a
     * page only when no fragment for that position is already held by the manager, and then reuses
     * it. All pages must be added before the adapter is set on the pager, because getCount is read
     * from the list size.
     */
    class TabPagerAdapter extends FragmentPagerAdapter {
        private final List<android.support.v4.app.Fragment> fragments = new ArrayList<>();

        public TabPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public android.support.v4.app.Fragment getItem(int position) {
            // Position runs from 0 to getCount() - 1. A larger value makes ArrayList.get throw
            // IndexOutOfBoundsException.
            return this.fragments.get(position);
        }

        public void addFragment(android.support.v4.app.Fragment fragment) {
            fragments.add(fragment);
        }

        @Override
        public int getCount() {
            return this.fragments.size();
        }
    }

    /**
     * Toggles visibility every 500 ms until destroy. Each cycle sleeps on a new thread, then posts
     * the toggle through the Handler, and that toggle starts the next cycle. The Handler binds to
     * the calling thread's Looper, so this must be called from the main thread.
     */
    private void blinkText(TextView tv) {
        final TextView textView = tv;
        // Created on the caller's thread. Each recursive call comes from the posted runnable,
        // which also runs on that thread, so every Handler in the chain posts to the same Looper.
        final Handler handler = new Handler();

        new Thread(new Runnable() {
            @Override
            public void run() {

                try {
                    // The wait runs on the new thread so that the UI thread is not blocked. An
                    // interrupt ends the sleep early, and the toggle then simply comes sooner.
                    Thread.sleep(500);
                } catch (Exception e) {
                }

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Stops the chain once the activity is destroyed, so no further threads
                        // are started and the destroyed view is not touched.
                        if (isDestroyed()) {
                            return;
                        }
                        textView.setVisibility(textView.getVisibility() == View.VISIBLE
                                ? View.INVISIBLE : View.VISIBLE);

                        // The call returns as soon as it has started the next thread, so this
                        // recursion does not grow the call stack. At most one cycle is pending at
                        // a time.
                        blinkText(textView);
                    }
                });
            }
        }).start();
    }

    /**
     * The Cancel button has a null listener, so it only closes the dialog. okListener runs only
     * when OK is pressed.
     */
    private void showConfirmDialog(String message, DialogInterface.OnClickListener okListener) {
        new android.support.v7.app.AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", null)
                .create()
                .show();
    }

    /**
     * Checks only location and camera. The storage permission that askForPermissions also requests
     * is not checked, so checkPermissions asks again only when one of these two is missing.
     */
    private boolean hasPermissions() {
        int fineloc = android.support.v4.content.ContextCompat.checkSelfPermission(this.getApplicationContext(), ACCESS_FINE_LOCATION);
        int camloc = android.support.v4.content.ContextCompat.checkSelfPermission(this.getApplicationContext(), CAMERA);
        return fineloc == PackageManager.PERMISSION_GRANTED && camloc == PackageManager.PERMISSION_GRANTED;
    }

    private void askForPermissions() {
        // The result array follows this order: index 0 location, index 1 camera, index 2 storage.
        // onRequestPermissionsResult reads indices 0 and 1.
        String[] permissions = {ACCESS_FINE_LOCATION, CAMERA,
                android.Manifest.permission.READ_EXTERNAL_STORAGE};
        // Request code 200 is the only case that onRequestPermissionsResult handles.
        android.support.v4.app.ActivityCompat.requestPermissions(this, permissions, 200);
    }


    /**
     * The single path shared by saveOfflineData and readOfflineData. It lives in app-private
     * internal storage.
     */
    private static File offlineDataFile(Context context) {
        return new File(context.getFilesDir(), "offline_data_ravido.txt");
    }

    /**
     * Called with every server reply before the dataLoaded check, so the cache is refreshed even
     * when the timeout has already shown offline data. Non-success replies are cached too.
     */
    public void saveOfflineData(Context context, String mJsonResponse) {
        try {
            File finalDir = context.getFilesDir();
            Log.w("sbg", finalDir.getAbsolutePath());
            // getFilesDir() normally returns an existing directory. mkdirs covers the case where
            // it is missing.
            if (!finalDir.exists()) {

                finalDir.mkdirs();
            }
            final File myFile = offlineDataFile(context);

            // FileWriter opened without the append flag truncates the file, so append() here adds
            // to an empty file and the file holds only this reply.
            FileWriter writer = new FileWriter(myFile);
            writer.append(mJsonResponse);
            writer.flush();
            writer.close();
            Log.w("sbg", myFile.getAbsolutePath());
        } catch (IOException e) {
            e.printStackTrace();
            // On an IOException the user sees a short toast. The cache then keeps the previous
            // reply, or stays absent.
            Toast.makeText(getApplicationContext(), "problem", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Parses a cached or bundled reply without checking its status. It needs "status", "data"
     * (text that parses as a JSON object) and "content". Any exception, including one from the tab
     * setup below, retries with the bundled asset, unless the failing text was that asset.
     */
    @SuppressLint("WrongConstant")
    void applyOfflineJson(String response) {
        Log.d("Response", response);
        // Hidden before parsing starts, so the spinner also disappears when parsing fails.
        loadingImage.setVisibility(View.GONE);
        try {
            JSONObject jsonObject = new JSONObject(response);
            String status = jsonObject.getString("status");
            Log.d("sbg", status);
            String data = jsonObject.getString("data");
            // Throws if "data" is missing or its text is not a JSON object. The catch then retries
            // with the asset.
            JSONObject dataObj = new JSONObject(data);
            JSONArray contentArray = jsonObject.getJSONArray("content");

            // Routes each entry by its "top" string. Example: an entry with top "2" goes to the
            // third group and to all four flat lists, while one with top "4" goes only to the flat
            // lists.
            for (int i = 0; i < contentArray.length(); i++) {
                JSONObject contentObj = contentArray.getJSONObject(i);
                currentTop = contentObj.getString("top");
                if (currentTop.equals("0")) {
                    Log.w("sbg110", "" + contentObj.getString("app_name"));
                    firstGroupNames.add(contentObj.getString("app_name"));
                    firstGroupIcons.add(contentObj.getString("app_icon"));
                    firstGroupLinks.add(contentObj.getString("app_link"));
                } else if (currentTop.equals("1")) {
                    Log.w("sbg111", "" + contentObj.getString("app_link"));
                    secondGroupNames.add(contentObj.getString("app_name"));
                    secondGroupIcons.add(contentObj.getString("app_icon"));
                    secondGroupLinks.add(contentObj.getString("app_link"));
                } else if (currentTop.equals("2")) {
                    Log.w("sbg112", "" + contentObj.getString("app_name"));
                    thirdGroupNames.add(contentObj.getString("app_name"));
                    thirdGroupIcons.add(contentObj.getString("app_icon"));
                    thirdGroupLinks.add(contentObj.getString("app_link"));
                } else if (currentTop.equals("3")) {
                    Log.w("sbg113", "" + contentObj.getString("app_name"));
                    fourthGroupNames.add(contentObj.getString("app_name"));
                    fourthGroupIcons.add(contentObj.getString("app_icon"));
                    fourthGroupLinks.add(contentObj.getString("app_link"));
                } else if (currentTop.equals("5")) {
                    Log.w("sbg115", "" + contentObj.getString("app_name"));
                    fifthGroupNames.add(contentObj.getString("app_name"));
                    fifthGroupIcons.add(contentObj.getString("app_icon"));
                    fifthGroupLinks.add(contentObj.getString("app_link"));
                } else if (currentTop.equals("6")) {
                    Log.w("sbg115", "" + contentObj.getString("app_name"));
                    sixthGroupNames.add(contentObj.getString("app_name"));
                    sixthGroupIcons.add(contentObj.getString("app_icon"));
                    sixthGroupLinks.add(contentObj.getString("app_link"));
                } else if (currentTop.equals("7")) {
                    Log.w("sbg115", "" + contentObj.getString("app_name"));
                    seventhGroupNames.add(contentObj.getString("app_name"));
                    seventhGroupIcons.add(contentObj.getString("app_icon"));
                    seventhGroupLinks.add(contentObj.getString("app_link"));
                }
                // Every entry must carry app_banner, app_name, app_icon and app_link. A missing
                // key throws JSONException, which ends the loop and sends control to the catch.
                bannerUrls.add(contentObj.getString("app_banner"));
                appNames.add(contentObj.getString("app_name"));
                appIcons.add(contentObj.getString("app_icon"));
                appLinks.add(contentObj.getString("app_link"));

            }

            Log.w("listcountcheck", "" + secondGroupNames.size());
            // Padding runs before the pager is built, so the group lists are complete before any
            // page is created. Too few flat entries makes it throw, which also lands in the catch.
            fillAppLists();
            viewPager = (ViewPager) findViewById(R.id.pager);
            setupPager(viewPager);
            tabLayout = (TabLayout) findViewById(R.id.tabs);
            tabLayout.setupWithViewPager(viewPager);
            // Opens on the middle page, home, of the three pages that setupPager added.
            viewPager.setCurrentItem(1);
            LayoutInflater inflater = (LayoutInflater)
                    getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with no parent. Its three LinearLayouts are then moved onto the tabs as
            // custom views, and the rest of this inflated tree is not used.
            View tabs = inflater.inflate(R.layout.custome_tab_layout, null, false);


            LinearLayout gameLayout = (LinearLayout) tabs.findViewById(R.id.game);
            LinearLayout homeLayout = (LinearLayout) tabs.findViewById(R.id.home);
            LinearLayout appsLayout = (LinearLayout) tabs.findViewById(R.id.apps);
            // setupWithViewPager created one tab per adapter page, so tabs 0 to 2 exist and match
            // the games, home and apps order.
            tabLayout.getTabAt(0).setCustomView(gameLayout);
            tabLayout.getTabAt(1).setCustomView(homeLayout);
            tabLayout.getTabAt(2).setCustomView(appsLayout);


            // Swaps the indicator icons so that only the selected tab shows its selected image.
            // Example: position 0 sets games selected and home plain, then falls through to set
            // apps plain. Position 2 sets all three itself and returns before the final line,
            // which would otherwise reset apps to plain.
            tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    Log.w("sbg", "" + tab.getPosition());
                    int pos = tab.getPosition();
                    // Looked up from the activity on each selection. The icons sit inside the
                    // custom tab views, which are attached to the TabLayout in this activity.
                    ImageView gameImg = (ImageView) findViewById(R.id.game_indicator_img);
                    ImageView homeImg = (ImageView) findViewById(R.id.home_indicator_img);
                    ImageView appsImg = (ImageView) findViewById(R.id.apps_indicator_img);

                    if (pos == 0) {
                        gameImg.setImageResource(R.drawable.main_tab_games_selected);
                        homeImg.setImageResource(R.drawable.main_tab_home);
                    } else if (pos == 1) {
                        gameImg.setImageResource(R.drawable.main_tab_games);
                        homeImg.setImageResource(R.drawable.main_tab_home_selected);
                    } else {
                        if (pos == 2) {
                            gameImg.setImageResource(R.drawable.main_tab_games);
                            homeImg.setImageResource(R.drawable.main_tab_home);
                            appsImg.setImageResource(R.drawable.main_tab_apps_selected);
                        }
                        return;
                    }

                    appsImg.setImageResource(R.drawable.main_tab_apps);
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });


        } catch (Exception e) {
            // Hidden again because the exception may have come before or after the first hide.
            loadingImage.setVisibility(View.GONE);
            String asset = readOfflineAsset();
            // Comparing with the asset text limits the recursion: if the asset itself fails to
            // parse, the retry hits this check and stops. Example: a corrupt cache file leads to
            // one retry with the asset; if the asset also fails, nothing more happens.
            if (!TextUtils.equals(response, asset)) {
                applyOfflineJson(asset);
            }
        }
    }

    void requestAppData(String url) {
        // A POST request through the shared RequestManager queue. Volley delivers both listeners
        // on the main thread, which is why dataLoaded needs no locking.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {

                    @SuppressLint("WrongConstant")
                    @Override
                    public void onResponse(String response) {
                        // Caches the reply before the dataLoaded check, so a late reply still
                        // replaces the cache for the next offline start.
                        saveOfflineData(getApplicationContext(), response);
                        loadingImage.setVisibility(View.GONE);
                        // Marks the load as done, so the 7000 ms timer does not also apply offline
                        // data when it fires later. A reply that comes after the timer has applied the
                        // offline data is only cached.
                        if (dataLoaded == 1) {
                            return;
                        }
                        dataLoaded = 1;
                        Log.d("Response", response);
                        try {
                            // The same routing as applyOfflineJson. This path checks "status" but
                            // does not require a "data" field.
                            JSONObject jsonObject = new JSONObject(response);
                            String status = jsonObject.getString("status");
                            Log.d("sbg", status);
                            // Only the exact string "success" builds the catalog. Any other status
                            // is treated as a request to update the app.
                            if (status.equals("success")) {
                                loadingImage.setVisibility(View.GONE);
                                JSONArray contentArray = jsonObject.getJSONArray("content");


                                for (int i = 0; i < contentArray.length(); i++) {
                                    JSONObject contentObj = contentArray.getJSONObject(i);
                                    currentTop = contentObj.getString("top");
                                    if (currentTop.equals("0")) {
                                        Log.w("sbg110", "" + contentObj.getString("app_name"));
                                        firstGroupNames.add(contentObj.getString("app_name"));
                                        firstGroupIcons.add(contentObj.getString("app_icon"));
                                        firstGroupLinks.add(contentObj.getString("app_link"));
                                    } else if (currentTop.equals("1")) {
                                        Log.w("sbg111", "" + contentObj.getString("app_link"));
                                        secondGroupNames.add(contentObj.getString("app_name"));
                                        secondGroupIcons.add(contentObj.getString("app_icon"));
                                        secondGroupLinks.add(contentObj.getString("app_link"));
                                    } else if (currentTop.equals("2")) {
                                        Log.w("sbg112", "" + contentObj.getString("app_name"));
                                        thirdGroupNames.add(contentObj.getString("app_name"));
                                        thirdGroupIcons.add(contentObj.getString("app_icon"));
                                        thirdGroupLinks.add(contentObj.getString("app_link"));
                                    } else if (currentTop.equals("3")) {
                                        Log.w("sbg113", "" + contentObj.getString("app_name"));
                                        fourthGroupNames.add(contentObj.getString("app_name"));
                                        fourthGroupIcons.add(contentObj.getString("app_icon"));
                                        fourthGroupLinks.add(contentObj.getString("app_link"));
                                    } else if (currentTop.equals("5")) {
                                        Log.w("sbg115", "" + contentObj.getString("app_name"));
                                        fifthGroupNames.add(contentObj.getString("app_name"));
                                        fifthGroupIcons.add(contentObj.getString("app_icon"));
                                        fifthGroupLinks.add(contentObj.getString("app_link"));
                                    } else if (currentTop.equals("6")) {
                                        Log.w("sbg115", "" + contentObj.getString("app_name"));
                                        sixthGroupNames.add(contentObj.getString("app_name"));
                                        sixthGroupIcons.add(contentObj.getString("app_icon"));
                                        sixthGroupLinks.add(contentObj.getString("app_link"));
                                    } else if (currentTop.equals("7")) {
                                        Log.w("sbg115", "" + contentObj.getString("app_name"));
                                        seventhGroupNames.add(contentObj.getString("app_name"));
                                        seventhGroupIcons.add(contentObj.getString("app_icon"));
                                        seventhGroupLinks.add(contentObj.getString("app_link"));
                                    }
                                    // Every entry is also appended to the flat lists, in reply
                                    // order, because fillAppLists indexes them by position.
                                    Log.w("sbg114", "" + contentObj.getString("app_name"));
                                    bannerUrls.add(contentObj.getString("app_banner"));
                                    appNames.add(contentObj.getString("app_name"));
                                    appIcons.add(contentObj.getString("app_icon"));
                                    appLinks.add(contentObj.getString("app_link"));

                                }

                                // The same steps as applyOfflineJson: pad the groups, build the
                                // pager, link the tabs, open the home page and set custom tab
                                // views.
                                fillAppLists();
                                viewPager = (ViewPager) findViewById(R.id.pager);
                                setupPager(viewPager);
                                tabLayout = (TabLayout) findViewById(R.id.tabs);
                                tabLayout.setupWithViewPager(viewPager);
                                viewPager.setCurrentItem(1);
                                LayoutInflater inflater = (LayoutInflater)
                                        getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                View tabs = inflater.inflate(R.layout.custome_tab_layout, null, false);

                                LinearLayout gameLayout = (LinearLayout) tabs.findViewById(R.id.game);
                                LinearLayout homeLayout = (LinearLayout) tabs.findViewById(R.id.home);
                                LinearLayout appsLayout = (LinearLayout) tabs.findViewById(R.id.apps);
                                tabLayout.getTabAt(0).setCustomView(gameLayout);
                                tabLayout.getTabAt(1).setCustomView(homeLayout);
                                tabLayout.getTabAt(2).setCustomView(appsLayout);

                                // Same icon swap as the offline path. Position 2 returns early so
                                // that its selected apps image is not reset.
                                tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                                    @Override
                                    public void onTabSelected(TabLayout.Tab tab) {
                                        Log.w("sbg", "" + tab.getPosition());
                                        int pos = tab.getPosition();
                                        ImageView gameImg = (ImageView) findViewById(R.id.game_indicator_img);
                                        ImageView homeImg = (ImageView) findViewById(R.id.home_indicator_img);
                                        ImageView appsImg = (ImageView) findViewById(R.id.apps_indicator_img);

                                        if (pos == 0) {
                                            gameImg.setImageResource(R.drawable.main_tab_games_selected);
                                            homeImg.setImageResource(R.drawable.main_tab_home);
                                        } else if (pos == 1) {
                                            gameImg.setImageResource(R.drawable.main_tab_games);
                                            homeImg.setImageResource(R.drawable.main_tab_home_selected);
                                        } else {
                                            if (pos == 2) {
                                                gameImg.setImageResource(R.drawable.main_tab_games);
                                                homeImg.setImageResource(R.drawable.main_tab_home);
                                                appsImg.setImageResource(R.drawable.main_tab_apps_selected);
                                            }
                                            return;
                                        }

                                        appsImg.setImageResource(R.drawable.main_tab_apps);
                                    }

                                    @Override
                                    public void onTabUnselected(TabLayout.Tab tab) {

                                    }

                                    @Override
                                    public void onTabReselected(TabLayout.Tab tab) {

                                    }
                                });

                            } else {

                                // Non-success reply. The "package_name" field is read as a URL. A
                                // missing key throws, and the catch then applies the bundled
                                // asset.
                                Toast.makeText(getApplicationContext(), "NOO", Toast.LENGTH_SHORT).show();
                                String url = jsonObject.getString("package_name");
                                Log.w("Respo", "update : " + url);
                                // An empty URL skips the dialog and shows only a long toast. The
                                // catalog is not built in that case unless the timeout had already
                                // applied offline data.
                                if (!url.equals("")) {
                                    // Not cancelable, so the user must press either update or
                                    // Cancel.
                                    final AlertDialog.Builder alertDialog = new AlertDialog.Builder(ExitActivity.this);
                                    alertDialog.setTitle("Update App");
                                    alertDialog.setMessage("Are You Sure Update this Application So Click On Update");
                                    alertDialog.setCancelable(false);
                                    alertDialog.setPositiveButton("update", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {

                                            // Opens the URL with ACTION_VIEW. The activity stays
                                            // open, and the dialog closes after the click.
                                            Intent in = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                            startActivity(in);
                                        }
                                    });
                                    alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            // finish() followed by System.exit(0) ends the whole
                                            // process, not only this screen.
                                            finish();
                                            System.exit(0);
                                        }
                                    });
                                    alertDialog.show();

                                } else {

                                    Toast.makeText(getApplicationContext(), "Something Server Problem.....", Toast.LENGTH_LONG).show();
                                }


                            }
                        } catch (Exception e) {
                            Toast.makeText(getApplicationContext(), "Problems", Toast.LENGTH_SHORT).show();
                            // the cache now holds this reply, so the bundled catalog is shown
                            applyOfflineJson(readOfflineAsset());
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Only logs the error. dataLoaded stays 0, so the 7000 ms timeout is what shows
                // offline data after a network failure.
                Log.d("Error.Response", String.valueOf(error));
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                // Volley calls this when it builds the form body. packageName and versionCode are
                // both set in onCreate before the request is queued.
                Map<String, String> params = new HashMap<String, String>();

                // the POST parameters:

                params.put("package_name", packageName);
                params.put("version_code", versionCode);
                return params;
            }

        };

        RequestManager.getInstance(this).addToRequestQueue(stringRequest);


        // Armed each time a request is sent. onDestroy removes it, so it cannot run against a
        // destroyed activity.
        apiTimeHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // fall back to offline data if the server has not answered yet
                if (dataLoaded == 0) {
                    dataLoaded = 1;
                    // An existing but empty cache file yields "", which selects the asset. A
                    // missing file already makes readOfflineData return the asset text.
                    if (!readOfflineData().equals("")) {
                        applyOfflineJson(readOfflineData());
                    } else {
                        applyOfflineJson(readOfflineAsset());
                    }

                }
                // Logged every time the timer fires, including when a reply had already set
                // dataLoaded.
                Log.w("sbgsbgsbgsbg", "offline");
            }
        }, 7000);

    }


    /**
     * Handles two flag and counter pairs the same way. When a flag is nonzero and its counter
     * equals the integer stored in "day_counter", the flag is reset to 0. Example: videoloaded 1,
     * complit_video_first 3 and day_counter "3" reset videoloaded to 0. With the flag nonzero,
     * day_counter must hold an integer string, or Integer.valueOf throws NumberFormatException.
     */
    void checkVideoUnlock() {
        if (AppDataLoaded.preferences.getInt("videoloaded", 0) == 0) {
            Log.w("sbgsbg", " Not Loded");
        } else {
            Log.w("sbgsbg", "Loded");
            // Puts back the value just read, so the stored count itself is unchanged. commit()
            // writes synchronously, and the apply() after it has no pending changes left to write.
            AppDataLoaded.preferencesEditor.putInt("complit_video_first", AppDataLoaded.preferences.getInt("complit_video_first", 0));
            AppDataLoaded.preferencesEditor.commit();
            AppDataLoaded.preferencesEditor.apply();
            completedVideos = AppDataLoaded.preferences.getInt("complit_video_first", 0);
            // The comparison is an exact match. A counter above or below day_counter leaves the
            // flag set.
            int lockData = Integer.valueOf((AppDataLoaded.preferences.getString("day_counter", "")));
            if (completedVideos == lockData) {
                AppDataLoaded.preferencesEditor.putInt("videoloaded", 0);
                Log.w("sbgsbg", "Data Lock");
                AppDataLoaded.preferencesEditor.commit();
                AppDataLoaded.preferencesEditor.apply();

            }
        }

        if (AppDataLoaded.preferences.getInt("videoloaded1", 0) == 0) {
            Log.w("sbgsbg", " Not Loded");
        } else {
            Log.w("sbgsbg", "Loded");
            // The same steps as the first block, for the "videoloaded1" and "complit_video_first1"
            // keys.
            AppDataLoaded.preferencesEditor.putInt("complit_video_first1", AppDataLoaded.preferences.getInt("complit_video_first1", 0));
            AppDataLoaded.preferencesEditor.commit();
            AppDataLoaded.preferencesEditor.apply();

            // This local variable shadows the field, so the field keeps the first block's count.
            int completedVideos = AppDataLoaded.preferences.getInt("complit_video_first1", 0);
            int lockData = Integer.valueOf((AppDataLoaded.preferences.getString("day_counter", "")));
            if (completedVideos == lockData) {
                AppDataLoaded.preferencesEditor.putInt("videoloaded1", 0);
                Log.w("sbgsbg", "Data Lock");
                AppDataLoaded.preferencesEditor.commit();
                AppDataLoaded.preferencesEditor.apply();

            }
        }
    }


    /**
     * Called from onCreate and again on each start click. The system prompt appears only while
     * location or camera is not granted.
     */
    void checkPermissions() {
        if (!hasPermissions()) {
            askForPermissions();
        }
    }

    /**
     * Returns the cache file's lines, each followed by '\n', so a non-empty result ends with a
     * newline, which JSON parsing ignores. A missing file returns the asset text, and an empty
     * file returns "". On an IOException the field keeps its earlier value.
     */
    public String readOfflineData() {
        File myFile = offlineDataFile(getApplicationContext());
        StringBuilder text = new StringBuilder();
        if (!myFile.exists()) {
            // readOfflineAsset returns null if the asset cannot be opened, and that null is then
            // returned to the caller.
            offlineData = readOfflineAsset();
        } else {
            try {
                BufferedReader br = new BufferedReader(new FileReader(myFile));
                String line;

                while ((line = br.readLine()) != null) {
                    text.append(line);
                    text.append('\n');
                }
                br.close();
                offlineData = text.toString();
            } catch (IOException e) {

            }
            Log.w("sbgsbgsbsgsbgs", "" + text.toString());
        }
        return offlineData;
    }


    // .................... Read Offline Json form Assets ......................//*
    public String readOfflineAsset() {
        String json = null;
        try {

            InputStream is = getApplicationContext().getAssets().open("offline.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {

            ex.printStackTrace();
            return null;
        }

        return json;
    }

    @Override
    @SuppressLint("WrongConstant")
    public void onBackPressed() {

        // While startState is 1, a back press only shows a toast, and the activity stays.
        if (startState == 1) {
            Log.w("sbg250", "" + AppDataLoaded.preferences.getString("splash_not", ""));
            Toast.makeText(getApplicationContext(), "Press On Start button", Toast.LENGTH_SHORT).show();
        } else {
            final Animation animSlideDown = AnimationUtils.loadAnimation(getApplicationContext(),
                    R.anim.slide_out_down);
            Animation animSlideUp = AnimationUtils.loadAnimation(getApplicationContext(),
                    R.anim.slide_up_dialog);
            // Alternates on each back press: the first shows the exit panel with a slide-up
            // animation, and the next hides it with a slide-down animation.
            if (dialogVisible == 1) {
                dialogVisible = 0;
                dialogView.startAnimation(animSlideDown);
                dialogView.setVisibility(View.GONE);
            } else {
                dialogVisible = 1;
                dialogView.startAnimation(animSlideUp);
                dialogView.setVisibility(View.VISIBLE);

                // Click listeners are bound again each time the panel opens. Each bind replaces
                // the previous listener, so every button keeps a single handler.
                RelativeLayout noButton = (RelativeLayout) findViewById(R.id.no);
                RelativeLayout yesButton = (RelativeLayout) findViewById(R.id.yes);
                RelativeLayout homeExitButton = (RelativeLayout) findViewById(R.id.home_exit);

                noButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialogVisible = 0;
                        dialogView.setVisibility(View.GONE);
                    }
                });

                yesButton.setOnClickListener(new View.OnClickListener() {
                    @SuppressLint("NewApi")
                    @Override
                    public void onClick(View view) {
                        // Sets "splash_not" to "splash" and commits synchronously before
                        // finishAffinity closes this task's activities.
                        AppDataLoaded.preferencesEditor.putString("splash_not", "splash");
                        AppDataLoaded.preferencesEditor.commit();
                        AppDataLoaded.preferencesEditor.apply();
                        finishAffinity();

                    }
                });
                homeExitButton.setOnClickListener(new View.OnClickListener() {
                    @SuppressLint("NewApi")
                    @Override
                    public void onClick(View view) {
                        // When the isLoaded() check fails, MainActivity starts directly. Otherwise the
                        // listener set in onCreate starts it from its onAdClosed() callback, so both paths
                        // end in MainActivity.
                        if (interstitialAd.isLoaded()) {
                            interstitialAd.show();
                        } else {
                            startActivity(new Intent(ExitActivity.this, MainActivity.class));
                        }
                    }
                });
            }

        }


    }

    @SuppressLint("WrongConstant")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must come first: every findViewById below, and in the parsers, looks into
        // this layout.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exit_main);
        checkPermissions();
        interstitialAd = new InterstitialAd(this);
        // AppDataLoaded.preferences is static and must be initialized before this activity is
        // created. The ad unit ID defaults to "".
        interstitialAd.setAdUnitId(AppDataLoaded.preferences.getString("admob_intrestial", ""));
        interstitialAd.loadAd(new com.google.android.gms.ads.AdRequest.Builder().build());
        // Only onAdClosed acts. The other callbacks are empty, so a failed load leaves isLoaded()
        // false, and the start paths then open MainActivity directly.
        interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad(int i) {
            }

            @Override
            public void onAdClosed() {
                startActivity(new Intent(ExitActivity.this, MainActivity.class));
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdLeftApplication() {
            }
        });
        // Starts the push SDK. Notifications that arrive while the app is in the foreground are
        // shown as system notifications.
        OneSignal.startInit(this)
                .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                .unsubscribeWhenNotificationsAreDisabled(true)
                .init();
        packageName = getApplicationContext().getPackageName();
        permissionPrefs = getSharedPreferences("permissionStatus",
                Context.MODE_PRIVATE);

        Log.w("msg350", "" + packageName);
        versionCode = AppDataLoaded.preferences.getString("virsioncode", "");
        Log.w("sbg250", AppDataLoaded.preferences.getString("splash_not", "splash"));
        Log.w("sbg251", AppDataLoaded.preferences.getString("splash_not", "splash"));
        Log.w("sbg251", "" + startState);
        // Flips the static startState on every creation and shows the matching top panel. Example:
        // 0 becomes 1 and topPanel1 is shown; on the next creation 1 becomes 0 and topPanel2 is
        // shown.
        if (startState == 0) {
            startState = 1;
            findViewById(R.id.topPanel2).setVisibility(View.GONE);
            findViewById(R.id.topPanel1).setVisibility(View.VISIBLE);
        } else {
            startState = 0;
            findViewById(R.id.topPanel2).setVisibility(View.VISIBLE);
            findViewById(R.id.topPanel1).setVisibility(View.GONE);
        }

        privacyDialog = new Dialog(this);

        startText = (TextView) findViewById(R.id.start_ss);
        // Must be called here on the main thread, because blinkText binds its Handler to the
        // caller's Looper.
        blinkText(startText);

        // Each click checks permissions and, when a network is reported, runs checkVideoUnlock. It
        // then shows the consent dialog while "skip_dialog" is 0, or goes straight on.
        findViewById(R.id.start_view).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                checkPermissions();
                if (AdUtils.isNetworkConnected(getApplicationContext())) {
                    checkVideoUnlock();
                }
                if (AppDataLoaded.preferences.getInt("skip_dialog", 0) == 0) {
                    // Setting the content view again on a later click replaces the earlier views,
                    // so the listeners below are bound to fresh views each time.
                    privacyDialog.setContentView(R.layout.custome_dialog_privacy);

                    privacyDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    privacyDialog.setCancelable(false);

                    TextView decline = (TextView) privacyDialog.findViewById(R.id.decline);
                    final TextView Continue = (TextView) privacyDialog.findViewById(R.id.Continue);
                    final CheckBox accept = (CheckBox) privacyDialog.findViewById(R.id.accept);
                    // Checking the box writes two preference values and enables Continue.
                    // Unchecking disables it and shows a toast.
                    accept.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                            if (accept.isChecked()) {
                                AppDataLoaded.preferencesEditor.putString("name", "Mira");
                                AppDataLoaded.preferencesEditor.putInt("idName", 12);
                                AppDataLoaded.preferencesEditor.apply();

                                Continue.setBackgroundResource(R.drawable.round);
                                Continue.setTextColor(Color.parseColor("#ffffff"));
                                Continue.setEnabled(true);
                            } else {
                                Continue.setEnabled(false);
                                Continue.setBackgroundResource(R.drawable.round_privacy);
                                Continue.setTextColor(Color.parseColor("#ffffff"));

                                Toast.makeText(getApplicationContext(), "Please agree terms", Toast.LENGTH_SHORT).show();
                            }

                        }
                    });


                    TextView privacyView = (TextView) privacyDialog.findViewById(R.id.privacy_term);

                    String privacy = new String("Read More");

                    // Underlines the whole "Read More" text, from index 0 to its length.
                    SpannableString str = new SpannableString(privacy);
                    str.setSpan(new UnderlineSpan(), 0, privacy.length(), 0);
                    privacyView.setText(str);

                    privacyView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            // Opens the "terms_1" preference URL only when a network is reported.
                            // Any exception from building or starting the intent, such as no app
                            // handling it, is shown as a toast.
                            if (AdUtils.isNetworkConnected(getApplication())) {

                                try {
                                    String url1 = AppDataLoaded.preferences.getString("terms_1", "");
                                    Intent intents = new Intent(Intent.ACTION_VIEW);
                                    intents.setData(Uri.parse(url1));
                                    startActivity(intents);
                                } catch (Exception err) {

                                    Toast.makeText(getApplicationContext(), "server buildup...", Toast.LENGTH_SHORT).show();

                                }
                            } else {
                                Toast.makeText(getApplicationContext(), "Network Not Available...", Toast.LENGTH_SHORT).show();
                            }


                        }
                    });

                    decline.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            privacyDialog.dismiss();
                        }
                    });

                    Continue.setOnClickListener(new View.OnClickListener() {
                        @SuppressLint("NewApi")
                        @Override
                        public void onClick(View view) {
                            // Also writes "skip_dialog" = 1, which is what makes later clicks skip
                            // this dialog. commit() is synchronous, so the flags are stored before
                            // the ad or MainActivity takes over.
                            privacyDialog.dismiss();
                            startState = 0;
                            AppDataLoaded.preferencesEditor.putString("exitorsplash", "exit");
                            AppDataLoaded.preferencesEditor.putInt("one_time_gift", 2);
                            AppDataLoaded.preferencesEditor.putInt("skip_dialog", 1);
                            AppDataLoaded.preferencesEditor.putString("splash_not", "main");
                            AppDataLoaded.preferencesEditor.commit();
                            if (interstitialAd.isLoaded()) {
                                interstitialAd.show();
                            } else {
                                startActivity(new Intent(ExitActivity.this, MainActivity.class));
                            }
                        }
                    });
                    privacyDialog.show();

                } else {

                    // The same writes as Continue, except "skip_dialog", which is already nonzero
                    // on this path.
                    startState = 0;
                    AppDataLoaded.preferencesEditor.putString("exitorsplash", "exit");
                    AppDataLoaded.preferencesEditor.putInt("one_time_gift", 2);
                    AppDataLoaded.preferencesEditor.putString("splash_not", "main");
                    AppDataLoaded.preferencesEditor.commit();
                    if (interstitialAd.isLoaded()) {
                        interstitialAd.show();
                    } else {
                        startActivity(new Intent(ExitActivity.this, MainActivity.class));
                    }

                }


            }
        });
        loadingImage = (ImageView) findViewById(R.id.loadeddata);
        // The background must be an animation-list drawable, because it is cast to
        // AnimationDrawable below.
        loadingImage.setBackgroundResource(R.drawable.animation_list_emptying);
        loadingAnimation = (AnimationDrawable) loadingImage.getBackground();
        loadingAnimation.start();

        dialogView = findViewById(R.id.dialog_view);
        // Only the flat lists are cleared. The group lists keep entries from any earlier instance
        // in the process, and fillAppLists skips padding for groups already at their thresholds.
        bannerUrls.clear();
        appNames.clear();
        appIcons.clear();
        appLinks.clear();
        // With a network the catalog comes from the server or the timeout. Without one, it comes
        // from the cache file when non-empty, otherwise from the bundled asset.
        if (AdUtils.isNetworkConnected(getApplication())) {
            requestAppData(getString(R.string.api_url));
        } else {
            if (!readOfflineData().equals("")) {
                applyOfflineJson(readOfflineData());
            } else {
                applyOfflineJson(readOfflineAsset());
            }
        }
    }


    @Override
    protected void onDestroy() {

        // Removing the pending timeout here stops it from calling applyOfflineJson after the
        // activity is gone.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        apiTimeHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
        // Dismissed after super.onDestroy(), so a dialog still showing does not stay attached to
        // the destroyed activity's window.
        if (privacyDialog.isShowing()) {
            privacyDialog.dismiss();
        }

    }

    @Override
    public void onRequestPermissionsResult(int permsRequestCode, String[] permissions, int[] grantResults) {

        // Only request code 200, from askForPermissions, is handled. Other codes fall through and
        // do nothing.
        switch (permsRequestCode) {

            case 200:

                if (grantResults.length > 0) {
                    // Index 0 is location and index 1 is camera, following the order of the
                    // request array. The storage result at index 2 is not read.
                    boolean locationAccepted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    boolean camAccepted = grantResults[1] == PackageManager.PERMISSION_GRANTED;

                    if (!locationAccepted || !camAccepted) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            // When either permission is denied on API 23 or higher, the confirm
                            // dialog appears only while the system says a rationale for location
                            // should be shown. If the user chose not to be asked again, that
                            // returns false and nothing happens.
                            if (shouldShowRequestPermissionRationale(ACCESS_FINE_LOCATION)) {
                                showConfirmDialog("You need to allow access to both the permissions", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                            // Asks again for location and camera only, with the
                                            // same code, so the result returns to this method.
                                            requestPermissions(new String[]{ACCESS_FINE_LOCATION, CAMERA}, 200);
                                        }
                                    }
                                });

                            }
                        }
                    }
                }


                break;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Pads groups that fall below their thresholds with flat-list entries taken by fixed index.
     * The flat lists need at least 11 entries (index 10) when the fourth or seventh group is
     * padded, or get() throws IndexOutOfBoundsException. Both parsers catch that and fall back to
     * the asset. Example: a second group with 1 entry gains flat entries 5, 6 and 7, ending with 4
     * entries.
     */
    void fillAppLists() {

        if (secondGroupNames.size() >= 3) {
            Log.w("listcheck", "All Is Well");
        } else {
            secondGroupNames.add(appNames.get(5));
            secondGroupIcons.add(appIcons.get(5));
            secondGroupLinks.add(appLinks.get(5));

            secondGroupNames.add(appNames.get(6));
            secondGroupIcons.add(appIcons.get(6));
            secondGroupLinks.add(appLinks.get(6));

            secondGroupNames.add(appNames.get(7));
            secondGroupIcons.add(appIcons.get(7));
            secondGroupLinks.add(appLinks.get(7));
        }

        // Uses the same three flat entries as the second group, in reverse order: 7, 6, 5.
        if (thirdGroupNames.size() >= 3) {
            Log.w("listcheck", "All Is Well");
        } else {
            thirdGroupNames.add(appNames.get(7));
            thirdGroupIcons.add(appIcons.get(7));
            thirdGroupLinks.add(appLinks.get(7));

            thirdGroupNames.add(appNames.get(6));
            thirdGroupIcons.add(appIcons.get(6));
            thirdGroupLinks.add(appLinks.get(6));

            thirdGroupNames.add(appNames.get(5));
            thirdGroupIcons.add(appIcons.get(5));
            thirdGroupLinks.add(appLinks.get(5));
        }

        // The threshold here is 6. When it is missed, flat entries 5 to 10 are appended. Example:
        // 2 entries become 8.
        if (fourthGroupNames.size() >= 6) {
            Log.w("listcheck", "All Is Well");
        } else {
            fourthGroupNames.add(appNames.get(5));
            fourthGroupIcons.add(appIcons.get(5));
            fourthGroupLinks.add(appLinks.get(5));

            fourthGroupNames.add(appNames.get(6));
            fourthGroupIcons.add(appIcons.get(6));
            fourthGroupLinks.add(appLinks.get(6));

            fourthGroupNames.add(appNames.get(7));
            fourthGroupIcons.add(appIcons.get(7));
            fourthGroupLinks.add(appLinks.get(7));

            fourthGroupNames.add(appNames.get(8));
            fourthGroupIcons.add(appIcons.get(8));
            fourthGroupLinks.add(appLinks.get(8));

            fourthGroupNames.add(appNames.get(9));
            fourthGroupIcons.add(appIcons.get(9));
            fourthGroupLinks.add(appLinks.get(9));

            fourthGroupNames.add(appNames.get(10));
            fourthGroupIcons.add(appIcons.get(10));
            fourthGroupLinks.add(appLinks.get(10));
        }


        // Takes flat entries 2, 3 and 4, unlike the other groups, which start at index 5 or later.
        if (fifthGroupNames.size() >= 3) {
            Log.w("listcheck", "All Is Well");
        } else {
            fifthGroupNames.add(appNames.get(2));
            fifthGroupIcons.add(appIcons.get(2));
            fifthGroupLinks.add(appLinks.get(2));

            fifthGroupNames.add(appNames.get(3));
            fifthGroupIcons.add(appIcons.get(3));
            fifthGroupLinks.add(appLinks.get(3));

            fifthGroupNames.add(appNames.get(4));
            fifthGroupIcons.add(appIcons.get(4));
            fifthGroupLinks.add(appLinks.get(4));
        }

        if (sixthGroupNames.size() >= 3) {
            Log.w("listcheck", "All Is Well");
        } else {
            sixthGroupNames.add(appNames.get(5));
            sixthGroupIcons.add(appIcons.get(5));
            sixthGroupLinks.add(appLinks.get(5));

            sixthGroupNames.add(appNames.get(6));
            sixthGroupIcons.add(appIcons.get(6));
            sixthGroupLinks.add(appLinks.get(6));

            sixthGroupNames.add(appNames.get(7));
            sixthGroupIcons.add(appIcons.get(7));
            sixthGroupLinks.add(appLinks.get(7));
        }


        // Appends entries 8, 9 and 10 twice, so six entries are added, three of them distinct.
        // Example: an empty group ends with 8, 9, 10, 8, 9, 10.
        if (seventhGroupNames.size() >= 6) {
            Log.w("listcheck", "All Is Well");
        } else {
            seventhGroupNames.add(appNames.get(8));
            seventhGroupIcons.add(appIcons.get(8));
            seventhGroupLinks.add(appLinks.get(8));

            seventhGroupNames.add(appNames.get(9));
            seventhGroupIcons.add(appIcons.get(9));
            seventhGroupLinks.add(appLinks.get(9));

            seventhGroupNames.add(appNames.get(10));
            seventhGroupIcons.add(appIcons.get(10));
            seventhGroupLinks.add(appLinks.get(10));

            seventhGroupNames.add(appNames.get(8));
            seventhGroupIcons.add(appIcons.get(8));
            seventhGroupLinks.add(appLinks.get(8));

            seventhGroupNames.add(appNames.get(9));
            seventhGroupIcons.add(appIcons.get(9));
            seventhGroupLinks.add(appLinks.get(9));

            seventhGroupNames.add(appNames.get(10));
            seventhGroupIcons.add(appIcons.get(10));
            seventhGroupLinks.add(appLinks.get(10));
        }


    }
}
