package renterix.me.vms.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.Timer;
import java.util.TimerTask;

import org.selvevel.box.phone.R;
import org.selvevel.libvdmlog.VDMLog;
import org.selvevel.playcontrol.JNIRenterixPlayControl;
import org.selvevel.usercenter.JNIRenterixUtils;

import renterix.me.phone.VMSApp;
import renterix.me.vms.controller.TvUserLoginPresenter;
import renterix.me.vms.lib.util.Logger;
import renterix.me.vms.service.HearbeatDeviceService;
import renterix.me.vms.ui.view.MessageToast;
import renterix.me.vms.utils.Event;
import renterix.me.vms.utils.PreferenceUtil;
import renterix.me.vms.utils.RefreshListener;

/**
 * TvUserLoginFragment handles the user login interface and functionality for TV users.
 * <p>
 * This fragment interacts with the {@link TvUserLoginPresenter} and provides UI for user login.
 * It also handles exit actions, including confirmation for exit on double-click.
 * </p>
 */
public class TvUserLoginFragment extends BaseFragment implements RefreshListener {

    private TvUserLoginPresenter loginPresenter;
    private View rootView;
    /**
     * True for 3 seconds after the first back press. A second press while it is true exits the
     * app.
     */
    private boolean exitPending = false;

    /**
     * Called when the fragment is created.
     * Initializes the presenter and registers the fragment as a refresh listener.
     *
     * @param savedInstanceState The saved instance state, if any.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loginPresenter = new TvUserLoginPresenter(getActivity(), new Handler());
        loginPresenter.onCreate();
        // Registered here and removed in onDestroy. Keep this pair balanced so the app object does
        // not hold a destroyed fragment.
        VMSApp.getInstance().addListener(this);
    }

    /**
     * Called to create the view hierarchy associated with the fragment.
     * Inflates the login screen layout for the fragment.
     *
     * @param inflater The LayoutInflater object.
     * @param container The parent view.
     * @param savedInstanceState The saved instance state, if any.
     * @return The inflated view of the login screen.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated against the container without attaching it, because the fragment manager adds
        // the view itself.
        rootView = inflater.inflate(R.layout.fragment_tv_user_login, container, false);
        return rootView;
    }

    /**
     * Called when the activity has been created.
     * Binds the views to the presenter.
     *
     * @param savedInstanceState The saved instance state, if any.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are bound here rather than in onCreateView, once the activity exists.
        loginPresenter.initViews(rootView);
    }

    /**
     * Handles refresh events.
     * If the event is related to closing the user login, the activity will finish.
     *
     * @param event The event containing information about the refresh trigger.
     */
    @Override
    public void onRefresh2(Event event) {
        // Comparing from the constant side means a null action is ignored rather than throwing.
        if ("refresh_close_userlogin".equals(event.getType())) {
            getActivity().finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (loginPresenter != null) {
            loginPresenter.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (loginPresenter != null) {
            loginPresenter.onPause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (loginPresenter != null) {
            loginPresenter.onStop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (loginPresenter != null) {
            loginPresenter.onDestroy();
        }
        // Set on every destroy as well as on the double-press exit path.
        PreferenceUtil.putBoolean("start.app.2", true);
        VMSApp.getInstance().removeListener(this);
    }

    /**
     * Handles the back button press.
     * Delegates to handleExitClick().
     */
    @Override
    public void onBackPressed() {
        handleExitClick();
    }

    /**
     * Handles the exit action, allowing double-click confirmation.
     * If the back button is pressed twice within 3 seconds, the app exits completely.
     */
    private void handleExitClick() {
        if (!exitPending) {
            exitPending = true;
            MessageToast toast1 = new MessageToast(getActivity());
            toast1.showWithDuration(R.string.quitapp, 3000);
            // A new Timer is created on each first press. Its task clears the flag on the timer
            // thread after 3000 ms, which matches the toast duration.
            Timer timer = new Timer();
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    exitPending = false;
                }
            };
            timer.schedule(task, 3000L);
        } else {
            Logger.info("TvUserLoginFragment exitBy2Click");
            // Written here because onDestroy will not run once the process is killed below.
            PreferenceUtil.putBoolean("start.app.2", true);
            // Shutdown order: stop the heartbeat service, close the log, deinit the native
            // libraries, finish, and kill the process last so every earlier step completes.
            Intent intent = new Intent(getActivity().getApplicationContext(), HearbeatDeviceService.class);
            getActivity().getApplicationContext().getApplicationContext().stopService(intent);
            VDMLog.close();
            JNIRenterixPlayControl.deInit();
            JNIRenterixUtils.deinit();
            getActivity().finish();
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

}
