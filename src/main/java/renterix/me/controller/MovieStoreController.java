/*
 * Lists the user's boxes. initView builds the list and subscribes to the cloud's getDevices for
 * the signed-in uid. The result fills the adapter and shows the empty text when the list is null
 * or empty. The subscription is kept in request so that both onBack and onDestroy can dispose it,
 * after which a late result or error is no longer delivered.
 */
package renterix.me.controller;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.reactivex.disposables.Disposable;
import network.api.client.remote.ApiHelper;
import renterix.me.adapter.CloudMovieStoreIpListAdapter;
import renterix.me.phone.R;
import renterix.me.phone.VMSApp;
import timber.log.Timber;

/**
 * Movie store (MovieStoreActivity): the user's boxes as the cloud lists them, each with its state
 * (missing, expired, disk, ready) and the current one marked. Back drops a request under way.
 */
public class MovieStoreController extends ActivityController {
    private CloudMovieStoreIpListAdapter adapter;
    private TextView emptyView;
    private Disposable request;

    public MovieStoreController(FragmentActivity activity) {
        super(activity);
    }

    @Override
    public void initView() {
        findViewById(R.id.store_back).setOnClickListener(v -> activity.onBackPressed());
        emptyView = findViewById(R.id.store_empty);
        RecyclerView list = findViewById(R.id.store_devices);
        list.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new CloudMovieStoreIpListAdapter();
        list.setAdapter(adapter);
        // No scheduler is chosen here, so the result is moved to the UI thread with runOnUiThread
        // before it touches the views.
        request = ApiHelper.getInstance().getApi().getDevices(VMSApp.getInstance().getUid()).subscribe(
                result -> activity.runOnUiThread(() -> {
                    adapter.setNewData(result.list);
                    emptyView.setVisibility(result.list == null || result.list.isEmpty() ? View.VISIBLE : View.GONE);
                }),
                error -> {
                    Timber.e("devices %s", error.getMessage());
                    showToast(R.string.util_message_connect_error);
                });
    }

    public void onBack() {
        // request is null only if initView has not run. Disposing an already disposed
        // subscription, as happens on back and then destroy, has no further effect.
        if (request != null) {
            request.dispose();
        }
    }

    @Override
    public void onDestroy() {
        onBack();
    }
}
