package unnamed;

/**
 * Turns each response or failure into exactly one ResultCallback call. With a null callback, every
 * path does nothing.
 */
public final class CallbackAdapter implements bgv {
    final ResultCallback callback;

    CallbackAdapter(ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void a(bgt call, bhj response) {
        Object it = null;
        Object body = response != null ? response.d() : null;
        // A null response is reported as an error with no message and a null code.
        if (response == null) {
            ResultCallback resultCallback = callback;
            if (resultCallback != null) {
                resultCallback.onError(new ApiError(null, null, 2, null));
            }
        } else if (response.c()) {
            ResultCallback resultCallback2 = callback;
            if (resultCallback2 != null) {
                resultCallback2.onSuccess(body);
            }
        } else {
            // A non-success response with no error body reports a null message, but it still
            // carries the integer code from the response.
            bdn errorBody = response.e();
            if (errorBody != null) {
                it = errorBody.e();
            }
            ResultCallback resultCallback3 = callback;
            if (resultCallback3 != null) {
                resultCallback3.onError(new ApiError((String) it, Integer.valueOf(response.a())));
            }
        }
    }

    @Override
    public void a(bgt call, Throwable throwable) {
        ResultCallback resultCallback = callback;
        if (resultCallback != null) {
            resultCallback.onError(new ApiError(throwable != null ? throwable.getMessage() : null, null, 2, null));
        }
    }
}
