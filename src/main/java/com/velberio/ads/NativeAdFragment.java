package com.velberio.ads;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.h;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.AppDataLoaded;
import com.AdUtils;
import com.facebook.ads.AdIconView;
import com.facebook.ads.MediaView;
import com.facebook.ads.n;
import com.facebook.ads.p;
import com.facebook.ads.q;
import com.facebook.ads.r;
import com.google.android.gms.ads.c_2;
import com.google.android.gms.ads.e;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.google.android.gms.ads.formats.g;
import com.google.android.gms.ads.j;
import com.google.android.gms.ads.k;
import com.syneno.postermaker.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A Fragment that loads native ads and listens for their callbacks
 */
public class NativeAdFragment extends h implements r {

    protected static final String TAG = "b";
    LayoutInflater inflater;

    private p nativeAd;

    // The root view of the layout for this fragment.
    private View rootView;

    // Native ad container
    private LinearLayout nativeAdContainer;

    // The ad unit to render the native ad.
    private LinearLayout adUnitView;
    private RelativeLayout bannerContainer;

    // The inner layout that holds the AdChoices view
    private LinearLayout adChoicesContainer;

    private TextView statusText;
    private com.facebook.ads.b adChoicesView;
    /**
     * This stays 0 if l() was null when the view was created, and g() then restores that value.
     */
    private int savedOrientation;

    /**
     * Helper method to bind a native ad
     *
     * @param ad            A loaded facebook ad @see com.facebook.ads.p
     * @param adUnitView    The view which will be rendered
     * @param context       Usually an activity
     */
    public static void bindFacebookAd(p ad, View adUnitView,
                                      Context context) {
        AdIconView nativeAdIcon = (AdIconView) adUnitView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = (TextView) adUnitView.findViewById(R.id.native_ad_title);
        TextView nativeAdBody = (TextView) adUnitView.findViewById(R.id.native_ad_body);
        MediaView nativeAdMedia = (MediaView) adUnitView.findViewById(R.id.native_ad_media);
        TextView sponsoredLabel = (TextView) adUnitView.findViewById(R.id.native_ad_sponsored_label);
        nativeAdMedia.setListener(new n() {
            @Override
            public void a(MediaView mediaView) {
                Log.i(NativeAdFragment.class.toString(), "MediaViewEvent: Play");
            }

            @Override
            public void b(MediaView mediaView) {
                Log.i(NativeAdFragment.class.toString(), "MediaViewEvent: Paused");
            }

            @Override
            public void c(MediaView mediaView) {
                Log.i(NativeAdFragment.class.toString(), "MediaViewEvent: Completed");
            }

            @Override
            public void d(MediaView mediaView) {
                Log.i(NativeAdFragment.class.toString(), "MediaViewEvent: EnterFullscreen");
            }
            @Override
            public void e(MediaView mediaView) {
                Log.i(NativeAdFragment.class.toString(), "MediaViewEvent: ExitFullscreen");
            }
            @Override
            public void f(MediaView mediaView) {
                Log.i(NativeAdFragment.class.toString(), "MediaViewEvent: FullscreenBackground");
            }
            @Override
            public void g(MediaView mediaView) {
                Log.i(NativeAdFragment.class.toString(), "MediaViewEvent: FullscreenForeground");
            }
            @Override
            public void a(MediaView mediaView, float volume) {
                Log.i(NativeAdFragment.class.toString(), "MediaViewEvent: Volume " + volume);
            }
        });
        TextView nativeAdSocialContext = (TextView) adUnitView.findViewById(R.id.native_ad_social_context);
        Button nativeAdCallToAction = (Button) adUnitView.findViewById(R.id.native_ad_call_to_action);

        // Setting the Text
        nativeAdSocialContext.setText(ad.q());
        nativeAdCallToAction.setText(ad.p());
        // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift.
        nativeAdCallToAction.setVisibility(
                ad.l() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(ad.n());
        nativeAdBody.setText(ad.o());
        sponsoredLabel.setText(ad.r());


        // Only the icon, media and call-to-action go in this list; the title, body and social
        // context are not included.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdIcon);
        clickableViews.add(nativeAdMedia);
        clickableViews.add(nativeAdCallToAction);

        ad.a(adUnitView, nativeAdMedia, nativeAdIcon, clickableViews);
        q.c.a(nativeAdIcon, q.c.AD_ICON);
        q.c.a(nativeAdTitle, q.c.AD_TITLE);
        q.c.a(nativeAdBody, q.c.AD_BODY);
        q.c.a(nativeAdSocialContext, q.c.AD_SOCIAL_CONTEXT);
        q.c.a(nativeAdCallToAction, q.c.AD_CALL_TO_ACTION);

    }

    class VideoEventListener extends j.a {
        @Override
        public void d() {
            super.d();
        }


    }

    /**
     * Failures are caught and printed here, so NativeAppInstallListener still adds the view even
     * if binding stopped partway.
     */
    @SuppressLint("WrongConstant") private void bindAdMobAppInstallAd(g ad, NativeAppInstallAdView adView) {
        try {
            ad.j().a(new VideoEventListener());
            adView.setHeadlineView((TextView) adView.findViewById(R.id.txtAppTitle));
            adView.setBodyView((TextView) adView.findViewById(R.id.txtAppDes));
            adView.setCallToActionView((TextView) adView.findViewById(R.id.btnInstall));
            adView.setIconView((ImageView) adView.findViewById(R.id.ivIcon));
            adView.setPriceView((TextView) adView.findViewById(R.id.txtPrice));
            adView.setStarRatingView(adView.findViewById(R.id.ratingBar));
            adView.setStoreView((TextView) adView.findViewById(R.id.txtAppStore));
            ((TextView) adView.getHeadlineView()).setText(ad.b());
            ((TextView) adView.getBodyView()).setText(ad.d());
            ((TextView) adView.getCallToActionView()).setText(ad.f());
            ((ImageView) adView.getIconView()).setImageDrawable(ad.e().a());
            // A missing price, store or rating is hidden with INVISIBLE, which keeps its space in
            // the layout.
            if (ad.i() == null) {
                adView.getPriceView().setVisibility(View.INVISIBLE);
            } else {
                adView.getPriceView().setVisibility(View.VISIBLE);
                ((TextView) adView.getPriceView()).setText(ad.i());
            }
            if (ad.h() == null) {
                adView.getStoreView().setVisibility(View.INVISIBLE);
            } else {
                adView.getStoreView().setVisibility(View.VISIBLE);
                ((TextView) adView.getStoreView()).setText(ad.h());
            }
            if (ad.g() == null) {
                adView.getStarRatingView().setVisibility(View.INVISIBLE);
            } else {
                ((RatingBar) adView.getStarRatingView()).setRating(ad.g().floatValue());
                adView.getStarRatingView().setVisibility(View.VISIBLE);
            }
            adView.setNativeAd(ad);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the app-install binder this has no try block, so an exception reaches
     * NativeContentListener, whose catch then skips addView.
     */
    @SuppressLint("WrongConstant") private void bindAdMobContentAd(com.google.android.gms.ads.formats.h ad, NativeContentAdView adView) {

        adView.setHeadlineView(adView.findViewById(R.id.contentad_headline));
        adView.setImageView(adView.findViewById(R.id.contentad_image));
        adView.setBodyView(adView.findViewById(R.id.contentad_body));
        adView.setCallToActionView(adView.findViewById(R.id.contentad_call_to_action));
        adView.setLogoView(adView.findViewById(R.id.contentad_logo));
        adView.setAdvertiserView(adView.findViewById(R.id.contentad_advertiser));

        ((TextView) adView.getHeadlineView()).setText(ad.b());
        ((TextView) adView.getBodyView()).setText(ad.d());
        ((TextView) adView.getCallToActionView()).setText("  " + ad.f() + "  ");
        ((TextView) adView.getAdvertiserView()).setText(ad.g());

        List<com.google.android.gms.ads.formats.c.b> images = ad.c();

        // Only the first image is used. With an empty list the image view keeps whatever the
        // layout gives it.
        if (images.size() > 0) {
            ((ImageView) adView.getImageView()).setImageDrawable(images.get(0).a());
        }

        // The logo may be missing, so it is checked.
        com.google.android.gms.ads.formats.c.b logoImage = ad.e();

        if (logoImage == null) {
            adView.getLogoView().setVisibility(View.INVISIBLE);
        } else {
            ((ImageView) adView.getLogoView()).setImageDrawable(logoImage.a());
            adView.getLogoView().setVisibility(View.VISIBLE);
        }

        // Assign native ad object to the native view.
        adView.setNativeAd(ad);
    }

    class NativeContentListener implements com.google.android.gms.ads.formats.h.a {

        @Override
        public void a(com.google.android.gms.ads.formats.h contentAd) {
            try {
                // Inflating with a null parent drops the layout root's own layout params, so
                // addView gives the view the container's defaults.
                NativeContentAdView adView = (NativeContentAdView) NativeAdFragment.this.l().getLayoutInflater()
                        .inflate(R.layout.ad_content, null);
                if (adView != null) {
                    bindAdMobContentAd(contentAd, adView);
                    nativeAdContainer.addView(adView);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    class NativeAppInstallListener implements g.a {

        @Override
        public void a(g ad) {
            try {
                NativeAppInstallAdView adView = (NativeAppInstallAdView) NativeAdFragment.this.l().getLayoutInflater()
                        .inflate(R.layout.ad_app_install, null);
                if (adView != null) {
                    bindAdMobAppInstallAd(ad, adView);
                    nativeAdContainer.addView(adView);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void loadAdMobAd() {
        try {
            AdUtils.initAdMobAppId(l());
            com.google.android.gms.ads.b_2.a builder = new com.google.android.gms.ads.b_2.a(l(),
                    AppDataLoaded.preferences.getString("admob_nativeadvanced", ""));
            // Both the app-install and content listeners go on the same builder, so either format
            // can fill nativeAdContainer.
            builder.a(new NativeAppInstallListener());
            builder.a(new NativeContentListener());
            builder.a(new com.google.android.gms.ads.formats.d.a().a(new k.a().a(false).a()).a());
            builder.a(new AdMobLoadListener()).a().a(
                    new c_2.a().a());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Any load failure falls back to a Facebook native ad.
     */
    class AdMobLoadListener extends com.google.android.gms.ads.a_2 {
        @Override
        public void a(int errorCode) {
            NativeAdFragment.this.l();
            String errorMessage = "Failed to load native ad: " + errorCode;
            try {
                Log.w("native","Native Ads - onAdFailedToLoad");
                // This uses the inflater stored by the view-creating a(...), so the fallback
                // depends on that method having run first.
                loadFacebookAd(inflater);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * This locks the orientation with NOSENSOR until g() restores it. It returns null if inflating
     * failed before rootView was set.
     */
    @Override
    public View a(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        try {
            this.inflater = inflater;
            if (l() != null) {
                savedOrientation = l().getRequestedOrientation();
                l().setRequestedOrientation(
                        ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
            }

            rootView = this.inflater.inflate(R.layout.fragment_native_ad_sample, container,
                    false);
            nativeAdContainer = (LinearLayout) rootView.findViewById(R.id.native_ad_container);
            bannerContainer = (RelativeLayout)rootView.findViewById(R.id.banner);
            // Ads are requested only when AdUtils reports a connection. Without one, no ad and no
            // fallback is tried.
            if (AdUtils.isNetworkConnected(l()))
                loadAdMobAd();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rootView;
    }

    public void loadFacebookAd(LayoutInflater inflater) {
        try {
            // The unit is added to the container before the request, so c(ad) has a view to bind
            // into when the ad arrives.
            adUnitView = (LinearLayout) inflater.inflate(R.layout.native_ad_unit, nativeAdContainer, false);
            nativeAdContainer.addView(adUnitView);
            statusText = (TextView) rootView.findViewById(R.id.native_ad_status);
            adChoicesContainer = (LinearLayout) rootView.findViewById(R.id.ad_choices_container);
            Button loadNativeAdButton = (Button) rootView.findViewById(R.id.load_native_ad_button);
            if (statusText != null) {
                statusText.setText("Requesting an ad...");
            }
            nativeAd = new p(l(), AppDataLoaded.preferences.getString("facebook_native", ""));
            nativeAd.a(this);

            nativeAd.i();
            loadNativeAdButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (statusText != null) {
                        statusText.setText("Requesting an ad...");
                    }
                    // Replacing nativeAd makes callbacks that still arrive for the earlier request
                    // fail the identity checks in a(ad) and c(ad), so they are ignored.
                    nativeAd = new p(l(), AppDataLoaded.preferences.getString("facebook_native",""));
                    nativeAd.a(NativeAdFragment.this);
                    nativeAd.i();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void a(com.facebook.ads.a_2 ad) {
        // Callbacks from any ad object other than the current request are ignored.
        if (nativeAd != ad) {

            return;
        }
        Log.d(TAG, "onMediaDownloaded");
    }

    @Override
    public void a(com.facebook.ads.a_2 ad, com.facebook.ads.c error) {
        // The banner fallback runs only while statusText is set. loadFacebookAd sets it when the
        // layout has native_ad_status, and g() clears it. Each failure adds another banner view to
        // bannerContainer.
        if (statusText != null) {

            nativeAdContainer.setVisibility(View.GONE);
            bannerContainer.setVisibility(View.VISIBLE);
            AdUtils.initAdMobAppId(l());
            statusText.setText("Ad failed to load: " + error.b());
            e adView = new e(l());
            adView.setAdSize(com.google.android.gms.ads.d.a);
            adView.setAdUnitId(AppDataLoaded.preferences.getString("admob_banner",""));

            c_2.a adRequestBuilder = new c_2.a();
            String test = "B3EEABB8EE11C2BE770B684D95219ECB";
            adRequestBuilder.b(test);
            c_2 adRequest = adRequestBuilder.a();
            adView.a(adRequest);
            bannerContainer.addView(adView);
        }
    }

    @Override
    public void c(com.facebook.ads.a_2 ad) {
        if (nativeAd == null || nativeAd != ad) {
            return;
        }
        // Nothing to render into
        if (adUnitView == null) {
            return;
        }
        nativeAd.w();

        if (statusText != null) {
            statusText.setText("");
        }

        // The AdChoices view is created once and put at index 0 so it comes first in
        // adChoicesContainer. Clearing adChoicesView in g() lets a later view get its own.
        if (adChoicesView == null && adChoicesContainer != null) {
            adChoicesView = new com.facebook.ads.b(l(), nativeAd, true);
            adChoicesContainer.addView(adChoicesView, 0);
        }

        bindFacebookAd(nativeAd, adUnitView, l());

        // Log which ad component was touched
        nativeAd.a(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Only ACTION_DOWN is logged, so each touch logs once. Returning false leaves the
                // event unconsumed, so the touched view still handles it itself.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    int id = view.getId();
                    if (id == R.id.native_ad_call_to_action) {
                        Log.d(TAG, "Call to action button clicked");
                    } else if(id == R.id.native_ad_media) {
                        Log.d(TAG, "Main image clicked");
                    }  else {
                        Log.d(TAG, "Other ad component clicked");
                    }
                }

                // Return true if the touch is handled
                return false;
            }
        });
    }

    @Override
    public void d(com.facebook.ads.a_2 ad) {
        Log.d(TAG, "Ad Clicked");
    }

    @Override
    public void e(com.facebook.ads.a_2 ad) {
        Log.d(TAG, "onLoggingImpression");
    }

    /**
     * This restores the orientation saved in a(...) and drops the view references. Once statusText
     * is null the failure fallback no longer runs, and once adUnitView is null c(ad) returns
     * before binding.
     */
    @Override
    public void g() {
        if (l() != null) {
            l().setRequestedOrientation(savedOrientation);
        }

        adChoicesContainer = null;
        adUnitView = null;
        adChoicesView = null;
        statusText = null;
        super.g();
    }

    @Override
    public void w() {
        if (nativeAd != null) {
            nativeAd.w();
            nativeAd.j();
        }
        super.w();
    }
}
