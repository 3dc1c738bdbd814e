/*
 * Wires three home buttons to activities started for a result and handles two of those results. A
 * Create result's extras are forwarded unchanged to PosterActivity. A picked photo is decoded,
 * shrunk to screen size and handed to CropActivity through the static
 * SelectImageTwoActivity.selectedBitmap. The posters list's result is ignored.
 */
package com.syneno.postermaker.main;

import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Toast;

import com.AppDataLoaded;
import com.syneno.postermaker.R;

/**
 * The poster maker's home: Create picks a background and ratio and opens the poster, Photo crops a
 * picked photo into a poster, My posters lists the saved ones. The banner ad sits at the bottom.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * The request codes only have to differ from each other within this activity, since
     * onActivityResult uses them to tell the results apart.
     */
    static final int REQUEST_CREATE = 1;
    static final int REQUEST_PHOTO = 2;
    static final int REQUEST_POSTERS = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.btn_create).setOnClickListener(this);
        findViewById(R.id.btn_photo).setOnClickListener(this);
        findViewById(R.id.btn_posters).setOnClickListener(this);
        // Passes the api_url string resource and this activity to AppDataLoaded.requestAppData
        // when the home screen is created.
        AppDataLoaded.requestAppData(getString(R.string.api_url), this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_create:
                startActivityForResult(new Intent(this, SelectImageTwoActivity.class), REQUEST_CREATE);
                return;
            case R.id.btn_photo:
                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_PHOTO);
                return;
            case R.id.btn_posters:
                startActivityForResult(new Intent(this, SavedHistoryActivity.class), REQUEST_POSTERS);
                return;
            default:
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or a result without an Intent, ends here for every request code.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQUEST_CREATE) {
            Intent posterIntent = new Intent(this, PosterActivity.class);
            // Copies every extra of the picker's result, so any profile, position, color or ratio
            // it carries reaches PosterActivity unchanged.
            posterIntent.putExtras(data);
            startActivity(posterIntent);
        } else if (requestCode == REQUEST_PHOTO) {
            try {
                DisplayMetrics metrics = getResources().getDisplayMetrics();
                // decodeBitmap first samples the photo down by powers of two to no less than the
                // screen size, then resizeBitmap scales it to fit inside the screen. The result is
                // passed through a static field rather than an Intent extra.
                SelectImageTwoActivity.selectedBitmap = AppUtils.resizeBitmap(AppUtils.decodeBitmap(this,
                        data.getData(), metrics.widthPixels, metrics.heightPixels), metrics.widthPixels, metrics.heightPixels);
                Intent cropIntent = new Intent(this, CropActivity.class);
                cropIntent.putExtra("value", "image");
                startActivity(cropIntent);
            } catch (Exception e) {
                Toast.makeText(this, R.string.error, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
