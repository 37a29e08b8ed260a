/*
 * Runs the option list for a remote playback session: audio track, subtitle, play mode and picture
 * ratio. selectMenu picks the mode from a localized menu title. Play mode and ratio fill the list
 * at once from string arrays, while audio and subtitle ask the RemoteSession and fill the list
 * later, when onRefresh2 receives the matching event. A tap sends play-mode and ratio choices as
 * an Intent to the PlayToCmd service, and sends audio or subtitle choices straight to the
 * RemoteSession. Callers run start, then initViews, then selectMenu; currentMode, modeIndex and
 * the track lists carry state from selectMenu and the events into onItemClick.
 */
package renterix.me.vms.controller;

import android.content.Intent;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import org.selvevel.a.playcontrol.AudioChannelsMessage;
import org.selvevel.a.playcontrol.AudioCommand;
import org.selvevel.a.playcontrol.GetAudioChannels;
import org.selvevel.a.playcontrol.GetSubtitles;
import org.selvevel.a.playcontrol.PlayToClientController;
import org.selvevel.a.playcontrol.RemoteSession;
import org.selvevel.a.playcontrol.SubtitleInfo;
import org.selvevel.a.playcontrol.SubtitleSettings;
import org.selvevel.box.phone.R;

import renterix.me.phone.VMSApp;
import renterix.me.vms.ui.adapter.PlayToChooseAdapter;
import renterix.me.vms.utils.Event;
import renterix.me.vms.utils.PlayToCmd;
import renterix.me.vms.utils.RefreshListener;

public class PlayToMenuController extends AbstractController implements AdapterView.OnItemClickListener, RefreshListener {

    private ListView listView;
    private PlayToChooseAdapter adapter;
    private String currentMode;
    private List<AudioCommand> audioTracks;
    private List<SubtitleInfo> subtitleTracks;
    /**
     * Set only in selectMenu's audio and subtitle branches, so audio and subtitle taps and update
     * events need one of those branches to have run first.
     */
    private RemoteSession playToClient;
    /**
     * Set by selectMenu and never cleared here, so once it is set, later events of that kind keep
     * rewriting the list.
     */
    private boolean audioSelecting = false;
    private boolean subtitleSelecting = false;
    /**
     * Records which play-mode array fills the list: 0 for the plain one, 1 for the 3D-file one.
     * onItemClick needs it to turn a row position back into a value.
     */
    private int modeIndex = 0;

    public PlayToMenuController(FragmentActivity activity, Handler handler) {
        super(activity, handler);
    }

    public void start() {
        adapter = new PlayToChooseAdapter(activity);
        VMSApp.getInstance().addListener(this);
    }

    public void initViews(View v) {
        listView = (ListView) v.findViewById(R.id.id_infolistview);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    /**
     * type is compared with the localized menu strings, so callers must pass the resource text
     * itself.
     */
    public void selectMenu(String type, String value) {
        currentMode = type;
        String temp = activity.getResources().getString(R.string.audio);
        if (temp.equals(type)) {
            audioSelecting = true;
            playToClient = PlayToClientController.getInstance();
            // The list stays unchanged until the refresh.playto.audios event arrives in
            // onRefresh2.
            playToClient.requestAudios();
        }
        temp = activity.getResources().getString(R.string.subtitle);
        if (temp.equals(type)) {
            subtitleSelecting = true;
            playToClient = PlayToClientController.getInstance();
            playToClient.requestSubtitles();
        }

        temp = activity.getResources().getString(R.string.play_mode);
        String[] array;
        // Each value maps to a fixed row that onItemClick maps back. In the plain array "auto" is
        // row 0, "3d" row 1 and "2d" row 2. Values starting with "file" use the 3D array: for
        // example, "fileTop3D" selects row 2 with modeIndex 1, and tapping row 2 sends "fileTop3D"
        // again. Any other value leaves the list as it was.
        if (temp.equals(type)) {
            array = activity.getResources().getStringArray(R.array.player_menu_play_mode);
            String[] array3D = activity.getResources().getStringArray(R.array.player_menu_play_mode_3d);
            if ("auto".equals(value)) {
                adapter.selectPosition(0);
                adapter.setItems(array, true);
                modeIndex = 0;
            }

            if ("2d".equals(value)) {
                adapter.selectPosition(2);
                adapter.setItems(array, true);
                modeIndex = 0;
            }

            if ("3d".equals(value)) {
                adapter.selectPosition(1);
                adapter.setItems(array, true);
                modeIndex = 0;
            }

            if ("file2D".equals(value)) {
                adapter.selectPosition(0);
                adapter.setItems(array3D, true);
                modeIndex = 1;
            }

            if ("fileLeft3D".equals(value)) {
                adapter.selectPosition(1);
                adapter.setItems(array3D, true);
                modeIndex = 1;
            }

            if ("fileTop3D".equals(value)) {
                adapter.selectPosition(2);
                adapter.setItems(array3D, true);
                modeIndex = 1;
            }

            if ("fileLeft2D".equals(value)) {
                adapter.selectPosition(3);
                adapter.setItems(array3D, true);
                modeIndex = 1;
            }

            if ("fileTop2D".equals(value)) {
                adapter.selectPosition(4);
                adapter.setItems(array3D, true);
                modeIndex = 1;
            }
        }

        temp = activity.getResources().getString(R.string.play_proportion);
        // Rows follow the order of onItemClick's ratio switch: fullScreen, original, 16:9, 4:3,
        // zoom. An unknown value leaves the list unchanged.
        if (temp.equals(type)) {
            array = activity.getResources().getStringArray(R.array.Ratio_menu);
            if ("fullScreen".equals(value)) {
                adapter.selectPosition(0);
                adapter.setItems(array, true);
            }

            if ("original".equals(value)) {
                adapter.selectPosition(1);
                adapter.setItems(array, true);
            }

            if ("16:9".equals(value)) {
                adapter.selectPosition(2);
                adapter.setItems(array, true);
            }

            if ("4:3".equals(value)) {
                adapter.selectPosition(3);
                adapter.setItems(array, true);
            }

            if ("zoom".equals(value)) {
                adapter.selectPosition(4);
                adapter.setItems(array, true);
            }
        }
    }

    @Override
    public void onRefresh2(Event event) {
        String type = event.getType();
        // Ignored unless an audio menu was opened, so lists for other modes are not overwritten.
        if ("refresh.playto.audios".equals(type) && audioSelecting) {
            GetAudioChannels audioChannelsMessage = (GetAudioChannels) event.getData();
            // The list is cleared before the null check, so a null payload leaves it empty.
            adapter.clearItems();
            if (audioChannelsMessage != null) {
                audioTracks = audioChannelsMessage.getAudioChannels();
                if (audioTracks != null && audioTracks.size() > 0) {
                    List<String> items = new ArrayList<String>();
                    for (int i = 0; i < audioTracks.size(); i++) {
                        items.add(audioTracks.get(i).language);
                    }
                    adapter.setItems(items, false);
                    AudioCommand audio = audioChannelsMessage.currentAudio;
                    int index = 0;
                    if (audio != null) {
                        // The track's index field is used as the row number; with no current
                        // audio, row 0 is selected.
                        index = audio.index;
                    }
                    adapter.selectPosition(index);
                    adapter.notifyDataSetChanged();
                }
            }
        } else if ("refresh.playto.subtitles".equals(type) && subtitleSelecting) {
            GetSubtitles subtitlesMessage = (GetSubtitles) event.getData();
            adapter.clearItems();
            if (subtitlesMessage != null) {
                List<String> items = new ArrayList<String>();
                // Row 0 is always the close entry, so subtitle track i sits at row i + 1; for
                // example, currentSubtitle.index 1 selects row 2.
                items.add(activity.getResources().getString(R.string.close));
                // When subtitles are off, row 0 is selected; with no tracks the list holds only
                // the close entry.
                if (subtitlesMessage.disabled) {
                    adapter.selectPosition(0);
                }
                subtitleTracks = subtitlesMessage.getSubtitles();
                if (subtitleTracks != null && subtitleTracks.size() > 0) {
                    for (int i = 0; i < subtitleTracks.size(); i++) {
                        items.add(subtitleTracks.get(i).language);
                    }
                    if (!subtitlesMessage.disabled && subtitlesMessage.currentSubtitle != null) {
                        adapter.selectPosition(subtitlesMessage.currentSubtitle.index + 1);
                    }
                }
                adapter.setItems(items, false);
                adapter.notifyDataSetChanged();
            }
        } else if ("refresh.playto.update.audios".equals(type) && audioSelecting) {
            AudioChannelsMessage audioChannelsMessage = (AudioChannelsMessage) event.getData();
            if (audioChannelsMessage != null) {
                // A changed track set triggers a full re-request, whose answer comes back as
                // refresh.playto.audios; otherwise only the highlighted row moves.
                if (audioChannelsMessage.updateAudios) {
                    playToClient.requestAudios();
                } else {
                    AudioCommand audio = audioChannelsMessage.currentAudio;
                    int index = 0;
                    if (audio != null) {
                        index = audio.index;
                    }
                    adapter.selectPosition(index);
                    adapter.notifyDataSetChanged();
                }
            }
        } else if ("refresh.playto.update.subtitles".equals(type) && subtitleSelecting) {
            SubtitleSettings subtitlesMessage = (SubtitleSettings) event.getData();
            if (subtitlesMessage != null) {
                // Same split as for audio: a changed set is re-requested; otherwise the highlight
                // moves, to row 0 when subtitles are disabled and to index + 1 for a track.
                if (subtitlesMessage.updateSubtitles) {
                    playToClient.requestSubtitles();
                } else {
                    if (subtitlesMessage.disabled) {
                        adapter.selectPosition(0);
                        adapter.notifyDataSetChanged();
                    } else {
                        if (subtitlesMessage.currentSubtitle != null) {
                            adapter.selectPosition(subtitlesMessage.currentSubtitle.index + 1);
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    public void onStop() {

    }

    public void unregister() {
        VMSApp.getInstance().removeListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Request errors get nothing beyond the authentication toast that the base class shows.
     */
    @Override
    public void handleError(Exception exception, String requestType) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The highlight moves at once, before the remote confirms the change.
        adapter.selectPosition(position);
        adapter.notifyDataSetChanged();
        if (activity.getResources().getString(R.string.play_mode).equals(currentMode)) {
            String val = "auto";
            // A position outside either switch keeps the default "auto".
            if (modeIndex == 0) {

                switch (position) {
                    case 0:
                        val = "auto";
                        break;
                    case 1:
                        val = "3d";
                        break;
                    case 2:
                        val = "2d";
                        break;

                }
            } else if (modeIndex == 1) {

                switch (position) {
                    case 0:
                        val = "file2D";
                        break;
                    case 1:
                        val = "fileLeft3D";
                        break;
                    case 2:
                        val = "fileTop3D";
                        break;
                    case 3:
                        val = "fileLeft2D";
                        break;
                    case 4:
                        val = "fileTop2D";
                        break;

                }
            }

            // The choice goes to the PlayToCmd service as a "displayMode" action carrying the
            // value string.
            Intent intent = new Intent(activity, PlayToCmd.class);
            intent.setAction("displayMode");
            intent.putExtra("ext.value", val);
            activity.startService(intent);
        }

        if (activity.getResources().getString(R.string.play_proportion).equals(currentMode)) {
            String val = "fullScreen";
            // A position outside the switch keeps "fullScreen"; the value is sent under the
            // "ration" action.
            switch (position) {
                case 0:
                    val = "fullScreen";
                    break;
                case 1:
                    val = "original";
                    break;
                case 2:
                    val = "16:9";
                    break;
                case 3:
                    val = "4:3";
                    break;
                case 4:
                    val = "zoom";
                    break;

            }

            Intent intent = new Intent(activity, PlayToCmd.class);
            intent.setAction("ration");
            intent.putExtra("ext.value", val);
            activity.startService(intent);
        }

        if (activity.getResources().getString(R.string.audio).equals(currentMode)) {
            if (audioTracks != null) {
                // The row position equals the index in audioTracks, because the list was built
                // from it in order.
                AudioCommand audio = audioTracks.get(position);
                playToClient.setAudio(audio.language, audio.streamId, audio.index);
            }
        }

        if (activity.getResources().getString(R.string.subtitle).equals(currentMode)) {
            // Row 0 is the close entry added in onRefresh2; every other row is shifted back by one
            // to index subtitleTracks.
            if (position == 0) {
                playToClient.closeSubtitle();
            } else {
                if (subtitleTracks != null) {
                    SubtitleInfo subtitle = subtitleTracks.get(position - 1);
                    playToClient.setSubtitle(subtitle.language, subtitle.streamId, subtitle.index, subtitle.value);
                }
            }
        }
    }
}
