package unnamed;

import kotlin.jvm.internal.Intrinsics;
import retrofit2.Call;

/**
 * Executes the HTTP call and notifies the appropriate callback of the response.
 */
public final class ApiRequestHelper {
    public static final ApiRequestHelper INSTANCE = new ApiRequestHelper();
    private static final String tag = ApiRequestHelper.class.getName();

    private ApiRequestHelper() {
    }

    /**
     * Enqueues the HTTP call and forwards its result to the callback.
     *
     * @param call     http call from interface
     * @param callback The callback object to use for result callback
     */
    public final <T> void execute(Call<T> call, ResultCallback<T> callback) {
        Intrinsics.checkParameterIsNotNull(call, "call");
        // The callback may be null; CallbackAdapter then drops the result, which trackEvent and
        // signOut depend on.
        call.enqueue(new CallbackAdapter(callback));
    }
}
