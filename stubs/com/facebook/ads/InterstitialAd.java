// Stand-in for Facebook Audience Network's InterstitialAd (the SDK is not served): a load answers
// "No fill" (see AdError), so it is never loaded.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        AdError.answerNoFill(this, listener);
    }

    public boolean isAdLoaded() {
        return false;
    }

    public void show() {
    }
}
