/*
 * Fills a read-only "more info" screen for a movie from values the launching activity put in its
 * Intent extras. bindViews must run before bindData: it copies the extras into fields and looks up
 * every view, and bindData then writes those fields into the views, switching to light text when
 * the background color is dark. Tapping a cast entry starts a FragmentManagerActivity that hosts
 * SelectActorMoviesFragment for that actor's name, with request code 101.
 */
package renterix.me.vms.controller;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import jsonrpc.api.call.model.VideoModel;

import org.selvevel.box.phone.R;

import renterix.me.vms.lib.util.Logger;
import renterix.me.vms.ui.activity.FragmentManagerActivity;
import renterix.me.vms.ui.fragment.SelectActorMoviesFragment;
import renterix.me.vms.ui.view.ImageCastItemTvPagerView;

public class MovieMoreInfoController extends AbstractController implements ImageCastItemTvPagerView.OnCastClickListener{

	private ImageView titleImage;

	private View backgroundView;

	private TextView plotView;

	private View dividerLine;
	
	private TextView castDetailTipText;
	private TextView directorTipText;
	private TextView directorText;   //导演
	private TextView castTipText; 
	private ImageCastItemTvPagerView castPagerView;

	private View rateDividerLine;
	private TextView rateTipText;
	private TextView rateText;
	private TextView releaseDateTipText;
	private TextView releaseDateText;

	private Integer backgroundColor;
	private String plot;
	private List<String> directors;
	private List<VideoModel.Cast> casts;
	private Double rate;
	private String releaseDate;
	
	public MovieMoreInfoController(FragmentActivity activity, Handler handler) {
		super(activity, handler);
	}

	public void onStart() {
		
	}

	/**
	 * Reads the extras only when the activity has an Intent; otherwise every data field stays
	 * null. A missing "more_bgcolor" defaults to white and a missing "more_rate" to 0.0. It also
	 * registers this controller as the cast pager's click listener, which routes taps to
	 * onCastClick.
	 */
	public void bindViews(View view) {
		Intent intent = activity.getIntent();
		if (intent != null) {
			backgroundColor = intent.getIntExtra("more_bgcolor", Color.WHITE);
			plot = intent.getStringExtra("more_plot");
			directors = intent.getStringArrayListExtra("more_director");
			casts = (List<VideoModel.Cast>) intent.getSerializableExtra("more_cast");
			rate = intent.getDoubleExtra("more_rate", 0.0);
			releaseDate = intent.getStringExtra("more_release_date");
		}
		
		titleImage = (ImageView) view.findViewById(R.id.id_status_title);
		backgroundView = view.findViewById(R.id.id_more_info_bg_view);
		plotView = (TextView) view.findViewById(R.id.id_more_info_plot_tv);
		dividerLine = view.findViewById(R.id.id_more_info_line);
		castDetailTipText = (TextView) view.findViewById(R.id.id_more_info_cast_detail_tip_tv);
		directorTipText = (TextView) view.findViewById(R.id.id_more_info_director_tip_tv);
		directorText = (TextView) view.findViewById(R.id.id_more_info_director_tv);
		castTipText = (TextView) view.findViewById(R.id.id_more_info_cast_tip_tv);
		rateDividerLine = view.findViewById(R.id.id_more_info_rate_line);
		rateTipText = (TextView) view.findViewById(R.id.id_more_info_rate_tip_tv);
		rateText = (TextView) view.findViewById(R.id.id_more_info_rate_tv);
		releaseDateTipText = (TextView) view.findViewById(R.id.id_more_info_release_date_tip_tv);
		releaseDateText = (TextView) view.findViewById(R.id.id_more_info_release_date_tv);
		castPagerView  =(ImageCastItemTvPagerView) view.findViewById(R.id.cast_scrollview);
		castPagerView.setOnScrollViewClickListener(this);
	}
	
	/**
	 * All views must already be bound. The pager receives the cast list before populateCasts
	 * builds its items from it.
	 */
	public void bindData() {
		setBackground2(backgroundColor);
		plotView.setText(plot);
		setDirectors(directors);
		castPagerView.setData(casts);
		castPagerView.populateCasts();
		rateText.setText(String.valueOf(rate));
		releaseDateText.setText(releaseDate);
	}

	/**
	 * Sets the backdrop color, or the transparent resource when the field is null, then picks text
	 * colors from its brightness. A color whose brightest channel is below 180 gets the light
	 * palette; otherwise the layout's own colors stay. Example: 0xFF336699 has channels 51, 102
	 * and 153, so the maximum is 153 and the text turns light; white gives 255 and is left alone.
	 */
	private void setBackground2(Integer backColor) {
		Logger.info("MovieMoreInfoController  setBackground()  backColor  "+backColor);
		int alphaColor = backgroundColor == null ? activity.getResources().getColor(R.color.transparent) : backColor;
		backgroundView.setBackgroundColor(alphaColor);
		double maxColorValue = maxColorChannel(backColor);
		if (maxColorValue < 180) {
			applyLightTextColors();
		}
	}

	/**
	 * Gives every label and value the semi-opaque white text resource and both divider lines the
	 * fainter white line resource, so they stay readable on a dark backdrop.
	 */
	private void applyLightTextColors() {
		int lineChangeColor = activity.getResources().getColor(R.color.c_15_ffffff);
		int textChangeColor = activity.getResources().getColor(R.color.c_80_ffffff);
		plotView.setTextColor(textChangeColor);
		dividerLine.setBackgroundColor(lineChangeColor);
		castDetailTipText.setTextColor(textChangeColor);
		directorTipText.setTextColor(textChangeColor);
		directorText.setTextColor(textChangeColor);
		castTipText.setTextColor(textChangeColor);
		rateDividerLine.setBackgroundColor(lineChangeColor);
		rateTipText.setTextColor(textChangeColor);
		rateText.setTextColor(textChangeColor);
		releaseDateTipText.setTextColor(textChangeColor);
		releaseDateText.setTextColor(textChangeColor);
	}

	/**
	 * Returns the largest of the red, green and blue channels (0 to 255) and ignores alpha;
	 * setBackground2 uses it as a simple brightness measure.
	 */
	private double maxColorChannel(int color) {
		final int r = Color.red(color);
		final int g = Color.green(color);
		final int b = Color.blue(color);
		return Math.max(Math.max(r, g), b);
	}
	
	/**
	 * Shows at most the first three directors, joined by three spaces. A null or empty list leaves
	 * the text view unchanged. Example: five names show only the first three, and two names show
	 * "A   B".
	 */
	private void setDirectors(List<String> directors) {
		int count = directors == null ? 0 : directors.size();
		if (count > 0) {
			List<String> directorList = directors;
			if (count > 3) {
				directorList = directors.subList(0, 3);
			}
			if (count == 1) {
				directorText.setText(directorList.get(0));
			} else if (count == 2) {
				directorText.setText(directorList.get(0)+"   "+directorList.get(1));
			} else {
				directorText.setText(directorList.get(0)+"   "+directorList.get(1)+"   "+directorList.get(2));
			}
		}
	}
	@Override
	public void handleError(Exception e, String from) {
		
	}
	@Override
	public void onResume() {
		super.onResume();
	}
	@Override
	public void onPause() {
		super.onPause();
	}

	public void onDestroy() {
	}

	public void onStop() {
		
	}
	/**
	 * The clicked view's tag holds a position in casts, so the pager must tag each item with its
	 * index into the same list it was given in bindData.
	 */
	@Override
	public void onCastClick(View v) {
		int index = (Integer) v.getTag();
		VideoModel.Cast actor = casts.get(index);
		if (actor != null) {
			openActorMovies(actor);
		}
	}
	/**
	 * Logs the actor name, then opens that actor's movie list with the name passed as the
	 * "actor_name" extra.
	 */
	private void openActorMovies(VideoModel.Cast actor){
		if (actor != null) {
			Logger.info("MovieMoreInfoController   forwardActorMoviemCast)   mVideosActors.size="+actor.name);
			Intent intent = new Intent(activity, FragmentManagerActivity.class);
			intent.putExtra("fragment_name", SelectActorMoviesFragment.class.getName());
			intent.putExtra("actor_name", actor.name);
			activity.startActivityForResult(intent, 101);
		}
	}
}
