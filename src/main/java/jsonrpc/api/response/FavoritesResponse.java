/*
 * Adds nothing to PagedResponse: a page of favorite items with paging.
 */
package jsonrpc.api.response;


public class FavoritesResponse extends PagedResponse {
}
