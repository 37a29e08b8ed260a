/*
 * Reuses the grid controller's extras and paging but swaps in a row adapter and a vertical linear
 * layout; the base initView calls these factory methods before any page loads.
 */
package renterix.me.controller;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import renterix.me.adapter.BrowseDrawerListAdapter;
import renterix.me.api.bean.CloudMovieDetail;

/**
 * The same list as BrowseGridController in rows with director and cast (BrowseActivity, type 1).
 */
public class BrowseListController extends BrowseGridController {

    public BrowseListController(FragmentActivity activity) {
        super(activity);
    }

    @Override
    public void initView() {
        super.initView();
        // Must follow super.initView, which creates the adapter; taps on a row's child views also
        // open the movie's details, alongside the whole-row click.
        adapter.setOnItemChildClickListener((a, v, position) -> openDetail(adapter.getItem(position)));
    }

    @Override
    protected BaseQuickAdapter<CloudMovieDetail, BaseViewHolder> createAdapter() {
        return new BrowseDrawerListAdapter();
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(activity);
    }
}
