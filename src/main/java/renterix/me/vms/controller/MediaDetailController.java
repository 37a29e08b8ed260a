/*
 * Drives the header of a media detail screen: it finds the title, poster, cover, metadata and
 * badge views, colours them from a theme colour, and loads images into them through Universal
 * Image Loader. Subclasses call bindViews first, since every other method here writes to the view
 * fields it stores. applyThumbnailColor sets themeColor, which the poster fallback, the gradient
 * and the text-colour choices all read, so it should run before those. Every image load goes
 * through loadImage, which asks ImageUrlBuilder for a URL sized to the target view. Only the cover
 * load starts the activity's postponed enter transition, and it does so once that image succeeds
 * or fails.
 */
package renterix.me.vms.controller;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import jsonrpc.api.client.ImageUrlBuilder;

import org.selvevel.box.phone.R;

import renterix.me.vms.lib.util.ColorPicker;
import renterix.me.vms.lib.util.Logger;
import renterix.me.vms.utils.ScreenUtils;

public abstract class MediaDetailController extends AbstractController {
	
	protected TextView titleView;
	protected ImageView posterView;
	protected ImageView posterBg;
	protected ImageView coverView;
	protected TextView timeView;
	protected TextView yearView;
	protected TextView countryText;
	protected TextView genreView;
	protected RelativeLayout headerLayout;
	protected RelativeLayout timeLayout;
	protected ImageView bottomBg;
	protected FrameLayout detailRoot;
	protected ImageView leftAudioIcon,rightAudioIcon;
	/**
	 * Starts as Color.WHITE, whose int value is -1. The guards below treat -1 as no usable colour,
	 * so nothing is painted from it until applyThumbnailColor stores a different value.
	 */
	public int themeColor = Color.WHITE;
	/**
	 * One-shot flag for startPostponedTransition: once it is set, later pre-draw callbacks no
	 * longer start the enter transition.
	 */
	private boolean isCoverLoaded = false;
	
	public MediaDetailController(FragmentActivity activity,Handler handler) {
		super(activity,handler);
	}

	/**
	 * Must run before any setter here, because the setters write to the view fields assigned in
	 * this method.
	 */
	protected void bindViews(View view,int type) {
		detailRoot = (FrameLayout) view.findViewById(R.id.id_detail_root);
		headerLayout = (RelativeLayout) view.findViewById(R.id.header_layout);
		titleView = (TextView) view.findViewById(R.id.video_title);
		posterView = (ImageView) view.findViewById(R.id.poster);
		posterBg = (ImageView) view.findViewById(R.id.poster_bg);
		// 16:9 header height from the screen width
		int hh = (int) (ScreenUtils.getScreenSize(activity)[0]*9.0f/16.0f);

		// The same LayoutParams object is set on both posterView and posterBg, so the backdrop
		// always takes the poster's height. For example, a 1080 px wide screen gives 1080*9/16 =
		// 607.5, which is cast down to 607.
		ViewGroup.LayoutParams params = posterView.getLayoutParams();
		params.height = hh;
		
		posterView.setLayoutParams(params);
		posterBg.setLayoutParams(params);
		bottomBg = (ImageView) view.findViewById(R.id.bottom_bg);
		coverView = (ImageView) view.findViewById(R.id.cover);
		timeLayout = (RelativeLayout) view.findViewById(R.id.time_layout);
		timeView = (TextView) view.findViewById(R.id.time_content);
	    yearView = (TextView) view.findViewById(R.id.year_content);
		countryText = (TextView) view.findViewById(R.id.country_content);
		genreView = (TextView) view.findViewById(R.id.gener_content);
		leftAudioIcon = (ImageView) view.findViewById(R.id.left_audio_iv);
		rightAudioIcon = (ImageView) view.findViewById(R.id.right_audio_iv);
	}
	

	public void setTitle(String text){
		titleView.setText(text);
	}
	
	
	/**
	 * A null colour leaves themeColor unchanged. Otherwise ColorPicker derives the theme colour
	 * from the thumbnail colour, the given factors and a colour resource. The bottom strip is
	 * painted only when bindViews has set it and the result is not -1.
	 */
	public void applyThumbnailColor(Integer thumbnailColor){
		if(thumbnailColor!=null){
			Logger.info("BaseMediaLibraryDetailController  thumbnailcolor"+thumbnailColor);
			themeColor = ColorPicker.pickColor(activity, thumbnailColor,0.85f, 0.2f, 255,R.color.c_17272e);
			if(themeColor!=-1&&bottomBg!=null){
				bottomBg.setBackgroundColor(themeColor);
			}
		}
	}
	
	/**
	 * Poster loads skip the memory cache, keep the disk cache and fade in over 1500 ms. A null or
	 * empty URL paints the backdrop with the theme colour instead, unless that colour is still -1.
	 */
	public void loadPoster(String url){
		if(!TextUtils.isEmpty(url)){
			DisplayImageOptions options = new DisplayImageOptions.Builder()
			.cacheInMemory(false)
			.cacheOnDisk(true)
			.imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.IN_SAMPLE_INT)
			.considerExifParams(true)
			.resetViewBeforeLoading(true)
			.displayer(new com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer(1500))
			.bitmapConfig(Bitmap.Config.RGB_565).build();
			loadImage(url, posterView, options,false);
		}else if(themeColor!=-1){
			posterBg.setBackgroundColor(themeColor);
		}
		
	}
	
	/**
	 * Loads through the scroll branch of loadImage, so the postponed enter transition starts once
	 * this image finishes, whether it loads or fails. A null or empty URL loads nothing, so the
	 * transition is not started from here.
	 */
	public void setCover(String url) {
		if (!TextUtils.isEmpty(url)) {
			Logger.info("BaseMediaLibraryDetailController  setCover  path" + url);
			DisplayImageOptions options = new DisplayImageOptions.Builder()
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.IN_SAMPLE_INT)
			.considerExifParams(true)
			.resetViewBeforeLoading(true)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.build(); 
			loadImage(url, coverView, options,true);
		}
	}
	
	/**
	 * Uses the same options as setCover, but for a view the caller supplies and through the
	 * full-width branch. No transition is started, and a failure paints the poster backdrop.
	 */
	public void loadCover(String url,ImageView image) {
		if (!TextUtils.isEmpty(url)) {
			Logger.info("BaseMediaLibraryDetailController  setCover  path" + url);
			DisplayImageOptions options = new DisplayImageOptions.Builder()
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.IN_SAMPLE_INT)
			.considerExifParams(true)
			.resetViewBeforeLoading(true)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.build(); 
			loadImage(url, image, options,false);
		}
	}
	
	/**
	 * Waits for the next pre-draw pass of the given view before starting the activity's postponed
	 * enter transition, so the transition begins after that view is laid out. The listener removes
	 * itself on its first run and sets isCoverLoaded, so repeated loads start the transition only
	 * once per controller.
	 */
	protected void startPostponedTransition(final View view) {
		
		view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			@Override
			@SuppressLint("NewApi")
			public boolean onPreDraw() {
				Logger.info("BaseMediaLibraryDetailController  scheduleStartPostponedTransition  onPreDraw() isLoadCoverFInish " + isCoverLoaded);
				if (!isCoverLoaded) {
					view.getViewTreeObserver().removeOnPreDrawListener(this);
					activity.startPostponedEnterTransition();
					isCoverLoaded = true;
				}
				// Returning true lets the current frame draw; returning false would cancel it.
				return true;
			}
		});
	}
	
	/**
	 * isscroll picks the sizing and the callbacks. True requests the image at the fixed header
	 * width and height dimensions and ties completion to the enter transition. False requests it
	 * at screen width by a 16:9 height and only handles failure.
	 */
	private void loadImage(final String path,final ImageView imageview,final DisplayImageOptions options,final boolean isscroll) {
		if (path != null && !TextUtils.isEmpty(path)) {
			if (isscroll) {
				String url = ImageUrlBuilder.buildImageViewUrl(path,activity.getResources().getDimensionPixelSize(R.dimen.fragment_details_header_width_300px),activity.getResources().getDimensionPixelSize(
								R.dimen.fragment_details_header_height_450px));
				Logger.info("BaseMediaLibraryDetailController  setPicture  url" + url);
				Logger.info("BaseMediaLibraryDetailController  setPicture  path" + path);
				ImageLoader.getInstance().displayImage(url,imageview,options, new com.nostra13.universalimageloader.core.listener.ImageLoadingListener() {

					@Override
					public void onLoadingStarted(String imageUri, View view) {

					}

					@Override
					public void onLoadingFailed(String imageUri, View view,com.nostra13.universalimageloader.core.assist.FailReason failReason) {
						Logger.info("BaseMediaLibraryDetailController  setPicture  onLoadingFailed()");
						// Failure also starts the transition, because a postponed enter transition
						// does not begin until startPostponedEnterTransition is called.
						startPostponedTransition(view);
					}

					@Override
					public void onLoadingComplete(String imageUri, View view,Bitmap loadedImage) {
						Logger.info("BaseMediaLibraryDetailController  setPicture  onLoadingComplete()");
						startPostponedTransition(view);
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {

					}
				});
			} else {
				// Uses the same 16:9 height as bindViews, so the requested image matches the
				// poster view; for example, a 720 px wide screen asks for 720 by 405.
				int height = (int) (ScreenUtils.getScreenSize(activity)[0]*9.0f/16.0f);
				String url = ImageUrlBuilder.buildImageViewUrl(path,activity.getResources().getDisplayMetrics().widthPixels,height);
				Logger.info("BaseMediaLibraryDetailController  setPicture  path" + path);
				ImageLoader.getInstance().displayImage(url, imageview,
						options, new com.nostra13.universalimageloader.core.listener.ImageLoadingListener() {

							@Override
							public void onLoadingStarted(String imageUri,View view) {

							}

							@Override
							public void onLoadingFailed(String imageUri,View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
								// A failed load falls back to the theme colour on the backdrop.
								if(themeColor!=-1){
									posterBg.setBackgroundColor(themeColor);
								}
							}

							@Override
							public void onLoadingComplete(String imageUri,View view, Bitmap loadedImage) {

							}

							@Override
							public void onLoadingCancelled(String imageUri,View view) {

							}
						});
			}
		}
	}
	
	public void setTime(String text){
		timeView.setText(text);
	}
	
	protected void setMetaTexts(String generText,String yearText,String country){
		genreView.setText(generText);
		yearView.setText(yearText);
		countryText.setText(country);
	}
	
	/**
	 * Sets the two badge icons from the flag string. A null or empty string leaves both icons as
	 * they are, and no branch here hides an icon.
	 */
	protected void setMediaFlags(String media_Flags){
		Logger.info("BaseDetailHeadController   dataResponse  meta  "+media_Flags);
		if(!TextUtils.isEmpty(media_Flags)){
			List<String> audioCodecs = getAudioCodecs(media_Flags);
			boolean is3D = is3D(media_Flags);
			if(is3D){
				leftAudioIcon.setVisibility(View.VISIBLE);
				leftAudioIcon.setImageResource(R.drawable.img_3d);
			}
			// Checked after 3D, so a 4K or 4K HDR badge replaces the 3D image in the same left
			// slot.
			if(is4K(media_Flags)){
				if(isHdr(media_Flags)){
					leftAudioIcon.setImageResource(R.drawable.img_4khdr);
				}else{
					leftAudioIcon.setImageResource(R.drawable.img_4k);
				}
				leftAudioIcon.setVisibility(View.VISIBLE);
			}
			
			// The four audio checks share the right slot and run in this order, so the last match
			// wins: DTS:X over Atmos, Atmos over TrueHD, and TrueHD over DTS-HD.
			if(hasDtsHd(audioCodecs)){
				rightAudioIcon.setVisibility(View.VISIBLE);
				rightAudioIcon.setImageResource(R.drawable.img_dts_hd);
			}
			if(hasTrueHd(audioCodecs)){
				rightAudioIcon.setVisibility(View.VISIBLE);
				rightAudioIcon.setImageResource(R.drawable.img_dobly_truehd);
			}
			
			if(hasDolbyAtmos(audioCodecs)){
				rightAudioIcon.setVisibility(View.VISIBLE);
				rightAudioIcon.setImageResource(R.drawable.img_dobly_atmos);
			}
			
			if(hasDtsX(audioCodecs)){
				rightAudioIcon.setVisibility(View.VISIBLE);
				rightAudioIcon.setImageResource(R.drawable.img_dts_x);
			}
		}
	}
	

	/**
	 * Returns the HSV value component, which is the largest of the red, green and blue channels,
	 * in the range 0..255. For example, channels 200, 40 and 90 give 200. Alpha is ignored.
	 */
	protected double computeBrightness(int mainColor) {
		double r = Color.red(mainColor);
		double g = Color.green(mainColor);
		double b = Color.blue(mainColor);
		double v = Math.max(Math.max(r, g), b);
		Logger.info("BaseMediaLibraryDetailController RGBtoHSV_V   v" + v);
		return v;

	}
	
	/**
	 * Paints the poster backdrop with a bottom-to-top gradient: the opaque theme colour at the
	 * bottom, the same colour at alpha 188 of 255 in the middle, and the transparent colour
	 * resource at the top.
	 */
	protected void applyBackgroundGradient() {
		
		int b = Color.argb(188, Color.red(themeColor),Color.green(themeColor), Color.blue(themeColor));
		
		int[] colors = new int[] { themeColor, b,activity.getResources().getColor(R.color.transparent) };
		GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, colors);
		posterBg.setBackgroundDrawable(drawable);
	}
	
	/**
	 * Both text-colour methods set the same five header text views to one colour resource;
	 * subclasses extend them to cover their own views.
	 */
	@SuppressLint("ResourceAsColor")
	protected void setLightTextColors() {
		int primary = activity.getResources().getColor(R.color.c_90_ffffff);
		
		titleView.setTextColor(primary);
		genreView.setTextColor(primary);
		countryText.setTextColor(primary);
		yearView.setTextColor(primary);
		timeView.setTextColor(primary);
	}
	
	@SuppressLint("ResourceAsColor")
	protected void setDarkTextColors() {
		int primary = activity.getResources().getColor(R.color.c_90_000000);
		
		titleView.setTextColor(primary);
		genreView.setTextColor(primary);
		countryText.setTextColor(primary);
		yearView.setTextColor(primary);
		timeView.setTextColor(primary);
	}
	

}
