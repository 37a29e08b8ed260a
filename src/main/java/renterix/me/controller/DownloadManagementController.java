/*
 * Shows the current box's download tasks and sends commands for them through the cloud API.
 * initView wires the edit toggle, the select-all and delete buttons, the task list and a small
 * menu list, then calls load. load fetches the tasks off the main thread through ListScreens.run,
 * and show puts them on screen. Each pause, resume or delete runs on its own thread; code 0 from
 * the cloud calls load again, while any other answer or an exception shows a toast. menuTask
 * carries the task whose menu was opened to the menu's click handler.
 */
package renterix.me.controller;

import timber.log.Timber;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import network.api.client.remote.ApiHelper;
import renterix.me.adapter.DownloadManagementAdapter;
import renterix.me.adapter.DownloadMoreAdapter;
import renterix.me.api.bean.BaseDataBean;
import renterix.me.api.bean.DownloadList;
import renterix.me.api.bean.DownloadListResult;
import renterix.me.phone.R;

/**
 * The current box's download tasks (DownloadManagementActivity), kept by the cloud: a task's menu
 * pauses, resumes or deletes it; in edit mode tasks are selected (one by one or all) and deleted
 * together.
 */
public class DownloadManagementController extends ActivityController {
    private final DownloadManagementAdapter adapter = new DownloadManagementAdapter();
    /**
     * Built in initView, so showMenu and the menu's click handler depend on initView having run
     * first.
     */
    private DownloadMoreAdapter moreAdapter;
    private RecyclerView moreView;
    private View editBar;
    private TextView editButton;
    private View emptyView;
    /**
     * Set by showMenu just before the menu list becomes visible; the menu's click handler reads
     * it, so a choice applies to the last task whose menu was opened.
     */
    private DownloadList menuTask;

    public DownloadManagementController(FragmentActivity activity) {
        super(activity);
    }

    @Override
    public void initView() {
        emptyView = findViewById(R.id.download_empty);
        editBar = findViewById(R.id.download_edit_bar);
        editButton = findViewById(R.id.download_edit);
        editButton.setOnClickListener(v -> {
            adapter.toggleEditing();
            // The bar and the button label follow the adapter's editing flag after the toggle, so
            // the cancel label shows only while editing.
            editBar.setVisibility(adapter.isEditing() ? View.VISIBLE : View.GONE);
            editButton.setText(adapter.isEditing() ? R.string.cancel : R.string.download_edit);
        });
        findViewById(R.id.download_select_all).setOnClickListener(v -> adapter.selectAll());
        findViewById(R.id.download_delete).setOnClickListener(v -> {
            // Nothing is sent when no task is selected; the selection is copied into a new list,
            // so later toggles don't change what the worker thread sends.
            if (!adapter.getSelectedTaskNos().isEmpty()) {
                command("delete", new ArrayList<>(adapter.getSelectedTaskNos()));
            }
        });
        RecyclerView list = findViewById(R.id.download_list);
        list.setLayoutManager(new LinearLayoutManager(activity));
        adapter.setOnItemClickListener((a, view, position) -> {
            // Outside edit mode a row tap does nothing; the menu opens only from the row's child
            // view.
            if (adapter.isEditing()) {
                adapter.toggleSelection(adapter.getItem(position).task_no, position, R.id.select);
            }
        });
        adapter.setOnItemChildClickListener((a, view, position) -> showMenu(adapter.getItem(position)));
        list.setAdapter(adapter);

        moreView = findViewById(R.id.download_more_list);
        moreView.setLayoutManager(new LinearLayoutManager(activity));
        moreAdapter = new DownloadMoreAdapter(new ArrayList<>());
        moreAdapter.setOnItemClickListener((a, view, position) -> {
            String choice = moreAdapter.getItem(position);
            // The menu hides before the command is sent, whatever the choice.
            moreView.setVisibility(View.GONE);
            List<String> task = Collections.singletonList(menuTask.task_no);
            // The choice is matched by its displayed text against the same strings showMenu put
            // in; any choice that is neither pause nor resume is treated as delete.
            if (activity.getString(R.string.download_pause).equals(choice)) {
                command("pause", task);
            } else if (activity.getString(R.string.download_resume).equals(choice)) {
                command("resume", task);
            } else {
                command("delete", task);
            }
        });
        moreView.setAdapter(moreAdapter);
        load();
    }

    /** The task's menu: pause or resume, as it stands, and delete. */
    private void showMenu(DownloadList task) {
        menuTask = task;
        List<String> choices = new ArrayList<>();
        // Status 3 offers resume and any other status offers pause; delete is the second choice in
        // both cases.
        choices.add(activity.getString(task.task_status == 3 ? R.string.download_resume : R.string.download_pause));
        choices.add(activity.getString(R.string.key_delete));
        moreAdapter.setNewData(choices);
        moreView.setVisibility(View.VISIBLE);
    }

    private void load() {
        final String mac = ListScreens.boxMac();
        // Without a box nothing is fetched, and the list keeps what it had.
        if (mac == null) {
            return;
        }
        ListScreens.run(activity, () -> {
            BaseDataBean<DownloadListResult> result = ApiHelper.getInstance().getApi().getDownloads(mac);
            // A non-zero cscode or a missing data block becomes an IOException, so the loader
            // fails instead of returning a list.
            if (result.cscode != 0 || result.data == null) {
                throw new IOException("downloads " + result.cscode);
            }
            return result.data.list;
        }, this::show);
    }

    private void show(List<DownloadList> tasks) {
        // New data ends edit mode and resets the bar and the button, so each reload leaves the
        // screen out of edit mode.
        if (adapter.isEditing()) {
            adapter.toggleEditing();
            editBar.setVisibility(View.GONE);
            editButton.setText(R.string.download_edit);
        }
        adapter.setNewData(tasks);
        // The empty view shows for both a null and an empty list.
        emptyView.setVisibility(tasks == null || tasks.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void command(final String action, final List<String> taskNos) {
        final String mac = ListScreens.boxMac();
        new Thread(() -> {
            try {
                // Only cscode 0 counts as success: the list reloads and the method returns before
                // the toast.
                if (ApiHelper.getInstance().getApi().downloadCommand(mac, action, taskNos).cscode == 0) {
                    load();
                    return;
                }
            } catch (Exception e) {
                Timber.e("download %s %s", action, e.getMessage());
            }
            // Reached after a non-zero code or an exception: a failed delete gets its own message,
            // while pause and resume get the connection error.
            showToast("delete".equals(action) ? R.string.delete_failed : R.string.util_message_connect_error);
        }).start();
    }
}
