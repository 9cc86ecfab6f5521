/*
 * Holds the base addresses the app talks to, fixed once when the singleton is created. A system
 * property can redirect the sign-in and OAuth addresses. The plans, terms, privacy, form and
 * feedback addresses are never changed.
 */
package unnamed;

public final class ServerUrls {

    private static String loginUrl = "https://login.app.example/";
    private static String oauthUrl = "https://oauth.company.example/oauth2-server/oauth/";
    private static String plansUrl = "http://www.app.example/plans/";
    private static String termsUrl  = "https://login.app.example/terms.do";
    private static String privacyUrl  = "http://www.app.example/index.php/privacy-policy";
    private static String formUrl  = "https://www.formstack.com/forms/?FORM_ID";
    private static String feedbackUrl = "https://company.formstack.com/forms/app_feedback?Email=";

    public static final ServerUrls INSTANCE;

    static {
        INSTANCE = new ServerUrls();
    }

    /**
     * The static field initializers above run first, in textual order. This constructor then
     * assigns the same values again, so its assignments are what the getters return.
     */
    private ServerUrls(){
        loginUrl = "https://login.app.example/";
        oauthUrl = "https://oauth.company.example/oauth2-server/oauth/";
        plansUrl = "http://www.app.example/plans/";
        termsUrl = "https://login.app.example/terms.do";
        privacyUrl = "http://www.app.example/index.php/privacy-policy";
        formUrl = "https://www.formstack.com/forms/?FORM_ID";
        feedbackUrl = "https://company.formstack.com/forms/app_feedback?Email=";
        // The setting ce.server (a base URL such as http://127.0.0.1:8080/) points sign-in and the
        // API at another server, such as the stand-in server of stubs/server.
        String server = System.getProperty("ce.server");
        if (server != null) {
            loginUrl = server;
            // The property value should end with a slash. A value ending in 8080/ gives an OAuth
            // base ending in 8080/oauth/, while a value without the slash would run the port
            // straight into the path.
            oauthUrl = server + "oauth/";
        }
    }

    public final String getLoginUrl() {
        return loginUrl;
    }

    public final String getOauthUrl() {
        return oauthUrl;
    }

    public final String getPlansUrl() {
        return plansUrl;
    }

    public final String getTermsUrl() {
        return termsUrl;
    }

    public final String getPrivacyUrl() {
        return privacyUrl;
    }

    public final String getFormUrl() {
        return formUrl;
    }

    public final String getFeedbackUrl() {
        return feedbackUrl;
    }
}
