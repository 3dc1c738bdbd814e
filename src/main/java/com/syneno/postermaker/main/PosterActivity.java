/*
 * Builds the poster from the launching Intent, then sizes the frame once the poster area has been
 * laid out. For a sticker, the picked image is decoded into the static stickerBitmap, this
 * activity is stored in the static cropListener and CropActivityTwo is started. onCropDone then
 * reads CropActivityTwo.lastCroppedBitmap and adds it as a child of poster. Save draws the frame
 * with all its children into a bitmap and passes the file's path to ShareImageActivity.
 */
package com.syneno.postermaker.main;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.syneno.postermaker.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shows the poster: the background that the extras name (profile Background or Texture with a
 * position, Color with a hex colour, "no" for the picker's image crop, or ratio "cropImg" for the
 * home's photo crop) in a frame of the chosen ratio. Stickers are cropped from picked images and
 * put on it; Save writes it as a JPEG into DCIM/Poster Maker and opens the share screen.
 */
public class PosterActivity extends Activity implements CropListener, View.OnClickListener {
    static final int REQUEST_STICKER = 1;
    /**
     * Public static hand-off slots: set in onActivityResult just before CropActivityTwo starts,
     * and they outlive this instance.
     */
    public static Bitmap stickerBitmap;
    public static CropListener cropListener;

    private FrameLayout posterArea;
    private FrameLayout poster;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_poster);
        posterArea = (FrameLayout) findViewById(R.id.poster_area);
        poster = (FrameLayout) findViewById(R.id.poster);
        findViewById(R.id.btn_sticker).setOnClickListener(this);
        findViewById(R.id.btn_save).setOnClickListener(this);

        Intent intent = getIntent();
        String ratio = intent.getStringExtra("ratio");
        String profile = intent.getStringExtra("profile");
        ImageView background = (ImageView) findViewById(R.id.poster_background);
        Bitmap bitmap = null;
        // Ratio "cropImg" is tested first, so a photo crop uses CropActivity's bitmap whatever the
        // profile says.
        if ("cropImg".equals(ratio)) {
            bitmap = CropActivity.lastCroppedBitmap;
        } else if ("no".equals(profile)) {
            bitmap = CropActivityTwo.lastCroppedBitmap;
        } else if ("Background".equals(profile) || "Texture".equals(profile)) {
            int[] ids = "Background".equals(profile) ? AppUtils.backgroundIds : AppUtils.textureIds;
            // The position arrives as a string extra and indexes the drawable list the profile
            // chose.
            bitmap = BitmapFactory.decodeResource(getResources(), ids[Integer.parseInt(intent.getStringExtra("position"))]);
        } else if ("Color".equals(profile)) {
            // The color extra is hex without the leading '#', which is added here. This branch
            // leaves bitmap null, so the frame's aspect comes only from the ratio extra or
            // defaults to 1.
            background.setImageDrawable(new ColorDrawable(Color.parseColor("#" + intent.getStringExtra("color"))));
        }
        if (bitmap != null) {
            background.setImageBitmap(bitmap);
        }

        float aspect = 1f;
        // Only a digits:digits ratio is parsed, so "4:3" gives 1.333. Anything else, "cropImg"
        // included, falls back to the bitmap's own shape, and with no bitmap to a square.
        if (ratio != null && ratio.matches("\\d+:\\d+")) {
            String[] parts = ratio.split(":");
            aspect = Float.parseFloat(parts[0]) / Float.parseFloat(parts[1]);
        } else if (bitmap != null) {
            aspect = bitmap.getWidth() / (float) bitmap.getHeight();
        }
        fitFrame(aspect);
    }

    /** Sizes the poster to the largest frame of that width:height that fits the poster area. */
    private void fitFrame(final float aspect) {
        // Deferred with post because posterArea has not been laid out yet in onCreate, when
        // getWidth and getHeight return 0.
        posterArea.post(new Runnable() {
            @Override
            public void run() {
                int width = posterArea.getWidth();
                int height = posterArea.getHeight();
                // Keeps whichever side limits the frame. In a 1000x800 area with aspect 0.75, 1000
                // > 600 holds, so width becomes 600 and height stays 800. With aspect 2 the test
                // 1000 > 1600 fails, so height becomes 500.
                if (width > height * aspect) {
                    width = Math.round(height * aspect);
                } else {
                    height = Math.round(width / aspect);
                }
                poster.setLayoutParams(new FrameLayout.LayoutParams(width, height, Gravity.CENTER));
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_sticker) {
            startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_STICKER);
        } else if (v.getId() == R.id.btn_save) {
            savePoster();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_STICKER || resultCode != RESULT_OK || data == null) {
            return;
        }
        try {
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            stickerBitmap = AppUtils.resizeBitmap(AppUtils.decodeBitmap(this, data.getData(),
                    metrics.widthPixels, metrics.heightPixels), metrics.widthPixels, metrics.heightPixels);
            // Set before the crop starts, so the callback reaches this instance.
            cropListener = this;
            Intent cropIntent = new Intent(this, CropActivityTwo.class);
            cropIntent.putExtra("value", "sticker");
            startActivity(cropIntent);
        } catch (Exception e) {
            Toast.makeText(this, R.string.error, Toast.LENGTH_SHORT).show();
        }
    }

    /** Puts the sticker just cropped in the middle of the poster, a third of its width wide. */
    @Override
    public void onCropDone() {
        Bitmap sticker = CropActivityTwo.lastCroppedBitmap;
        ImageView stickerView = new ImageView(this);
        stickerView.setImageBitmap(sticker);
        // The sticker is a third of the poster's current width and keeps its own aspect: a 900 px
        // poster and a 400x200 crop give 300x150. Integer division rounds down, and max keeps both
        // sides at least 1.
        int width = Math.max(1, poster.getWidth() / 3);
        int height = Math.max(1, width * sticker.getHeight() / sticker.getWidth());
        poster.addView(stickerView, new FrameLayout.LayoutParams(width, height, Gravity.CENTER));
    }

    private void savePoster() {
        // Renders the poster at its on-screen pixel size; draw on the frame paints its children
        // too, so the background and every sticker end up in the bitmap.
        Bitmap bitmap = Bitmap.createBitmap(poster.getWidth(), poster.getHeight(), Bitmap.Config.ARGB_8888);
        poster.draw(new Canvas(bitmap));
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Poster Maker");
        // The millisecond timestamp gives each saved poster its own file name.
        File file = new File(folder, "Poster_" + System.currentTimeMillis() + ".jpg");
        try {
            folder.mkdirs();
            FileOutputStream out = new FileOutputStream(file);
            // Quality 100 is the least lossy JPEG setting. A failed write shows the error toast
            // and returns before the share screen opens.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
        } catch (IOException e) {
            Toast.makeText(this, R.string.error, Toast.LENGTH_SHORT).show();
            return;
        }
        Intent shareIntent = new Intent(this, ShareImageActivity.class);
        // The extra named uri holds a plain file path, which ShareImageActivity turns back into a
        // File.
        shareIntent.putExtra("uri", file.getAbsolutePath());
        startActivity(shareIntent);
    }
}
