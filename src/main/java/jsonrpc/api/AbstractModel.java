package jsonrpc.api;

import android.os.Parcelable;

import java.util.ArrayList;

import org.codehaus.jackson.JsonNode;

/**
 * Base of the reply models. The helpers read one key of a node and give null when the node, the
 * key or its value is missing or JSON null; numbers and flags sent as text are converted.
 */
public abstract class AbstractModel implements Parcelable {

	private static JsonNode value(JsonNode node, String key) {
		JsonNode v = node == null ? null : node.get(key);
		return v == null || v.isNull() ? null : v;
	}

	protected static String parseString(JsonNode node, String key) {
		JsonNode v = value(node, key);
		return v == null ? null : v.isContainerNode() ? v.toString() : v.asText();
	}

	protected static Integer parseInt(JsonNode node, String key) {
		JsonNode v = value(node, key);
		return v == null ? null : v.asInt();
	}

	protected static Long parseLong(JsonNode node, String key) {
		JsonNode v = value(node, key);
		return v == null ? null : v.asLong();
	}

	protected static Double parseDouble(JsonNode node, String key) {
		JsonNode v = value(node, key);
		return v == null ? null : v.asDouble();
	}

	protected static Boolean parseBoolean(JsonNode node, String key) {
		JsonNode v = value(node, key);
		return v == null ? null : v.asBoolean();
	}

	protected static String getString(JsonNode node, String key) { return parseString(node, key); }
	protected static Integer getInt(JsonNode node, String key) { return parseInt(node, key); }
	protected static Boolean getBoolean(JsonNode node, String key) { return parseBoolean(node, key); }

	/** The text items of the array under key, or null when there is no array. */
	protected static ArrayList<String> getStringArray(JsonNode node, String key) {
		JsonNode v = value(node, key);
		if (v == null || !v.isArray()) return null;
		ArrayList<String> list = new ArrayList<String>(v.size());
		for (JsonNode item : v) list.add(item.isNull() ? null : item.asText());
		return list;
	}
	protected static ArrayList<String> getStringList(JsonNode node, String key) { return getStringArray(node, key); }
	protected static ArrayList<String> parseStringArray(JsonNode node, String key) { return getStringArray(node, key); }

	protected static ArrayList<Integer> getIntList(JsonNode node, String key) {
		JsonNode v = value(node, key);
		if (v == null || !v.isArray()) return null;
		ArrayList<Integer> list = new ArrayList<Integer>(v.size());
		for (JsonNode item : v) list.add(item.asInt());
		return list;
	}

	/** item[fieldKey] of each item of the array under arrayKey, or null when there is no array. */
	protected static ArrayList<String> getFieldList(JsonNode node, String arrayKey, String fieldKey) {
		JsonNode v = value(node, arrayKey);
		if (v == null || !v.isArray()) return null;
		ArrayList<String> list = new ArrayList<String>(v.size());
		for (JsonNode item : v) list.add(parseString(item, fieldKey));
		return list;
	}
}
