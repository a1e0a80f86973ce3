/*
 * Provides a TextView whose typeface comes from a font file in the app's assets. The two
 * constructors that take attributes read the asset path from the MyTextView styleable and pass it
 * to setCustomFont. That method loads the font and applies it; if loading throws, it logs the
 * error and leaves the current typeface in place.
 */
package com.selvedex.parivaar.custom_views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.TextView;

import com.selvedex.parivaar.R;

/**
 * <h1>TextViewNormal</h1>
 * A TextView that loads its typeface from the assets path given in the layout attributes.
 */
public class TextViewNormal extends TextView {

    /**
     * This constructor receives no attributes, so no custom font is loaded; a caller can still
     * apply one through setCustomFont(Context, String).
     */
    public TextViewNormal(Context context) {
        super(context);
    }

    public TextViewNormal(Context context, AttributeSet attrs) {
        super(context, attrs);
        setCustomFont(context, attrs);
    }

    public TextViewNormal(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setCustomFont(context, attrs);
    }

    private void setCustomFont(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.MyTextView);
        // Index 0 refers to the first attribute declared in the MyTextView styleable.
        String customFont = ta.getString(0);

        setCustomFont(context, customFont);
        // Recycling after the read returns the TypedArray for reuse; it must not be touched after
        // this line.
        ta.recycle();
    }

    /**
     * Returns true once the typeface is applied and false if createFromAsset threw; the caught
     * exception covers any failure to open or parse the asset.
     */
    public boolean setCustomFont(Context context, String asset) {
        Typeface tf;
        try {
            tf = Typeface.createFromAsset(context.getAssets(), asset);
        } catch (Exception e) {
            Log.e("TeatView", "Unable to load typeface: " + e.getMessage());
            return false;
        }

        setTypeface(tf);
        return true;
    }
}
