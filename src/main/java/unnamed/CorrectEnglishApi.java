package unnamed;

import android.content.Context;

import com.belrinia.correctenglish.model.CEForgotPasswordModel;
import com.belrinia.correctenglish.model.CEPremiumUser;
import com.belrinia.correctenglish.model.CESignUpInfo;
import com.belrinia.correctenglish.model.EventParameters;
import com.belrinia.correctenglish.model.GrammarCheckModel;
import com.belrinia.correctenglish.model.GrammarRequestModel;
import com.belrinia.correctenglish.ui.CEApplication;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Paths resolve against the login URL set as the base in create(). Every call takes its header map
 * as the first argument.
 */
public interface CorrectEnglishApi {

    public static final ApiFactory companion = ApiFactory.INSTANCE;

    @bih(a = "/api/logceevent.ws")
    bgt<Object> logEvent(@bic Map<String, String> map, @bht EventParameters eventParameters);

    @bih(a = "api/grammarCheckExt.ws")
    bgt<GrammarCheckModel> checkGrammar(@bic Map<String, String> map, @bht GrammarRequestModel grammarRequestModel);

    @bih(a = "api/addtodictionary.ws")
    bgt<Object> addToDictionary(@bic Map<String, String> map, @bim(a = "type") String str, @bim(a = "word") String str2);

    /**
     * The reset source is fixed in the path, so callers pass only the user name.
     */
    @bih(a = "api/resetPassword.ws?resetAttemptSource=MOBILE_KEYBOARD_APP")
    bgt<CEForgotPasswordModel> resetPassword(@bic Map<String, String> map, @bim(a = "userName") String str);

    @bih(a = "android-keyboard-registration.ws")
    bgt<CESignUpInfo> registerKeyboard(@bic Map<String, String> map, @bht Map<String, String> map2);

    @bhy(a = "api/subscriptions.ws")
    bgt<CEPremiumUser> getSubscriptions(@bic Map<String, String> map);

    @bih(a = "/api/userlanguage.ws")
    bgt<Object> setUserLanguage(@bic Map<String, String> map, @bim(a = "language") String str);

    /**
     * %5B%5D is the percent-encoded "[]", so the query sends browserLangs[]=en.
     */
    @bhy(a = "api/usersettings.ws?browserLangs%5B%5D=en")
    bgt<UserSettings> getUserSettings(@bic Map<String, String> map);

    @bhy(a = "api/userdictionary.ws")
    bgt<List<String>> getUserDictionary(@bic Map<String, String> map);

    @bih(a = "j_security_logout")
    bgt<Object> logout(@bic Map<String, String> map);

    public final class ApiFactory{

        static final ApiFactory INSTANCE = new ApiFactory();

        private ApiFactory(){}

        /**
         * Builds a new client and API on every call rather than caching one. The connect, read and
         * write style limits are each 180 seconds. Headers are added by an interceptor holding the
         * application context, not an activity context.
         */
        public final CorrectEnglishApi create() {
            CEApplication cEApplication = CEApplication.Companion.getSharedInstance();
            Context applicationContext = cEApplication.getApplicationContext();
            baq.a(applicationContext, "CEApplication.getSharedI\u2026ance().applicationContext");

            bdh client = new bdh.a().b(180L, TimeUnit.SECONDS).a(180L, TimeUnit.SECONDS).c(180L, TimeUnit.SECONDS).a((bde) new HeaderInterceptor(applicationContext)).a();
            // Two converter factories are registered, and the order of registration decides which
            // one is tried first for each type.
            bhk build = new bhk.a().a(client).a((bgx.a) bhs.a()).a((bgx.a) bhn.a()).a(ServerUrls.INSTANCE.getLoginUrl()).a();
            Object api = build.a(CorrectEnglishApi.class);
            baq.a(api, "retrofit.create(CEApi::class.java)");
            return (CorrectEnglishApi) api;

        }


    }
}
