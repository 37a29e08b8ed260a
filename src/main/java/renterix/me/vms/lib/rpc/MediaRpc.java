/*
 * Fetches a favorites page by page and kind and checks availability by int id. It also checks and
 * updates access using a file name plus three strings, and each access call returns a boolean.
 */
package renterix.me.vms.lib.rpc;

import java.io.IOException;

import jsonrpc.api.response.FavoritesResponse;

public interface MediaRpc extends BaseRpc {
    public FavoritesResponse getPage(int page, int kind)
            throws IOException;
    public boolean isAvailable(int id) throws IOException;
    public boolean checkAccess(String fileName, String name, String value,
                               String extra) throws IOException;
    public boolean updateAccess(String fileName, String name, String value,
                                String extra) throws IOException;
}
