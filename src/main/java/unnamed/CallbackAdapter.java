/*
 * Turns each Retrofit outcome into at most one ResultCallback call: a 2xx response passes its
 * body, while a non-2xx response or a transport failure becomes an ApiError. A null callback drops
 * the result, which is how fire-and-forget requests are sent.
 */
package unnamed;

import java.io.IOException;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class CallbackAdapter implements Callback {
    final ResultCallback callback;

    CallbackAdapter(ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(Call call, Response response) {
        Object it = null;
        // The body may be null even on success and is passed on as is.
        Object body = response != null ? response.body() : null;
        if (response == null) {
            ResultCallback resultCallback = callback;
            if (resultCallback != null) {
                resultCallback.onError(new ApiError(null, null, 2, null));
            }
        } else if (response.isSuccessful()) {
            ResultCallback resultCallback2 = callback;
            if (resultCallback2 != null) {
                resultCallback2.onSuccess(body);
            }
        } else {
            ResponseBody errorBody = response.errorBody();
            if (errorBody != null) {
                // The error body text becomes the message, null when absent or unreadable; a 404
                // gives ApiError(text, 404).
                try { it = errorBody.string(); } catch (IOException e) { it = null; }
            }
            ResultCallback resultCallback3 = callback;
            if (resultCallback3 != null) {
                resultCallback3.onError(new ApiError((String) it, Integer.valueOf(response.code())));
            }
        }
    }

    @Override
    public void onFailure(Call call, Throwable throwable) {
        ResultCallback resultCallback = callback;
        if (resultCallback != null) {
            // Failures carry only the throwable's message, such as "No Internet Connection", with
            // a null code.
            resultCallback.onError(new ApiError(throwable != null ? throwable.getMessage() : null, null, 2, null));
        }
    }
}
