package org.selvevel.a.playcontrol;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ObjectNode;

/**
 * Carries one boolean under the key "showsubtitle" for the VideoPlayer.SetSubTitleHide method: false turns the
 * TV's subtitles off.
 */
public class HideSubtitleMessage extends RpcCommand {

    public boolean showSubtitle;

    public HideSubtitleMessage() {
    }

    public HideSubtitleMessage(boolean value) {
        showSubtitle = value;
    }

    @Override
    protected String getMethodName() {
        return "VideoPlayer.SetSubTitleHide";
    }

    public String toJson() {
        ObjectNode params = createParamsNode();
        params.put("showsubtitle", showSubtitle);
        return root.toString();
    }

    @Override
    public void handleResult(JsonNode node) {
        boolean flag = false;
        if (node.has("flag")) {
            flag = node.get("flag").getBooleanValue();
        }
        // showSubtitle changes only when the reply has flag true and a ret object.
        if (flag) {
            ObjectNode ret = (ObjectNode) node.get("ret");
            if (ret != null) {
                showSubtitle = ret.has("showsubtitle") ? ret
                        .get("showsubtitle").getBooleanValue() : showSubtitle;
            }
        }
    }

}
