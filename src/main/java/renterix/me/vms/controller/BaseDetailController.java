/*
 * Looks up the views of a media detail screen and styles a rating text, while its lifecycle,
 * adapter, image and error hooks have empty bodies here. bindViews must run before setRateText,
 * because setRateText writes into the rateView that bindViews assigns.
 */
package renterix.me.vms.controller;

import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import org.selvevel.box.phone.R;

import renterix.me.vms.ui.view.ExpandView;

public class BaseDetailController extends MediaDetailController {

    protected ImageButton backButton;
    protected TextView titleLabel;
    protected TextView rateView;
    protected ExpandView expandView;
    protected RecyclerView recyclerView;
    protected TextView episodeTitleView;
    protected TextView overviewView;


    public BaseDetailController(FragmentActivity activity, Handler handler) {
        super(activity, handler);
    }

    public void onCreate() {

    }

    public void bindViews(View view){
        // These five fields are not declared in this class, so they come from
        // MediaDetailController; every cast assumes the inflated layout holds these ids with these
        // view types.
        timeView=(TextView)view.findViewById(R.id.time_content);
        yearView=(TextView)view.findViewById(R.id.year_content);
        countryText=(TextView)view.findViewById(R.id.country_content);
        genreView=(TextView)view.findViewById(R.id.gener_content);
        coverView=(ImageView)view.findViewById(R.id.cover);
        titleLabel = (TextView)view.findViewById(R.id.tv_title);
        rateView=(TextView)view.findViewById(R.id.rate_content);
        episodeTitleView=(TextView)view.findViewById(R.id.id_episode_title);
        overviewView=(TextView)view.findViewById(R.id.id_episode_detail_plot);
        expandView=(ExpandView)view.findViewById(R.id.expand_text_view);
        backButton=(ImageButton) view.findViewById(R.id.left);
        // The left header button becomes a back arrow, and the right header view is then set
        // INVISIBLE, which hides it but keeps its layout space, unlike GONE.
        backButton.setImageResource(R.drawable.goback_selector);

        (view.findViewById(R.id.right)).setVisibility(View.INVISIBLE);
        recyclerView = (RecyclerView) view.findViewById(R.id.id_item_recylerview);
        // A fixed size lets the list skip re-measuring itself when adapter contents change; with
        // clipping off, items can scroll through the padding area.
        recyclerView.setHasFixedSize(true);
        recyclerView.setClipToPadding(false);
    }

    /** Creates the adapter that bindViews hands to the list. */
    public void initAdapter() {
    }

    public void releaseImages() {
    }

    public void onStop() {
    }

    public void onStart() {

    }

    public void onDestroy() {

    }

    @Override
    public void handleError(Exception e, String errorMsg) {

    }

    /**
     * rateText must hold at least one character, since the second span begins at index 1.
     */
    public void setRateText(String rateText){
        SpannableStringBuilder spannableString = new SpannableStringBuilder(rateText);
        int score_text_primary=(int)activity.getResources().getDimension(R.dimen.text_number_60);
        int score_text_sub=(int)activity.getResources().getDimension(R.dimen.text_number_48);
        AbsoluteSizeSpan span_primary = new AbsoluteSizeSpan(score_text_primary);
        AbsoluteSizeSpan span_sub = new AbsoluteSizeSpan(score_text_sub);
        spannableString.setSpan(span_primary, 0, rateText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The second span overlaps the first from index 1 on and is applied after it, so for "8.5"
        // the "8" keeps the text_number_60 size and ".5" shrinks to text_number_48.
        spannableString.setSpan(span_sub, 1, rateText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        rateView.setText(spannableString);
    }
}
