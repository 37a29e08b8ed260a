/*
 * Declares access-related callback hooks. Each hook is handed a Callback that carries its typed
 * result, together with the request's parameters: a status code, a paging index and count, or four
 * strings named name, pass, filter and host.
 */
package renterix.me.vms.lib.api;

import jsonrpc.api.response.FavoritesResponse;

public interface AccessCallback extends BaseCallback {
    public void onStatus(Callback<Boolean> callback, int status);
    public void onResult(Callback<FavoritesResponse> callback, int index, int count);
    public void onAccessChecked(Callback<Boolean> callback,
                                String name, String pass, String filter, String host);
    public void onAccessUpdated(Callback<Boolean> callback,
                                String name, String pass, String filter, String host);
}
