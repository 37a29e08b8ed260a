/*
 * Parses the VideoPlayer.AudioChannels notice into two parts: a flag saying whether the audio
 * channel list changed, and the current track, which a nested AudioCommand reads.
 */
package org.selvevel.a.playcontrol;

import org.codehaus.jackson.JsonNode;

public class AudioChannelsMessage extends RpcCommand {
    public boolean     updateAudios; // 是否更新audiochannels
    public AudioCommand currentAudio;

    @Override
    protected String getMethodName() {
        return "VideoPlayer.AudioChannels";
    }

    @Override
    public void handleResult(JsonNode node) {
        updateAudios = node.has("updateAudios") ? node.get("updateAudios")
                .getBooleanValue() : false;
        // currentAudio is replaced only when the key is present, whereas a missing updateAudios
        // always reads as false.
        if (node.get("currentAudio") != null) {
            AudioCommand audioCommand = new AudioCommand();
            audioCommand.handleResult(node.get("currentAudio"));
            currentAudio = audioCommand;
        }
    }

}
