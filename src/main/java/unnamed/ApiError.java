/*
 * Error value, set only at construction, handed to ResultCallback.onError: an optional message and
 * an optional status code.
 */
package unnamed;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class ApiError {
    private String message;

    public final String getMessage() {
        return this.message;
    }

    private Integer code;

    public final Integer getCode() {
        return this.code;
    }


    public ApiError(String message, Integer code) {
        this.message = message;
        this.code = code;
    }

    /**
     * Mask bit 2 marks the code as omitted, making it null.
     */
    public /* synthetic */ ApiError(String str, Integer num, int i, DefaultConstructorMarker marker) {
        this(str, (i & 2) != 0 ? null : num);
    }
}
