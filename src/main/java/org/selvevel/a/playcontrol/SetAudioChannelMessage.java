/*
 * Asks the remote player to switch audio track and reads the applied choice back. toJson sends
 * language, stream_id and index as params, and handleResult updates them from the ret object only
 * when the reply's flag is true.
 */
package org.selvevel.a.playcontrol;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ObjectNode;

public class SetAudioChannelMessage extends RpcCommand {
    public String language;
    public int    streamId;
    public int    index;

    public SetAudioChannelMessage() {
    }

    /**
     * The controller's setAudioChannel passes its channels argument here as index.
     */
    public SetAudioChannelMessage(String language, int streamId, int index) {
        this.language = language;
        this.streamId = streamId;
        this.index = index;
    }

    @Override
    protected String getMethodName() {
        return "VideoPlayer.SetAudioChannel";
    }

    public String toJson() {
        ObjectNode params = createParamsNode();
        params.put("language", language);
        // The field streamId is written under stream_id, the same key that handleResult reads.
        params.put("stream_id", streamId);
        params.put("index", index);
        return root.toString();
    }

    @Override
    public void handleResult(JsonNode node) {
        boolean flag = false;
        if (node.has("flag")) {
            flag = node.get("flag").getBooleanValue();
        }
        if (flag) {
            ObjectNode ret = (ObjectNode) node.get("ret");
            if (ret != null) {
                // A missing language becomes null, but a missing stream_id or index keeps the
                // value already held, such as one given to the constructor.
                language = ret.has("language") ? ret.get("language")
                        .getTextValue() : null;
                streamId = ret.has("stream_id") ? ret.get("stream_id")
                        .getIntValue() : streamId;
                index = ret.has("index") ? ret.get("index")
                        .getIntValue() : index;

            }
        }
    }

}
