/*
 * Describes one subtitle track by language, stream id, index and value, read straight from the
 * given node with no flag or ret wrapper. getMethodName returns null, so the class names no remote
 * method.
 */
package org.selvevel.a.playcontrol;

import org.codehaus.jackson.JsonNode;

public class SubtitleInfo extends RpcCommand {
    public String language;
    public int    streamId;
    public int    index;
    public String value;

    public SubtitleInfo() {
    }

    public SubtitleInfo(String language, int streamId, int index, String value) {
        this.language = language;
        this.streamId = streamId;
        this.index = index;
        this.value = value;
    }

    @Override
    protected String getMethodName() {
        return null;
    }

    @Override
    public void handleResult(JsonNode node) {
        // A missing language or value becomes null, while a missing stream_id or index keeps
        // whatever the constructor or an earlier parse set.
        language = node.has("language") ? node.get("language")
                .getTextValue() : null;
        streamId = node.has("stream_id") ? node.get("stream_id")
                .getIntValue() : streamId;
        index = node.has("index") ? node.get("index")
                .getIntValue() : index;
        value = node.has("value") ? node.get("value")
                 .getTextValue(): null;
    }

}
