/*
 * Shared controller for library detail pages. Subclasses wire views through bindViews,
 * bindPlotViews and setTagline, then fill them through bindPlot, showSubtitle and showRating.
 * Those fill methods write straight to the bound views, so each must come after its binding. Text
 * colour is settled in two steps: setTitle switches to dark text, then applyBackgroundGradient
 * switches to light text when the theme colour is dark. The chosen theme is kept in expanded, and
 * onClick reads it to pick the plot arrow icons. Season and episode play and delete clicks go to
 * abstract methods that each page implements.
 */
package renterix.me.vms.controller;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.TextView;

import org.selvevel.box.phone.R;

import renterix.me.vms.lib.util.Logger;
import renterix.me.vms.lib.view.ExtensibleTextView;

/**
 * Common functionality for media library detail pages.
 */
public abstract class BaseMediaLibraryDetailController extends MediaDetailController implements View.OnClickListener {


    protected TextView lineView;
    /**
     * Tracks the text theme, not the plot state: it is true after setDarkTextColors and false
     * after setLightTextColors, and onClick uses it to choose between the selected and normal icon
     * sets.
     */
    protected boolean expanded = false;
    protected boolean detailsVisible = false;
    /**
     * Makes the postponed enter transition start at most once per controller, even if listeners
     * are registered on several views.
     */
    private boolean coverLoaded = false;
    protected int detailType;
    protected ExtensibleTextView plotView;
    protected ImageButton expandButton;
    protected TextView tagline;
    protected TextView ratingView;

    public BaseMediaLibraryDetailController(FragmentActivity activity, Handler incomingHandler) {
        super(activity, incomingHandler);
    }

    @Override
    public void bindViews(View view, int detailType) {
        this.detailType = detailType;
        super.bindViews(view, this.detailType);
        ratingView = (TextView) view.findViewById(R.id.rating_content);
        // Every type except 4 hides timeView; the TV show page binds with type 2.
        if (this.detailType != 4) {
            timeView.setVisibility(View.GONE);
        }
    }

    public void setTagline(TextView textView) {
        this.tagline = textView;
    }

    public void bindPlotViews(ExtensibleTextView plotView, ImageButton expandButton, TextView lineView) {
        this.plotView = plotView;
        this.expandButton = expandButton;
        this.lineView = lineView;
    }

    @Override
    public void setTitle(String title) {
        // Pages start with dark text and turn light only if applyBackgroundGradient later finds a
        // dark theme colour.
        super.setTitle(title);
        setDarkTextColors();

    }

    @Override
    protected void startPostponedTransition(final View view) {
        view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            @SuppressLint("NewApi")
            public boolean onPreDraw() {
                Logger.info("BaseMediaLibraryDetailController  scheduleStartPostponedTransition  onPreDraw() isLoadCoverFInish " + coverLoaded);
                // The first pre-draw removes this listener and starts the transition; returning
                // true lets that frame draw.
                if (!coverLoaded) {
                    view.getViewTreeObserver().removeOnPreDrawListener(this);
                    activity.startPostponedEnterTransition();
                    coverLoaded = true;
                }
                return true;
            }
        });
    }


    /**
     * Measures with an off-screen TextView. The width is AT_MOST maxWidth so the text wraps, and
     * the height is UNSPECIFIED so the result is the full wrapped height in pixels.
     */
    private int measureTextHeight(String msg, float textSize, int maxWidth) {
        TextView tvTemp = new TextView(activity);
        tvTemp.setText(msg);
        tvTemp.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        tvTemp.measure(MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        return tvTemp.getMeasuredHeight();
    }

    public void bindPlot(String plot) {
        if (TextUtils.isEmpty(plot)) {
            plotView.setVisibility(View.GONE);
        } else {
            plotView.setVisibility(View.VISIBLE);
            plotView.setText(plot.trim());

            DisplayMetrics outMetrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
            int width = outMetrics.widthPixels;
            int titleHeight = (int) activity.getResources().getDimension(R.dimen.fragment_details_margin_24px);
            // Wrap width is the screen width minus the 24px margin on each side; a one-word string
            // at the same size gives the height of a single line.
            int textHeight = measureTextHeight(plot.trim(), activity.getResources().getDimension(R.dimen.text_number_42), width - titleHeight * 2);
            int textHeightRoot = measureTextHeight("test", activity.getResources().getDimension(R.dimen.text_number_42), width - titleHeight * 2);

            // whole number of lines the plot takes
            float detailLine = textHeight / textHeightRoot;
            Logger.info("detailLine------->" + detailLine);
            // Example: a plot 700px high with 100px lines gives 7, so the expand button shows. A
            // plot 550px high gives 5, because integer division drops the fraction, so the button
            // stays hidden.
            if (detailLine <= 5) {
                expandButton.setVisibility(View.GONE);
            } else {
                expandButton.setVisibility(View.VISIBLE);
            }
        }
    }

    public void showSubtitle(String str) {
        if (TextUtils.isEmpty(str)) {
            tagline.setVisibility(View.GONE);
        } else {
            tagline.setVisibility(View.VISIBLE);
            tagline.setText(str.trim());
        }
    }

    public void showRating(Double rating) {
        String baseInfo = activity.getResources().getString(R.string.rating);
        // Text is the label, two spaces and the rating. Example: a 6-character label and rating
        // 8.5 give 11 characters; the colour covers 7–11 (from the second space), the large size
        // 6–11 and the small size only the final '5'.
        String temp = baseInfo + "  " + rating;
        int color = activity.getResources().getColor(R.color.c_f57f00);
        SpannableStringBuilder builder = new SpannableStringBuilder(temp);
        builder.setSpan(new ForegroundColorSpan(color),
                baseInfo.length() + 1,
                temp.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        int textBigSize = (int) activity.getResources().getDimension(R.dimen.text_number_60);
        int textsmallSize = (int) activity.getResources().getDimension(R.dimen.text_number_48);
        builder.setSpan(new AbsoluteSizeSpan(textBigSize),
                baseInfo.length(),
                temp.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new AbsoluteSizeSpan(textsmallSize),
                temp.length() - 1,
                temp.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ratingView.setText(builder);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.id_detail_expansion_layout:
            case R.id.id_detail_expansion_btn:
            case R.id.id_detail_plot:
                // All three plot controls share one toggle. After setTrim, the icon follows
                // isTrimmed: a drop arrow when trimmed, an up arrow otherwise. The selected set is
                // used on dark text and the normal set on light text.
                plotView.setTrim();
                if (expanded) {
                    expandButton.setImageResource(plotView.isTrimmed() ? R.drawable.plot_btn_drop_selsected : R.drawable.plot_btn_up_selected);
                } else {
                    expandButton.setImageResource(plotView.isTrimmed() ? R.drawable.plot_btn_drop_normal : R.drawable.plot_btn_up_normal);
                }
                break;
            case R.id.id_episode_playto:
                playEpisode();
                break;
            case R.id.id_season_delete:
                deleteSeason();
                break;
            case R.id.id_season_playto:
                playSeason();
                break;
            case R.id.id_episode_delete:
                deleteEpisode();
                break;
        }
    }

    @Override
    protected void setDarkTextColors() {
        super.setDarkTextColors();

        int c_texts = activity.getResources().getColor(R.color.c_90_000000);

        ratingView.setTextColor(c_texts);

        expanded = true;
    }

    @Override
    protected void setLightTextColors() {
        super.setLightTextColors();

        int c_texts = activity.getResources().getColor(R.color.c_90_ffffff);
        ratingView.setTextColor(c_texts);
        expanded = false;
    }

    @Override
    public void applyBackgroundGradient() {
        // Text turns light only when brightness is below 180; otherwise the dark text set by
        // setTitle stays. Colours are switched before super applies the gradient.
        if (computeBrightness(themeColor) < 180)
            setLightTextColors();

        super.applyBackgroundGradient();
    }

    public abstract void playSeason();

    public abstract void deleteSeason();

    public abstract void playEpisode();

    public abstract void deleteEpisode();
}
