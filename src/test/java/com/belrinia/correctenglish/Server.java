package com.belrinia.correctenglish;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.provider.Settings;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import com.belrinia.correctenglish.model.CEAccount;

import java.util.Collections;
import java.util.concurrent.Callable;

import org.robolectric.RuntimeEnvironment;

import unnamed.ApiError;
import unnamed.AppUtilsKt;
import unnamed.PreferenceStoreKt;
import unnamed.ResultCallback;
import unnamed.SessionManager;

/**
 * The stand-in server of stubs/server, run once per test JVM from the system class loader, as a
 * process of its own would be, with the app pointed at it through the ce.server setting. Retrofit
 * posts its results to the main looper as on a device.
 */
public final class Server {
    private static final Object SERVER;

    static {
        try {
            Class<?> type = Class.forName("stubs.server.StubServer", true, ClassLoader.getSystemClassLoader());
            SERVER = type.getMethod("start", int.class).invoke(null, 0);
            int port = (Integer) type.getMethod("port").invoke(SERVER);
            System.setProperty("ce.server", "http://127.0.0.1:" + port + "/");
            System.setProperty("java.vm.name", "Dalvik");
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private Server() {
    }

    /** Calls one of the server's test-only methods, such as makePremium or events. */
    public static Object call(String method, Object... args) {
        try {
            for (java.lang.reflect.Method m : SERVER.getClass().getMethods()) {
                if (m.getName().equals(method) && m.getParameterCount() == args.length) {
                    return m.invoke(SERVER, args);
                }
            }
            throw new IllegalArgumentException(method);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper until the condition holds, as the server answers on other threads. */
    public static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Creates an account on the server and signs it in through the app's own SessionManager, then
     * stores it as the sign-in screen does. Returns the email, which is new for every call.
     */
    public static String signIn() throws Exception {
        String email = "user" + System.nanoTime() + "@example.com";
        call("addAccount", email, "secret1", "Ann", "Lee");
        CEAccount[] account = new CEAccount[1];
        SessionManager.Companion.getInstance().signIn(email, "secret1", new ResultCallback<CEAccount>() {
            @Override
            public void onSuccess(CEAccount result) {
                account[0] = result;
            }

            @Override
            public void onError(ApiError error) {
                throw new AssertionError(error.getMessage());
            }
        });
        await(() -> account[0] != null);
        account[0].setEmailAddress(email);
        Context context = RuntimeEnvironment.getApplication();
        PreferenceStoreKt.setAccount(AppUtilsKt.getPrefs(context), account[0]);
        SessionManager.Companion.getInstance().setAccount(account[0]);
        return email;
    }

    /** Sets the keyboard's state as the system would: enabled or not, and default or not. */
    public static void keyboard(boolean enabled, boolean isDefault) {
        Context context = RuntimeEnvironment.getApplication();
        InputMethodInfo info = new InputMethodInfo(context.getPackageName(),
                "com.belrinia.correctenglish.keyboard.CEKeyboardServiceImpl", "Keyboard", null);
        shadowOf(context.getSystemService(InputMethodManager.class))
                .setEnabledInputMethodInfoList(enabled ? Collections.singletonList(info) : Collections.emptyList());
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD,
                isDefault ? info.getId() : "com.android.inputmethod.latin/.LatinIME");
    }
}
