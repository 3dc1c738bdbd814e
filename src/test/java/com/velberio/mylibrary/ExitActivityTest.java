/*
 * Drives the start screen that promotes other apps: where its catalog comes from, how the entries
 * are grouped, the tab icons, blinking badges, the privacy dialog, back handling, permission
 * requests and ad-based unlocking. A catalog comes from a server when a URL is requested,
 * otherwise from the cache file in the app's files directory, with the bundled offline asset as
 * the last source; server replies are written to that cache. Results land in static name lists on
 * ExitActivity and in shared preferences, so setUp resets process state, while the cache file
 * survives resets and carries data from one start to the next.
 */
package com.velberio.mylibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.AppDataLoaded;
import com.sun.net.httpserver.HttpServer;
import com.syneno.postermaker.R;
import com.syneno.postermaker.TestSupport;
import com.syneno.postermaker.main.MainActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ExitActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.resetProcessState();
    }

    /**
     * Connectivity is set before the screen is built because an offline start fills the lists at
     * once while an online one waits for the catalog; started activities are then cleared so each
     * test sees only the ones its own actions start.
     */
    private static ExitActivity start(boolean online) {
        TestSupport.setOnline(online);
        ExitActivity activity = Robolectric.buildActivity(ExitActivity.class).setup().get();
        TestSupport.layout(activity);
        shadowOf(activity).clearNextStartedActivities();
        return activity;
    }

    /**
     * Reads the name in a visible row, so the list must already be laid out; getChildAt counts
     * visible children, not adapter positions.
     */
    private static String rowName(ExitActivity activity, int listId, int row) {
        RecyclerView list = (RecyclerView) activity.findViewById(listId);
        return ((TextView) list.getChildAt(row).findViewById(R.id.app_name)).getText().toString();
    }

    /**
     * Holds the last catalog reply; resetProcessState does not remove it, which the server test
     * below relies on.
     */
    private static File cacheFile() {
        return new File(RuntimeEnvironment.getApplication().getFilesDir(), "offline_data_ravido.txt");
    }

    @Test
    public void offlineStartFillsTheTabsFromTheBundledCatalogHomeFirst() {
        ExitActivity activity = start(false);

        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        // Three pages, with the middle one (home) selected first; the icon checks below show the
        // tab order games, home, apps.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        assertEquals("Sticker Pack", rowName(activity, R.id.home_tab1, 0));
        assertEquals("Flyer Studio", rowName(activity, R.id.home_tab2, 0));
        assertEquals(3, ((RecyclerView) activity.findViewById(R.id.home_tab1)).getAdapter().getItemCount());
        // each entry lands in the group of its top, and short groups are padded from the combined list
        assertEquals(14, ExitActivity.appNames.size());
        // Padding can repeat names, as Meme Maker does, so these lists are compared in order and
        // with their duplicates.
        assertEquals(Arrays.asList("Photo Frames", "Collage Studio"), ExitActivity.firstGroupNames);
        assertEquals(Arrays.asList("Meme Maker", "Quote Creator", "Flyer Studio", "Card Maker",
                "Invitation Maker", "Meme Maker", "Quote Creator", "Puzzle Blocks"), ExitActivity.fourthGroupNames);
        assertEquals(Arrays.asList("Math Quiz", "Meme Maker", "Quote Creator", "Puzzle Blocks",
                "Meme Maker", "Quote Creator", "Puzzle Blocks"), ExitActivity.seventhGroupNames);
    }

    @Test
    public void selectingATabSwitchesTheThreeTabIcons() {
        ExitActivity activity = start(false);
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tabs);

        // Selecting a tab shows the _selected drawable for that tab alone and the plain drawable
        // on the other two.
        tabs.getTabAt(0).select();
        assertIcons(activity, R.drawable.main_tab_games_selected, R.drawable.main_tab_home, R.drawable.main_tab_apps);
        tabs.getTabAt(2).select();
        assertIcons(activity, R.drawable.main_tab_games, R.drawable.main_tab_home, R.drawable.main_tab_apps_selected);
        tabs.getTabAt(1).select();
        assertIcons(activity, R.drawable.main_tab_games, R.drawable.main_tab_home_selected, R.drawable.main_tab_apps);
    }

    private static void assertIcons(ExitActivity activity, int games, int home, int apps) {
        assertEquals(games, iconOf(activity, R.id.game_indicator_img));
        assertEquals(home, iconOf(activity, R.id.home_indicator_img));
        assertEquals(apps, iconOf(activity, R.id.apps_indicator_img));
    }

    /**
     * Reads back the resource id the drawable was created from, using Robolectric's drawable
     * shadow.
     */
    private static int iconOf(ExitActivity activity, int id) {
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void tappingAPromotedAppOpensItsLink() {
        ExitActivity activity = start(false);
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.home_tab1);

        // Clicks the tab1_click view of the second home row; the screen opens that entry's store
        // page with ACTION_VIEW.
        list.getChildAt(1).findViewById(R.id.tab1_click).performClick();

        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.example.textart", opened.getDataString());
    }

    @Test
    public void serverReplyIsShownAndCachedForTheNextOfflineStart() throws Exception {
        // Local JDK HTTP server serving a catalog; the package name passed in decides the reply,
        // and this app's own name yields the success catalog used here.
        HttpServer server = TestSupport.startCatalogServer("com.syneno.postermaker");
        try {
            final ExitActivity activity = start(true);
            // Passing the server URL replaces the default catalog host.
            activity.requestAppData(TestSupport.url(server));
            // The reply is handled asynchronously, so the test waits for the second group to fill
            // and lays the screen out again before reading rows.
            assertTrue(TestSupport.waitFor(() -> !ExitActivity.secondGroupNames.isEmpty()));
            TestSupport.layout(activity);
            assertEquals("Server Stickers", rowName(activity, R.id.home_tab1, 0));
            // The cache holds the whole reply, including the Server Quiz entry and not only the
            // row checked above.
            assertTrue(new String(Files.readAllBytes(cacheFile().toPath()), StandardCharsets.UTF_8).contains("Server Quiz"));
        } finally {
            server.stop(0);
        }

        // After the reset an offline start still shows the server entry, which can only come from
        // the cache file written above.
        TestSupport.resetProcessState();
        ExitActivity next = start(false);
        assertEquals("Server Stickers", rowName(next, R.id.home_tab1, 0));
    }

    @Test
    public void aNonSuccessReplyWithALinkAsksToUpdate() throws Exception {
        HttpServer server = TestSupport.startCatalogServer("com.example.other");
        try {
            ExitActivity activity = start(true);
            activity.requestAppData(TestSupport.url(server));
            assertTrue(TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            // A reply for another package is not a success and carries a link, so the screen asks
            // the user to update.
            assertEquals("Update App", shadowOf(dialog).getTitle().toString());

            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // The update button opens the store page for this app's own package, not for the
            // package in the reply.
            assertEquals("https://play.google.com/store/apps/details?id=com.syneno.postermaker",
                    shadowOf(activity).getNextStartedActivity().getDataString());
            // the raw reply replaces the cache even though it is not a catalog
            assertTrue(new String(Files.readAllBytes(cacheFile().toPath()), StandardCharsets.UTF_8).contains("\"update\""));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void withNoReplyTheFallbackAfterSevenSecondsShowsTheCache() throws Exception {
        // Seeds the cache from the bundled asset with one name changed, so the row read later
        // proves the cache was used rather than the asset.
        String cached = new String(Files.readAllBytes(new File("src/main/assets/offline.json").toPath()), StandardCharsets.UTF_8)
                .replace("Sticker Pack", "Cached Stickers");
        Files.write(cacheFile().toPath(), cached.getBytes(StandardCharsets.UTF_8));
        // online, but the catalog host of the default setting does not answer
        ExitActivity activity = start(true);
        // Nothing is shown yet, because the online start is still waiting for the catalog host.
        assertTrue(ExitActivity.secondGroupNames.isEmpty());

        // Advancing the main looper's clock by seven seconds fires the fallback, which shows the
        // cached catalog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        TestSupport.layout(activity);
        assertEquals("Cached Stickers", rowName(activity, R.id.home_tab1, 0));
    }

    @Test
    public void aReplyAfterTheFallbackIsOnlyCached() throws Exception {
        // The seven-second fallback runs first and shows the bundled catalog of 14 names.
        ExitActivity activity = start(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        assertEquals(14, ExitActivity.appNames.size());

        HttpServer server = TestSupport.startCatalogServer("com.syneno.postermaker");
        try {
            activity.requestAppData(TestSupport.url(server));
            // A late reply changes nothing visible, so the test waits for the cache file to appear
            // instead.
            assertTrue(TestSupport.waitFor(() -> cacheFile().exists()));
        } finally {
            server.stop(0);
        }
        // The lists are unchanged after the late reply: still 14 names and no server entry.
        assertEquals(14, ExitActivity.appNames.size());
        assertFalse(ExitActivity.secondGroupNames.contains("Server Stickers"));
    }

    /** A start screen whose bundled catalog is itself broken. */
    public static class BrokenAssetExitActivity extends ExitActivity {
        @Override
        public String readOfflineAsset() {
            // Has a success status but no data or content section.
            return "{\"status\":\"success\"}";
        }
    }

    @Test
    public void aBrokenBundledCatalogIsTriedOnce() {
        TestSupport.setOnline(false);
        ExitActivity activity = Robolectric.buildActivity(BrokenAssetExitActivity.class).setup().get();
        // Without a usable catalog the pager gets no adapter, and startup completes without an
        // exception.
        assertNull(((ViewPager) activity.findViewById(R.id.pager)).getAdapter());
    }

    @Test
    public void eachNewBadgeBlinksOnceAPeriodAndStopsWithTheScreen() throws Exception {
        TestSupport.setOnline(false);
        ActivityController<ExitActivity> controller = Robolectric.buildActivity(ExitActivity.class).setup();
        ExitActivity activity = controller.get();
        TestSupport.layout(activity);
        RecyclerView apps = (RecyclerView) activity.findViewById(R.id.app_tab1);
        // Rebinding the apps list and laying it out again creates its first row, which holds the
        // badge.
        apps.getAdapter().notifyDataSetChanged();
        TestSupport.layout(activity);
        View badge = apps.getChildAt(0).findViewById(R.id.blick_new);

        // every blink due by then runs at once: a single one flips the badge
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(1000);
        // Setting VISIBLE right before the idle gives that flip a known starting state.
        badge.setVisibility(View.VISIBLE);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.INVISIBLE, badge.getVisibility());

        // Once the screen is destroyed, the badge is set to GONE, which a blink would replace;
        // three waits of 600 ms each give any remaining blink time to run.
        controller.pause().stop().destroy();
        badge.setVisibility(View.GONE);
        for (int i = 0; i < 3; i++) {
            Thread.sleep(600);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.GONE, badge.getVisibility());
    }

    @Test
    public void thePrivacyDialogGatesContinueAndOffersTheTerms() {
        ExitActivity activity = start(false);
        // The start view opens the privacy dialog, where Continue is enabled only while the accept
        // box is checked, and unchecking the box also shows a toast.
        activity.findViewById(R.id.start_view).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView continueButton = (TextView) dialog.findViewById(R.id.Continue);
        CheckBox accept = (CheckBox) dialog.findViewById(R.id.accept);

        assertFalse(continueButton.isEnabled());
        accept.setChecked(true);
        assertTrue(continueButton.isEnabled());
        accept.setChecked(false);
        assertFalse(continueButton.isEnabled());
        assertEquals("Please agree terms", ShadowToast.getTextOfLatestToast());

        // Offline, the terms link only shows a network toast; online, it opens the URL stored
        // under terms_1.
        dialog.findViewById(R.id.privacy_term).performClick();
        assertEquals("Network Not Available...", ShadowToast.getTextOfLatestToast());
        TestSupport.setOnline(true);
        AppDataLoaded.preferencesEditor.putString("terms_1", "https://apps.example/terms.html").commit();
        dialog.findViewById(R.id.privacy_term).performClick();
        assertEquals("https://apps.example/terms.html", shadowOf(activity).getNextStartedActivity().getDataString());

        // Declining closes the dialog and starts nothing.
        dialog.findViewById(R.id.decline).performClick();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void continueOpensTheHomeAndALaterStartGoesStraightThere() {
        ExitActivity activity = start(false);
        activity.findViewById(R.id.start_view).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((CheckBox) dialog.findViewById(R.id.accept)).setChecked(true);
        // Continue opens the home screen and is remembered: ShadowDialog.reset clears the last
        // dialog, so the null below proves a later tap on start skips the dialog.
        dialog.findViewById(R.id.Continue).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        ShadowDialog.reset();
        activity.findViewById(R.id.start_view).performClick();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backAsksForStartOnTheStartPanelAndOtherwiseOpensTheExitPanel() {
        ExitActivity first = start(false);
        // On a fresh start, back only shows a toast; the second instance, created without a reset
        // in between, opens the exit panel instead.
        first.onBackPressed();
        assertEquals("Press On Start button", ShadowToast.getTextOfLatestToast());

        ExitActivity second = start(false);
        View panel = second.findViewById(R.id.dialog_view);
        second.onBackPressed();
        assertEquals(View.VISIBLE, panel.getVisibility());
        second.findViewById(R.id.no).performClick();
        assertEquals(View.GONE, panel.getVisibility());

        // From the panel, home_exit opens the home screen, while yes finishes the screen and
        // stores "splash" under splash_not.
        second.findViewById(R.id.home_exit).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(second).getNextStartedActivity().getComponent().getClassName());
        second.findViewById(R.id.yes).performClick();
        assertTrue(second.isFinishing());
        assertEquals("splash", AppDataLoaded.preferences.getString("splash_not", ""));
    }

    @Test
    public void permissionsAreAskedOnStartAndADenialWithARationaleExplains() {
        ExitActivity activity = start(false);
        // Startup asks for location, camera and storage read in a single request with code 200.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(200, request.requestCode);
        assertEquals(Arrays.asList(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE), Arrays.asList(request.requestedPermissions));

        // With a rationale due for location, denying it shows an explanation dialog, whose
        // positive button asks again for location and camera only.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION, true);
        activity.onRequestPermissionsResult(200, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("You need to allow access to both the permissions",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());

        ((android.support.v7.app.AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA),
                Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions));
    }

    @Test
    public void entriesOfTopFourOrAnUnknownTopJoinOnlyTheCombinedLists() throws Exception {
        StringBuilder content = new StringBuilder();
        // Tops in input order: app2 has top "0" and forms the first group, app3 and app10 have top
        // "1" and start the second group in that order, and app0 (top "4") and app1 (top "9") join
        // no group, although all 11 entries count in appNames.
        String[] tops = {"4", "9", "0", "1", "2", "3", "5", "6", "7", "3", "1"};
        for (int i = 0; i < tops.length; i++) {
            content.append(i == 0 ? "" : ",").append("{\"top\":\"").append(tops[i]).append("\",\"app_name\":\"app")
                    .append(i).append("\",\"app_icon\":\"i\",\"app_link\":\"l\",\"app_banner\":\"b\"}");
        }
        // Written as the cache, so the offline start below reads it instead of the bundled asset.
        Files.write(cacheFile().toPath(), ("{\"status\":\"success\",\"data\":{},\"content\":[" + content + "]}")
                .getBytes(StandardCharsets.UTF_8));
        start(false);

        assertEquals(11, ExitActivity.appNames.size());
        assertEquals(Arrays.asList("app2"), ExitActivity.firstGroupNames);
        assertEquals(Arrays.asList("app3", "app10"), ExitActivity.secondGroupNames.subList(0, 2));
        for (java.util.List<String> group : Arrays.asList(ExitActivity.firstGroupNames, ExitActivity.secondGroupNames,
                ExitActivity.thirdGroupNames, ExitActivity.fourthGroupNames, ExitActivity.fifthGroupNames,
                ExitActivity.sixthGroupNames, ExitActivity.seventhGroupNames)) {
            assertFalse(group.contains("app0") || group.contains("app1"));
        }
    }

    @Test
    public void aNonSuccessReplyWithoutALinkOnlyReportsAServerProblem() throws Exception {
        // The empty second argument gives the non-success reply no link, so only a toast appears
        // and no alert dialog.
        HttpServer server = TestSupport.startCatalogServer("com.example.other", "");
        try {
            ExitActivity activity = start(true);
            activity.requestAppData(TestSupport.url(server));
            assertTrue(TestSupport.waitFor(() -> "Something Server Problem.....".equals(ShadowToast.getTextOfLatestToast())));
            assertNull(ShadowAlertDialog.getLatestAlertDialog());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void anEmptyCacheFileFallsBackToTheBundledCatalog() throws Exception {
        // An empty cache file counts as no cache: after the fallback, the bundled catalog's first
        // name is shown.
        Files.write(cacheFile().toPath(), new byte[0]);
        ExitActivity activity = start(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        TestSupport.layout(activity);
        assertEquals("Sticker Pack", rowName(activity, R.id.home_tab1, 0));
    }

    /** InterstitialAds writes the unlock keys where checkVideoUnlock reads them. */
    @Test
    public void aWatchedAdUnlocksTheStickerUntilTheDayCounterIsReached() {
        // Sets the interstitial unit and a day counter of 3, then shows a filled ad for the
        // add_sticker action; afterwards videoloaded holds 11 and complit_video_first starts at 0.
        ExitActivity activity = start(true);
        AppDataLoaded.preferencesEditor.putString("admob_intrestial", "unit").putString("day_counter", "3").commit();
        com.google.android.gms.ads.AdRequest.testFill = true;
        com.InterstitialAds.adAction = "add_sticker";
        com.InterstitialAds.showAdmobInterstitial(activity, true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(11, AppDataLoaded.preferences.getInt("videoloaded", 0));
        assertEquals(0, AppDataLoaded.preferences.getInt("complit_video_first", -1));

        // checkVideoUnlock leaves videoloaded at 11 while complit_video_first is 0, and clears it
        // to 0 once complit_video_first reaches the day counter of 3.
        activity.checkVideoUnlock();
        assertEquals(11, AppDataLoaded.preferences.getInt("videoloaded", 0));
        AppDataLoaded.preferencesEditor.putInt("complit_video_first", 3).commit();
        activity.checkVideoUnlock();
        assertEquals(0, AppDataLoaded.preferences.getInt("videoloaded", -1));
    }
}
