package jsonrpc.api.result;

/** Reply of turning a disc library on or off. */
public class DiscLibraryResult {
	public int libraryId;
	public boolean success;
	public int code;
}
