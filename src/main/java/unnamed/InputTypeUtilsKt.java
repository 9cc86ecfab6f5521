package unnamed;

import android.text.InputType;
import android.view.inputmethod.EditorInfo;

import kotlin.collections.ArraysKt;
import kotlin.jvm.internal.Intrinsics;

public final class InputTypeUtilsKt {
    public static final int getImeActionId(EditorInfo editorInfo) {
        Intrinsics.checkParameterIsNotNull(editorInfo, "receiver$0");
        // Keeps the action bits plus IME_FLAG_NO_ENTER_ACTION, so a suppressed enter action stays
        // visible to callers.
        return editorInfo.imeOptions & (EditorInfo.IME_MASK_ACTION | EditorInfo.IME_FLAG_NO_ENTER_ACTION);
    }

    /**
     * Same value as InputType.TYPE_MASK_CLASS, the low four bits.
     */
    private static final int TYPE_CLASS_MASK = 15;

    private static final int getInputClass(EditorInfo info) {
        return info.inputType & TYPE_CLASS_MASK;
    }

    private static final int getInputFlagsHigh(EditorInfo info) {
        return info.inputType & InputType.TYPE_MASK_FLAGS;
    }

    private static final int getInputFlagsMid(EditorInfo info) {
        return info.inputType & InputType.TYPE_MASK_VARIATION;
    }

    /**
     * Helper methods related to inputType flags and variation.
     *
     * @return true iff the input class is text.
     */
    public static final boolean isTextClass(EditorInfo editorInfo) {
        Intrinsics.checkParameterIsNotNull(editorInfo, "receiver$0");
        return getInputClass(editorInfo) == InputType.TYPE_CLASS_TEXT;
    }

    /**
     * Helper methods related to inputType flags and variation.
     *
     * @return true iff the input class is one of number or phone.
     */
    public static final boolean isNumberOrPhoneClass(EditorInfo editorInfo) {
        Intrinsics.checkParameterIsNotNull(editorInfo, "receiver$0");
        return (getInputClass(editorInfo) == InputType.TYPE_CLASS_PHONE) || (getInputClass(editorInfo) == InputType.TYPE_CLASS_NUMBER);
    }

    /**
     * Helper methods related to inputType flags and variation.
     *
     * @return true iff the input class is text and its variation is one of the text variations or flags listed here
     */
    public static final boolean isTextInputType(EditorInfo editorInfo) {
        Intrinsics.checkParameterIsNotNull(editorInfo, "receiver$0");
        boolean z = false;
        // Being in the text class is not enough: the value from getInputVariation must also be
        // listed. That value may be a flag or the class itself, which is why flag values and 1
        // appear as cases.
        switch (getInputVariation(editorInfo)) {
            case 0:
            case 1:
            case 48:
            case 64:
            case 80:
            case 96:
            case 112:
            case 160:
            case 4096:
            case 8192:
            case 16384:
            case 131072:
            case 262144:
                if (isTextClass(editorInfo)) {
                    z = true;
                }
                break;
            default:
                break;
        }
        return z;
    }

    /**
     * Helper methods related to inputType flags and variation.
     *
     * @return true iff the input class is text and its variation is one of the plain text ones listed here
     */

    public static final boolean isPlainTextInput(EditorInfo editorInfo) {
        boolean z;
        Intrinsics.checkParameterIsNotNull(editorInfo, "receiver$0");
        // Same list as isTextInputType minus 48, 96 and 112, so those variations count as text but
        // not as plain text.
        switch (getInputVariation(editorInfo)) {
            case 0:
            case 1:
            case 64:
            case 80:
            case 160:
            case 4096:
            case 8192:
            case 16384:
            case 131072:
            case 262144:
                z = true;
                break;
            default:
                z = false;
                break;
        }
        return z && isTextClass(editorInfo);
    }

    /**
     * Gets the variation of the input.
     *
     * @return the variation if it is a known one, else the known flags, else the known input class, else 0.
     */

    public static final int getInputVariation(EditorInfo editorInfo) {
        Intrinsics.checkParameterIsNotNull(editorInfo, "receiver$0");
        Integer[] numArr = new Integer[]{1, 2, 3, 4};
        Integer[] numArr2 = new Integer[]{4096, 8192, 16384, 131072, 262144, 8192, 4096, 32768, 65536, 524288};
        if (ArraysKt.contains(new Integer[]{96, 32, 48, 64, 80, 112, 176, 192, 16, 128, 144, 208, 224, 160, 16, 16, 32}, Integer.valueOf(getInputFlagsMid(editorInfo)))) {
            return getInputFlagsMid(editorInfo);
        }
        if (ArraysKt.contains(numArr2, Integer.valueOf(getInputFlagsHigh(editorInfo)))) {
            return getInputFlagsHigh(editorInfo);
        }
        return ArraysKt.contains(numArr, Integer.valueOf(getInputClass(editorInfo))) ? getInputClass(editorInfo) : 0;
    }
}
