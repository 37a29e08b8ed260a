package network.api.client.remote;

import android.os.Build;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import cloud.api.server.config.ServerConfig;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;
import renterix.me.api.bean.AdInfo;
import renterix.me.api.bean.BaseDataBean;
import renterix.me.api.bean.ChannelGroup;
import renterix.me.api.bean.ChannelListResult;
import renterix.me.api.bean.FIioAlbumResult;
import renterix.me.api.bean.FIioArtistResult;
import renterix.me.api.bean.FIioFavoriteSongResult;
import renterix.me.api.bean.FIioMediaPlayInfo;
import renterix.me.api.bean.FIioSettingResult;
import renterix.me.api.bean.FIioSongListResult;
import renterix.me.api.bean.FIioSongResult;
import renterix.me.api.bean.CloudMovieDataDetail;
import renterix.me.api.bean.CloudFilterResult;
import renterix.me.api.bean.CloudMovieDetail;
import renterix.me.api.bean.CloudSearchWeb;
import renterix.me.api.bean.DeviceResult;
import renterix.me.api.bean.DownloadListResult;
import renterix.me.api.bean.HeartbeatCloudResult;
import renterix.me.api.bean.HomeMediaData;
import renterix.me.api.bean.UploadStatisticResult;
import renterix.me.api.bean.local.AppInfoResult;
import renterix.me.api.bean.local.BaseLocalResultBean;
import renterix.me.api.bean.local.MoviesResult;
import renterix.me.api.bean.local.UploadFile;
import renterix.me.api.bean.local.ChannelSub;
import renterix.me.api.bean.local.DeviceInfoResult;
import renterix.me.api.bean.yc.BaseYcDataBean;
import renterix.me.api.bean.yc.Code;
import renterix.me.api.bean.yc.NowSongList;
import renterix.me.api.bean.yc.SongCommand;
import renterix.me.api.statistic.Statistic;
import renterix.me.api.statistic.api.BaseEventInfo;
import renterix.me.api.utils.DeviceManager;
import renterix.me.api.utils.HttpLogger;
import renterix.me.phone.VMSApp;

/**
 * Client of the phone front-end's cloud service (ServerConfig.serverUrl, JSON replies parsed with
 * Gson) and of the box's plain HTTP port; it also keeps the statistics rows until they are
 * uploaded. Blocking calls throw IOException; the Observable ones run on the io scheduler.
 */
public class ApiHelper {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static ApiHelper instance;
    private final OkHttpClient client;
    private final Gson gson = new Gson();
    private final Api api = new Api();
    private final List<Statistic> statistics = new ArrayList<>();

    private ApiHelper() {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor(new HttpLogger());
        logging.setLevel(HttpLoggingInterceptor.Level.BASIC);
        client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .addInterceptor(logging)
                .build();
    }

    public static synchronized ApiHelper getInstance() {
        if (instance == null) {
            instance = new ApiHelper();
        }
        return instance;
    }

    public Api getApi() {
        return api;
    }

    private HttpUrl.Builder cloud(String path) {
        HttpUrl.Builder b = HttpUrl.get(ServerConfig.serverUrl).newBuilder().addPathSegments(path)
                .addQueryParameter("caller", "androidapp");
        String token = DeviceManager.getInstance().getToken();
        if (!TextUtils.isEmpty(token)) {
            b.addQueryParameter("__user_token__", token);
        }
        return b;
    }

    private <T> T call(Request request, Type type) throws IOException {
        try (Response response = client.newCall(request).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                throw new IOException("HTTP " + response.code() + " " + request.url());
            }
            T result = gson.fromJson(response.body().string(), type);
            if (result == null) {
                throw new IOException("empty reply " + request.url());
            }
            return result;
        }
    }

    private <T> T get(HttpUrl url, Type type) throws IOException {
        return call(new Request.Builder().url(url).get().build(), type);
    }

    private <T> T post(HttpUrl url, Object body, Type type) throws IOException {
        return call(new Request.Builder().url(url).post(RequestBody.create(JSON, gson.toJson(body))).build(), type);
    }

    private static HttpUrl.Builder box(String host, String path) {
        return new HttpUrl.Builder().scheme("http").host(host).port(34080).addPathSegments(path);
    }

    private static java.util.Map<String, Object> fields(Object... keysAndValues) {
        java.util.Map<String, Object> map = new java.util.LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    public class Api {

        /** The user's boxes as the cloud lists them. */
        public Observable<DeviceResult> getDevices(String uid) {
            return Observable.fromCallable(() -> {
                BaseDataBean<DeviceResult> bean = get(cloud("phone/devices").addQueryParameter("userid", uid).build(),
                        new TypeToken<BaseDataBean<DeviceResult>>() {}.getType());
                if (bean.cscode != 0 || bean.data == null) {
                    throw new IOException("devices cscode " + bean.cscode + " " + bean.msg);
                }
                return bean.data;
            }).subscribeOn(Schedulers.io());
        }

        /** The box the cloud saw last on the user's local network. */
        public DeviceInfoResult getLocalDeviceInfo(String uid) throws IOException {
            return get(cloud("phone/localdevice").addQueryParameter("userid", uid).build(), DeviceInfoResult.class);
        }

        public BaseDataBean<AdInfo> getAds() throws IOException {
            return get(cloud("phone/ads").build(), new TypeToken<BaseDataBean<AdInfo>>() {}.getType());
        }

        /** The home screen's banner and rows. */
        public BaseDataBean<List<HomeMediaData>> getHome(String uid) throws IOException {
            return get(cloud("phone/home").addQueryParameter("userid", uid).build(),
                    new TypeToken<BaseDataBean<List<HomeMediaData>>>() {}.getType());
        }

        /** The box itself, asked on its plain HTTP port. */
        public DeviceInfoResult getDeviceInfo(String ip, int port) throws IOException {
            return get(new HttpUrl.Builder().scheme("http").host(ip).port(port).addPathSegments("api/deviceInfo").build(),
                    DeviceInfoResult.class);
        }

        /** The apps installed on the box, on its plain HTTP port. */
        public AppInfoResult getAppInfo(String ip, int port) throws IOException {
            return get(new HttpUrl.Builder().scheme("http").host(ip).port(port).addPathSegments("api/appInfo").build(),
                    AppInfoResult.class);
        }

        /** The download tasks of the box with this MAC address. */
        public BaseDataBean<DownloadListResult> getDownloads(String mac) throws IOException {
            return get(cloud("phone/downloads").addQueryParameter("mac", mac).build(),
                    new TypeToken<BaseDataBean<DownloadListResult>>() {}.getType());
        }

        /** action "pause", "resume" or "delete" on the box's download tasks with these task numbers. */
        public BaseDataBean<Object> downloadCommand(String mac, String action, List<String> taskNos) throws IOException {
            return post(cloud("phone/downloads/command").addQueryParameter("mac", mac).build(),
                    fields("action", action, "task_no", taskNos), new TypeToken<BaseDataBean<Object>>() {}.getType());
        }

        /** The media files on the box with this MAC address. */
        public BaseDataBean<CloudMovieDataDetail> getFiles(String mac) throws IOException {
            return get(cloud("phone/files").addQueryParameter("mac", mac).build(),
                    new TypeToken<BaseDataBean<CloudMovieDataDetail>>() {}.getType());
        }

        public BaseDataBean<Object> deleteFiles(String mac, List<Long> fileIds) throws IOException {
            return post(cloud("phone/files/delete").addQueryParameter("mac", mac).build(),
                    fields("local_file_id", fileIds), new TypeToken<BaseDataBean<Object>>() {}.getType());
        }

        /** The cloud's view of the user's boxes: online, expired, disk full. */
        public HeartbeatCloudResult heartbeatCloud(String userId, String uuid) throws IOException {
            return get(cloud("phone/heartbeat").addQueryParameter("userid", userId)
                    .addQueryParameter("uuid", uuid).build(), HeartbeatCloudResult.class);
        }

        public Observable<Integer> saveStatistic(String module, String event, BaseEventInfo info) {
            VMSApp app = VMSApp.getInstance();
            return saveStatistic(module, event, info, app == null ? null : app.getAccountId(), Build.MANUFACTURER, Build.MODEL);
        }

        /** Keeps one row for the next upload; emits the number of rows waiting. */
        public Observable<Integer> saveStatistic(String module, String event, BaseEventInfo info,
                                                 String phone, String company, String model) {
            VMSApp app = VMSApp.getInstance();
            String uid = app == null ? null : app.getUid();
            int userId = 0;
            try {
                userId = TextUtils.isEmpty(uid) ? 0 : Integer.parseInt(uid);
            } catch (NumberFormatException ignored) {
            }
            DeviceManager manager = DeviceManager.getInstance();
            String mac = manager.getDeviceInfo() == null ? manager.getMac() : manager.getDeviceInfo().deviceMac;
            Statistic row = new Statistic(1, "androidapp", versionName(), userId, mac, Build.SERIAL, module, event,
                    System.currentTimeMillis(), info, phone, 0, company, model);
            synchronized (statistics) {
                statistics.add(row);
                return Observable.just(statistics.size());
            }
        }

        /**
         * Sends the kept rows; cscode -10000 when there are none. Rows the cloud took are dropped.
         */
        public UploadStatisticResult uploadStatistic() throws IOException {
            List<Statistic> rows;
            synchronized (statistics) {
                rows = new ArrayList<>(statistics);
            }
            if (rows.isEmpty()) {
                UploadStatisticResult none = new UploadStatisticResult();
                none.cscode = -10000;
                return none;
            }
            Request request = new Request.Builder().url(cloud("phone/statistics").build())
                    .post(RequestBody.create(JSON, gson.toJson(rows))).build();
            UploadStatisticResult result = call(request, UploadStatisticResult.class);
            if (result.cscode == 0) {
                synchronized (statistics) {
                    statistics.subList(0, Math.min(result.deleteResult, statistics.size())).clear();
                }
            }
            return result;
        }

        // ---- the box's music player (Fiio), YC song requests and live channels; the YC catalogue on the cloud ----

        /** list recent, playlist, artist or album (name says which one) or search (name is the text). */
        public FIioSongResult getFiioSongs(String host, String list, String name) throws IOException {
            return fiio(host, FIioSongResult.class, "type", "songs", "list", list, "name", name);
        }

        public FIioSongListResult getFiioPlaylists(String host) throws IOException {
            return fiio(host, FIioSongListResult.class, "type", "playlists");
        }

        public FIioArtistResult getFiioArtists(String host) throws IOException {
            return fiio(host, FIioArtistResult.class, "type", "artists");
        }

        public FIioAlbumResult getFiioAlbums(String host) throws IOException {
            return fiio(host, FIioAlbumResult.class, "type", "albums");
        }

        public FIioFavoriteSongResult getFiioFavorites(String host) throws IOException {
            return fiio(host, FIioFavoriteSongResult.class, "type", "favorites");
        }

        /** type play (songId), love (songId, love), pause, resume or playInfo; the player's state after it. */
        public FIioMediaPlayInfo fiioPlayer(String host, String type, int songId, boolean love) throws IOException {
            return fiio(host, FIioMediaPlayInfo.class, "type", type, "song_id", songId, "love", love);
        }

        /** Reads the setting, or sets it when value is not null. */
        public FIioSettingResult fiioSetting(String host, String key, Integer value) throws IOException {
            return fiio(host, FIioSettingResult.class, "type", value == null ? "getSetting" : "setSetting",
                    "key", key, "value", value);
        }

        private <T> T fiio(String host, Class<T> type, Object... request) throws IOException {
            return post(box(host, "api/fiio").build(), fields(request), type);
        }

        /** path categories, subjects, subject (subject_id), songs (category_id or subject_id) or search (keyword). */
        public <T> BaseYcDataBean<T> getYc(String path, Class<T> data, String... query) throws IOException {
            HttpUrl.Builder url = cloud("yc/" + path);
            for (int i = 0; i < query.length; i += 2) {
                url.addQueryParameter(query[i], query[i + 1]);
            }
            return get(url.build(), TypeToken.getParameterized(BaseYcDataBean.class, data).getType());
        }

        /** The songs requested on the box, in play order. */
        public BaseYcDataBean<NowSongList> getYcRequested(String host) throws IOException {
            return get(box(host, "api/yc/now").build(), new TypeToken<BaseYcDataBean<NowSongList>>() {}.getType());
        }

        public Code sendYcCommand(String host, SongCommand command) throws IOException {
            return post(box(host, "api/yc/command").build(), command, Code.class);
        }

        public BaseDataBean<List<ChannelGroup>> getChannelGroups(String host) throws IOException {
            return get(box(host, "api/channel/groups").build(), new TypeToken<BaseDataBean<List<ChannelGroup>>>() {}.getType());
        }

        public BaseDataBean<List<ChannelSub>> getChannelSubs(String host, int groupId) throws IOException {
            return get(box(host, "api/channel/subs").addQueryParameter("group_id", String.valueOf(groupId)).build(),
                    new TypeToken<BaseDataBean<List<ChannelSub>>>() {}.getType());
        }

        public BaseDataBean<ChannelListResult> getChannels(String host, int groupId) throws IOException {
            return get(box(host, "api/channel/list").addQueryParameter("group_id", String.valueOf(groupId)).build(),
                    new TypeToken<BaseDataBean<ChannelListResult>>() {}.getType());
        }

        public BaseDataBean<Object> playChannel(String host, String channelId) throws IOException {
            return post(box(host, "api/channel/play").build(), fields("channel_id", channelId),
                    new TypeToken<BaseDataBean<Object>>() {}.getType());
        }

        // ---- cloud catalogue: movie lists, filters, series, details, search, web search sources, articles ----

        /** A page of cloud movies; query holds the screen's filters and sort (empty values are left out). */
        public BaseDataBean<CloudMovieDataDetail> getMovies(Map<String, String> query, int start, int len) throws IOException {
            HttpUrl.Builder b = cloud("phone/movies");
            for (Map.Entry<String, String> e : query.entrySet()) {
                if (!TextUtils.isEmpty(e.getValue())) {
                    b.addQueryParameter(e.getKey(), e.getValue());
                }
            }
            return get(page(b, start, len), new TypeToken<BaseDataBean<CloudMovieDataDetail>>() {}.getType());
        }

        /** The values the movie lists can be filtered by: country groups, genres, decades, formats. */
        public BaseDataBean<CloudFilterResult> getFilters() throws IOException {
            return get(cloud("phone/filters").build(), new TypeToken<BaseDataBean<CloudFilterResult>>() {}.getType());
        }

        /** A page of the movies of one series (SeriesDetail.specialid). */
        public BaseDataBean<CloudMovieDataDetail> getSeriesMovies(int specialId, int start, int len) throws IOException {
            return get(page(cloud("phone/series").addQueryParameter("specialid", String.valueOf(specialId)), start, len),
                    new TypeToken<BaseDataBean<CloudMovieDataDetail>>() {}.getType());
        }

        /** One movie with its genres, countries and credits. */
        public BaseDataBean<CloudMovieDetail> getMovieDetail(String vmdbid) throws IOException {
            return get(cloud("phone/moviedetail").addQueryParameter("vmdbid", vmdbid).build(),
                    new TypeToken<BaseDataBean<CloudMovieDetail>>() {}.getType());
        }

        /** A page of the cloud movies whose title holds the words. */
        public BaseDataBean<CloudMovieDataDetail> search(String name, int start, int len) throws IOException {
            return get(page(cloud("phone/search").addQueryParameter("name", name), start, len),
                    new TypeToken<BaseDataBean<CloudMovieDataDetail>>() {}.getType());
        }

        /** The user's web search sources. */
        public BaseDataBean<List<CloudSearchWeb>> getSearchWebs(String uid) throws IOException {
            return get(cloud("phone/searchweb").addQueryParameter("userid", uid).build(),
                    new TypeToken<BaseDataBean<List<CloudSearchWeb>>>() {}.getType());
        }

        /** A page of the movie list at a URL the cloud handed out (an article's or an ad's). */
        public BaseDataBean<CloudMovieDataDetail> getMovieList(String url, int start, int len) throws IOException {
            return get(page(HttpUrl.get(url).newBuilder(), start, len),
                    new TypeToken<BaseDataBean<CloudMovieDataDetail>>() {}.getType());
        }

        private HttpUrl page(HttpUrl.Builder b, int start, int len) {
            return b.addQueryParameter("start", String.valueOf(start)).addQueryParameter("len", String.valueOf(len)).build();
        }

        // ---- the box's movie library, JSON-RPC on its port 34080 ----

        /** A JSON-RPC call to the box at host; its result, or IOException with the box's error message. */
        public <T> T boxCall(String host, String method, Map<String, Object> params, Type resultType) throws IOException {
            BaseLocalResultBean<T> reply = post(box(host, "jsonrpc").build(),
                    fields("jsonrpc", "2.0", "id", String.valueOf(System.nanoTime()), "method", method, "params", params),
                    TypeToken.getParameterized(BaseLocalResultBean.class, resultType).getType());
            if (reply.error != null || reply.result == null) {
                throw new IOException(method + ": " + (reply.error == null ? "no result" : reply.error.message));
            }
            return reply.result;
        }

        /** Sends a picture to the box, which keeps it for its library; the reply names its path there. */
        public UploadFile uploadPicture(String host, String name, byte[] picture) throws IOException {
            return call(new Request.Builder().url(box(host, "api/upload").addQueryParameter("name", name).build())
                    .post(RequestBody.create(MediaType.parse("application/octet-stream"), picture)).build(), UploadFile.class);
        }

        /** A page of the movies of a library (libraryId), of the favorites (favorite) or matching words (name). */
        public MoviesResult getLocalMovies(String host, String method, Map<String, Object> params, int start, int len)
                throws IOException {
            params.put("start", start);
            params.put("end", start + len);
            return boxCall(host, method, params, MoviesResult.class);
        }
    }

    private static String versionName() {
        try {
            VMSApp app = VMSApp.getInstance();
            return app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }
}
