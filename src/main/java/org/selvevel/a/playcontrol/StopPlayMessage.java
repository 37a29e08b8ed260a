/*
 * Builds the VideoPlayer.StopPlay request with an empty params node; handleResult ignores any
 * reply.
 */
package org.selvevel.a.playcontrol;

import org.codehaus.jackson.JsonNode;

public class StopPlayMessage  extends RpcCommand {
    @Override
    protected String getMethodName() {
        return "VideoPlayer.StopPlay";
    }

    public String toJson() {
        createParamsNode();

        return root.toString();
    }

    @Override
    public void handleResult(JsonNode node) {
    }
}
