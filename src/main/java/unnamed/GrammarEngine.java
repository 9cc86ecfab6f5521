/*
 * Runs grammar checks against the backend and passes the outcome to one registered listener.
 * checkGrammar builds a request with the session's auth headers, keeps the resulting Call in a
 * static field, and hands it to ApiRequestHelper along with one shared static callback. On success
 * the callback notifies the listener only when a grammar result is present. On failure it signs
 * the user out for HTTP 401, notifies the listener with a null grammar and the error code, then
 * logs the error. All state is static, so setting a new listener replaces the old one for every
 * later result.
 */
package unnamed;

import com.belrinia.correctenglish.model.Grammar;
import com.belrinia.correctenglish.model.GrammarCheckModel;
import com.belrinia.correctenglish.model.GrammarRequestModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import retrofit2.Call;

public final class GrammarEngine {
    private static GrammarListener listener;
    public static final GrammarEngine INSTANCE = new GrammarEngine();

    private static List<GrammarCheckModel> results;
    private static Call<GrammarCheckModel> grammarCall;

    private GrammarEngine() {}

    public final GrammarListener getListener() {
        return listener;
    }

    /**
     * The parameter shadows the static field, but the assignment through this still writes the
     * shared static listener.
     */
    public final void setListener(GrammarListener listener) {
        this.listener = listener;
    }

    public final void checkGrammar(String text, String path, String languagePreference) {
        Intrinsics.checkParameterIsNotNull(text, "text");
        Intrinsics.checkParameterIsNotNull(path, "path");
        Intrinsics.checkParameterIsNotNull(languagePreference, "languagePreference");
        Map<String, String> authHeaders = SessionManager.Companion.getInstance().authHeaders();
        GrammarRequestModel request = new GrammarRequestModel(text, path, languagePreference, CollectionsKt.arrayListOf(new Integer[]{21, 238, 114, 55}), null, null, 48, null);

        // Each check overwrites this field, so only the latest Call is kept.
        grammarCall = SessionManager.Companion.getInstance().getCeApi().checkGrammar(authHeaders, request);
        ApiRequestHelper helper = ApiRequestHelper.INSTANCE;
        Call<GrammarCheckModel> call = grammarCall;
        // Copying the freshly assigned field into a local before the null check makes the checked
        // reference the same one that is executed.
        if (call == null) {
            Intrinsics.throwNpe();
        }
        helper.execute(call, callback);
    }

    private static ResultCallback<GrammarCheckModel> callback;
    static{
        results = (List) new ArrayList();
        callback = new ResultCallback<GrammarCheckModel>() {
            @Override
            public void onError(ApiError error) {
                Intrinsics.checkParameterIsNotNull(error, "error");
                // Log out user.
                Integer code = error.getCode();
                // The session ends before the listener hears of the error, so the listener already
                // sees the signed-out state.
                if (code != null && code == 401) {
                    SessionManager.Companion.getInstance().signOut();
                }

                GrammarListener l = GrammarEngine.INSTANCE.getListener();
                if (l != null) {
                    l.onGrammarCheckResult(null, error.getCode());
                }

                DeviceLog logger2 = DeviceLog.INSTANCE;
                String str = "GrammarEngine";

                String message = error.getMessage();
                String errorMsg = message != null ? message : error.toString();
                StringBuilder sb = new StringBuilder();
                sb.append("Error Code : ");
                sb.append(error.getCode());
                sb.append("\nError Message : ");
                sb.append(errorMsg);
                logger2.logError(str, sb.toString());
            }


            @Override
            public void onSuccess(GrammarCheckModel grammarCheckModel) {
                GrammarListener l;
                // A null model, or a model without grammar, leads to no listener call, so the
                // listener is never told that this check finished.
                if ( (grammarCheckModel != null ? grammarCheckModel.getGrammar() : null) != null) {
                    l = GrammarEngine.INSTANCE.getListener();
                    if (l != null) {
                        // Mask 2 marks the code argument as omitted, so the listener receives the
                        // grammar with a null code.
                        GrammarListener.GrammarListenerDefaults.onGrammarCheckResult(l, grammarCheckModel.getGrammar(), null, 2, null);
                    }
                }
            }
        };
    }





    public interface GrammarListener {
        final class GrammarListenerDefaults{

            public static void onGrammarCheckResult(GrammarEngine.GrammarListener grammarEngine, Grammar grammar, Integer num, int i, Object obj) {
                if (obj != null) {
                    throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: onGrammarCheckResult");
                }
                // Bit 2 of the mask means the caller omitted num. For example, a mask of 2
                // replaces whatever value was passed with null.
                if ((i & 2) != 0) {
                    num = (Integer) null;
                }
                grammarEngine.onGrammarCheckResult(grammar, num);
            }
        }

        void onGrammarCheckResult(Grammar grammar, Integer num);

    }
}
