// Stand-in for Facebook Audience Network's banner AdView (the SDK is not served): a plain view;
// a load answers "No fill" (see AdError).
package com.facebook.ads;

import android.content.Context;
import android.widget.RelativeLayout;

public class AdView extends RelativeLayout implements Ad {
    private AdListener listener;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        AdError.answerNoFill(this, listener);
    }

    public void destroy() {
        listener = null;
    }
}
