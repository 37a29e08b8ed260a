/*
 * Binds download list rows: each Torrent from the inherited item list fills a recycled row with
 * its poster, name, size, progress, speeds and a status label. The label is chosen first by the
 * error value, then by the status code, and is overridden at the end when cloudStatus is 0. The
 * action strip on the right is sized and filled by updateRightLayout or updateRightLayoutCompact
 * according to compactMode. Each action text forwards the row position to the
 * DownloadActionListener given at construction, and the selection checkbox follows the inherited
 * selectAll flag and checkedStates.
 */
package renterix.me.vms.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import jsonrpc.api.call.model.TDDownloadModel.Torrent;

import org.selvevel.box.phone.R;

import renterix.me.vms.lib.util.Logger;
import renterix.me.vms.lib.util.MediaFormats;

/** 
 * @ClassName: DownloadManagementAdapter
 * @Description: 下载管理列表的adapter.
 * 
 */
@SuppressLint("ResourceAsColor")
public class DownloadManagementAdapter extends SelectableAdapter<Torrent> {
	/**
	 * Receives every row action as a position; the click handlers call it directly, so the
	 * constructor must be given a non-null listener.
	 */
	private DownloadActionListener actionListener;

	/**
	 * Poster loading options shared by all rows and built once in the constructor.
	 */
	private DisplayImageOptions posterOptions;

	/**
	 * Row action callbacks; each receives the position the row had when getView last bound it.
	 */
	public interface DownloadActionListener {
		void onForcedStart(int index);

		void onStart(int index);

		void onStop(int index);

		void onDelete(int index);

		void onRestart(int index);
	}

	/**
	 * Starts false. When true, several status branches change their label, for example status 2
	 * shows the checkouting text in c_999999 instead of the downloading text, and showSpeedViews
	 * also reveals the upload pair.
	 */
	private boolean showSpeed = false;

	public void setShowCheck(boolean showCheck) {
	}

	public DownloadManagementAdapter(Context context,
			DownloadActionListener actionListener) {
		super(context);
		this.actionListener = actionListener;
		// Posters are cached in memory and on disk, show the vertical default poster while
		// loading, for an empty URI and on failure, are downsampled by an integer factor into
		// RGB_565 bitmaps, and the view is reset before each load so a recycled row does not keep
		// the previous poster while the new one loads.
		posterOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.showImageOnLoading(R.drawable.default_poster_gridview_vertical)
				.showImageForEmptyUri(R.drawable.default_poster_gridview_vertical)
				.showImageOnFail(R.drawable.default_poster_gridview_vertical).resetViewBeforeLoading(true)
				.imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	/**
	 * Only the flag changes; rows get the new right-side layout the next time getView binds them.
	 */
	public void setCompactMode(boolean compactMode){
		this.compactMode = compactMode;
	}
	
	/**
	 * DownloadHolder Class
	 * 
	 */
	public class DownloadHolder {
		private ImageView posterImage, downSpeedIcon, upSpeedIcon;
		private TextView nameText, sizeText, statusText, forcedStartText, startText, stopText, deleteText, downSpeedText, upSpeedText,restartText;
		private ProgressBar progressBar;
		private LinearLayout forcedStartLayout, startLayout, stopLayout, deleteLayout, rightLayout,restartLayout;
		public CheckBox checkBox;
	}
	/**
	 * Defaults to true, which shows the start, stop and forced start actions; when false the right
	 * column takes the 71dp width and those actions, plus restart, are hidden.
	 */
	private boolean compactMode = true;
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		DownloadHolder holder;
		// A null convertView means there is no row to reuse, so the layout is inflated and every
		// child is looked up once and kept in a holder stored in the view's tag, letting later
		// binds skip findViewById.
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.listitem_download_mangement, null);
			holder = new DownloadHolder();
			holder.posterImage = (ImageView) convertView
					.findViewById(R.id.iv_download_listitem_poster);
			holder.downSpeedIcon = (ImageView) convertView
					.findViewById(R.id.iv_download_listitem_downspeed);
			holder.upSpeedIcon = (ImageView) convertView
					.findViewById(R.id.iv_download_listitem_upspeed);
			holder.nameText = (TextView) convertView
					.findViewById(R.id.tv_download_listitem_name);
			holder.sizeText = (TextView) convertView
					.findViewById(R.id.tv_download_listitem_size);
			holder.statusText = (TextView) convertView
					.findViewById(R.id.tv_download_listitem_speed);

			holder.forcedStartText = (TextView) convertView
					.findViewById(R.id.tv_download_listitem_forced_start);
			holder.forcedStartLayout = (LinearLayout) convertView.findViewById(R.id.forced_start_layout);
			holder.restartLayout = (LinearLayout) convertView.findViewById(R.id.download_restart_layout);
			holder.startLayout = (LinearLayout) convertView
					.findViewById(R.id.download_start_layout);
			holder.stopLayout = (LinearLayout) convertView
					.findViewById(R.id.download_stop_layout);
			holder.deleteLayout = (LinearLayout) convertView
					.findViewById(R.id.download_delete_layout);
			holder.rightLayout = (LinearLayout) convertView.findViewById(R.id.item_right);

			holder.startText = (TextView) convertView
					.findViewById(R.id.tv_download_listitem_start);
			
			holder.restartText = (TextView) convertView
					.findViewById(R.id.tv_download_listitem_restart);
			
			holder.stopText = (TextView) convertView
					.findViewById(R.id.tv_download_listitem_stop);
			holder.deleteText = (TextView) convertView
					.findViewById(R.id.tv_download_listitem_delete);

			holder.downSpeedText = (TextView) convertView
					.findViewById(R.id.tv_download_listitem_downspeed);
			holder.upSpeedText = (TextView) convertView
					.findViewById(R.id.tv_download_listitem_upspeed);
			holder.checkBox = (CheckBox) convertView
					.findViewById(R.id.cb_download_listitem);
			holder.progressBar = (ProgressBar) convertView
					.findViewById(R.id.pb_download_listitem_progress);
		
			convertView.setTag(holder);
		}
		else{
			// Reused row: its holder was stored in the tag when the row was first inflated.
			holder = (DownloadHolder) convertView.getTag();
		}
		Logger.info("isDownLoading : " + compactMode);
		// Sets the action strip for the normal case; the error branches below apply it again, or
		// replace it with the restart-only layout for a negative error.
		updateRightLayout(convertView, holder);
		// Set ItemData
		final Torrent torrent = (Torrent) items.get(position);
		holder.progressBar.setEnabled(false);
		String poster = torrent.poster;
		// A null or empty poster shows the default drawable set through showImageForEmptyUri.
		ImageLoader.getInstance().displayImage(poster, holder.posterImage,
				posterOptions);
		// set name
		String name = torrent.name;
		holder.nameText.setText(name);
		// set size
		holder.sizeText.setText("" + MediaFormats.formatFileSize(torrent.sizeWhenDone));
		// set progress
		if (torrent.sizeWhenDone != 0) {
			// Percent done in long arithmetic, e.g. sizeWhenDone 200 and leftUntilDone 50 give 150
			// * 100 / 200 = 75; the zero check above keeps a torrent with a size of 0 from
			// dividing by zero.
			holder.progressBar.setProgress((int) ((torrent.sizeWhenDone - torrent.leftUntilDone) * 100L / (torrent.sizeWhenDone + 0L)));
		} else {
			holder.progressBar.setProgress(0);
		}
		// Reset on every bind because several branches set the bar INVISIBLE, and a recycled row
		// would otherwise keep that.
		holder.progressBar.setVisibility(View.VISIBLE);

		// set speed
		holder.downSpeedText.setText("");
		// Speed texts start empty, so only the branches that write rates show numbers; each branch
		// then sets the speed views' visibility itself.
		holder.upSpeedText.setText("");
		Logger.info("DownloadMangementAdapter torrent.error " +torrent.error
				+",torrent.status" + torrent.status + ",torrent.cloudStatus  " +torrent.cloudStatus);
		// Three paths: an error of 0 goes through the status switch below, a positive error goes
		// through a second switch, and any negative error shows the red error label with the
		// restart-only layout.
		if (torrent.error == 0) {
			holder.progressBar.setProgressDrawable(context.getResources().getDrawable(
					R.drawable.rss_manage_down_bar_noerror_style));
			// A status outside 0 to 6 matches no case and leaves the label as the recycled row had
			// it, unless the cloudStatus check below replaces it.
			switch (torrent.status) {
			case 0:
				hideSpeedViews(holder);
				// A nonzero leftUntilDone gives the stop label and the stop-style bar; zero hides
				// the bar and shows the completed label, both in c_00afe7.
				if (torrent.leftUntilDone != 0) {
					holder.statusText.setText(context.getResources().getString(
							R.string.item_status_stop));
					holder.statusText.setTextColor(context.getResources().getColor(
							R.color.c_00afe7));
					holder.progressBar.setProgressDrawable(context.getResources()
							.getDrawable(
									R.drawable.rss_manage_down_bar_stop_style));
				} else {
					holder.progressBar.setVisibility(View.INVISIBLE);
					holder.statusText.setText(context.getResources().getString(
							R.string.pop_filter_completed));
					holder.statusText.setTextColor(context.getResources().getColor(
							R.color.c_00afe7));
				}

				break;
			case 1:

				// 显示下载速度
				hideSpeedViews(holder);
				// Both paths show the item_status_queueding text. When showSpeed is false,
				// showSpeedViews reveals the download pair and its icon is then hidden again,
				// leaving only the empty download text.
				if (showSpeed) {
					holder.statusText.setText(context.getResources().getString(
							R.string.item_status_queueding));
				} else {
					showSpeedViews(holder);
					holder.downSpeedIcon.setVisibility(View.GONE);
					holder.statusText.setText(context.getResources().getString(
							R.string.item_status_queueding));
				}

				holder.statusText.setTextColor(context.getResources().getColor(
						R.color.c_00afe7));
				break;
			case 2:
				// 显示下载速度
				hideSpeedViews(holder);
				// With showSpeed true the checkouting text is shown in grey with speeds hidden;
				// otherwise the download speed views appear with the downloading text in c_00afe7.
				if (showSpeed) {
					holder.statusText.setText(context.getResources().getString(
							R.string.checkouting));
					holder.statusText.setTextColor(context.getResources().getColor(
							R.color.c_999999));
				} else {
					showSpeedViews(holder);
					holder.statusText.setText(context.getResources().getString(
							R.string.pop_filter_downloading));
					holder.statusText.setTextColor(context.getResources().getColor(
							R.color.c_00afe7));
				}
				break;
			case 3:
				// 显示下载速度
				hideSpeedViews(holder);
				if (showSpeed) {
					holder.statusText.setText(context.getResources().getString(
							R.string.item_status_queueding));
				} else {
					showSpeedViews(holder);
					holder.downSpeedIcon.setVisibility(View.GONE);
					holder.statusText.setText(context.getResources().getString(
							R.string.item_status_queueding));
				}

				holder.statusText.setTextColor(context.getResources().getColor(
						R.color.c_00afe7));
				break;
			case 4:
				// 显示下载速度
				showSpeedViews(holder);
				holder.downSpeedText.setText(MediaFormats
						.formatFileSize(torrent.rateDownload) + "/s");
				holder.upSpeedText.setText(MediaFormats.formatFileSize(torrent.rateUpload)
						+ "/s");

				holder.statusText.setText(context.getResources().getString(
						R.string.pop_filter_downloading));
				holder.statusText.setTextColor(context.getResources().getColor(
						R.color.c_00afe7));
				holder.progressBar.setProgressDrawable(context.getResources().getDrawable(
						R.drawable.rss_manage_down_bar_noerror_style));
				break;
			case 5:
				hideSpeedViews(holder);
				// With showSpeed false the bar and the download icon are also hidden; both paths
				// end with the queued text.
				if (showSpeed) {
					holder.statusText.setText(context.getResources().getString(
							R.string.item_status_queueding));
				} else {
					hideSpeedViews(holder);
					holder.progressBar.setVisibility(View.INVISIBLE);
					holder.downSpeedIcon.setVisibility(View.GONE);
					holder.statusText.setText(context.getResources().getString(
							R.string.item_status_queueding));
				}
				holder.statusText.setTextColor(context.getResources().getColor(
						R.color.c_00afe7));
				break;
			case 6:

				// 显示下载速度
				showUpSpeedOnly(holder);
				holder.downSpeedText.setText(MediaFormats
						.formatFileSize(torrent.rateDownload) + "/s");
				holder.upSpeedText.setText(MediaFormats.formatFileSize(torrent.rateUpload)
						+ "/s");
				holder.progressBar.setVisibility(View.INVISIBLE);
				if (showSpeed) {
					holder.statusText.setText(context.getResources().getString(
							R.string.pop_filter_do));
				} else {
					hideSpeedViews(holder);
					holder.statusText.setText(context.getResources().getString(
							R.string.pop_filter_completed));
				}
				holder.statusText.setTextColor(context.getResources().getColor(
						R.color.c_00afe7));
				break;
			}
			updateRightLayout(convertView, holder);
		} else if (torrent.error > 0) {
			showSpeedViews(holder);
			holder.downSpeedText.setText(MediaFormats
					.formatFileSize(torrent.rateDownload) + "/s");
			holder.upSpeedText.setText(MediaFormats.formatFileSize(torrent.rateUpload)
					+ "/s");
			if (showSpeed) {
				holder.statusText.setText(context.getResources().getString(
						R.string.pop_filter_erro));
				holder.statusText.setTextColor(context.getResources().getColor(
						R.color.c_e7524e));
				holder.progressBar.setProgressDrawable(context.getResources().getDrawable(
						R.drawable.rss_manage_down_bar_error_style));
			} else {
				holder.statusText.setTextColor(context.getResources().getColor(
						R.color.c_00afe7));
				holder.progressBar.setProgressDrawable(context.getResources().getDrawable(
						R.drawable.rss_manage_down_bar_noerror_style));
				// Statuses 1 to 4 all show the downloading text, 5 and 6 hide the bar and show the
				// completed text with only the upload pair considered, and 0 splits on
				// leftUntilDone as in the error-0 switch.
				switch (torrent.status) {
				case 0:
					hideSpeedViews(holder);
					if (torrent.leftUntilDone != 0) {
						holder.progressBar.setProgressDrawable(context.getResources()
								.getDrawable(
										R.drawable.rss_manage_down_bar_stop_style));
						holder.statusText.setText(context.getResources().getString(
								R.string.item_status_stop));
					} else {
						holder.progressBar.setVisibility(View.INVISIBLE);
						holder.statusText.setText(context.getResources().getString(
								R.string.pop_filter_completed));
					}
					break;
				case 1:
					holder.statusText.setText(context.getResources().getString(
							R.string.pop_filter_downloading));
					break;
				case 2:
					holder.statusText.setText(context.getResources().getString(
							R.string.pop_filter_downloading));
					break;
				case 3:
					holder.statusText.setText(context.getResources().getString(
							R.string.pop_filter_downloading));
					break;
				case 4:
					holder.statusText.setText(context.getResources().getString(
							R.string.pop_filter_downloading));
					break;
				case 5:
					showUpSpeedOnly(holder);
					holder.progressBar.setVisibility(View.INVISIBLE);
					holder.statusText.setText(context.getResources().getString(
							R.string.pop_filter_completed));
					break;
				case 6:
					showUpSpeedOnly(holder);
					holder.progressBar.setVisibility(View.INVISIBLE);
					holder.statusText.setText(context.getResources().getString(
							R.string.pop_filter_completed));
					break;
				}
			}
			updateRightLayout(convertView, holder);
		} else {
			// Only a negative error reaches here, since 0 and positive values are handled above.
			hideSpeedViews(holder);
			holder.statusText.setText(context.getResources()
					.getString(R.string.item_status_error));
			holder.downSpeedIcon.setVisibility(View.GONE);
			holder.statusText.setTextColor(context.getResources().getColor(
					R.color.c_e7524e));
			updateRightLayoutCompact(convertView, holder);
		}
		
		// Runs after every error and status branch, so a cloudStatus of 0 replaces whatever label
		// they set and hides the speed views; the progress bar keeps the state those branches gave
		// it.
		if(torrent.cloudStatus == 0){
			hideSpeedViews(holder);
			holder.statusText.setText(context.getResources().getString(R.string.in_treatment));
			holder.statusText.setTextColor(context.getResources().getColor(R.color.c_00afe7));
		}

		// Listeners are set again on every bind so a recycled row reports its current position
		// rather than the one it first showed.
		holder.forcedStartText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				actionListener.onForcedStart(position);
			}
		});
		holder.startText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				actionListener.onStart(position);
			}
		});
		holder.stopText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				actionListener.onStop(position);
			}
		});
		holder.deleteText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				actionListener.onDelete(position);
			}
		});
		holder.restartText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				actionListener.onRestart(position);
			}
		});
		// Rows with cloudStatus 0 cannot be checked; both states are set explicitly because rows
		// are recycled.
		if(torrent.cloudStatus == 0){
			holder.checkBox.setEnabled(false);
		}else{
			holder.checkBox.setEnabled(true);
		}
		
		// selectAll only decides whether checkboxes are shown; their checked state comes from
		// checkedStates below.
		holder.checkBox.setVisibility(selectAll?View.VISIBLE:View.GONE);
		
		// 获取当前视图的选中状态
		boolean mChecked = false;
		// The checked state is looked up by position. A null or empty checkedStates, or a missing
		// entry, leaves the box unchecked, and setChecked runs in every case so a recycled row
		// drops its old state.
		if (checkedStates != null && checkedStates.size() > 0
				) {
			mChecked = checkedStates.get(position) != null ? checkedStates
					.get(position) : false;
			holder.checkBox.setChecked(mChecked);
		}else{
			holder.checkBox.setChecked(false);
		}
		return convertView;
	}
	
	/**
	 * 只显示重新开始按钮，非compactMode时隐藏所有按钮
	 */
	private void updateRightLayoutCompact(View convertView,DownloadHolder holder) {
		// The width is read from resources on each call and written back through setLayoutParams
		// so the new size is applied; deleteLayout is never changed here and keeps its inflated
		// visibility.
		if(!compactMode){
			ViewGroup.LayoutParams params = holder.rightLayout.getLayoutParams();
			params.width = (int) convertView.getContext().getResources().getDimension(R.dimen.dm_listitem_right_w_71dp);
		
			holder.rightLayout.setLayoutParams(params);
			holder.startLayout.setVisibility(View.GONE);
			holder.stopLayout.setVisibility(View.GONE);
			holder.forcedStartLayout.setVisibility(View.GONE);
			holder.restartLayout.setVisibility(View.GONE);
		}else{
			ViewGroup.LayoutParams params = holder.rightLayout.getLayoutParams();
			params.width = (int) convertView.getContext().getResources().getDimension(R.dimen.dm_listitem_right_w);
		
			holder.rightLayout.setLayoutParams(params);
			holder.startLayout.setVisibility(View.GONE);
			holder.stopLayout.setVisibility(View.GONE);
			holder.forcedStartLayout.setVisibility(View.GONE);
			holder.restartLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 显示开始、暂停、强制开始按钮，非compactMode时隐藏所有按钮
	 * @param holder
	 */
	private void updateRightLayout(View convertView,DownloadHolder holder) {
		// Uses the same widths as updateRightLayoutCompact; the two methods differ only in the
		// compact branch, where this one shows start, stop and forced start instead of restart.
		if(!compactMode){
			ViewGroup.LayoutParams params = holder.rightLayout.getLayoutParams();
			params.width = (int) convertView.getContext().getResources().getDimension(R.dimen.dm_listitem_right_w_71dp);
		
			holder.rightLayout.setLayoutParams(params);
			holder.startLayout.setVisibility(View.GONE);
			holder.stopLayout.setVisibility(View.GONE);
			holder.forcedStartLayout.setVisibility(View.GONE);
			holder.restartLayout.setVisibility(View.GONE);
		}else{
			ViewGroup.LayoutParams params = holder.rightLayout.getLayoutParams();
			params.width = (int) convertView.getContext().getResources().getDimension(R.dimen.dm_listitem_right_w);
		
			holder.rightLayout.setLayoutParams(params);
			holder.startLayout.setVisibility(View.VISIBLE);
			holder.stopLayout.setVisibility(View.VISIBLE);
			holder.forcedStartLayout.setVisibility(View.VISIBLE);
			holder.restartLayout.setVisibility(View.GONE);
		}
		
	}

	/**
	 * 显示下载速度，showSpeed时同时显示上传速度
	 */
	private void showSpeedViews(DownloadHolder holder) {
		// The download pair is VISIBLE in both branches; showSpeed only decides between VISIBLE
		// and GONE for the upload pair, and GONE also frees its space in the row.
		if (showSpeed) {
			holder.downSpeedText.setVisibility(View.VISIBLE);
			holder.downSpeedIcon.setVisibility(View.VISIBLE);

			holder.upSpeedText.setVisibility(View.VISIBLE);
			holder.upSpeedIcon.setVisibility(View.VISIBLE);
		} else {
			holder.downSpeedText.setVisibility(View.VISIBLE);
			holder.downSpeedIcon.setVisibility(View.VISIBLE);

			holder.upSpeedText.setVisibility(View.GONE);
			holder.upSpeedIcon.setVisibility(View.GONE);
		}

	}

	/**
	 * 隐藏下载速度及上传速度
	 */
	private void hideSpeedViews(DownloadHolder holder) {
		// INVISIBLE keeps the views' space, so the row layout does not shift between statuses,
		// unlike the GONE used for the upload pair in the other two helpers.
		holder.downSpeedText.setVisibility(View.INVISIBLE);
		holder.upSpeedText.setVisibility(View.INVISIBLE);
		holder.downSpeedIcon.setVisibility(View.INVISIBLE);
		holder.upSpeedIcon.setVisibility(View.INVISIBLE);
	}

	// 隐藏下载速度，showSpeed时只显示上传速度
	private void showUpSpeedOnly(DownloadHolder holder) {

		// The download pair stays INVISIBLE and keeps its space, while the upload pair becomes
		// GONE when showSpeed is false.
		holder.downSpeedText.setVisibility(View.INVISIBLE);
		holder.downSpeedIcon.setVisibility(View.INVISIBLE);

		if (showSpeed) {
			holder.upSpeedText.setVisibility(View.VISIBLE);
			holder.upSpeedIcon.setVisibility(View.VISIBLE);
		} else {
			holder.upSpeedText.setVisibility(View.GONE);
			holder.upSpeedIcon.setVisibility(View.GONE);
		}

	}
}
