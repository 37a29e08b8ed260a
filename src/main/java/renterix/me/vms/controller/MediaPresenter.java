/*
 * Builds and fills a media home screen: a 16:9 poster banner on top and a vertical stack of
 * horizontal poster rows, each row a movie list or a TV show list. bindViews wires the views and
 * calls refresh, which clears the old rows and asks the data loader for the banner collection and
 * for the list of row items. The items callback then asks for each row's content, and every row
 * response flows through one shared callback that inflates a row and appends it. loadedCount,
 * itemCount and loadedPages track progress, so the pull-to-refresh spinner stops once every row
 * has answered and an empty prompt shows when nothing arrived. Clicks on posters, banner pages,
 * the search title and the all button open FragmentManagerActivity with a fragment name and the
 * item's extras.
 */
package renterix.me.vms.controller;

import android.annotation.SuppressLint;
import android.app.ActivityOptions;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import jsonrpc.api.call.model.SelveVelMode;
import jsonrpc.api.call.model.VideoModel;
import jsonrpc.api.client.HostNotSetException;
import jsonrpc.api.response.CloudMovieListResponse;
import jsonrpc.api.response.CollectionResponse;
import jsonrpc.api.response.ItemResultsResponse;
import jsonrpc.api.response.TvResultsResponse;

import org.selvevel.box.phone.R;
import org.selvevel.libvdmlog.VDMLog;

import renterix.me.vms.lib.api.Callback;
import renterix.me.vms.lib.api.MediaCallback;
import renterix.me.vms.lib.manager.ManagerCallback;
import renterix.me.vms.lib.manager.ManagerProvider;
import renterix.me.vms.lib.util.Logger;
import renterix.me.vms.lib.util.NetworkUtils;
import renterix.me.vms.ui.activity.FragmentManagerActivity;
import renterix.me.vms.ui.adapter.AdapterCallbacks;
import renterix.me.vms.ui.adapter.CloudMovieAdapter;
import renterix.me.vms.ui.adapter.CloudTvShowAdapter;
import renterix.me.vms.ui.fragment.CloudCollectDetailFragment;
import renterix.me.vms.ui.fragment.CloudMovieDetailFragment;
import renterix.me.vms.ui.fragment.CloudSearchFragment;
import renterix.me.vms.ui.fragment.CloudTvShowDetailFragment;
import renterix.me.vms.ui.fragment.FilterCloudMovieFragment;
import renterix.me.vms.ui.view.BannerView;
import renterix.me.vms.ui.view.ObservableScrollView;
import renterix.me.vms.ui.view.VerticalSwipeRefreshLayout;

/**
 * Acts as the swipe-refresh listener, the item click target for both row adapter types and the
 * banner page click target, so one instance receives every user action on the screen.
 */
public class MediaPresenter extends PagedListController implements SwipeRefreshLayout.OnRefreshListener,
        CloudTvShowAdapter.ItemActionListener , CloudMovieAdapter.ItemActionListener,BannerView.OnPagerItemClickListener {
    private RelativeLayout allButtonLayout;
    private TextView  titleView;
    private LinearLayout contentLayout;
    private VerticalSwipeRefreshLayout refreshLayout;
    /**
     * Number of row responses received since the last refresh, null ones included; compared with
     * itemCount to know when the last row has answered.
     */
    private int loadedCount;
    /**
     * Number of rows requested by the latest item list; it is set before any row request is sent.
     */
    private int itemCount;
    /**
     * Field initializers run after the superclass constructor returns, so this sees the activity
     * field as that constructor left it; the presenter registers itself as the loader's session
     * callback.
     */
    private MediaCallback dataLoader = ManagerProvider.getCloudHomeManager(activity.getApplicationContext(), this);
    /**
     * Markers for content that did arrive: 0 for a non-empty banner, and the running loadedCount
     * value for each non-null row response. Only its emptiness is tested, to decide on the empty
     * prompt.
     */
    private HashSet<Integer> loadedPages = new HashSet<Integer>();
    private BannerView bannerView;
    private ObservableScrollView scrollView;
    /**
     * Banner source list kept by showBanner; onPagerItemClick indexes it by banner page position.
     */
    private List<VideoModel.CollectionDetail> collectionDetails;
    /**
     * Row lists created by addMediaRow, kept so their scroll listeners can be removed on clear and
     * release.
     */
    private List<RecyclerView> recyclerViews = new ArrayList<RecyclerView>();

    public MediaPresenter(FragmentActivity activity, Handler callback) {
        super(activity, callback);

    }

    public void bindViews(View fragmentView) {
        // The refresh layout starts invisible; refresh posts a runnable that shows it with the
        // spinner running once a load begins.
        refreshLayout = (VerticalSwipeRefreshLayout) fragmentView
                .findViewById(R.id.swipe_container);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeResources(R.color.c_ffc40d,
                R.color.c_ff514d, R.color.c_00afe7);
        refreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        refreshLayout.setIsMedia(true);
        refreshLayout.setVisibility(View.INVISIBLE);
        LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(activity);
        horizontalLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        titleView=(TextView) fragmentView
                .findViewById(R.id.id_home_tv_search);
        titleView.setOnClickListener(this);
        allButtonLayout =(RelativeLayout) fragmentView.findViewById(R.id.id_home_btn_all_layout);
        allButtonLayout.setOnClickListener(this);
        initPromptViews(fragmentView);

        scrollView = (ObservableScrollView) fragmentView.findViewById(R.id.id_media_content_scrollView);


        contentLayout  = (LinearLayout) fragmentView.findViewById(R.id.id_media_content);
        bannerView  = (BannerView) fragmentView.findViewById(R.id.banner);

        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        int screenHeigh = dm.heightPixels;
        // The banner is sized full width at a 16:9 ratio with integer math, e.g. a 1080 pixel wide
        // screen gives 1080*9/16 = 607 pixels high.
        int H = screenWidth*9/16;
        bannerView.setLayoutParams(new LinearLayout.LayoutParams(screenWidth, H));
        // The same placeholder drawable covers loading, an empty URI and failure, so a banner slot
        // never shows blank; RGB_565 uses half the memory per pixel of ARGB_8888.
        DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .showImageOnLoading(R.drawable.default_banner)
                .showImageForEmptyUri(R.drawable.default_banner)
                .showImageOnFail(R.drawable.default_banner)
                .resetViewBeforeLoading(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        bannerView.setDisplayImageOptions(displayImageOptions);
        bannerView.setOnPagerItemClickListener(this);
        // Loading starts as soon as the views are bound, so every view that refresh and the
        // callbacks touch must already be assigned above this call.
        refresh(true);

    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        // Only the all button and the search title are handled; clicks on any other view match no
        // case and do nothing.
        switch (v.getId()) {
            case R.id.id_home_btn_all_layout:
                intent = new Intent(activity, FragmentManagerActivity.class);
                intent.putExtra("fragment_name",
                        FilterCloudMovieFragment.class.getName());
                // The all button passes comefrom 1 to the filter fragment along with its class
                // name; the search title sends the fragment name alone.
                intent.putExtra("comefrom", 1);
                activity.startActivity(intent);
                break;
            case R.id.id_home_tv_search:
                intent = new Intent(activity, FragmentManagerActivity.class);
                intent.putExtra("fragment_name",
                        CloudSearchFragment.class.getName());
                activity.startActivity(intent);
                break;
        }
    }

    @Override
    void onScrollIdle(AbsListView listview) {

    }

    @Override
    void onPageChanged(int page) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Resuming re-attaches this presenter as the loader's session callback, undoing the null
        // set in release.
        if (dataLoader != null) {
            dataLoader.onSessionChanged(this);
        }
    }

    public void onPauseView() {
    }


    public void onResumeView() {
    }

    /**
     * Tears down what addMediaRow built and detaches from the loader by passing a null callback,
     * so later loader results stop reaching this presenter; loadedPages is emptied too. Unlike
     * clearViews it does not remove row views from the content layout.
     */
    public void release(){
        if(recyclerViews!=null&&recyclerViews.size()>0){
            for(RecyclerView recyclerView:recyclerViews){
                recyclerView.clearOnScrollListeners();
            }
        }
        if (recyclerViews!= null){
            recyclerViews.clear();
        }
        adapters.clear();
        if (itemViews!= null){
            itemViews.clear();
        }

        if (dataLoader != null) {
            dataLoader.onSessionChanged((ManagerCallback) null);
        }
        if(loadedPages!=null){
            loadedPages.clear();
        }
        // This is only a request to the runtime; the collector decides whether and when to run.
        Runtime.getRuntime().gc();
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void handleError(Exception exception, String method) {
        VDMLog.write(1,"CloudLibMeidaController onException method="+method+" Exception="+exception.toString());
        Logger.info("CloudLibMeidaController onException method="+method+" Exception="+exception.toString());
        if(!NetworkUtils.isNetworkAvailable(activity)){
            if(refreshLayout!=null){
                refreshLayout.setRefreshing(false);
                refreshLayout.setVisibility(View.GONE);
            }
            // isLoading is not declared here, so it is inherited state; it is cleared so the
            // controller is not left marked busy after a failed load.
            isLoading=false;
            showPrompt(R.string.no_net, R.string.no_net_tryagain,
                    R.drawable.icon_network_failure);
        }else{
            if("getcloudcollect".equals(method)){
                if(refreshLayout!=null){
                    refreshLayout.setVisibility(View.GONE);
                    refreshLayout.setRefreshing(false);
                }
                isLoading=false;
                if(exception instanceof HostNotSetException) {
                    showPrompt(R.string.prompt_unconnect_server, -1, R.drawable.no_server);
                }
            }
        }
    }

    @Override
    public void onRefresh() {
        Logger.info("CloudLibMeidaController onRefresh" );
        // Pull-to-refresh runs the same load path as the first bind.
        refresh(false);
    }

    @Override
    public void onItemClick(ViewGroup parent, int position, CloudMovieAdapter.MovieViewHolder holder) {
        ImageView imageView = null;
        if (holder != null && holder instanceof CloudMovieAdapter.MovieViewHolder) {
            // The poster becomes the shared element, and its transition name must match the one
            // startWithTransition passes to makeSceneTransitionAnimation.
            imageView = holder.posterImage;
            // Transition names exist from API 21 on
            if (Build.VERSION.SDK_INT >= 21) {
                imageView.setTransitionName(activity.getResources().getString(R.string.detailPostertransitionName));
            }
        }

        // The unboxing cast throws if the parent carries no tag_id, so only views tagged by
        // addMediaRow may call this.
        int tag_id = (Integer) parent.getTag(R.id.tag_id);
        String tag_url = (String) parent.getTag(R.id.tag_url);
        Logger.info("CloudLibMeidaController onFilterCloudItemClick id"+tag_id);
        AdapterCallbacks containerAdapter = adapters.get(tag_id);
        openMovieAt(position,containerAdapter,imageView,tag_url);
    }

    @Override
    public void onItemFocus(ViewGroup parent, Boolean hasFocus, int position) {

    }

    @Override
    public void onItemClick(ViewGroup parent, int position, CloudTvShowAdapter.TvShowViewHolder holder) {
        ImageView imageView = null;
        if (holder != null && holder instanceof CloudTvShowAdapter.TvShowViewHolder) {
            imageView = holder.posterImage;
            // Transition names exist from API 21 on
            if (Build.VERSION.SDK_INT >= 21) {
                imageView.setTransitionName(activity.getResources().getString(R.string.detailPostertransitionName));
            }
        }


        int tag_id = (Integer) parent.getTag(R.id.tag_id);
        Logger.info("CloudLibMeidaController onFilterCloudItemClick id"+tag_id);
        AdapterCallbacks containerAdapter = adapters.get(tag_id);
        // The cast assumes the adapter found under tag_id holds TV show details; a movie adapter
        // here would throw a ClassCastException.
        VideoModel.CloudTvShowDetail model = (VideoModel.CloudTvShowDetail) ((List) containerAdapter.getData()).get(position);
        Intent intent = new Intent(activity,
                FragmentManagerActivity.class);
        intent.putExtra("fragment_name",
                CloudTvShowDetailFragment.class.getName());
        intent.putExtra("Cloud.id", model.id);
        intent.putExtra("Cloud.title", model.title);
        intent.putExtra("Cloud.year", model.year);
        intent.putExtra("Cloud.rating", model.rating);
        intent.putExtra("Cloud.summary", model.summary);
        intent.putExtra("Cloud.poster_path", model.posterPath);
        intent.putExtra("Cloud.vmdbtvid", model.vmdbTvId);
        intent.putExtra("Cloud.genres", model.genres);
        intent.putExtra("Cloud.countries", model.countries);
        startWithTransition(intent,imageView);

    }

    @Override
    public void onItemFocusChanged(ViewGroup parent, Boolean hasFocus, int position) {

    }


    /**
     * Acts only when the adapter is a movie adapter; for any other adapter type nothing opens.
     */
    private void openMovieAt(int position, AdapterCallbacks containerAdapter,View view,String url) {
        if (containerAdapter instanceof CloudMovieAdapter) {
            VideoModel.CloudMovieDetail item = (VideoModel.CloudMovieDetail) ((List) containerAdapter.getData()).get(position);
            openMovieDetail(item,view,url);
        }
    }


    /**
     * A null model is ignored. Year, rating, summary and poster come from the nested info object,
     * whereas the TV path reads them directly from its model.
     */
    protected void openMovieDetail(VideoModel.CloudMovieDetail model,View view,String itemurl) {
        if(model!=null){
            Intent intent = new Intent(activity,
                    FragmentManagerActivity.class);
            intent.putExtra("fragment_name",
                    CloudMovieDetailFragment.class.getName());
            intent.putExtra("Cloud.id", model.id);
            intent.putExtra("Cloud.title",model.title);
            intent.putExtra("Cloud.year",model.info.year);
            intent.putExtra("Cloud.rating",model.info.rating);
            intent.putExtra("Cloud.summary",model.info.summary);
            intent.putExtra("Cloud.poster_path", model.info.posterPath);
            startWithTransition(intent, view);
        }
    }

    @SuppressLint("NewApi")
    private void startWithTransition(Intent intent, View imageView) {
        if (Build.VERSION.SDK_INT >= 21) {
            ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(activity,
                    imageView,
                    activity.getResources().getString(R.string.detailPostertransitionName));
            activity.startActivityForResult(intent, 100,
                    options.toBundle());
        } else if (Build.VERSION.SDK_INT >= 19) {
            activity.startActivityForResult(intent, 100);
        }
    }


    @Override
    public void onPagerItemClick(int position) {
        VideoModel.CollectionDetail  CollectionDetail =   collectionDetails.get(position);
        Intent intent = new Intent(activity,
                FragmentManagerActivity.class);
        intent.putExtra("fragment_name",
                CloudCollectDetailFragment.class.getName());
        intent.putExtra("Cloud.id", CollectionDetail.id);
        intent.putExtra("Cloud.title",CollectionDetail.title);
        intent.putExtra("Cloud.summary",CollectionDetail.summary);
        intent.putExtra("Cloud.poster_path", CollectionDetail.posterPath);
        activity.startActivity(intent);
    }

    /**
     * Only while a refresh is showing does it discard the shared home manager, obtain a new one
     * bound to this presenter, and stop and hide the spinner; loadedPages is emptied in either
     * case. It sends no new request itself.
     */
    public void reload() {
        if (refreshLayout.isRefreshing()) {
            Logger.info("CloudLibMeidaController cleanData" );
            ManagerProvider.releaseCloudHomeManager();
            dataLoader  = ManagerProvider.getCloudHomeManager(activity.getApplicationContext(), this);
            refreshLayout.setRefreshing(false);
            refreshLayout.setVisibility(View.GONE);
        }
        if(loadedPages!=null){
            loadedPages.clear();
        }
    }

    /**
     * Resets progress state, clears the old rows and issues two independent requests: the banner
     * collection and the row item list. The spinner is shown through post, so it takes effect on a
     * later pass of the main thread's queue, after clearViews and the scroll reset in this call.
     */
    public void refresh(boolean isInit){
        if(loadedPages!=null){
            loadedPages.clear();
        }
        // Must be zero before any row response arrives, because itemResultsCallback compares its
        // running count with itemCount to stop the spinner.
        loadedCount = 0;
        promptLayout.setVisibility(View.GONE);
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setVisibility(View.VISIBLE);
                refreshLayout.setRefreshing(true);
            }
        });
        clearViews();
        scrollView.scrollTo(0,0);
        // Banner data is requested with arguments 0 and 5, and showBanner uses at most five
        // posters from the result.
        dataLoader.onPagedResult(collectCallback, 0, 5);
        dataLoader.onMediaItems(itemsCallback);
    }




    /**
     * Banner result handler: a non-empty collection marks page 0 as loaded, which keeps the empty
     * prompt away even if every row comes back empty; an empty or null one hides the banner. It
     * never stops the spinner; only the row path does.
     */
    Callback<CollectionResponse> collectCallback = new Callback<CollectionResponse>() {

        @Override
        public void run() {
            if(result!=null&&result.items!=null&&result.items.size()>0){
                loadedPages.add(0);
                Logger.info("CloudLibMeidaController collectResponse ok");
                contentLayout.setVisibility(View.VISIBLE);
                bannerView.setVisibility(View.VISIBLE);
                showBanner(result.items);
            }else{
                bannerView.setVisibility(View.GONE);
                Logger.info("CloudLibMeidaController collectResponse fail");
            }
        }
    };

    /**
     * Row list handler: each item triggers one row request, and an empty list ends the load here.
     */
    Callback<List<SelveVelMode.MediaItem>> itemsCallback = new Callback<List<SelveVelMode.MediaItem>>() {

        @Override
        public void run() {

            if(result!=null&&result.size()>0){
                // Set before the loop, so the expected count is in place before any row response
                // can reach itemResultsCallback.
                itemCount = result.size();
                Logger.info("CloudLibMeidaController itemsResponse mItemSize "+itemCount);
                for(int i=0;i<result.size();i++) {
                    SelveVelMode.MediaItem item = result.get(i);
                    Logger.info("CloudLibMeidaController itemsResponse url "+item.url);
                    Logger.info("CloudLibMeidaController itemsResponse title "+item.name);
                    // One request per item, each for range 0 to 24. Responses may arrive in any
                    // order.
                    // each row has its own Callback, as the worker fills the next row's result
                    // while this one is delivered on the main thread
                    dataLoader.onMediaItem(new Callback<ItemResultsResponse>() {
                        @Override
                        public void run() {
                            itemResultsCallback.result = result;
                            itemResultsCallback.run();
                        }
                    }, item, 0, 24);
                }
            }else{
                // With no items the spinner is stopped here. The empty prompt appears only if
                // the banner also brought nothing.
                refreshLayout.setVisibility(View.VISIBLE);
                refreshLayout.setRefreshing(false);
                if(loadedPages==null||loadedPages.size()==0){
                    showPrompt(R.string.prompt_resoure_empty,-1,R.drawable.ic_resources_empty);
                }

            }

        }
    };

    /**
     * Shared row handler reached through each per-row wrapper. Every call counts, null results
     * included, so the spinner stops after exactly itemCount calls. A non-null result adds a
     * marker and, when it is a movie or TV list with items, appends a row; rows appear in arrival
     * order, not item order. Example: three items answered null, a movie list, then null give
     * loadedCount 1, 2, 3 and add marker 2, and on the third call the spinner stops with no empty
     * prompt.
     */
    Callback<ItemResultsResponse> itemResultsCallback = new Callback<ItemResultsResponse>(){
        @Override
        public void run() {
            loadedCount ++;
            Logger.info("CloudLibMeidaController itemResultsDataResponse k "+loadedCount);
            if(result!=null) {
                loadedPages.add(loadedCount);
                ItemResultsResponse response = (ItemResultsResponse) result;
                String title = response.name;
                String url = response.url;
                int endIndex = response.end;
                int totalSize = response.total;
                int startIndex = response.start;
                // The child count before the new row is added; minus one it becomes the row's
                // tag_id, which the click handlers later use to index adapters.
                int count = contentLayout.getChildCount();
                Logger.info("CloudLibMeidaController itemResultsDataResponse count  "+count);
                if(response!=null&&(response instanceof CloudMovieListResponse)){
                    CloudMovieListResponse response2 = (CloudMovieListResponse) response;
                    if(response2!=null&&response2.items!=null&&response2.items.size()>0){
                        contentLayout.setVisibility(View.VISIBLE);
                        String area = response.areaType;
                        CloudMovieAdapter adapter = new CloudMovieAdapter(activity,MediaPresenter.this);
                        adapter.setItems(response2.items,false);
                        addMediaRow(title,count-1,url, endIndex,totalSize,startIndex,response2.items.size(),adapter);
                        // A row whose areaType is area_cloud_new_published also puts its first
                        // movie's title into the search title view.
                        if("area_cloud_new_published".equals(area)){
                            titleView.setText(((VideoModel.CloudMovieDetail) adapter.getItems().get(0)).title);
                        }
                    }
                }
                if(response!=null&&(response instanceof TvResultsResponse)){
                    TvResultsResponse response2 =(TvResultsResponse)response;
                    if(response2!=null&&response2.items!=null&&response2.items.size()>0){
                        contentLayout.setVisibility(View.VISIBLE);
                        CloudTvShowAdapter adapter = new CloudTvShowAdapter(activity,MediaPresenter.this);
                        adapter.setItems(response2.items,false);
                        addMediaRow(title,count-1,url, endIndex,totalSize,startIndex,response2.items.size(),adapter);
                    }
                }
            }
            // Equality, not greater-or-equal, ends the load, so this fires once per refresh, on
            // the response that brings the count to itemCount.
            if(loadedCount==itemCount){
                refreshLayout.setVisibility(View.VISIBLE);
                refreshLayout.setRefreshing(false);
                if(loadedPages==null||loadedPages.size()==0){
                    showPrompt(R.string.prompt_resoure_empty,-1,R.drawable.ic_resources_empty);
                }
            }

        }
    };

    /**
     * Keeps the full list for click lookup but hands the banner at most five poster paths, taken
     * from the front of the list; a null list hides the banner.
     */
    private void showBanner(List<VideoModel.CollectionDetail>  list){
        if(list!=null){
            collectionDetails  =list;
            Logger.info("CloudLibMeidaController collectionDetail.size()="+list.size());
            ArrayList<String> stringArrayList  = new ArrayList<String>();
            for(int i=0;i<list.size();i++){
                stringArrayList.add(list.get(i).posterPath);
                if(stringArrayList.size()>=5){
                    break;
                }
            }
            bannerView.setVisibility(View.VISIBLE);
            bannerView.setImages(stringArrayList,4000);
        }else{
            bannerView.setVisibility(View.GONE);
        }

    }

    /**
     * Inflates one media_item row, tags its header and list with the row's id, url, index range,
     * total and type, and attaches the given adapter to a horizontal list. The row goes into
     * contentLayout, recyclerViews and adapters in the same call, which keeps adapters in the
     * order rows were appended.
     */
    private void addMediaRow(String title,int id, String url, int endIndex, int totalSize, int startIndex,int count,AdapterCallbacks adapter) {
        // Add view.
        int mEdgePadding = activity.getResources().getDimensionPixelSize(R.dimen.activity_media_item_right);
        // Inflated with attachToRoot false, so layout params come from contentLayout while the
        // view itself is added explicitly below, after all tags are set.
        View view  = LayoutInflater.from(contentLayout.getContext()).inflate(R.layout.media_item,contentLayout, false);
        itemViews.add(view);
        TextView tv = (TextView) view.findViewById(R.id.id_media_item_tv);
        TextView tv_more = (TextView) view.findViewById(R.id.id_media_item_more);
        // The more link is hidden but still tagged like the list, so it carries the row's id,
        // title, url and type if shown.
        tv_more.setVisibility(View.GONE);
        RelativeLayout id_media_item_rl = (RelativeLayout) view.findViewById(R.id.id_media_item_rl);
        tv.setText(title);
        tv_more.setTag(R.id.tag_id, id);
        tv_more.setTag(R.id.tag_title, title);
        tv_more.setTag(R.id.tag_url, url);
        if(adapter!=null&&adapter instanceof  CloudMovieAdapter){
            tv_more.setTag(R.id.tag_type, "movie");
        }else if(adapter!=null&&adapter instanceof  CloudTvShowAdapter){
            tv_more.setTag(R.id.tag_type, "tv");
        }
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.id_media_item_recylerview);
        recyclerView.setHasFixedSize(true);
        recyclerView.setTag(R.id.tag_id, id);
        recyclerView.setTag(R.id.tag_url, url);
        recyclerView.setTag(R.id.tag_endsize, endIndex);
        recyclerView.setTag(R.id.tag_totlesize, totalSize);

        // The row counts as fully loaded when it holds everything or the page was short
        if(count==totalSize||endIndex-startIndex<10){
            // For example, start 0, end 24, total 100 and 25 items: 25 is not 100 and the span 24
            // is not below 10, so the row stays open for more; start 0 and end 6 give a span of 6
            // and close it.
            recyclerView.setTag(R.id.tag_isLoadFinished, true);
        }else{
            recyclerView.setTag(R.id.tag_isLoadFinished, false);
        }
        recyclerView.setTag(R.id.tag_loadRenteRixData, false);


        // With clip-to-padding off, items can draw into the list's padding while scrolling.
        recyclerView.setClipToPadding(false);
        // addItemDecoration stacks decorations, so each list must receive this only once; that
        // holds because every call inflates a new row.
        recyclerView.addItemDecoration(new SpacingDecoration(mEdgePadding));
        LinearLayoutManager mGridLayoutManager  = new LinearLayoutManager(activity);
        mGridLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(mGridLayoutManager );
        if(adapter!=null&&adapter instanceof CloudMovieAdapter){
            recyclerView.setAdapter((CloudMovieAdapter) adapter);
            recyclerView.setTag(R.id.tag_type, "movie");
            tv_more.setTag(R.id.tag_type, "movie");
        }else if(adapter!=null&&adapter instanceof CloudTvShowAdapter){
            recyclerView.setAdapter((CloudTvShowAdapter)adapter);
            recyclerView.setTag(R.id.tag_type, "tv");
            tv_more.setTag(R.id.tag_type, "tv");
        }
        contentLayout.addView(view);
        recyclerViews.add(recyclerView);
        adapters.add(adapter);
    }

    /**
     * Puts a fixed gap on the right edge of every item, the last one included, and no gap on the
     * left, top or bottom.
     */
    public class SpacingDecoration extends RecyclerView.ItemDecoration {
        private int spacing;
        public SpacingDecoration(int spacing) {
            this.spacing = spacing;
        }
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.right = spacing;
        }
    }

    /**
     * Row adapters in the order rows were added; the click handlers look one up by the row's
     * tag_id.
     */
    private List<AdapterCallbacks> adapters = new ArrayList<AdapterCallbacks>();
    /**
     * Row views inflated by addMediaRow, kept so clearViews removes exactly those from
     * contentLayout and leaves any other children in place.
     */
    private List<View> itemViews = new ArrayList<View>();
    /**
     * Returns the screen to an empty state before a new load: hides the banner, clears the title
     * text, removes the row views and empties the row view, list and adapter records.
     * collectionDetails and loadedPages are left alone here; refresh clears loadedPages itself.
     */
    private void clearViews(){
        bannerView.setVisibility(View.GONE);
        titleView.setText("");
        if(itemViews!=null){
            for(View view :itemViews){
                contentLayout.removeView(view);
            }
            itemViews.clear();
        }

        if(recyclerViews!=null&&recyclerViews.size()>0){
            for(RecyclerView recyclerView:recyclerViews){
                recyclerView.clearOnScrollListeners();
            }
        }

        if (recyclerViews!= null){
            recyclerViews.clear();
        }
        if(adapters!=null){
            adapters.clear();
        }
    }
}
