package com.velberio.ads;

import android.os.Bundle;
import android.support.v4.app.h;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.AdUtils;
import com.AppDataLoaded;
import com.facebook.ads.d;
import com.facebook.ads.f;
import com.facebook.ads.g;
import com.google.android.gms.ads.c_2;
import com.google.android.gms.ads.e;
import com.syneno.postermaker.R;

/**
 * Shows the AdMob banner first. A Facebook banner is requested only after the AdMob load reports
 * failure.
 */
public class BannerAdFragment extends h implements d{
    private static final String TAG = "a";

    private RelativeLayout adContainer;
    private TextView statusLabel;
    private Button refreshButton;

    private View rootView;
    private g facebookAdView;
    e adView;

    /**
     * statusLabel is assigned only in the AdMob failure callback. loadFacebookAd runs only from
     * that callback and the refresh button, both after the assignment.
     */
    private void setStatus(String status) {
        statusLabel.setText(status);
    }

    private void loadFacebookAd() {
        //  destroy (if any) existing ad
        if (facebookAdView != null) {
            // Each refresh replaces the previous Facebook banner instead of reusing it.
            facebookAdView.b();
            facebookAdView = null;
        }

        //  create a new AdView instance
        setStatus("Requesting an ad...");
        // The banner size depends on the R.bool.isTablet resource.
        boolean isTablet = m().getBoolean(R.bool.isTablet);
        // The placement id is read from preferences on every load, so a changed value applies at
        // the next refresh.
        facebookAdView = new g(l(), AppDataLoaded.preferences.getString("facebook_banner", ""), isTablet ? f.d : f.c);
        adContainer.addView(facebookAdView);

        //  pass 'this' as AdListener, as we are handling the call backs in this class
        facebookAdView.setAdListener(this);
        facebookAdView.a();
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_fb_banner, container, false);

        try {
            adContainer = (RelativeLayout) rootView.findViewById(R.id.bannerAdContainer);

            // Without a network connection, no request is made and the Facebook fallback is never
            // tried, so the container stays empty.
            if(AdUtils.isNetworkConnected(l())){

                    AdUtils.initAdMobAppId(j());
                    adView = new e(l());
                    adView.setAdSize(com.google.android.gms.ads.d.a);
                    adView.setAdUnitId(AppDataLoaded.preferences.getString("admob_banner",""));

                    // Create Ad Request.
                    //  Request a Banner Ad
                    c_2.a builder = new c_2.a();
                    builder.b("B3EEABB8EE11C2BE770B684D95219ECB");

                    adView.setAdListener(new com.google.android.gms.ads.a_2() {
                        @Override
                        public void b() {
                            super.b();
                        }

                        @Override
                        public void a() {
                            super.a();
                        }

                        @Override
                        public void c() {
                            super.c();
                        }

                        @Override
                        public void a(int i) {
                            super.a(i);

                            // AdMob failed: fall back to a Facebook banner
                            Log.w("banner1", "Admob-Ad - onAdFailedToLoad()");
                            // The label and button are looked up only here. The Facebook callbacks
                            // below that use refreshButton rely on this having run first.
                            statusLabel = (TextView) rootView.findViewById(R.id.bannerStatusLabel);
                            refreshButton = (Button) rootView.findViewById(R.id.refreshBannerButton);

                            refreshButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    loadFacebookAd();
                                }
                            });

                            loadFacebookAd();
                        }

                        @Override
                        public void d() {
                            super.d();
                        }
                    });

                    //  Submit the Ad Request
                    adView.a(builder.a());
                    // The AdMob view is added to the container only after its request is
                    // submitted.
                    adContainer.addView(adView);

            }

        }catch (Exception e ){
            // Any setup exception is only printed, and the inflated view is still returned,
            // possibly without an ad.
            e.printStackTrace();
        }

        return rootView;
    }

    @Override
    public void a(com.facebook.ads.a_2 ad, com.facebook.ads.c adError) {
        // Results for a Facebook banner that has since been replaced are ignored by comparing with
        // the current facebookAdView.
        if (ad == facebookAdView) {
            setStatus("Ad failed to load: " + adError.b());
            if (refreshButton.getVisibility() == View.GONE) {
                refreshButton.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void c(com.facebook.ads.a_2 ad) {
        if (ad == facebookAdView) {
            setStatus("");
        }
    }

    @Override
    public void d(com.facebook.ads.a_2 ad) {
        Log.d(TAG, "onAdClicked");
    }

    @Override
    public void e(com.facebook.ads.a_2 ad) {
        Log.d(TAG, "onLoggingImpression");

        // The button is hidden once an impression is logged, so it shows only between a failure
        // and the next success.
        if (refreshButton.getVisibility() == View.VISIBLE) {
            refreshButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void g() {
        // Only detaches views from adContainer; the banners themselves are released in w().
        if (facebookAdView != null) {
            adContainer.removeView(facebookAdView);
        }

        if (facebookAdView != null) {
            adContainer.removeView(adView);
        }

        super.g();
    }

    @Override
    public void w() {
        // Nulling each field after releasing it makes a repeated call skip the release.
        if (adView != null) {
            adView.d();
            adView = null;
        }

        if (facebookAdView != null) {
            facebookAdView.b();
            facebookAdView = null;
        }
        super.w();
    }
}
