/*
 * Extends the media header with movie actions: collect, delete and play-to buttons, a plot text, a
 * more row and a recommendation pager. Their clicks are routed to four abstract hooks that
 * concrete subclasses implement. Text and icon colours follow the theme colour. setTitle applies
 * the dark scheme, and applyBackgroundGradient switches to the light scheme when the theme colour
 * is dark, so calling setTitle after the gradient puts dark text back. The postponed enter
 * transition is started once, guarded by this class's own flag.
 */
package renterix.me.vms.controller;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.selvevel.box.phone.R;

import jsonrpc.api.response.MovieListResponse;
import renterix.me.vms.lib.util.Logger;
import renterix.me.vms.ui.view.ImagePosterItemTvPagerView;

public abstract class MovieDetailController extends MediaDetailController implements View.OnClickListener ,ImagePosterItemTvPagerView.OnScrollViewClickListener{
	
	
	protected ImageButton collectButton;
	protected ImageButton playToButton;
	protected ImageButton deleteButton;
	private TextView plotView;
	protected RelativeLayout moreLayout;
	private TextView moreTip;
	private View moreLine;
	protected LinearLayout recommendationLayout;
	protected TextView recommendationTip;
	protected ImagePosterItemTvPagerView recommendationPager;
	protected boolean isDarkText = false;
	protected boolean isCollected = false;
	protected MovieListResponse detailData;
	/**
	 * One-shot flag for the overriding startPostponedTransition; the base class's flag is private,
	 * and this override does not use it.
	 */
	private boolean isCoverShown = false;

	public MovieDetailController(FragmentActivity activity,Handler handler) {
		super(activity,handler);
	}

	@Override
	public void bindViews(View view,int type) {
		// The base is always bound with type 1, whatever type the caller passes.
		super.bindViews(view,1);
		collectButton =  (ImageButton) view.findViewById(R.id.collect);
		collectButton.setOnClickListener(this);
		deleteButton =  (ImageButton) view.findViewById(R.id.delete);
		deleteButton.setOnClickListener(this);
		playToButton =  (ImageButton) view.findViewById(R.id.playto);
		playToButton.setOnClickListener(this);
		plotView = (TextView) view.findViewById(R.id.moviedetail_plot);
		plotView.setOnClickListener(this);
		moreLayout = (RelativeLayout) view.findViewById(R.id.id_moviedetail_more_layout);
		moreTip = (TextView) view.findViewById(R.id.id_moviedetail_more_tip_tv);
		moreLine = view.findViewById(R.id.tv_moviedetail_more_line);
		moreLayout.setOnClickListener(this);
		recommendationLayout = (LinearLayout) view.findViewById(R.id.id_moviedetail_more_recommendation_layout);
		recommendationTip = (TextView) view.findViewById(R.id.id_moviedetail_more_recommendation_tip);
		recommendationPager = (ImagePosterItemTvPagerView) view.findViewById(R.id.id_moviedetail_more_recommendation_pagerView);
		recommendationPager.setOnScrollViewClickListener(this);
	}
	
	@Override
	public void setTitle(String text){
		super.setTitle(text);
		// Every title update resets the header to the dark text scheme, which undoes any light
		// scheme chosen earlier.
		setDarkTextColors();
	}
	
	
	@Override
	protected void startPostponedTransition(final View view) {
		
		view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			@Override
			@SuppressLint("NewApi")
			public boolean onPreDraw() {
				Logger.info("BaseMediaLibraryDetailController  scheduleStartPostponedTransition  onPreDraw() isLoadCoverFInish " + isCoverShown);
				if (!isCoverShown) {
					view.getViewTreeObserver().removeOnPreDrawListener(this);
					activity.startPostponedEnterTransition();
					isCoverShown = true;
				}
				return true;
			}
		});
	}
	
	/**
	 * Hides the plot view for null or empty text; otherwise it shows the text with surrounding
	 * whitespace trimmed.
	 */
	public void setPlot(String text){
		if(TextUtils.isEmpty(text)){
			plotView.setVisibility(View.GONE);
		}else{
			plotView.setVisibility(View.VISIBLE);
			plotView.setText(text.trim());
		}
		
	}
	
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.collect:
			onCollectClick();
			break;
		case R.id.delete:
			onDeleteClick();
			break;
		case R.id.playto:
			onPlayToClick();
			break;
		// Tapping the plot text and tapping the more row both lead to onMoreClick.
		case R.id.moviedetail_plot:
		case R.id.id_moviedetail_more_layout:
			onMoreClick();
			break;

		default:
			break;
		}
	}
	/**
	 * The super call colours the shared header views, and the rest covers this class's own views.
	 * isDarkText records which scheme was applied last.
	 */
	@Override
	protected void setDarkTextColors() {
		int linecolor = activity.getResources().getColor(R.color.c_15_000000);
		int drawableTabtextcolor = activity.getResources().getColor(R.color.c_50_000000);
		int primary = activity.getResources().getColor(R.color.c_80_000000);
		super.setDarkTextColors();
		updateCollectIcon();
		playToButton.setImageDrawable(activity.getResources().getDrawable(R.drawable.movie_details_light_playto));
		deleteButton.setImageDrawable(activity.getResources().getDrawable(R.drawable.movie_details_light_delete));
		plotView.setTextColor(primary);
		moreTip.setTextColor(drawableTabtextcolor);
		moreLine.setBackgroundColor(linecolor);
		moreTip.setCompoundDrawablesWithIntrinsicBounds(null, null, activity.getResources().getDrawable(R.drawable.more_details_dark), null);
		recommendationTip.setTextColor(primary);
		isDarkText = true;
	}
	

	@Override
	protected void setLightTextColors() {
		int linecolor = activity.getResources().getColor(R.color.c_15_ffffff);
		int drawableTabtextcolor = activity.getResources().getColor(R.color.c_50_ffffff);
		int primary = activity.getResources().getColor(R.color.c_80_ffffff);
		super.setLightTextColors();
		updateCollectIcon();
		playToButton.setImageDrawable(activity.getResources().getDrawable(R.drawable.movie_details_light_playto));
		deleteButton.setImageDrawable(activity.getResources().getDrawable(R.drawable.movie_details_light_delete));
		plotView.setTextColor(primary);
		moreTip.setTextColor(drawableTabtextcolor);
		moreLine.setBackgroundColor(linecolor);
		moreTip.setCompoundDrawablesWithIntrinsicBounds(null, null, activity.getResources().getDrawable(R.drawable.more_details_light), null);
		recommendationTip.setTextColor(primary);
		isDarkText = false;
	
	}
	
	@Override
	protected void applyBackgroundGradient() {
		
		// a dark theme colour gets light text
		double computeBrightness = computeBrightness(themeColor);
		// This threshold applies to the 0..255 brightness. For example, channels 30, 60 and 90
		// give 90, which is below 180, so light text is applied. White gives 255, so the text
		// keeps its current scheme.
		if (computeBrightness < 180) {
			setLightTextColors();
		}
		super.applyBackgroundGradient();
	}
	
	/**
	 * Chooses the collected or not-collected drawable from isCollected. Call it again after
	 * changing isCollected so the icon matches; both colour methods already do this.
	 */
	public void updateCollectIcon() {
		if (isCollected) {
			if (computeBrightness(themeColor) < 180) {
				collectButton.setImageDrawable(activity.getResources().getDrawable(R.drawable.movie_details_light_collected));
			} else {
				collectButton.setImageDrawable(activity.getResources().getDrawable(R.drawable.movie_details_light_collected));
			}
		} else {
			if (computeBrightness(themeColor) < 180) {
				collectButton.setImageDrawable(activity.getResources().getDrawable(R.drawable.movie_details_light_collect));
			} else {
				collectButton.setImageDrawable(activity.getResources().getDrawable(R.drawable.movie_details_light_collect));
			}
		}
	}
	
	
	/**
	 * Each hook is called from onClick for its matching view; subclasses implement the actual
	 * actions.
	 */
	public abstract void onCollectClick();
	
	public abstract void onPlayToClick();
	
	public abstract void onDeleteClick();
	
	public abstract void onMoreClick();
	
}
