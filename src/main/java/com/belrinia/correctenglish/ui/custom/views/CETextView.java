/*
 * Makes a TextView whose typeface is loaded from a Montserrat font file in the assets. The font is
 * chosen by an integer at index 0 of the CETextView styleable, which the button and edit-text
 * views also read. Every constructor ends in the four-argument one, which reads the attribute,
 * loads the font and recycles the attribute array.
 */
package com.belrinia.correctenglish.ui.custom.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.belrinia.correctenglish.R;


public final class CETextView extends TextView {
    public CETextView(Context context) {
        this(context, null, 0, 0);
    }

    public CETextView(Context context, AttributeSet attributeSet) {
        // Inflation from XML arrives here with the platform text-view style as the default.
        this(context, attributeSet, android.R.attr.textViewStyle, 0);
    }

    public CETextView(Context context, AttributeSet attributeSet, int default_style) {
        this(context, attributeSet, default_style, 0);
    }

    public CETextView(Context context, AttributeSet attributeSet, int default_style, int default_style_int) {
        super(context, attributeSet,  default_style, default_style_int);
        TypedArray arr = context.obtainStyledAttributes(attributeSet, R.styleable.CETextView);
        int Montserrat_Regular;
        int Montserrat_Bold;
        int Montserrat_Medium;
        int Montserrat_Italic;
        int Montserrat_SemiBold;
        String fontName;

        // 0 gives regular, 1 bold, 2 medium, 4 italic and 5 semibold; a missing attribute reads as
        // 0.
        switch(arr.getInteger(0, 0)) {
            case 0:
                Montserrat_Regular = R.string.Montserrat_Regular;
                fontName = this.getResources().getString(Montserrat_Regular);
                break;
            case 1:
                Montserrat_Bold = R.string.Montserrat_Bold;
                fontName = this.getResources().getString(Montserrat_Bold);
                break;
            case 2:
                Montserrat_Medium = R.string.Montserrat_Medium;
                fontName = this.getResources().getString(Montserrat_Medium);
                break;
            // 3 shares the default branch and gets regular; its break keeps control from falling
            // into case 4, which sits right after it.
            case 3:
            default:
                 fontName = this.getResources().getString(R.string.Montserrat_Regular);
                 break;
            case 4:
                Montserrat_Italic = R.string.Montserrat_Italic;
                fontName = this.getResources().getString(Montserrat_Italic);
                break;
            // Last case, so no break is needed.
            case 5:
                Montserrat_SemiBold = R.string.Montserrat_SemiBold;
                fontName = this.getResources().getString(Montserrat_SemiBold);
        }
        String font= (String) fontName;

        // With a resource value Name this opens fonts/Name.ttf from the assets.
        Typeface fon = Typeface.createFromAsset(context.getAssets(),  "fonts/" + font + ".ttf");
        this.setTypeface(fon);
        // Recycled only after the integer has been read.
        arr.recycle();
    }
}
