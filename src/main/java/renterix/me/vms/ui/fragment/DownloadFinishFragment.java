package renterix.me.vms.ui.fragment;

/**
 * The DownloadFinish tab of DownLoadActivity.
 */
public class DownloadFinishFragment extends DownloadBaseFragment {
	@Override
	protected int getType() {
		return 0;
	}
}
