package unnamed;

import android.content.Context;

/**
 * Check and handle network connection for http call
 * */
public final class NetworkInterceptor implements bde {
    private final Context context;

    @Override
    public bdm a(bde.a chain) {
        try {
            if (NetworkUtils.INSTANCE.isNetworkAvailable(context)) {
                bde.a chain2 = chain;
                if (chain2 == null) {
                    baq.a();
                }
                bdm proceed = chain2.a(chain.a().e().a());
                baq.a(proceed, "chain.proceed(builder.build())");
                return proceed;
            }
            throw new NoConnectionException("No Internet Connection");
        } catch (Throwable thrown) {
            // The original throwable passes through unchanged, checked or not, so callers see its
            // own type and not a wrapper.
            throw rethrow(thrown);
        }
    }

    public NetworkInterceptor(Context context) {
        baq.b(context, "context");
        this.context = context;
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
