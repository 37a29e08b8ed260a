/*
 * Lists the songs loved on the box's player and plays one when it is tapped. initView wires the
 * adapter to the list view once. onResume fetches the favorites again through ListScreens.run each
 * time the screen comes back, so loves changed on another screen show up here.
 */
package renterix.me.controller;

import androidx.fragment.app.FragmentActivity;

import network.api.client.remote.ApiHelper;
import renterix.me.adapter.TextRowAdapter;
import renterix.me.api.bean.FIioFavoriteSong;
import renterix.me.phone.R;

/** The songs loved on the box's player (FiioMusicPlayListActivity mode 5); tapping one plays it. */
public class FiioMusicFavoriteListController extends ActivityController {
    private final TextRowAdapter<FIioFavoriteSong> adapter =
            new TextRowAdapter<>(s -> new CharSequence[]{s.songName, s.artistName});

    public FiioMusicFavoriteListController(FragmentActivity activity) {
        super(activity);
    }

    @Override
    public void initView() {
        adapter.setOnItemClickListener((a, view, position) -> FiioController.play(activity, adapter.getItem(position).songId));
        ListScreens.list(this, R.id.fiio_favorite_list, adapter);
    }

    @Override
    public void onResume() {
        // The fetch runs on a worker thread, and setNewData replaces every row on the main thread.
        ListScreens.run(activity, () -> ApiHelper.getInstance().getApi().getFiioFavorites(FiioController.box()).data,
                adapter::setNewData);
    }
}
