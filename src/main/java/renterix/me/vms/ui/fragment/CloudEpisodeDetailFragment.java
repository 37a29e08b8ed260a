/*
 * Shows one episode of a cloud TV show. onCreate reads the episode's fields from the host
 * activity's intent extras into a CloudTvshowEpisodeDetailController, onCreateView has the
 * controller bind the inflated layout, and onActivityCreated has it fill the views. Every later
 * lifecycle event goes to that same controller, which onCreate creates before any view callback
 * runs.
 */
package renterix.me.vms.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.selvevel.box.phone.R;

import renterix.me.vms.controller.CloudTvshowEpisodeDetailController;

/**
 * An episode of a cloud TV show, backed by CloudTvshowEpisodeDetailController. The controller
 * asks for the episode with its first setDetail value as the season, so the season number goes
 * there.
 */
public class CloudEpisodeDetailFragment extends BaseFragment {
    private CloudTvshowEpisodeDetailController presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent in = getActivity().getIntent();
        String season = in.getStringExtra("Cloud.seasonnumber");
        presenter = new CloudTvshowEpisodeDetailController(getActivity(), new Handler());
        // initAdapter runs before setDetail, the same order the season and show detail fragments
        // use.
        presenter.initAdapter();
        // The same season string also goes in as the fifth argument, and the fourth is always
        // null; getStringExtra yields null for any extra the intent lacks, so the controller can
        // receive nulls here.
        presenter.setDetail(season, in.getStringExtra("Cloud.title"), in.getStringExtra("Cloud.summary"),
                null, season, in.getStringExtra("Cloud.poster_path"), in.getStringExtra("Cloud.vmdbtvid"),
                in.getStringExtra("Cloud.genres"), in.getStringExtra("Cloud.countries"),
                in.getStringExtra("Cloud.episode_number"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with a null parent, so its root's layout parameters are not
        // applied; the fragment lifecycle runs this bindViews before populateViews in
        // onActivityCreated.
        View rootView = inflater.inflate(R.layout.cloud_episode_detail, null);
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
        // Destroy only releases images; the loader is unregistered only on back.
        presenter.releaseImages();
    }

    @Override
    public void onBackPressed() {
        // Back unregisters the loader and then finishes the whole host activity rather than
        // popping this fragment.
        presenter.unregisterLoader();
        getActivity().finish();
    }
}
