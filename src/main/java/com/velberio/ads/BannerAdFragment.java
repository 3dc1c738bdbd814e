/*
 * Shows one banner ad inside a fragment, trying AdMob first and falling back to a Facebook
 * Audience Network banner. onCreateView inflates the layout and, only when AdUtils reports a
 * network connection, builds an AdMob AdView from the admob_banner preference and adds it to the
 * container. If that ad fails to load, its listener looks up the status label and refresh button
 * and calls loadFacebookAd. This fragment, acting as the Facebook AdListener, then updates the
 * status text and the refresh button's visibility. onDestroyView detaches both banners and
 * onDestroy destroys them.
 */
package com.velberio.ads;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.AdUtils;
import com.AppDataLoaded;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.syneno.postermaker.R;

/**
 * The Facebook AdListener is implemented by the fragment itself, so the callbacks below serve only
 * the Facebook banner; the AdMob banner has its own anonymous listener.
 */
public class BannerAdFragment extends Fragment implements AdListener{
    private static final String TAG = BannerAdFragment.class.getSimpleName();

    private RelativeLayout adContainer;
    private TextView statusLabel;
    private Button refreshButton;

    private View rootView;
    /**
     * Replaced on each Facebook load, with the previous instance destroyed first so only one is
     * alive at a time.
     */
    private com.facebook.ads.AdView facebookAdView;
    AdView adView;

    private void setStatus(String status) {
        statusLabel.setText(status);
    }

    private void loadFacebookAd() {
        //  destroy (if any) existing ad
        if (facebookAdView != null) {
            facebookAdView.destroy();
            facebookAdView = null;
        }

        //  create a new AdView instance
        setStatus("Requesting an ad...");
        // Tablets, as marked by the isTablet resource, get the 90-dp-high Facebook banner and
        // other devices the 50-dp one.
        boolean isTablet = getResources().getBoolean(R.bool.isTablet);
        facebookAdView = new com.facebook.ads.AdView(getActivity(), AppDataLoaded.preferences.getString("facebook_banner", ""), isTablet ? AdSize.BANNER_HEIGHT_90 : AdSize.BANNER_HEIGHT_50);
        adContainer.addView(facebookAdView);

        //  pass 'this' as AdListener, as we are handling the call backs in this class
        facebookAdView.setAdListener(this);
        // The result arrives in onError or onAdLoaded, which compare the ad with facebookAdView so
        // that callbacks from a replaced banner are ignored.
        facebookAdView.loadAd();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_fb_banner, container, false);

        // Any exception while building the AdMob banner is printed and swallowed. The inflated
        // view is still returned, possibly with no ad in it.
        try {
            adContainer = (RelativeLayout) rootView.findViewById(R.id.bannerAdContainer);

            // Without a connection no banner is requested at all, and the Facebook fallback is not
            // tried either, since it starts only from the AdMob failure callback.
            if(AdUtils.isNetworkConnected(getActivity())){

                    AdUtils.initAdMobAppId(getContext());
                    adView = new AdView(getActivity());
                    adView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
                    adView.setAdUnitId(AppDataLoaded.preferences.getString("admob_banner",""));

                    // Create Ad Request.
                    //  Request a Banner Ad
                    AdRequest.Builder builder = new AdRequest.Builder();
                    builder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");

                    adView.setAdListener(new com.google.android.gms.ads.AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                        }

                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                        }

                        @Override
                        public void onAdOpened() {
                            super.onAdOpened();
                        }

                        @Override
                        public void onAdFailedToLoad(int i) {
                            super.onAdFailedToLoad(i);

                            // AdMob failed: fall back to a Facebook banner
                            Log.w("banner1", "Admob-Ad - onAdFailedToLoad()");
                            // The status label and refresh button are looked up here, before
                            // loadFacebookAd, because setStatus and the Facebook callbacks use
                            // them and nothing earlier assigns them.
                            statusLabel = (TextView) rootView.findViewById(R.id.bannerStatusLabel);
                            refreshButton = (Button) rootView.findViewById(R.id.refreshBannerButton);

                            // The refresh button retries only the Facebook banner, never AdMob.
                            refreshButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    loadFacebookAd();
                                }
                            });

                            loadFacebookAd();
                        }

                        @Override
                        public void onAdLeftApplication() {
                            super.onAdLeftApplication();
                        }
                    });

                    //  Submit the Ad Request
                    adView.loadAd(builder.build());
                    adContainer.addView(adView);

            }

        }catch (Exception e ){
            e.printStackTrace();
        }

        return rootView;
    }

    @Override
    public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError adError) {
        if (ad == facebookAdView) {
            setStatus("Ad failed to load: " + adError.getErrorMessage());
            // A failed Facebook load shows the refresh button so the user can retry.
            if (refreshButton.getVisibility() == View.GONE) {
                refreshButton.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onAdLoaded(com.facebook.ads.Ad ad) {
        if (ad == facebookAdView) {
            setStatus("");
        }
    }

    @Override
    public void onAdClicked(com.facebook.ads.Ad ad) {
        Log.d(TAG, "onAdClicked");
    }

    @Override
    public void onLoggingImpression(com.facebook.ads.Ad ad) {
        Log.d(TAG, "onLoggingImpression");

        // Once an impression is logged, the refresh button is hidden again.
        if (refreshButton.getVisibility() == View.VISIBLE) {
            refreshButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroyView() {
        // Only detaches views from adContainer; the banners themselves are released in onDestroy().
        if (facebookAdView != null) {
            adContainer.removeView(facebookAdView);
        }

        if (adView != null) {
            adContainer.removeView(adView);
        }

        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Each field is nulled after destroy, so the null checks in loadFacebookAd and here never
        // touch a destroyed banner.
        if (adView != null) {
            adView.destroy();
            adView = null;
        }

        if (facebookAdView != null) {
            facebookAdView.destroy();
            facebookAdView = null;
        }
        super.onDestroy();
    }
}
