/*
 * Runs a library movie detail screen, loading its data and handling its actions. Callers set the
 * item with setDetailArgs, bind views and call loadDetailData, which asks the managers for
 * favorite status and movie detail. movieDetailCallback then fills any fields still empty, stores
 * vmdbId and filePath, and requests recommendations keyed by vmdbId. The collect, delete, play-to
 * and more-info handlers return without acting until movieDetail is non-null. The three manager
 * sessions are registered in onResume and dropped in release, so callbacks reach this presenter
 * only between those calls.
 */
package renterix.me.vms.controller;

import android.annotation.SuppressLint;
import android.app.ActivityOptions;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import jsonrpc.api.call.model.VideoModel;

import org.selvevel.box.phone.R;
import org.selvevel.a.playcontrol.PlayToClientController;
import org.selvevel.a.playcontrol.RemoteSession;

import renterix.me.phone.VMSApp;
import renterix.me.vms.dialog.LoadingDialog;
import renterix.me.vms.dialog.MoreScreenListDialog;
import renterix.me.vms.dialog.TwoButtonDialog;
import renterix.me.vms.lib.api.AccessCallback;
import renterix.me.vms.lib.api.Callback;
import renterix.me.vms.lib.api.MovieCallback;
import renterix.me.vms.lib.api.TorrentCallback;
import renterix.me.vms.lib.config.ServerInfo;
import renterix.me.vms.lib.exception.NetworkException;
import renterix.me.vms.lib.manager.ManagerCallback;
import renterix.me.vms.lib.manager.ManagerProvider;
import renterix.me.vms.lib.util.Logger;
import renterix.me.vms.lib.util.NetworkUtils;
import renterix.me.vms.lib.util.TimeUtils;
import renterix.me.vms.model.ItemKey;
import renterix.me.vms.ui.activity.FragmentManagerActivity;
import renterix.me.vms.ui.activity.MobileRemoteControlActivity;
import renterix.me.vms.ui.fragment.CloudMovieDetailFragment;
import renterix.me.vms.ui.fragment.MovieLibraryDetailFragment;
import renterix.me.vms.ui.fragment.MovieMoreInfoFragment;
import renterix.me.vms.ui.view.ImageItemtTvView;
import renterix.me.vms.ui.view.MessageToast;
import renterix.me.vms.utils.Event;
import renterix.me.vms.utils.PlaytoService;

/**
 * Keeps the detail shown on screen in fields that start empty or at a sentinel; the detail
 * callback fills only those still unset, so values passed in by setDetailArgs take priority.
 */
public class MovieLibraryPresenter extends MovieDetailController {

	/**
	 * Stays null until movieDetailCallback gets a result; the click handlers test it before doing
	 * anything.
	 */
	private VideoModel.MovieDetail movieDetail;
	private String file;
	private int fileId;
	private String thumbnail;
	private String clientId;
	private String backdrop;
	private String title;
	private String audioInfo;
	private String plot;
	private Integer runtime;
	private List<String> genres;
	private String genreText;
	private List<String> countries;
	private String countryText;
	/**
	 * Zero means no year is known; the detail callback then shows an empty year text.
	 */
	private Integer year = 0;
	private Double rating = 0d;
	private List<String> directors;
	private List<VideoModel.Cast> casts;
	private int vmdbId;
	private String filePath;
	/**
	 * White counts as "no color yet", so the poster color from the detail replaces it.
	 */
	private Integer thumbnailColor = Color.WHITE;
	private View bindView;
	private LoadingDialog loadingDialog;
	private MovieCallback movieManager;
	private AccessCallback favoritesManager;
	private TorrentCallback storageManager;

	/**
	 * Set by the play-to callback just before startPlayTo; if it is empty the intent falls back to
	 * movieDetail.file.
	 */
	private String playFile = null;
	/**
	 * Chooses between finish and finishAfterTransition in finishActivity on Lollipop and later.
	 */
	boolean fromDetail=false;

	/**
	 * onSelected and onRefresh run the same steps: they check the server IP, stop PlaytoService
	 * when the session is bound to another IP, mark the session active and start remote control
	 * with play mode 1.
	 */
	public MoreScreenListDialog.PlayToCallback playToCallback = new MoreScreenListDialog.PlayToCallback() {

		@Override
		public void onSelected(int flag, ServerInfo server, ItemKey itemKey) {
			if (movieDetail == null)
				return;
			if (null != server && !TextUtils.isEmpty(server.getIp())) {
				RemoteSession mRemoteSession = PlayToClientController
						.getInstance();
				// A null or different connected IP means the running service belongs to another
				// device, so it is stopped before switching.
				if (null == mRemoteSession.getConnectedIp() || !mRemoteSession.getConnectedIp().equals(server.getIp())){
					Intent serviceIntent = new Intent(activity,
							PlaytoService.class);
					activity.stopService(serviceIntent);
				}

				playFile = movieDetail.file;
				mRemoteSession.setActive(true);

				startPlayTo(server.getIp(), server.getPort(), 1,server.getName());
			}
		}

		@Override
		public void onRefresh(int flag, ServerInfo server, ItemKey itemKey) {
			if (movieDetail == null)
				return;
			if (null != server && !TextUtils.isEmpty(server.getIp())) {
				RemoteSession mRemoteSession = PlayToClientController
						.getInstance();
				if (null == mRemoteSession.getConnectedIp() || !mRemoteSession.getConnectedIp().equals(server.getIp())){
					Intent serviceIntent = new Intent(activity,
							PlaytoService.class);
					activity.stopService(serviceIntent);
				}
				playFile = movieDetail.file;
				mRemoteSession.setActive(true);

				startPlayTo(server.getIp(), server.getPort(), 1,server.getName());
			}
		}
	};

	/**
	 * Each manager is handed this presenter as its session, so results come back through the
	 * Callback objects passed to each request.
	 */
	public MovieLibraryPresenter(FragmentActivity activity, Handler handler) {
		super(activity,handler);
		movieManager = ManagerProvider.getCoreManager(
				activity.getApplicationContext(), this);

		favoritesManager = ManagerProvider.getFavoritesManager(
				activity.getApplicationContext(), this);
		storageManager = ManagerProvider.getStorageManager(
				activity.getApplicationContext(), this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
	}

	/**
	 * Must run before loadDetailData, which reads fileId, thumbnail and backdrop from these
	 * fields.
	 */
	public void setDetailArgs(String file, int idFile, String thumbnail, String backdrop,boolean fromDetail) {
		this.file = file;
		this.fileId = idFile;
		this.thumbnail = thumbnail;
		this.backdrop = backdrop;
		this.fromDetail=fromDetail;
		Logger.info("MovieLibraryDetailController   file  " + file
				+ "   idFile  " + idFile + "    mthumbnail  " + this.thumbnail
				+ " backdrop  " + backdrop);
	}

	/**
	 * Holds the shared-element enter animation until an image is ready; when there is no
	 * thumbnail, loadDetailData calls startPostponedTransition on the cover view to release it.
	 */
	@SuppressLint("NewApi")
	public void initClient() {
		clientId = String.valueOf(1);
		Logger.info("MovieLibraryDetailController   clientID  " + clientId);
		activity.postponeEnterTransition();

	}

	/**
	 * Registers this presenter with each manager again, undoing release, so callbacks from
	 * requests made after resuming come back here.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (null != movieManager) {
			movieManager.onSessionChanged(this);
		}
		if (null != favoritesManager) {
			favoritesManager.onSessionChanged(this);
		}
		if (null != storageManager) {
			storageManager.onSessionChanged(this);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	public void onCreateExtra() {
	}

	/**
	 * Clearing the session callbacks stops the managers from calling back into this presenter;
	 * a manager that another screen has registered with since keeps that screen. onResume
	 * registers it again.
	 */
	public void release() {
		if (movieManager != null) {
			movieManager.onSessionReleased(this);
		}
		if (favoritesManager != null) {
			favoritesManager.onSessionReleased(this);
		}
		if (storageManager != null) {
			storageManager.onSessionReleased(this);
		}
	}

	/**
	 * Drops the recommendation data and clears the three image views so their bitmaps can be
	 * collected, then asks the runtime to run garbage collection.
	 */
	public void clearImages() {
		detailData = null;
		if (posterBg != null)
			posterBg.setImageResource(0);
		if (posterView != null)
			posterView.setImageResource(0);
		if (coverView != null) {
			coverView.setImageResource(0);
		}
		Runtime.getRuntime().gc();
	}

	/**
	 * Only errors tagged "getVmsMovieDetail" are handled; a network failure also shows the Wi-Fi
	 * message, and every other description is ignored.
	 */
	@Override
	public void handleError(Exception exception, String description) {
		if ("getVmsMovieDetail".equals(description)) {
			hideLoading();
			if (exception instanceof NetworkException) {
				showToast(R.string.wifi_is_off);
			} else {
				hideLoading();
				Logger.info("MovieLibraryDetailController  onException  ");
			}
		}
	}

	public void bindViews(View view) {
		super.bindViews(view, 1);
		bindView = view;
	}

	/**
	 * The action follows the current favorite state: if the movie is collected, onAccessUpdated
	 * removes it; otherwise onAccessChecked adds it. Both send vmdbId, title, fileId and filePath,
	 * which the detail callback must have filled.
	 */
	@Override
	public void onCollectClick() {
		if (this.movieDetail != null) {
			showLoading();
			Logger.info("MovieLibraryDetailController  vmdbId title idFile  filePath     :"+vmdbId+" "+title+" "+fileId+"  "+filePath);
			if (isCollected) {
				favoritesManager.onAccessUpdated(
						new Callback<Boolean>() {
							@Override
							public void run() {
								if (result != null) {
									hideLoading();
									Logger.info("MovieLibraryDetailController   onClick del  run() value = "
											+ result.booleanValue());
									// Only a true result flips isCollected. Result code 98 tells
									// the caller that favorites changed, and the event asks other
									// screens to reload favorites.
									if (result.booleanValue()) {
										isCollected = !isCollected;
										new MessageToast(activity)
												.show(R.string.cancle_collect_success);
										activity.setResult(98);

										VMSApp.getInstance().dispatchEvent(
												new Event("refresh_favorites_data", null));
										updateCollectIcon();
									} else
										showToast(R.string.cancle_collect_failed);
								} else {
									hideLoading();
									Logger.info("MovieLibraryDetailController  isCollected value==null ");
									showToast(R.string.cancle_collect_failed);
								}

							}
						}, String.valueOf(vmdbId), title,String.valueOf(fileId), filePath);
			} else {
				favoritesManager.onAccessChecked(
						new Callback<Boolean>() {
							@Override
							public void run() {
								if (result != null) {
									hideLoading();
									Logger.info("MovieLibraryDetailController   onClick collect  run() value = "
											+ result.booleanValue());
									if (result.booleanValue()) {
										isCollected = !isCollected;
										new MessageToast(activity)
												.show(R.string.collect_success);
										activity.setResult(98);

										VMSApp.getInstance().dispatchEvent(
												new Event("refresh_favorites_data", null));
										updateCollectIcon();
									} else
										showToast(R.string.collect_failed);
								} else {
									hideLoading();
									Logger.info("MovieLibraryDetailController  !isCollected value==null ");
									showToast(R.string.collect_failed);
								}

							}
						}, String.valueOf(vmdbId), title, String.valueOf(fileId), filePath);
			}
		}
	}

	/**
	 * Without Wi-Fi only a notice is shown; otherwise the device search starts from the currently
	 * connected IP, and picking a device reaches playToCallback.
	 */
	@Override
	public void onPlayToClick() {
		if (!NetworkUtils.isWifiConnected(activity)) {
			String wifiOnFNotice = activity.getResources().getString(
					R.string.playto_nowifi_tip);
			Toast.makeText(activity, wifiOnFNotice, Toast.LENGTH_SHORT).show();
		} else if (null != movieDetail) {
			RemoteSession mRemoteSession = PlayToClientController
					.getInstance();
			MoreScreenListDialog mPlayToDialog = new MoreScreenListDialog(
					activity, 0);
			mPlayToDialog.setPlayToCallback(playToCallback);
			mPlayToDialog.startSearch(mRemoteSession.getConnectedIp());
		}
	}

	/**
	 * The delete request runs only after the user confirms in the dialog. On success, result code
	 * 99 is set and the screen finishes.
	 */
	@Override
	public void onDeleteClick() {
		if (movieDetail != null) {

			TwoButtonDialog mDialog = new TwoButtonDialog(activity, new TwoButtonDialog.Listener() {
				@Override
				public void onOk() {
					showLoading();
					storageManager.onAccountVerified(
							new Callback<Boolean>() {
								@Override
								public void run() {
									hideLoading();
									if (result != null) {
										Logger.info("MovieLibraryDetailController   onClick delete  run() value = "
												+ result.booleanValue());
										if (result.booleanValue()) {
											new MessageToast(activity)
													.show(R.string.delete_success);
											activity.setResult(99);
											activity.finish();
										} else
											showToast(R.string.delete_failed);
									} else
										showToast(R.string.delete_failed);

								}
							}, String.valueOf(vmdbId), title, String.valueOf(fileId), filePath);
				}
			});
			mDialog.setButtonTexts(R.string.ok, R.string.cancel);
			mDialog.setTitleText(R.string.clear_choosed_movie);
		}
	}

	/**
	 * Creates a new dialog on every call and replaces the reference, so hideLoading dismisses only
	 * the most recent one. It cannot be cancelled, so only a callback or finishActivity closes it.
	 */
	private void showLoading() {
		loadingDialog = new LoadingDialog(activity);
		loadingDialog.setCanceledOnTouchOutside(false);
		loadingDialog.setCancelable(false);
		loadingDialog.show();
	}

	/**
	 * Skips the dismiss while the activity is finishing, because the window may already be gone.
	 */
	private void hideLoading() {
		if (loadingDialog != null && activity != null && !activity.isFinishing())
			loadingDialog.dismiss();
	}


	/**
	 * Reads movieDetail without a null check, so callers must make sure the detail has loaded; the
	 * only callers shown check it first.
	 */
	public void startPlayTo(String host, int port, int playmode,String serverName) {
		final Intent intent = new Intent(activity,
				MobileRemoteControlActivity.class);
		intent.putExtra("isfrompalyto", true);
		intent.putExtra("poster_url_key", movieDetail.thumbnail);
		intent.putExtra("backdrop_url_key", movieDetail.backdrop);
		intent.putExtra("title_key", movieDetail.title);
		intent.putExtra("serverName", serverName);
		intent.putExtra("file_key", TextUtils.isEmpty(playFile) ? movieDetail.file : playFile);
		intent.putExtra("resolution_key", getVideoResolution(movieDetail.meta));
		intent.putExtra("host_key", host);
		intent.putExtra("port_key", port);
		intent.putExtra("playmode", playmode);
		// The year is sent as a string, or as null when the detail has no year.
		intent.putExtra("year_key", movieDetail.year == null ? null : Integer
				.valueOf(movieDetail.year.intValue()).toString());
		intent.putExtra("time_key", movieDetail.runtime);
		intent.putExtra("conntry_key", countryText);
		intent.putExtra("gener_key", genreText);
		intent.putExtra("audio_key",
				movieDetail.meta);
		intent.putExtra("idMovie_key", movieDetail.idFile);// idMovie


		// Only the "mkubluray" and "mkudvd" formats add the extra "mkuversion" value, taken from
		// the same meta string.
		String mFormat = getFileFormat(movieDetail.meta);
		boolean isMKU = false;
		if ("mkubluray".equals(mFormat)
				|| "mkudvd".equals(mFormat)) {
			isMKU = true;
		}
		Logger.info("MovieLibraryDetailController  playToPlay isMKU  " + isMKU);
		if (isMKU) {
			int mVersion = getFormatVersion(movieDetail.meta);
			Logger.info("MovieLibraryDetailController  playToPlay version  "
					+ mVersion);
			intent.putExtra("mkuversion", mVersion);

		}
		activity.startActivity(intent);
	}

	/**
	 * Starts the favorite-status and detail requests together and shows the images already known
	 * at once, so the cover and backdrop appear before the detail arrives.
	 */
	public void loadDetailData() {
		favoritesManager.onStatus(new Callback<Boolean>() {
			@Override
			public void run() {
				Logger.info("MovieDetailsController   judgeIsVmsFavoritesMovie  value  "
						+ String.valueOf(result));
				if (result != null) {
					isCollected = result.booleanValue();
					updateCollectIcon();
				}
			}
		}, fileId);
		// With no thumbnail there is no cover to wait for, so the postponed transition is released
		// directly.
		if (!TextUtils.isEmpty(thumbnail)) {
			setCover(thumbnail);
		} else {
			Logger.info("MovieDetailsController   mthumbnail  null  ");
			startPostponedTransition(coverView);
		}
		Logger.info("MovieDetailsController   loadDetailData()  backdrop  "
				+ backdrop);
		if (!TextUtils.isEmpty(backdrop)) {
			loadPoster(backdrop);
		}
		movieManager.onMovieDetail(movieDetailCallback, fileId);
	}

	/**
	 * Runs when the detail request returns; a null result leaves the screen as it is. Each block
	 * fills a field only when it is still empty, zero or white.
	 */
	Callback<VideoModel.MovieDetail> movieDetailCallback = new Callback<VideoModel.MovieDetail>() {
		@Override
		public void run() {
			if (result != null) {
				movieDetail = (VideoModel.MovieDetail) result;
				if (thumbnailColor == null || thumbnailColor == Color.WHITE) {
					thumbnailColor = movieDetail.posterColor == null ? Color.WHITE
							: movieDetail.posterColor.intValue();
					applyThumbnailColor(thumbnailColor);
				}
				if (TextUtils.isEmpty(title)) {
					title = movieDetail.title;
					setTitle(title);
				}
				applyBackgroundGradient();
				Logger.info("MovieDetailsController   value  backdrop  "
						+ backdrop);
				if (TextUtils.isEmpty(backdrop)) {
					backdrop = ((VideoModel.MovieDetail) result).backdrop;
					loadPoster(((VideoModel.MovieDetail) result).backdrop);
				}
				if (TextUtils.isEmpty(thumbnail)) {
					thumbnail = movieDetail.thumbnail;
					setCover(thumbnail);
				}
				if (runtime == null || runtime == 0) {
					runtime = movieDetail.runtime;
					// The runtime is multiplied by 1000, then divided by 1000 and by 60; for
					// example 5400 becomes 5400000, then 5400, then 90, shown as "90" plus the
					// minutes label. A null runtime shows 0.
					String time = (runtime == null ? 0 : runtime * 1000) / 1000
							/ 60
							+ " "
							+ activity.getResources().getString(R.string.minutes);
					setTime(time);
				}
				if (genres == null || genres.size() <= 0) {
					genres = movieDetail.genres;
					// At most three genres are shown; for example five genres keep only the first
					// three, joined with commas.
					if (genres != null && genres.size() > 3) {
						genres = genres.subList(0, 3);
					}
					genreText = genres == null ? "" : TimeUtils.join(",", genres);
				}
				if (countries == null || countries.size() <= 0) {
					countries = ((VideoModel.MovieDetail) result).countries;
					// Countries are joined with "/", and an empty string is used when the detail
					// has none.
					countryText = countries == null ? "" : TimeUtils.join("/",
							countries);
				}
				if (year == null || year == 0) {
					year = ((VideoModel.MovieDetail) result).year == null ? 0
							: ((VideoModel.MovieDetail) result).year;
				}
				if (year == 0) {
					setMetaTexts(genreText, "", countryText);
				} else {
					setMetaTexts(genreText, Integer.valueOf(year)
							.toString(), countryText);
				}
				if (TextUtils.isEmpty(audioInfo)) {
					audioInfo = movieDetail.meta;
					setMediaFlags(audioInfo);
				}
				if (TextUtils.isEmpty(plot)) {
					plot = ((VideoModel.MovieDetail) result).plot;
					if (!TextUtils.isEmpty(plot))
						plot = plot.trim();
					setPlot(plot);
				}
				if (rating == null || rating == 0.0) {
					rating = ((VideoModel.MovieDetail) result).rating;
				}
				if (directors == null) {
					directors = movieDetail.directors;
				}
				if (casts == null) {
					casts = movieDetail.cast;
				}
				// Unlike the fields above, these two are always overwritten. The collect and
				// delete requests and the recommendation query depend on them.
				vmdbId = ((VideoModel.MovieDetail) result).vmdbId;
				filePath = ((VideoModel.MovieDetail) result).file;
				// Called last because the recommendation query needs vmdbId, which is set just
				// above.
				loadRecommendations();
			}
		}
	};

	/**
	 * A null result or a missing pager hides the whole recommendation section; otherwise the pager
	 * gets the items and builds its views.
	 */
	private void loadRecommendations() {
		movieManager.onCloudList(
				new Callback<jsonrpc.api.response.MovieListResponse>() {
					@Override
					public void run() {
						detailData = result;
						if (detailData != null && recommendationPager != null) {
							Logger.info("MovieLibraryDetailController   mRrecommendMovies.details  = "
									+ detailData.items.size());
							recommendationPager.setData(detailData.items);
							recommendationPager.populateViews();
						} else {
							recommendationLayout.setVisibility(View.GONE);
						}
					}
				}, String.valueOf(vmdbId), 0,
				6);
	}

	/**
	 * Opens the more-info screen with request code 101. Plot, directors, cast and rating are added
	 * only when present, while the theme color and release date are always sent.
	 */
	@Override
	public void onMoreClick() {
		if (movieDetail != null) {
			Intent intent = new Intent(activity,
					FragmentManagerActivity.class);
			intent.putExtra("fragment_name", MovieMoreInfoFragment.class.getName());
			Logger.info("MovieLibraryDetailController  forwardToMoreInfo()  backColor  "
					+ themeColor);
			intent.putExtra("more_bgcolor", themeColor);
			if (null != plot && plot.length() > 0) {
				intent.putExtra("more_plot", plot);
			}
			if (null != directors && directors.size() > 0) {
				intent.putExtra("more_director",
						(ArrayList<String>) directors);
			}
			if (null != casts && casts.size() > 0) {
				intent.putExtra("more_cast", (Serializable) casts);
			}
			if (null != rating) {
				intent.putExtra("more_rate", rating);
			}
			intent.putExtra("more_release_date",
					movieDetail.releaseDate);

			activity.startActivityForResult(intent, 101);
		}
	}

	/**
	 * The tapped view's tag holds its index in detailData.items. Its image gets the shared
	 * transition name so the next screen can animate from it.
	 */
	@SuppressLint("NewApi")
	@Override
	public void onItemClick(View v) {
		ImageView imageView=null;
		if (null!=v){
			ImageItemtTvView itemtView=(ImageItemtTvView)v;
			imageView=itemtView.castPicture;
			imageView.setTransitionName(activity.getResources().getString(R.string.detailPostertransitionName));
		}
		int position=(Integer)v.getTag();
		VideoModel.MovieDetail detail = detailData.items.get(position);
		if (detail != null){
			Logger.info("MovieLibraryDetailController   clickView(View v)   position= "+position+"   mMovieDetail.title"+detail.title);
			// Type 0 opens the cloud detail screen, but only when the item has a cloud id. Type 1
			// opens another library detail screen and marks it as coming from a detail screen.
			if (detail.recommendType.intValue() == 0){
				if(detail.cloudId!=null){
					Intent intent1 = new Intent(activity, FragmentManagerActivity.class);
					intent1.putExtra("fragment_name", CloudMovieDetailFragment.class.getName());
					intent1.putExtra("Cloud.id", detail.cloudId);
					startWithTransition(intent1, imageView, 0);
				}
			}else if (detail.recommendType.intValue() == 1){
				String file = detail.file;
				Intent intent1 = new Intent(activity, FragmentManagerActivity.class);
				intent1.putExtra("fragment_name", MovieLibraryDetailFragment.class.getName());
				intent1.putExtra("thumbnail", detail.thumbnail);
				intent1.putExtra("ext.file", file);
				intent1.putExtra("ext.idFile", detail.idFile);
				intent1.putExtra("backdrop", detail.backdrop);
				intent1.putExtra("isFromDetail", true);
				// This screen finishes one second later rather than at once, so the new screen can
				// start its transition from a live activity first.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						activity.finish();
					}
				},1000L);
				startWithTransition(intent1, imageView, 1);
			}
		}

	}

    // requestCode 0 starts the activity without a result, any other value starts it for result
    @SuppressLint("NewApi")
    private void startWithTransition(Intent intent, View view, int requestCode) {
        // From Lollipop on, the launch animates the shared poster. On KitKat the screen opens
        // without animation, and below KitKat neither branch runs.
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(activity, view, activity.getResources().getString(R.string.detailPostertransitionName));
            if (requestCode == 0) {
                activity.startActivity(intent, options.toBundle());
            } else {
                // Any non-zero requestCode is launched with the fixed request code 100.
                activity.startActivityForResult(intent, 100, options.toBundle());
            }
        }else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            if (requestCode == 0) {
                activity.startActivity(intent);
            } else {
                activity.startActivityForResult(intent, 100);
            }
        }

    }


	/**
	 * A screen opened from another detail screen finishes at once, because the previous detail
	 * screen is already closing. Otherwise finishAfterTransition plays the shared poster animation
	 * in reverse.
	 */
	@SuppressLint("NewApi")
	public void finishActivity(){
		if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP){
		  if (fromDetail) {
			activity.finish();
		  } else{
			activity.finishAfterTransition();
		  }
		}else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
			activity.finish();
		}else{
			activity.finish();
		}

		// Closes a loading dialog still showing so that it does not outlive the finishing
		// activity.
		if (loadingDialog!=null&&loadingDialog.isShowing())
			loadingDialog.dismiss();
	}
}
