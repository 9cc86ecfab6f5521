/*
 * Picks a display color for a grammar concern: the error type string is checked first, then the
 * numeric concern code is looked up in three fixed code tables, each tied to a color resource read
 * through ContextCompat. The class keeps no state and is reached through its single INSTANCE.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;

import com.belrinia.correctenglish.R;

import kotlin.collections.ArraysKt;
import kotlin.jvm.internal.Intrinsics;

/**
 * Assign color for the concern type.
 */

public final class ConcernColorHelper {

    public static final ConcernColorHelper INSTANCE = new ConcernColorHelper();
    /**
     * Codes here get the basic color. The tables are searched in the order basic, grammar, style,
     * so a code placed in two tables takes the color of the first one that holds it.
     */
    private static final Integer[] BASIC_CONCERN_CODES = new Integer[]{5, 43, 44, 27, 54, 21, 2,
            4, 64, 81, 23, 24, 22, 12, 3, 62, 72};


    private static final Integer[] GRAMMAR_CONCERN_CODES = new Integer[]{1, 9, 18, 80, 40, 41, 13,
            59, 60, 61, 78, 75, 69, 70, 71, 65, 66,
            14, 15, 63, 52, 73, 26, 19, 77, 53, 31, 74, 67, 57, 55, 68, 39, 38,
            11, 50, 25, 17, 28, 56, 51, 84, 85, 86, 190, 87};

    private static final Integer[] STYLE_CONCERN_CODES = new Integer[]{58, 29, 8, 49, 16, 37,
            34, 32, 42, 46, 10, 33, 79, 35, 36, 47, 48,
            30, 20, 45, 7, 6, 76, 232, 83, 82};

    private ConcernColorHelper() {
    }


    public final int getConcernColor(Context context, String errorType,
            int concernCode) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(errorType, "errorType");

        int basicResId = R.color.basic_concern_color;
        int spellingResId = R.color.spelling_concern_color;
        int grammarResId = R.color.grammar_concern_color;
        int styleResId = R.color.style_concern_color;

        int color;

        // A concern whose error type equals "Spelling concerns" exactly gets the spelling color
        // whatever its code. The comparison is case sensitive.
        if (Intrinsics.areEqual(errorType, "Spelling concerns")) {
            color = ContextCompat.getColor(context, spellingResId);

        } else if (ArraysKt.contains(BASIC_CONCERN_CODES, Integer.valueOf(concernCode))) {
            color = ContextCompat.getColor(context, basicResId);

        } else if (ArraysKt.contains(GRAMMAR_CONCERN_CODES, Integer.valueOf(concernCode))) {
            color = ContextCompat.getColor(context, grammarResId);

        } else if (ArraysKt.contains(STYLE_CONCERN_CODES, Integer.valueOf(concernCode))) {
            color = ContextCompat.getColor(context, styleResId);

        } else {
            // A code found in no table, such as 0 or 100, falls back to opaque black instead of a
            // resource color.
            color = Color.BLACK;
        }
        return color;
    }
}
