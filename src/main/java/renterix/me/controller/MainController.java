/*
 * Builds the home screen and keeps it current. initView wires the views, checks the sign-in and
 * fills in the user, the box, the status and the cloud rows. The ChannelEvent subscriber,
 * registered through ActivityBinder in init and unregistered in onDestroy, refreshes the status or
 * the content when the network or the box changes. Cloud rows load on a background thread and are
 * built on the UI thread, each row getting an adapter chosen by its type and a click handler that
 * opens a movie or a series. The networkLost flag, set only by network events, takes first place
 * in the status line.
 */
package renterix.me.controller;

import timber.log.Timber;
import android.Manifest;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

import network.api.client.remote.ApiHelper;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import renterix.me.activity.BrowseActivity;
import renterix.me.activity.MovieDetailActivity;
import renterix.me.activity.SeriesMoviesActivity;
import renterix.me.activity.UserLoginActivity;
import renterix.me.adapter.CloudMediaLastAdapter;
import renterix.me.adapter.CloudOtherAdapter;
import renterix.me.adapter.CloudSeriesAdapter;
import renterix.me.adapter.CloudSuperStarAdapter;
import renterix.me.api.bean.ArticleDetail;
import renterix.me.api.bean.BaseDataBean;
import renterix.me.api.bean.CloudMovieDetail;
import renterix.me.api.bean.HomeMediaData;
import renterix.me.api.bean.SeriesDetail;
import renterix.me.api.bean.Server;
import renterix.me.api.bean.local.DeviceInfo;
import renterix.me.api.utils.DeviceManager;
import renterix.me.bean.Category;
import renterix.me.phone.R;
import renterix.me.phone.VMSApp;
import renterix.me.utils.ActivityBinder;
import renterix.me.utils.ChannelEvent;
import renterix.me.utils.HeartbeatDevice;
import renterix.me.utils.PrefsUtils;
import renterix.me.view.BannerView;

/**
 * Home screen (MainActivity): the signed-in user, the current box and its state, the cloud's
 * banner and rows. It listens for the box, cloud and network events that MainActivity leaves.
 */
public class MainController extends ActivityController {
    private TextView userView;
    private TextView deviceView;
    private TextView statusView;
    private BannerView bannerView;
    private LinearLayout rowsLayout;
    /**
     * Starts false, so the status assumes a network until a disconnect event arrives.
     */
    private boolean networkLost;

    public MainController(FragmentActivity activity) {
        super(activity);
    }

    @Override
    public void init(Object data) {
        ActivityBinder.bind(this, true);
    }

    @Override
    public void initView() {
        userView = findViewById(R.id.main_user);
        deviceView = findViewById(R.id.main_device);
        statusView = findViewById(R.id.main_status);
        bannerView = findViewById(R.id.main_banner);
        rowsLayout = findViewById(R.id.main_rows);
        // The banner's "more" link opens its list as rows (showType 1); an article opens as a grid
        // along with its movie count.
        bannerView.setOnPagerItemClickListener(new BannerView.OnItemClickListener() {
            @Override
            public void onMoreClick(Category category) {
                browse(category.url, category.name, 0, 1);
            }

            @Override
            public void onArticleClick(ArticleDetail detail) {
                browse(detail.article_url, detail.name, detail.count, 0);
            }
        });
        findViewById(R.id.main_scan).setOnClickListener(v -> requestCamera(2));
        findViewById(R.id.main_reset).setOnClickListener(v -> requestCamera(3));
        // refreshLogin may start the sign-in screen and finish this one, but the refreshes after
        // it still run on the views found above.
        refreshLogin();
        refreshUser();
        refreshDevice();
        refreshStatus();
        refreshHome();
    }

    /** The movies at a cloud list URL, in rows (showType 1) or as a grid. */
    private void browse(String url, String name, int counts, int showType) {
        Intent intent = new Intent(activity, BrowseActivity.class);
        intent.putExtra("ext.show.type", showType);
        intent.putExtra("item.url", url);
        intent.putExtra("item.name", name);
        intent.putExtra("item.movie.counts", counts);
        activity.startActivity(intent);
    }

    /** A movie tile opens its cloud details, a collection its movies; a person has no screen. */
    private void open(Object item, int type) {
        // The item is checked by class first, so a movie tile opens its details whatever row it
        // sits in; other items open only when they come from a series row.
        if (item instanceof CloudMovieDetail) {
            Intent intent = new Intent(activity, MovieDetailActivity.class);
            intent.putExtra("ext.show.type", 1);
            intent.putExtra("ext.movie", (CloudMovieDetail) item);
            activity.startActivity(intent);
        } else if (type == HomeMediaData.TYPE_SERIES) {
            SeriesDetail series = (SeriesDetail) item;
            Intent intent = new Intent(activity, SeriesMoviesActivity.class);
            intent.putExtra("ext.id", series.specialid);
            intent.putExtra("ext.name", series.name);
            activity.startActivity(intent);
        }
    }

    /** MainActivity opens the scanner when the camera is granted (2: box address, 3: reset a box). */
    private void requestCamera(int requestCode) {
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, requestCode);
    }

    @Override
    public void onResume() {
        bannerView.resume();
    }

    @Override
    public void onPause() {
        bannerView.pause();
    }

    @Override
    public void onDestroy() {
        ActivityBinder.bind(this, false);
    }

    /** Without a signed-in user (signed out, expired, kicked off) the sign-in screen takes over. */
    public void refreshLogin() {
        VMSApp app = VMSApp.getInstance();
        app.clearUserInfo();
        // Both the stored sign-in type and the account id must be non-empty; if either is missing,
        // the user goes to sign-in and the home screen closes.
        if (TextUtils.isEmpty(PrefsUtils.getString("login.type.2", "")) || TextUtils.isEmpty(app.getAccountId())) {
            activity.startActivity(new Intent(activity, UserLoginActivity.class));
            activity.finish();
        }
    }

    public void refreshUser() {
        VMSApp app = VMSApp.getInstance();
        String name = app.getUserName();
        // Falls back to the account id when the user name is empty.
        userView.setText(TextUtils.isEmpty(name) ? app.getAccountId() : name);
    }

    public void refreshDevice() {
        DeviceInfo info = DeviceManager.getInstance().getDeviceInfo();
        Server server = DeviceManager.getInstance().getServer();
        // Name order: the box's reported device name, then the server entry's name, then the "no
        // device" text.
        if (info != null && !TextUtils.isEmpty(info.deviceName)) {
            deviceView.setText(info.deviceName);
        } else if (server != null && !TextUtils.isEmpty(server.getName())) {
            deviceView.setText(server.getName());
        } else {
            deviceView.setText(R.string.main_no_device);
        }
        // A device change can change the status too, so the status is recomputed with it.
        refreshStatus();
    }

    /** Offline on the network first, then the box's own answer, then the cloud's state of it. */
    public void refreshStatus() {
        int text;
        // The order sets precedence: with no network and a known box, the no-network text still
        // wins.
        if (networkLost) {
            text = R.string.main_status_no_network;
        } else if (DeviceManager.getInstance().getDeviceInfo() == null) {
            text = R.string.main_no_device;
        } else if (HeartbeatDevice.getInstance().isOffline()) {
            text = R.string.main_status_unreachable;
        } else {
            int[] states = {R.string.main_status_offline, R.string.main_status_online,
                    R.string.main_status_disk_full, R.string.main_status_expired};
            // The cloud state is used directly as an index, e.g. state 1 picks main_status_online.
            text = states[DeviceManager.getInstance().getCloudState()];
        }
        statusView.setText(text);
    }

    /** Loads the banner and rows off the main thread; a failed load keeps what is shown. */
    public void refreshHome() {
        // The uid is read on the calling thread, before the worker thread starts.
        final String uid = VMSApp.getInstance().getUid();
        new Thread(() -> {
            try {
                BaseDataBean<List<HomeMediaData>> home = ApiHelper.getInstance().getApi().getHome(uid);
                // A non-zero cscode or missing data leaves the current rows untouched; exceptions
                // are only logged.
                if (home.cscode == 0 && home.data != null) {
                    activity.runOnUiThread(() -> showHome(home.data));
                }
            } catch (Exception e) {
                Timber.e("refreshHome %s", e.getMessage());
            }
        }).start();
    }

    private void showHome(List<HomeMediaData> rows) {
        // The load may finish after the screen has begun closing; building views is then skipped.
        if (activity.isFinishing()) {
            return;
        }
        // Each load replaces all rows, while the banner is updated in place.
        rowsLayout.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(activity);
        for (HomeMediaData row : rows) {
            if (row.type == HomeMediaData.TYPE_BANNER) {
                // A banner row is not added as a row: its articles, 5000 and a Category built from
                // its name and homepage URL go to the banner view instead.
                bannerView.setData(row.articleDetails, 5000, new Category(row.name, row.homepageUrl));
                continue;
            }
            BaseQuickAdapter<?, ?> adapter;
            if (row.type == HomeMediaData.TYPE_MEDIALAST) {
                adapter = new CloudMediaLastAdapter(row.movieDetails);
            } else if (row.type == HomeMediaData.TYPE_SUPPERSTAR) {
                adapter = new CloudSuperStarAdapter(row.seriesDetail);
            } else if (row.type == HomeMediaData.TYPE_SERIES) {
                adapter = new CloudSeriesAdapter(row.seriesDetail);
            } else {
                // Any other type, including unknown ones, uses the generic movie adapter.
                adapter = new CloudOtherAdapter(row.movieDetails);
            }
            // The row type is copied into a final local so each click listener keeps the type of
            // its own row.
            final int type = row.type;
            adapter.setOnItemClickListener((a, v, position) -> open(a.getItem(position), type));
            View rowView = inflater.inflate(R.layout.item_home_row, rowsLayout, false);
            ((TextView) rowView.findViewById(R.id.home_row_title)).setText(row.name);
            RecyclerView list = rowView.findViewById(R.id.home_row_list);
            // Each row scrolls horizontally.
            list.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
            list.setAdapter(adapter);
            rowsLayout.addView(rowView);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChannelEvent(ChannelEvent event) {
        int type = event.getType();
        // A disconnect only updates the status; a reconnect also reloads the home rows, whose load
        // may have failed while offline. Device and cloud events only recompute the status line.
        if (type == ChannelEvent.NETWORK_DISCONNECTED) {
            networkLost = true;
            refreshStatus();
        } else if (type == ChannelEvent.NETWORK_CONNECTED) {
            networkLost = false;
            refreshStatus();
            refreshHome();
        } else if (type == ChannelEvent.DEVICE_OFFLINE || type == ChannelEvent.DEVICE_ONLINE
                || type == ChannelEvent.CLOUD_STATE_CHANGED) {
            refreshStatus();
        }
    }
}
