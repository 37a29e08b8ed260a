/*
 * Shows a user-center screen through a MineUserCenterController. The controller registers a
 * listener in onCreate and unregisters it in onDestroy. After the activity is created, the
 * controller sets up the title and then the user-center views on the inflated layout. Resume and
 * stop are forwarded to it, and a back press finishes the host activity.
 */
package renterix.me.vms.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.selvevel.box.phone.R;

import renterix.me.vms.controller.MineUserCenterController;

public class MineUserCenterFragment extends BaseFragment {
    
    private MineUserCenterController userCenterPresenter;
    private View rootView;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.userCenterPresenter = new MineUserCenterController(getActivity(), new Handler());
        this.userCenterPresenter.registerListener();
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_mine_usercenter, container, false);
        return rootView;
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Both setup calls use the same rootView from onCreateView, title first and then the
        // remaining views.
        if (this.userCenterPresenter != null) {
            this.userCenterPresenter.initTitle(rootView);
            this.userCenterPresenter.initUserCenterViews(rootView); 
        }
    }
    
    @Override
    public void onBackPressed() {
        // Finishes the whole host activity rather than popping a fragment back stack, so every
        // fragment in that activity goes with it.
        getActivity().finish();
    }
    
    @Override
    public void onResume() {
        super.onResume();
        if (this.userCenterPresenter != null) {
            this.userCenterPresenter.onResume();
        }
    }
    
    @Override
    public void onStop() {
        super.onStop();
        if (this.userCenterPresenter != null) {
            this.userCenterPresenter.onStop();
        }
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.userCenterPresenter != null)
            this.userCenterPresenter.unregisterListener();
    }

}
