package renterix.me.controller;

import android.content.Intent;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import java.io.IOException;

import network.api.client.remote.ApiHelper;
import renterix.me.api.bean.BaseDataBean;
import renterix.me.api.bean.CloudMovieDataDetail;
import renterix.me.phone.R;

/**
 * The movies at a cloud list URL, as a poster grid (BrowseActivity, any type but 1): extras
 * "item.url" (the list), "item.name" (the title), "item.movie.counts" (how many it holds, 0 if
 * not known) and "item.is.ad" (opened from an ad). Back closes the screen.
 */
public class BrowseGridController extends CloudListController {
    private String url;

    public BrowseGridController(FragmentActivity activity) {
        super(activity);
    }

    @Override
    public void initView() {
        super.initView();
        Intent intent = activity.getIntent();
        url = intent.getStringExtra("item.url");
        String name = intent.getStringExtra("item.name");
        if (TextUtils.isEmpty(name) && intent.getBooleanExtra("item.is.ad", false)) {
            name = activity.getString(R.string.browse_ad_title);
        }
        int counts = intent.getIntExtra("item.movie.counts", 0);
        setTitle(counts > 0 ? name + " (" + counts + ")" : name);
        if (!TextUtils.isEmpty(url)) {
            reload();
        }
    }

    @Override
    protected BaseDataBean<CloudMovieDataDetail> loadPage(int start, int len) throws IOException {
        return ApiHelper.getInstance().getApi().getMovieList(url, start, len);
    }
}
