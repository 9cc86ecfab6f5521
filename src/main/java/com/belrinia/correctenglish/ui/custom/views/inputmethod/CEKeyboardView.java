/*
 * Extends the platform KeyboardView with two device-specific behaviors. At construction, on a
 * fixed list of device model strings, it zeroes the base class's private key-preview offset
 * through reflection. A long press on any key whose codes include the space code opens the system
 * input method picker. A long press on any other key keeps the default behavior.
 */
package com.belrinia.correctenglish.ui.custom.views.inputmethod;

import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;

import java.lang.reflect.Field;

import kotlin.collections.ArraysKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;
import unnamed.DeviceLog;
import unnamed.InputMethodHelper;

public final class CEKeyboardView extends KeyboardView {
    /**
     * Matched against DeviceLog's device name by exact array membership, so an entry must equal
     * that name character for character.
     */
    private final String[] deviceModels = {"SAMSUNG SM-G920I", "HUAWEI AGS-L09"};

    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        private Companion() {
        }
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    public CEKeyboardView(Context context, AttributeSet attrs) throws NoSuchFieldException, IllegalAccessException {
        super(context, attrs);
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(attrs, "attrs");
        // On the listed device models, reset KeyboardView's private key preview offset to 0
        if (ArraysKt.contains(deviceModels, DeviceLog.INSTANCE.getDeviceName())) {
            // getDeclaredField throws NoSuchFieldException when KeyboardView has no field of that
            // name, and the constructor lets that exception propagate instead of skipping the
            // adjustment.
            Field declaredField = KeyboardView.class.getDeclaredField("mPreviewOffset");
            Intrinsics.checkNotNullExpressionValue(declaredField, "KeyboardView::class.java\u2026edField(\"mPreviewOffset\")");
            declaredField.setAccessible(true);
            // The value is boxed because Field.set takes an Object; it is unboxed into the int
            // field.
            declaredField.set(this, Integer.valueOf(0));
        }
    }

    @Override
    protected boolean onLongPress(Keyboard.Key key) {
        Intrinsics.checkParameterIsNotNull(key, "key");
        int[] codes = key.codes;
        // 32 is the space bar
        if (codes == null || !ArraysKt.contains(codes, 32)) {
            return super.onLongPress(key);
        }
        InputMethodHelper inputMethodHelper = InputMethodHelper.INSTANCE;
        Context context = getContext();
        Intrinsics.checkNotNullExpressionValue(context, "context");
        inputMethodHelper.showInputMethodPicker(context);
        return true;
    }
}
