/*
 * Lazy initializer for SessionManager's signInApi: the first getValue runs invoke, which builds
 * the client through SignInApi.Companion.create and returns it.
 */
package unnamed;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Creates the SignInApi for its lazy property
 */
final class SignInApiInitializer extends Lambda implements Function0 {
    public static final SignInApiInitializer INSTANCE = new SignInApiInitializer();

    SignInApiInitializer() {
        super(0);
    }

    @Override
    public Object invoke() {
        return createSignInApi();
    }

    public final SignInApi createSignInApi() {
        return SignInApi.Companion.create();
    }
}
