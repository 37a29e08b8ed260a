/*
 * Shows a cloud TV show through a TvShowDetailController2. onCreate converts the intent extras
 * into the strings setMovieInfo takes: the rating is read as a double and turned into text, and
 * the genre and country lists are joined with commas. The controller then binds the inflated view
 * and fills it in onActivityCreated. It follows the fragment through resume, pause, destroy and
 * back.
 */
package renterix.me.vms.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.selvevel.box.phone.R;

import renterix.me.vms.controller.TvShowDetailController2;

/**
 * A cloud TV show with its seasons, backed by TvShowDetailController2. The show comes in the
 * "Cloud.*" extras that the cloud home puts.
 */
public class CloudTvShowDetailFragment extends BaseFragment {
    private TvShowDetailController2 presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        android.content.Intent in = getActivity().getIntent();
        presenter = new TvShowDetailController2(getActivity(), new Handler());
        presenter.initAdapter();
        // The rating defaults to 0.0 and is passed through String.valueOf, so a missing rating
        // reaches the controller as "0.0" rather than null.
        presenter.setMovieInfo(in.getStringExtra("Cloud.id"), in.getStringExtra("Cloud.title"),
                in.getStringExtra("Cloud.year"), String.valueOf(in.getDoubleExtra("Cloud.rating", 0.0)),
                in.getStringExtra("Cloud.summary"), in.getStringExtra("Cloud.poster_path"),
                in.getStringExtra("Cloud.vmdbtvid"), joined(in.getStringArrayListExtra("Cloud.genres")),
                joined(in.getStringArrayListExtra("Cloud.countries")));
    }

    /** The cloud home puts genres and countries as lists; the controller takes them comma-separated. */
    private static String joined(java.util.ArrayList<String> list) {
        // For example, the list [Drama, Crime] becomes "Drama,Crime"; a missing extra stays null
        // instead of reaching join.
        return list == null ? null : android.text.TextUtils.join(",", list);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.cloud_tvshow_detail, null);
        presenter.bindViews(rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // fillViews runs after bindViews from onCreateView, which the lifecycle order guarantees.
        presenter.fillViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.releaseImages();
    }

    @Override
    public void onBackPressed() {
        // Back releases the controller's request before finishing the activity; destroy only
        // releases images.
        presenter.releaseRequest();
        getActivity().finish();
    }
}
