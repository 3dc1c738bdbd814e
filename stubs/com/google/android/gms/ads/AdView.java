// Stand-in for the AdMob SDK's banner AdView (the SDK is not served): a plain view that layouts
// and code can hold; loads answer "no fill" (see AdRequest).
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout implements AdRequest.AdListenerHolder {
    private AdListener listener;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        AdRequest.answer(this);
    }

    @Override
    public AdListener listener() {
        return listener;
    }

    @Override
    public boolean fill() {
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
