package unnamed;

/**
 * Creates the CorrectEnglishApi for its lazy property
 */
final class CeApiInitializer extends bar implements baf {
    public static final CeApiInitializer INSTANCE = new CeApiInitializer();

    CeApiInitializer() {
        super(0);
    }

    /**
     * Supplies SessionManager's ceApi property. Each invocation delegates to Companion.create().
     */
    @Override
    public Object a() {
        return createCeApi();
    }

    public final CorrectEnglishApi createCeApi() {
        return CorrectEnglishApi.Companion.create();
    }
}
