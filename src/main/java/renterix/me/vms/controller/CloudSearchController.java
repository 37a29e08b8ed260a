/*
 * Drives a cloud movie search screen. Typing, or the keyboard search action, calls performSearch,
 * which either resets or keeps the paged state and then calls searchVms to request a page through
 * the media manager obtained from ManagerProvider. The response callback updates currentPage,
 * totalPages and hasMore, appends items to SearchMovieAdapter2 and decides whether a null footer
 * slot stays at the end of the list. When the grid settles on its last row, onScrollIdle either
 * asks for the next page or resets a footer whose status is 3. Four show/hide helpers switch among
 * the loading view, the empty prompt and the result grid, and tapping a result opens a detail
 * screen with a shared poster transition.
 */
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
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.io.IOException;
import java.util.List;

import jsonrpc.api.call.model.VideoModel;
import jsonrpc.api.client.HostNotSetException;
import jsonrpc.api.response.CloudMovieListResponse;

import org.selvevel.box.phone.R;

import renterix.me.vms.lib.api.Callback;
import renterix.me.vms.lib.api.PlayCallback;
import renterix.me.vms.lib.exception.NetworkException;
import renterix.me.vms.lib.manager.ManagerProvider;
import renterix.me.vms.lib.util.Logger;
import renterix.me.vms.ui.activity.FragmentManagerActivity;
import renterix.me.vms.ui.adapter.SearchMovieAdapter2;
import renterix.me.vms.ui.fragment.CloudMovieDetailFragment;
import renterix.me.vms.ui.view.CircleProgressBar;

/**
 *
 * @ClassName: CloudSearchController
 * @Description: TODO(搜索界面的通信类)
 *
 */
public class CloudSearchController extends GridPageController implements
        TextWatcher, View.OnClickListener, View.OnTouchListener,
        GridView.OnItemClickListener {

    private ImageView clearButton;
    private EditText searchEdit;

    private SearchMovieAdapter2 adapter;
    /**
     * Media manager that carries every search request; searchVms fetches it again for each
     * request, and onSessionChanged receives this controller in onResume and null in cancelSearch.
     */
    private PlayCallback searchRequest;
    private LinearLayout rootView;
    private GridView resultGrid;

    private LinearLayout promptView;
    private LinearLayout searchingView;
    private CircleProgressBar loadingBar;

    /**
     * Trimmed text of the most recent search, empty when no search is active; searchVms sets it
     * before checking isLoading, so it can run ahead of the request still in flight.
     */
    private String lastSearchText = "";
    /**
     * Raw text from the last edit; performSearch reads it, so the IME search action reuses the
     * text that afterTextChanged recorded.
     */
    private String searchText;

    public CloudSearchController(FragmentActivity activity, Handler handler) {
        super(activity, handler);
        searchRequest = ManagerProvider.getMediaManager(
                activity.getApplicationContext(), this);
    }

    /**
     * Must run before initViews, which hands this adapter to the grid; otherwise the grid receives
     * a null adapter.
     */
    public void initAdapter() {
        adapter = new SearchMovieAdapter2(activity);
    }

    @SuppressLint("ClickableViewAccessibility")
    public void initViews(View v) {
        rootView = (LinearLayout) v.findViewById(R.id.id_search_rootview);
        resultGrid = (GridView) v.findViewById(R.id.id_search_recyclerView);
        ImageButton backButton = (ImageButton) v.findViewById(R.id.id_search_back);
        clearButton = (ImageView) v.findViewById(R.id.id_search_vms_clean);
        promptView = (LinearLayout) v.findViewById(R.id.search_local_movie_prompt_tv);
        searchingView = (LinearLayout) v.findViewById(R.id.layoutSearching);
        searchEdit = (EditText) v.findViewById(R.id.id_search_edittext);
        // Focus goes to the search field at once, and the soft keyboard is requested shortly
        // afterwards.
        searchEdit.requestFocus();
        searchEdit.setFocusable(true);
        showKeyboard();

        loadingBar = (CircleProgressBar) v
                .findViewById(R.id.loading_progressbar_id);
        loadingBar.setColorSchemeResources(R.color.c_ffc40d, R.color.c_ff514d,
                R.color.c_00afe7);
        loadingBar.setCircleBackgroundEnabled(false);

        // Touches on the root view and on the grid both reach onTouch, which hides the keyboard.
        rootView.setOnTouchListener(this);
        backButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);

        searchEdit.addTextChangedListener(this);
        resultGrid.setAdapter(adapter);
        resultGrid.setOnTouchListener(this);

        ImageLoader imageLoader = ImageLoader.getInstance();
        // Image loading pauses during flings but not during touch scrolling, and the listener from
        // createScrollListener still receives every scroll event.
        resultGrid.setOnScrollListener(new PauseOnScrollListener(imageLoader,
                false, true, createScrollListener()));
        resultGrid.setOnItemClickListener(this);


        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Only the keyboard search key is consumed; any other action returns false, so the
                // editor's default handling still applies.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                    InputMethodManager in = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (in.isActive()) {
                        in.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                    }

                    performSearch();
                    handled = true;
                }
                return handled;
            }
        });
    }

    private void showKeyboard() {
        // The request is posted through the shared handler with a 300 ms delay, so it runs after
        // initViews has returned rather than during view setup.
        handler.postDelayed(new Runnable() {
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) activity
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(searchEdit, 0);
            }
        }, 300);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-attaches this controller to the media manager, undoing the null session that
        // cancelSearch sets.
        if (searchRequest != null) {
            searchRequest.onSessionChanged(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    void onScrollIdle(AbsListView view) {

        // Paging is considered only when the last adapter position is visible; for example, with
        // 40 entries the grid must be showing position 39.
        if (view.getLastVisiblePosition() == view.getCount() - 1) {
            // Requires a footer whose status is not 1, hasMore false and no request running. A
            // footer with status 3 is switched to 0 instead of requesting; any other status is set
            // to 1 and the next page is requested.
            if (adapter.getFooterView() != null
                    && adapter.getFooterView().getStatus() != 1
                    && !hasMore && !isLoading)
                // a failed footer is reset, otherwise the next page is requested
                if (adapter.getFooterView().getStatus() == 3) {
                    if (adapter != null) {
                        adapter.setFooterState(0);
                    }
                } else {
                    if (adapter != null) {
                        adapter.setFooterState(1);
                    }
                    // Repeats lastSearchText and uses currentPage, which holds the end value of
                    // the last response, as the request position.
                    searchVms(lastSearchText, currentPage);
                }
        }
    }

    @Override
    void onPageChanged(int currentPage) {

    }

    public void onDestroy() {
    }

    public void onDetach() {

    }

    @Override
    public void handleError(Exception ex, String tag) {
        // Clearing isLoading lets the next search or idle scroll issue a request again.
        isLoading = false;
        // Only failures of the search request change the screen; errors with any other tag are
        // ignored.
        if ("getVmsSearch".equals(tag)) {
            showResults();
            // A page that was loading is marked failed, so a later idle scroll can request it again.
            if (adapter != null && adapter.getFooterView() != null
                    && adapter.getFooterView().getStatus() == 1) {
                adapter.setFooterState(3);
            }
            if (ex instanceof NetworkException) {
                showToast(R.string.wifi_is_off);
            } else if (ex instanceof HostNotSetException) {
                showToast(R.string.prompt_unconnect_server);
            } else if (ex instanceof IOException) {
                // For an IO failure the toast depends on what is already listed: with no results
                // it shows the fetch failure message, otherwise the timeout message.
                List<VideoModel.CloudMovieDetail> mCloudMovieDetails = getSearchResults();
                if (mCloudMovieDetails == null || mCloudMovieDetails.size() == 0) {
                    showToast(R.string.prompt_getinfo_fail);
                } else {
                    showToast(R.string.prompt_toast_timeout);
                }
            }
        }
    }

    public void hideKeyboard(View view) {
        InputMethodManager inputManager = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Returns the adapter's item list, or null before initAdapter has run; callers clear this
     * list, remove its last entry or append to it.
     */
    private List<VideoModel.CloudMovieDetail> getSearchResults() {
        if (adapter != null) {
            return adapter.getItems();
        } else {
            return null;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        Logger.info("CloudSearchController  onTouch");
        // Only the initial press hides the keyboard, and only while some view in a window holds
        // focus.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (activity.getCurrentFocus() != null
                    && activity.getCurrentFocus().getWindowToken() != null) {
                hideKeyboard(v);
            }
        }
        // Returning false leaves the event unconsumed, so the grid still scrolls and still
        // receives item clicks.
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_search_back:
                hideKeyboard(v);
                cancelSearch();
                activity.finish();
                break;
            case R.id.id_search_vms_clean: {
                // Setting empty text fires afterTextChanged, which runs the blank branch of
                // performSearch and hides the results; lastSearchText is then cleared once more
                // here.
                searchEdit.setText("");
                lastSearchText = "";
            }
            break;
            default:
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
    public void afterTextChanged(Editable s) {
        // Every edit, including each typed character, starts a search with the whole current text.
        searchText = s.toString();
        performSearch();
    }

    private void performSearch() {
        // Text that is null, empty or only whitespace takes the else branch; "  ", for example,
        // clears and hides everything.
        if (!TextUtils.isEmpty(searchText)
                && searchText.trim().length() > 0) {
            // The clear button appears as soon as the field holds non-blank text.
            if (clearButton.getVisibility() == View.GONE || clearButton.getVisibility() == View.INVISIBLE) {
                clearButton.setVisibility(View.VISIBLE);
            }
            Logger.info("CloudSearchController  searchData mTem : " + lastSearchText + "  searchContent.trim()  " + searchText.trim());
            // New trimmed text starts over: counters are reset, items cleared and the loading view
            // shown. The same text, for example from the IME search key after typing, keeps the
            // current page and items.
            if (!searchText.trim().equals(lastSearchText)) {
                Logger.info("CloudSearchController  重新加载mananger ");
                resetCounters();
                if (adapter != null) {
                    adapter.clearItems();
                }
                showLoading2();
                List<VideoModel.CloudMovieDetail> searchResults = getSearchResults();
                if (searchResults != null) {
                    searchResults.clear();
                }
            }
            // Leading and trailing spaces are dropped, so "cat " and "cat" are the same search.
            searchVms(searchText.trim(), currentPage);
        } else {
            // With lastSearchText empty, a callback still in flight sees a mismatch and returns
            // without requesting again, because it only re-requests non-empty text.
            lastSearchText = "";
            isLoading = false;
            Logger.info("CloudSearchController  退出 mananger ");
            // After this release, the next searchVms call obtains a manager again through
            // getMediaManager.
            ManagerProvider.releaseMediaManager();
            List<VideoModel.CloudMovieDetail> searchResults = getSearchResults();
            if (searchResults != null) {
                searchResults.clear();
            }
            if (adapter != null) {
                adapter.clearItems();
            }
            hideResults();
        }

    }

    /**
     * Records text as the latest search but starts a request only when none is running. Example:
     * "a" is in flight when "ab" is typed; "ab" is recorded but not sent, and when the "a"
     * response arrives it is dropped and "ab" is requested at currentPage.
     */
    public void searchVms(final String text, int page) {
        this.lastSearchText = text;
        Logger.info("CloudSearchController  searchVmsFilm mTem : " + lastSearchText);
        if (!isLoading) {
            isLoading = true;
            // The manager is fetched on each request because performSearch may have released it
            // when the text was cleared.
            searchRequest = ManagerProvider.getMediaManager(
                    activity.getApplicationContext(), this);
            searchRequest.onPlayItem(new Callback<CloudMovieListResponse>() {
                @Override
                public void run() {
                    Logger.info("CloudSearchController  getCloudVmsSearchForCloud run() ");
                    isLoading = false;
                    // A newer text recorded while this request was in flight is requested now, and
                    // this response is dropped.
                    if (!text.equals(lastSearchText)) {
                        if (lastSearchText.length() > 0) {
                            searchVms(lastSearchText, currentPage);
                        }
                        return;
                    }

                    //mCurrentPage，mTotal为0时，不能取出result中的数据
                    if (result != null) {
                        // The response's end becomes the next request position, and its total
                        // becomes the overall count checked below.
                        currentPage = result.end;
                        totalPages = result.total;
                    }

                    // A missing or empty response while results are already listed scrolls the
                    // grid back by one footer height over 1000 ms and sets footer status 3; with
                    // nothing listed, the empty prompt is shown instead.
                    if (result == null || totalPages == 0 || currentPage == 0 || result.items == null || result.items.size() == 0) {
                        List<VideoModel.CloudMovieDetail> mResult = getSearchResults();
                        if (mResult != null && mResult.size() != 0) {
                            int height = (int) activity.getResources().getDimension(R.dimen.foot_view_height);
                            resultGrid.smoothScrollBy(-height, 1000);
                            if (adapter != null) {
                                adapter.setFooterState(3);
                            }
                        } else {
                            showEmpty();
                        }
                        return;
                    }

                    if ((result != null) && (result.items != null && result.items.size() > 0)) {

                        showResults();
                        List<VideoModel.CloudMovieDetail> resultsData = getSearchResults();
                        if (adapter != null) {
                            // While a footer is shown, the last list entry is the null slot
                            // appended for the previous page, so it is removed before the new
                            // items are added.
                            if (adapter.hasFooter() && resultsData != null && resultsData.size() > 0) {
                                VideoModel.CloudMovieDetail remove = resultsData.get(resultsData.size() - 1);
                                resultsData.remove(remove);
                            }
                        }

                        adapter.addItems(result.items, true);

                        //是否加载了所有页
                        int mCurrentPage = result.start;
                        List<VideoModel.CloudMovieDetail> searchResults = getSearchResults();
                        // The list counts as complete when its size equals totalPages or the
                        // response spans fewer than pageSize entries. With pageSize 20, start 40
                        // and end 55 the span is 15, so hasMore becomes true and the footer is
                        // dropped.
                        if ((searchResults != null && searchResults
                                .size() == totalPages)
                                || (currentPage - mCurrentPage) < pageSize) {
                            hasMore = true;
                            adapter.setHasFooter(false);
                            adapter.notifyDataSetChanged();
                        } else {
                            hasMore = false;
                            List<VideoModel.CloudMovieDetail> searchResults2 = getSearchResults();
                            if (searchResults2 != null) {
                                // A null entry is appended as the footer slot, and the adapter is
                                // told to show a footer.
                                searchResults2.add(null);
                            }
                            adapter.setHasFooter(true);
                            adapter.notifyDataSetChanged();
                        }

                        // A start of 0 marks the first page, so the grid is rebuilt and its layout
                        // animation replayed.
                        if (mCurrentPage == 0) {
                            adapter.notifyDataSetInvalidated();
                            resultGrid.scheduleLayoutAnimation();
                        }
                    }
                }
            }, text, page, pageSize);// 网络访问方式加载更多
        }
    }

    /**
     * Hides the clear button, loading view, empty prompt and grid, leaving only the search field;
     * performSearch uses it when the text becomes blank.
     */
    private void hideResults() {
        if (View.VISIBLE == clearButton.getVisibility()) {
            clearButton.setVisibility(View.GONE);
        }
        if (View.VISIBLE == searchingView.getVisibility()) {
            searchingView.setVisibility(View.GONE);
            loadingBar.setVisibility(View.GONE);
        }
        if (View.VISIBLE == promptView.getVisibility()) {
            promptView.setVisibility(View.GONE);
        }
        if (View.VISIBLE == resultGrid.getVisibility()) {
            resultGrid.setVisibility(View.GONE);
        }
    }

    /**
     * Loading state: the spinner is shown and both the prompt and the grid are hidden.
     */
    private void showLoading2() {
        if (View.VISIBLE != searchingView.getVisibility()) {
            searchingView.setVisibility(View.VISIBLE);
            loadingBar.setVisibility(View.VISIBLE);
        }
        if (View.VISIBLE == promptView.getVisibility()) {
            promptView.setVisibility(View.GONE);
        }
        if (View.VISIBLE == resultGrid.getVisibility()) {
            resultGrid.setVisibility(View.GONE);
        }
    }

    private void showResults() {
        if (View.VISIBLE == searchingView.getVisibility()) {
            searchingView.setVisibility(View.GONE);
            loadingBar.setVisibility(View.GONE);
        }
        if (View.VISIBLE == promptView.getVisibility()) {
            promptView.setVisibility(View.GONE);
        }
        if (View.GONE == resultGrid.getVisibility()) {
            resultGrid.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Empty state: the spinner and grid are hidden and the no-result prompt is shown.
     */
    private void showEmpty() {
        if (View.VISIBLE == searchingView.getVisibility()) {
            searchingView.setVisibility(View.GONE);
            loadingBar.setVisibility(View.GONE);
        }
        if (View.GONE == promptView.getVisibility()) {
            promptView.setVisibility(View.VISIBLE);
        }
        if (View.VISIBLE == resultGrid.getVisibility()) {
            resultGrid.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

        // imageView stays null when the clicked view carries no SearchViewHolder tag.
        ImageView imageView = null;
        if ((view != null && view.getTag() != null)) {
            if (view.getTag() instanceof SearchMovieAdapter2.SearchViewHolder) {
                SearchMovieAdapter2.SearchViewHolder viewHolder = (SearchMovieAdapter2.SearchViewHolder) view.getTag();
                imageView = viewHolder.poster;
                imageView.setTransitionName(activity.getResources().getString(R.string.detailPostertransitionName));
            }
        }

        // openDetail does nothing when the item at this position is null.
        openDetail((VideoModel.CloudMovieDetail) adapter.getItem(position), imageView);
    }

    private void openDetail(VideoModel.CloudMovieDetail selection, View imageView) {
        // The detail fragment is named through the fragment_name extra; selection.info is
        // dereferenced, so it must not be null.
        if (selection != null) {
            Intent intent = new Intent(activity,
                    FragmentManagerActivity.class);
            intent.putExtra("fragment_name",
                    CloudMovieDetailFragment.class.getName());
            intent.putExtra("Cloud.id", selection.id);
            intent.putExtra("Cloud.title", selection.title);
            intent.putExtra("Cloud.year", selection.info.year);
            intent.putExtra("Cloud.rating", selection.info.rating);
            intent.putExtra("Cloud.summary", selection.info.summary);
            intent.putExtra("Cloud.poster_path", selection.info.posterPath);
            startTransition(intent, imageView);
        }
    }

    @SuppressLint("NewApi")
    private void startTransition(Intent intent, View imageView) {
        // On Lollipop and later the poster is shared under the same transition name that
        // onItemClick set. KitKat starts the activity without a transition, and older versions
        // start nothing; both launch paths use request code 100.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(
                    activity, imageView, activity.getResources().getString(R.string.detailPostertransitionName));
            activity.startActivityForResult(intent, 100, options.toBundle());
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            activity.startActivityForResult(intent, 100);
        }
    }
}
