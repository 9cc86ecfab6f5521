package unnamed;

/**
 * Creates the SignInApi for its lazy property
 */
final class SignInApiInitializer extends bar implements baf {
    public static final SignInApiInitializer INSTANCE = new SignInApiInitializer();

    SignInApiInitializer() {
        super(0);
    }

    /**
     * Supplies SessionManager's signInApi property. Each invocation delegates to
     * Companion.create().
     */
    @Override
    public Object a() {
        return createSignInApi();
    }

    public final SignInApi createSignInApi() {
        return SignInApi.Companion.create();
    }
}
