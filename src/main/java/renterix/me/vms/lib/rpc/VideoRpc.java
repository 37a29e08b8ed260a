package renterix.me.vms.lib.rpc;

import java.io.IOException;
import java.util.List;

import jsonrpc.api.response.CollectionResponse;
import jsonrpc.api.response.CloudMovieListResponse;
import jsonrpc.api.response.MovieListResponse;
import jsonrpc.api.response.HistoryResponse;
import jsonrpc.api.response.PrivVideosResponse;
import jsonrpc.api.response.TvShowListResponse;
import jsonrpc.api.response.TvResultsResponse;
import jsonrpc.api.call.model.SelveVelMode;
import jsonrpc.api.call.model.VideoModel;

public interface VideoRpc extends BaseRpc {

    public List<SelveVelMode.MediaItem> getLocalHomePage() throws IOException;

    public List<VideoModel.CloudTvShowSeasonDetail> getCloudTvSeasons(String category)
            throws IOException;

    /**
     * Seven String parameters follow the two ints; swapping any of them still compiles, so match
     * callers by position.
     */
    public CloudMovieListResponse getFilteredCloudMovies(int start, int mask, String genre,
                                              String year, String mode, String query, String age, String season,
                                              String extra) throws IOException;

    public TvResultsResponse getCloudTvShows(String uid, int id, int mode)
            throws IOException;

    public MovieListResponse getMovies(int id, String data, int ordinal,
                                             int state, int mask) throws IOException;

    /**
     * Nineteen positional parameters with long runs of the same type; a shifted argument compiles
     * silently, so change every caller together.
     */
    public MovieListResponse getFilteredMovies(int total, String size,
                                             String query, int config, int context, String genre, String year,
                                             String state, String mode, String type, String hate, String token,
                                             int format, int quality, String amount, int mask, int id,
                                             int off, int limit) throws IOException;

    public PrivVideosResponse getPrivVideos(int mask, String extra, int state,
                                         int position) throws IOException;

    public VideoModel.TVShowDetail getTvShowDetail(int id) throws IOException;

    public VideoModel.MovieCollection getMovieCollection(int id, int category)
            throws IOException;

    public List<SelveVelMode.MediaItem> getHomePage() throws IOException;

    public List<VideoModel.SeasonDetail> getSeasonDetails(int id) throws IOException;

    public CloudMovieListResponse getRandomCloudMovies(String uid, int total, int type)
            throws IOException;

    public HistoryResponse getHistoryRecords(int id, int ordinal) throws IOException;

    public TvShowListResponse getTvShows(int id, String uid, int ordinal,
                                      int state) throws IOException;

    public VideoModel.CloudMovieDetail getCloudMovieDetail(String category) throws IOException;

    public VideoModel.CloudTvshowEpisodeDetail getCloudEpisodeDetail(String uid, String type,
                                                               String extra) throws IOException;

    public VideoModel.CollectionDetail getCloudCollectionDetail(String season) throws IOException;

    public MovieListResponse getRecommendedMovies(String data, int state, int type)
            throws IOException;

    public VideoModel.MovieDetail getMovieDetail(int id) throws IOException;

    /**
     * offset and limit are both int, so swapping them is not caught by the compiler.
     */
    public CollectionResponse getCollections(int offset, int limit) throws IOException;

    public SelveVelMode.SettingData getSetting(String key) throws IOException;

    /**
     * Returns a boxed Boolean, so a null result throws NullPointerException if unboxed directly in
     * a condition.
     */
    public Boolean deleteTvSeason(int tag, int mask) throws IOException;
}
