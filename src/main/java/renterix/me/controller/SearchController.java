package renterix.me.controller;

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
import java.util.List;

import network.api.client.remote.ApiHelper;
import renterix.me.adapter.HistoryTagAdapter;
import renterix.me.api.bean.BaseDataBean;
import renterix.me.api.bean.CloudMovieDataDetail;
import renterix.me.bean.TagItem;
import renterix.me.phone.R;
import renterix.me.utils.PrefsUtils;

/**
 * Search (SearchActivity): the words typed, a history tag or a handed-over Uri are searched in the
 * cloud (showType 1); the last ten searches are kept as tags, newest first. Searching the box's
 * library (showType 2, libraryId) belongs to the box's library screens.
 */
public class SearchController extends CloudListController {
    private static final String HISTORY = "search.history";
    private final int showType;
    private EditText input;
    private View historyLayout;
    private HistoryTagAdapter historyAdapter;
    private String words;

    public SearchController(FragmentActivity activity, int showType, int libraryId) {
        super(activity);
        this.showType = showType;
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
        findViewById(R.id.search_history_clear).setOnClickListener(v -> {
            PrefsUtils.putString(HISTORY, "");
            showHistory();
        });
        showHistory();
    }

    /** Searches the words a screen handed back (the Uri's last path segment). */
    public void handleUri(Uri uri) {
        search(uri.getLastPathSegment());
    }

    private void search(String text) {
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(text.trim()) || showType != 1) {
            return;
        }
        words = text.trim();
        input.setText(words);
        List<String> history = history();
        history.remove(words);
        history.add(0, words);
        PrefsUtils.putString(HISTORY, TextUtils.join("\n", history.subList(0, Math.min(10, history.size()))));
        showHistory();
        historyLayout.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
        reload();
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
        return ApiHelper.getInstance().getApi().search(words, start, len);
    }
}
