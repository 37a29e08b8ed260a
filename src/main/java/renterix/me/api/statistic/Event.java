/*
 * Collects the string identifiers passed as the event argument of the statistic calls in
 * StatisticUtil. The class holds only compile-time string constants, and callers pass each value
 * along unchanged. StatisticUtil picks a few of them itself: the filter and search keyword events,
 * CONNECT_SERVER, CHANGE_SERVER and APP_LAUNCHER_EVENT. Its other helpers take the event from
 * their caller. Several values repeat strings found in Module, such as "remote", "setting",
 * "filter", "search", "downloadManager" and "fileManager", so an event and a module can carry the
 * same text.
 */
package renterix.me.api.statistic;

/**
 * Because callers pass the string value rather than the constant name, editing a value changes
 * what reaches saveStatistic for every use of that constant.
 */
public final class Event {
    public static final String DELETE="delete";
    public static final String PAUSE="pause";
    public static final String ALL_PAUSE="allPause";
    public static final String DOWNLOAD_MOVIE="downloadMovie";
    public static final String DOWNLOAD_MOVIE_FORM_SEARCH="downloadMovieFormSearch";

    public static final String CONTROL="control";
    public static final String FAVORITE_EVENT="favorite";
    public static final String QUALITY_EVENT ="quality";
    public static final String REMOTE="remote";

    public static final String PUSH_RENTERIX="pushRenterix";

    /**
     * StatisticUtil sends the keyword events with FilterKeyword and SearchKeyword payloads, and
     * the result events with FilterResult and SearchResult payloads.
     */
    public static final String FILTER_KEYWORD_EVENT="filterKeyword";
    public static final String FILTER_KEYWORD_RESULT_EVENT="filterKeywordResult";
    public static final String SEARCH_KEYWORD_EVENT="searchKeyword";
    public static final String SEARCH_KEYWORD_RESULT_EVENT="searchKeywordResult";

    public static final String LATEST_EVENT="latest";
    public static final String SERIES_EVENT="series";
    public static final String MOVIE_DEMO="movieDemo";
    public static final String REFRESH="refresh";
    public static final String ALL_MOVIE_EVENT="allMovie";
    public static final String OTHER_EVENT="other";

    public static final String KEYBOARD="keyboard";
    public static final String GESTURE="gesture";
    public static final String POWER="power";

    public static final String SETTING="setting";

    public static final String START_DOWN="startDown";
    /**
     * The name and the value differ here (ALL_DOWN versus "allDownload"), and only the value is
     * passed on.
     */
    public static final String ALL_DOWN="allDownload";
    public static final String RESTART_DOWN="restartDown";
    public static final String EDIT="edit";
    public static final String LOGOUT="logout";
    public static final String CLEAN_DOWNLOAD_TASK="cleanDownloadTask";

    /**
     * StatisticUtil pairs these two with ChangeServer and ConnectServer payloads, and
     * CONNECT_SERVER always goes under the localControl module.
     */
    public static final String CHANGE_SERVER="changeServer";
    public static final String CONNECT_SERVER="connectServer";
    public static final String SET_DOWNLOAD_SPEED="setDownloadSpeed";
    public static final String CLEAN_DISK_CACHE="cleanDiskCache";

    public static final String DOWNLOAD_MANAGER="downloadManager";
    public static final String APP_QR_EVENT="appQR";
    public static final String SEARCH_EVENT="search";
    public static final String FILTER_EVENT="filter";

    public static final String SEND_CODE_EVENT="sendVerificationCode";
    public static final String LOGIN_EVENT="login";
    public static final String LOGIN_WEIXIN_EVENT="weixinlogin";
    public static final String VIP_EVENT="vip";

    public static final String ARTICLE_EVENT="article";
    public static final String SUPERSTAR_EVENT="superstar";
    public static final String RECOMMEND_EVENT="recommend";
    public static final String THEME_EVENT="theme";
    public static final String FILE_MANAGER="fileManager";
    public static final String APPLICATION="application";
    public static final String MOVIE="movie";

    /**
     * sendAppLauncherStatistic sends this with Module.APP_MODULE and an App payload.
     */
    public static final String APP_LAUNCHER_EVENT="appLauncher";
}
