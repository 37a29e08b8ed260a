/*
 * Reads the subtitle display settings that the remote player reports under VideoPlayer.SubSetting:
 * color, format, bottom, size and syncSub.
 */
package org.selvevel.a.playcontrol;

import org.codehaus.jackson.JsonNode;

public class SubSettingMessage extends RpcCommand {
    public String color;
    public String format;
    public int    bottom;
    public int    size;
    public double syncSub;

    @Override
    protected String getMethodName() {
        return "VideoPlayer.SubSetting";
    }

    @Override
    public void handleResult(JsonNode node) {
        // Every missing key resets its field, text to null and numbers to 0 or 0.0, so nothing
        // carries over from an earlier parse.
        color = node.has("color") ? node.get("color").getTextValue() : null;
        format = node.has("format") ? node.get("format").getTextValue() : null;
        bottom = node.has("bottom") ? node.get("bottom").getIntValue() : 0;
        size = node.has("size") ? node.get("size").getIntValue() : 0;
        syncSub = node.has("syncSub") ? node.get("syncSub").getDoubleValue()
                : 0.0;
    }

}
