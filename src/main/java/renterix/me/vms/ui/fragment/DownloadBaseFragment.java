package renterix.me.vms.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import org.selvevel.box.phone.R;

import renterix.me.vms.controller.DownloadManagementController;

/**
 * One page of DownLoadActivity: the box's download tasks of one kind (getType(): 1 downloading,
 * 0 finished) in a DownloadManagementController. A refresh asked for before the views exist runs
 * once they do.
 */
public abstract class DownloadBaseFragment extends BaseFragment {
	private DownloadManagementController controller;
	private boolean viewsReady;
	private boolean refreshPending;
	private boolean visibleToUser;

	protected abstract int getType();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		controller = new DownloadManagementController(getActivity(), new Handler());
		controller.resetState();
		controller.setType(getType());
		controller.setVisibleToUser(visibleToUser);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_download_management, container, false);
		controller.initViews(view);
		controller.setDownloading(getType() == 1);
		viewsReady = true;
		if (refreshPending) {
			refresh();
		}
		return view;
	}

	public void refresh() {
		refreshPending = !viewsReady;
		if (viewsReady) {
			controller.loadByType();
		}
	}

	public void onPageSwitched() {
		if (viewsReady) {
			controller.listView.closeSwipedItem();
		}
	}

	/** The activity calls this (and refresh) before the pager has created the page. */
	public void setDownloadingTab(boolean visible) {
		visibleToUser = visible == (getType() == 1);
		if (controller != null) {
			controller.setVisibleToUser(visibleToUser);
		}
	}

	public int getTaskCount() {
		return controller.getItemCount();
	}

	/** Back leaves edit mode first, then closes the screen. */
	public void handleBack() {
		if (viewsReady && controller.showMode == controller.editMode) {
			controller.toggleEditMode();
		} else {
			getActivity().finish();
		}
	}

	@Override
	public void onBackPressed() {
		handleBack();
	}

	public void onFilterClick(ImageButton button) {
		controller.onRightMenuClick(button);
	}

	@Override
	public void onResume() {
		super.onResume();
		controller.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		controller.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		controller.destroyManageThread();
		controller.clearCallback();
	}
}
