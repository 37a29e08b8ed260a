/*
 * Edits a movie's tags on the current box. initView splits the movie's comma-joined metaTags into
 * TagItems for a horizontal list. The add button appends the typed text as a new tag, and a row
 * tap removes one. save joins the names with commas and hands them to
 * EditMovieController.saveDetails, which writes them, posts the change and closes the screen.
 */
package renterix.me.controller;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import renterix.me.adapter.HistoryTagAdapter;
import renterix.me.api.bean.local.MovieDetail;
import renterix.me.bean.TagItem;
import renterix.me.phone.R;

/**
 * The tags of a movie of the current box (EditMovieTagActivity): extra "ext.movie". A typed tag is
 * added, a tapped tag removed; save writes them to the box (comma-separated) and tells the detail
 * screen.
 */
public class EditTagController extends ActivityController {
    private final HistoryTagAdapter adapter = new HistoryTagAdapter();
    private MovieDetail movie;

    public EditTagController(FragmentActivity activity) {
        super(activity);
    }

    @Override
    public void initView() {
        findViewById(R.id.tv_detail_group).setVisibility(View.GONE);
        movie = activity.getIntent().getParcelableExtra("ext.movie");
        findViewById(R.id.detail_back).setOnClickListener(v -> onBackPressed());
        RecyclerView list = findViewById(R.id.tag_list);
        list.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        // A tap removes the tag at once, but nothing reaches the box until save.
        adapter.setOnItemClickListener((a, v, position) -> adapter.remove(position));
        list.setAdapter(adapter);
        EditText input = findViewById(R.id.tag_input);
        findViewById(R.id.tag_add).setOnClickListener(v -> {
            // Commas become spaces so a typed tag can't split into several when the list is
            // joined: "a,b" is stored as "a b".
            String tag = input.getText().toString().replace(",", " ").trim();
            // Blank input adds nothing; duplicate tags are not checked.
            if (!tag.isEmpty()) {
                adapter.getData().add(new TagItem(tag));
                adapter.notifyDataSetChanged();
                input.setText("");
            }
        });
        findViewById(R.id.tag_save).setOnClickListener(v -> save());
        if (movie == null) {
            return;
        }
        ((TextView) findViewById(R.id.detail_title)).setText(movie.title);
        List<TagItem> tags = new ArrayList<>();
        if (!TextUtils.isEmpty(movie.metaTags)) {
            // Parts are kept untrimmed, and an empty middle part becomes an empty tag: "a,,b"
            // gives "a", "" and "b".
            for (String tag : movie.metaTags.split(",")) {
                tags.add(new TagItem(tag));
            }
        }
        adapter.setNewData(tags);
    }

    private void save() {
        String host = LocalListController.host();
        if (movie == null || host == null) {
            return;
        }
        List<String> tags = new ArrayList<>();
        for (TagItem tag : adapter.getData()) {
            tags.add(tag.name);
        }
        Map<String, Object> params = new HashMap<>();
        params.put("idMovie", movie.idMovie);
        // With no tags the join gives an empty string, and that is what goes as "tags".
        params.put("tags", TextUtils.join(",", tags));
        EditMovieController.saveDetails(activity, host, params);
    }
}
