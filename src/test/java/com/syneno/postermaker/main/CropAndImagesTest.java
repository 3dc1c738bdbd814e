/*
 * Tests of the crop view, the two crop screens, and the decode and resize helpers. A 200 x 100
 * bitmap of four coloured bands, shown in a 400 x 400 view, lets each crop be checked by its size
 * and by the colour of its first pixel, since each band maps to a known range of view x. Each drag
 * sends a down, a single move and an up, so one gesture moves the window or a handle once. The
 * screen tests set the image through a static field before building the activity.
 */
package com.syneno.postermaker.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.syneno.postermaker.R;
import com.syneno.postermaker.TestSupport;
import com.syneno.postermaker.crop.CropImageView;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropAndImagesTest {
    /**
     * Left to right, each band is 50 bitmap px wide: red 0..49, green 50..99, blue 100..149,
     * yellow 150..199. At twice the size, each band is 100 view px wide.
     */
    private static final int[] BANDS = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW};

    /** 200 x 100 in four 50 px bands, shown in a 400 x 400 view: twice its size, from y 100 to 300. */
    private static CropImageView cropView() {
        Bitmap bitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        for (int i = 0; i < BANDS.length; i++) {
            paint.setColor(BANDS[i]);
            // A new Canvas for each band draws into the same bitmap; the right edge of each
            // rectangle is exclusive, so the bands do not overlap.
            new Canvas(bitmap).drawRect(i * 50, 0, i * 50 + 50, 100, paint);
        }
        CropImageView view = new CropImageView(RuntimeEnvironment.getApplication(), null);
        view.setImageBitmap(bitmap);
        view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        // Measured and laid out at 400 x 400 so the view has its size before any crop is read or
        // touch is sent.
        view.layout(0, 0, 400, 400);
        return view;
    }

    private static void drag(View view, float fromX, float fromY, float toX, float toY) {
        long now = SystemClock.uptimeMillis();
        // All three events share one timestamp; only the single move carries the drag distance.
        view.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        view.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, toX, toY, 0));
        view.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, toX, toY, 0));
    }

    /**
     * Checks the size of the crop and its top-left pixel, and the colour of that pixel shows which
     * band the crop starts in.
     */
    private static void assertCrop(CropImageView view, int width, int height, int firstColumnColor) {
        Bitmap crop = view.getCroppedImage();
        assertEquals(width, crop.getWidth());
        assertEquals(height, crop.getHeight());
        assertEquals(firstColumnColor, crop.getPixel(0, 0));
    }

    @Test
    public void theCropWindowMovesAndResizesInsideTheImageAndDoneTakesExactlyItsPart() {
        CropImageView view = cropView();
        // With no ratio set, the crop is the whole image: 200 x 100, starting red.
        assertCrop(view, 200, 100, Color.RED);

        // the largest centred square: view x 100..300, so bitmap columns 50..150
        view.setFixedAspectRatio(true);
        view.setAspectRatio(1, 1);
        // The square covers bitmap columns 50..149, so it starts green, and its pixel (50, 50) is
        // column 100, which is blue.
        assertCrop(view, 100, 100, Color.GREEN);
        assertEquals(Color.BLUE, view.getCroppedImage().getPixel(50, 50));

        // moved 60 px right (30 bitmap px), then pushed against the right edge it stops there
        drag(view, 200, 200, 260, 200);
        // 60 view px is 30 bitmap px, so the window now covers columns 80..179. It still starts
        // green, and its pixel 20 is column 100, which is blue.
        assertCrop(view, 100, 100, Color.GREEN);
        assertEquals(Color.BLUE, view.getCroppedImage().getPixel(20, 0));
        // A 190 view px drag would be 95 bitmap px, past the image; the window stops at columns
        // 100..199 and starts blue.
        drag(view, 200, 200, 390, 200);
        assertCrop(view, 100, 100, Color.BLUE);

        // the top left corner dragged in keeps the square, sized by the farther of its two moves
        drag(view, 200, 100, 260, 140);
        assertCrop(view, 80, 80, Color.BLUE);

        // free, the bottom right corner takes any shape
        view.setFixedAspectRatio(false);
        // 20 view px left is 10 bitmap px, so the width goes from 80 to 70 while the height stays
        // 80.
        drag(view, 400, 300, 380, 300);
        assertCrop(view, 70, 80, Color.BLUE);

        // a new ratio gives the largest centred window of it
        view.setFixedAspectRatio(true);
        view.setAspectRatio(16, 9);
        // The largest 16:9 window in 200 x 100 uses the full height of 100 and a width of 100 x 16
        // / 9 ≈ 177.8, taken as 178. Centred, its left edge lies near column 11, in the red band.
        assertCrop(view, 178, 100, Color.RED);
    }

    @Test
    public void theCropScreensRatioButtonsSetTheWindowAndFreeRatioFreesIt() {
        // Set before the activity is built, because the screen takes its image from this field.
        SelectImageTwoActivity.selectedBitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        CropActivityTwo activity = Robolectric.buildActivity(CropActivityTwo.class,
                new android.content.Intent().putExtra("value", "image")).setup().get();
        TestSupport.layout(activity);
        CropImageView view = (CropImageView) activity.findViewById(R.id.cropimage);

        activity.findViewById(R.id.ratio14).performClick();
        Bitmap crop = view.getCroppedImage();
        // ratio14 must give a 9:16 window and ratio2 a 2:1 window; the tolerance of 0.02 allows
        // for rounding to whole pixels.
        assertEquals(9 / 16f, crop.getWidth() / (float) crop.getHeight(), 0.02f);
        activity.findViewById(R.id.ratio2).performClick();
        crop = view.getCroppedImage();
        assertEquals(2f, crop.getWidth() / (float) crop.getHeight(), 0.02f);

        // free again, the bottom right corner of the 2:1 window dragged 40 px up and left changes its shape
        activity.findViewById(R.id.cutom).performClick();
        // The 300 x 300 image shows as 320 x 320 in the 320 x 368 area below the header, scaled
        // into the view by this factor. The 2:1 window is then 320 x 160, centred, so its bottom
        // right corner is 160 and 80 area units past the view centre.
        float scale = Math.min(view.getWidth() / 320f, view.getHeight() / 368f);
        float cornerX = (view.getWidth() + 320 * scale) / 2, cornerY = view.getHeight() / 2f + 80 * scale;
        drag(view, cornerX, cornerY, cornerX - 40, cornerY - 40);
        activity.findViewById(R.id.done).performClick();
        assertTrue(activity.isFinishing());
        Bitmap done = CropActivityTwo.lastCroppedBitmap;
        // Dragging the corner 40 view px up and left takes 40 off each side, giving (320 scale −
        // 40) : (160 scale − 40). The tolerance of 0.05 allows for rounding.
        assertEquals((320 * scale - 40) / (160 * scale - 40), done.getWidth() / (float) done.getHeight(), 0.05f);
    }

    /** On the 320 x 470 screen the area below the header is 320 x 368. */
    @Test
    public void bothCropScreensFitTheImageInTheScreenKeepingItsProportions() {
        for (Class<? extends Activity> screen : Arrays.asList(CropActivity.class, CropActivityTwo.class)) {
            // wider than the screen: fitted to its width, and the controls work
            SelectImageTwoActivity.selectedBitmap = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
            Activity wide = Robolectric.buildActivity(screen, new Intent().putExtra("value", "image")).setup().get();
            Bitmap shown = ((CropImageView) wide.findViewById(R.id.cropimage)).getCroppedImage();
            // 640 x 480 fitted to a width of 320 is halved to 320 x 240, which also fits under the
            // 368 height.
            assertEquals(320, shown.getWidth());
            assertEquals(240, shown.getHeight());
            wide.findViewById(R.id.done).performClick();
            assertTrue(wide.isFinishing());

            // narrower and shorter: grown to the width, not stretched to the whole area
            SelectImageTwoActivity.selectedBitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
            Activity small = Robolectric.buildActivity(screen, new Intent().putExtra("value", "image")).setup().get();
            shown = ((CropImageView) small.findViewById(R.id.cropimage)).getCroppedImage();
            // 200 x 100 is grown by 1.6 to 320 x 160; stretching it to the whole area would have
            // given 320 x 368.
            assertEquals(320, shown.getWidth());
            assertEquals(160, shown.getHeight());
        }
    }

    @Test
    public void decodingSamplesDownWhileBothSidesCoverTheTargetAndResizingFitsInside() throws Exception {
        Uri photo = TestSupport.writeImage(new File(Environment.getExternalStorageDirectory(), "big.png"), 800, 600, Color.GRAY);
        // The 800 x 600 photo comes back at 200 x 150, a quarter in each direction, and both sides
        // still cover the 200 x 100 target.
        Bitmap decoded = AppUtils.decodeBitmap(RuntimeEnvironment.getApplication(), photo, 200, 100);
        assertEquals(200, decoded.getWidth());
        assertEquals(150, decoded.getHeight());
        // With a target width of 500, shrinking would drop the width below 500, so the full 800 is
        // kept.
        assertEquals(800, AppUtils.decodeBitmap(RuntimeEnvironment.getApplication(), photo, 500, 100).getWidth());

        // Fitting 200 x 150 inside 100 x 100 while keeping 4:3 is limited by the width at 0.5,
        // which gives 100 x 75.
        Bitmap fitted = AppUtils.resizeBitmap(decoded, 100, 100);
        assertEquals(100, fitted.getWidth());
        assertEquals(75, fitted.getHeight());
        // Fitting 50 x 100 into 320 x 470 is limited by the height at 4.7, which gives 235 x 470,
        // so the image is also grown, not only shrunk.
        Bitmap grown = AppUtils.resizeBitmap(Bitmap.createBitmap(50, 100, Bitmap.Config.ARGB_8888), 320, 470);
        assertEquals(235, grown.getWidth());
        assertEquals(470, grown.getHeight());
    }
}
