package org.selvevel.a.playcontrol;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ObjectNode;

/**
 * Carries one boolean under the key "hidesubtitle" for the VideoPlayer.SetSubTitleHide method.
 */
public class HideSubtitleMessage extends RpcCommand {

    public boolean hideSubtitle;

    public HideSubtitleMessage() {
    }

    public HideSubtitleMessage(boolean value) {
        hideSubtitle = value;
    }

    @Override
    protected String getMethodName() {
        return "VideoPlayer.SetSubTitleHide";
    }

    public String toJson() {
        ObjectNode params = createParamsNode();
        params.put("hidesubtitle", hideSubtitle);
        return root.toString();
    }

    @Override
    public void handleResult(JsonNode node) {
        boolean flag = false;
        if (node.has("flag")) {
            flag = node.get("flag").getBooleanValue();
        }
        // hideSubtitle changes only when the reply has flag true and a ret object.
        if (flag) {
            ObjectNode ret = (ObjectNode) node.get("ret");
            if (ret != null) {
                hideSubtitle = node.has("hidesubtitle") ? node
                        .get("hidesubtitle").getBooleanValue() : null;
            }
        }
    }

}
