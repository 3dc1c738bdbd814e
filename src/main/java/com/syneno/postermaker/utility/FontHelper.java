/*
 * Wraps a string resource in a SpannableString with one span that sets the given typeface on the
 * paint both when the text is measured and when it is drawn, so the measured widths match the
 * drawn glyphs.
 */
package com.syneno.postermaker.utility;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

public class FontHelper {

    /** The string resource, set in the given typeface. */
    public static SpannableString getStyledText(Context context, Typeface typeface, int stringId) {
        SpannableString text = new SpannableString(context.getString(stringId));
        // The span covers the whole text, from 0 to its length; EXCLUSIVE_EXCLUSIVE keeps text
        // inserted at either end outside it.
        text.setSpan(new TypefaceSpan(typeface), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return text;
    }

    static class TypefaceSpan extends MetricAffectingSpan {
        private final Typeface typeface;

        TypefaceSpan(Typeface typeface) {
            this.typeface = typeface;
        }

        @Override
        public void updateMeasureState(TextPaint paint) {
            paint.setTypeface(typeface);
        }

        @Override
        public void updateDrawState(TextPaint paint) {
            paint.setTypeface(typeface);
        }
    }
}
