package jsonrpc.api;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.IOException;
import java.util.ArrayList;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.node.ArrayNode;
import org.codehaus.jackson.node.ObjectNode;

/**
 * One JSON-RPC method: builds the request envelope from the method name and the params the
 * subclass adds, and parses a reply with the subclass's parsers. The subclasses name the same
 * hooks in two ways (getName/returnsList/parseOne/parseMany,
 * getMethodName/isListResult/parseBody/parseList); each hook falls back to the next.
 * The list flag and the reply form are not reliable, so a reply runs the single and the list
 * parsers of both forms (JSON-RPC "result" and cloud node as it arrives) and keeps what they give.
 */
public abstract class AbstractCall<T> implements Parcelable {
	protected static final ObjectMapper OM = new ObjectMapper();
	private static int nextId = 1;

	protected final ObjectNode params;
	/** The single result, under the two names the subclasses read. */
	protected T mResult, result;
	protected ArrayList<T> results;

	public AbstractCall() {
		params = OM.createObjectNode();
	}

	protected AbstractCall(Parcel in) {
		ObjectNode p;
		try {
			p = (ObjectNode) OM.readTree(in.readString());
		} catch (IOException e) {
			p = OM.createObjectNode();
		}
		params = p;
	}

	public String getName() { return null; }
	public String getMethodName() { return getName(); }

	protected boolean returnsList() { return false; }
	protected boolean isListResult() { return returnsList(); }

	/** Single result, JSON-RPC form (the "result" node). */
	protected Object parseOne(JsonNode node) { return null; }
	@SuppressWarnings("unchecked")
	protected T parseBody(JsonNode node) { return (T) parseOne(node); }
	/** List result, JSON-RPC form. */
	protected ArrayList<T> parseMany(JsonNode node) { return null; }
	protected ArrayList<T> parseList(JsonNode node) { return parseMany(node); }
	/** Single and list result, cloud form (the node as received). */
	protected Object parseCloudOne(JsonNode node) { return null; }
	protected ArrayList<T> parseCloudMany(JsonNode node) { return null; }

	protected void addParameter(String key, Object value) { params.put(key, (JsonNode) OM.valueToTree(value)); }

	protected JsonNode getChild(JsonNode node, String key) {
		return node == null ? null : node.get(key);
	}

	protected ArrayNode getArrayNode(JsonNode node, String key) {
		JsonNode n = getChild(node, key);
		return n instanceof ArrayNode ? (ArrayNode) n : null;
	}
	protected ArrayNode parseResults(JsonNode node, String key) { return getArrayNode(node, key); }

	/** The request envelope to post to /jsonrpc. */
	public ObjectNode getRequest() {
		ObjectNode request = OM.createObjectNode();
		request.put("jsonrpc", "2.0");
		request.put("method", getMethodName());
		synchronized (AbstractCall.class) {
			request.put("id", nextId++);
		}
		request.put("params", params);
		return request;
	}

	/** Feeds a JSON-RPC envelope (its "result") or, lacking one, a node as it arrived. */
	public void setResponse(ObjectNode node) {
		parse(node.has("result") ? node.get("result") : node, false);
	}

	/** Feeds a cloud node as it arrived. */
	public void parseResponse(ObjectNode node) { parse(node, true); }
	public void setSettingResponse(ObjectNode node) { parseResponse(node); }
	public void setListResponse(ObjectNode node) { parseResponse(node); }

	@SuppressWarnings("unchecked")
	private void parse(JsonNode node, boolean cloud) {
		Object one = cloud ? parseCloudOne(node) : parseBody(node);
		if (one == null) one = cloud ? parseBody(node) : parseCloudOne(node);
		ArrayList<T> list = cloud ? parseCloudMany(node) : parseList(node);
		results = list != null ? list : cloud ? parseList(node) : parseCloudMany(node);
		mResult = result = (T) one;
	}

	public T getResult() { return result; }
	public T getSettingData() { return getResult(); }
	public ArrayList<T> getResults() { return results; }
	public ArrayList<T> getResultList() { return getResults(); }

	@Override
	public int describeContents() { return 0; }

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(params.toString());
	}
}
