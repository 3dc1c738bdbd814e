/*
 * Lets the user crop a bitmap handed over through static fields before it goes into the poster
 * editor. onCreate picks the source by the "value" extra and scales it to fit the screen minus a
 * pixel offset from the "forcal" extra. It then shows the result in a CropImageView and wires the
 * ratio, free-ratio, back and done buttons. Done stores the crop in the static lastCroppedBitmap,
 * opens PosterActivity with "ratio" set to "cropImg", and closes this screen. A caller must fill
 * the matching static bitmap before starting this activity.
 */
package com.syneno.postermaker.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.syneno.postermaker.R;
import com.syneno.postermaker.crop.CropImageView;

public class CropActivity extends Activity {
    /**
     * Holds the source bitmap first, then its screen-fitted copy, and after Done the cropped
     * result.
     */
    Bitmap bitmap;

    CropImageView cropImageView;
    /**
     * Static, so the next activity can reach the crop without it going through the Intent. It is
     * overwritten on each Done and never cleared here.
     */
    public static Bitmap lastCroppedBitmap = null;

    private Button squareButton,
            ratio1Button,
            ratio2Button,
            ratio3Button,
            ratio4Button,
            ratio5Button,
            ratio6Button,
            ratio7Button,
            ratio8Button,
            ratio9Button,
            ratio10Button,
            ratio11Button,
            ratio12Button,
            ratio13Button,
            ratio14Button,
            ratio15Button,
            doneButton,customRatioButton;

    private Typeface typeface;
    private Animation slideUpAnimation;
    private RelativeLayout footerLayout;


    @SuppressLint({"WrongViewCast", "WrongConstant"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, or Android throws when the feature
        // is requested.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_crop);




        footerLayout = (RelativeLayout) findViewById(R.id.footer);
        footerLayout.setVisibility(View.INVISIBLE);


        cropImageView = (CropImageView) findViewById(R.id.cropimage);

        doneButton = (Button) findViewById(R.id.done);

        customRatioButton = (Button) findViewById(R.id.cutom);
        squareButton = (Button) findViewById(R.id.square);
        ratio1Button = (Button) findViewById(R.id.ratio1);
        ratio2Button = (Button) findViewById(R.id.ratio2);
        ratio3Button = (Button) findViewById(R.id.ratio3);
        ratio4Button = (Button) findViewById(R.id.ratio4);
        ratio5Button = (Button) findViewById(R.id.ratio5);
        ratio6Button = (Button) findViewById(R.id.ratio6);
        ratio7Button = (Button) findViewById(R.id.ratio7);
        ratio8Button = (Button) findViewById(R.id.ratio8);
        ratio9Button = (Button) findViewById(R.id.ratio9);
        ratio10Button = (Button) findViewById(R.id.ratio10);
        ratio11Button = (Button) findViewById(R.id.ratio11);
        ratio12Button = (Button) findViewById(R.id.ratio12);
        ratio13Button = (Button) findViewById(R.id.ratio13);
        ratio14Button = (Button) findViewById(R.id.ratio14);
        ratio15Button = (Button) findViewById(R.id.ratio15);


        slideUpAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottom_up);


        footerLayout.setVisibility(View.VISIBLE);
        footerLayout.startAnimation(slideUpAnimation);

        typeface = AppUtils.getButtonTypeface(this);

        customRatioButton.setTypeface(typeface, Typeface.BOLD);
        squareButton.setTypeface(typeface, Typeface.BOLD);
        // The extras must exist and "value" must be "image" or "sticker". Any other value leaves
        // bitmap null, and the size reads below then throw.
        if (getIntent().getExtras().getString("value").equals("image")) {
            bitmap = SelectImageTwoActivity.selectedBitmap;
        } else if (getIntent().getExtras().getString("value").equals("sticker")) {
            bitmap = PosterActivity.stickerBitmap;
        }
        Intent intent = getIntent();
        // The vertical offset in pixels defaults to 102 when the caller sends no "forcal" extra.
        int addHeight = intent.getIntExtra("forcal", 102);

        // Fit the bitmap into the screen area left below the header, keeping its proportions
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        float width = dm.widthPixels;
        float height = dm.heightPixels;
        height = height - addHeight;
        float bitmapWidth = bitmap.getWidth();
        float bitmapHeight = bitmap.getHeight();
        float whRatio = bitmapWidth / bitmapHeight;
        float hwRatio = bitmapHeight / bitmapWidth;

        // If fitting the full width would make the image taller than the free space, height
        // becomes the limit; otherwise width does. Example: a 1080x1920 screen with offset 102
        // leaves 1818. A 2000x1000 bitmap gives 1080*0.5 = 540, which fits, so it becomes
        // 1080x540. A 1000x3000 bitmap gives 3240, which exceeds 1818, so width becomes 1818/3 =
        // 606 and the size is 606x1818.
        if (width * hwRatio > height)
            width = height * whRatio;
        else
            height = width * hwRatio;

        // whatever its size, the bitmap is shown and the controls are set up
        {
            // The float sizes are truncated to int. Filtering is off, so scaling samples the
            // nearest pixels. The view receives only this scaled copy, not the source bitmap.
            bitmap = Bitmap.createScaledBitmap(bitmap, (int) width, (int) height, false);

            cropImageView.setImageBitmap(bitmap);

            findViewById(R.id.btn_bck).setOnClickListener(new BackClickListener());
            doneButton.setOnClickListener(new DoneClickListener());
            customRatioButton.setOnClickListener(new FreeRatioClickListener());

            // Button mapping is square 1:1, ratio1 1:2, ratio2 2:1, ratio3 2:3, ratio4 3:2 and
            // ratio5 3:4. Each ratio listener turns fixed mode on and then sets its pair.
            squareButton.setOnClickListener(new Ratio1x1ClickListener());
            ratio1Button.setOnClickListener(new Ratio1x2ClickListener());
            ratio2Button.setOnClickListener(new Ratio2x1ClickListener());
            ratio3Button.setOnClickListener(new Ratio2x3ClickListener());
            ratio4Button.setOnClickListener(new Ratio3x2ClickListener());
            ratio5Button.setOnClickListener(new Ratio3x4ClickListener());

            // ratio6 through ratio15 set 3:5, 4:3, 4:5, 4:7, 5:3, 5:4, 5:6, 5:7, 9:16 and 16:9, in
            // that order.
            ratio6Button.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    cropImageView.setFixedAspectRatio(true);
                    cropImageView.setAspectRatio(3, 5);
                }
            });
            ratio7Button.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    cropImageView.setFixedAspectRatio(true);
                    cropImageView.setAspectRatio(4, 3);
                }
            });
            ratio8Button.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    cropImageView.setFixedAspectRatio(true);
                    cropImageView.setAspectRatio(4, 5);
                }
            });
            ratio9Button.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    cropImageView.setFixedAspectRatio(true);
                    cropImageView.setAspectRatio(4, 7);
                }
            });
            ratio10Button.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    cropImageView.setFixedAspectRatio(true);
                    cropImageView.setAspectRatio(5, 3);
                }
            });
            ratio11Button.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    cropImageView.setFixedAspectRatio(true);
                    cropImageView.setAspectRatio(5, 4);
                }
            });
            ratio12Button.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    cropImageView.setFixedAspectRatio(true);
                    cropImageView.setAspectRatio(5, 6);
                }
            });
            ratio13Button.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    cropImageView.setFixedAspectRatio(true);
                    cropImageView.setAspectRatio(5, 7);
                }
            });
            ratio14Button.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    cropImageView.setFixedAspectRatio(true);
                    cropImageView.setAspectRatio(9, 16);
                }
            });
            ratio15Button.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    cropImageView.setFixedAspectRatio(true);
                    cropImageView.setAspectRatio(16, 9);
                }
            });
        }
    }

    /**
     * Closes without cropping, so lastCroppedBitmap keeps whatever it held before.
     */
    class BackClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            finish();
        }
    }

    /**
     * The six named ratio listeners differ only in the pair they pass to setAspectRatio. The
     * inline listeners in onCreate follow the same pattern.
     */
    class Ratio1x1ClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            cropImageView.setFixedAspectRatio(true);
            cropImageView.setAspectRatio(1, 1);

        }
    }

    class Ratio1x2ClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            cropImageView.setFixedAspectRatio(true);
            cropImageView.setAspectRatio(1, 2);
        }
    }

    class Ratio2x1ClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            cropImageView.setFixedAspectRatio(true);
            cropImageView.setAspectRatio(2, 1);
        }
    }

    class Ratio2x3ClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            cropImageView.setFixedAspectRatio(true);
            cropImageView.setAspectRatio(2, 3);
        }
    }

    class Ratio3x2ClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            cropImageView.setFixedAspectRatio(true);
            cropImageView.setAspectRatio(3, 2);
        }
    }

    class Ratio3x4ClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            cropImageView.setFixedAspectRatio(true);
            cropImageView.setAspectRatio(3, 4);
        }
    }

    class DoneClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            // The crop replaces the scaled copy in this field.
            bitmap = cropImageView.getCroppedImage();
            // Stored before PosterActivity is started, so the value is already in place when that
            // activity is created.
            lastCroppedBitmap = bitmap;

            Intent intent = new Intent(CropActivity.this, PosterActivity.class);
            intent.putExtra("ratio", "cropImg");
            startActivity(intent);
            // finish removes this screen from the back stack, so leaving PosterActivity does not
            // return to the cropper.
            finish();
        }
    }

    class FreeRatioClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            // Free mode only clears the fixed flag and leaves the last ratio numbers untouched.
            // Any ratio button fixes the ratio again.
            cropImageView.setFixedAspectRatio(false);

        }
    }

    /**
     * These lifecycle overrides add nothing beyond the base class.
     */
    @Override
    protected void onDestroy() {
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
