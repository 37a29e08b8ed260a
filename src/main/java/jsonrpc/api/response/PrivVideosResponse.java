/*
 * Adds nothing to VideoListResponse: a page of box movie details.
 */
package jsonrpc.api.response;


public class PrivVideosResponse extends VideoListResponse {
}
