/*
 * Adds nothing to TvPageResponse: a page of box TV show details.
 */
package jsonrpc.api.response;


public class TvShowListResponse extends TvPageResponse {
}
