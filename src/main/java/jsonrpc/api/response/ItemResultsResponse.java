package jsonrpc.api.response;

import java.util.List;

/**
 * One page of a list: items start..end of total, and the home area it fills (url, name,
 * areaType) when it is one.
 */
public class ItemResultsResponse<T> {
	public String url, name, areaType;
	public int start, end, total;
	public List<T> items;
}
