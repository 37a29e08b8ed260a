/*
 * Fills a paged cloud list with one series' movies. initView reads the series id, lets the parent
 * build the list from this class's adapter and layout hooks, then starts the first load with
 * reload(). Each page comes from loadPage, which uses that id.
 */
package renterix.me.controller;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.io.IOException;

import network.api.client.remote.ApiHelper;
import renterix.me.adapter.SeriesMoviesAdapter;
import renterix.me.api.bean.BaseDataBean;
import renterix.me.api.bean.CloudMovieDataDetail;
import renterix.me.api.bean.CloudMovieDetail;

/**
 * The movies of one cloud series (SeriesMoviesActivity, type 1): extras "ext.id" (the series'
 * specialid) and "ext.name" (its title). The play button and the row both open the details.
 */
public class SeriesMoviesController extends CloudListController {
    private int specialId;

    public SeriesMoviesController(FragmentActivity activity) {
        super(activity);
    }

    @Override
    public void initView() {
        // Set before super.initView() and reload(), so every page request uses it; a missing extra
        // gives 0.
        specialId = activity.getIntent().getIntExtra("ext.id", 0);
        super.initView();
        setTitle(activity.getIntent().getStringExtra("ext.name"));
        // Clicks on child views of a row are handled here, not clicks on the row itself.
        adapter.setOnItemChildClickListener((a, v, position) -> openDetail(adapter.getItem(position)));
        reload();
    }

    @Override
    protected BaseQuickAdapter<CloudMovieDetail, BaseViewHolder> createAdapter() {
        return new SeriesMoviesAdapter();
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(activity);
    }

    @Override
    protected BaseDataBean<CloudMovieDataDetail> loadPage(int start, int len) throws IOException {
        return ApiHelper.getInstance().getApi().getSeriesMovies(specialId, start, len);
    }
}
