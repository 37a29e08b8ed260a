/*
 * Asks the remote player for the seek position and duration and reads the reply. toJson sends an
 * empty params node. handleResult copies position and duration from the ret object only when flag
 * is true, and keeps earlier values for any missing key.
 */
package org.selvevel.a.playcontrol;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ObjectNode;

public class SeekStatusMessage extends RpcCommand {
    public long   position;
    public long   duration;

    @Override
    protected String getMethodName() {
        return "VideoPlayer.SeekStatus";
    }

    public String toJson() {
        createParamsNode();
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
                position = ret.has("position") ? ret.get("position")
                        .getLongValue() : position;
                duration = ret.has("duration") ? ret.get("duration")
                        .getLongValue() : duration;

            }
        }
    }
}
