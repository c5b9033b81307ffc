/*
 * Holds the app's server addresses as static fields. One switch, useTestServer, chooses between
 * the development host and the production host. A system property can also point the addresses at
 * another server. Static fields initialize in textual order, so useTestServer is read while the
 * fields below it are built, and rider.server is read when at runs during class loading. The
 * property must therefore be set before ApiConfig is first touched. Derived addresses are plain
 * concatenations onto baseUrl, workerBaseUrl and apiV1Url, so each suffix lands on whichever host
 * was chosen.
 */
package app.config;

import android.os.Environment;

import java.io.File;

public class ApiConfig {
    //--------------------------------------------服务地址切换---------------------
    public static boolean useTestServer = false;
    //--------------------------------------------服务地址切换---------------------


    public static String devBaseUrl = at("https://dev.courier.example/worker/");
    public static String prodBaseUrl = at("https://www.courier.example/worker/");
    /**
     * Not assigned in this class, so it starts as null.
     */
    public static String fallbackBaseUrl;
    /**
     * baseUrl and workerBaseUrl receive the same value. apiV1Url relies on that value's trailing
     * slash when it appends the version path.
     */
    public static String baseUrl = useTestServer ? devBaseUrl : prodBaseUrl;
    public static String workerBaseUrl = useTestServer ? devBaseUrl : prodBaseUrl;
    public static String apiV1Url = workerBaseUrl + "v1/";

    //-------------------------------------地址配置-----------------------------------------
    public static final String apiPhpUrl = baseUrl + "api.php/";
    /**
     * These two are final and capture baseUrl once at class load, so a later write to the
     * non-final baseUrl does not reach them.
     */
    public static final String api200Url = baseUrl + "api200.php/";
    //-------------------------------------地址配置-----------------------------------------

    public static final String imageCallbackUrl = useTestServer ? (baseUrl + "v1/utils/image-callback") : (workerBaseUrl + "v1/utils/image-callback");

    static {
        // Built but not kept
        String messageUrl = baseUrl + "mobile.php/message?key=";
        String stewardDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "steward";
        String utilsUrl = baseUrl + "/v1/utils/";
    }

    /**
     * In test mode uploads go through apiV1Url; otherwise they go to a separate upload host that
     * also passes through at.
     */
    public static String shopUploadUrl = useTestServer ? apiV1Url : at("https://upload.courier.example/worker/v1/shop/");
    public static String userSiteUploadUrl = at("https://upload.courier.example/user/v1/site/");
    public static String userUploadUrl = useTestServer ? apiV1Url : at("https://upload.courier.example/user/v1/");

    /**
     * The web page, websocket and chat addresses below do not pass through at, so rider.server
     * does not redirect them.
     */
    public static String siteVueUrl = useTestServer ? "https://dev.courier.example/m/site/vue#/" : "https://www.courier.example/m/site/vue#/";

    public static String providerAccountUrl = useTestServer ? "https://dev.courier.example/m/site/vue#/provider/account?session_key=" : "https://www.courier.example/m/site/vue#/provider/account?session_key=";
    public static String providerInsuranceUrl = useTestServer ? "https://dev.courier.example/m/site/vue#/provider/insurance?session_key=" : "https://www.courier.example/m/site/vue#/provider/insurance?session_key=";

    public static String websocketUrl = useTestServer ? "wss://ws.courier.example/dev" : "wss://ws.courier.example/wss";
    public static String imLoginUrl = useTestServer ? "http://chat.courier.example/dev/#/login/" : "http://chat.courier.example/#/login/";

    public static String statusCode17 = "17";
    public static String statusCode18 = "18";
    public static String statusCode19 = "19";
    public static String statusCode23 = "23";
    public static String statusCode24 = "24";
    public static String statusCode25 = "25";
    public static String statusCode26 = "26";
    public static String statusCode28 = "28";

    public static String statusCode29 = "29";

    public static boolean useStaging = false;

    public static String openId;

    /**
     * The setting rider.server (a system property such as http://127.0.0.1:8080) points an address
     * at that server, keeping its path; without the setting the address stays.
     */
    public static String at(String url) {
        // The regex matches only a lowercase scheme, "://" and the host up to the first slash.
        // That prefix is swapped for the property value and the rest of the path is kept. An
        // address whose scheme is not lowercase letters is returned unchanged. The property value
        // is used as a replacement string, so a "$" or "\" in it is read as a group reference
        // rather than literally.
        String server = System.getProperty("rider.server");
        return server == null ? url : url.replaceFirst("^[a-z]+://[^/]+", server);
    }
}
