/*
 * Robolectric tests of the downloads screen against the hosts, started with VmsHosts.start and
 * then signIn, and stopped through Hosts.stop. openWithTheBoxsTask opens DownLoadActivity, picks
 * the box and refreshes its first page until the box's one task shows. The tests then act through
 * rows, dialogs, the speed picker and the title menu, and check the result in Hosts.data
 * "downloads" or "box". download(id) finds an entry by id and returns null once it is deleted,
 * which is how removal is detected. Each test ends by idling the main looper.
 */
package renterix.me.vms.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.drawable.LayerDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ProgressBar;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.codehaus.jackson.JsonNode;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.selvevel.box.phone.R;

import renterix.me.vms.lib.config.VmsHosts;
import renterix.me.vms.ui.activity.DownLoadActivity;
import renterix.me.vms.ui.view.SwipeListView;
import renterix.me.vms.ui.view.networkPick.WheelView;
import testhosts.Hosts;

/**
 * The box's downloads: the downloading tab lists them with the box's free space; a row pauses or deletes its task;
 * the speed limit is set; the title bar's menu switches edit mode and stops and deletes all tasks of the tab.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadingFragmentTest {

    /**
     * Starting and signing in are two calls here; the box is picked later, in openWithTheBoxsTask.
     */
    @Before
    public void start() throws Exception {
        VmsHosts.start();
        VmsHosts.signIn();
    }

    @After
    public void stop() {
        // Hosts.stop runs after each test, failed ones included.
        Hosts.stop();
    }

    /**
     * Linear search by id over Hosts.data "downloads"; null means no entry with that id, as after
     * a delete.
     */
    private static JsonNode download(int id) {
        for (JsonNode d : Hosts.data.get("downloads")) {
            if (d.get("id").getIntValue() == id) {
                return d;
            }
        }
        return null;
    }

    /** The downloads screen on the chosen box, its first page listing the box's one task. */
    private static DownLoadActivity openWithTheBoxsTask() throws Exception {
        DownLoadActivity activity = Robolectric.setupActivity(DownLoadActivity.class);
        // The box must be picked before the refresh, or page 0 would have no box to ask.
        VmsHosts.pickBox(activity);
        activity.getPage(0).refresh();
        SwipeListView list = activity.findViewById(R.id.lv_download_mangement);
        // One row, the box's only task in the downloading tab.
        assertTrue(VmsHosts.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1));
        return activity;
    }

    @Test
    public void listPauseDeleteAndSpeedLimit() throws Exception {
        DownLoadActivity activity = openWithTheBoxsTask();
        DownloadBaseFragment page = activity.getPage(0);
        SwipeListView list = activity.findViewById(R.id.lv_download_mangement);
        ListAdapter rows = list.getAdapter();
        assertEquals("Orbit Nine (2021)",
                ((TextView) rows.getView(0, null, list).findViewById(R.id.tv_download_listitem_name)).getText().toString());

        // The free space is read from the box and shown in that text form.
        assertEquals("Free space: 1.09TB", ((TextView) page.getView().findViewById(R.id.ll_download_mangement_freeSpace_tv)).getText().toString());

        // a row slid left shows its whole action column, which lies beyond the row's width
        assertTrue(VmsHosts.waitFor(() -> list.getChildCount() == 1));
        View row = list.getChildAt(0), actions = row.findViewById(R.id.item_right);
        // its bar is filled to the task's percentage
        ProgressBar bar = row.findViewById(R.id.pb_download_listitem_progress);
        // The sample task is partly done, so the bar is strictly between empty and full.
        assertTrue(bar.getProgress() > 0 && bar.getProgress() < bar.getMax());
        // The progress layer's drawable level runs from 0 to 10000. For example, progress 50 of
        // max 100 gives level 50 × 10000 / 100 = 5000.
        assertEquals(bar.getProgress() * 10000 / bar.getMax(),
                ((LayerDrawable) bar.getProgressDrawable()).findDrawableByLayerId(android.R.id.progress).getLevel());
        long t = SystemClock.uptimeMillis();
        int y = row.getTop() + row.getHeight() / 2;
        // A down at x 300, moves to 250 and 10 at 10 ms steps, and an up at 10 after 30 ms: a 290
        // px leftward swipe on the row's middle line.
        float[] xs = {300, 250, 10};
        for (int i = 0; i < xs.length; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, xs[i], y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 10, y, 0));
        // The action column lies beyond the list's right edge, and the row scrolls by exactly its
        // width to reveal all of it.
        assertEquals(list.getWidth(), actions.getLeft());
        assertEquals(actions.getWidth(), row.getScrollX());
        row.findViewById(R.id.tv_download_listitem_stop).performClick();
        // Stop sets the task's status on the box to 0.
        assertTrue(VmsHosts.waitFor(() -> download(1).get("status").getIntValue() == 0));

        // The delete button is clicked on a freshly built row view; its confirm dialog's OK
        // deletes the task from the box, and the list then empties.
        rows.getView(0, null, list).findViewById(R.id.tv_download_listitem_delete).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.prompt_ok_button).performClick();
        assertTrue(VmsHosts.waitFor(() -> download(1) == null));
        assertTrue(VmsHosts.waitFor(() -> list.getAdapter().getCount() == 0));

        // the speed picker shows each direction's limit on the box (upload 100 is 0.1 KB/s), and its wheels set 12.5 KB/s
        page.getView().findViewById(R.id.ll_download_mangement_bottom_downloadspeed).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        WheelView tens = picker.findViewById(R.id.wheel_pick_dialog_tens), units = picker.findViewById(R.id.wheel_pick_dialog_units),
                tenths = picker.findViewById(R.id.wheel_pick_dialog_tenths);
        // The up and down tabs load each direction's limit from the box: upload shows 1 on the
        // tenths wheel, and download shows 0.
        picker.findViewById(R.id.ll_pick_dialog_up).performClick();
        assertTrue(VmsHosts.waitFor(() -> tenths.getCurrentItem() == 1));
        picker.findViewById(R.id.ll_pick_dialog_down).performClick();
        assertTrue(VmsHosts.waitFor(() -> tenths.getCurrentItem() == 0));
        // Tens 1, units 2 and tenths 5 make 12.5 KB/s, which the box stores as 12.5 × 1024 =
        // 12800.
        tens.setCurrentItem(1);
        units.setCurrentItem(2);
        tenths.setCurrentItem(5);
        picker.findViewById(R.id.btn_pick_dialog_ok).performClick();
        // OK closes the picker straight away, before the box has answered.
        assertFalse(picker.isShowing());
        JsonNode speed = Hosts.data.get("box").get("speed");
        // the box writes the limit and then its switch, so both are awaited
        assertTrue(VmsHosts.waitFor(() -> speed.get("limit_down").getIntValue() == 12800
                && speed.get("limit_down_enabled").getBooleanValue()));
        // Runs the main looper's pending tasks before teardown stops the hosts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void titleMenuSwitchesEditModeAndStopsAndDeletesAllTasksOfTheTab() throws Exception {
        DownLoadActivity activity = openWithTheBoxsTask();
        DownloadBaseFragment page = activity.getPage(0);
        SwipeListView list = activity.findViewById(R.id.lv_download_mangement);
        View editBar = page.getView().findViewById(R.id.ll_download_mangement_edit_bottom);

        // The title button opens a popup menu, read back through the application shadow's latest
        // popup window.
        activity.findViewById(R.id.right).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        menu.getContentView().findViewById(R.id.tv_download_mangement_pop_edit).performClick();
        assertEquals(View.VISIBLE, editBar.getVisibility());
        // in edit mode the title button leaves it
        activity.findViewById(R.id.right).performClick();
        assertEquals(View.GONE, editBar.getVisibility());

        activity.findViewById(R.id.right).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_download_mangement_pop_all_stop).performClick();
        // Stop-all sets the shown tab's task to status 0, while task 2, status 6, is left as it
        // was.
        assertTrue(VmsHosts.waitFor(() -> download(1).get("status").getIntValue() == 0));
        // "all" is the shown tab's tasks: the completed one stays as it was
        assertEquals(6, download(2).get("status").getIntValue());

        activity.findViewById(R.id.right).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_download_mangement_pop_all_delete).performClick();
        // Delete-all also asks for confirmation; only task 1 is removed, and task 2 keeps its
        // status.
        ShadowDialog.getLatestDialog().findViewById(R.id.prompt_ok_button).performClick();
        assertTrue(VmsHosts.waitFor(() -> download(1) == null));
        assertEquals(6, download(2).get("status").getIntValue());
        // Drains pending main-looper work before the hosts stop.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
