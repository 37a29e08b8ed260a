/*
 * Shows one season of a cloud TV show. onCreate copies the season's fields from the intent extras
 * into a CloudTvshowSeasonDetailController, onCreateView binds the layout to it, and
 * onActivityCreated fills the views. Resume and pause are forwarded, destroy releases images, and
 * back unregisters loaders before closing the activity.
 */
package renterix.me.vms.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.selvevel.box.phone.R;

import renterix.me.vms.controller.CloudTvshowSeasonDetailController;

/**
 * A season of a cloud TV show with its episodes and "download to box", backed by
 * CloudTvshowSeasonDetailController; the episodes come through VMSApp.cloudTvShowSeasonDetail.
 */
public class CloudSeasonDetailFragment extends BaseFragment {
    private CloudTvshowSeasonDetailController presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent in = getActivity().getIntent();
        presenter = new CloudTvshowSeasonDetailController(getActivity(), new Handler());
        presenter.initAdapter();
        // There are twelve arguments, in the controller's order: show title, season title,
        // summary, an always-null fourth, year, poster_path, vmdbtvid, genres, countries,
        // seasonnumber, filekey and vtvid. Any extra the intent lacks arrives as null.
        presenter.setDetail(in.getStringExtra("Cloud.title"), in.getStringExtra("Cloud.season.title"),
                in.getStringExtra("Cloud.summary"), null, in.getStringExtra("Cloud.year"),
                in.getStringExtra("Cloud.poster_path"), in.getStringExtra("Cloud.vmdbtvid"),
                in.getStringExtra("Cloud.genres"), in.getStringExtra("Cloud.countries"),
                in.getStringExtra("Cloud.seasonnumber"), in.getStringExtra("Cloud.filekey"),
                in.getStringExtra("Cloud.vtvid"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent; binding here precedes populateViews in onActivityCreated.
        View rootView = inflater.inflate(R.layout.cloud_season_detail, null);
        presenter.bindViews(rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        presenter.populateViews();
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
        // Only images are released on destroy; the loaders are left to onBackPressed.
        presenter.releaseImages();
    }

    @Override
    public void onBackPressed() {
        // Unregisters every loader of the controller, unlike the episode screen's single loader,
        // then finishes the host activity.
        presenter.unregisterLoaders();
        getActivity().finish();
    }
}
