/*
 * A four-page picker for a poster's base (backgrounds, textures, images, solid color) whose pages
 * report a choice through onImageSelected. The activity then decodes or paints a bitmap and shows
 * a panel of five centered crops at 1:1, 16:9, 9:16, 4:3 and 3:4. Tapping a crop finishes with the
 * ratio and the stored position, profile and color as result extras. Tabs and pager follow each
 * other by index, and changing page or pressing back hides the panel. Photo results for request
 * codes 9072 and 9062 are decoded into the static selectedBitmap and passed to CropActivityTwo
 * under request code 4; an OK result for 4 without data finishes with profile "no".
 */
package com.syneno.postermaker.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syneno.postermaker.R;
import com.syneno.postermaker.utility.FixedSpeedScroller;
import com.syneno.postermaker.utility.FontHelper;
import com.syneno.postermaker.utility.ZoomPageTransformer;

import it.neokree.materialtabs.MaterialTab;
import it.neokree.materialtabs.MaterialTabHost;
import it.neokree.materialtabs.MaterialTabListener;

import java.io.File;
import java.lang.reflect.Field;

public class SelectImageTwoActivity extends Activity implements View.OnClickListener, ImageSelectionListener, MaterialTabListener {
    /**
     * Static, so the decoded photo outlives this instance; it is set just before CropActivityTwo
     * is started.
     */
    public static Bitmap selectedBitmap;
    public static SharedPreferences.Editor prefsEditor;
    public static SharedPreferences prefs;
    /**
     * Set either by SectionsPagerAdapter.getItem or by onAttachFragment; onActivityResult
     * dereferences the background and texture references.
     */
    BackgroundFragment backgroundFragment = null;
    ColorFragment colorFragment = null;
    ImageFragment imageFragment = null;
    TextureFragment textureFragment = null;
    private Animation hideAnimation;
    MaterialTabHost tabHost;
    private ViewPager viewPager;
    private Animation showAnimation;
    RelativeLayout imageContainer;
    private ImageView ratio3x4View;
    private ImageView ratio4x3View;
    private ImageView ratio9x16View;
    private String profile;
    private ImageView ratio16x9View;
    private ImageView ratioSquareView;
    private SectionsPagerAdapter sectionsPagerAdapter;
    /**
     * Screen size in pixels, used as the bound when decoding and resizing a picked photo.
     */
    private float screenHeight;
    private float screenWidth;
    /**
     * Image file in external storage read for request code 9062 instead of the result intent.
     */
    File tempFile;
    private Typeface typeface;

    public SelectImageTwoActivity() {
        // color starts empty, while position and profile stay null until onImageSelected runs.
        this.color = "";
    }

    /**
     * Height of a ratioW:ratioH frame that spans the full width w; h is not used. Example: w=1000
     * at 16:9 gives 9*1000/16 = 562.5.
     */
    private float computeHeight(int ratioW, int ratioH, float w, float h) {
        return (ratioH * w) / ratioW;
    }

    // Replaces the pager's private scroller through reflection
    private void setFixedScroller() {
        // If the field is absent or cannot be set, the Throwable is only logged and the pager
        // keeps its own scroller.
        try {
            Field mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            mScroller.set(this.viewPager, new FixedSpeedScroller(this.viewPager.getContext()));
        } catch (Throwable t) {
            Log.e("texting", "error of change scroller ", t);
        }
    }

    /**
     * Every value is sent as a string; position is the decimal form of the selected index, as
     * stored by onImageSelected.
     */
    private void finishWithRatio(String ratio) {
        Bundle b = new Bundle();
        b.putString("ratio", ratio);
        b.putString("position", this.position);
        b.putString("profile", this.profile);
        b.putString("color", this.color);
        Intent dataIntent = new Intent();
        dataIntent.putExtras(b);
        // The result has to be set before finish so that the caller receives RESULT_OK together
        // with these extras.
        setResult(RESULT_OK, dataIntent);
        finish();
    }

    /**
     * Width of a ratioW:ratioH frame that spans the full height h; w is not used. Example: h=1000
     * at 16:9 gives 16*1000/9 ≈ 1777.8.
     */
    private float computeWidth(int ratioW, int ratioH, float w, float h) {
        return (ratioW * h) / ratioH;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_image);
        prefsEditor = getSharedPreferences("MY_PREFS_NAME", MODE_PRIVATE).edit();
        prefs = getSharedPreferences("MY_PREFS_NAME", MODE_PRIVATE);
        this.typeface = AppUtils.getTextTypeface(this);
        this.tabHost = (MaterialTabHost) findViewById(R.id.tabHost);
        this.viewPager = (ViewPager) findViewById(R.id.pager);
        MaterialTab tab1 = new MaterialTab(this, false);
        MaterialTab tab2 = new MaterialTab(this, false);
        MaterialTab tab3 = new MaterialTab(this, false);
        MaterialTab tab4 = new MaterialTab(this, false);
        // Tab order must match SectionsPagerAdapter.getItem, because tab positions and page
        // indexes are used interchangeably to sync the two.
        this.tabHost.addTab(tab1.setText(FontHelper.getStyledText(this, this.typeface, R.string.txt_backgrounds)).setTabListener(this));
        this.tabHost.addTab(tab2.setText(FontHelper.getStyledText(this, this.typeface, R.string.txt_texture)).setTabListener(this));
        this.tabHost.addTab(tab3.setText(FontHelper.getStyledText(this, this.typeface, R.string.txt_image)).setTabListener(this));
        this.tabHost.addTab(tab4.setText(FontHelper.getStyledText(this, this.typeface, R.string.txt_color)).setTabListener(this));
        // Styles the tab's private text view through reflection
        try {
            // Any exception in this block is ignored, so the tabs keep the text set through
            // setText above.
            Field mField = MaterialTab.class.getDeclaredField("text");
            mField.setAccessible(true);
            ((TextView) mField.get(tab1)).setText(getResources().getString(R.string.txt_backgrounds));
            ((TextView) mField.get(tab2)).setText(getResources().getString(R.string.txt_texture));
            ((TextView) mField.get(tab3)).setText(getResources().getString(R.string.txt_image));
            ((TextView) mField.get(tab4)).setText(getResources().getString(R.string.txt_color));
            ((TextView) mField.get(tab1)).setTypeface(this.typeface, Typeface.BOLD);
            ((TextView) mField.get(tab2)).setTypeface(this.typeface, Typeface.BOLD);
            ((TextView) mField.get(tab3)).setTypeface(this.typeface, Typeface.BOLD);
            ((TextView) mField.get(tab4)).setTypeface(this.typeface, Typeface.BOLD);
            ((TextView) mField.get(tab1)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 20.0f);
            ((TextView) mField.get(tab2)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 20.0f);
            ((TextView) mField.get(tab3)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 20.0f);
            ((TextView) mField.get(tab4)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 20.0f);
        } catch (Exception ignored) {
        }
        // The pager is set up after the tabs exist, because page changes select tabs by index.
        setupViewPager();
        this.showAnimation = AppUtils.loadShowAnimation(this);
        this.hideAnimation = AppUtils.loadHideAnimation(this);
        // The panel and its five ratio views; each view's click goes to onClick, which maps its id
        // to a ratio string.
        this.imageContainer = findViewById(R.id.image_container);
        this.ratioSquareView = findViewById(R.id.image1);
        this.ratio16x9View = findViewById(R.id.image2);
        this.ratio9x16View = findViewById(R.id.image3);
        this.ratio4x3View = findViewById(R.id.image4);
        this.ratio3x4View = findViewById(R.id.image5);
        this.ratioSquareView.setOnClickListener(this);
        this.ratio16x9View.setOnClickListener(this);
        this.ratio9x16View.setOnClickListener(this);
        this.ratio4x3View.setOnClickListener(this);
        this.ratio3x4View.setOnClickListener(this);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        this.screenWidth = metrics.widthPixels;
        this.screenHeight = metrics.heightPixels;
        // Only builds the path; the file is read later by the 9062 branch of onActivityResult.
        this.tempFile = new File(Environment.getExternalStorageDirectory(), "temp.jpg");
    }

    private void setupViewPager() {
        // Each page comes from getItem, which also records the fragment in its matching field.
        this.sectionsPagerAdapter = new SectionsPagerAdapter(getFragmentManager());
        this.sectionsPagerAdapter.notifyDataSetChanged();
        this.viewPager.setAdapter(this.sectionsPagerAdapter);
        this.viewPager.setOnPageChangeListener(new PageChangeListener());
        this.viewPager.setPageTransformer(true, new ZoomPageTransformer());
        // Called after setAdapter, so the replacement scroller is the one used for later page
        // changes.
        setFixedScroller();
    }

    private String position;
    private String color;

    // Pages that the FragmentManager restores after a recreation do not pass through getItem
    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        // Only these two references are refilled here because onActivityResult forwards to them.
        if (fragment instanceof TextureFragment) {
            this.textureFragment = (TextureFragment) fragment;
        } else if (fragment instanceof BackgroundFragment) {
            this.backgroundFragment = (BackgroundFragment) fragment;
        }
    }

    @Override
    @SuppressLint("WrongConstant")
    public void onImageSelected(int position, String profile, String color) {
        this.position = String.valueOf(position);
        this.profile = profile;
        this.color = color;
        // The show animation runs only when the panel is not already visible, so repeated
        // selections just swap the previews.
        if (this.imageContainer.getVisibility() != View.VISIBLE) {
            this.imageContainer.startAnimation(this.showAnimation);
            this.imageContainer.setVisibility(View.VISIBLE);
        }
        Bitmap bitmap = null;
        if (profile.equals("Background")) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // Subsampling decodes the background at a fraction of its full size, which is enough
            // for the small previews.
            options.inSampleSize = 10;
            options.inJustDecodeBounds = false;
            // position must be a valid index into AppUtils.backgroundIds.
            bitmap = BitmapFactory.decodeResource(getResources(), AppUtils.backgroundIds[position], options);
        } else if (profile.equals("Texture")) {
            bitmap = BitmapFactory.decodeResource(getResources(), AppUtils.textureIds[position]);
        } else if (profile.equals("Color")) {
            // A solid color has no image, so a 300x300 bitmap is filled with it as the source for
            // the crops.
            bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.parseColor("#" + color));
        }
        float w = bitmap.getWidth();
        float h = bitmap.getHeight();
        // Builds a centered preview crop for each aspect ratio
        for (int index = 0; index < 5; index++) {
            Bitmap resizedBitmap = null;
            float newHeight;
            float newWidth;
            // For a non-square source, 1:1 gives newHeight=w and newWidth=h, so only the smaller
            // side can fit. Example: 800x600 gives newWidth=600<800, a crop at x=(800-600)/2=100
            // that is 600 wide and full height. A square source takes the else branch, whose
            // offset is 0, so the whole bitmap is used.
            if (index == 0) {
                newHeight = computeHeight(1, 1, w, h);
                newWidth = computeWidth(1, 1, w, h);
                if (w != h) {
                    if (newHeight <= h && newHeight < h) {
                        resizedBitmap = Bitmap.createBitmap(bitmap, 0, (int) ((h - newHeight) / 2.0f), (int) w, (int) newHeight);
                    }
                    if (newWidth <= w && newWidth < w) {
                        resizedBitmap = Bitmap.createBitmap(bitmap, (int) ((w - newWidth) / 2.0f), 0, (int) newWidth, (int) h);
                    }
                } else {
                    resizedBitmap = Bitmap.createBitmap(bitmap, 0, (int) ((h - w) / 2.0f), (int) w, (int) w);
                }
                this.ratioSquareView.setImageBitmap(resizedBitmap);
            } else if (index == 1) {
                // The two tests cannot both be true: newWidth<w means w/h>16/9, while newHeight<h
                // means w/h<16/9. Example: 1000x1000 gives newHeight=562.5<1000, a crop at
                // y=(1000-562.5)/2 cast to 218 and 562 rows high.
                newHeight = computeHeight(16, 9, w, h);
                newWidth = computeWidth(16, 9, w, h);
                if (newWidth <= w && newWidth < w) {
                    resizedBitmap = Bitmap.createBitmap(bitmap, (int) ((w - newWidth) / 2.0f), 0, (int) newWidth, (int) h);
                }
                if (newHeight <= h && newHeight < h) {
                    resizedBitmap = Bitmap.createBitmap(bitmap, 0, (int) ((h - newHeight) / 2.0f), (int) w, (int) newHeight);
                }
                this.ratio16x9View.setImageBitmap(resizedBitmap);
            } else if (index == 2) {
                // Example for 9:16 with 800x600: newHeight=16*800/9≈1422 does not fit, but
                // newWidth=9*600/16=337.5 does, giving a crop at x=231 that is 337 wide.
                newHeight = computeHeight(9, 16, w, h);
                newWidth = computeWidth(9, 16, w, h);
                if (newHeight <= h && newHeight < h) {
                    resizedBitmap = Bitmap.createBitmap(bitmap, 0, (int) ((h - newHeight) / 2.0f), (int) w, (int) newHeight);
                }
                if (newWidth <= w && newWidth < w) {
                    resizedBitmap = Bitmap.createBitmap(bitmap, (int) ((w - newWidth) / 2.0f), 0, (int) newWidth, (int) h);
                }
                this.ratio9x16View.setImageBitmap(resizedBitmap);
            } else if (index == 3) {
                // Same centered-crop rule for 4:3: a source wider than 4:3 is trimmed left and
                // right, and a narrower one is trimmed top and bottom.
                newHeight = computeHeight(4, 3, w, h);
                newWidth = computeWidth(4, 3, w, h);
                if (newWidth <= w && newWidth < w) {
                    resizedBitmap = Bitmap.createBitmap(bitmap, (int) ((w - newWidth) / 2.0f), 0, (int) newWidth, (int) h);
                }
                if (newHeight <= h && newHeight < h) {
                    resizedBitmap = Bitmap.createBitmap(bitmap, 0, (int) ((h - newHeight) / 2.0f), (int) w, (int) newHeight);
                }
                this.ratio4x3View.setImageBitmap(resizedBitmap);
            } else if (index == 4) {
                // Same centered-crop rule for 3:4, which is the portrait form of the 4:3 case
                // above.
                newHeight = computeHeight(3, 4, w, h);
                newWidth = computeWidth(3, 4, w, h);
                if (newWidth <= w && newWidth < w) {
                    resizedBitmap = Bitmap.createBitmap(bitmap, (int) ((w - newWidth) / 2.0f), 0, (int) newWidth, (int) h);
                }
                if (newHeight <= h && newHeight < h) {
                    resizedBitmap = Bitmap.createBitmap(bitmap, 0, (int) ((h - newHeight) / 2.0f), (int) w, (int) newHeight);
                }
                this.ratio3x4View.setImageBitmap(resizedBitmap);
            }
        }
    }

    @Override
    public void onTabReselected(MaterialTab tab) {
    }

    @Override
    public void onTabSelected(MaterialTab tab) {
        if (this.viewPager != null) {
            // The tab position is used directly as the page index, with a smooth scroll.
            this.viewPager.setCurrentItem(tab.getPosition(), true);
        }
    }

    @Override
    public void onTabUnselected(MaterialTab tab) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result goes to both fragments before resultCode is checked, so both references must
        // be non-null by now.
        this.backgroundFragment.onActivityResult(requestCode, resultCode, data);
        this.textureFragment.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        // Request 9062 is left out here because its image comes from tempFile, not from the
        // intent. An OK result for 4 that carries data matches no branch and is ignored.
        if (data == null && requestCode != 9062) {
            if (requestCode == 4) {
                Bundle b = new Bundle();
                // Tells the caller that the crop returned no data; no ratio, position or color
                // extras are sent.
                b.putString("profile", "no");
                Intent dataIntent = new Intent();
                dataIntent.putExtras(b);
                setResult(RESULT_OK, dataIntent);
                finish();
            }
            if (requestCode == 9072) {
                AlertDialog levelDialog = new AlertDialog.Builder(this, android.R.style.Theme_DeviceDefault_Dialog).setMessage(FontHelper.getStyledText(this, Typeface.DEFAULT, R.string.error)).setPositiveButton(FontHelper.getStyledText(this, Typeface.DEFAULT, R.string.ok), new CancelClickListener(this)).create();
                // The animation is set on the window before show so that it also applies to the
                // entrance.
                levelDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_;
                levelDialog.show();
            }
        } else if (requestCode == 9072) {
            try {
                // The photo is decoded with the screen size as its bound, then resized to the
                // screen size; any failure shows a toast and stays on this screen.
                selectedBitmap = AppUtils.decodeBitmap(this, data.getData(), this.screenWidth, this.screenHeight);
                selectedBitmap = AppUtils.resizeBitmap(selectedBitmap, (int) this.screenWidth, (int) this.screenHeight);
                Intent cropIntent = new Intent(this, CropActivityTwo.class);
                cropIntent.putExtra("value", "image");
                // Request code 4 sends the crop result back through the data == null branch above.
                startActivityForResult(cropIntent, 4);
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(this, R.string.error, Toast.LENGTH_SHORT).show();
            }
        }
        if (requestCode == 9062) {
            try {
                // Same decode, resize and crop flow as for 9072, but the source is tempFile, so it
                // runs whether or not data is null.
                selectedBitmap = AppUtils.decodeBitmap(this, Uri.fromFile(this.tempFile), this.screenWidth, this.screenHeight);
                selectedBitmap = AppUtils.resizeBitmap(selectedBitmap, (int) this.screenWidth, (int) this.screenHeight);
                Intent cropIntent = new Intent(this, CropActivityTwo.class);
                cropIntent.putExtra("value", "image");
                startActivityForResult(cropIntent, 4);
            } catch (Exception e2) {
                e2.printStackTrace();
                Toast.makeText(this, R.string.error, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    @SuppressLint("WrongConstant")
    public void onBackPressed() {
        // The first back press only hides the preview panel; the next one leaves the activity.
        if (this.imageContainer.getVisibility() == View.VISIBLE) {
            this.imageContainer.startAnimation(this.hideAnimation);
            this.imageContainer.setVisibility(View.GONE);
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // Each preview view's id maps to the ratio of the crop drawn into it by onImageSelected.
        switch (v.getId()) {
            case R.id.btn_bck:
                onBackPressed();
                return;
            case R.id.image1:
                finishWithRatio("1:1");
                return;
            case R.id.image2:
                finishWithRatio("16:9");
                return;
            case R.id.image3:
                finishWithRatio("9:16");
                return;
            case R.id.image4:
                finishWithRatio("4:3");
                return;
            case R.id.image5:
                finishWithRatio("3:4");
                return;
            default:
                return;
        }
    }

    class CancelClickListener implements DialogInterface.OnClickListener {
        /**
         * The activity argument is ignored; the button only cancels its dialog.
         */
        CancelClickListener(SelectImageTwoActivity selectImageTwoActivity) {
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.cancel();
        }
    }

    class SectionsPagerAdapter extends android.support.v13.app.FragmentPagerAdapter {
        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            // Each call creates a new fragment and records it. Pages that the FragmentManager
            // restores after recreation skip this, which is why onAttachFragment also sets the
            // references.
            if (i == 0) {
                SelectImageTwoActivity.this.backgroundFragment = new BackgroundFragment();
                return SelectImageTwoActivity.this.backgroundFragment;
            } else if (i == 1) {
                SelectImageTwoActivity.this.textureFragment = new TextureFragment();
                return SelectImageTwoActivity.this.textureFragment;
            } else if (i == 2) {
                SelectImageTwoActivity.this.imageFragment = new ImageFragment();
                return SelectImageTwoActivity.this.imageFragment;
            } else if (i != 3) {
                return null;
            } else {
                SelectImageTwoActivity.this.colorFragment = new ColorFragment();
                return SelectImageTwoActivity.this.colorFragment;
            }
        }

        @Override
        public int getCount() {
            // Four pages, matching the four tabs added in onCreate.
            return 4;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles match the tab labels; an index outside 0..3 gets an empty title.
            if (position == 0) {
                return FontHelper.getStyledText(SelectImageTwoActivity.this, SelectImageTwoActivity.this.typeface, R.string.txt_backgrounds);
            }
            if (position == 1) {
                return FontHelper.getStyledText(SelectImageTwoActivity.this, SelectImageTwoActivity.this.typeface, R.string.txt_texture);
            }
            if (position == 2) {
                return FontHelper.getStyledText(SelectImageTwoActivity.this, SelectImageTwoActivity.this.typeface, R.string.txt_image);
            }
            if (position != 3) {
                return "";
            }
            return FontHelper.getStyledText(SelectImageTwoActivity.this, SelectImageTwoActivity.this.typeface, R.string.txt_color);
        }
    }

    class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {
        PageChangeListener() {
        }

        @Override
        @SuppressLint("WrongConstant")
        public void onPageSelected(int position) {
            // Keeps the tab strip in step when the page is changed by swiping.
            SelectImageTwoActivity.this.tabHost.setSelectedNavigationItem(position);
            // The previews belong to the last selection, so the panel is hidden whenever the page
            // changes.
            if (SelectImageTwoActivity.this.imageContainer.getVisibility() == View.VISIBLE) {
                SelectImageTwoActivity.this.imageContainer.startAnimation(SelectImageTwoActivity.this.hideAnimation);
                SelectImageTwoActivity.this.imageContainer.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Only delegates to the superclass; the static selectedBitmap, prefs and prefsEditor keep
        // their values.
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
