/*
 * Robolectric tests of the home screen, the background picker, and the hand-offs between them and
 * the crop and poster screens. They check which screen each button starts, the extras that a
 * picker result carries to the poster screen, the ratio previews cut from a texture, the camera
 * and gallery requests with their codes, and the colour page. Results are fed back with
 * receiveResult, or with onActivityResult after a recreate. Each test starts offline from reset
 * static state, and picked photos are written as banded PNGs to external storage, so no real
 * gallery or camera is needed.
 */
package com.syneno.postermaker.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.syneno.postermaker.R;
import com.syneno.postermaker.TestSupport;

import it.neokree.materialtabs.MaterialTabHost;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeAndPickerTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.resetProcessState();
        // Mobile is marked disconnected and Wi-Fi is disconnected too, so these screens run as
        // with no network.
        TestSupport.setOnline(false);
    }

    private static Uri photo() throws Exception {
        // 600 x 400 in two 300 px bands, red then blue.
        return TestSupport.writeImage(new File(Environment.getExternalStorageDirectory(), "photo.png"), 600, 400, Color.RED, Color.BLUE);
    }

    private static String startedClass(Activity activity) {
        // getNextStartedActivity takes the intent off the queue, so each call sees the start that
        // follows.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void homeOpensThePickerWhoseChoiceBecomesThePosterAndTheSavedPosters() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.btn_create).performClick();
        // The create button starts the picker for a result; that result is then fed back as if the
        // picker had returned it.
        ShadowActivity.IntentForResult picker = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(SelectImageTwoActivity.class.getName(), picker.intent.getComponent().getClassName());

        // The picker's extras are ratio, position, profile and colour. The first three must reach
        // the poster intent unchanged.
        shadowOf(home).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra("ratio", "16:9")
                .putExtra("position", "1").putExtra("profile", "Background").putExtra("color", ""));
        Intent poster = shadowOf(home).getNextStartedActivity();
        assertEquals(PosterActivity.class.getName(), poster.getComponent().getClassName());
        assertEquals("16:9", poster.getStringExtra("ratio"));
        assertEquals("1", poster.getStringExtra("position"));
        assertEquals("Background", poster.getStringExtra("profile"));

        home.findViewById(R.id.btn_posters).performClick();
        assertEquals(SavedHistoryActivity.class.getName(),
                shadowOf(home).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void aPickedPhotoIsCroppedIntoAPoster() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.btn_photo).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
        // The photo button opens the system picker with ACTION_PICK, and its result carries only
        // the image Uri as data.
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());

        shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(photo()));
        Intent crop = shadowOf(home).getNextStartedActivity();
        assertEquals(CropActivity.class.getName(), crop.getComponent().getClassName());
        assertEquals("image", crop.getStringExtra("value"));

        // The crop screen is started with the intent that home built, so that intent's value extra
        // drives it.
        CropActivity cropActivity = Robolectric.buildActivity(CropActivity.class, crop).setup().get();
        TestSupport.layout(cropActivity);
        cropActivity.findViewById(R.id.done).performClick();
        Intent poster = shadowOf(cropActivity).getNextStartedActivity();
        // Done must start the poster with ratio cropImg and finish the crop screen.
        assertEquals("cropImg", poster.getStringExtra("ratio"));
        assertTrue(cropActivity.isFinishing());

        PosterActivity posterActivity = Robolectric.buildActivity(PosterActivity.class, poster).setup().get();
        TestSupport.layout(posterActivity);
        Bitmap shown = ((BitmapDrawable) ((ImageView) posterActivity.findViewById(R.id.poster_background)).getDrawable()).getBitmap();
        // Compared by identity, not equality: the poster must show the very bitmap the crop screen
        // kept in its static field.
        assertTrue(shown == CropActivity.lastCroppedBitmap);
    }

    private static SelectImageTwoActivity picker() {
        // Laid out after setup so the grids inside the pager pages have children to click.
        SelectImageTwoActivity picker = Robolectric.buildActivity(SelectImageTwoActivity.class).setup().get();
        TestSupport.layout(picker);
        return picker;
    }

    private static Intent resultAfterClicking(SelectImageTwoActivity picker, int ratioViewId) {
        // Clicking a ratio preview finishes the picker, and the result intent is read from the
        // shadow because no caller receives it here.
        picker.findViewById(ratioViewId).performClick();
        assertTrue(picker.isFinishing());
        return shadowOf(picker).getResultIntent();
    }

    @Test
    public void aBackgroundChoiceShowsTheRatioPreviewsAndARatioReturnsIt() {
        SelectImageTwoActivity picker = picker();
        // The ratio previews stay hidden until a background is picked.
        assertEquals(View.GONE, picker.findViewById(R.id.image_container).getVisibility());
        GridView grid = (GridView) picker.backgroundFragment.getView().findViewById(R.id.gridview);
        // The second item of the background grid, at position 1 with id 1.
        grid.performItemClick(grid.getChildAt(1), 1, 1);

        assertEquals(View.VISIBLE, picker.findViewById(R.id.image_container).getVisibility());
        // image2 is the 16:9 preview, as the returned ratio shows.
        Intent result = resultAfterClicking(picker, R.id.image2);
        assertEquals("16:9", result.getStringExtra("ratio"));
        assertEquals("1", result.getStringExtra("position"));
        assertEquals("Background", result.getStringExtra("profile"));
    }

    @Test
    public void theTexturesTabCutsEachPreviewToItsRatio() {
        SelectImageTwoActivity picker = picker();
        ((MaterialTabHost) picker.findViewById(R.id.tabHost)).getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TestSupport.layout(picker);
        assertEquals(1, ((ViewPager) picker.findViewById(R.id.pager)).getCurrentItem());
        GridView grid = (GridView) picker.textureFragment.getView().findViewById(R.id.gridview);
        grid.performItemClick(grid.getChildAt(2), 2, 2);

        // the texture is 256 x 256: each preview is the largest centred part of its ratio
        assertSize(256, 256, picker, R.id.image1);
        // A 16:9 cut of the 256 width is 256 x 9 / 16 = 144 high, and 4:3 is 256 x 3 / 4 = 192.
        // The portrait previews swap the two sides.
        assertSize(256, 144, picker, R.id.image2);
        assertSize(144, 256, picker, R.id.image3);
        assertSize(256, 192, picker, R.id.image4);
        assertSize(192, 256, picker, R.id.image5);
        // image5 is the 3:4 preview, the 192 x 256 one above.
        Intent result = resultAfterClicking(picker, R.id.image5);
        assertEquals("3:4", result.getStringExtra("ratio"));
        assertEquals("Texture", result.getStringExtra("profile"));
        assertEquals("2", result.getStringExtra("position"));
    }

    private static void assertSize(int width, int height, Activity activity, int id) {
        // Reads the bitmap behind the preview's drawable, so the size checked is the one cut from
        // the texture, not the size of the view.
        Bitmap preview = ((BitmapDrawable) ((ImageView) activity.findViewById(id)).getDrawable()).getBitmap();
        assertEquals(width, preview.getWidth());
        assertEquals(height, preview.getHeight());
    }

    @Test
    public void theImagePageCropsAPickedPhotoAndTheCameraWritesToTheTempFile() throws Exception {
        SelectImageTwoActivity picker = picker();
        ((ViewPager) picker.findViewById(R.id.pager)).setCurrentItem(2);
        TestSupport.layout(picker);

        // Page 2 holds the camera and gallery buttons. The camera request must use code 9062 and
        // an output Uri with the content scheme.
        picker.imageFragment.getView().findViewById(R.id.btn_camera).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        assertEquals(9062, camera.requestCode);
        assertEquals("content", ((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getScheme());

        picker.imageFragment.getView().findViewById(R.id.btn_gallery).performClick();
        ShadowActivity.IntentForResult gallery = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(9072, gallery.requestCode);
        // The gallery result with the photo must open the second crop screen for a result and
        // leave the picked image in selectedBitmap.
        shadowOf(picker).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(photo()));
        ShadowActivity.IntentForResult crop = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(CropActivityTwo.class.getName(), crop.intent.getComponent().getClassName());
        assertEquals("image", crop.intent.getStringExtra("value"));
        assertNotNull(SelectImageTwoActivity.selectedBitmap);

        // When the crop returns OK, even with no data, the picker must finish with the profile no.
        shadowOf(picker).receiveResult(crop.intent, Activity.RESULT_OK, null);
        assertTrue(picker.isFinishing());
        assertEquals("no", shadowOf(picker).getResultIntent().getStringExtra("profile"));
    }

    @Test
    public void aRecreatedPickerStillCropsAPickedPhoto() throws Exception {
        ActivityController<SelectImageTwoActivity> controller = Robolectric.buildActivity(SelectImageTwoActivity.class).setup();
        // Recreate destroys the activity and builds a new instance, so the result below goes to an
        // instance whose buttons were never clicked.
        controller.recreate();
        SelectImageTwoActivity picker = controller.get();
        // Delivered directly with the gallery code 9072, as a result would arrive after the
        // recreation.
        picker.onActivityResult(9072, Activity.RESULT_OK, new Intent().setData(photo()));
        assertEquals(CropActivityTwo.class.getName(),
                shadowOf(picker).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void theColorPageUsesTheColourPicked() {
        SelectImageTwoActivity picker = picker();
        ((ViewPager) picker.findViewById(R.id.pager)).setCurrentItem(3);
        TestSupport.layout(picker);

        // Opens the colour dialog, whose positive button accepts the colour it currently holds.
        picker.colorFragment.getView().findViewById(R.id.img_colorPicker).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Accepting a colour must show the ratio previews, just as picking a background does.
        assertEquals(View.VISIBLE, picker.findViewById(R.id.image_container).getVisibility());
        Intent result = resultAfterClicking(picker, R.id.image1);
        assertEquals("Color", result.getStringExtra("profile"));
        // The accepted colour comes back as a string in the color extra, with the profile Color.
        assertEquals("ff4149b6", result.getStringExtra("color"));
    }
}
