/*
 * Fetches the parts of the subject named by the extras and opens the song list for a tapped part.
 * It passes subject_id as the query type, so the list asks for that part's songs.
 */
package renterix.me.controller;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import network.api.client.remote.ApiHelper;
import renterix.me.activity.YCSongListActivity;
import renterix.me.adapter.TextRowAdapter;
import renterix.me.api.bean.yc.ChildSubject;
import renterix.me.api.bean.yc.ChildSubjectList;
import renterix.me.phone.R;

/** The parts of one catalogue subject (YCSubjectActivity: ext.id, ext.title); each opens its songs. */
public class YCSubjectController extends ActivityController {
    /**
     * Rows show only the part's title.
     */
    private final TextRowAdapter<ChildSubject> adapter = new TextRowAdapter<>(s -> new CharSequence[]{s.title});

    public YCSubjectController(FragmentActivity activity) {
        super(activity);
    }

    @Override
    public void initView() {
        YCHomeController.bindClose(this);
        ((TextView) findViewById(R.id.yc_title)).setText(activity.getIntent().getStringExtra(YCSongListController.EXT_TITLE));
        adapter.setOnItemClickListener((a, view, position) -> {
            ChildSubject s = adapter.getItem(position);
            // A part opens the same song list as a category, keyed by the part's own subject_id
            // and titled with its title.
            activity.startActivity(new Intent(activity, YCSongListActivity.class).putExtra(YCSongListController.EXT_TYPE, "subject_id")
                    .putExtra(YCSongListController.EXT_ID, s.subject_id).putExtra(YCSongListController.EXT_TITLE, s.title));
        });
        ListScreens.list(this, R.id.yc_subject_list, adapter);
        // The id is sent as text; a missing extra gives 0.
        String id = String.valueOf(activity.getIntent().getIntExtra(YCSongListController.EXT_ID, 0));
        ListScreens.run(activity, () -> YCHomeController.data(ApiHelper.getInstance().getApi()
                .getYc("subject", ChildSubjectList.class, "subject_id", id)).list, adapter::setNewData);
    }
}
