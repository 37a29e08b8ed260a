/*
 * Shows the movies of one collection. The arguments bundle supplies the collection id, library id,
 * set name and an optional show type that defaults to 0. The controller is given the media type
 * and started in onCreate. Its views are bound and the first load runs in onActivityCreated. A
 * title bar shows the set name, and both the back button and a back press cancel any pending load
 * and finish. A child result of 99 is remembered, passed to the activity's result, and triggers a
 * reload.
 */
package renterix.me.vms.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.selvevel.box.phone.R;

import renterix.me.vms.controller.MovieCollectionController;

/**
 * Lint's InflateParams check is suppressed because the layout is inflated with a null parent
 * below.
 */
@SuppressLint("InflateParams")
public class MovieCollectionFragment extends BaseFragment {
    private int collectionId;
    private String setName;
    private MovieCollectionController collectionPresenter;
    private View rootView;
    private int libraryId;
    /**
     * Stays 0 until a child returns 99; the back button sets the activity result only once it
     * holds 99.
     */
    private int resultCode;
    protected LinearLayout titleLayout;
    protected ImageButton leftButton;
    protected ImageButton rightButton;
    protected TextView titleView;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An arguments bundle is required, because bd is used without a null check; keys missing
        // from the bundle read as 0 or null.
        Bundle bd = this.getArguments();
        this.collectionId = bd.getInt("idset");
        this.libraryId = bd.getInt("libraryId");
        this.setName = bd.getString("set_name");
        int mediaType = bd.getInt("showType", 0);
        this.collectionPresenter = new MovieCollectionController(getActivity(), new Handler());
        // The media type must be set before start so the controller begins with it, whether it is
        // the default 0 or a supplied value.
        this.collectionPresenter.setMediaType(mediaType);
        this.collectionPresenter.start();
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragemnt_movie_collection, null);
        // Binding happens here, not in onActivityCreated, because the title-bar lines below need
        // the fields at once.
        bindViews(rootView);
        titleLayout.setBackgroundColor(getActivity().getResources().getColor(R.color.c_0f3340));
        titleView.setText(this.setName);
        leftButton.setImageResource(R.drawable.icon_back);
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: after a child returned 99, resultCode holds 99 and the activity result
                // is set again; with the default 0 no result is set on this path.
                if (resultCode == 99)
                    getActivity().setResult(resultCode);

                if (collectionPresenter != null) {
                    collectionPresenter.cancelLoad();
                }
                
                getActivity().finish();
            }
        });
        rightButton.setVisibility(View.INVISIBLE);
        return rootView;
    }
    
    public void bindViews(View view) {
        titleLayout = (LinearLayout) view.findViewById(R.id.title_layout);
        leftButton = (ImageButton) view.findViewById(R.id.left);
        rightButton = (ImageButton) view.findViewById(R.id.right);
        titleView = (TextView) view.findViewById(R.id.tv_title);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.collectionPresenter.initViews(rootView);
        // Loads using the ids captured from the arguments in onCreate.
        this.collectionPresenter.loadMovies(this.collectionId,libraryId);
    }
    
    @Override
    public void onPause() {
        super.onPause();
        if (collectionPresenter != null) {
            this.collectionPresenter.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (collectionPresenter != null) {
            this.collectionPresenter.onResume();
        }
        // Resumes the shared ImageLoader singleton after the controller, which affects every user
        // of that loader.
        ImageLoader.getInstance().resume();
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.collectionPresenter != null)
            this.collectionPresenter.unregister();
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result 99 acts, whatever the requestCode. The code is stored for the back button,
        // set on the activity straight away, and the same collection and library are reloaded.
        if (resultCode == 99) {
            this.resultCode = resultCode;
            getActivity().setResult(resultCode);
            this.collectionPresenter.loadMovies(this.collectionId,libraryId);
        }
    }

    @Override
    public void onBackPressed() {
    	// Unlike the back button, this path sets no result itself; a 99 from a child was already
    	// set on the activity in onActivityResult.
    	if (collectionPresenter != null) {
            this.collectionPresenter.cancelLoad();
        }
    	getActivity().finish();
    }
}
