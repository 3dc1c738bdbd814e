// Stand-in for the AdMob SDK's NativeAd (the SDK is not served): the base of the native formats.
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

public abstract class NativeAd {
    public abstract static class Image {
        public abstract Drawable getDrawable();
    }
}
