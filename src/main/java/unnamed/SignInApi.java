package unnamed;

import android.content.Context;

import com.belrinia.correctenglish.model.CEAccount;
import com.belrinia.correctenglish.ui.CEApplication;

import java.util.Map;
import java.util.concurrent.TimeUnit;

public interface SignInApi {

    SignInApiFactory Companion = SignInApiFactory.INSTANCE;

    /**
     * Requests a token for the account. Headers and form fields come from the caller, as built in
     * SessionManager.signIn.
     */
    @bhx
    @bih(a = "token")
    bgt<CEAccount> signIn(
            @bic Map<String, String> headers,
            @bhw Map<String, String> fields
    );

    final class SignInApiFactory {
        static final SignInApiFactory INSTANCE = new SignInApiFactory();

        private SignInApiFactory() {
        }

        public final SignInApi create() {
            bfv loggingInterceptor = new bfv();
            loggingInterceptor.a(bfv.a.BASIC);
            CEApplication cEApplication = CEApplication.Companion.getSharedInstance();
            Context context = cEApplication.getApplicationContext();
            baq.a(context, "CEApplication.getSharedI\u2026ance().applicationContext");
            // Every create() call builds a new client. Its NetworkInterceptor is bound to the
            // application context, not an activity.
            bdh okHttpClient = new bdh.a().b(180L, TimeUnit.SECONDS).a(180L, TimeUnit.SECONDS).c(180L, TimeUnit.SECONDS).a((bde) loggingInterceptor).a((bde) new NetworkInterceptor(context)).a();
            // The base URL is ServerUrls.getOauthUrl().
            Object create = new bhk.a().a(okHttpClient).a((bgx.a) bhs.a()).a((bgx.a) bhn.a()).a(ServerUrls.INSTANCE.getOauthUrl()).a().a(SignInApi.class);
            baq.a(create, "retrofit.create(CESignInApi::class.java)");
            return (SignInApi) create;
        }
    }
}
