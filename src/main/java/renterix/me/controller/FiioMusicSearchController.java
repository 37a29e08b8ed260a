/*
 * Searches the box player's songs. The go button trims the input and, if anything is left, runs a
 * search through ListScreens.run. The result fills the list, and the empty view shows when nothing
 * matched. Tapping a result plays its song id.
 */
package renterix.me.controller;

import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import network.api.client.remote.ApiHelper;
import renterix.me.adapter.TextRowAdapter;
import renterix.me.api.bean.FIioSong;
import renterix.me.phone.R;

/** Searches the songs of the box's player by title, artist or album (FiioMusicSearchActivity). */
public class FiioMusicSearchController extends ActivityController {
    private final TextRowAdapter<FIioSong> adapter = new TextRowAdapter<>(s -> new CharSequence[]{s.title, s.artist});
    private EditText input;
    private View empty;

    public FiioMusicSearchController(FragmentActivity activity) {
        super(activity);
    }

    @Override
    public void initView() {
        input = findViewById(R.id.fiio_search_input);
        empty = findViewById(R.id.fiio_search_empty);
        adapter.setOnItemClickListener((a, view, position) -> FiioController.play(activity, adapter.getItem(position).id));
        ListScreens.list(this, R.id.fiio_search_list, adapter);
        // The text is read and trimmed at tap time, so input made only of spaces counts as empty
        // and sends nothing.
        findViewById(R.id.fiio_search_go).setOnClickListener(v -> search(input.getText().toString().trim()));
    }

    private void search(String text) {
        // An empty query returns without clearing the earlier results or the empty view.
        if (text.isEmpty()) {
            return;
        }
        // The search reuses the song list call, with the list "search" and the query as the name.
        ListScreens.run(activity, () -> ApiHelper.getInstance().getApi().getFiioSongs(FiioController.box(), "search", text).data,
                found -> {
                    adapter.setNewData(found);
                    empty.setVisibility(found.isEmpty() ? View.VISIBLE : View.GONE);
                });
    }
}
