/*
 * Base for the JSON-RPC 2.0 messages: subclasses call createParamsNode or createResultNode to
 * stamp a fresh random id, method and type into their own root node before serialising it, and
 * parseResponse hands one named section of a reply to handleResult.
 */
package org.selvevel.a.playcontrol;

import java.io.IOException;
import java.util.Random;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.node.ObjectNode;

public abstract class RpcCommand {
	
	private static final Random random = new Random(System.currentTimeMillis());
	public final ObjectMapper mapper = new ObjectMapper();
	
	public ObjectNode root = mapper.createObjectNode(); 
	public String id = "1";
	
	protected RpcCommand() {
	}

	
	protected ObjectNode createParamsNode() {
		// A new id is drawn on each call, so two builds send different ids.
		id = String.valueOf( random.nextLong());
		return getOrCreateSection("params", "request");
	}
	
	
	protected ObjectNode createResultNode() {
		id = String.valueOf( random.nextLong());
		return getOrCreateSection("result", "info");
	}

	protected ObjectNode getOrCreateSection(String name, String type) {
		ObjectNode root = this.root;
		root.put("jsonrpc", "2.0");
		root.put("id", id);
		root.put("method", getMethodName());
		root.put("type", type);
		ObjectNode section = null;	
		
		// An existing section is reused, so keys from an earlier build stay unless put again.
		if( root.has(name)) {
			section = (ObjectNode)root.get(name);
		}
		else {
			section = mapper.createObjectNode();
			root.put(name, section);
		}
		
		return section;
	}
	
	public void parseResponse(String array, String section) {
		try {
			ObjectNode root = (ObjectNode)mapper.readTree(array.toString());
			// Only IOException is caught, so a reply without "id", or one that is not an object,
			// throws instead.
			id = root.get("id").getTextValue();
			if( root.has(section))
				handleResult( root.get(section));
		}catch( IOException e) {
			// unreadable responses are ignored
		}
	}

	protected abstract String getMethodName();

	public abstract void handleResult(JsonNode result);
	
}
