/*
 * Declares the backend's HTTP endpoints as a Retrofit service and builds a working implementation
 * of it. Every method takes its request headers as a map from the caller, so authentication
 * travels with each call, not inside the client. ApiFactory.create wires an OkHttp client with
 * long timeouts and a NetworkInterceptor into a Retrofit instance whose base URL comes from
 * ServerUrls, and returns the generated proxy. Callers get back a Call, which they execute or
 * enqueue themselves.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import okhttp3.OkHttpClient;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;
import retrofit2.http.*;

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

public interface CorrectEnglishApi {

    /**
     * Gives the interface one shared factory, reached as CorrectEnglishApi.Companion.create().
     */
    public static final ApiFactory Companion = ApiFactory.INSTANCE;

    /**
     * In Retrofit, a path starting with a slash resolves against the host root and drops any path
     * in the base URL. Relative paths, such as the next one, are appended to the base URL.
     */
    @POST("/api/logceevent.ws")
    Call<Object> logEvent(@HeaderMap Map<String, String> headers, @Body EventParameters eventParameters);

    @POST("api/grammarCheckExt.ws")
    Call<GrammarCheckModel> checkGrammar(@HeaderMap Map<String, String> headers, @Body GrammarRequestModel request);

    @POST("api/addtodictionary.ws")
    Call<Object> addToDictionary(@HeaderMap Map<String, String> headers, @Query("type") String type, @Query("word") String word);

    @POST("api/resetPassword.ws?resetAttemptSource=MOBILE_KEYBOARD_APP")
    Call<CEForgotPasswordModel> resetPassword(@HeaderMap Map<String, String> headers, @Query("userName") String userName);

    @POST("android-keyboard-registration.ws")
    Call<CESignUpInfo> registerKeyboard(@HeaderMap Map<String, String> headers, @Body Map<String, String> fields);

    @GET("api/subscriptions.ws")
    Call<CEPremiumUser> getSubscriptions(@HeaderMap Map<String, String> map);

    @POST("/api/userlanguage.ws")
    Call<Object> setUserLanguage(@HeaderMap Map<String, String> headers, @Query("language") String language);

    @GET("api/usersettings.ws?browserLangs%5B%5D=en")
    Call<UserSettings> getUserSettings(@HeaderMap Map<String, String> headers);

    @GET("api/userdictionary.ws")
    Call<List<String>> getUserDictionary(@HeaderMap Map<String, String> headers);

    @POST("j_security_logout")
    Call<Object> logout(@HeaderMap Map<String, String> headers);

    public final class ApiFactory{

        static final ApiFactory INSTANCE = new ApiFactory();

        private ApiFactory(){}

        /**
         * Builds a new OkHttp client and Retrofit proxy on every call, so callers that keep one
         * instance avoid repeating this setup.
         */
        public final CorrectEnglishApi create() {
            CEApplication cEApplication = CEApplication.Companion.getSharedInstance();
            Context applicationContext = cEApplication.getApplicationContext();
            Intrinsics.checkExpressionValueIsNotNull(applicationContext, "CEApplication.getSharedI\u2026ance().applicationContext");

            // Read, connect and write each allow 180 seconds, so one request can wait up to three
            // minutes in each phase before it fails.
            OkHttpClient client = new OkHttpClient.Builder().readTimeout(180L, TimeUnit.SECONDS).connectTimeout(180L, TimeUnit.SECONDS).writeTimeout(180L, TimeUnit.SECONDS).addInterceptor(new NetworkInterceptor(applicationContext)).build();
            // Retrofit tries converter factories in the order they were added. Scalars handles
            // String and primitive bodies, and Gson takes the model types.
            Retrofit retrofit = new Retrofit.Builder().client(client).addConverterFactory(ScalarsConverterFactory.create()).addConverterFactory(GsonConverterFactory.create()).baseUrl(ServerUrls.INSTANCE.getLoginUrl()).build();
            Object api = retrofit.create(CorrectEnglishApi.class);
            Intrinsics.checkExpressionValueIsNotNull(api, "retrofit.create(CEApi::class.java)");
            return (CorrectEnglishApi) api;

        }


    }
}
