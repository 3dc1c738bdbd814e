package com.syneno.postermaker.main;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.syneno.postermaker.R;

import java.io.IOException;
import java.io.InputStream;

/**
 * The poster maker's shared typefaces, animations, background and texture drawables, and bitmap
 * decoding.
 */
public class AppUtils {
    /** The authority of the app's FileProvider, which shares files of the external storage. */
    public static final String FILE_PROVIDER = "com.syneno.postermaker.fileprovider";
    public static final int[] backgroundIds = {R.drawable.background_1, R.drawable.background_2,
            R.drawable.background_3, R.drawable.background_4};
    public static final int[] textureIds = {R.drawable.texture_1, R.drawable.texture_2,
            R.drawable.texture_3, R.drawable.texture_4};

    public static Typeface getTitleTypeface(Context context) {
        return Typeface.create(Typeface.SERIF, Typeface.BOLD);
    }

    public static Typeface getTextTypeface(Context context) {
        return Typeface.SANS_SERIF;
    }

    public static Typeface getButtonTypeface(Context context) {
        return Typeface.DEFAULT_BOLD;
    }

    public static Typeface getHeaderTypeface(Context context) {
        return Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD);
    }

    public static Animation loadShowAnimation(Context context) {
        return AnimationUtils.loadAnimation(context, R.anim.bottom_up);
    }

    public static Animation loadHideAnimation(Context context) {
        return AnimationUtils.loadAnimation(context, R.anim.bottom_down);
    }

    /**
     * Decodes the image at uri, sampled down by powers of two while both sides stay at least
     * width by height, so a large photo is not held at full size.
     */
    public static Bitmap decodeBitmap(Context context, Uri uri, float width, float height) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        InputStream in = context.getContentResolver().openInputStream(uri);
        BitmapFactory.decodeStream(in, null, options);
        in.close();
        int sampleSize = 1;
        while (options.outWidth / (sampleSize * 2) >= width && options.outHeight / (sampleSize * 2) >= height) {
            sampleSize *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        in = context.getContentResolver().openInputStream(uri);
        Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
        in.close();
        return bitmap;
    }

    /** Scales the bitmap to the largest size that fits inside width by height, keeping its aspect. */
    public static Bitmap resizeBitmap(Bitmap bitmap, int width, int height) {
        float scale = Math.min(width / (float) bitmap.getWidth(), height / (float) bitmap.getHeight());
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
    }
}
