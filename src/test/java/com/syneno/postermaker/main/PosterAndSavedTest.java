/*
 * Exercises the poster editor, its crop and save flow, the share screen and the saved-posters grid
 * under Robolectric, driving each screen by clicks and by the intents it starts. Screens hand data
 * to one another through intent extras and through static fields such as
 * CropActivityTwo.lastCroppedBitmap and PosterActivity.stickerBitmap, so every test begins from
 * TestSupport.resetProcessState. Saved posters are located through the public DCIM directory,
 * which setUp points into external storage before any screen is built.
 */
package com.syneno.postermaker.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import com.AdUtils;
import com.AppDataLoaded;
import com.google.android.gms.ads.AdRequest;
import com.syneno.postermaker.R;
import com.syneno.postermaker.TestSupport;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Native graphics mode makes Bitmap drawing and encoding real, which the JPEG header check further
 * down depends on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PosterAndSavedTest {

    @Before
    public void setUp() throws Exception {
        // Runs before every test because the tests leave bitmaps in static fields and values in
        // preferences that would otherwise carry over into the next test.
        TestSupport.resetProcessState();
        TestSupport.setOnline(false);
        // as on a device, DCIM lies in the external storage that the FileProvider shares
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
    }

    /**
     * setup() takes the editor through create, start and resume and makes it visible; the layout
     * call afterwards gives the frame the sizes that the ratio assertions read.
     */
    private static PosterActivity poster(Intent intent) {
        PosterActivity activity = Robolectric.buildActivity(PosterActivity.class, intent).setup().get();
        TestSupport.layout(activity);
        return activity;
    }

    /**
     * Every extra is passed as a string, including position and colour; only profile and ratio
     * vary between the tests that use this helper.
     */
    private static Intent posterIntent(String profile, String ratio) {
        return new Intent().putExtra("profile", profile).putExtra("ratio", ratio).putExtra("position", "0").putExtra("color", "ff2e7d32");
    }

    /**
     * Resolves under external storage because setUp redirected the public directory there, so it
     * matches both where saving writes and where the saved-posters screen lists files.
     */
    private static File savedFolder() {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Poster Maker");
    }

    @Test
    public void thePosterShowsItsBackgroundInAFrameOfTheChosenRatio() {
        View frame = poster(posterIntent("Background", "9:16")).findViewById(R.id.poster);
        // For 9:16 the expected width over height is 0.5625; the 0.01 tolerance absorbs rounding
        // to whole pixels.
        assertEquals(9 / 16f, frame.getWidth() / (float) frame.getHeight(), 0.01f);

        // Set before the editor is built: with profile "no" the frame takes the shape of this
        // 200x100 bitmap, so the expected ratio is 200 / 100 = 2.
        CropActivityTwo.lastCroppedBitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        PosterActivity cropped = poster(new Intent().putExtra("profile", "no"));
        frame = cropped.findViewById(R.id.poster);
        assertEquals(2f, frame.getWidth() / (float) frame.getHeight(), 0.01f);
        ImageView background = (ImageView) cropped.findViewById(R.id.poster_background);
        // Compared with == to check that the very same bitmap object is shown.
        assertTrue(((BitmapDrawable) background.getDrawable()).getBitmap() == CropActivityTwo.lastCroppedBitmap);
    }

    @Test
    public void aStickerIsCroppedFromAPickedImageAndPutOnThePoster() throws Exception {
        PosterActivity activity = poster(posterIntent("Color", "1:1"));
        ViewGroup frame = (ViewGroup) activity.findViewById(R.id.poster);
        activity.findViewById(R.id.btn_sticker).performClick();
        // The sticker button starts a picker for a result; the test answers it directly with a
        // 300x300 image file.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        Uri image = TestSupport.writeImage(new File(Environment.getExternalStorageDirectory(), "sticker.png"), 300, 300, Color.YELLOW);
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(image));

        // Handling the picked image starts the crop screen with value "sticker" and has already
        // filled the static stickerBitmap by this point.
        Intent crop = shadowOf(activity).getNextStartedActivity();
        assertEquals("sticker", crop.getStringExtra("value"));
        assertNotNull(PosterActivity.stickerBitmap);
        CropActivityTwo cropActivity = Robolectric.buildActivity(CropActivityTwo.class, crop).setup().get();
        TestSupport.layout(cropActivity);
        // Choosing the square shape and pressing done finishes the crop and places the result on
        // the poster frame, which is still open.
        cropActivity.findViewById(R.id.square).performClick();
        cropActivity.findViewById(R.id.done).performClick();

        assertTrue(cropActivity.isFinishing());
        assertEquals(2, frame.getChildCount());
        ImageView sticker = (ImageView) frame.getChildAt(1);
        // The sticker view holds the same bitmap object that the crop stored, not a copy.
        assertTrue(((BitmapDrawable) sticker.getDrawable()).getBitmap() == CropActivityTwo.lastCroppedBitmap);
    }

    @Test
    public void saveWritesAJpegIntoThePosterFolderAndTheShareScreenSharesIt() throws Exception {
        PosterActivity activity = poster(posterIntent("Texture", "4:3"));
        // Saving starts the share screen directly; its "uri" extra carries a plain file path,
        // which is why it is wrapped in a File.
        activity.findViewById(R.id.btn_save).performClick();

        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareImageActivity.class.getName(), share.getComponent().getClassName());
        File saved = new File(share.getStringExtra("uri"));
        assertEquals(savedFolder(), saved.getParentFile());
        try (InputStream in = new FileInputStream(saved)) {
            // Every JPEG stream opens with the start-of-image marker bytes 0xFF 0xD8, so these two
            // reads confirm the saved file is JPEG-encoded.
            assertEquals(0xFF, in.read());
            assertEquals(0xD8, in.read());
        }

        ShareImageActivity shareActivity = Robolectric.buildActivity(ShareImageActivity.class, share).setup().get();
        Bitmap shown = ((BitmapDrawable) ((ImageView) shareActivity.findViewById(R.id.share_image)).getDrawable()).getBitmap();
        // The shown bitmap keeps the 4:3 frame shape, about 1.333, within a tolerance of 0.02.
        assertEquals(4 / 3f, shown.getWidth() / (float) shown.getHeight(), 0.02f);
        shareActivity.findViewById(R.id.btn_share).performClick();
        // Sharing goes through a chooser that wraps an ACTION_SEND intent; its stream is a content
        // URI rather than the raw file path the share screen received.
        Intent chooser = shadowOf(shareActivity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        assertEquals("content", ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());
    }

    /**
     * The grid adapter arrives asynchronously, so the helper waits for it and fails the test if
     * waitFor gives false; layout runs only afterwards so the grid cells exist.
     */
    private static SavedHistoryActivity savedPosters() throws Exception {
        final SavedHistoryActivity activity = Robolectric.buildActivity(SavedHistoryActivity.class).setup().get();
        assertTrue(TestSupport.waitFor(() -> ((GridView) activity.findViewById(R.id.gridView)).getAdapter() != null));
        TestSupport.layout(activity);
        return activity;
    }

    @Test
    public void savedPostersAreListedAndATapOpensTheShareScreen() throws Exception {
        SavedHistoryActivity empty = savedPosters();
        assertEquals(0, ((GridView) empty.findViewById(R.id.gridView)).getAdapter().getCount());
        assertEquals(View.VISIBLE, empty.findViewById(R.id.rel_text).getVisibility());

        // The files are written before the next screen is built, because the listing is read when
        // that screen starts.
        File poster = new File(savedFolder(), "Poster_1.jpg");
        TestSupport.writeImage(poster, 120, 90, Color.CYAN);
        TestSupport.writeImage(new File(savedFolder(), "Poster_2.jpg"), 120, 90, Color.MAGENTA);
        SavedHistoryActivity activity = savedPosters();
        GridView grid = (GridView) activity.findViewById(R.id.gridView);
        assertEquals(2, grid.getAdapter().getCount());
        // Once there are entries, the empty-state text becomes INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.rel_text).getVisibility());

        // Taps the view with id 0 inside the first cell; only the folder and file-name prefix are
        // checked, so the order of the two files does not matter.
        grid.getChildAt(0).findViewById(0).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareImageActivity.class.getName(), share.getComponent().getClassName());
        assertTrue(share.getStringExtra("uri").startsWith(savedFolder().getPath() + "/Poster_"));
    }

    @Test
    public void theAdShownOnReturningToTheSavedPostersOpensNoPoster() throws Exception {
        // Prepares the ad state the test depends on: the event count is cleared, ad requests are
        // filled, and the stored ad_counter is set to 2.
        AdUtils.adEventCount = 0;
        AdRequest.testFill = true;
        AppDataLoaded.preferencesEditor.putInt("ad_counter", 2).commit();
        ActivityController<SavedHistoryActivity> controller = Robolectric.buildActivity(SavedHistoryActivity.class).setup();
        // Running the queued main-thread work lets the interstitial finish loading before the
        // pause and the second resume.
        shadowOf(Looper.getMainLooper()).idle();
        // the second resume shows the loaded interstitial, and the user closes it
        controller.pause().resume();
        // No started activity means that closing the ad returned to the list without opening a
        // poster.
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }

    @Test
    public void homeReturnsOkTheBackButtonFinishesAndSystemBackOpensTheHome() throws Exception {
        SavedHistoryActivity activity = savedPosters();
        // System back starts the home screen, whereas the home button finishes with RESULT_OK and
        // the back button with RESULT_CANCELED; a fresh screen is used for the back button because
        // the first is already finishing.
        activity.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        activity.findViewById(R.id.btn_home).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());

        SavedHistoryActivity other = savedPosters();
        other.findViewById(R.id.btn_back).performClick();
        assertTrue(other.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(other).getResultCode());
    }
}
