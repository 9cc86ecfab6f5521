/*
 * Lets callers drive a suggestions display: clear the grammar suggestions, hide it, or show a list
 * together with a flag.
 */
package unnamed;

import java.util.ArrayList;

public interface SuggestionsView {

    void clearGcSuggestions();

    void hide();

    void showSuggestions(ArrayList<SuggestionInfo> arrayList, boolean z);

    final class SuggestionsViewDefaults{
        public static void showSuggestions(SuggestionsView grammarEngine, ArrayList arrayList, boolean z, int i, Object obj) {
            if (obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: showSuggestions");
            }
            // Bit 2 of the mask means the flag was omitted, so it defaults to false.
            if ((i & 2) != 0) {
                z = false;
            }
            grammarEngine.showSuggestions(arrayList, z);
        }
    }

}
