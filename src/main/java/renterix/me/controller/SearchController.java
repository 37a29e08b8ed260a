/*
 * Runs a search from the search button, the keyboard's search key, a history tag or a Uri, and
 * every one of them goes through search(). search() trims the words, updates the stored history
 * and then picks a path by showType. With showType 2 the query goes to the box on a worker thread
 * and fills a local adapter. Otherwise reload() hands paging to the parent, and the overridden
 * loadPage sends the saved words. History lives in preferences as one newline-joined string, which
 * history() reads and showHistory() draws.
 */
package renterix.me.controller;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.List;

import network.api.client.remote.ApiHelper;
import renterix.me.activity.SearchActivity;
import renterix.me.adapter.HistoryTagAdapter;
import renterix.me.adapter.MoviesAdapter;
import renterix.me.api.bean.local.MovieDetail;
import renterix.me.api.bean.local.MoviesResult;
import renterix.me.api.bean.BaseDataBean;
import renterix.me.api.bean.CloudMovieDataDetail;
import renterix.me.bean.TagItem;
import renterix.me.phone.R;
import renterix.me.utils.PrefsUtils;
import timber.log.Timber;

/**
 * Search (SearchActivity): the words typed, a history tag or a handed-over Uri are searched in the
 * cloud (showType 1) or in the current box's library libraryId (showType 2); the last ten searches
 * are kept as tags, newest first.
 */
public class SearchController extends CloudListController {
    /**
     * Preference key of the history: up to ten searches joined by newlines, newest first.
     */
    private static final String HISTORY = "search.history";
    private final int showType;
    private final int libraryId;
    private final MoviesAdapter localAdapter = new MoviesAdapter();
    private EditText input;
    private View historyLayout;
    private HistoryTagAdapter historyAdapter;
    /**
     * The trimmed words of the latest search; loadPage sends them, and only search() changes them.
     */
    private String words;

    public SearchController(FragmentActivity activity, int showType, int libraryId) {
        super(activity);
        this.showType = showType;
        this.libraryId = libraryId;
    }

    /** The search of the current box's library libraryId (0: every library). */
    static void openLocal(FragmentActivity activity, int libraryId) {
        // Show type 2 makes the search go to the box; the library id is passed along as it is.
        activity.startActivity(new Intent(activity, SearchActivity.class).putExtra("ext.show.type", 2)
                .putExtra("ext.id.library", libraryId));
    }

    @Override
    public void initView() {
        super.initView();
        input = findViewById(R.id.search_input);
        historyLayout = findViewById(R.id.search_history_layout);
        RecyclerView historyList = findViewById(R.id.search_history);
        historyList.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        historyAdapter = new HistoryTagAdapter();
        historyAdapter.setOnItemClickListener((a, v, position) -> search(historyAdapter.getItem(position).name));
        historyList.setAdapter(historyAdapter);
        findViewById(R.id.search_button).setOnClickListener(v -> search(input.getText().toString()));
        input.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search(input.getText().toString());
                return true;
            }
            return false;
        });
        // Clearing stores an empty value, which history() reads back as an empty list, and then
        // the tags are redrawn.
        findViewById(R.id.search_history_clear).setOnClickListener(v -> {
            PrefsUtils.putString(HISTORY, "");
            showHistory();
        });
        showHistory();
    }

    /** Searches the words a screen handed back (the Uri's last path segment). */
    public void handleUri(Uri uri) {
        // A Uri with no path segments gives null, which search() ignores.
        search(uri.getLastPathSegment());
    }

    private void search(String text) {
        // Null, empty and blank-only text end here, so no empty entry reaches the history or the
        // server.
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(text.trim()) ) {
            return;
        }
        words = text.trim();
        input.setText(words);
        List<String> history = history();
        // Removing an earlier copy before inserting at the front moves a repeated search to the
        // top instead of listing it twice; for example, [b, a] searched with a becomes [a, b].
        history.remove(words);
        history.add(0, words);
        // Only the first ten entries are saved, so an eleventh distinct search drops the oldest
        // one.
        PrefsUtils.putString(HISTORY, TextUtils.join("\n", history.subList(0, Math.min(10, history.size()))));
        showHistory();
        historyLayout.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
        if (showType == 2) {
            searchBox();
        } else {
            reload();
        }
    }

    /** The box's movies and shows whose title holds the words; a tapped one opens its details. */
    private void searchBox() {
        final String host = LocalListController.host();
        final View emptyView = findViewById(R.id.movies_empty);
        // The local adapter is bound once; later box searches reuse it and only replace its rows.
        if (listView.getAdapter() != localAdapter) {
            localAdapter.setOnItemClickListener((a, v, position) ->
                    LocalListController.openDetail(activity, localAdapter.getItem(position)));
            listView.setAdapter(localAdapter);
        }
        // Old rows and the empty note are cleared first, so with no box (host null) the list stays
        // empty and shows no message.
        localAdapter.setNewData(new ArrayList<>());
        emptyView.setVisibility(View.GONE);
        if (host == null) {
            return;
        }
        final Map<String, Object> params = new HashMap<>();
        params.put("name", words);
        if (libraryId != 0) params.put("libraryid", libraryId); // 0: every library
        new Thread(() -> {
            MoviesResult found = null;
            try {
                // Runs off the UI thread; a failure is logged, a connection error toast is shown
                // and the list ends up empty.
                found = ApiHelper.getInstance().getApi().getLocalMovies(host, "VideoLibrary.Search", params, 0, 100);
            } catch (Exception e) {
                Timber.e("box search %s", e.getMessage());
                showToast(R.string.util_message_connect_error);
            }
            // A missing reply or a missing list counts as no results, which shows the empty note.
            final List<MovieDetail> movies = found == null || found.movieList == null ? new ArrayList<>() : found.movieList;
            activity.runOnUiThread(() -> {
                localAdapter.setNewData(movies);
                emptyView.setVisibility(movies.isEmpty() ? View.VISIBLE : View.GONE);
            });
        }).start();
    }

    private List<String> history() {
        String saved = PrefsUtils.getString(HISTORY, "");
        List<String> list = new ArrayList<>();
        for (String word : saved.split("\n")) {
            if (!word.isEmpty()) {
                list.add(word);
            }
        }
        return list;
    }

    private void showHistory() {
        List<TagItem> tags = new ArrayList<>();
        for (String word : history()) {
            tags.add(new TagItem(word));
        }
        historyAdapter.setNewData(tags);
    }

    @Override
    protected BaseDataBean<CloudMovieDataDetail> loadPage(int start, int len) throws IOException {
        // Cloud pages for the current words; start and len come from the parent's paging.
        return ApiHelper.getInstance().getApi().search(words, start, len);
    }
}
