/*
 * Lazy initializer for SessionManager's ceApi: the first getValue runs invoke, which builds the
 * client through CorrectEnglishApi.Companion.create and returns it.
 */
package unnamed;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Creates the CorrectEnglishApi for its lazy property
 */
final class CeApiInitializer extends Lambda implements Function0 {
    public static final CeApiInitializer INSTANCE = new CeApiInitializer();

    CeApiInitializer() {
        super(0);
    }

    @Override
    public Object invoke() {
        return createCeApi();
    }

    public final CorrectEnglishApi createCeApi() {
        return CorrectEnglishApi.Companion.create();
    }
}
