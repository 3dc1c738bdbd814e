/*
 * Shows a full-screen interstitial after a blocking loading dialog, trying AdMob first and falling
 * back to Audience Network. showAdmobInterstitial reads the unit id from
 * AppDataLoaded.preferences, shows the ad once loaded if asked to, and then writes an unlock flag
 * chosen by the static adAction. If the AdMob load fails, showFacebookInterstitial runs with the
 * same showWhenLoaded and writes the same flags when its ad is displayed. The static adAction and
 * the editor set by showAdmobInterstitial are shared by both paths, so adAction must be set, and
 * showAdmobInterstitial must have run, before either ad reaches its write step.
 */
package com;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.syneno.postermaker.R;

public class InterstitialAds {
    /**
     * Replaced on each showFacebookInterstitial call; its listener reads this field rather than
     * its ad argument, so it always checks the newest ad.
     */
    private static com.facebook.ads.InterstitialAd facebookInterstitialAd;
    /**
     * Set only inside showAdmobInterstitial from AppDataLoaded.preferences; the Audience Network
     * display callback also uses the editor, so it is null there until showAdmobInterstitial has
     * run once.
     */
    private static SharedPreferences videoPreferences;
    private static SharedPreferences.Editor videoPreferencesEditor;

    /**
     * "add_sticker" selects the videoloaded and complit_video_first keys; any other value selects
     * the keys ending in 1. It is compared with equals, so it must be non-null when an ad callback
     * writes.
     */
    public static String adAction;

    @SuppressLint("ResourceType")
    public static void showAdmobInterstitial(final Activity activity, final boolean showWhenLoaded) {
        try {
            if (AdUtils.isNetworkConnected(activity)) {
                final Dialog progressDialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
                progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                progressDialog.setContentView(R.layout.custom_progress_dialog);
                ImageView loadingImage = (ImageView) progressDialog.findViewById(R.id.loaded);
                loadingImage.setBackgroundResource(R.drawable.animation_list_emptying);
                // The cast holds only because the background set above is an animation-list
                // drawable; any failure here falls to the outer catch and no ad is requested.
                AnimationDrawable loadingAnimation = (AnimationDrawable) loadingImage.getBackground();
                loadingAnimation.start();
                // Not cancelable, so only an ad callback or the empty-id branch below closes the
                // dialog.
                progressDialog.setCancelable(false);
                if (progressDialog.getWindow() != null) {
                    progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                }
                progressDialog.show();
                videoPreferences = AppDataLoaded.preferences;
                videoPreferencesEditor = videoPreferences.edit();
                try {
                    // A new InterstitialAd and listener are built on every call; nothing is reused
                    // between calls.
                    final AdRequest adRequest = new AdRequest.Builder().build();
                    final InterstitialAd admobInterstitial = new InterstitialAd(activity);
                    admobInterstitial.setAdListener(new AdListener() {
                        @Override
                        public void onAdLoaded() {
                            // The ad is shown, and the keys below written, only when isLoaded() is true
                            // and the caller asked for it; otherwise only the dialog is closed.
                            if (admobInterstitial.isLoaded() && showWhenLoaded) {
                                admobInterstitial.show();
                                progressDialog.dismiss();
                            } else {
                                progressDialog.dismiss();
                                return;
                            }

                            // Mark the locked feature as unlocked after the ad
                            SharedPreferences.Editor editor = videoPreferencesEditor;

                            // editor and videoPreferencesEditor are the same object, so both puts
                            // in either branch go into one batch written by the commit below.
                            if(adAction.equals("add_sticker")) {
                                Log.w("sbgsbgsbg", "btn_sticker");
                                videoPreferencesEditor.putInt("videoloaded", 11);
                                editor.putInt("complit_video_first", 0);
                            }
                            else {
                                Log.w("sbgsbgsbg", "btn_name");
                                videoPreferencesEditor.putInt("videoloaded1", 11);
                                editor.putInt("complit_video_first1", 0);
                            }
                            editor.commit();
                            editor.apply();
                        }

                        @Override
                        public void onAdFailedToLoad(int error) {
                            // The fallback passes on this call's showWhenLoaded.
                            super.onAdFailedToLoad(error);
                            Log.w("full", "Admob - onAdFailedToLoad()");
                            Toast.makeText(activity, "Slow Internet Connectio...", Toast.LENGTH_SHORT).show();
                            // The fallback shows its own dialog before this one is dismissed, so
                            // one loading dialog covers the screen throughout.
                            showFacebookInterstitial(activity, showWhenLoaded);

                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }

                        }

                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            // onAdLoaded may already have closed the dialog; these callbacks close
                            // it only if it is still showing.
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        }

                        @Override
                        public void onAdOpened() {
                            super.onAdOpened();
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        }

                        @Override
                        public void onAdLeftApplication() {
                            super.onAdLeftApplication();
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }


                        }
                    });
                    admobInterstitial.setAdUnitId(AppDataLoaded.preferences.getString("admob_intrestial", ""));
                    Log.w("msg", "onLoad Id is :- " + AppDataLoaded.preferences.getString("admob_intrestial", ""));
                    // An empty unit id closes the dialog without loading, and onAdFailedToLoad
                    // never runs, so there is no fallback to Audience Network in this case.
                    if (!admobInterstitial.getAdUnitId().equals("")) {
                        admobInterstitial.loadAd(adRequest);
                    } else {
                        progressDialog.dismiss();
                    }
                } catch (Exception ex) {
                    // Setup errors are printed and the method returns; nothing is retried.
                    ex.printStackTrace();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.w("sbgsbgsbg","problem");
        }
    }

    @SuppressLint("ResourceType")
    public static void showFacebookInterstitial(final Context activity, final boolean showWhenLoaded) {
        try {
            if (AdUtils.isNetworkConnected(activity)) {
                // Same non-cancelable full-screen dialog as the AdMob path, but without the
                // loading animation.
                final Dialog progressDialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
                progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                progressDialog.setContentView(R.layout.custom_progress_dialog);
                progressDialog.setCancelable(false);
                if (progressDialog.getWindow() != null) {
                    progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                }
                progressDialog.show();
                // The placement id is passed as stored, even when empty; an empty id shows up as a
                // call to onError rather than a skipped load.
                facebookInterstitialAd = new com.facebook.ads.InterstitialAd(activity, AppDataLoaded.preferences.getString("facebook_interstitial", ""));
                facebookInterstitialAd.setAdListener(new InterstitialAdListener() {

                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }

                        // Relies on videoPreferencesEditor from an earlier showAdmobInterstitial
                        // call; the write rules match the AdMob onAdLoaded branch exactly.
                        SharedPreferences.Editor editor = videoPreferencesEditor;

                        if(adAction.equals("add_sticker")) {
                            Log.w("sbgsbgsbg", "btn_sticker");
                            videoPreferencesEditor.putInt("videoloaded", 11);
                            editor.putInt("complit_video_first", 0);
                        }
                        else {
                            Log.w("sbgsbgsbg", "btn_name");
                            videoPreferencesEditor.putInt("videoloaded1", 11);
                            editor.putInt("complit_video_first1", 0);
                        }
                        // Staged flags are written only here, after the ad is displayed, not when
                        // it merely loads.
                        editor.commit();
                        editor.apply();

                        Log.e("facebook", "Interstitial ad displayed.");

                    }

                    @Override
                    public void onError(Ad ad, AdError error) {
                        Log.e("facebook", "Interstitial ad failed to load: " + error.getErrorMessage());
                        // A failed load only closes the dialog; there is no further fallback after
                        // Audience Network.
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        Log.e("facebook", "Interstitial ad dismissed.");
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        // Shows the ad only when facebookInterstitialAd.isAdLoaded() is true and
                        // showWhenLoaded was set. The dialog is closed either way.
                        Log.d("facebook", "Interstitial ad is loaded and ready to be displayed!");
                        // Show the ad
                        if (facebookInterstitialAd.isAdLoaded() && showWhenLoaded) {
                            facebookInterstitialAd.show();
                        }
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        Log.d("facebook", "Interstitial ad clicked!");
                    }

                    // The impression can arrive while the dialog is still up, so it is closed here
                    // too if showing.
                    @Override
                    public void onLoggingImpression(Ad ad) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        Log.d("facebook", "Interstitial ad impression logged!");
                    }
                });
                // Loading is asynchronous; the dialog stays until one of the listener callbacks
                // above closes it.
                facebookInterstitialAd.loadAd();
            }
        } catch (Exception ignored) {
        }
    }
}
