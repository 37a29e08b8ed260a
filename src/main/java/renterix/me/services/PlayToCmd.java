/*
 * Maps action strings to calls on the PlayToClientController singleton. Most actions hand their
 * argument unchanged to sendPlayControl under a command name. Play, pause and stop first record a
 * play state in the controller. "open" combines device information, build details and many extras
 * into a single startPlay call.
 */
package renterix.me.services;

import android.app.IntentService;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import org.selvevel.a.playcontrol.PlayToClientController;

import timber.log.Timber;

import renterix.me.api.bean.local.DeviceInfo;
import renterix.me.api.utils.DeviceManager;

/**
 * Turns intents into PlayToClientController commands. IntentService runs them one at a time on a worker
 * thread. The argument comes from "ext.value", and unknown actions are ignored.
 */
public class PlayToCmd extends IntentService {

    public PlayToCmd() {
        super("PlayToCmd");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String action = intent.getAction();
        if ("open".equals(action)) {
            openPlay(intent);
        }else if("pause".equals(action)){
            pause();
        }else if("play".equals(action)){
            play();
        }else if("stop".equals(action)){
            stop();
        }else if("ff".equals(action)){
            String value = intent.getStringExtra("ext.value");
            seekForward(value);
        }else if("rew".equals(action)){
            String value = intent.getStringExtra("ext.value");
            seekBackward(value);
        }else if("vloume.up".equals(action)){
            volumeUP();
        }else if("volume.down".equals(action)){
            volumDown();
        }else if("key".equals(action)){
            String key = intent.getStringExtra("ext.value");
            sendkey(key);
        }else if("status".equals(action)){
            playStatu();
        }else if("seek".equals(action)){
            String value = intent.getStringExtra("ext.value");
            seek(value);
        }else if("appLauncher".equals(action)){
            String value = intent.getStringExtra("ext.value");
            openApp(value);
        }else if("keyText".equals(action)){
            String value = intent.getStringExtra("ext.value");
            keyText(value);
        }else if("displayMode".equals(action)){
            String value = intent.getStringExtra("ext.value");
            setScaleMode(value);
        } else if("ration".equals(action)){
            String value = intent.getStringExtra("ext.value");
            setImageRatio(value);
        }else if("standby".equals(action)){
            standBy();
        }
    }

    /**
     * Standby, like play, pause and stop, passes null as the argument.
     */
    private void standBy(){
        String cmd="standby";
        PlayToClientController.getInstance().sendPlayControl(cmd,null);
    }

    private void seekForward(String seconds){
        String cmd="ff";
        PlayToClientController.getInstance().sendPlayControl(cmd,seconds);
    }

    private void seekBackward(String seconds){
        String cmd="rew";
        PlayToClientController.getInstance().sendPlayControl(cmd,seconds);
    }


    private void volumeUP(){
        String cmd="volume";
        PlayToClientController.getInstance().sendPlayControl(cmd,"volume.up");
    }
    private void volumDown(){
        String cmd="volume";
        PlayToClientController.getInstance().sendPlayControl(cmd,"volume.down");
    }
    private void sendkey(String key){
        String cmd="key";
        PlayToClientController.getInstance().sendPlayControl(cmd,key);
    }

    /**
     * Only requests the player's status; no reply is handled in this class.
     */
    private void playStatu(){
        PlayToClientController.getInstance().requestPlayerStatus();
    }


    /**
     * Stop, play and pause set play states 3, 0 and 1 respectively before sending their command.
     */
    private void stop(){
        PlayToClientController.getInstance().setPlayState(3);
        PlayToClientController.getInstance().sendPlayControl("stop",null);
    }
   private void play(){
       PlayToClientController.getInstance().setPlayState(0);
       PlayToClientController.getInstance().sendPlayControl("play",null);
   }
    private void seek(String seek){
        // String.valueOf leaves a non-null string unchanged but turns a missing extra into the
        // text "null".
        PlayToClientController.getInstance().sendPlayControl("seek",String.valueOf(seek));
   }
    private void openApp(String name){
        PlayToClientController.getInstance().sendPlayControl("appLauncher",name);
    }

    private void keyText(String text){
        PlayToClientController.getInstance().sendPlayControl("keyText",text);
    }

    private void setScaleMode(String mode){
        PlayToClientController.getInstance().sendPlayControl("displayMode",mode);
    }
    private void  setImageRatio(String ratio){
        PlayToClientController.getInstance().sendPlayControl("ratio",ratio);
    }
    private void pause(){
        PlayToClientController.getInstance().setPlayState(1);
        PlayToClientController.getInstance().sendPlayControl("pause",null);
    }
    /**
     * Server IP and ports come from DeviceManager's current DeviceInfo; an empty or null vtxPort
     * becomes "32080" and an empty or null tcpPort "33000".
     */
    private void openPlay(Intent intent){
        DeviceInfo info= DeviceManager.getInstance().getDeviceInfo();
        String ip = info.serverIp;
        String vtxPort=info.vtxPort;
        vtxPort=TextUtils.isEmpty(vtxPort)?"32080":vtxPort;
        String wsport=info.tcpPort;
        wsport=TextUtils.isEmpty(wsport)?"33000":wsport;
        String reciver=info.deviceName;
        String model= Build.MODEL;
        String brand= Build.BRAND;
        // The brand is appended unless the model equals or contains it, e.g. model "M1" with brand
        // "B" gives "M1-B", while "B M1" stays as is. The test is case-sensitive.
        if(!(model.equals(brand)||model.contains(brand))){
            model=model+"-"+brand;
        }
        PlayToClientController r=PlayToClientController.getInstance();
        // Play state 6 is recorded before the extras are read and playback starts.
        r.setPlayState(6);
        String file= intent.getStringExtra("ext.file");
        String title= intent.getStringExtra("ext.title");
        String resolution= intent.getStringExtra("ext.resolution");
        // Missing numeric extras default to -1 for season, episode, TV show and movie ids, 1 for
        // play mode and library id, and 0 for mkuversion; missing string extras are null.
        int season= intent.getIntExtra("ext.season",-1);
        int esisode= intent.getIntExtra("ext.esisode",-1);
        int idtvshow= intent.getIntExtra("ext.idtvshow",-1);
        String thumbnailImage= intent.getStringExtra("ext.thumnail");
        String backdropImage= intent.getStringExtra("ext.backdrop");
        int playmode= intent.getIntExtra("ext.playmode",1);
        String playToName= intent.getStringExtra("ext.playtoname");
        int idLib= intent.getIntExtra("ext.idlib",1);
        int mkuversion= intent.getIntExtra("ext.mkuversion",0);

        int idMovie= intent.getIntExtra("ext.idMovie",-1);
        Timber.e("openPlay mkuversion%s", mkuversion);
        // Arguments are positional, so their order must follow startPlay's parameter list. The
        // looked-up vtxPort and wsport come after playToName, separate from the literal 32080
        // passed earlier.
        r.startPlay(file,title,reciver,"vmx-box",ip,32080,resolution,season,esisode
                ,idtvshow,model,thumbnailImage,backdropImage,playmode,
                playToName, vtxPort,wsport,idLib, mkuversion,idMovie);
    }
}
