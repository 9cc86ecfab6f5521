/*
 * Retrofit contract for the token endpoint plus the factory that builds its client. The single
 * call posts a form-encoded body from the fields map with caller-supplied headers and parses the
 * reply into a CEAccount. SessionManager builds it once through SignInApiInitializer and signs in
 * through it.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import okhttp3.logging.HttpLoggingInterceptor;
import okhttp3.OkHttpClient;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;
import retrofit2.http.*;

import android.content.Context;

import com.belrinia.correctenglish.model.CEAccount;
import com.belrinia.correctenglish.ui.CEApplication;

import java.util.Map;
import java.util.concurrent.TimeUnit;

public interface SignInApi {

    /**
     * An interface field, so every reference shares the one factory instance.
     */
    SignInApiFactory Companion = SignInApiFactory.INSTANCE;

    @FormUrlEncoded
    @POST("token")
    Call<CEAccount> signIn(
            @HeaderMap Map<String, String> headers,
            @FieldMap Map<String, String> fields
    );

    final class SignInApiFactory {
        static final SignInApiFactory INSTANCE = new SignInApiFactory();

        private SignInApiFactory() {
        }

        public final SignInApi create() {
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
            CEApplication cEApplication = CEApplication.Companion.getSharedInstance();
            Context context = cEApplication.getApplicationContext();
            Intrinsics.checkExpressionValueIsNotNull(context, "CEApplication.getSharedI\u2026ance().applicationContext");
            // Read, connect and write timeouts are each 180 seconds; interceptors run in the order
            // added, logging first and then the connectivity check.
            OkHttpClient okHttpClient = new OkHttpClient.Builder().readTimeout(180L, TimeUnit.SECONDS).connectTimeout(180L, TimeUnit.SECONDS).writeTimeout(180L, TimeUnit.SECONDS).addInterceptor(loggingInterceptor).addInterceptor(new NetworkInterceptor(context)).build();
            // Converters are tried in order, so scalars handles plain strings and primitives
            // before Gson parses the rest; the base address comes from ServerUrls.
            Object create = new Retrofit.Builder().client(okHttpClient).addConverterFactory(ScalarsConverterFactory.create()).addConverterFactory(GsonConverterFactory.create()).baseUrl(ServerUrls.INSTANCE.getOauthUrl()).build().create(SignInApi.class);
            Intrinsics.checkExpressionValueIsNotNull(create, "retrofit.create(CESignInApi::class.java)");
            return (SignInApi) create;
        }
    }
}
