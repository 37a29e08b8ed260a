/*
 * Makes favorite-list calls against the cloud host: it pages through favorites, adds and removes a
 * favorite, and checks whether a file id is a favorite. Each method builds a URL with BaseApi's
 * cloud builders and sends it through the inherited ConnectClient. It then either parses the JSON
 * with a VideoLibrary action or checks the cscode field.
 */
package renterix.me.vms.lib.api.impl;

import android.content.Context;
import android.text.TextUtils;

import java.io.IOException;

import jsonrpc.api.call.VideoLibrary;
import jsonrpc.api.response.FavoritesResponse;

import org.codehaus.jackson.node.ObjectNode;
import org.json.JSONException;
import org.json.JSONObject;

import renterix.me.vms.lib.rpc.MediaRpc;
import renterix.me.vms.lib.util.ScreenUtils;

public class FavoriteApi extends BaseApi implements MediaRpc

{

    public FavoriteApi(Context context)
    {
        super(context);
    }

    @Override
    public FavoritesResponse getPage(int start, int pagesize)
            throws IOException
    {
        FavoritesResponse data = new FavoritesResponse();
        VideoLibrary.GetFavoritesMovies action = new VideoLibrary.GetFavoritesMovies();
        // The paging parameters follow the request id from the base builder, and an optional
        // language from ScreenUtils comes after them.
        StringBuilder uri = buildCloudUrlBuilder("favorite");
        uri.append("&").append("start=").append(start).append("&");
        uri.append("count=").append(pagesize);

        String language = ScreenUtils.getLanguage("movie.language");

        if (!TextUtils.isEmpty(language))
        {
            uri.append("&").append("language").append("=").append(language);
        }
        String url = uri.toString();

        ObjectNode rootNode = connectApi.getSettings(url);
        // A null response becomes a null page rather than an empty one, so callers must check for
        // null.
        if (rootNode == null)
        {
            return null;
        }
        // Each paging field defaults to 0 when it is missing from the response.
        int totalSize = 0;
        if (rootNode.has("TotalCount"))
        {
            totalSize = rootNode.get("TotalCount").getIntValue();
        }
        int oriStart = 0;
        if (rootNode.has("OriStart"))
        {
            oriStart = rootNode.get("OriStart").getIntValue();
        }
        int oriPageSize = 0;
        if (rootNode.has("OriCount"))
        {
            oriPageSize = rootNode.get("OriCount").getIntValue();
        }

        // The page range comes from the server, not from the request: OriStart 20 and OriCount 10
        // give start 20 and end 30.
        int oriEnd = oriStart + oriPageSize;

        data.start = oriStart;
        data.end = oriEnd;
        data.total = totalSize;
        action.parseResponse(rootNode);
        data.items = action.getResults();
        return data;
    }

    @Override
    public boolean checkAccess(String vmdbid, String mediatitle, String fileid, String filepath)
            throws IOException
    {

        ObjectNode rootNode;
        JSONObject params = new JSONObject();
        try
        {
            params.put("vmdbid", vmdbid);
            params.put("title", mediatitle);
            params.put("fileid", fileid);
            params.put("filepath", filepath);
        }
        catch (JSONException e1)
        {
            e1.printStackTrace();
        }
        String url = buildCloudUrl("savefavorite");
        rootNode = connectApi.callWithArgs(url, params.toString());
        // Succeeds only when cscode is present and its text value is exactly "0"; any other code,
        // or a null response, returns false.
        if (rootNode != null && rootNode.has("cscode") && rootNode.get("cscode").getTextValue().equals("0"))
        {
            return true;
        }
        return false;
    }

    @Override
    public boolean updateAccess(String vmdbid, String mediatitle, String fileid, String filepath)
            throws IOException
    {

        ObjectNode rootNode;
        JSONObject params = new JSONObject();
        try
        {
            params.put("vmdbid", vmdbid);
            params.put("title", mediatitle);
            params.put("fileid", fileid);
            params.put("filepath", filepath);
        }
        catch (JSONException e1)
        {
            e1.printStackTrace();
        }
        // Same request body and success test as checkAccess, but posted to the cancelfavorite
        // action.
        String url = buildCloudUrl("cancelfavorite");
        rootNode = connectApi.callWithArgs(url, params.toString());
        if (rootNode != null && rootNode.has("cscode") && rootNode.get("cscode").getTextValue().equals("0"))
        {
            return true;
        }
        return false;
    }

    @Override
    public boolean isAvailable(int movieid)
            throws IOException
    {
        boolean result = false;
        VideoLibrary.IsFavoritesMovie action = new VideoLibrary.IsFavoritesMovie();
        StringBuilder uri = buildCloudUrlBuilder("judgefavourite");
        // The movie id is sent under the fileid parameter.
        uri.append("&").append("fileid=").append(movieid);
        String url = uri.toString();

        ObjectNode rootNode = connectApi.getSettings(url);
        if (rootNode == null)
        {
            return false;
        }
        action.parseResponse(rootNode);
        result = (Boolean) action.getResult();
        return result;
    }
}
