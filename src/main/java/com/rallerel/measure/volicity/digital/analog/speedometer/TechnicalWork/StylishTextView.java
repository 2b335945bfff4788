/*
 * A TextView that draws its text in a Raleway font taken from the app's assets. The two shorter
 * constructors chain into the three-argument one, which applies the font.
 */
package com.rallerel.measure.volicity.digital.analog.speedometer.TechnicalWork;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

@SuppressLint("AppCompatCustomView")
public class StylishTextView extends TextView {
    private static Typeface mTypeface;

    public StylishTextView(Context context) {
        this(context, null);
    }

    public StylishTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StylishTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Loaded on first construction and kept in the static field, so later views reuse one
        // Typeface.
        if (mTypeface == null) {
            mTypeface = Typeface.createFromAsset(context.getAssets(), "font/Raleway-Regular.ttf");
        }
        setTypeface(mTypeface);
    }
}
