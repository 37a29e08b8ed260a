/*
 * Shows the details of one library file, all through MovieLibraryPresenter. onCreate reads the
 * file name, file id, thumbnail, backdrop and from-detail flag from the intent and sets up the
 * client. onCreateView binds the views, and onActivityCreated loads the data. The presenter is
 * released on stop and again on back; images are cleared on destroy.
 */
package renterix.me.vms.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.selvevel.box.phone.R;

import renterix.me.vms.controller.MovieLibraryPresenter;

public class MovieLibraryDetailFragment extends BaseFragment {

    private View rootView;
    private MovieLibraryPresenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String extFile = getActivity().getIntent().getStringExtra("ext.file");
        // The file id is -1 when the launching intent has no "ext.idFile" extra.
        int idFile = getActivity().getIntent().getIntExtra("ext.idFile", -1);
        String thumbNail = getActivity().getIntent().getStringExtra("thumbnail");
        String backdrop = getActivity().getIntent().getStringExtra("backdrop");
        boolean fromDetail = getActivity().getIntent().getBooleanExtra("isFromDetail", false);
        presenter = new MovieLibraryPresenter(getActivity(), new Handler());
        // The client is set up before the detail arguments are passed in.
        presenter.initClient();
        presenter.setDetailArgs(extFile, idFile, thumbNail, backdrop, fromDetail);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the root's layout parameters from the XML are not applied.
        rootView = inflater.inflate(R.layout.movie_medialibrarydetail, null);
        if (presenter != null) {
            // The presenter binds the views here, before onActivityCreated triggers the load.
            presenter.bindViews(rootView);
        }
        return rootView;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (presenter != null) {
            presenter.loadDetailData();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (presenter != null) {
            presenter.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (null != presenter) {
            presenter.onResume();
        }
        // Resumes the shared ImageLoader's tasks each time this screen comes back.
        ImageLoader.getInstance().resume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != presenter) {
            presenter.clearImages();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (presenter != null) {
            // Resources are released every time the screen stops, not only on exit.
            presenter.release();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 101 together with result code 101 passes that result to the caller and
        // closes this screen.
        if (requestCode == 101 && resultCode == 101) {
            getActivity().setResult(resultCode);
            getActivity().finish();
        }
    }


    @Override
    public void onBackPressed() {
        if (presenter != null) {
            presenter.release();
            presenter.finishActivity();
        }
    }
}
