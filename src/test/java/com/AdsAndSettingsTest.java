/*
 * Robolectric tests of the ad and settings code. They cover fetching app data from a local catalog
 * server into the shared preferences, the update dialog shown when the served package differs, the
 * network check when only Wi-Fi is connected, and the dialogs and fallback of the interstitial
 * flow. Each test starts from reset static state, with the mobile network marked connected and a
 * plain Activity as host. Server replies arrive on other threads, so the tests poll with
 * TestSupport.waitFor, which idles the main looper between checks.
 */
package com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.sun.net.httpserver.HttpServer;
import com.syneno.postermaker.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AdsAndSettingsTest {
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        // Clears the static lists, the start state, the ad test-fill switch and the FileProvider
        // root cache that earlier tests in the same process may have left behind.
        TestSupport.resetProcessState();
        TestSupport.setOnline(true);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void requestAppDataStoresTheServersAdSettings() throws Exception {
        // Served for the same package id that the update link in the next test points to, so this
        // reply is the one whose settings get stored.
        HttpServer server = TestSupport.startCatalogServer("com.syneno.postermaker");
        try {
            AppDataLoaded.requestAppData(TestSupport.url(server), activity);
            // The interstitial key is taken as the sign that the reply was stored. The server is
            // stopped in finally even if the key never appears, and the other values are read only
            // after that.
            assertTrue(TestSupport.waitFor(() -> AppDataLoaded.preferences.contains("admob_intrestial")));
        } finally {
            server.stop(0);
        }
        assertEquals("server-interstitial", AppDataLoaded.preferences.getString("admob_intrestial", ""));
        assertEquals("server-banner", AppDataLoaded.preferences.getString("admob_banner", ""));
        assertEquals("server-fb-native", AppDataLoaded.preferences.getString("facebook_native", ""));
        assertEquals("https://apps.example/terms.html", AppDataLoaded.preferences.getString("terms_1", ""));
        // The same value 3 is expected twice, once as the int ad_counter and once as the string
        // day_counter, so each key must be read with its own type.
        assertEquals(3, AppDataLoaded.preferences.getInt("ad_counter", 0));
        assertEquals("3", AppDataLoaded.preferences.getString("day_counter", ""));
    }

    @Test
    public void requestAppDataOffersTheUpdateLinkOfANonSuccessReply() throws Exception {
        // A different package in the reply makes it a non-success reply: no ad key may be stored,
        // and the dialog's positive button must open the store page.
        HttpServer server = TestSupport.startCatalogServer("com.example.other");
        try {
            AppDataLoaded.requestAppData(TestSupport.url(server), activity);
            assertTrue(TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
        } finally {
            server.stop(0);
        }
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Update App", shadowOf(dialog).getTitle().toString());
        assertFalse(AppDataLoaded.preferences.contains("admob_intrestial"));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idled after the click so that any work the click posted runs before the next started
        // activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("https://play.google.com/store/apps/details?id=com.syneno.postermaker",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void aWifiOnlyDeviceIsOnline() {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Mobile info is removed and only Wi-Fi reports connected, so the check passes only if it
        // looks at the Wi-Fi type as well.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true));
        assertTrue(AdUtils.isNetworkConnected(activity));
    }

    @Test
    public void anInterstitialThatIsNotShownUnlocksNothingAndClosesItsDialog() {
        // Both cases below must leave videoloaded unset, whatever action is pending.
        InterstitialAds.adAction = "add_sticker";
        // no unit id stored: nothing is requested
        InterstitialAds.showAdmobInterstitial(activity, true);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // loaded, but the caller did not ask for it to be shown
        AppDataLoaded.preferencesEditor.putString("admob_intrestial", "unit").commit();
        // testFill makes the ad request fill, so the false argument is the only thing that keeps
        // the ad from being shown.
        AdRequest.testFill = true;
        InterstitialAds.showAdmobInterstitial(activity, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(AppDataLoaded.preferences.contains("videoloaded"));
    }

    @Test
    public void anUnfilledAdMobInterstitialFallsBackToFacebookAndClosesItsProgressDialogs() {
        AppDataLoaded.preferencesEditor.putString("admob_intrestial", "unit").commit();
        InterstitialAds.adAction = "add_sticker";
        InterstitialAds.showAdmobInterstitial(activity, true);
        // The progress dialog is up before the looper has run; idling lets the unfilled AdMob load
        // fail and the Facebook fallback run.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Slow Internet Connectio...", ShadowToast.getTextOfLatestToast());
        // Over the whole flow exactly two dialogs were shown, and each of them must end up
        // dismissed.
        assertEquals(2, ShadowDialog.getShownDialogs().size());
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog.isShowing());
        }
        assertFalse(AppDataLoaded.preferences.contains("videoloaded"));
    }
}
