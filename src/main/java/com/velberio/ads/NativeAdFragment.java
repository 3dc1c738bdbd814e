/*
 * Shows a native ad inside a fragment, trying AdMob first and falling back to Facebook and then to
 * an AdMob banner. onCreateView(...) locks the screen orientation, inflates the layout and, if the
 * network is up, starts one AdMob loader for both app-install and content ads. A loaded AdMob ad
 * is inflated, bound and appended to nativeAdContainer. An AdMob failure calls
 * loadFacebookAd(...), whose callbacks bind the ad into adUnitView or, on error, hide the native
 * container and show a banner. onDestroyView() restores the orientation and clears view fields,
 * and onDestroy() releases the banner and the Facebook ad.
 */
package com.velberio.ads;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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
import com.facebook.ads.MediaViewListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.syneno.postermaker.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A Fragment that loads native ads and listens for their callbacks
 */
public class NativeAdFragment extends Fragment implements NativeAdListener {

    /**
     * Log tag for the instance callbacks. bindFacebookAd(...) is static and logs under
     * NativeAdFragment.class.toString() instead.
     */
    protected static final String TAG = NativeAdFragment.class.getSimpleName();
    /**
     * Package-private copy of the inflater passed to onCreateView(...). AdMobLoadListener reads it
     * later, when it falls back to Facebook.
     */
    LayoutInflater inflater;

    /**
     * The Facebook ad currently requested. Callbacks compare their ad argument with this reference
     * by identity, and the reload button swaps it for a new instance.
     */
    private NativeAd nativeAd;

    // The root view of the layout for this fragment.
    private View rootView;

    // Native ad container
    private LinearLayout nativeAdContainer;

    // The ad unit to render the native ad.
    private LinearLayout adUnitView;
    /**
     * Hidden or shown only by onError(...), which swaps the native container for this banner area.
     */
    private RelativeLayout bannerContainer;
    /**
     * The most recent fallback banner, kept so that the next failure and onDestroy() can destroy
     * it.
     */
    private AdView bannerAdView;

    // The inner layout that holds the AdChoices view
    private LinearLayout adChoicesContainer;

    /**
     * Null when the layout has no native_ad_status view or after onDestroyView(). Several methods
     * test it before use.
     */
    private TextView statusText;
    private com.facebook.ads.AdChoicesView adChoicesView;
    /**
     * This stays 0 if getActivity() was null when the view was created, and onDestroyView() then restores that value.
     */
    private int savedOrientation;

    /**
     * Helper method to bind a native ad
     *
     * @param ad            A loaded facebook ad @see com.facebook.ads.NativeAd
     * @param adUnitView    The view which will be rendered
     * @param context       Usually an activity
     */
    public static void bindFacebookAd(NativeAd ad, View adUnitView,
                                      Context context) {
        // Each lookup expects the view types used in the native_ad_unit layout. A wrong type
        // throws ClassCastException, and a missing id gives null and a later NullPointerException.
        // The ad must already be loaded, since its text getters fill the views.
        AdIconView nativeAdIcon = (AdIconView) adUnitView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = (TextView) adUnitView.findViewById(R.id.native_ad_title);
        TextView nativeAdBody = (TextView) adUnitView.findViewById(R.id.native_ad_body);
        MediaView nativeAdMedia = (MediaView) adUnitView.findViewById(R.id.native_ad_media);
        TextView sponsoredLabel = (TextView) adUnitView.findViewById(R.id.native_ad_sponsored_label);
        // The media listener only logs playback and fullscreen events. It changes no state.
        nativeAdMedia.setListener(new MediaViewListener() {
            @Override
            public void onPlay(MediaView mediaView) {
                Log.i(NativeAdFragment.class.toString(), "MediaViewEvent: Play");
            }

            @Override
            public void onPause(MediaView mediaView) {
                Log.i(NativeAdFragment.class.toString(), "MediaViewEvent: Paused");
            }

            @Override
            public void onComplete(MediaView mediaView) {
                Log.i(NativeAdFragment.class.toString(), "MediaViewEvent: Completed");
            }

            @Override
            public void onEnterFullscreen(MediaView mediaView) {
                Log.i(NativeAdFragment.class.toString(), "MediaViewEvent: EnterFullscreen");
            }
            @Override
            public void onExitFullscreen(MediaView mediaView) {
                Log.i(NativeAdFragment.class.toString(), "MediaViewEvent: ExitFullscreen");
            }
            @Override
            public void onFullscreenBackground(MediaView mediaView) {
                Log.i(NativeAdFragment.class.toString(), "MediaViewEvent: FullscreenBackground");
            }
            @Override
            public void onFullscreenForeground(MediaView mediaView) {
                Log.i(NativeAdFragment.class.toString(), "MediaViewEvent: FullscreenForeground");
            }
            @Override
            public void onVolumeChange(MediaView mediaView, float volume) {
                Log.i(NativeAdFragment.class.toString(), "MediaViewEvent: Volume " + volume);
            }
        });
        TextView nativeAdSocialContext = (TextView) adUnitView.findViewById(R.id.native_ad_social_context);
        Button nativeAdCallToAction = (Button) adUnitView.findViewById(R.id.native_ad_call_to_action);

        // Setting the Text
        nativeAdSocialContext.setText(ad.getAdSocialContext());
        nativeAdCallToAction.setText(ad.getAdCallToAction());
        // INVISIBLE, not GONE, keeps the button's space in the layout when the ad has no call to
        // action.
        nativeAdCallToAction.setVisibility(
                ad.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(ad.getAdvertiserName());
        nativeAdBody.setText(ad.getAdBodyText());
        sponsoredLabel.setText(ad.getSponsoredTranslation());


        // Only the icon, the media view and the call-to-action button are passed as clickable, so
        // touches on the title, body or social context do not open the ad.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdIcon);
        clickableViews.add(nativeAdMedia);
        clickableViews.add(nativeAdCallToAction);

        // Registers the whole unit with the ad, naming the media view and icon view that the SDK
        // renders the ad's media and icon into.
        ad.registerViewForInteraction(adUnitView, nativeAdMedia, nativeAdIcon, clickableViews);
        // Marks each view with the ad component it shows, so the SDK can tell which asset a view
        // holds.
        NativeAdBase.NativeComponentTag.tagView(nativeAdIcon, NativeAdBase.NativeComponentTag.AD_ICON);
        NativeAdBase.NativeComponentTag.tagView(nativeAdTitle, NativeAdBase.NativeComponentTag.AD_TITLE);
        NativeAdBase.NativeComponentTag.tagView(nativeAdBody, NativeAdBase.NativeComponentTag.AD_BODY);
        NativeAdBase.NativeComponentTag.tagView(nativeAdSocialContext, NativeAdBase.NativeComponentTag.AD_SOCIAL_CONTEXT);
        NativeAdBase.NativeComponentTag.tagView(nativeAdCallToAction, NativeAdBase.NativeComponentTag.AD_CALL_TO_ACTION);

    }

    /**
     * Passed to the AdMob video controller. It only calls super and adds no behaviour.
     */
    class VideoEventListener extends VideoController.VideoLifecycleCallbacks {
        @Override
        public void onVideoEnd() {
            super.onVideoEnd();
        }


    }

    /**
     * Registers each asset view on the AdMob view, fills it from the ad, then attaches the ad. Any
     * exception is printed and the caller still adds the view, possibly partly filled.
     */
    @SuppressLint("WrongConstant") private void bindAdMobAppInstallAd(NativeAppInstallAd ad, NativeAppInstallAdView adView) {
        try {
            // Video lifecycle events of the app-install ad go to VideoEventListener.
            ad.getVideoController().setVideoLifecycleCallbacks(new VideoEventListener());
            // Asset views are registered before setNativeAd(ad) so the SDK knows which child shows
            // which asset when the ad is attached.
            adView.setHeadlineView((TextView) adView.findViewById(R.id.txtAppTitle));
            adView.setBodyView((TextView) adView.findViewById(R.id.txtAppDes));
            adView.setCallToActionView((TextView) adView.findViewById(R.id.btnInstall));
            adView.setIconView((ImageView) adView.findViewById(R.id.ivIcon));
            adView.setPriceView((TextView) adView.findViewById(R.id.txtPrice));
            adView.setStarRatingView(adView.findViewById(R.id.ratingBar));
            adView.setStoreView((TextView) adView.findViewById(R.id.txtAppStore));
            ((TextView) adView.getHeadlineView()).setText(ad.getHeadline());
            ((TextView) adView.getBodyView()).setText(ad.getBody());
            ((TextView) adView.getCallToActionView()).setText(ad.getCallToAction());
            ((ImageView) adView.getIconView()).setImageDrawable(ad.getIcon().getDrawable());
            // Price, store and star rating are optional. For example, an ad with no price hides
            // txtPrice with INVISIBLE, so the other views do not move.
            if (ad.getPrice() == null) {
                adView.getPriceView().setVisibility(View.INVISIBLE);
            } else {
                adView.getPriceView().setVisibility(View.VISIBLE);
                ((TextView) adView.getPriceView()).setText(ad.getPrice());
            }
            if (ad.getStore() == null) {
                adView.getStoreView().setVisibility(View.INVISIBLE);
            } else {
                adView.getStoreView().setVisibility(View.VISIBLE);
                ((TextView) adView.getStoreView()).setText(ad.getStore());
            }
            // getStarRating() returns a boxed Double, so it is checked for null before
            // floatValue() converts it for the RatingBar.
            if (ad.getStarRating() == null) {
                adView.getStarRatingView().setVisibility(View.INVISIBLE);
            } else {
                ((RatingBar) adView.getStarRatingView()).setRating(ad.getStarRating().floatValue());
                adView.getStarRatingView().setVisibility(View.VISIBLE);
            }
            // The ad is attached last, after every asset view is set and filled.
            adView.setNativeAd(ad);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same pattern as the app-install binder but with no try/catch of its own. An exception passes
     * to NativeContentListener, whose catch then skips adding the view.
     */
    @SuppressLint("WrongConstant") private void bindAdMobContentAd(com.google.android.gms.ads.formats.NativeContentAd ad, NativeContentAdView adView) {

        adView.setHeadlineView(adView.findViewById(R.id.contentad_headline));
        adView.setImageView(adView.findViewById(R.id.contentad_image));
        adView.setBodyView(adView.findViewById(R.id.contentad_body));
        // The call-to-action text is later padded with two spaces on each side.
        adView.setCallToActionView(adView.findViewById(R.id.contentad_call_to_action));
        adView.setLogoView(adView.findViewById(R.id.contentad_logo));
        adView.setAdvertiserView(adView.findViewById(R.id.contentad_advertiser));

        ((TextView) adView.getHeadlineView()).setText(ad.getHeadline());
        ((TextView) adView.getBodyView()).setText(ad.getBody());
        ((TextView) adView.getCallToActionView()).setText("  " + ad.getCallToAction() + "  ");
        ((TextView) adView.getAdvertiserView()).setText(ad.getAdvertiser());

        // Only the first image is shown. An empty list leaves the image view as the layout defines
        // it.
        List<com.google.android.gms.ads.formats.NativeAd.Image> images = ad.getImages();

        if (images.size() > 0) {
            ((ImageView) adView.getImageView()).setImageDrawable(images.get(0).getDrawable());
        }

        // The logo may be missing, so it is checked.
        com.google.android.gms.ads.formats.NativeAd.Image logoImage = ad.getLogo();

        // For example, a content ad without a logo hides contentad_logo but keeps its space.
        if (logoImage == null) {
            adView.getLogoView().setVisibility(View.INVISIBLE);
        } else {
            ((ImageView) adView.getLogoView()).setImageDrawable(logoImage.getDrawable());
            adView.getLogoView().setVisibility(View.VISIBLE);
        }

        // Assign native ad object to the native view.
        adView.setNativeAd(ad);
    }

    /**
     * Handles a loaded AdMob content ad by inflating the ad_content layout and appending it to the
     * native container.
     */
    class NativeContentListener implements com.google.android.gms.ads.formats.NativeContentAd.OnContentAdLoadedListener {

        @Override
        public void onContentAdLoaded(com.google.android.gms.ads.formats.NativeContentAd contentAd) {
            try {
                // Inflated with a null parent, so the root's layout_ attributes are ignored, and
                // addView(...) then gives it the container's default layout params. If the
                // fragment is detached, getActivity() returns null and the caught exception means
                // nothing is added.
                NativeContentAdView adView = (NativeContentAdView) NativeAdFragment.this.getActivity().getLayoutInflater()
                        .inflate(R.layout.ad_content, null);
                if (adView != null) {
                    bindAdMobContentAd(contentAd, adView);
                    // Each loaded ad is appended, so views pile up in the container if more than
                    // one arrives.
                    nativeAdContainer.addView(adView);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Counterpart of NativeContentListener for app-install ads, using the ad_app_install layout.
     */
    class NativeAppInstallListener implements NativeAppInstallAd.OnAppInstallAdLoadedListener {

        @Override
        public void onAppInstallAdLoaded(NativeAppInstallAd ad) {
            try {
                NativeAppInstallAdView adView = (NativeAppInstallAdView) NativeAdFragment.this.getActivity().getLayoutInflater()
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

    /**
     * Builds one AdLoader that accepts either an app-install or a content ad and sends load
     * failures to AdMobLoadListener. Video assets start unmuted.
     */
    private void loadAdMobAd() {
        try {
            // The app id is initialised before the loader is built.
            AdUtils.initAdMobAppId(getActivity());
            com.google.android.gms.ads.AdLoader.Builder builder = new com.google.android.gms.ads.AdLoader.Builder(getActivity(),
                    AppDataLoaded.preferences.getString("admob_nativeadvanced", ""));
            builder.forAppInstallAd(new NativeAppInstallListener());
            builder.forContentAd(new NativeContentListener());
            builder.withNativeAdOptions(new com.google.android.gms.ads.formats.NativeAdOptions.Builder().setVideoOptions(new VideoOptions.Builder().setStartMuted(false).build()).build());
            // The loader is built and used in one expression and not kept in a field.
            builder.withAdListener(new AdMobLoadListener()).build().loadAd(
                    new AdRequest.Builder().build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Overrides only the failure callback. A failure starts the Facebook request.
     */
    class AdMobLoadListener extends com.google.android.gms.ads.AdListener {
        @Override
        public void onAdFailedToLoad(int errorCode) {
            try {
                Log.w("native","Native Ads - onAdFailedToLoad");
                // This uses the inflater stored by onCreateView(...), so the fallback
                // depends on that method having run first.
                loadFacebookAd(inflater);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * This locks the orientation with NOSENSOR until onDestroyView() restores it. It returns null if inflating
     * failed before rootView was set.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        try {
            // Stored first so the AdMob failure fallback has an inflater even if a later step
            // throws.
            this.inflater = inflater;
            // The current orientation is saved before NOSENSOR is set, so onDestroyView() can put
            // it back.
            if (getActivity() != null) {
                savedOrientation = getActivity().getRequestedOrientation();
                getActivity().setRequestedOrientation(
                        ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
            }

            // attachToRoot is false because the fragment returns the view and the host attaches
            // it.
            rootView = this.inflater.inflate(R.layout.fragment_native_ad_sample, container,
                    false);
            nativeAdContainer = (LinearLayout) rootView.findViewById(R.id.native_ad_container);
            bannerContainer = (RelativeLayout)rootView.findViewById(R.id.banner);
            // With no network, no AdMob request is made, and so neither the Facebook nor the
            // banner fallback ever starts.
            if (AdUtils.isNetworkConnected(getActivity()))
                loadAdMobAd();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rootView;
    }

    /**
     * Each call appends another native_ad_unit to the container and starts a Facebook request,
     * with this fragment as listener. It also wires the reload button, which reuses the same
     * adUnitView.
     */
    public void loadFacebookAd(LayoutInflater inflater) {
        try {
            // The unit is added to the container before the request, so onAdLoaded(ad) has a view to bind
            // into when the ad arrives.
            adUnitView = (LinearLayout) inflater.inflate(R.layout.native_ad_unit, nativeAdContainer, false);
            nativeAdContainer.addView(adUnitView);
            // The status text, AdChoices container and button are looked up in rootView, outside
            // the ad unit, so they may be absent. Only statusText is null-checked.
            statusText = (TextView) rootView.findViewById(R.id.native_ad_status);
            adChoicesContainer = (LinearLayout) rootView.findViewById(R.id.ad_choices_container);
            Button loadNativeAdButton = (Button) rootView.findViewById(R.id.load_native_ad_button);
            if (statusText != null) {
                statusText.setText("Requesting an ad...");
            }
            nativeAd = new NativeAd(getActivity(), AppDataLoaded.preferences.getString("facebook_native", ""));
            // Load results come back through onAdLoaded(ad), onError(ad, error) and the other
            // NativeAdListener methods below.
            nativeAd.setAdListener(this);

            nativeAd.loadAd();
            // The click handler reads nativeAd when clicked, so it always releases whichever ad is
            // current at that moment.
            loadNativeAdButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (statusText != null) {
                        statusText.setText("Requesting an ad...");
                    }
                    // The earlier ad is released. Replacing nativeAd makes callbacks that still arrive for
                    // it fail the identity checks in onMediaDownloaded(ad) and onAdLoaded(ad), so they are ignored.
                    nativeAd.unregisterView();
                    nativeAd.destroy();
                    nativeAd = new NativeAd(getActivity(), AppDataLoaded.preferences.getString("facebook_native",""));
                    nativeAd.setAdListener(NativeAdFragment.this);
                    nativeAd.loadAd();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Ignores callbacks for ads other than the current one. Otherwise it only logs.
     */
    @Override
    public void onMediaDownloaded(com.facebook.ads.Ad ad) {
        if (nativeAd != ad) {

            return;
        }
        Log.d(TAG, "onMediaDownloaded");
    }

    @Override
    public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError error) {
        // The banner fallback runs only while statusText is set. loadFacebookAd sets it when the
        // layout has native_ad_status, and onDestroyView() clears it. Each failure replaces the banner view in
        // bannerContainer.
        if (statusText != null) {

            // GONE removes the native container from the layout, so the banner area can take its
            // place.
            nativeAdContainer.setVisibility(View.GONE);
            bannerContainer.setVisibility(View.VISIBLE);
            // The app id is initialised before the banner AdView is created.
            AdUtils.initAdMobAppId(getActivity());
            statusText.setText("Ad failed to load: " + error.getErrorMessage());
            if (bannerAdView != null) {
                bannerContainer.removeView(bannerAdView);
                bannerAdView.destroy();
            }
            // A new banner is created for each failure. The reference is kept so the next failure
            // or onDestroy() can destroy it.
            AdView adView = new AdView(getActivity());
            bannerAdView = adView;
            adView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
            adView.setAdUnitId(AppDataLoaded.preferences.getString("admob_banner",""));

            AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
            // A fixed test device ID is added to the banner request.
            String test = "B3EEABB8EE11C2BE770B684D95219ECB";
            adRequestBuilder.addTestDevice(test);
            AdRequest adRequest = adRequestBuilder.build();
            adView.loadAd(adRequest);
            // The banner is added to bannerContainer after its load is started.
            bannerContainer.addView(adView);
        }
    }

    @Override
    public void onAdLoaded(com.facebook.ads.Ad ad) {
        // Callbacks for an ad replaced by the reload button fail this check and are dropped.
        if (nativeAd == null || nativeAd != ad) {
            return;
        }
        // Nothing to render into
        if (adUnitView == null) {
            return;
        }
        // Clears any views registered for this ad before bindFacebookAd(...) registers adUnitView
        // again.
        nativeAd.unregisterView();

        if (statusText != null) {
            statusText.setText("");
        }

        // The AdChoices view is created once and put at index 0 so it comes first in
        // adChoicesContainer. Clearing adChoicesView in onDestroyView() lets a later view get its own.
        if (adChoicesView == null && adChoicesContainer != null) {
            // The third argument is passed as true to the AdChoicesView constructor.
            adChoicesView = new com.facebook.ads.AdChoicesView(getActivity(), nativeAd, true);
            adChoicesContainer.addView(adChoicesView, 0);
        }

        // Binding happens only after the identity and view checks above, so adUnitView is non-null
        // here.
        bindFacebookAd(nativeAd, adUnitView, getActivity());

        // Log which ad component was touched
        nativeAd.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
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

    /**
     * Logging only. The SDK handles the click itself.
     */
    @Override
    public void onAdClicked(com.facebook.ads.Ad ad) {
        Log.d(TAG, "Ad Clicked");
    }

    /**
     * Logging only. No state is changed on impressions.
     */
    @Override
    public void onLoggingImpression(com.facebook.ads.Ad ad) {
        Log.d(TAG, "onLoggingImpression");
    }

    /**
     * This restores the orientation saved in onCreateView(...) and drops the view references. Once statusText
     * is null the failure fallback no longer runs, and once adUnitView is null onAdLoaded(ad) returns
     * before binding.
     */
    @Override
    public void onDestroyView() {
        if (getActivity() != null) {
            getActivity().setRequestedOrientation(savedOrientation);
        }

        // Clearing these fields turns off the checks in onAdLoaded(ad) and onError(ad, error) for
        // a view that no longer exists. rootView, the containers and bannerAdView are kept.
        adChoicesContainer = null;
        adUnitView = null;
        adChoicesView = null;
        statusText = null;
        // super.onDestroyView() runs after the fragment's own cleanup.
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // The banner and Facebook ad are released here, not in onDestroyView(), so they outlive a
        // view recreation but not the fragment.
        if (bannerAdView != null) {
            bannerAdView.destroy();
        }
        // nativeAd is null only if loadFacebookAd(...) never reached its request.
        if (nativeAd != null) {
            nativeAd.unregisterView();
            nativeAd.destroy();
        }
        super.onDestroy();
    }
}
