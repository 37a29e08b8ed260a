/*
 * Popup menu for a download list that offers status filters and batch actions, passes each choice
 * to a Listener and then closes. The constructor inflates the layout and sets a fixed width, a
 * background drawable, focus and outside touch so taps off the popup close it. initViews then
 * shows either the filter list, with the current filter highlighted through selectTab, or the
 * batch menu. A click highlights its tab where it has one, calls the matching callback and
 * dismisses; a touch that reaches the root view also dismisses.
 */
package renterix.me.vms.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.selvevel.box.phone.R;

public class DownloadMenuDialog extends PopupWindow implements
        View.OnClickListener, View.OnTouchListener {
    private Activity activity;
    private LinearLayout filterLayout;
    private LinearLayout menuLayout;
    private TextView allTasksView;
    private TextView downloadingView;
    private TextView completedView;
    private TextView processingView;
    private TextView stoppedView;
    private TextView errorView;
    private TextView editView;
    private TextView startAllView;
    private TextView stopAllView;
    private TextView deleteAllView;
    /**
     * When false, initViews disables and greys the start-all and stop-all views.
     */
    private boolean batchEnabled;
    private Listener listener;

    /**
     * hideMenu chooses the filter list over the batch menu, filterTag names the tab to highlight
     * using the selectTab codes, and enableMenu becomes batchEnabled.
     */
    public DownloadMenuDialog(FragmentActivity ctx, boolean hideMenu,
            int filterTag, boolean enableMenu, Listener listener) {
        activity = ctx;
        this.listener = listener;
        batchEnabled = enableMenu;
        LayoutInflater inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.download_mangement_dialog, null);
        view.findViewById(R.id.rootView).setOnTouchListener(this);
        setContentView(view);
        // Being focusable lets the popup take key input such as back, which closes it.
        setFocusable(true);
        int width = (int) activity.getResources().getDimension(
                R.dimen.dm_pop_w);
        setWidth(width);
        // A non-null background is what lets the popup react to outside touches and close on them.
        setBackgroundDrawable(new BitmapDrawable(ctx.getResources()));
        setOutsideTouchable(true);

        initViews(view, hideMenu, filterTag);
    }

    /**
     * Relies on activity and batchEnabled being set by the constructor first; binds every filter
     * and menu view, then applies batchEnabled, hideMenu and filterTag.
     */
    private void initViews(View view, boolean hideMenu, int filterTag) {
        filterLayout = (LinearLayout) view
                .findViewById(R.id.ll_download_mangement_pop_filter);
        menuLayout = (LinearLayout) view
                .findViewById(R.id.ll_download_mangement_pop_menu);
        allTasksView = (TextView) view
                .findViewById(R.id.tv_download_mangement_pop_all_tasks);
        downloadingView = (TextView) view
                .findViewById(R.id.tv_download_mangement_pop_downloading);
        completedView = (TextView) view
                .findViewById(R.id.tv_download_mangement_pop_completed);
        processingView = (TextView) view
                .findViewById(R.id.tv_download_mangement_pop_do);
        stoppedView = (TextView) view
                .findViewById(R.id.tv_download_mangement_pop_Stopped);

        errorView = (TextView) view
                .findViewById(R.id.tv_download_mangement_pop_erro);

        editView = (TextView) view
                .findViewById(R.id.tv_download_mangement_pop_edit);
        startAllView = (TextView) view
                .findViewById(R.id.tv_download_mangement_pop_all_start);
        stopAllView = (TextView) view
                .findViewById(R.id.tv_download_mangement_pop_all_stop);
        deleteAllView = (TextView) view
                .findViewById(R.id.tv_download_mangement_pop_all_delete);

        // Disabled, non-clickable views ignore presses, and the c_40_ffffff colour makes them look
        // inactive.
        if (!batchEnabled) {

            startAllView.setEnabled(false);
            stopAllView.setEnabled(false);
            startAllView.setClickable(false);
            stopAllView.setClickable(false);
            startAllView.setTextColor(activity.getResources().getColor(
                    R.color.c_40_ffffff));
            stopAllView.setTextColor(activity.getResources().getColor(
                    R.color.c_40_ffffff));
        }
        // These two filters are always hidden here, though they still get click listeners below.
        errorView.setVisibility(View.GONE);
        processingView.setVisibility(View.GONE);
        // Both branches set the same dm_pop_menu_h height; they differ only in which layout is
        // hidden and whether a tab is preselected.
        if (hideMenu) {
            selectTab(filterTag);
            menuLayout.setVisibility(View.GONE);
            int height = (int) activity.getResources().getDimension(
                    R.dimen.dm_pop_menu_h);
            setHeight(height);
        } else {
            filterLayout.setVisibility(View.GONE);
            int height = (int) activity.getResources().getDimension(
                    R.dimen.dm_pop_menu_h);
            setHeight(height);
        }
        // Listeners go on all ten views, including the hidden and disabled ones.
        allTasksView.setOnClickListener(this);
        downloadingView.setOnClickListener(this);
        completedView.setOnClickListener(this);
        processingView.setOnClickListener(this);
        stoppedView.setOnClickListener(this);
        errorView.setOnClickListener(this);
        editView.setOnClickListener(this);
        startAllView.setOnClickListener(this);
        stopAllView.setOnClickListener(this);
        deleteAllView.setOnClickListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        dismiss();
        return false;
    }

    /**
     * One callback per menu view; onClick calls it before closing the popup.
     */
    public interface Listener {
        public void onAllTasks();

        public void onDownloading();

        public void onCompleted();

        public void onProcessing();

        public void onStopped();

        public void onError();

        public void onEdit();

        public void onStartAll();

        public void onStopAll();

        public void onDeleteAll();

    }

    /**
     * Tab codes follow the comment on selectTab; for example, the downloading filter selects 2.
     * Edit and the batch actions leave the selection alone, and dismiss() runs after every branch,
     * including unknown ids.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.tv_download_mangement_pop_all_tasks:
            selectTab(0);
            listener.onAllTasks();
            break;
        case R.id.tv_download_mangement_pop_downloading:
            selectTab(2);
            listener.onDownloading();
            break;
        case R.id.tv_download_mangement_pop_completed:
            selectTab(5);
            listener.onCompleted();
            break;
        case R.id.tv_download_mangement_pop_do:
            selectTab(4);
            listener.onProcessing();
            break;
        case R.id.tv_download_mangement_pop_Stopped:
            selectTab(1);
            listener.onStopped();
            break;
        case R.id.tv_download_mangement_pop_erro:
            selectTab(3);
            listener.onError();
            break;
        case R.id.tv_download_mangement_pop_edit:
            listener.onEdit();
            break;
        case R.id.tv_download_mangement_pop_all_start:
            listener.onStartAll();
            break;
        case R.id.tv_download_mangement_pop_all_stop:
            listener.onStopAll();
            break;
        case R.id.tv_download_mangement_pop_all_delete:
            listener.onDeleteAll();
            break;
        default:
            break;
        }
        dismiss();
    }

    // 0 全部, 1 已停止, 2 下载中, 3 出错, 4 处理中, 5 已完成
    private void selectTab(int tag) {
        // Marks exactly one of the six filter views as selected and clears the others; an unknown
        // tag changes nothing. Example: tag 4 selects the processing view even though initViews
        // hides it.
        switch (tag) {
        case 0:
            allTasksView.setSelected(true);
            downloadingView.setSelected(false);
            completedView.setSelected(false);
            processingView.setSelected(false);
            stoppedView.setSelected(false);
            errorView.setSelected(false);
            break;
        case 2:
            allTasksView.setSelected(false);
            downloadingView.setSelected(true);
            completedView.setSelected(false);
            processingView.setSelected(false);
            stoppedView.setSelected(false);
            errorView.setSelected(false);
            break;
        case 5:
            allTasksView.setSelected(false);
            downloadingView.setSelected(false);
            completedView.setSelected(true);
            processingView.setSelected(false);
            stoppedView.setSelected(false);
            errorView.setSelected(false);
            break;
        case 4:
            allTasksView.setSelected(false);
            downloadingView.setSelected(false);
            completedView.setSelected(false);
            processingView.setSelected(true);
            stoppedView.setSelected(false);
            errorView.setSelected(false);
            break;
        case 1:
            allTasksView.setSelected(false);
            downloadingView.setSelected(false);
            completedView.setSelected(false);
            processingView.setSelected(false);
            stoppedView.setSelected(true);
            errorView.setSelected(false);
            break;
        case 3:
            allTasksView.setSelected(false);
            downloadingView.setSelected(false);
            completedView.setSelected(false);
            processingView.setSelected(false);
            stoppedView.setSelected(false);
            errorView.setSelected(true);
            break;

        default:
            break;
        }
    }
}
