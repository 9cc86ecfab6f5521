package com.belrinia.correctenglish.keyboard;

import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.ClassParameter.from;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.InputMethodService;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/**
 * The keyboard service as the system runs it: created, bound to a real EditText in an activity
 * through the connection the field gives, and its window shown, which makes and starts its input
 * view; the field's window keeps the focus, so the key events the service sends (digits, enter)
 * reach it. Keys go in as the keyboard view sends them, and each edit reports the new selection back
 * as the system does.
 */
public final class KeyboardHarness {
    public final CEKeyboardServiceImpl service = Robolectric.setupService(CEKeyboardServiceImpl.class);
    public final EditText field;
    public final View view;

    public KeyboardHarness(int inputType, int imeOptions) {
        ActivityController<Activity> app = Robolectric.buildActivity(Activity.class).setup();
        Activity activity = app.get();
        field = new EditText(activity);
        field.setInputType(inputType);
        field.setImeOptions(imeOptions);
        activity.setContentView(field);
        field.requestFocus();
        EditorInfo info = new EditorInfo();
        InputConnection connection = field.onCreateInputConnection(info);
        ReflectionHelpers.callInstanceMethod(InputMethodService.class, service, "doStartInput",
                from(InputConnection.class, connection), from(EditorInfo.class, info), from(boolean.class, false));
        ReflectionHelpers.callInstanceMethod(ReflectionHelpers.getField(service, "mWindow"), "setToken",
                from(IBinder.class, new Binder()));
        service.showWindow(true);
        app.windowFocusChanged(true);
        view = service.getPrimaryContainer();
    }

    /** Presses and releases each key, then reports the field's new selection to the service. */
    public void type(int... codes) {
        for (int code : codes) {
            int start = field.getSelectionStart();
            int end = field.getSelectionEnd();
            service.onPress(code);
            service.onKey(code, new int[] {code});
            service.onRelease(code);
            shadowOf(Looper.getMainLooper()).idle();
            service.onUpdateSelection(start, end, field.getSelectionStart(), field.getSelectionEnd(), -1, -1);
        }
    }

    /** Types the characters of the text, one key each. */
    public void type(String text) {
        type(text.chars().toArray());
    }

    public String text() {
        return field.getText().toString();
    }

    public <T extends View> T find(int id) {
        return view.findViewById(id);
    }

    /** The drawable resource a drawable was made from. */
    public static int res(Drawable drawable) {
        return shadowOf(drawable).getCreatedFromResId();
    }
}
