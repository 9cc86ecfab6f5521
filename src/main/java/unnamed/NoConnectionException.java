package unnamed;

import kotlin.jvm.internal.Intrinsics;

import java.io.IOException;

/**
 * Thrown when there is no internet connection
 * */
public final class NoConnectionException extends IOException {
    /**
     * As an IOException, this fits code that already handles I/O failures of a request.
     */
    public NoConnectionException(String message) {
        super(message);
        Intrinsics.checkParameterIsNotNull(message, "message");
    }
}
