/*
 * A TextView that draws with the heading font loaded from assets. Every constructor ends in the
 * three-argument one. The typeface is loaded on first construction and then shared by all
 * instances through the static field.
 */
package com.rallerel.measure.volicity.digital.analog.speedometer.TechnicalWork;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class HeadingTextView extends TextView {
    private static Typeface mTypeface;
    public HeadingTextView(Context context) {
        this(context, null);
    }

    public HeadingTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HeadingTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        if(mTypeface == null)
        {

            mTypeface = Typeface.createFromAsset(context.getAssets(),"font/heading_txt.ttf");
        }
        setTypeface(mTypeface);
    }

}
