/*
 * Runs a now-playing remote screen through a RemotePlayController. In onCreate the controller is
 * created and reads the Intent extras. After the activity exists, the fragment sets up its title
 * bar with the current-playing string, and then the controller binds the same root view. Public
 * methods let the host push progress, player state, volume, subtitle and audio-channel messages
 * and trigger player actions. Each does nothing while the controller is null. onStop and
 * releasePlayer both make the controller's resetState call.
 */
package renterix.me.vms.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.selvevel.a.playcontrol.GetAudioChannels;
import org.selvevel.a.playcontrol.GetMediaAudio;
import org.selvevel.a.playcontrol.GetSubtitles;
import org.selvevel.a.playcontrol.PlayerStatusMessage;
import org.selvevel.box.phone.R;

import renterix.me.vms.controller.RemotePlayController;

public class MobileRemotePlayControlFragment extends Fragment {
    private RemotePlayController presenter;
    private View rootView;
    protected LinearLayout titleLayout;
    protected ImageButton leftButton;
    protected ImageButton rightButton;
    protected TextView titleView;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.presenter = new RemotePlayController(getActivity(), new Handler());
        // Extras are read before any view exists, so they are available when bindViews runs.
        this.presenter.readIntentExtras();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with a null parent, so layout params on the root are not resolved against a
        // container.
        rootView = inflater.inflate(R.layout.fragment_moblie_remote_play_control, null);

        return rootView;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (this.presenter != null) {
            // The fragment's own bindViews must run first, because the next lines dereference
            // titleLayout, titleView and the buttons.
            bindViews(rootView);
            titleLayout.setBackgroundColor(getActivity().getResources().getColor(R.color.transparent));
            titleView.setText(getActivity().getResources().getString(R.string.current_playing));
            leftButton.setImageResource(R.drawable.goback_selector);
            rightButton.setVisibility(View.INVISIBLE);
            // The controller binds after the title bar is set and uses the same rootView.
            this.presenter.bindViews(rootView);
        }
    }

    /**
     * Binds the title-bar widgets and makes the left button finish the activity; a null result
     * from findViewById would make setOnClickListener throw.
     */
    public void bindViews(View view) {
        titleLayout = (LinearLayout) view.findViewById(R.id.title_layout);
        leftButton = (ImageButton) view.findViewById(R.id.left);
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        rightButton = (ImageButton) view.findViewById(R.id.right);
        titleView = (TextView) view.findViewById(R.id.tv_title);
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
            // This is the same resetState call releasePlayer makes, so stopping the fragment and a
            // host calling releasePlayer have the same effect here.
            this.presenter.resetState();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.presenter != null) {
            // Only clearPosters runs on destroy; the controller's release is reached only through
            // onStopPlayback.
            this.presenter.clearPosters();
        }

    }


    /**
     * The host entry points below map one-to-one by the call they make, not by their names:
     * showPlayer runs stopPlayTo and hidePlayer runs startPlayback.
     */
    public void showPlayer() {
        if (this.presenter != null) {
            this.presenter.stopPlayTo();
        }
    }

    public void hidePlayer() {
        if (this.presenter != null) {
            this.presenter.startPlayback();
        }
    }

    /**
     * Both values pass through unchanged and unchecked, so for example current 500 with duration
     * 300 reaches the controller as is.
     */
    public void updateProgress(long current, long duration) {
        if (this.presenter != null) {
            this.presenter.updatePlayProgress(current, duration);
        }
    }

    public void setCurrentMedia(PlayerStatusMessage info) {
        if (this.presenter != null) {
            this.presenter.updatePlayerState(info);
        }
    }

    public void setVolume(GetMediaAudio info) {
        if (this.presenter != null) {
            this.presenter.onVolumeChanged(info);
        }
    }

    /**
     * The parameter type decides the handler: GetSubtitles goes to onSubtitleChanged here, and
     * GetAudioChannels goes to onAudioChanged in setSubtitle.
     */
    public void setPlaybackMode(GetSubtitles info) {
        if (this.presenter != null) {
            this.presenter.onSubtitleChanged(info);
        }
    }

    /**
     * Runs the controller's stopPlayer.
     */
    public void refreshPlayer() {
        if (this.presenter != null) {
            this.presenter.stopPlayer();
        }
    }

    public void setSubtitle(GetAudioChannels info) {
        if (this.presenter != null) {
            this.presenter.onAudioChanged(info);
        }
    }


    public void onStopPlayback() {
        if (this.presenter != null) {
            this.presenter.release();
        }
    }

    public void releasePlayer() {
        if (this.presenter != null) {
            this.presenter.resetState();
        }
    }


}
