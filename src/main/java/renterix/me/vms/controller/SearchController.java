package renterix.me.vms.controller;

import android.annotation.SuppressLint;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.IOException;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import jsonrpc.api.call.model.VideoModel;

import org.selvevel.box.phone.R;

import renterix.me.phone.VMSApp;
import renterix.me.vms.lib.api.Callback;
import renterix.me.vms.lib.api.PlayCallback;
import renterix.me.vms.lib.exception.NetworkException;
import renterix.me.vms.lib.manager.ManagerProvider;
import renterix.me.vms.lib.util.Logger;
import renterix.me.vms.ui.activity.FragmentManagerActivity;
import renterix.me.vms.ui.adapter.SearchMovieAdapter;
import renterix.me.vms.ui.fragment.MovieLibraryDetailFragment;
import renterix.me.vms.ui.view.CircleProgressBar;

/**
 * Live movie search: each text change sends a new request. Results are sorted and shown in a grid,
 * and only items of mediaType open the detail screen.
 */
@SuppressLint("ClickableViewAccessibility")
public class SearchController extends AbstractController implements
		TextWatcher, View.OnClickListener, View.OnTouchListener ,AdapterView.OnItemClickListener{

	private EditText searchInput;
	private ImageView clearButton;
	private LinearLayout loadingLayout;
	private LinearLayout emptyPrompt;
	private CircleProgressBar progressBar;
	private GridView gridView;
	private String keyword;
	private PlayCallback searchRequest;
	/**
	 * Items whose type field differs from this value are not opened when clicked.
	 */
	private final String mediaType = "movie";
	private List<VideoModel.SearchModle> searchResults;
	private SearchMovieAdapter resultAdapter;
	private LinearLayout rootLayout;
	private int sourceType;

	public SearchController(FragmentActivity activity, Handler handler) {
		super(activity, handler);
		this.searchRequest = ManagerProvider.getMediaManager(
				activity.getApplicationContext(), this);
	}

	/**
	 * Must run before bindViews, which hands this adapter to the grid.
	 */
	public void onStart() {
		resultAdapter = new SearchMovieAdapter(activity);
	}

	public void bindViews(View baseView) {
		this.rootLayout = (LinearLayout) baseView
				.findViewById(R.id.id_search_rootview);
		this.gridView = (GridView) baseView
				.findViewById(R.id.id_search_recyclerView);
		ImageButton backButton = (ImageButton) baseView
				.findViewById(R.id.id_search_back);
		this.clearButton = (ImageView) baseView
				.findViewById(R.id.id_search_vms_clean);
		this.emptyPrompt = (LinearLayout) baseView
				.findViewById(R.id.search_local_movie_prompt_tv);
		this.loadingLayout = (LinearLayout) baseView
				.findViewById(R.id.layoutSearching);
		this.searchInput = (EditText) baseView
				.findViewById(R.id.id_search_edittext);
		// The field gets focus first, then the keyboard is requested after a delay, so typing can
		// start at once.
		searchInput.requestFocus();
		searchInput.setFocusable(true);
		showKeyboardDelayed();
		
		progressBar = (CircleProgressBar) baseView.findViewById(R.id.loading_progressbar_id);
		progressBar.setColorSchemeResources(R.color.c_ffc40d, R.color.c_ff514d, R.color.c_00afe7);
		progressBar.setCircleBackgroundEnabled(false);
		
		rootLayout.setOnTouchListener(this);
		backButton.setOnClickListener(this);
		clearButton.setOnClickListener(this);
		searchInput.addTextChangedListener(this);
		gridView.setAdapter(resultAdapter);
		gridView.setOnTouchListener(this);
		gridView.setOnItemClickListener(this);
		searchInput
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {

					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						boolean handled = false;
						// The search key hides the keyboard and reruns the same path as typing. A
						// null keyword (nothing typed yet) clears the results instead of
						// searching.
						if (actionId == EditorInfo.IME_ACTION_SEARCH) {
							InputMethodManager imm = (InputMethodManager) v
									.getContext().getSystemService(
											Context.INPUT_METHOD_SERVICE);
							if (imm.isActive()) {
								imm.hideSoftInputFromWindow(
										v.getApplicationWindowToken(), 0);
							}
							applySearchState();
							handled = true;
						}

						return handled;
					}
				});
		
	}
	private void showKeyboardDelayed() {
		// The keyboard request is posted 300 ms later rather than made at once, giving the focused
		// field time to be laid out in its window.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				InputMethodManager imm =(InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(searchInput, 0);
			}
		}, 300L);
	}

	/**
	 * Re-attaches this controller to the request session. cancelSearch detaches it by passing
	 * null.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (searchRequest != null) {
			searchRequest.onSessionChanged(this);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	public void onResume2() {

	}

	public void onPause2() {

	}
	@Override
	public void handleError(Exception e, String from) {
		// Only failures of the search call are handled here. Every such failure hides the loading
		// view.
		if ("getVmsSearch".equals(from)) {
			hideLoading();
			if (e instanceof NetworkException) {
				showToast(R.string.wifi_is_off);
			} else if (e instanceof jsonrpc.api.client.HostNotSetException) {
				showToast(R.string.prompt_unconnect_server);
			} else if (e instanceof IOException) {
				// On I/O failure, the toast depends on whether earlier results are still in the
				// adapter.
				List<VideoModel.SearchModle> local = getCurrentResults();
				if (local == null || local.size() == 0) {
					showToast(R.string.prompt_getinfo_fail);
				} else {
					showToast(R.string.prompt_toast_timeout);
				}
				
			}
		}
	}

	public void hideKeyboard(View view) {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(
				Context.INPUT_METHOD_SERVICE);

		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	private List<VideoModel.SearchModle> getCurrentResults() {
		if (resultAdapter != null) {
			return resultAdapter.getItems();
		}
		return null;
	}

	@Override
	public boolean onTouch(View view, MotionEvent motion) {
		Logger.info("SearchFragmentController  onTouch");
		if (motion.getAction() == MotionEvent.ACTION_DOWN) {
			if (activity.getCurrentFocus() != null
					&& activity.getCurrentFocus().getWindowToken() != null) {
				hideKeyboard(view);
			}
		}
		// Returning false lets the touch continue to the grid, so scrolling and item clicks still
		// work after the keyboard is hidden.
		return false;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.id_search_back:
			hideKeyboard(view);
			// Only source type 99 is reported back as the result code. Any other value sets no
			// result.
			if (sourceType == 99) {
				activity.setResult(sourceType);
			}
			cancelSearch();
			activity.finish();
			break;
		case R.id.id_search_vms_clean:
			// Setting empty text fires afterTextChanged, which clears the results and hides the
			// search views.
			searchInput.setText("");
			break;
		}

	}

	public void cancelSearch() {
		if (searchRequest != null) {
			searchRequest.onSessionChanged(null);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable key) {
		this.keyword = key.toString();
		applySearchState();
	}

	private void applySearchState() {
		// Whitespace-only input counts as empty. Real input is trimmed before it is sent, so "
		// abc " searches for "abc".
		if (!TextUtils.isEmpty(keyword) && keyword.trim().length() > 0) {
			if (clearButton.getVisibility() == View.GONE
					|| clearButton.getVisibility() == View.INVISIBLE) {
				clearButton.setVisibility(View.VISIBLE);
			}
			startSearch(keyword.trim());
		} else {
			ManagerProvider.releaseFilterManager();
			if (searchResults != null) {
				searchResults.clear();
			}
			if (resultAdapter != null) {
				resultAdapter.clearItems();
			}
			hideSearchViews();
		}

	}

	/**
	 * Shows loading, then fetches a fresh manager bound to this controller. The search is run
	 * against the current library id with "cloud" as its last argument.
	 */
	public void startSearch(String key) {
		showLoading();
		if (searchResults != null) {
			searchResults.clear();
		}
		this.searchRequest = ManagerProvider.getMediaManager(
				activity.getApplicationContext(), this);
		int libraryId = VMSApp.getInstance().getLibraryId();
		searchRequest.onSubtitle(new Callback<jsonrpc.api.response.SubtitleResponse>() {

			@Override
			public void run() {
				if (result != null) {
					searchResults = result.all;
					Logger.info("SearchFragmentController  searchResults:"
							+ result);
					Logger.info("SearchFragmentController  searchResults.size()   "
							+ searchResults.size());
					resultAdapter.clearItems();
					// Results are sorted ascending by their c field. The raw Comparator forwards
					// to the typed overload.
					Collections.sort(searchResults, new Comparator() {
						@Override
						public int compare(Object o1, Object o2) {
							return compare((VideoModel.SearchModle) o1, (VideoModel.SearchModle) o2);
						}

						public int compare(VideoModel.SearchModle o1, VideoModel.SearchModle o2) {
							return o1.title.compareTo(o2.title);
						}
					});
					resultAdapter.setItems(searchResults, true);
					resultAdapter.notifyDataSetInvalidated();
					// An empty list and a null result both end on the empty prompt.
					if (searchResults.size() > 0) {
						hideLoading();
						gridView.scheduleLayoutAnimation();

					} else {
						showEmpty();
					}
				} else {
					Logger.info("SearchFragmentController  searchResults:  null");
					showEmpty();
				}
			}
		}, libraryId, key, "cloud");
	}

	/**
	 * Also reruns the search. keyword must already hold text, since it is trimmed without a null
	 * check.
	 */
	public void setSourceType(int mSourceType) {
		this.sourceType = mSourceType;
		startSearch(keyword.trim());
	}

	/**
	 * Hides every search view, used when the input is empty.
	 */
	private void hideSearchViews() {
		if (clearButton.getVisibility() == View.VISIBLE) {
			clearButton.setVisibility(View.GONE);
		}
		if (loadingLayout.getVisibility() == View.VISIBLE) {
			loadingLayout.setVisibility(View.GONE);
			progressBar.setVisibility(View.GONE);
		}
		if (emptyPrompt.getVisibility() == View.VISIBLE) {
			emptyPrompt.setVisibility(View.GONE);
		}
		if (gridView.getVisibility() == View.VISIBLE) {
			gridView.setVisibility(View.GONE);
		}
	}

	private void showLoading() {
		if (loadingLayout.getVisibility() != View.VISIBLE) {
			loadingLayout.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.VISIBLE);
		}
		if (emptyPrompt.getVisibility() == View.VISIBLE) {
			emptyPrompt.setVisibility(View.GONE);
		}
		if (gridView.getVisibility() == View.VISIBLE) {
			gridView.setVisibility(View.GONE);
		}
	}

	private void hideLoading() {
		if (loadingLayout.getVisibility() == View.VISIBLE) {
			loadingLayout.setVisibility(View.GONE);
			progressBar.setVisibility(View.GONE);
		}
		if (emptyPrompt.getVisibility() == View.VISIBLE) {
			emptyPrompt.setVisibility(View.GONE);
		}
		if (gridView.getVisibility() == View.GONE) {
			gridView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * The loading, empty and grid views are shown one at a time: loading while a request runs, the
	 * grid on results, the empty prompt on none.
	 */
	private void showEmpty() {
		if (loadingLayout.getVisibility() == View.VISIBLE) {
			loadingLayout.setVisibility(View.GONE);
		}
		if (emptyPrompt.getVisibility() == View.GONE) {
			emptyPrompt.setVisibility(View.VISIBLE);
		}
		if (gridView.getVisibility() == View.VISIBLE) {
			gridView.setVisibility(View.GONE);
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ImageView thumb = null;
		// The poster gets the shared transition name so the detail screen can animate from it.
		if (view != null && view.getTag() != null
				&& view.getTag() instanceof SearchMovieAdapter.SearchMovieHolder) {
			thumb = ((SearchMovieAdapter.SearchMovieHolder) view.getTag()).poster;
			thumb.setTransitionName(activity.getResources().getString(R.string.detailPostertransitionName));
		}
		VideoModel.SearchModle movieItem = (VideoModel.SearchModle) resultAdapter
				.getItem(position);
		if (movieItem.type.equals(mediaType)) {
			openDetail(movieItem, thumb);
		}
	}
	
	private void openDetail(VideoModel.SearchModle movie, View view) {
		if (movie != null) {
			Intent intent = new Intent(activity, FragmentManagerActivity.class);
			intent.putExtra("fragment_name",
					MovieLibraryDetailFragment.class.getName());
			intent.putExtra("ext.file", movie.file);
			intent.putExtra("ext.idFile", movie.idFile);
			intent.putExtra("thumbnail", movie.thumbnail);
			startWithTransition(intent, view);
		}
	}
	
	@SuppressLint("NewApi")
	private void startWithTransition(Intent intent, View view) {
		// On API 21+ the detail opens with a shared-poster animation. API 19–20 opens it without
		// one. Below 19, nothing is started. Request code 100 is used in both cases.
		if (Build.VERSION.SDK_INT >= 21) {
			ActivityOptions options = ActivityOptions
					.makeSceneTransitionAnimation(activity, view, activity
							.getResources().getString(
									R.string.detailPostertransitionName));
			activity.startActivityForResult(intent, 100, options.toBundle());
		} else if (Build.VERSION.SDK_INT >= 19) {
			activity.startActivityForResult(intent, 100);
		}
	}
}
