package unnamed;

/**
 * Handle response of http call
 * */

public interface ResultCallback<T> {

    /**
     * Exactly one of these methods is invoked per request. t may be null when the response has no
     * body.
     */
    void onSuccess(T t);
    void onError(ApiError error);
}
