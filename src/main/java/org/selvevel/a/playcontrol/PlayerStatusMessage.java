/*
 * Carries the remote player's status: device name, state string, request mode, quality, bitrate
 * and a nested PlaybackStatus. handleResult fills the fields from a reply node, and toJson writes
 * them back under the result node.
 */
package org.selvevel.a.playcontrol;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ObjectNode;

public class PlayerStatusMessage extends RpcCommand {
    public String           playDeviceName;
    /**
     * Read as a string such as prepare, loading, playing, pause, error or stop, which the
     * controller maps to its numeric codes.
     */
    public String           playState;
    public String           requestMode;
    public String           quality;
    public String           bitrate;
    public PlaybackStatus   playInfo;

    @Override
    protected String getMethodName() {
        return "VideoPlayer.PlayerStatus";
    }

    public String toJson() {
        ObjectNode result = createResultNode();
        result.put("playDeviceName", playDeviceName);
        result.put("playState", playState);
        result.put("requestMode", requestMode);
        result.put("quality", quality);
        result.put("bitrate", bitrate);
        if (playInfo != null) {
            result.put("playInfo", playInfo.toJson());
        }

        return root.toString();
    }

    @Override
    public void handleResult(JsonNode node) {
        // Each missing key sets its field to null, so no value survives from an earlier parse.
        // playInfo is the exception and is replaced only when the reply contains it.
        playDeviceName = node.has("playDeviceName") ? node
                .get("playDeviceName").getTextValue() : null;
        playState = node.has("playState") ? node.get("playState")
                .getTextValue() : null;
        requestMode = node.has("requestMode") ? node.get("requestMode")
                .getTextValue() : null;
        quality = node.has("quality") ? node.get("quality").getTextValue()
                : null;
        bitrate = node.has("bitrate") ? node.get("bitrate").getTextValue()
                : null;
        if (node.get("playInfo") != null) {
            PlaybackStatus playbackStatus = new PlaybackStatus();
            playbackStatus.handleResult(node.get("playInfo"));
            playInfo = playbackStatus;
        }
    }
}
