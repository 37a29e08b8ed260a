package renterix.me.vms.ui.fragment;

/**
 * The Downloading tab of DownLoadActivity.
 */
public class DownloadingFragment extends DownloadBaseFragment {
	@Override
	protected int getType() {
		return 1;
	}
}
