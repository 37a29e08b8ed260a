package jsonrpc.api.response;

/** A list of box videos: a movie list (the box home shows it as a movie row). */
public class StreamResponse extends MovieListResponse {
}
