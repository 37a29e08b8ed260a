/*
 * Base for paged movie screens: subclasses supply loadPage and may replace the adapter and layout
 * manager, which initView builds before anything loads. reload resets state and fetches from
 * offset 0; reaching the list's end asks for the next offset, equal to the count already shown.
 * Each fetch runs on a new thread and posts its result back to the main thread, where a generation
 * counter drops replies that predate the latest reload.
 */
package renterix.me.controller;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import renterix.me.adapter.CloudMoviesAdapter;
import renterix.me.api.bean.BaseDataBean;
import renterix.me.api.bean.CloudMovieDataDetail;
import renterix.me.api.bean.CloudMovieDetail;
import renterix.me.phone.R;
import timber.log.Timber;

/**
 * A screen of cloud movies loaded page by page (the next page when the list is scrolled to its
 * end): title bar, list, empty state. A tapped movie opens its cloud details.
 */
public abstract class CloudListController extends ActivityController {
    /**
     * Page size passed as len to every loadPage call.
     */
    static final int PAGE = 20;
    protected BaseQuickAdapter<CloudMovieDetail, BaseViewHolder> adapter;
    protected RecyclerView listView;
    private TextView emptyView;
    /**
     * The count the cloud reports for the whole list; paging stops once that many are shown.
     */
    private int total;
    private boolean loading;
    /**
     * Bumped on each reload; a reply whose saved value differs belongs to an older list and is
     * ignored.
     */
    private int generation;

    public CloudListController(FragmentActivity activity) {
        super(activity);
    }

    /** One page of the screen's list; runs off the main thread. */
    protected abstract BaseDataBean<CloudMovieDataDetail> loadPage(int start, int len) throws IOException;

    /** The screen's adapter; a grid of posters unless a screen shows rows. */
    protected BaseQuickAdapter<CloudMovieDetail, BaseViewHolder> createAdapter() {
        return new CloudMoviesAdapter();
    }

    protected RecyclerView.LayoutManager createLayoutManager() {
        return new GridLayoutManager(activity, 3);
    }

    protected void setTitle(CharSequence title) {
        ((TextView) findViewById(R.id.movies_title)).setText(title);
    }

    @Override
    public void initView() {
        findViewById(R.id.movies_back).setOnClickListener(v -> onBackPressed());
        emptyView = findViewById(R.id.movies_empty);
        listView = findViewById(R.id.movies_list);
        listView.setLayoutManager(createLayoutManager());
        adapter = createAdapter();
        adapter.setOnItemClickListener((a, v, position) -> openDetail(adapter.getItem(position)));
        listView.setAdapter(adapter);
        listView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // canScrollVertically(1) is false once the bottom is reached, so every scroll
                // event there calls loadMore; the loading flag absorbs the repeats.
                if (!recyclerView.canScrollVertically(1)) {
                    loadMore();
                }
            }
        });
    }

    protected void openDetail(CloudMovieDetail movie) {
        // By name: MovieDetailActivity builds only together with the box library's detail controller.
        Intent intent = new Intent().setClassName(activity, "renterix.me.activity.MovieDetailActivity");
        intent.putExtra("ext.show.type", 1);
        intent.putExtra("ext.movie", movie);
        activity.startActivity(intent);
    }

    /** Drops what is shown and loads the first page. */
    protected void reload() {
        generation++;
        total = 0;
        // Clearing loading lets the new first page start even while an older request is still
        // running; that older reply is then dropped by the generation check.
        loading = false;
        adapter.setNewData(new ArrayList<>());
        emptyView.setVisibility(View.GONE);
        load(0);
    }

    private void loadMore() {
        int shown = adapter.getData().size();
        // With 20 shown and a total of 45, the next request starts at 20; once 45 are shown, or
        // while nothing is shown, no more are requested.
        if (shown > 0 && shown < total) {
            load(shown);
        }
    }

    private void load(final int start) {
        if (loading) {
            return;
        }
        loading = true;
        final int asked = generation;
        new Thread(() -> {
            BaseDataBean<CloudMovieDataDetail> page = null;
            try {
                page = loadPage(start, PAGE);
            } catch (Exception e) {
                Timber.e("load %s", e.getMessage());
            }
            final BaseDataBean<CloudMovieDataDetail> result = page;
            activity.runOnUiThread(() -> {
                // A stale reply returns before touching loading, since reload already reset it for
                // the newer request.
                if (asked != generation || activity.isFinishing()) {
                    return;
                }
                loading = false;
                if (result == null || result.cscode != 0 || result.data == null) {
                    showToast(R.string.util_message_connect_error);
                } else {
                    total = result.data.total;
                    // Appends to a copy of the shown items, so the new page follows those already
                    // loaded.
                    List<CloudMovieDetail> data = new ArrayList<>(adapter.getData());
                    if (result.data.list != null) {
                        data.addAll(result.data.list);
                    }
                    adapter.setNewData(data);
                }
                // The empty view appears only when nothing at all is shown after this reply,
                // including after a failed first page.
                emptyView.setVisibility(adapter.getData().isEmpty() ? View.VISIBLE : View.GONE);
            });
        }).start();
    }
}
