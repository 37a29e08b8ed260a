/*
 * Static helpers that turn one user action into a statistic call. Each helper builds a
 * BaseEventInfo subclass from its arguments, chooses or accepts a module and event string, and
 * hands all three to saveStatistic. saveStatistic gets the API through the ApiHelper singleton,
 * calls its saveStatistic with the same arguments, subscribes, and only logs what comes back. The
 * class keeps no state, and every helper shown here goes through the three-argument overload.
 */
package renterix.me.api.statistic;

import timber.log.Timber;

import network.api.client.remote.ApiHelper;

import renterix.me.api.statistic.api.App;
import renterix.me.api.statistic.api.BaseEventInfo;
import renterix.me.api.statistic.api.ChangeServer;
import renterix.me.api.statistic.api.Click;
import renterix.me.api.statistic.api.ClickAction;
import renterix.me.api.statistic.api.ClickMovie;
import renterix.me.api.statistic.api.ClickTitle;
import renterix.me.api.statistic.api.ConnectServer;
import renterix.me.api.statistic.api.FilterKeyword;
import renterix.me.api.statistic.api.FilterResult;
import renterix.me.api.statistic.api.Login;
import renterix.me.api.statistic.api.Page;
import renterix.me.api.statistic.api.SearchKeyword;
import renterix.me.api.statistic.api.SearchResult;

/**
 * 发送统计util
 */
public class StatisticUtil {

    /**
     * 发送&&保存统计
     */
    public static void saveStatistic(String module, String event, BaseEventInfo eventInfo) {
        // The result only reaches the callback given to subscribe. This method returns nothing, so callers
        // never learn whether saving failed.
        ApiHelper.getInstance().getApi().saveStatistic(module, event, eventInfo)
                .subscribe(result -> {
                    // Timber logs this at error level whatever the result is, so successful saves
                    // also appear among the error logs.
                    Timber.e("saveStatistic result %d ", result);
                });
    }

    /**
     * This follows the same flow as the three-argument overload but also passes phone, company and
     * model through to the API call.
     */
    public static void saveStatistic(String module, String event, BaseEventInfo eventInfo,String phone,String company,String model) {
        ApiHelper.getInstance().getApi().saveStatistic(module, event, eventInfo,phone,company,model)
                .subscribe(result -> {
                    Timber.e("saveStatistic result %d ", result);
                });
    }


    /**
     *  发送 launcher事件
     */
    public static void sendAppLauncherStatistic(String pkg,String name){
        // Module and event are fixed here, and only the App payload changes with the package and
        // name given.
        saveStatistic(Module.APP_MODULE,Event.APP_LAUNCHER_EVENT,new App(pkg,name));
    }
    /**
     * 影片点击
     * @param module 模块
     * @param event 事件
     * @param movie 影片
     */
    public static void sendCloudClickMovieStatistic(String module, String event, String movie) {
        // Unlike the cloud-home variant below, this helper lets the caller choose the module as
        // well.
        saveStatistic(module, event, new ClickMovie(movie));
    }
    /**
     * 影片点击
     * @param event 事件
     * @param movie 影片
     */
    public static void sendCloudHomeClickMovieStatistic(String event, String movie) {
        saveStatistic(Module.ClOUD_HOME_MODULE, event, new ClickMovie(movie));
    }

    /**
     * title点击
     * @param event 事件
     * @param title 标题
     */
    public static void sendCloudHomeClickTitleStatistic(String event, String title) {
        saveStatistic(Module.ClOUD_HOME_MODULE, event, new ClickTitle(title));
    }

    /**
     * 点击statistics
     */
    public static void sendClickStatistic(String module, String event) {
        // Click carries only the type "click", so the record holds just which module and event
        // were clicked.
        saveStatistic(module, event, new Click());
    }

    public static void sendClickActionStatistic(String module, String event, String action) {
        // The action string goes into ClickAction, whose type is always set to "click".
        saveStatistic(module, event, new ClickAction(action));
    }

    public static void sendPageStatistic(long beginTime,String module, String event) {
        // beginTime must be a System.currentTimeMillis reading taken when the page opened. For
        // example, a begin of 5000 and a current time of 12500 give a Page time of 7500 ms. A
        // beginTime later than now produces a negative duration, which is sent as it is.
        long time= System.currentTimeMillis()-beginTime;
        saveStatistic(module, event, new Page(time));
    }

    /**
     * filter keyword statistic
     */
    public static void sendFilterKeywordStatistic(String module,String genre, String country, String year, String format, int num,String type){
        // num becomes FilterKeyword.result, and type comes from the caller, unlike the click
        // payloads where type is fixed.
        saveStatistic(module, Event.FILTER_KEYWORD_EVENT,new FilterKeyword(genre,country,year,format,num,type));
    }
    /**
     * filter result statistic
     */
    public static void sendFilterResultStatistic(String module,String genre, String country, String year, String format,String movie,String type){
        // This uses the same four criteria as the keyword call, plus the movie picked from the
        // filter results.
        saveStatistic(module, Event.FILTER_KEYWORD_RESULT_EVENT,new FilterResult(genre,country,year,format,movie,type));
    }
    public static void sendSearchKeywordStatistic(String module,String keyword, int num,String type){
        saveStatistic(module, Event.SEARCH_KEYWORD_EVENT,new SearchKeyword(keyword,num,type));
    }
    public static void sendSearchResultStatistic(String module,String keyword, String movie,String type){
        saveStatistic(module, Event.SEARCH_KEYWORD_RESULT_EVENT,new SearchResult(keyword,movie,type));
    }

    /**
     * 连接服务器统计
     */
    public static void sendConnectServerStatistic(String from,int isSuccess){
        // isSuccess is stored unchanged as ConnectServer.result, so any int is accepted, and the
        // module is always localControl.
        saveStatistic(Module.LOCAL_CONTROL,Event.CONNECT_SERVER,new ConnectServer(from,isSuccess));
    }
    /**
     * change server title statistic
     */
    public static void sendChangeServerTitleStatistic(String module,String serverSNTitle){
        // The title string is stored in ChangeServer's mac field, which is the payload's only
        // caller-supplied value.
        saveStatistic(module, Event.CHANGE_SERVER,new ChangeServer(serverSNTitle));
    }

    /**
     *  downloadManager 点击统计
     */
    public static void sendDownLoadManagerClickMovieStatistic(String event,String movie){
        saveStatistic(Module.DOWNLOAD_MANAGER_MODULE, event, new ClickMovie(movie));
    }
    public static void sendGuideLoginStatistic(int userId, int dealerId, String event){
        // The Login payload is built from the two ids, and here the caller chooses the event
        // rather than the module.
        saveStatistic(Module.GUIDE_MODULE, event, new Login(userId, dealerId));
    }
}
