/*
 * Reads the keyword each time the search button is tapped and fetches matches through the
 * catalogue search. The results replace the rows, and taps go to the shared request helper.
 */
package renterix.me.controller;

import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import network.api.client.remote.ApiHelper;
import renterix.me.adapter.TextRowAdapter;
import renterix.me.api.bean.yc.SearchList;
import renterix.me.api.bean.yc.Song;
import renterix.me.phone.R;

/** Searches the catalogue's songs by name or singer (YCSearchActivity); tapping a song requests it on the box. */
public class YCSearchController extends ActivityController {
    /**
     * The same two-column song rows as the song list screen.
     */
    private final TextRowAdapter<Song> adapter = YCSongListController.songs();
    private EditText input;
    private View empty;

    public YCSearchController(FragmentActivity activity) {
        super(activity);
    }

    @Override
    public void initView() {
        YCHomeController.bindClose(this);
        input = findViewById(R.id.yc_search_input);
        empty = findViewById(R.id.yc_search_empty);
        // The box request and its toast are handled by YCSongListController.request.
        adapter.setOnItemClickListener((a, view, position) -> YCSongListController.request(this, adapter.getItem(position)));
        ListScreens.list(this, R.id.yc_search_list, adapter);
        findViewById(R.id.yc_search_go).setOnClickListener(v -> {
            String keyword = input.getText().toString().trim();
            // A blank keyword sends nothing and leaves the rows as they were.
            if (keyword.isEmpty()) {
                return;
            }
            ListScreens.run(activity, () -> YCHomeController.data(ApiHelper.getInstance().getApi()
                    .getYc("search", SearchList.class, "keyword", keyword)).songs, songs -> {
                adapter.setNewData(songs);
                // The empty note shows only when the search returned no songs.
                empty.setVisibility(songs.isEmpty() ? View.VISIBLE : View.GONE);
            });
        });
    }
}
