/*
 * Fetches movie filter-condition data, either for one library from the cloud host or as the full
 * index from the library host. It appends the stored language when one is set and parses the reply
 * with a SelveVel action into FilterClouds. A null reply from the connection is returned as null.
 */
package renterix.me.vms.lib.api.impl;

import android.content.Context;
import android.text.TextUtils;

import java.io.IOException;

import jsonrpc.api.call.SelveVel;
import jsonrpc.api.call.model.SelveVelMode;

import org.codehaus.jackson.node.ObjectNode;

import renterix.me.vms.lib.rpc.CloudFilterRpc;
import renterix.me.vms.lib.util.ScreenUtils;

public class FilterApi extends BaseApi implements CloudFilterRpc

{

    public final static String TAG = FilterApi.class.getSimpleName();

    public FilterApi(Context context)
    {
        super(context);
    }

    @Override
    public SelveVelMode.FilterClouds getFilterCloudsFor(Integer libraryId)
            throws IOException
    {
        SelveVelMode.FilterClouds packageClouds;
        SelveVel.GetFilterClouds action = new SelveVel.GetFilterClouds();
        StringBuilder uri = buildCloudUrlBuilder("movie_filter_condition/get");
        // A null libraryId is appended as the text null.
        uri.append("&").append("libraryid=").append(libraryId);

        String language = ScreenUtils.getLanguage("movie.language");

        if (!TextUtils.isEmpty(language))
        {
            uri.append("&").append("language").append("=").append(language);
        }
        String url = uri.toString();

        // Fetched with getSettings, while getFilterClouds uses getList, so the two paths go
        // through different connection methods.
        ObjectNode rootNode = connectApi.getSettings(url);
        if (rootNode == null)
        {
            return null;
        }

        action.parseResponse(rootNode);
        packageClouds = (SelveVelMode.FilterClouds) action.getResult();

        return packageClouds;
    }

    @Override
    public SelveVelMode.FilterClouds getFilterClouds()
            throws IOException
    {
        SelveVelMode.FilterClouds packageClouds;
        SelveVel.GetFilterCloudLibs action = new SelveVel.GetFilterCloudLibs();
        // Uses the library host, which ignores app flavor, and adds no library id.
        StringBuilder uri = buildClibUrlBuilder("movie_filter_condition/index");

        String language = ScreenUtils.getLanguage("movie.language");

        if (!TextUtils.isEmpty(language))
        {
            uri.append("&").append("language").append("=").append(language);
        }
        String url = uri.toString();

        ObjectNode rootNode = connectApi.getList(url);
        if (rootNode == null)
        {
            return null;
        }

        action.parseResponse(rootNode);
        packageClouds = (SelveVelMode.FilterClouds) action.getResult();

        return packageClouds;
    }

}
