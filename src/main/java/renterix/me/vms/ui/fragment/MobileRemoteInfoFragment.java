/*
 * Shows an info screen whose type and payload come from the launching Intent's "info.type" and
 * "info.data" extras. A PlayToMenuController is created and started in onCreate. After the
 * activity exists, the controller binds its views, the fragment wires its own title bar, and the
 * controller selects the menu for that type and data. Pause, resume and stop are forwarded to the
 * controller, it is unregistered on destroy, and back finishes the activity.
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

import renterix.me.vms.controller.PlayToMenuController;

public class MobileRemoteInfoFragment extends BaseFragment {
    private PlayToMenuController presenter;
    private View rootView;
    protected LinearLayout titleLayout;
    protected ImageButton leftButton;
    protected ImageButton rightButton;
    protected TextView titleView;
    /**
     * Read from the Intent on each onActivityCreated; it serves as both the visible title and the
     * menu key.
     */
    private String infoType;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.presenter = new PlayToMenuController(getActivity(), new Handler());
        this.presenter.start();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_moblie_remote_info, null);

        return rootView;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A missing extra yields null, which is passed as-is to the title and to selectMenu.
        infoType = getActivity().getIntent().getStringExtra("info.type");
        String data = getActivity().getIntent().getStringExtra("info.data");
        if (this.presenter != null) {
            this.presenter.initViews(rootView);
            // Must run before the title lines below, which dereference the fields it assigns.
            bindViews(rootView);
            titleLayout.setBackgroundColor(getActivity().getResources().getColor(R.color.transparent));
            titleView.setText(infoType);
            leftButton.setImageResource(R.drawable.goback_selector);
            rightButton.setVisibility(View.INVISIBLE);
            // Selection comes last, after the controller views and the title bar are both set up.
            presenter.selectMenu(infoType, data);
        }


    }

    /**
     * Looks up the title bar, the two buttons and the title text in the given view, and makes the
     * left button finish the activity. A layout without R.id.left makes findViewById return null,
     * and setting the listener would then throw.
     */
    public void bindViews(View view) {
        titleLayout = (LinearLayout) view.findViewById(R.id.title_layout);
        leftButton = (ImageButton) view.findViewById(R.id.left);
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        rightButton = (ImageButton) view.findViewById(R.id.right);
        titleView = (TextView) view.findViewById(R.id.tv_title);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.presenter != null) {
            this.presenter.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (this.presenter != null) {
            this.presenter.onPause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (this.presenter != null) {
            this.presenter.onStop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.presenter != null) {
            this.presenter.unregister();
        }

    }

    @Override
    public void onBackPressed() {
        getActivity().finish();
    }
}
