/*
 * Lists the movies for one actor, whose name comes from the "actor_name" intent extra. onCreate
 * builds SelectActorMoviesController and its adapter. onCreateView sets up the title bar with the
 * actor name and binds the views, and onActivityCreated asks the controller to load that actor.
 * The back arrow, the back key and a matching activity result all cancel the pending request and
 * then finish the activity.
 */
package renterix.me.vms.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.selvevel.box.phone.R;

import renterix.me.vms.controller.SelectActorMoviesController;

public class SelectActorMoviesFragment extends BaseFragment {
    private View rootView;
    private SelectActorMoviesController presenter;
    private String actorName;
    protected LinearLayout titleLayout;
    protected ImageButton leftButton;
    protected ImageButton rightButton;
    protected TextView titleView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new SelectActorMoviesController(getActivity(), new Handler());
        presenter.initAdapter();
        Intent intent = getActivity().getIntent();
        // With no intent, actorName stays null, so the title is blank and null is passed to
        // loadActor.
        if (intent != null) {
            actorName = intent.getStringExtra("actor_name");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_select_actor_movies, container, false);
        // initViews must run first, because the lines below use the fields it assigns.
        initViews(rootView);
        titleLayout.setBackgroundColor(getActivity().getResources().getColor(R.color.c_0f3340));
        titleView.setText(actorName);
        leftButton.setImageResource(R.drawable.goback_selector);
        rightButton.setVisibility(View.INVISIBLE);
        if (presenter != null) {
            presenter.bindViews(rootView);
        }
        return rootView;
    }

    public void initViews(View rootView) {
        titleLayout = (LinearLayout) rootView.findViewById(R.id.title_layout);
        leftButton = (ImageButton) rootView.findViewById(R.id.left);
        // Works like onBackPressed: it cancels the controller's request before closing.
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (presenter != null) {
                    presenter.cancelRequest();
                }
                getActivity().finish();
            }
        });
        rightButton = (ImageButton) rootView.findViewById(R.id.right);
        titleView = (TextView) rootView.findViewById(R.id.tv_title);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (presenter != null) {
            presenter.loadActor(actorName);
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
        if (presenter != null) {
            presenter.onResume();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            // Destruction is reported to the controller through onResume3.
            presenter.onResume3();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 101 with result code 101 is passed to the caller, and then the screen
        // closes through onBackPressed so the request is cancelled first.
        if (requestCode == 101 && resultCode == 101) {
            getActivity().setResult(resultCode);
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        if (presenter != null) {
            presenter.cancelRequest();
        }
        getActivity().finish();
    }
}
