package com.belrinia.correctenglish;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.Callable;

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
}
