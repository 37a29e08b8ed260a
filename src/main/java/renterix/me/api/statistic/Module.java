/*
 * Holds the module strings that StatisticUtil passes as the first argument of saveStatistic,
 * either fixed inside a helper or supplied by its caller.
 */
package renterix.me.api.statistic;

public final class Module {
    public static final String DOWNLOAD_MODULE="download";

    public static final String FILTER_MODULE = "filter";
    public static final String SEARCH_MODULE = "search";
    /**
     * The identifier is spelled with a lowercase l, and both cloud-home helpers in StatisticUtil
     * refer to it that way.
     */
    public static final String ClOUD_HOME_MODULE="cloudHome";
    public static final String CLOUD_FILTER_MODULE="cloudFilter";
    public static final String CLOUD_SEARCH_MODULE ="cloudSearch";

    public static final String USER_CENTER_MODULE="userCenter";
    public static final String GUIDE_MODULE="guide";

    public static final String APP_MODULE="app";
    public static final String REMOTE="remote";
    /**
     * This is the fixed module for sendConnectServerStatistic.
     */
    public static final String LOCAL_CONTROL="localControl";


    public static final String SETTING_MODULE="setting";
    public static final String DOWNLOAD_MANAGER_MODULE="downloadManager";
    public static final String FILE_MANAGER_MODULE="fileManager";
}
