/*
 * Playback RPC calls: play history from seven strings and an int mask, a play item by host, port
 * and id, and subtitles by id, query and type. All three methods declare IOException.
 */
package renterix.me.vms.lib.rpc;

import java.io.IOException;

import jsonrpc.api.response.CloudMovieListResponse;
import jsonrpc.api.response.MovieListResponse;
import jsonrpc.api.response.SubtitleResponse;

public interface PlayRpc extends BaseRpc {
    /**
     * All seven String parameters share one type, so the compiler will not catch swapped
     * arguments; keep the order type, path, quality, extra, subtitle, name, cookie.
     */
    public MovieListResponse getPlayHistory(String type, String path,
                                            String quality, String extra, String subtitle, String name,
                                            String cookie, int mask) throws IOException;
    public CloudMovieListResponse getPlayItem(String host, int port, int id)
            throws IOException;
    public SubtitleResponse getSubtitle(int id, String query, String type)
            throws IOException;

}
