/*
 * Asks the remote player to switch subtitle track and reads the applied choice back. toJson sends
 * language, stream_id, index and value as params. handleResult updates them from the ret object
 * only when the reply's flag is true, and otherwise leaves all four untouched.
 */
package org.selvevel.a.playcontrol;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ObjectNode;

public class SetSubtitleMessage extends RpcCommand {
    public String language;
    public int    streamId;
    public int    index;
    public String value;

    public SetSubtitleMessage() {
    }

    public SetSubtitleMessage(String language, int streamId, int index,
            String value) {
        this.language = language;
        this.streamId = streamId;
        this.index = index;
        // The controller passes a subtitle path here, so value carries that path.
        this.value = value;
    }

    @Override
    protected String getMethodName() {
        return "VideoPlayer.SetSubTitle";
    }

    public String toJson() {
        ObjectNode params = createParamsNode();
        params.put("language", language);
        params.put("stream_id", streamId);
        params.put("index", index);
        params.put("value", value);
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
                // Missing text keys become null, while a missing stream_id or index keeps its
                // current value. Example: a ret holding only index 2 sets language and value to
                // null, sets index to 2 and keeps streamId.
                language = ret.has("language") ? ret.get("language")
                        .getTextValue() : null;
                streamId = ret.has("stream_id") ? ret.get("stream_id")
                        .getIntValue() : streamId;
                index = ret.has("index") ? ret.get("index")
                        .getIntValue() : index;
                 value = ret.has("value") ? ret.get("value")
                 .getTextValue(): null;
            }
        }

    }

}
