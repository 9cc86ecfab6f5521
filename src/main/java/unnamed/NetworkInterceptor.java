/*
 * OkHttp interceptor that checks connectivity through NetworkUtils before each request proceeds
 * and fails at once when offline. SignInApi adds it after the logging interceptor.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import okhttp3.Interceptor;
import okhttp3.Response;

import android.content.Context;

/**
 * Check and handle network connection for http call
 * */
public final class NetworkInterceptor implements Interceptor {
    private final Context context;

    @Override
    public Response intercept(Interceptor.Chain chain) {
        try {
            if (NetworkUtils.INSTANCE.isNetworkAvailable(context)) {
                Interceptor.Chain chain2 = chain;
                if (chain2 == null) {
                    Intrinsics.throwNpe();
                }
                // The request is rebuilt without changes and passed down the chain.
                Response proceed = chain2.proceed(chain.request().newBuilder().build());
                Intrinsics.checkExpressionValueIsNotNull(proceed, "chain.proceed(builder.build())");
                return proceed;
            }
            // Being an IOException, this reaches Retrofit's onFailure, so CallbackAdapter reports
            // this message with a null code.
            throw new NoConnectionException("No Internet Connection");
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public NetworkInterceptor(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        this.context = context;
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
