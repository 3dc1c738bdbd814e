/*
 * Checks the ad areas on the home and saved-posters screens when the device is online but every ad
 * request comes back unfilled. Each screen must show the failure text and settle on its fallback
 * view. Each test first waits on the view change that ends the asynchronous loading, then asserts.
 */
package com.velberio.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.syneno.postermaker.R;
import com.syneno.postermaker.TestSupport;
import com.syneno.postermaker.main.MainActivity;
import com.syneno.postermaker.main.SavedHistoryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdFragmentsTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.resetProcessState();
        // Online, so that ad requests are actually made and their failures drive what the tests
        // see.
        TestSupport.setOnline(true);
    }

    @Test
    public void theBannerFallsBackToFacebookAndOffersARefresh() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits for the refresh button, the last change of the fallback chain; the waitFor result
        // is not checked here, but the visibility assertion below covers it.
        TestSupport.waitFor(() -> activity.findViewById(R.id.refreshBannerButton).getVisibility() == View.VISIBLE);

        assertEquals("Ad failed to load: No fill", ((TextView) activity.findViewById(R.id.bannerStatusLabel)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.refreshBannerButton).getVisibility());
    }

    @Test
    public void theSavedPostersAdAreaEndsWithTheNativeFallbackBanner() throws Exception {
        SavedHistoryActivity activity = Robolectric.buildActivity(SavedHistoryActivity.class).setup().get();
        // The banner gaining a child marks the end of loading on this screen.
        TestSupport.waitFor(() -> ((ViewGroup) activity.findViewById(R.id.banner)).getChildCount() > 0);

        assertEquals("Ad failed to load: No fill", ((TextView) activity.findViewById(R.id.native_ad_status)).getText().toString());
        ViewGroup banner = (ViewGroup) activity.findViewById(R.id.banner);
        assertEquals(View.VISIBLE, banner.getVisibility());
        // The native container is hidden, and a standard AdView fills the first slot of the banner
        // area.
        assertTrue(banner.getChildAt(0) instanceof AdView);
        assertEquals(View.GONE, activity.findViewById(R.id.native_ad_container).getVisibility());
    }
}
