package app.config;

/**
 * Region service addresses, built from ApiConfig when this interface is first initialized.
 */
public interface RegionUrls {
    //---------------------------地区服务接口----------------------------------
    public static final String regionIndexUrl = ApiConfig.apiPhpUrl + "Region/index";

    /**
     * Assigning the result of initErrandUrl forces it to run during interface initialization.
     */
    public static final boolean errandInitialized = initErrandUrl();

    private static boolean initErrandUrl() {
        // The errand base address is built but not kept
        String errandUrl = ApiConfig.apiV1Url + "errand/";
        // Always true; the value only marks that the initializer has run.
        return true;
    }
}
