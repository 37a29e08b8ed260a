/*
 * Turns each intent action into a call on the PlayToClientController singleton, one intent at a
 * time on the IntentService worker thread. "open" gathers the server address, ports, name and
 * domain from PlaybackState, the device model, and the media details in the intent's extras, then
 * starts remote play. Pause, play and stop set a controller state before sending their control,
 * and most other actions forward the "ext.value" extra as the control value. Actions not listed,
 * and a null action, do nothing.
 */
package renterix.me.vms.utils;

import android.app.IntentService;
import android.content.Intent;
import android.os.Build;

import org.selvevel.a.playcontrol.PlayToClientController;

import renterix.me.vms.lib.config.ServerInfo;
import renterix.me.vms.lib.util.Logger;
import renterix.me.vms.lib.util.PlaybackState;

public class PlayToCmd extends IntentService {
    public PlayToCmd() {
        super("PlayToCmd");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String action = intent.getAction();

        if ("open".equals(action)) {

            // The server comes from PlaybackState's current media info, not from the intent.
            ServerInfo serverInfo = PlaybackState.getInstance().getMediaInfo();
            String vmsIp = serverInfo.getIp();
            int vmsPort = serverInfo.getPort();
            String vtxPort = serverInfo.getVtxPort();
            String tcpPort = serverInfo.getTcpPort();
            String vmsName = serverInfo.getName();
            String vmsDomain = serverInfo.getDomain();

            String model = Build.MODEL;
            String modelBrand = Build.BRAND;

            // Appends the brand unless the model already contains it, case-sensitively: model X100
            // with brand acme becomes "X100-acme", while "acme X100" is kept.
            if (!model.equals(modelBrand) && !model.contains(modelBrand)) {
                model += "-" + modelBrand;
            }

            PlayToClientController controller = PlayToClientController.getInstance();
            controller.setState(6);

            String path = intent.getStringExtra("ext.file");
            String title = intent.getStringExtra("ext.title");
            String desc = intent.getStringExtra("ext.resolution");
            // Missing number extras fall back to -1, except playmode and idlib, which default to
            // 1; missing strings are null.
            int season = intent.getIntExtra("ext.season", -1);
            int episode = intent.getIntExtra("ext.esisode", -1);
            int tvshowId = intent.getIntExtra("ext.idtvshow", -1);
            String thumnail = intent.getStringExtra("ext.thumnail");
            String backdrop = intent.getStringExtra("ext.backdrop");

            int playMode = intent.getIntExtra("ext.playmode", 1);
            String localmodelname = intent.getStringExtra("ext.playtoname");
            int idlib = intent.getIntExtra("ext.idlib", 1);
            int mkuversion = intent.getIntExtra("ext.mkuversion", -1);

            int idMovie = intent.getIntExtra("ext.idMovie", -1);

            Logger.info("PlayToCmd openPlay mkuversion" + mkuversion);

            controller.startPlay(path, title, vmsName, vmsDomain, vmsIp, vmsPort, desc, season, episode, tvshowId, model, thumnail, backdrop, playMode, localmodelname, vtxPort, tcpPort, idlib, mkuversion, idMovie);
        } else if ("pause".equals(action)) {
            PlayToClientController controller = PlayToClientController.getInstance();
            // Each of pause, play and stop sets its state (1, 0 and 3) before the control goes
            // out.
            controller.setState(1);
            controller.sendControl("pause", null);
        } else if ("play".equals(action)) {
            PlayToClientController controller = PlayToClientController.getInstance();
            controller.setState(0);
            controller.sendControl("play", null);
        } else if ("stop".equals(action)) {
            PlayToClientController controller = PlayToClientController.getInstance();
            controller.setState(3);
            controller.sendControl("stop", null);

        } else if ("ff".equals(action)) {
            // ff, rew and the later value actions pass "ext.value" as is, or null when it is
            // absent.
            String value = intent.getStringExtra("ext.value");
            PlayToClientController controller = PlayToClientController.getInstance();
            controller.sendControl("ff", value);

        } else if ("rew".equals(action)) {

            String value = intent.getStringExtra("ext.value");
            PlayToClientController controller = PlayToClientController.getInstance();
            controller.sendControl("rew", value);

        } else if ("vloume.up".equals(action)) {
            PlayToClientController controller = PlayToClientController.getInstance();
            controller.sendControl("volume", "volume.up");

        } else if ("volume.down".equals(action)) {
            PlayToClientController controller = PlayToClientController.getInstance();
            controller.sendControl("volume", "volume.down");

        } else if ("key".equals(action)) {
            String value = intent.getStringExtra("ext.value");
            PlayToClientController controller = PlayToClientController.getInstance();
            controller.sendControl("key", value);

        } else if ("status".equals(action)) {
            PlayToClientController controller = PlayToClientController.getInstance();
            controller.getStatus();
        } else if ("seek".equals(action)) {
            String value = intent.getStringExtra("ext.value");
            PlayToClientController controller = PlayToClientController.getInstance();
            // String.valueOf returns a String unchanged, but a missing extra becomes the text
            // "null" here, where other actions send null.
            controller.sendControl("seek", String.valueOf(value));
        } else if ("appLauncher".equals(action)) {
            String value = intent.getStringExtra("ext.value");
            PlayToClientController controller = PlayToClientController.getInstance();
            controller.sendControl("appLauncher", value);
        } else if ("keyText".equals(action)) {
            String value = intent.getStringExtra("ext.value");
            PlayToClientController controller = PlayToClientController.getInstance();
            controller.sendControl("keyText", value);
        } else if ("displayMode".equals(action)) {
            String value = intent.getStringExtra("ext.value");
            PlayToClientController controller = PlayToClientController.getInstance();
            controller.sendControl("displayMode", value);
        } else if ("ration".equals(action)) {
            String value = intent.getStringExtra("ext.value");
            PlayToClientController controller = PlayToClientController.getInstance();
            controller.sendControl("ratio", value);
        } else if ("standby".equals(action)) {
            // Standby takes no value.
            PlayToClientController controller = PlayToClientController.getInstance();
            controller.sendControl("standby", null);
        }
    }
}
