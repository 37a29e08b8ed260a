/*
 * Adds nothing to StreamResponse: a page of box movie details.
 */
package jsonrpc.api.response;


public class VideoListResponse extends StreamResponse {
}
