/*
 * Shows the settings screen and leaves its behaviour to SettingController. The controller is
 * created and told it was created in onCreate. The layout is inflated in onCreateView, and
 * onActivityCreated binds the controller to it and sets up the transparent title bar with a back
 * arrow. Each lifecycle step is passed on; stopping maps to onShow and destruction to
 * unregisterApkReceiver.
 */
package renterix.me.vms.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.selvevel.box.phone.R;

import renterix.me.vms.controller.SettingController;

public class SettingFragment extends BaseFragment {

    private View rootView;
    private SettingController presenter;

    protected LinearLayout titleLayout;
    protected ImageButton leftButton;
    protected ImageButton rightButton;
    protected TextView titleView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new SettingController(getActivity(), new Handler());
        presenter.onCreated();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_setting, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Both the controller binding and initViews work on the same rootView, which must already
        // be inflated.
        presenter.bindViews(rootView);
        initViews(rootView);
        // initViews must have run before these lines, which use the title bar fields.
        titleLayout.setBackgroundColor(getActivity().getResources().getColor(R.color.transparent));
        titleView.setText(getActivity().getResources().getString(R.string.prompt_setting));
        leftButton.setImageResource(R.drawable.goback_selector);
        rightButton.setVisibility(View.INVISIBLE);
    }

    public void initViews(View rootView) {
        titleLayout = (LinearLayout) rootView.findViewById(R.id.title_layout);
        leftButton = (ImageButton) rootView.findViewById(R.id.left);
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow only closes the activity, with nothing else done first.
                getActivity().finish();
            }
        });
        rightButton = (ImageButton) rootView.findViewById(R.id.right);
        titleView = (TextView) rootView.findViewById(R.id.tv_title);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (presenter != null) {
            presenter.onResume();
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
    public void onStop() {
        super.onStop();
        if (presenter != null) {
            // Stopping is reported to the controller as onShow.
            presenter.onShow();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            // The controller's receiver is unregistered on destroy.
            presenter.unregisterApkReceiver();
        }
    }

    @Override
    public void onBackPressed() {
        getActivity().finish();
    }
}
