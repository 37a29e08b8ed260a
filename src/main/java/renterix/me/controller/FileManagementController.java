/*
 * Shows the current box's media files and deletes the selected ones. initView wires select-all,
 * delete and per-row toggling, then load fetches the list through ListScreens.run. show replaces
 * the rows and clears the selection, so ids from an old list are not kept. delete runs on its own
 * thread and, on success, calls load again so the list drops the removed files.
 */
package renterix.me.controller;

import timber.log.Timber;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import network.api.client.remote.ApiHelper;
import renterix.me.adapter.FileManagementAdapter;
import renterix.me.api.bean.BaseDataBean;
import renterix.me.api.bean.CloudMovieDataDetail;
import renterix.me.api.bean.CloudMovieDetail;
import renterix.me.phone.R;

/**
 * The media files on the current box (FileManagementActivity), with their sizes: tapping files
 * selects them (or all at once), and the selected ones are deleted from the box.
 */
public class FileManagementController extends ActivityController {
    private final FileManagementAdapter adapter = new FileManagementAdapter();
    private View emptyView;

    public FileManagementController(FragmentActivity activity) {
        super(activity);
    }

    @Override
    public void initView() {
        emptyView = findViewById(R.id.file_empty);
        findViewById(R.id.file_select_all).setOnClickListener(v -> adapter.selectAll());
        findViewById(R.id.file_delete).setOnClickListener(v -> {
            if (!adapter.getSelectedFileIds().isEmpty()) {
                // The selected ids are copied before the worker thread gets them, so taps that
                // change the selection during the call do not change the ids being deleted.
                delete(new ArrayList<>(adapter.getSelectedFileIds()));
            }
        });
        RecyclerView list = findViewById(R.id.file_list);
        list.setLayoutManager(new LinearLayoutManager(activity));
        // Selection is keyed by the file's local_file_id, not by the row position.
        adapter.setOnItemClickListener((a, view, position) ->
                adapter.toggleSelection(adapter.getItem(position).local_file_id, position, R.id.file_select));
        list.setAdapter(adapter);
        load();
    }

    private void load() {
        final String mac = ListScreens.boxMac();
        // With no current box nothing is fetched, and the list stays as it was.
        if (mac == null) {
            return;
        }
        ListScreens.run(activity, () -> {
            BaseDataBean<CloudMovieDataDetail> result = ApiHelper.getInstance().getApi().getFiles(mac);
            // A nonzero cscode or missing data becomes an IOException, so ListScreens.run shows
            // the connect error instead of an empty list.
            if (result.cscode != 0 || result.data == null) {
                throw new IOException("files " + result.cscode);
            }
            return result.data.list;
        }, this::show);
    }

    private void show(List<CloudMovieDetail> files) {
        adapter.getSelectedFileIds().clear();
        adapter.setNewData(files);
        // A null list from the box counts as empty.
        emptyView.setVisibility(files == null || files.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void delete(final List<Long> ids) {
        final String mac = ListScreens.boxMac();
        new Thread(() -> {
            try {
                if (ApiHelper.getInstance().getApi().deleteFiles(mac, ids).cscode == 0) {
                    showToast(R.string.delete_success);
                    // Reloading also clears the selection, through show.
                    load();
                    return;
                }
            } catch (Exception e) {
                Timber.e("delete files %s", e.getMessage());
            }
            // This is reached both when cscode is nonzero and when the call throws.
            showToast(R.string.delete_failed);
        }).start();
    }
}
