/*
 * Creates a Button that loads its typeface from a Montserrat font file in the app's assets, picked
 * by an integer attribute read from the CETextView styleable. Every constructor funnels into the
 * four-argument one, so the font is set once per instance.
 */
package com.belrinia.correctenglish.ui.custom.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

import com.belrinia.correctenglish.R;


public final class CEButtonView extends Button {

    public CEButtonView(Context context) {
        this(context, null, 0, 0);
    }

    public CEButtonView(Context context, AttributeSet attrs) {
        // XML inflation lands here and uses the platform button style as the default.
        this(context, attrs, android.R.attr.buttonStyle, 0);
    }

    public CEButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public CEButtonView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.CETextView);

        // Index 0 of the styleable holds the font choice; with no attribute set it reads 0, giving
        // the regular weight.
        int font = arr.getInteger(0, 0);


        String font_name;

        // 0 gives regular, 1 bold, 2 medium, 4 italic and 5 semibold; any other value, 3 included,
        // falls back to regular.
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

        // The string resource gives the file's base name, so a resource value of Name loads
        // fonts/Name.ttf from the assets.
        Typeface fon = Typeface.createFromAsset(context.getAssets(),  "fonts/" + font_name + ".ttf");
        this.setTypeface(fon);
        // Recycled only after the value is read, since a TypedArray may not be used once returned.
        arr.recycle();
    }
}
