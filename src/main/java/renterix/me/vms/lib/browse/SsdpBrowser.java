/*
 * Bridges the NewSsdp discovery library to ServerManager. The constructor registers a connectivity
 * receiver that tells NewSsdp about each network change. start initializes NewSsdp with a log
 * folder and the app files folder, installs one handler for servers and one for play-to targets,
 * and starts discovery. Both handlers turn add and remove callbacks into event strings and pass
 * them to ServerManager while holding the shared lock. stop ends discovery, releases the library
 * and unregisters the receiver, so it belongs after start and once per instance.
 */
package renterix.me.vms.lib.browse;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import cn.goland.newssdp.NewSsdp;

import java.io.File;

import renterix.me.vms.lib.util.CacheDirs;
import renterix.me.vms.lib.util.Logger;

public class SsdpBrowser {
    // 网络状态接收器
    private ConnectivityReceiver receiver;
    // 回调同步锁
    public Object lock = new Object();
    private Context context;

    protected SsdpBrowser(Context context) {
        this.context = context;
        receiver = new ConnectivityReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        context.registerReceiver(receiver, filter);
    }

    public void start() {
        startSsdp();
    }

    private void startSsdp() {
        // The handlers synchronize on the same lock, so a callback that arrives while
        // initialization is still running waits until setup finishes.
        synchronized (lock) {
            Logger.info("NewSsdpBrowse startSsdp");
            File file = CacheDirs.getExternalCacheDir(context.getApplicationContext(), "/Log");
            // When the external cache log folder is unavailable, NewSsdp is neither initialized
            // nor started, yet stop still calls NewSsdp.stop and ssdpUnInit.
            if (file != null) {
                File dataFile = context.getApplicationContext().getFilesDir();
                Logger.info("NewSsdpBrowse startSsdp:dataFile=" + dataFile);
                NewSsdp.ssdpInit(file.getAbsolutePath()+"/",dataFile.getAbsolutePath()+"/",0);
                NewSsdp.setCallBack(new ServerHandler());
                NewSsdp.setPlayToCallBack(new PlayToHandler());
                NewSsdp.start();
            }
        }
    }

    public void stop() {
        stopSsdp();
        // The receiver is registered once, in the constructor, and Android throws
        // IllegalArgumentException when an already unregistered receiver is unregistered again.
        if (receiver != null) {
            context.unregisterReceiver(receiver);
        }
    }

    /**
     * 停止SSDP
     */
    private void stopSsdp() {
        Logger.info("NewSsdpBrowse stopSsdp");
        NewSsdp.stop();
        NewSsdp.ssdpUnInit();
    }

    protected void dispatchServer(String event, NewSsdp.SStateInfo info) {
        ServerManager.getInstance().onServerChanged(event, info);
    }

    /**
     * 监听网络状态
     ***/
    private class ConnectivityReceiver extends BroadcastReceiver {
        private boolean ready = true;
        private boolean wasConnected = false;

        public ConnectivityReceiver() {
            ready = true;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                NewSsdp.onNetworkStatusChanged();
            }
        }
    }

    public class ServerHandler implements NewSsdp.SsdpHandler {

        @Override
        public void OnAddService(NewSsdp.SStateInfo type) {
            synchronized (lock) {
                // Null infos are dropped here, while PlayToHandler below forwards them unchanged.
                if (type != null) {
                    Logger.info("NewSsdpBrowse OnAddService" + " ip"
                            + type.service_hostip_ + " name "
                            + type.device_name_);
                    dispatchServer("refresh.find.vmsserver", type);

                }
            }
        }

        @Override
        public void OnRemoveService(NewSsdp.SStateInfo type) {
            synchronized (lock) {
                if (type != null) {
                    Logger.info("NewSsdpBrowse OnRemoveService" + " ip"
                            + type.service_hostip_ + " name "
                            + type.device_name_);
                    dispatchServer("refresh.remove.vmsserver", type);

                }
            }
        }

    }

    public class PlayToHandler implements NewSsdp.SsdpHandler {

        @Override
        public void OnAddService(NewSsdp.SStateInfo type) {
            Logger.info("NewSsdpBrowse playto OnAddService");
            synchronized (lock) {
                // Unlike ServerHandler, this makes no null check, so ServerManager may receive a
                // null info with a play-to event.
                dispatchServer("refresh.find.playto.vmsserver", type);

            }
        }

        @Override
        public void OnRemoveService(NewSsdp.SStateInfo type) {
            Logger.info("NewSsdpBrowse Playto OnRemoveService");
            synchronized (lock) {
                dispatchServer("refresh.remove.playto.vmsserver", type);
            }
        }

    }
}
