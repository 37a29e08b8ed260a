/*
 * Runs a remote-control screen by handing all work to a MobileRemoteController. The controller is
 * created in onCreate with a Handler bound to the calling thread's looper, and its fetcher is
 * started there. The inflated view is bound once the activity exists, and lifecycle events are
 * forwarded, with cleanup on destroy. Public methods let the host pass commands, messages and
 * audio-device changes to the controller; each does nothing while the controller is null.
 */
package renterix.me.vms.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.selvevel.a.playcontrol.GetMediaAudio;
import org.selvevel.box.phone.R;

import renterix.me.vms.controller.MobileRemoteController;

public class MobileRemoteControlFragment extends Fragment {
    private MobileRemoteController presenter;
    private View rootView;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.presenter = new MobileRemoteController(getActivity(), new Handler());
        // The fetcher is initialised before any view exists, so it is ready by the time bindViews
        // runs in onActivityCreated.
        this.presenter.initFetcher();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with a null parent, so layout params on the root of the layout are not resolved
        // against a container.
        rootView = inflater.inflate(R.layout.fragment_moblie_remotecontrol, null);

        return rootView;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (this.presenter != null)
            this.presenter.bindViews(rootView);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.presenter != null) {
            this.presenter.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (this.presenter != null) {
            this.presenter.onPause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (this.presenter != null) {
            this.presenter.onStop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.presenter != null) {
            this.presenter.cleanup();
        }

    }

    /**
     * Passes action and movie_name unchanged to setServerTitle.
     */
    public void sendRemoteCommand(String action, String movie_name) {
        if (this.presenter != null) {
            this.presenter.setServerTitle(action, movie_name);
        }
    }


    /**
     * Passes the raw message string to refreshApps; it is not parsed or checked here.
     */
    public void sendMessage(String message) {
        if (this.presenter != null) {
            this.presenter.refreshApps(message);
        }
    }

    public void onDeviceChanged(GetMediaAudio message) {
        if (this.presenter != null) {
            this.presenter.updateVolume(message);
        }
    }

    /**
     * Makes the presenter's release call, which is separate from the cleanup call made in
     * onDestroy.
     */
    public void refreshRemote() {
        if (this.presenter != null) {
            this.presenter.release();
        }
    }

}
