/*
 * Builds an AppCompat edit text whose typeface comes from a Montserrat font file in the assets,
 * chosen by the same integer attribute and mapping as the other custom text views. The one- and
 * two-argument constructors both end in the three-argument one, which does the font setup.
 */
package com.belrinia.correctenglish.ui.custom.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

import com.belrinia.correctenglish.R;


public final class CEEditText extends AppCompatEditText {
    public CEEditText(Context context) {
        this(context, null, 0);
    }

    public CEEditText(Context context, AttributeSet attributeSet) {
        // Passes the AppCompat edit-text style attribute so fields inflated from XML keep the
        // theme's edit-text look.
        this(context, attributeSet, android.support.v7.appcompat.R.attr.editTextStyle);

    }

    public CEEditText(Context context, AttributeSet attributeSet, int default_style){
        super(context, attributeSet, default_style);
        TypedArray arr = context.obtainStyledAttributes(attributeSet, R.styleable.CETextView);
        // Reads index 0 of the CETextView styleable, defaulting to 0, the regular weight, when the
        // attribute is absent.
        int font = arr.getInteger(0, 0);
        String font_name;

        // Values 0, 1, 2, 4 and 5 pick regular, bold, medium, italic and semibold; 3 and anything
        // else use regular.
        switch(font){
            case 0:
                int montserrat_regular = R.string.Montserrat_Regular;
                font_name = getResources().getString(montserrat_regular);
                break;
            case 1:
                int montserrat_bold = R.string.Montserrat_Bold;
                font_name = getResources().getString(montserrat_bold);
                break;
            case 2:
                int montserrat_medium = R.string.Montserrat_Medium;
                font_name = getResources().getString(montserrat_medium);
                break;
            case 4:
                int montserrat_italic = R.string.Montserrat_Italic;
                font_name = getResources().getString(montserrat_italic);
                break;
            case 5:
                int montserrat_semibold = R.string.Montserrat_SemiBold;
                font_name = getResources().getString(montserrat_semibold);
                break;
            default:
                int montserrat_regular2 = R.string.Montserrat_Regular;
                font_name = getResources().getString(montserrat_regular2);
        }

        // Loads fonts/<name>.ttf from the assets, where the name is the value of the chosen string
        // resource.
        Typeface fon = Typeface.createFromAsset(context.getAssets(),  "fonts/" + font_name + ".ttf");
        this.setTypeface(fon);
        // Released after reading; the array must not be touched once recycled.
        arr.recycle();


    }
}
