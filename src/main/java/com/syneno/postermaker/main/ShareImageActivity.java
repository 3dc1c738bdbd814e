/*
 * Loads the file named by extra "uri" and shows it scaled down to about screen size. The share
 * button sends the file through a chooser as a content URI from the app's FileProvider, with read
 * access granted to the receiving app. The File is kept in a field so the click handler can build
 * that URI later.
 */
package com.syneno.postermaker.main;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.syneno.postermaker.R;

import java.io.File;

/**
 * Shows the saved poster at the path in extra "uri" and shares it as a JPEG.
 */
public class ShareImageActivity extends Activity {
    private File imageFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_image);
        imageFile = new File(getIntent().getStringExtra("uri"));
        try {
            // A decode failure only shows the error toast; the share button below is still wired.
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            ((ImageView) findViewById(R.id.share_image)).setImageBitmap(
                    AppUtils.decodeBitmap(this, Uri.fromFile(imageFile), metrics.widthPixels, metrics.heightPixels));
        } catch (Exception e) {
            Toast.makeText(this, R.string.error, Toast.LENGTH_SHORT).show();
        }
        findViewById(R.id.btn_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/jpeg");
                share.putExtra(Intent.EXTRA_STREAM,
                        FileProvider.getUriForFile(ShareImageActivity.this, AppUtils.FILE_PROVIDER, imageFile));
                // Without this grant the receiving app could not open the content URI.
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(Intent.createChooser(share, getString(R.string.share)));
            }
        });
    }
}
