/*
 * Replaces every requested scroll duration, including the default of the four-argument form, with
 * a fixed 400 ms on a decelerating curve.
 */
package com.syneno.postermaker.utility;

import android.content.Context;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

/**
 * A Scroller whose page changes always take the same time, whatever the distance.
 */
public class FixedSpeedScroller extends Scroller {
    private static final int DURATION = 400;

    public FixedSpeedScroller(Context context) {
        super(context, new DecelerateInterpolator());
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The caller's duration is ignored, so a short scroll and a long one both take DURATION.
        super.startScroll(startX, startY, dx, dy, DURATION);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, DURATION);
    }
}
