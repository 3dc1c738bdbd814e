/*
 * Shows saved posters from DCIM/Poster Maker in a grid and routes navigation through interstitial
 * and rewarded ads. onCreate sets up both ads, shows a progress dialog that cannot be cancelled,
 * and starts a worker thread that decodes the images and builds the adapter; dismissing the dialog
 * attaches the adapter to the grid. Tapping a cell opens ShareImageActivity with that image's
 * path, either directly or after an interstitial whose close callback reads selectedPosition. Taps
 * and onResume both advance the static AdUtils.adEventCount to decide when an interstitial is due.
 * A back press shows the rewarded ad if it is loaded, and that ad's callbacks go to MainActivity.
 */
package com.syneno.postermaker.main;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.AppDataLoaded;
import com.AdUtils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.velberio.ads.NativeAdFragment;
import com.syneno.postermaker.R;

import java.io.File;
import java.util.ArrayList;

public class SavedHistoryActivity extends AppCompatActivity implements RewardedVideoAdListener {
    /**
     * Parallel to paths: index i holds the decoded bitmap and index i of paths holds its absolute
     * file path, both in reversed listing order.
     */
    ArrayList bitmaps = new ArrayList();
    Context context;
    GridView gridView;
    /**
     * Count from the last directory listing; the adapter reports it as the number of cells.
     */
    int imageCount = 0;
    private Bitmap bitmap;
    private InterstitialAd interstitialAd;
    private SharedPreferences preferences;
    private RewardedVideoAd rewardedAd;
    private TextView noImageText;
    RelativeLayout emptyLayout;

    private static File[] imageFiles;
    /**
     * Written just before an interstitial is shown. A tap stores the tapped index, and onResume
     * stores -1 so that the close callback returns without opening an image.
     */
    private int selectedPosition;

    //Rewarded ad code


    private void loadRewardedAd() {
        // The ad unit id is read from the stored "admob_revoded_video" key in
        // AppDataLoaded.preferences.
        rewardedAd.loadAd(AppDataLoaded.preferences.getString("admob_revoded_video", ""),
                new AdRequest.Builder().build());
    }

    @Override
    public void onRewardedVideoAdOpened() {

    }

    @Override
    public void onRewardedVideoStarted() {

    }

    /**
     * Closing the rewarded ad, which is shown from onBackPressed, starts MainActivity rather than
     * finishing this activity.
     */
    @Override
    public void onRewardedVideoAdClosed() {
        startActivity(new Intent(SavedHistoryActivity.this, MainActivity.class));
    }

    @Override
    public void onRewardedVideoCompleted() {
        startActivity(new Intent(SavedHistoryActivity.this, MainActivity.class));
    }

    @Override
    public void onRewarded(RewardItem rewardItem) {

    }

    @Override
    public void onRewardedVideoAdLeftApplication() {

    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {

    }

    @Override
    public void onRewardedVideoAdLoaded() {

    }


    /**
     * Holds the cell's ImageView and is stored as the view tag, so a recycled cell skips
     * findViewById.
     */
    class ViewHolder {
        ImageView image;

        ViewHolder() {
        }
    }

    public void loadImages() {
        // If DCIM/Poster Maker is missing, not a directory or unreadable, nothing loads and imageCount
        // stays 0.
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + "/Poster Maker");
        if (file.isDirectory()) {
            imageFiles = file.listFiles();
            if (imageFiles == null) {
                return;
            }
            imageCount = imageFiles.length;
            for (int j = 0; j < imageFiles.length; j++) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // The decoder rounds a sample size that is not a power of two down, so 5 acts as
                // 4: a 1000x1500 file decodes to about 250x375.
                options.inSampleSize = 5;
                // decodeFile gives null for a file it cannot decode, and that null is still added,
                // which keeps bitmaps and paths aligned by index.
                bitmap = BitmapFactory.decodeFile(imageFiles[j].getAbsolutePath(), options);
                loadedBitmaps.add(bitmap);
                loadedPaths.add(imageFiles[j].getAbsolutePath());

            }

            // shown in reverse order of the directory listing
            for (int j = loadedBitmaps.size() - 1; j >= 0; j--) {

                // Example: a listing of [a, b, c] yields bitmaps and paths ordered [c, b, a].
                bitmaps.add(loadedBitmaps.get(j));
                paths.add(loadedPaths.get(j));
            }
        }
    }

    /**
     * Puts the given fragment into the adView_View container, replacing any fragment already
     * there.
     */
    private void loadFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.adView_View, fragment)
                .commit();
    }

    /**
     * super is not called, so the activity is not finished here. Either the rewarded ad's
     * callbacks or the direct intent leave the screen by starting MainActivity.
     */
    public void onBackPressed() {
        if (rewardedAd.isLoaded()) {
            rewardedAd.show();
        } else {
            startActivity(new Intent(this, MainActivity.class));
        }
    }

    @SuppressLint({"WrongConstant"})
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, or the framework throws.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_saved_history);
        preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        loadFragment(new NativeAdFragment());

        // Initialised with the app id from stored preferences before either ad object is created.
        MobileAds.initialize(this, AppDataLoaded.preferences.getString("admob_app_id", ""));

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(AppDataLoaded.preferences.getString("admob_intrestial", ""));
        interstitialAd.loadAd(new AdRequest.Builder().build());

        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {

            }

            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdClosed() {
                Intent shareImageIntent = new Intent(SavedHistoryActivity.this, ShareImageActivity.class);
                shareImageIntent.putExtra("view", "histry");
                shareImageIntent.putExtra("Activity", "SavedHistoryActivity");
                // This opens the image at selectedPosition, which the click handler stored just
                // before the interstitial call. The ad shown on resume opens none.
                if (selectedPosition < 0) {
                    return;
                }
                shareImageIntent.putExtra("uri", (String) paths.get(selectedPosition));
                startActivity(shareImageIntent);
            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdLeftApplication() {

            }
        });

        // The rewarded ad is a shared instance with this activity as its listener, and loading
        // begins right away so it may be ready by the first back press.
        rewardedAd = MobileAds.getRewardedVideoAdInstance(this);
        rewardedAd.setRewardedVideoAdListener(this);
        loadRewardedAd();


        this.noImageText = findViewById(R.id.no_image);
        this.emptyLayout = findViewById(R.id.rel_text);
        this.noImageText.setTypeface(AppUtils.getTextTypeface(this));
        ((TextView) findViewById(R.id.SavedPictures)).setTypeface(AppUtils.getTitleTypeface(this));
        findViewById(R.id.btn_back).setOnClickListener(new BackClickListener());
        findViewById(R.id.btn_home).setOnClickListener(new HomeClickListener());
        // Not cancellable, so the user waits until the worker dismisses it.
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait..");
        progressDialog.setCancelable(false);
        progressDialog.show();
        // Loads the images off the main thread. dismiss sits outside the try, so the dialog closes
        // even when an exception is swallowed, and the one-second sleep keeps it up at least that
        // long after loading.
        new Thread(new Runnable() {
            public void run() {
                try {
                    context = SavedHistoryActivity.this;
                    gridView = (GridView) findViewById(R.id.gridView);
                    loadImages();
                    adapter = new HistoryAdapter(SavedHistoryActivity.this, context);
                    Thread.sleep(1000);
                } catch (Exception e) {
                }
                progressDialog.dismiss();
            }
        }).start();
        // The dismiss listener is where the grid gets its adapter, so the grid stays empty until
        // the worker finishes.
        progressDialog.setOnDismissListener(new AdapterSetter());
    }

    HistoryAdapter adapter;

    class AdapterSetter implements DialogInterface.OnDismissListener {
        AdapterSetter() {
        }

        /**
         * Binds the adapter built on the worker thread; this runs when the worker dismisses the
         * dialog.
         */
        public void onDismiss(DialogInterface dialog) {
            gridView.setAdapter(adapter);
        }
    }

    class HomeClickListener implements View.OnClickListener {
        HomeClickListener() {
        }

        public void onClick(View v) {
            // A caller that started this activity for a result receives RESULT_OK from Home, while
            // Back finishes with the default RESULT_CANCELED.
            setResult(RESULT_OK);
            finish();
        }
    }

    class BackClickListener implements View.OnClickListener {
        BackClickListener() {
        }

        public void onClick(View v) {
            finish();
        }
    }

    ArrayList paths = new ArrayList();
    private ArrayList loadedPaths = new ArrayList();
    private ArrayList loadedBitmaps = new ArrayList();

    private String[] FILE_EXTN = new String[]{"jpg", "jpeg", "JPG", "JPEG"};

    /**
     * Each position maps directly to an index of the activity's bitmaps and paths; getItem and
     * getItemId both return the position itself.
     */
    class HistoryAdapter extends BaseAdapter {
        final SavedHistoryActivity activity;
        private Context context;

        public HistoryAdapter(SavedHistoryActivity activity, Context context) {
            this.activity = activity;
            this.context = context;

        }

        public int getCount() {
            // loadImages adds one bitmap per listed file, so positions 0 to imageCount-1 are valid
            // indexes into bitmaps and paths.
            return activity.imageCount;
        }

        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        @SuppressLint({"WrongConstant"})
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                        .inflate(R.layout.grid_item22, null);
                holder.image = (ImageView) convertView.findViewById(R.id.image);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Gives each image view its grid index as its id.
            holder.image.setId(position);
            Log.e("position =", String.valueOf(position));
            if (activity.imageCount == 0) {
                activity.emptyLayout.setVisibility(View.VISIBLE);
                Log.e("VISIBLE att ", String.valueOf(position));
            } else {
                // The empty-state layout is reset every time a cell is drawn, based on imageCount.
                activity.emptyLayout.setVisibility(View.INVISIBLE);
                Log.e("INVISIBLE att ", String.valueOf(position));

            }
            // A null entry, from a file that did not decode, leaves the cell blank.
            holder.image.setImageBitmap((Bitmap) activity.bitmaps.get(position));
            holder.image.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // adEventCount is a shared static counter, and both clicks and onResume increment
                    // it. The ad path is taken only when it equals ad_counter exactly: with
                    // ad_counter 3, only the increment that moves it from 2 to 3 qualifies.
                    AdUtils.adEventCount++;
                    if (AdUtils.adEventCount == AppDataLoaded.preferences.getInt("ad_counter", 0)) {
                        if (interstitialAd.isLoaded()) {
                            // the ad's close callback opens the clicked image
                            selectedPosition = position;
                            interstitialAd.show();
                        } else {
                            // A matching count with no loaded interstitial opens the image
                            // directly, so that count passes without any ad.
                            Intent shareImageIntent = new Intent(activity, ShareImageActivity.class);
                            shareImageIntent.putExtra("view", "histry");
                            shareImageIntent.putExtra("Activity", "SavedHistoryActivity");
                            shareImageIntent.putExtra("uri", (String) activity.paths.get(position));
                            activity.startActivity(shareImageIntent);
                        }
                    } else {
                        // The usual path opens ShareImageActivity with the tapped image's path
                        // under "uri" and the "histry" view marker.
                        Intent shareImageIntent = new Intent(activity, ShareImageActivity.class);
                        shareImageIntent.putExtra("view", "histry");
                        shareImageIntent.putExtra("Activity", "SavedHistoryActivity");
                        shareImageIntent.putExtra("uri", (String) activity.paths.get(position));
                        activity.startActivity(shareImageIntent);
                    }

                }
            });
            return convertView;
        }
    }

    public void onDestroy() {
        // Releases the rewarded ad tied to this context before the activity is torn down.
        rewardedAd.destroy(this);
        super.onDestroy();
    }

    protected void onStop() {
        super.onStop();
    }

    public void onPause() {
        // Forwards the pause to the rewarded ad; onResume forwards the resume in the same way.
        rewardedAd.pause(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        // This runs on the first resume too, so the counter advances once before any tap. Example:
        // with the counter at 0 and ad_counter 2, the resume makes it 1 and the first tap makes it
        // 2, which shows the ad if it is loaded.
        AdUtils.adEventCount++;
        if (AdUtils.adEventCount == AppDataLoaded.preferences.getInt("ad_counter", 0)) {
            if (interstitialAd.isLoaded()) {
                // -1 tells the close callback that no image was chosen.
                selectedPosition = -1;
                interstitialAd.show();
            }
        }
        rewardedAd.resume(this);
        super.onResume();
    }
}
