/*
 * Builds the catalogue home from two lists, categories and subjects, each fetched through its own
 * ListScreens.run call. Taps go to the song list or subject screens with the shared extras. The
 * requested-songs line is fetched again in onResume, so it updates after returning from a screen
 * that requested a song. data() and bindClose() are shared by the other catalogue screens.
 */
package renterix.me.controller;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import network.api.client.remote.ApiHelper;
import renterix.me.activity.YCSearchActivity;
import renterix.me.activity.YCSongListActivity;
import renterix.me.activity.YCSubjectActivity;
import renterix.me.adapter.TextRowAdapter;
import renterix.me.api.bean.yc.BaseYcDataBean;
import renterix.me.api.bean.yc.Category;
import renterix.me.api.bean.yc.CategoryList;
import renterix.me.api.bean.yc.Song;
import renterix.me.api.bean.yc.Subject;
import renterix.me.api.bean.yc.SubjectList;
import renterix.me.phone.R;
import renterix.me.utils.EventBusUtils;
import renterix.me.utils.MessageEvent;

/**
 * The song catalogue's home (YCHomeActivity): its categories and subjects from the cloud, a search,
 * and the songs requested on the box.
 */
public class YCHomeController extends ActivityController {
    /**
     * Each row shows only the title; the mapper returns the texts of one row.
     */
    private final TextRowAdapter<Category> categories = new TextRowAdapter<>(c -> new CharSequence[]{c.title});
    private final TextRowAdapter<Subject> subjects = new TextRowAdapter<>(s -> new CharSequence[]{s.title});
    private TextView requested;

    public YCHomeController(FragmentActivity activity) {
        super(activity);
    }

    /** The data of a catalogue reply; a return_code other than 0 is an error. */
    static <T> T data(BaseYcDataBean<T> reply) throws IOException {
        // Missing data fails the same way as a non-zero code, so callers never get null from here;
        // the message carries the code and return_msg.
        if (reply.return_code != 0 || reply.data == null) {
            throw new IOException("yc " + reply.return_code + " " + reply.return_msg);
        }
        return reply.data;
    }

    /** Binds the close button that shuts every song catalogue screen. */
    static void bindClose(ActivityController controller) {
        // Posts FINISH_YC instead of finishing only this screen.
        controller.findViewById(R.id.yc_close).setOnClickListener(v -> EventBusUtils.post(new MessageEvent(MessageEvent.FINISH_YC)));
    }

    @Override
    public void initView() {
        bindClose(this);
        requested = findViewById(R.id.yc_requested);
        findViewById(R.id.yc_search).setOnClickListener(v -> activity.startActivity(new Intent(activity, YCSearchActivity.class)));
        categories.setOnItemClickListener((a, view, position) -> {
            Category c = categories.getItem(position);
            // Categories go straight to their songs, with category_id as the type the song list
            // queries by.
            activity.startActivity(new Intent(activity, YCSongListActivity.class).putExtra(YCSongListController.EXT_TYPE, "category_id")
                    .putExtra(YCSongListController.EXT_ID, c.category_id).putExtra(YCSongListController.EXT_TITLE, c.title));
        });
        subjects.setOnItemClickListener((a, view, position) -> {
            Subject s = subjects.getItem(position);
            // Subjects go to a subject screen first, which lists its parts; no type is passed.
            activity.startActivity(new Intent(activity, YCSubjectActivity.class)
                    .putExtra(YCSongListController.EXT_ID, s.subject_id).putExtra(YCSongListController.EXT_TITLE, s.title));
        });
        ListScreens.list(this, R.id.yc_categories, categories);
        ListScreens.list(this, R.id.yc_subjects, subjects);
        ApiHelper.Api api = ApiHelper.getInstance().getApi();
        ListScreens.run(activity, () -> data(api.getYc("categories", CategoryList.class)).list, categories::setNewData);
        ListScreens.run(activity, () -> data(api.getYc("subjects", SubjectList.class)).list, subjects::setNewData);
    }

    @Override
    public void onResume() {
        // Asks for the songs requested on the current box; for songs A and B the line reads A, B
        // inside the yc_requested_songs text, and an empty list hides the line.
        ListScreens.run(activity, () -> data(ApiHelper.getInstance().getApi().getYcRequested(ListScreens.box())).list, songs -> {
            List<String> names = new ArrayList<>();
            for (Song s : songs) names.add(s.song_name);
            requested.setText(activity.getString(R.string.yc_requested_songs, TextUtils.join(", ", names)));
            requested.setVisibility(names.isEmpty() ? View.GONE : View.VISIBLE);
        });
    }
}
