// Stand-in for the AdMob SDK's AdRequest (the SDK is not served). No ad server is asked: every
// load answers "no fill" (ERROR_CODE_NO_FILL) on the main looper, unless a test's own call sets
// testFill, which makes interstitials and banners load.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;
    public static boolean testFill = false;

    /** Answers a load on the main looper, as the SDK does: onAdLoaded on a fill, else no fill. */
    static void answer(final AdListenerHolder holder) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                boolean filled = testFill && holder.fill();
                AdListener listener = holder.listener();
                if (listener == null) {
                    return;
                }
                if (filled) {
                    listener.onAdLoaded();
                } else {
                    listener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
                }
            }
        });
    }

    interface AdListenerHolder {
        AdListener listener();

        /** Takes the fill; false where this kind of ad never fills here. */
        boolean fill();
    }

    public static class Builder {
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
