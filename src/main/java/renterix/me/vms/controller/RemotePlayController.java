/*
 * Runs a phone-side remote control for media playing on another device: it shows the title's
 * details and artwork, sends playback commands, and renders the status reports that come back.
 * readIntentExtras fills the media fields from the launching Intent, and bindViews then draws
 * whatever those fields hold, so the Intent must be read first for its data to appear. Outgoing
 * commands go out as service Intents to PlayToCmd or PlaytoService, or as sendControl calls on the
 * PlayToClientController singleton. Incoming state arrives through updatePlayerState,
 * updatePlayProgress, onVolumeChanged, onAudioChanged and onSubtitleChanged. The flags
 * updateProgress and updateVolume turn off incoming progress and volume updates while the user
 * drags a seek bar and for one second afterwards, so a late status report cannot move the thumb
 * back.
 */
package renterix.me.vms.controller;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.ref.WeakReference;
import java.util.List;

import jsonrpc.api.call.model.VideoModel;
import jsonrpc.api.client.ImageUrlBuilder;

import org.selvevel.box.phone.R;
import org.selvevel.libvdmlog.VDMLog;
import org.selvevel.a.playcontrol.AudioCommand;
import org.selvevel.a.playcontrol.GetAudioChannels;
import org.selvevel.a.playcontrol.GetMediaAudio;
import org.selvevel.a.playcontrol.GetSubtitles;
import org.selvevel.a.playcontrol.PlayToClientController;
import org.selvevel.a.playcontrol.PlaybackStatus;
import org.selvevel.a.playcontrol.PlayerStatusMessage;
import org.selvevel.a.playcontrol.RemoteSession;
import org.selvevel.a.playcontrol.SubtitleInfo;

import renterix.me.vms.lib.manager.ManagerProvider;
import renterix.me.vms.lib.api.Callback;
import renterix.me.vms.lib.api.MovieCallback;
import renterix.me.vms.lib.util.BitmapUtils;
import renterix.me.vms.lib.util.Logger;
import renterix.me.vms.lib.util.TimeUtils;
import renterix.me.vms.ui.activity.FragmentManagerActivity;
import renterix.me.vms.ui.fragment.MobileRemoteInfoFragment;
import renterix.me.vms.utils.FadeInDisplayer;
import renterix.me.vms.utils.PlayToCmd;
import renterix.me.vms.utils.PlaytoService;
import renterix.me.vms.utils.ScreenUtils;

/**
 * Receives every click on the bound rows and buttons itself. Keeps the local playState, the
 * current duration and the latest display-mode and ratio values that the settings screen is opened
 * with.
 */
public class RemotePlayController extends AbstractController implements View.OnClickListener{

	private ImageButton playPauseButton;
	private ImageButton finishButton;
	private ImageButton volumeButton;
	
	
	private TextView playModeText;
	private TextView proportionText;
	private TextView audioText;
	private TextView subtitleText;
	
	
	private TextView startTimeText;
	private TextView currentTimeText;
	private TextView endTimeText;
	
	//传过来的参数
	private String posterUrl;
	private String backdropUrl;
	private String title;
	private String filePath;
	private String resolution;
	
	private String country;
	private String genre;
	private Integer runtimeMinutes;
	private String year;
	private String audioInfo;
	private String serverName;
	
	private int tvShowId;
	private int libraryId;
	private int seasonId;
	private int episodeId;
	private int mkuVersion;
	
	/**
	 * Cleared while the position bar is being dragged and set back by enableProgressRunnable one
	 * second after release; updatePlayProgress ignores reports while it is false.
	 */
	private boolean updateProgress = true;
	/**
	 * Same role as updateProgress, but for the volume bar and onVolumeChanged.
	 */
	private boolean updateVolume   = true;
	/**
	 * Device volume units that match 100 on the volume bar; the default of 15 holds until
	 * onVolumeChanged reports the real maximum.
	 */
	private int maxVolume = 15 ;
	/**
	 * Media length in milliseconds, copied from the latest progress report; it stays -1 before the
	 * first one, which stops a drag from sending a seek.
	 */
	private long duration = -1;
	
	private ImageView bottomBackground;
	private ImageView poster;
	private ImageView cover;
	private TextView playToTitle;
	private TextView yearText;
	private TextView timeText;
	private TextView countryText;
	private TextView genreText;
	private ImageView leftAudioIcon;
	private ImageView rightAudioIcon;
	private RelativeLayout audioLayout;
	private RelativeLayout subtitleLayout;
	private RelativeLayout playModeLayout;
	private RelativeLayout detailRoot;
	private RelativeLayout proportionLayout;
	private ImageView posterBackground;
	
	private SeekBar progressBar;
	private SeekBar volumeSeekBar;
	private TextView noPlayingText;
	
	private int playState =-1;//0播放中，1暂停，3播放结束，4播放错误，6打开中，7准备中
	/**
	 * Sent to the settings screen as the current play mode and replaced by each status report's
	 * displayMode.
	 */
	private String displayModeValue ="auto";
	/**
	 * Sent to the settings screen as the current ratio and replaced by each status report's ratio.
	 */
	private String ratioValue = "fullScreen";
	private RelativeLayout volumeLayout;
	private RelativeLayout shadowLayout;
	private ImageView volumeLeftIcon;
	private ImageView volumeRightIcon;
	private int playModeValue = 1;
	/**
	 * Stays -1 until set by the Intent or a status report; movie details are only requested for
	 * values above zero.
	 */
	private int movieIdValue  = -1;
	
	
	/**
	 * Holds the controller through a WeakReference, so a delayed message cannot keep it alive. If
	 * the controller has been collected, the message is dropped.
	 */
	private static class ControllerHandler extends Handler{

        private final WeakReference<RemotePlayController> controllerRef;

        public ControllerHandler(RemotePlayController controller){
            controllerRef = new WeakReference<RemotePlayController>(controller);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final RemotePlayController controller = controllerRef.get();
            switch (msg.what) {
                // Sent with a delay from bindViews, startPlayback and onResume; handling it only
                // asks for a fresh status.
                case MSG_OVERLAY_TIMEOUT:
                	if(controller!=null){
                		controller.stopPlayer();
                	}
                    break;
                default:
                    break;
            }
        }
    }
	private final static int MSG_OVERLAY_TIMEOUT = 2;
	
	private final ControllerHandler handler2 = new ControllerHandler(this);
	
	public RemotePlayController(FragmentActivity activity,Handler handler) {
		super(activity,handler);
	}

	@Override
	public void onError(Exception e, String messId) {
		super.onError(e, messId);
	}

	 /**
	  * Missing extras fall back to -1 for the ids and mkuVersion, to 1 for libraryId and
	  * playModeValue, and to 0 for runtime. A runtime of 0 makes updateRuntime leave the time text
	  * as it is. Key strings are used exactly as given and must match the sender's.
	  */
	 public void readIntentExtras(){
		Intent intent = activity.getIntent();
		posterUrl = intent.getStringExtra("poster_url_key");
		backdropUrl = intent.getStringExtra("backdrop_url_key");
		
		title =intent.getStringExtra("title_key");
		filePath = intent.getStringExtra("file_key");
		resolution = intent.getStringExtra("resolution_key");
		tvShowId = intent.getIntExtra("idTVshow",-1);
		libraryId = intent.getIntExtra("idLib",1);
		seasonId = intent.getIntExtra("season_id",-1);
		episodeId = intent.getIntExtra("episode_id",-1);
		playModeValue = intent.getIntExtra("playmode", 1);
		serverName = intent.getStringExtra("serverName");
		
		
		country = intent.getStringExtra("conntry_key");
		genre = intent.getStringExtra("gener_key");
		runtimeMinutes = intent.getIntExtra("time_key",0);
		year = intent.getStringExtra("year_key");
		audioInfo = intent.getStringExtra("audio_key");
		mkuVersion = intent.getIntExtra("mkuversion",-1);
		movieIdValue = intent.getIntExtra("idMovie_key",-1);
		Logger.info("PlayControlController onCreate mkuversion"+mkuVersion);
		
	}
	
	
 /**
  * Looks up and wires every view, sets the bar ranges (volume 0-100, position 0-1000 per mille),
  * sizes the artwork, fills the info text, starts the poster loads, and asks for a status one
  * second later.
  */
 public void bindViews(View root){
		cover = (ImageView)root.findViewById(R.id.cover);
		posterBackground = (ImageView)root.findViewById(R.id.poster_bg);
		playToTitle = (TextView)root.findViewById(R.id.playto_title);
		yearText = (TextView)root.findViewById(R.id.year_content);
		 timeText = (TextView)root.findViewById(R.id.time_content);
		countryText = (TextView)root.findViewById(R.id.country_content);
		 genreText = (TextView)root.findViewById(R.id.gener_content);
		 
		 leftAudioIcon = (ImageView)root.findViewById(R.id.left_audio_iv);
		 rightAudioIcon = (ImageView)root.findViewById(R.id.right_audio_iv);
		 audioLayout = (RelativeLayout)root.findViewById(R.id.id_audio_layout);
		 subtitleLayout = (RelativeLayout)root.findViewById(R.id.id_subtitle_layout);
		 playModeLayout = (RelativeLayout)root.findViewById(R.id.id_playmode_layout);
		 detailRoot = (RelativeLayout)root.findViewById(R.id.id_detail_root);
		 proportionLayout = (RelativeLayout)root.findViewById(R.id.id_playproportion_layout);
		audioLayout.setOnClickListener(this);
		subtitleLayout.setOnClickListener(this);
		playModeLayout.setOnClickListener(this);
		proportionLayout.setOnClickListener(this);
		

		audioText = (TextView)root.findViewById(R.id.id_audio_tv);
		subtitleText = (TextView)root.findViewById(R.id.id_subtitle_tv);
		playModeText = (TextView)root.findViewById(R.id.id_playmode_tv);
		proportionText = (TextView)root.findViewById(R.id.id_playproportion_tv);
		startTimeText = (TextView)root.findViewById(R.id.tv_starttime);
		currentTimeText = (TextView)root.findViewById(R.id.tv_currenttime);
		endTimeText = (TextView)root.findViewById(R.id.tv_endtime);
		noPlayingText = (TextView)root.findViewById(R.id.id_no_playing);
		
		
		progressBar = (SeekBar)root.findViewById(R.id.seekbar);
		playPauseButton =(ImageButton)root.findViewById(R.id.iv_paly_pause);
		finishButton = (ImageButton)root.findViewById(R.id.iv_paly_finish);
		volumeButton = (ImageButton)root.findViewById(R.id.iv_playto_volume);
		
		playPauseButton.setOnClickListener(this);
		finishButton.setOnClickListener(this);
		volumeButton.setOnClickListener(this);
		
		volumeLayout = (RelativeLayout)root.findViewById(R.id.play_volume_layout);
		volumeLayout.setOnClickListener(this);
		shadowLayout = (RelativeLayout)root.findViewById(R.id.shadow_layout);
		volumeSeekBar = (SeekBar)root.findViewById(R.id.seekbar_vloume);
		volumeLeftIcon = (ImageView)root.findViewById(R.id.vloume_left);
		volumeRightIcon = (ImageView)root.findViewById(R.id.vloume_right);
		// The volume bar works in percent; setupVolumeSeekBar and onVolumeChanged convert between
		// percent and device units with maxVolume.
		volumeSeekBar.setMax(100);
		
		
		
		setupVolumeSeekBar();
		bottomBackground = (ImageView)root.findViewById(R.id.bottom_bg);
		poster = (ImageView)root.findViewById(R.id.poster);
		int[] disPlaySize = ScreenUtils.getScreenSize(activity);
		ViewGroup.LayoutParams layoutParams = poster.getLayoutParams();
		float dimension = activity.getResources().getDimension(R.dimen.activity_mobile_margain_px630);
		// Poster and its gradient overlay share one LayoutParams, so both get the same fixed
		// height.
		layoutParams.height = (int)dimension;
		poster.setLayoutParams(layoutParams);
		posterBackground.setLayoutParams(layoutParams);
		Bitmap bitmap = BitmapUtils.decodeResource(activity, R.drawable.gradient_img);
		if(bitmap!=null){
			int height = bitmap.getHeight();
			int width = bitmap.getWidth();
			// Scales the gradient bitmap's height by the ratio of the first screen-size value to
			// the bitmap width, using float division. For example, a value of 1080 with a 720x200
			// bitmap gives 1080/720*200 = 300. The volume panel gets the same params object, so it
			// matches this height.
			float bottomHeight = (float)disPlaySize[0]/width*height;
			ViewGroup.LayoutParams bottomParams = bottomBackground.getLayoutParams();
			bottomParams.height = (int)bottomHeight;
			bottomBackground.setLayoutParams(bottomParams);
			volumeLayout.setLayoutParams(bottomParams);
		}
		if(progressBar!=null){
			if(progressBar instanceof SeekBar){
				SeekBar seeker = (SeekBar)progressBar;
				seeker.setOnSeekBarChangeListener(seekBarListener);
			}
			// The position bar counts per mille of the duration; updatePlayProgress and the seek
			// listener both rely on this 1000 range.
			progressBar.setMax(1000);
		}
		progressBar.setProgress(0);
		updateInfoViews();
		loadPosters();
		// Removing first keeps at most one pending status request when bindViews runs again.
		handler2.removeMessages(MSG_OVERLAY_TIMEOUT);
		handler2.sendEmptyMessageDelayed(MSG_OVERLAY_TIMEOUT, 1000);
		setupGradientBackground();
	}
	
	/**
	 * Runs on bind and again when movie details arrive. The year row is hidden when the year is
	 * null or empty, while country and genre are written as they are.
	 */
	private void updateInfoViews() {
		playToTitle.setText(title);
		if(!TextUtils.isEmpty(year)){
			yearText.setText(year);
			yearText.setVisibility(View.VISIBLE);
		}else{
			yearText.setVisibility(View.GONE);
		}
		
		updateRuntime();
		countryText.setText(country);
		genreText.setText(genre);
		showMediaBadges(audioInfo);
		
		
	}

	
	/**
	 * Builds a bottom-to-top gradient from opaque 0xff082430, through the same colour at alpha
	 * 188, to transparent, so the poster fades into the solid bar colour under it.
	 */
	protected void setupGradientBackground() {
		int fromColour = 0xff082430;
    	  
        int fromRed = Color.red(fromColour);
        int fromGreen = Color.green(fromColour);
        int fromBlue = Color.blue(fromColour);
        
        int toColour2 = Color.argb(188, fromRed, fromGreen, fromBlue); 
        //transparent
        int toColour4 = activity.getResources().getColor(R.color.transparent);
        
		int[] buttonDrawable = new int[3];
		buttonDrawable[0] =  fromColour;
		buttonDrawable[1] =  toColour2;
		buttonDrawable[2] = toColour4;
		Drawable drawable = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, buttonDrawable);
		posterBackground.setBackgroundDrawable(drawable);
       bottomBackground.setBackgroundColor(fromColour);
	}

	/**
	 * Loads two images. The poster URL goes into cover at the header's 300x450 dimension size,
	 * cached in memory and on disk. The backdrop URL goes into poster at the display width and the
	 * px630 height, cached on disk only. Called again from updatePlayerState when the reported
	 * thumbnail changes.
	 */
	public void loadPosters(){
		Logger.info("MobileRemotePlayFragmentController   loadPoster  path  "+posterUrl);
		Logger.info("MobileRemotePlayFragmentController   loadPoster  backdrop  "+backdropUrl);
		 String url =
	             ImageUrlBuilder.buildImageViewUrl(posterUrl,
	            		 activity.getResources().getDimensionPixelSize(R.dimen.fragment_details_header_width_300px),
	            		 activity.getResources().getDimensionPixelSize(R.dimen.fragment_details_header_height_450px));
	  
			Logger.info("MobileRemotePlayFragmentController   loadPoster  posterUrl  "+url);
			DisplayImageOptions build = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.resetViewBeforeLoading(true)
				.imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.IN_SAMPLE_INT)
				.showImageOnLoading(R.drawable.default_poster_horizontal)
				.showImageOnFail(R.drawable.default_poster_horizontal)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new FadeInDisplayer(10, 1500))
				.build();
			ImageLoader.getInstance().displayImage(url,cover,build);
			
			ScreenUtils.getScreenSize(activity);
				int height = (int)activity.getResources().getDimension(R.dimen.activity_mobile_margain_px630);
				Resources resources = activity.getResources();
				// Despite its name, scrHeight takes the display's widthPixels, and it is passed as
				// the width argument of the backdrop URL.
				int scrHeight = resources.getDisplayMetrics().widthPixels;
				String background_url = ImageUrlBuilder.buildImageViewUrl(backdropUrl, scrHeight, height);
			   Logger.info("MobileRemotePlayFragmentController   background_poster_img  url  "+background_url);
			   DisplayImageOptions poster_bg_build = new DisplayImageOptions.Builder()
			   .cacheInMemory(false)
			   .cacheOnDisk(true)
			   .imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.IN_SAMPLE_INT)
			   .considerExifParams(true)
			   .resetViewBeforeLoading(true)
			   .displayer(new com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer(1500)) 
			   .bitmapConfig(Bitmap.Config.RGB_565)
			   .build();
			   ImageLoader.getInstance().displayImage(background_url, poster,poster_bg_build);
		
	}
    
    
   
    /**
     * The *1000 and /1000 cancel, so the stored value is divided by 60. For example, 7200 shows as
     * "120" followed by the minutes string. A null or non-positive value leaves the previous text
     * in place.
     */
    private void updateRuntime() {
		if(runtimeMinutes!=null&&runtimeMinutes>0){
			 int time = (runtimeMinutes==null?0: runtimeMinutes*1000)/1000/60;
			 String timeStr = time+activity.getResources().getString(R.string.minutes);
			 timeText.setText(timeStr);
		}
	}
    /**
     * Turns milliseconds into whole minutes, truncating. For example, 5,430,000 ms shows as 90.
     */
    private void updateDurationText(long duration) {
		long time = duration/ 1000 / 60;
			 String timeStr = time+activity.getResources().getString(R.string.minutes);
			 timeText.setText(timeStr);
	}

	 /**
	  * Sets badges from the metadata string; null or empty input changes nothing. The left icon
	  * gets 3D and is then overwritten by 4K or 4K HDR, so 4K wins when both apply. The right icon
	  * is checked in the order DTS-HD, TrueHD, Atmos, DTS:X, and the last match wins. Nothing here
	  * hides an icon, so badges set by an earlier call stay visible.
	  */
	 protected void showMediaBadges(String dataResponse) {

			Logger.info("MobileRemotePlayFragmentController   dataResponse  meta  "+dataResponse);
			if(!TextUtils.isEmpty(dataResponse)){
				List<String> audios = getAudioCodecs(dataResponse);
				boolean threeThd = is3D(dataResponse);

				if(threeThd){
					leftAudioIcon.setVisibility(View.VISIBLE);
					leftAudioIcon.setImageResource(R.drawable.img_3d);
				}
				boolean is4k = is4K(dataResponse);
				if(is4k){
					boolean filmDoovi = isHdr(dataResponse);
					if(filmDoovi){
						leftAudioIcon.setImageResource(R.drawable.img_4khdr);
					}else {
						leftAudioIcon.setImageResource(R.drawable.img_4k);
					}
					leftAudioIcon.setVisibility(View.VISIBLE);
				}
				
				boolean dtsHd = hasDtsHd(audios);
				if(dtsHd){
					rightAudioIcon.setVisibility(View.VISIBLE);
					rightAudioIcon.setImageResource(R.drawable.img_dts_hd);
				}
				boolean ddpHd = hasTrueHd(audios);
				if(ddpHd){
					rightAudioIcon.setVisibility(View.VISIBLE);
					rightAudioIcon.setImageResource(R.drawable.img_dobly_truehd);
				}
				boolean ddpAtmos = hasDolbyAtmos(audios);
				if(ddpAtmos){
					rightAudioIcon.setVisibility(View.VISIBLE);
					rightAudioIcon.setImageResource(R.drawable.img_dobly_atmos);
				}
				
				boolean dtsx = hasDtsX(audios);
				if(dtsx){
					rightAudioIcon.setVisibility(View.VISIBLE);
					rightAudioIcon.setImageResource(R.drawable.img_dts_x);
				}
			}
		}
	 
	/**
	 * The four setting rows open the settings screen with their label. The volume button shows the
	 * volume panel, and a tap on the panel itself hides it again.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.id_playmode_layout:
			openSettingsActivity(activity.getResources().getString(R.string.play_mode));
			break;
		case R.id.id_audio_layout:
			openSettingsActivity(activity.getResources().getString(R.string.audio));			
			break;
		case R.id.id_subtitle_layout:
			openSettingsActivity(activity.getResources().getString(R.string.subtitle));			
			break;
		case R.id.id_playproportion_layout:
			openSettingsActivity(activity.getResources().getString(R.string.play_proportion));			
			break;
		
		case R.id.iv_paly_pause:
			Logger.info("MobileRemotePlayFragmentController onClick iv_paly_pause  mPlayType "+playState);
			togglePlayPause();
			break;
		case R.id.iv_paly_finish:
			stopPlayTo();
			break;
		case R.id.iv_playto_volume:
			volumeButton.setSelected(true);
			animateVolumePanel(true);
			break;
		case R.id.play_volume_layout:
			volumeButton.setSelected(false);
			animateVolumePanel(false);
			break;
			
		default:
			break;
		}
		
	}
	/**
	 * Only asks the controller singleton for its status; it sends no stop command.
	 */
	public void stopPlayer() {
		PlayToClientController.getInstance().getStatus();
	}
	
	/**
	 * Opens the settings screen with request code 0. Only the play-mode and proportion choices
	 * pass a current value ("info.data"); audio and subtitle pass just the type label.
	 */
	private void openSettingsActivity(String chooseType) {
		Intent intent = new Intent(activity, FragmentManagerActivity.class);
		intent.putExtra("fragment_name",MobileRemoteInfoFragment.class.getName());
		intent.putExtra("info.type", chooseType);
		if(activity.getResources().getString(R.string.play_mode).equals(chooseType)){
			intent.putExtra("info.data", displayModeValue);
		}
		if(activity.getResources().getString(R.string.play_proportion).equals(chooseType)){
			intent.putExtra("info.data", ratioValue);
		}
		activity.startActivityForResult(intent, 0);
	}
	
	  /**
	   * Updates playState and the button icon right away, before the device confirms. Any state
	   * other than 0, including -1, 6, 7 and 3, sends "play". The next status report resets
	   * playState to what the device reports.
	   */
	  private void togglePlayPause() {
		    Logger.info("MobileRemotePlayFragmentController playPause"+playState);
			if(playState == 0){
				//pause
				playState =1;
				playPauseButton.setImageResource(R.drawable.play_control_btn_play_normal);
				Intent intent2 = new Intent(activity,PlayToCmd.class);
				intent2.setAction("pause");
				activity.startService(intent2);
				
			}else{
				//play
				playState =0;
				playPauseButton.setImageResource(R.drawable.play_control_btn_pause_normal);
				Intent intent2 = new Intent(activity,PlayToCmd.class);
				intent2.setAction("play");
				activity.startService(intent2);
			}
		  }

	  /**
	   * Besides posting the close event and asking PlaytoService to stop, it clears filePath, so a
	   * later startPlayback sends nothing until a new path is set.
	   */
	  public void stopPlayTo(){
		  postEvent("refresh.playto.close",null);
		  Intent intent = new Intent(activity,PlaytoService.class);
		  intent.setAction("action.stop");
		  activity.startService(intent);
		  filePath = null;
	  }
	
	 /**
	  * Does nothing without a file path. Otherwise it marks the state as opening (6), sends "open"
	  * with every media field, asks for a status three seconds later, and fetches movie details
	  * when an id is known.
	  */
	 public void startPlayback() {
		 if(!TextUtils.isEmpty(filePath)){
			 playState = 6;
			 Logger.info("MobileRemotePlayFragmentController openPlay state"+PlayToClientController.getInstance().getState());
			 Intent intent = new Intent(activity,PlayToCmd.class);
			 intent.setAction("open");
			 intent.putExtra("ext.file",filePath);
			 intent.putExtra("ext.title",title);
			 intent.putExtra("ext.resolution",resolution);
			 intent.putExtra("ext.season",seasonId);
			 intent.putExtra("ext.esisode",episodeId);
			 intent.putExtra("ext.idtvshow",tvShowId);
			 intent.putExtra("ext.thumnail",posterUrl);
			 intent.putExtra("ext.backdrop",backdropUrl);
			 intent.putExtra("ext.playmode",playModeValue);
			 intent.putExtra("ext.playtoname",serverName);
			 intent.putExtra("ext.idlib",libraryId);
			 intent.putExtra("ext.mkuversion",mkuVersion);
			 intent.putExtra("ext.idMovie",movieIdValue);
			 Logger.info("MobileRemotePlayFragmentController openPlay mkuversion"+mkuVersion);
			 activity.startService(intent);
			 
			 handler2.removeMessages(MSG_OVERLAY_TIMEOUT);
			 handler2.sendEmptyMessageDelayed(MSG_OVERLAY_TIMEOUT, 3000);
			 if(movieIdValue>0){
				 requestManager.onMovieDetail(movieDetailCallback, movieIdValue);
			 }
		 }
	        

	    }
	
		/**
		 * Field initializers run after super(activity, handler) returns, which is why activity is
		 * used here. Movie detail replies come back through movieDetailCallback.
		 */
		private MovieCallback requestManager = ManagerProvider.getCoreManager(activity.getApplicationContext(), this);
	/**
	 * To show the panel, it is made visible before the in-animation starts. To hide it, it is set
	 * GONE only in onAnimationEnd, so the out-animation stays on screen until it finishes.
	 */
	private void animateVolumePanel(final boolean isVisibility){
		
		Logger.info("MobileRemotePlayFragmentController setVolumeAnimation isVisibility "+isVisibility);
		Animation animation;
		if(isVisibility){
			volumeLayout.setVisibility(View.VISIBLE);
			animation = AnimationUtils.loadAnimation(activity,
					R.anim.popwindow_in);
			
			
		}else{
			animation = AnimationUtils.loadAnimation(activity,
					R.anim.popwindow_out);
		}
		shadowLayout.startAnimation(animation);
		animation.setAnimationListener(new Animation.AnimationListener() {
		        @Override
		        public void onAnimationStart(Animation animation) {
		        	Logger.info("MobileRemotePlayFragmentController setVolumeAnimation onAnimationStart ");
		        }

		        @Override
		        public void onAnimationRepeat(Animation animation) {
		        	Logger.info("MobileRemotePlayFragmentController setVolumeAnimation onAnimationRepeat ");
		        }

		        @Override
		        public void onAnimationEnd(Animation animation) {
		        	Logger.info("MobileRemotePlayFragmentController setVolumeAnimation onAnimationEnd ");
		        	if(!isVisibility){
		        		volumeLayout.setVisibility(View.GONE);
		        	}
		        }
		    });
	}
	
/**
 * The listener maps the bar's percent back to device units only when the drag ends. For example,
 * maxVolume 15 at 60% sends 15*60/100 = 9, with integer division truncating. Incoming volume
 * updates stay off until one second after release.
 */
public void setupVolumeSeekBar(){
		volumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				updateVolume = false;
				volumeLeftIcon.setSelected(false);
				volumeRightIcon.setSelected(false);
				int vlume = maxVolume * seekBar.getProgress()/100;
				PlayToClientController.getInstance().sendControl("volume", String.valueOf(vlume));
				// Removing first means only the last release re-enables updates, one second after
				// it.
				handler.removeCallbacks(enableVolumeRunnable);
				handler.postDelayed(enableVolumeRunnable, 1000);
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				updateVolume = false;
				handler.removeCallbacks(enableVolumeRunnable);
				
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				if(fromUser){
					volumeLeftIcon.setSelected(true);
					volumeRightIcon.setSelected(true);
				}
			}
		});
	}
	
   
    /**
     * Turns the per-mille position into milliseconds: a duration of 3,600,000 ms at progress 250
     * gives 900,000 ms. While dragging, it shows the target time in the floating label and the
     * time fields. On release it hides the label and sends "seek" only when a duration is known.
     */
    private final SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
		

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			updateProgress = false;
			handler.removeCallbacks(enableProgressRunnable);
		}
		
		 @Override
	        public void onProgressChanged(SeekBar bar, int progress, boolean fromuser) {
			 if(fromuser){
				 long newposition = (duration * progress)/1000;
				 String nTime = TimeUtils.formatMillis(newposition);
				 updateSeekTime(nTime);
				 if(currentTimeText!=null){
					 currentTimeText.setText( nTime );
				 }                       
				 if(endTimeText!=null){
					 endTimeText.setText( TimeUtils.formatMillis(duration) );
				 }
			 }
	       }
		
		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			startTimeText.setVisibility(View.INVISIBLE);
			updateProgress = false;
			// The cast to int is applied to the millisecond product after division, so the sent
			// seek position is in milliseconds.
			int newposition = (int) (duration * seekBar.getProgress()/1000);
			if(duration>0){
				PlayToClientController.getInstance().sendControl("seek", String.valueOf(newposition));
			}
			handler.removeCallbacks(enableProgressRunnable);
			handler.postDelayed(enableProgressRunnable, 1000);
		}
	};
	
	/**
	 * Re-enables incoming progress updates; posted one second after a position drag ends.
	 */
	private Runnable enableProgressRunnable = new Runnable() {
		@Override
		public void run() {
			updateProgress = true;
		}
	};
	
	/**
	 * Re-enables incoming volume updates; posted one second after a volume drag ends.
	 */
	private Runnable enableVolumeRunnable = new Runnable() {
		@Override
		public void run() {
			updateVolume = true;
			
		}
	};
	
    /**
     * Moves the time label above the thumb. The track length is taken as the display width minus
     * the bar's left and right padding. Both branches come to timeX + paddingLeft - labelWidth/2 +
     * px15/2. For example, a 1080 display with 30/30 padding gives a 1020 track; at 500/1000 timeX
     * is 510, and with a 100-wide label and a 20 dimension the label's x is 510+30-50+10 = 500.
     */
    private void updateSeekTime(String time){
    	startTimeText.setVisibility(View.VISIBLE);
    	startTimeText.setText(time);
    	int maxprogress =  progressBar.getMax();
    	int progress =progressBar.getProgress();
    	double percent = (double)progress/(double)maxprogress;
    	int paddingletf = progressBar.getPaddingLeft();
    	int paddingRight = progressBar.getPaddingRight();
    	int disPlayWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
    	Logger.info("MobileRemotePlayFragmentController  maxprogress "+maxprogress+"，percent  "+percent+",paddingletf "+paddingletf+",disPlayWidth "+disPlayWidth);
    	int trackLength = (int) (disPlayWidth-paddingletf-paddingRight);
    	float dimension = activity.getResources().getDimension(R.dimen.activity_mobile_margain_px15);
    	float timeX = (float)(percent * trackLength);
    	float timeWindowLeft;
    	if(startTimeText.getWidth()/2>paddingletf){
    		timeWindowLeft = timeX-(startTimeText.getWidth()/2-paddingletf )+dimension/2;
    	}else {
    		timeWindowLeft = timeX+(paddingletf-startTimeText.getWidth()/2)+dimension/2;
    	}
    	Logger.info("MobileRemotePlayFragmentController timeWindowLeft "+timeWindowLeft);
    	startTimeText.setX(timeWindowLeft);
    	startTimeText.invalidate();
    	
    }
	
    /**
     * Skipped when duration is not positive or the user is dragging. Otherwise it stores the
     * duration, rewrites the runtime text from it, and sets the bar in per mille: position 900,000
     * of 3,600,000 gives 250. The multiplication by 1000 runs before the division so the result is
     * not truncated to zero.
     */
    public void updatePlayProgress(long duration, long position) {
    	if(duration>0){
    		if(updateProgress){
    			this.duration = duration;
    			updateDurationText(this.duration);
        		long newposition = (1000 * position) / duration;
            	progressBar.setProgress((int) newposition);
            	String currentTime = TimeUtils.formatMillis(position);
            	if(currentTimeText!=null){
            		currentTimeText.setText( currentTime );
                }
                
                if(endTimeText!=null){
                	endTimeText.setText( TimeUtils.formatMillis(duration) );
                }
    		}
    	}
	}
	
     /**
      * maxVolume is stored even while a drag is in progress, but the bar is left alone then.
      * Device units become percent: 9 of 15 gives 60. If the maximum is 0, the bar shows 0, and a
      * later drag then sends volume 0.
      */
     public void onVolumeChanged(GetMediaAudio status) {
    	 if(status!=null){
 			maxVolume = status.getMaxAudio();
 			int audio = status.getAudio();
 			if(volumeSeekBar!=null&&updateVolume){
 				if(maxVolume>0){
 					int newVolume = audio*100/maxVolume;
 					volumeSeekBar.setProgress(newVolume);
 				}else {
 					volumeSeekBar.setProgress(0);
				}
 			}
 		}
	}

	/**
	 * Clearing the path makes startPlayback do nothing until a new path is set.
	 */
	public void resetState(){
		filePath =null;
	}
	/**
	 * Applies one status report. A null report switches to the no-playing view unless the
	 * controller state is 6. A report with playInfo updates the mode and ratio labels, the
	 * artwork, the title and the movie details, then asks for audio and subtitle lists. A report
	 * without playInfo returns early for controller states 6, 7, 0, 2 and 1, skipping the state
	 * handling below; other states show the no-playing view. The playState string then sets the
	 * local state and buttons.
	 */
	public void updatePlayerState(PlayerStatusMessage status) {
			if(status ==null){
				if(PlayToClientController.getInstance().getState()!=6){
					noPlayingText.setVisibility(View.VISIBLE);
					detailRoot.setVisibility(View.GONE);
				}
				return;
			}
			String playState2 = status.playState;
			PlaybackStatus playInfo = status.playInfo;
			if(playInfo!=null){
			displayModeValue = playInfo.displayMode;
			ratioValue = playInfo.ratio;
			Logger.info("MobileRemotePlayFragmentController playInfo ratio "+ratioValue+" displayMode "+displayModeValue);
			
			String[] menu_play_mode = activity.getResources().getStringArray(R.array.player_menu_play_mode);
			String[] menu_play_mode3d = activity.getResources().getStringArray(R.array.player_menu_play_mode_3d);
			String[] menu_ratio = activity.getResources().getStringArray(R.array.Ratio_menu);
			
			// Each known mode string picks a fixed index in the menu arrays, with "3d" at index 1
			// and "2d" at index 2. An unknown value leaves the label unchanged.
			if("auto".equals(displayModeValue)){
				playModeText.setText(menu_play_mode[0]);
				
			}
			if("2d".equals(displayModeValue)){
				playModeText.setText(menu_play_mode[2]);
				
			}
			if("3d".equals(displayModeValue)){
				playModeText.setText(menu_play_mode[1]);
				
			}
			if("file2D".equals(displayModeValue)){
				playModeText.setText(menu_play_mode3d[0]);
				
			}
			if("fileLeft3D".equals(displayModeValue)){
				playModeText.setText(menu_play_mode3d[1]);
				
			}
			if("fileTop3D".equals(displayModeValue)){
				playModeText.setText(menu_play_mode3d[2]);
				
			}
			if("fileLeft2D".equals(displayModeValue)){
				playModeText.setText(menu_play_mode3d[3]);
				
			}
			if("fileTop2D".equals(displayModeValue)){
				playModeText.setText(menu_play_mode3d[4]);
				
			}
			
			// Same mapping for the ratio menu; an unknown ratio keeps the previous label.
			if("fullScreen".equals(ratioValue)){
				proportionText.setText(menu_ratio[0]);
				
			}
			if("original".equals(ratioValue)){
				proportionText.setText(menu_ratio[1]);
				
			}
			if("16:9".equals(ratioValue)){
				proportionText.setText(menu_ratio[2]);
				
			}
			if("4:3".equals(ratioValue)){
				proportionText.setText(menu_ratio[3]);
				
			}
			if("zoom".equals(ratioValue)){
				proportionText.setText(menu_ratio[4]);
				
			}
			
			String thumbnail = playInfo.thumbnail;
			// The backdrop is always replaced, even with null, but it is only reloaded when the
			// thumbnail also changes or first appears.
			backdropUrl = playInfo.backdrop;
			if(TextUtils.isEmpty(posterUrl)&&!TextUtils.isEmpty(thumbnail)){
				posterUrl = thumbnail;
				loadPosters();
			}else if(!TextUtils.isEmpty(thumbnail)&&!TextUtils.isEmpty(posterUrl)){
				if(!posterUrl.equals(thumbnail)){
					posterUrl = thumbnail;
					loadPosters();
				}
			}
			
			title = playInfo.title;
			playToTitle.setText(title);
			int m_idMovie =  playInfo.idMovie;
			// Details are fetched again only when the reported movie id is positive and differs
			// from the last one, so repeated reports do not repeat the request.
			if(m_idMovie>0&&movieIdValue!=m_idMovie){
				movieIdValue = m_idMovie;
				requestManager.onMovieDetail(movieDetailCallback, m_idMovie);
			}
			refreshPlayerInfo();
			// Switches back from the no-playing view once a report carries playInfo.
			if(detailRoot.getVisibility()==View.GONE){
				noPlayingText.setVisibility(View.GONE);
				detailRoot.setVisibility(View.VISIBLE);
			}
		
		}else {
			if(PlayToClientController.getInstance().getState() == 6 || PlayToClientController.getInstance().getState()==7
					||PlayToClientController.getInstance().getState()==0||PlayToClientController.getInstance().getState()==2||PlayToClientController.getInstance().getState()==1){
				return;
			}
			noPlayingText.setVisibility(View.VISIBLE);
			detailRoot.setVisibility(View.GONE);
		}
		
			 // Maps the reported string to the local playState codes listed at its field. Only
			 // "pause" applies the report's position, so the bar stays correct while
			 // updatePlayProgress is not being fed.
			 if("prepare".equals(playState2)){
				Logger.info("MobileRemotePlayFragmentController playState:PREPARE");
				playState = 7;
				setControlsEnabled(true);
               VDMLog.write(1, "playState:PREPARE");
			}else if ("loading".equals(playState2)) {
				playState =0;
				Logger.info("MobileRemotePlayFragmentController playState:LOADING");
				playPauseButton.setImageResource(R.drawable.play_control_btn_pause_normal);
				setControlsEnabled(true);
				VDMLog.write(1, "MobileRemotePlayFragmentController playState:LOADING");
			}else if ("playing".equals(playState2)) {
				Logger.info("MobileRemotePlayFragmentController playState:PLAYING");
				playState = 0;
				playPauseButton.setImageResource(R.drawable.play_control_btn_pause_normal);
				setControlsEnabled(true);
				VDMLog.write(1, "MobileRemotePlayFragmentController playState:PLAYING");
			}else if ("pause".equals(playState2)) {
				Logger.info("MobileRemotePlayFragmentController playState:PAUSE");
				playState = 1;
				playPauseButton.setImageResource(R.drawable.play_control_btn_play_normal);
				PlaybackStatus pauseInfo = status.playInfo;
				if(pauseInfo!=null){
					updatePlayProgress(pauseInfo.duration, pauseInfo.position);
				}
				setControlsEnabled(true);
				VDMLog.write(1, "MobileRemotePlayFragmentController :PAUSE");
			}else if("error".equals(playState2)){
				Logger.info("MobileRemotePlayFragmentController playState:ERROR");
				playState = 4;
				Toast.makeText(activity, activity.getResources().getString(R.string.playto_play_error), Toast.LENGTH_SHORT).show();
				setControlsEnabled(false);
				VDMLog.write(1, "MobileRemotePlayFragmentController playState:ERROR");
				
				noPlayingText.setVisibility(View.VISIBLE);
				detailRoot.setVisibility(View.GONE);
			}
			else if ("stop".equals(playState2)) {
				Logger.info("MobileRemotePlayFragmentController playState:STOP"+playState);
				VDMLog.write(1, "MobileRemotePlayFragmentController playState:STOP"+playState);
                if(playState!=4){
                    playState = 3;
                    Logger.info("MobileRemotePlayFragmentController playState:STOP");

                    noPlayingText.setVisibility(View.VISIBLE);
                    detailRoot.setVisibility(View.GONE);
                }else if(playState == 4){
                    playState = 4;
                    Toast.makeText(activity, activity.getResources().getString(R.string.playto_play_error), Toast.LENGTH_SHORT).show();
                    setControlsEnabled(false);
                    noPlayingText.setVisibility(View.VISIBLE);
                    detailRoot.setVisibility(View.GONE);
                }
			 }
		}

	/**
	 * Covers only the play/pause, finish and volume buttons; the seek bars and setting rows stay
	 * usable.
	 */
	public void setControlsEnabled(boolean value) {
		playPauseButton.setEnabled(value);
        finishButton.setEnabled(value);
        volumeButton.setEnabled(value);
		}

	/**
	 * Asks the session for audio and subtitle lists; the labels are set by onAudioChanged and
	 * onSubtitleChanged.
	 */
	private void refreshPlayerInfo(){
		RemoteSession controller = PlayToClientController.getInstance();
		controller.requestAudios();
		controller.requestSubtitles();
	}
	/**
	 * The label changes only when a current audio track with a non-null language is reported;
	 * otherwise the old text remains.
	 */
	public void onAudioChanged(GetAudioChannels channels){
		if(channels==null){
			return ;
		}
		AudioCommand currentAudio = channels.currentAudio;
		String currentTitle = null;
		if(currentAudio!=null){
			currentTitle = currentAudio.language;
		}
		Logger.info("MobileRemotePlayFragmentController onAudios currentAudie "+currentTitle);
		if(currentTitle!=null){
			if(audioText!=null){
				audioText.setText(currentTitle);
			}
		}
		
		
	}
	
	/**
	 * When subtitles are disabled, the label shows the close-subtitle string. Otherwise it shows
	 * the current subtitle's language, and keeps the old text when that language is null.
	 */
	public void onSubtitleChanged(GetSubtitles channels){
		if(channels==null){
			return ;
		}
		
		
		Logger.info("MobileRemotePlayFragmentController onSubtitles  channels.disable "+channels.disabled);
		if(!channels.disabled){
			SubtitleInfo currentSubtitle = channels.currentSubtitle;
			channels.getSubtitles();
			String currentTitle = null;
			
			if(currentSubtitle!=null){
				currentTitle = currentSubtitle.language;
			}
			Logger.info("MobileRemotePlayFragmentController onSubtitles currentTitle "+currentTitle);
			
			if(currentTitle!=null){
				if(subtitleText!=null){
					subtitleText.setText(currentTitle);
				}
			}
		}else{
			subtitleText.setText(activity.getResources().getString(R.string.close_subtitle));
		}
			
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	public void release2(){
	}

	/**
	 * A resource id of 0 clears each ImageView's image.
	 */
	public void clearPosters() {
		posterBackground.setImageResource(0);
		poster.setImageResource(0);
		cover.setImageResource(0);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Asks for a fresh status half a second after the screen returns, replacing any pending
		// request.
		handler2.removeMessages(MSG_OVERLAY_TIMEOUT);
		handler2.sendEmptyMessageDelayed(MSG_OVERLAY_TIMEOUT, 500);
	}

	@Override
	public void handleError(Exception e, String messId) {
		
	}
	/**
	 * Copies the movie's runtime, year and metadata, keeps at most three genres joined with ","
	 * and all countries joined with "/", then redraws the info views. For example, genres Action,
	 * Drama, Crime, Thriller become "Action,Drama,Crime". A null list becomes an empty string, and
	 * a null year hides the year row.
	 */
	Callback<VideoModel.MovieDetail> movieDetailCallback =
            new Callback<VideoModel.MovieDetail>() {
                @Override
                public void run() {
                	if(result!=null){
                		runtimeMinutes = result.runtime;
                		List<String> genreList = result.genres;
                		if(genreList!=null&&genreList.size()>3){
                			genreList =  genreList.subList(0, 3);
                		}
                		genre = genreList==null?"":TimeUtils.join(",", genreList);
                		List<String> countryList = result.countries;
                		
                		country =  countryList==null?"":TimeUtils.join("/", countryList);
                		year = result.year==null?null:String.valueOf(result.year);
                		audioInfo = result.meta;
                		
                		 updateInfoViews();
                	}
                	
                }
            };
            
	 /**
	  * Cancels the pending status request, passes null to the manager's onSessionChanged, and
	  * clears the three images; the view references themselves are kept.
	  */
	 public void release() {
		 		handler2.removeMessages(MSG_OVERLAY_TIMEOUT);
		 		requestManager.onSessionChanged(null);
			 posterBackground.setImageResource(0);
				poster.setImageResource(0);
				cover.setImageResource(0);
		 	  Logger.info("MobileRemotePlayFragmentController  release");
	 }
}
