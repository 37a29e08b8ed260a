package renterix.me.vms.ui.fragment;

import android.support.v4.app.Fragment;

import renterix.me.vms.ui.view.MessageToast;

/**
 * BaseFragment is an abstract fragment class that provides common functionality
 * for other fragments in the application.
 * It includes methods for showing toast messages and handling fragment lifecycle
 * events, as well as abstract methods that subclasses must implement.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * False until the first onResume and again after each onPause. Subclasses must call super in
     * both for the flag to stay accurate.
     */
    private boolean resumed = false;

    /**
     * Shows a toast message with the specified resource ID if the fragment is resumed.
     *
     * @param resId The resource ID of the message to display.
     */
    protected void showToast(int resId) {
        // A toast requested while the fragment is not resumed is dropped, not queued.
        if (resumed) {
            MessageToast toast = new MessageToast(getActivity());
            toast.show(resId);
        }
    }

    /**
     * Called when the fragment is paused. Sets the resumed state to false.
     */
    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
    }

    /**
     * Called when the fragment is resumed. Sets the resumed state to true.
     */
    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
    }

    /**
     * Abstract method to handle the back button press in the fragment.
     * Subclasses must implement this method to define their own behavior for the back action.
     */
    public abstract void onBackPressed();

}
