package renterix.me.vms.ui.fragment;

import android.support.v4.app.Fragment;

/**
 * Base of the tab fragments that MainActivity shows and hides.
 */
public class CompatFragment extends Fragment {
}
