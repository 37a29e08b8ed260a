/*
 * Drives a phone screen that acts as a remote for a playback server reached through
 * PlayToClientController. Button presses, typed text and app-list taps become Intents to the
 * PlayToCmd service, and server switches go to PlaytoService. The volume panel shows a seek bar
 * kept in step by a one-second polling loop on VolumeHandler. initFetcher must run before
 * bindViews, since bindViews may call loadApps, which uses appFetcher. release or cleanup drops
 * pending volume messages and the text listener when the screen goes away.
 */
package renterix.me.vms.controller;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.List;

import jsonrpc.api.call.model.SelveVelMode;

import org.selvevel.box.phone.R;
import org.selvevel.a.playcontrol.GetMediaAudio;
import org.selvevel.a.playcontrol.PlayToClientController;

import renterix.me.vms.dialog.MoreScreenListDialog;
import renterix.me.vms.lib.api.AppInfoCallback;
import renterix.me.vms.lib.api.Callback;
import renterix.me.vms.lib.config.ServerInfo;
import renterix.me.vms.lib.manager.ManagerProvider;
import renterix.me.vms.lib.util.BitmapUtils;
import renterix.me.vms.lib.util.Logger;
import renterix.me.vms.model.ItemKey;
import renterix.me.vms.ui.adapter.AppListAdapter;
import renterix.me.vms.ui.view.DeleEditText;
import renterix.me.vms.ui.view.ExpandIconView;
import renterix.me.vms.utils.PlayToCmd;
import renterix.me.vms.utils.PlaytoService;
import renterix.me.vms.utils.ScreenUtils;

/**
 * Registers itself as the text watcher, click and touch listener, and app-item listener, so one
 * instance routes all widget events set up in bindViews.
 */
public class MobileRemoteController extends AbstractController implements
        TextWatcher, View.OnClickListener, View.OnTouchListener, AppListAdapter.OnAppItemClickListener {
	
	/**
	 * Set only by initFetcher; loadApps, cleanup and release dereference it without a null check.
	 */
	private AppInfoCallback appFetcher;
	private AppListAdapter appAdapter;
	
	private ImageButton volumeButton;
	private TextView serverTitle;
	private DeleEditText translateEdit;
	private RelativeLayout volumeLayout;
	private RelativeLayout shadowLayout;
	private SeekBar volumeSeekBar;
	private ScrollView rootScrollView;
	private Vibrator vibrator;
	private ImageView volumeLeft;
	private ImageView volumeRight;
	private ExpandIconView expandIcon;
	/**
	 * Not read in the shown code; the panel's visibility is tracked through volumeLayout and
	 * volumeButton's selected state instead.
	 */
	private boolean volumeShown = true;
	private boolean syncProgress = true;//音量中拖动过一次后，不在刷新音量
	/**
	 * Replaced by each non-null updateVolume call, so the seek-bar mapping follows the server's
	 * reported maximum.
	 */
	private int volumeMax = 15;//最大音量
	private long vibrateDuration = 30;
	
	/**
	 * One instance is kept so that onStop, cleanup, release and animateVolumePanel(false) can
	 * remove the same pending message 1 and stop polling.
	 */
	private final VolumeHandler volumeHandler = new VolumeHandler(this);
	/**
	 * Holds the controller weakly so a delayed message still queued does not keep the controller
	 * alive; if it has been collected, the message is dropped.
	 */
	private static class VolumeHandler extends Handler {
		private final WeakReference<MobileRemoteController> controllerRef;
		public VolumeHandler(MobileRemoteController controller) {
			controllerRef = new WeakReference<MobileRemoteController>(controller);
		}
		@Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            MobileRemoteController controller = controllerRef.get();
            switch (msg.what) {
            case 1:
            	if(controller != null)
                   controller.hideVolumePanel();
                break;
			default:
				break;
            }
        }
	}
	/**
	 * Posted one second after a drag ends; until then updateVolume leaves the seek bar alone, so a
	 * stale server volume cannot snap the thumb back.
	 */
	private Runnable enableSyncRunnable = new Runnable() {
		
		@Override
		public void run() {
			syncProgress = true;
		}
	};
	public MobileRemoteController(FragmentActivity activity, Handler handler) {
		super(activity, handler);
	}
	public void initFetcher(){
		appFetcher = ManagerProvider.getAppManager(activity.getApplicationContext(), this);
	}
	/**
	 * Looks up every widget, wires listeners, sizes the volume panel and, if a host is already
	 * known, loads its app list, so it must run after initFetcher and before any method that
	 * touches these fields.
	 */
	public void bindViews(View rootView){
		int spacingPadding = (int)activity.getResources().getDimension(R.dimen.activity_mobile_margain_px75);
		ImageButton backBtn = (ImageButton)rootView.findViewById(R.id.left);
		ImageButton mainBtn = (ImageButton)rootView.findViewById(R.id.right);
		serverTitle = (TextView)rootView.findViewById(R.id.server_title);
		expandIcon = (ExpandIconView)rootView.findViewById(R.id.id_icon_expand);
		LinearLayout titleLayout = (LinearLayout)rootView.findViewById(R.id.id_ll_server);
		titleLayout.setClickable(true);
		RecyclerView recyclerView = (RecyclerView)rootView.findViewById(R.id.id_app_list_recylerview);
		volumeButton = (ImageButton)rootView.findViewById(R.id.id_remote_vol);
		ImageButton textBtn = (ImageButton)rootView.findViewById(R.id.id_remote_keyboard);
		ImageButton infoBtn = (ImageButton)rootView.findViewById(R.id.id_remote_info);
		ImageButton backKey = (ImageButton)rootView.findViewById(R.id.id_remote_back);
		ImageButton homeKey = (ImageButton)rootView.findViewById(R.id.id_remote_home);
		ImageButton menuKey = (ImageButton)rootView.findViewById(R.id.id_remote_menu);
		ImageButton enterKey = (ImageButton)rootView.findViewById(R.id.id_control_ok);
		ImageButton leftKey = (ImageButton)rootView.findViewById(R.id.id_control_left);
		ImageButton rightKey = (ImageButton)rootView.findViewById(R.id.id_control_right);
		ImageButton topKey = (ImageButton)rootView.findViewById(R.id.id_control_up);
		ImageButton bottomKey = (ImageButton)rootView.findViewById(R.id.id_control_down);
		translateEdit = (DeleEditText)rootView.findViewById(R.id.id_remote_ed_translate);
		rootScrollView = (ScrollView)rootView.findViewById(R.id.id_remote_roote);
		// Delete presses in the edit box are forwarded as a remote key and consumed, since the box
		// is cleared after each input and has nothing local to delete.
		translateEdit.setSoftKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View view, int keyCode, KeyEvent event) {

				boolean isConsum = false;
				if (keyCode == KeyEvent.KEYCODE_DEL
						&& event.getAction() == KeyEvent.ACTION_DOWN)  {
					Logger.info("MobileRemoteFragmentController KEYCODE_DEL : " );
					Intent intent = new Intent(activity, PlayToCmd.class);
					intent.setAction("key");
					intent.putExtra("ext.value", String.valueOf(67));
                    activity.startService(intent);//syn删除键
					isConsum = true;
				} 
				return isConsum;
			}
		});
		translateEdit.addTextChangedListener(this);
		volumeLayout = (RelativeLayout)rootView.findViewById(R.id.play_volume_layout);
		volumeLayout.setOnClickListener(this);
		shadowLayout = (RelativeLayout)rootView.findViewById(R.id.shadow_layout);
		volumeSeekBar = (SeekBar)rootView.findViewById(R.id.seekbar_vloume);
		volumeLeft = (ImageView)rootView.findViewById(R.id.vloume_left);
		volumeRight = (ImageView)rootView.findViewById(R.id.vloume_right);
		volumeSeekBar.setMax(100);
		//按图片比例设置音量布局高度
		Bitmap bitmap = BitmapUtils.decodeResource(activity, R.drawable.gradient_img);
		// Makes the panel as tall as the image would be when stretched to the first value from
		// getScreenSize; with 1080 and a 720x240 bitmap, proportion is 1.5 and the height is 360.
		// If decoding fails, the layout height is left unchanged.
		if (bitmap != null) {
        	int[] screensize = ScreenUtils.getScreenSize(activity);
        	int bmpHeight = bitmap.getHeight();
			int bmpWidth = bitmap.getWidth();
			float proportion = (float)screensize[0]/bmpWidth;
			float heightShow = bmpHeight*proportion;
			ViewGroup.LayoutParams localLayoutParams = volumeLayout.getLayoutParams();
			localLayoutParams.height = (int)heightShow;
			volumeLayout.setLayoutParams(localLayoutParams);
		}
		initVolumeSeekBar();
		rootScrollView.setOnTouchListener(this);
        volumeButton.setOnClickListener(this);
        backKey.setOnClickListener(this);
        homeKey.setOnClickListener(this);
        menuKey.setOnClickListener(this);
        enterKey.setOnClickListener(this);
        leftKey.setOnClickListener(this);
        rightKey.setOnClickListener(this);
        topKey.setOnClickListener(this);
        bottomKey.setOnClickListener(this);
        infoBtn.setOnClickListener(this);
        backBtn.setOnClickListener(this);
        mainBtn.setOnClickListener(this);
        titleLayout.setOnClickListener(this);
        
        // Items sit in a single row, with SpacingDecoration adding a gap after each card.
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new SpacingDecoration(spacingPadding));
        LinearLayoutManager linearLayout = new LinearLayoutManager(activity);
        linearLayout.setOrientation(0);
        recyclerView.setLayoutManager(linearLayout);
		appAdapter = new AppListAdapter(activity, this);
		recyclerView.setAdapter(appAdapter);
		
		// Only a non-empty host triggers the first app load; otherwise the list stays empty until
		// refreshApps or a server is picked from the menu.
		String host = PlayToClientController.getInstance().getHost();
   		Logger.info("MobileRemoteFragmentController  loadData host" + host);
   		if(!TextUtils.isEmpty(host)){
			appAdapter.setServer(host, "34080");
			loadApps(host);
		}
   		boolean isPlay = PlayToClientController.getInstance().isPlaying();
   		String name = PlayToClientController.getInstance().getServerName();
		Logger.info("MobileRemoteFragmentController  loadData serverName" + name);
		// The title shows the server only while something is playing; otherwise the layout's
		// default text stays.
		if (!TextUtils.isEmpty(name) && isPlay) {
			setServerTitle(name, host);
		}
		vibrator = (Vibrator)activity.getSystemService(Context.VIBRATOR_SERVICE);
	}
	
	/**
	 * Adds the given pixel gap on the right of every item, the last one included, and no offset on
	 * the other sides.
	 */
	public class SpacingDecoration extends RecyclerView.ItemDecoration {

		private int spacing;

		public SpacingDecoration(int spacing) {
			this.spacing = spacing;
		}

		@Override
		public void getItemOffsets(Rect outRect, View view,
				RecyclerView parent, RecyclerView.State state) {
			outRect.right = this.spacing;
		}
	}
	
	/**
	 * Asks appFetcher for the server's apps; the callback fills the adapter only when the result
	 * is non-null and non-empty, so a failed or empty fetch keeps the previous list.
	 */
	public void loadApps(String serverHost) {
		Logger.info("MobileRemoteFragmentController  loadData host" + serverHost);
		appFetcher.onAppInfo(new Callback<List<SelveVelMode.AppInfoByTv>>() {
			@Override
			public void run() {
				if (result != null && result.size() > 0) {
					Logger.info("MobileRemoteFragmentController  MobileRemoteFragmentController : " + result.size());
					appAdapter.setItems(result, true);
				}
			}

		}, serverHost, "34080");

	}
	
	/**
	 * Shows "name  (ip)" when a name is given, otherwise the fixed resource string; ip is not
	 * checked and may appear as "null".
	 */
	public void setServerTitle(String serverName, String ip) {
		if (serverName != null && !TextUtils.isEmpty(serverName)) {
			String serverTitle = serverName + "  (" + ip + ")";
			this.serverTitle.setText(serverTitle);
		} else {
			String title = activity.getResources().getString(R.string.video_put_in);
			this.serverTitle.setText(title);
		}
	}
	
	/**
	 * While the user drags, syncProgress is false so updateVolume does not move the thumb; on
	 * release the volume is sent once and syncing resumes a second later unless a new drag starts
	 * first.
	 */
	public void initVolumeSeekBar(){
		volumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			public void onStopTrackingTouch(SeekBar seekBar) {
				syncProgress = false;//音量中一拖动过后，不再刷新音量
				volumeLeft.setSelected(false);
				volumeRight.setSelected(false);
				// Scales the 0..100 progress to the server's range with integer division; with
				// volumeMax 15 and progress 50, 15*50/100 = 7.
				int value = volumeMax*seekBar.getProgress()/100;
                PlayToClientController.getInstance().sendControl("volume", String.valueOf(value));
                // Cancelling the earlier pending runnable restarts the one-second quiet period on
                // every release instead of letting an older post end it early.
                handler.removeCallbacks(enableSyncRunnable);
                handler.postDelayed(enableSyncRunnable,1000);//1秒后，如果在拖动，就取消刚才开启同步
			}

			public void onStartTrackingTouch(SeekBar seekBar) {
				syncProgress = false;
				// A drag that starts within a second of the last release cancels the pending
				// re-enable so syncing stays off for the whole drag.
				handler.removeCallbacks(enableSyncRunnable);
			}

			public void onProgressChanged(
					SeekBar seekBar, int progress, boolean fromUser) {
				// Only user drags highlight the side icons; setProgress calls from updateVolume
				// pass fromUser false and leave them alone.
				if(fromUser){
					volumeLeft.setSelected(true);
					volumeRight.setSelected(true);
				}
			}
		});
	}
	
	/**
	 * Showing the panel asks for the current volume and starts the one-second poll; hiding it
	 * stops the poll and sets the layout to GONE only when the out animation ends, so the
	 * animation stays visible while it plays.
	 */
	private void animateVolumePanel(final boolean isVisibility) {
		Logger.info("MobileRemotePlayFragmentController setVolumeAnimation isVisibility " + isVisibility);
		Animation animation;
		if(isVisibility){
			PlayToClientController.getInstance().requestVolume();
			volumeHandler.sendEmptyMessageDelayed(1, 1000);
			volumeLayout.setVisibility(View.VISIBLE);
			animation = AnimationUtils.loadAnimation(activity, R.anim.popwindow_in);
		}else{
			animation = AnimationUtils.loadAnimation(activity, R.anim.popwindow_out);
			volumeHandler.removeMessages(1);
		}
		// The animation runs on the shadow layout, while visibility is switched on volumeLayout.
		shadowLayout.startAnimation(animation);
		animation.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationStart(Animation animation) {
				Logger.info("MobileRemotePlayFragmentController setVolumeAnimation onAnimationStart " );
			}
			public void onAnimationRepeat(Animation animation) {
				Logger.info("MobileRemotePlayFragmentController setVolumeAnimation onAnimationRepeat " );
	        }
			public void onAnimationEnd(Animation animation) {
				Logger.info("MobileRemotePlayFragmentController setVolumeAnimation onAnimationEnd " );
				if (!isVisibility) {
					volumeLayout.setVisibility(View.GONE);
				}
			}
		});
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	public void onRefresh() { }
	/** The volume polling stops while the remote is not shown. */
	public void onStop() {
		volumeHandler.removeMessages(1);
	}
	/**
	 * Same teardown as release, except that showKeyboardRunnable is not removed from the shared
	 * handler.
	 */
	public void cleanup() { 
		volumeHandler.removeMessages(1);
		appFetcher.onSessionChanged(null);
		translateEdit.removeTextChangedListener(this);
	}
	@Override
	public void onResume() {
		super.onResume();
	}
	@Override
	public void handleError(Exception e, String defaultMessage) { }
	/**
	 * Starts the app at the tapped position on the server by sending its package name with the
	 * "appLauncher" action.
	 */
	@Override
	public void onItemClick(ViewGroup m, int position,
			AppListAdapter.AppHolder holder) {
		// The position indexes the list returned by getItems, so it must match the order the
		// adapter shows.
		String packageName = appAdapter.getItems().get(position).packageName;
		Intent intent = new Intent(activity,PlayToCmd.class);
		intent.setAction("appLauncher");
		intent.putExtra("ext.value", packageName);
		activity.startService(intent);
	}
	
	@Override
	public void onClick(View view) {
		
		// Key buttons vibrate briefly and send a numeric key code as a decimal string in
		// "ext.value" under the "key" action; the back and standby header buttons do not vibrate.
		switch (view.getId()) {
		case R.id.left:
			activity.finish();
			break;
		case R.id.right://待机
			Intent intent = new Intent(activity,PlayToCmd.class);
			intent.setAction("standby");
			activity.startService(intent);
			break;
		// Tapping the open panel closes it and clears the volume button's selected state set when
		// it was opened.
		case R.id.play_volume_layout:
			volumeButton.setSelected(false);
			animateVolumePanel(false);
			break;
		case R.id.id_remote_vol:
			vibrator.vibrate(vibrateDuration);
			volumeButton.setSelected(true);
			animateVolumePanel(true);
			break;
		case R.id.id_remote_info:
			vibrator.vibrate(vibrateDuration);
			Intent infoIntent = new Intent(activity,PlayToCmd.class);
			infoIntent.setAction("key");
			infoIntent.putExtra("ext.value", String.valueOf(165));
			activity.startService(infoIntent);
			break;
		case R.id.id_remote_back:
			vibrator.vibrate(vibrateDuration);
			Intent backKey = new Intent(activity,PlayToCmd.class);
			backKey.setAction("key");
			backKey.putExtra("ext.value", String.valueOf(4));
			activity.startService(backKey);
			break;
		case R.id.id_remote_home:
			vibrator.vibrate(vibrateDuration);
			Intent homeKey = new Intent(activity,PlayToCmd.class);
			homeKey.setAction("key");
			homeKey.putExtra("ext.value", String.valueOf(3));
			activity.startService(homeKey);
			break;	
		case R.id.id_remote_menu:
			vibrator.vibrate(vibrateDuration);
			Intent menuKey = new Intent(activity,PlayToCmd.class);
			menuKey.setAction("key");
			menuKey.putExtra("ext.value", String.valueOf(82));
			activity.startService(menuKey);
			break;
		case R.id.id_control_ok:
			vibrator.vibrate(vibrateDuration);
			Intent okKey = new Intent(activity,PlayToCmd.class);
			okKey.setAction("key");
			okKey.putExtra("ext.value", String.valueOf(23));
			activity.startService(okKey);
			break;
		case R.id.id_control_left:
			vibrator.vibrate(vibrateDuration);
			Intent leftKey = new Intent(activity,PlayToCmd.class);
			leftKey.setAction("key");
			leftKey.putExtra("ext.value", String.valueOf(21));
			activity.startService(leftKey);
			break;
		case R.id.id_control_right:
			vibrator.vibrate(vibrateDuration);
			Intent rightKey = new Intent(activity,PlayToCmd.class);
			rightKey.setAction("key");
			rightKey.putExtra("ext.value", String.valueOf(22));
			activity.startService(rightKey);
			break;
		case R.id.id_control_up:
			vibrator.vibrate(vibrateDuration);
			Intent topKey = new Intent(activity,PlayToCmd.class);
			topKey.setAction("key");
			topKey.putExtra("ext.value", String.valueOf(19));
			activity.startService(topKey);
			break;
		case R.id.id_control_down:
			vibrator.vibrate(vibrateDuration);
			Intent downKey = new Intent(activity,PlayToCmd.class);
			downKey.setAction("key");
			downKey.putExtra("ext.value", String.valueOf(20));
			activity.startService(downKey);
			break;
		case R.id.id_ll_server:
			showServerMenu(view);
			break;
		default:
			break;
		}
		
	}
	public void hideKeyboard(View view) {
		InputMethodManager m = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		m.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}
	
	/**
	 * Despite the name, this keeps the panel's volume poll going: it requests the volume and
	 * queues message 1 again, so while the panel is open the volume is fetched about once a second
	 * until message 1 is removed.
	 */
	private void hideVolumePanel(){
		PlayToClientController.getInstance().requestVolume();
		volumeHandler.sendEmptyMessageDelayed(1, 1000);
	}
	
	/**
	 * 显示服务器的控制
	 * @param anchor
	 */
	private void showServerMenu(View anchor) {
		
		final MoreScreenListDialog dialog = new MoreScreenListDialog(
				activity, 0);
		dialog.setItemSelectListener(new MoreScreenListDialog.ItemSelectListener() {

			@Override
			public void onItemSelected(int position, ServerInfo server,
					ItemKey key) {
			
				// Picks without a server or an IP are ignored, so nothing is started or reloaded.
				if ((null == server) || TextUtils.isEmpty(server.getIp())) {
					return;
				}
				String host = PlayToClientController.getInstance().getHost();
				// The same server gets "action_start" and any other server gets "action.reStart";
				// both paths send the same extras, then reload the app list and title for the
				// picked IP without waiting for the service.
				if(host != null && host.equals(server.getIp())){
					Intent intent = new Intent(activity,PlaytoService.class);
					intent.setAction("action_start");
					intent.putExtra("ext.name", server.getName());
					intent.putExtra("ext.host", server.getIp());
					intent.putExtra("ext.port", server.getPort());
					activity.startService(intent);
					loadApps(server.getIp());
					setServerTitle(server.getName(), server.getIp());
				}else{//切换服务器
					Intent intent = new Intent(activity,PlaytoService.class);
					intent.setAction("action.reStart");
					intent.putExtra("ext.name", server.getName());
					intent.putExtra("ext.host", server.getIp());
					intent.putExtra("ext.port", server.getPort());
					activity.startService(intent);
					loadApps(server.getIp());
					setServerTitle(server.getName(), server.getIp());
				}
				
			}
		});
		// The expand arrow follows the dialog, state 1 while shown and 0 once dismissed.
		dialog.setVisibilityListener(new MoreScreenListDialog.VisibilityListener() {

			@Override
			public void onShow() {
				expandIcon.setState(1, true);
			}

			@Override
			public void onDismiss2() {
				expandIcon.setState(0, true);
			}
		});
		// The current host is passed to the search, and may be null when nothing is connected.
		String host = PlayToClientController.getInstance().getHost();
		dialog.startSearch(host);
		
	}
	
	/**
	 * A touch on the scroll view hides the soft keyboard only when the activity has a focused view
	 * with a window token.
	 */
	@Override
	public boolean onTouch(View v,  MotionEvent event) {

		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (activity.getCurrentFocus() != null
					&& activity.getCurrentFocus().getWindowToken() != null) {
				hideKeyboard(v);
			}
		}
		
		// Returning false lets the ScrollView still scroll on the same touch.
		return false;
	}
	
	@Override
	public void beforeTextChanged(CharSequence text, int start,
			int count, int after) { }
	
	@Override
	public void onTextChanged(CharSequence text, int start, int before, int count) {
		
	}
	
	/**
	 * Each change sends the whole box text as "keyText" and then clears the box, so the text
	 * normally holds only the newest input; the clear fires this method again with empty text,
	 * which the length check skips.
	 */
	@Override
	public void afterTextChanged(Editable text) {
		if(text.length() > 0){
			
			// Only logged; the Intent carries the full string, not just the last character.
			String c =  String.valueOf(text.charAt(text.length()-1));
			String t = text.toString();
			Logger.info("MobileRemoteFragmentController afterTextChanged c : " + c);
			Logger.info("MobileRemoteFragmentController afterTextChanged  textValue : " + t);
			Intent keyBroadIntent = new Intent(activity,PlayToCmd.class);
			keyBroadIntent.setAction("keyText");
			keyBroadIntent.putExtra("ext.value", t);
            activity.startService(keyBroadIntent);
			translateEdit.setText("");
			Logger.info("MobileRemoteFragmentController afterTextChanged  textValue : " + t);
			
		}
		
	}
	
	/**
	 * Same as the startup load in bindViews, with an empty or null host ignored.
	 */
	public void refreshApps(String host){
		Logger.info("MobileRemoteFragmentController getAppInfo  host : " + host);
		if(!TextUtils.isEmpty(host)){
			appAdapter.setServer(host, "34080");
			loadApps(host);
		}
	}
	
	/**
	 * Always stores the reported maximum, but moves the seek bar only when syncProgress is true;
	 * volume 7 with max 15 gives 7*100/15 = 46. A maximum of 0 or less sets progress to 0 and
	 * avoids division by zero.
	 */
	public void updateVolume(GetMediaAudio getMediaAudio){
		if(getMediaAudio != null){
			volumeMax = getMediaAudio.getMaxAudio();
			int volume = getMediaAudio.getAudio();
			if(volumeSeekBar != null && syncProgress){
				if(volumeMax > 0){
					int progress = volume*100/volumeMax;
					volumeSeekBar.setProgress(progress);
				}else {
					volumeSeekBar.setProgress(0);
				}
			}
			
		}
	}

	/**
	 * Stops the volume poll, clears the fetcher session, drops any pending keyboard runnable and
	 * detaches the text watcher, so no later callback reaches this controller's views.
	 */
	public void release() {
		volumeHandler.removeMessages(1);
		appFetcher.onSessionChanged(null);
		handler.removeCallbacks(showKeyboardRunnable);
		translateEdit.removeTextChangedListener(this);
		Logger.info("MobileRemoteFragmentController  release");
	}
	//控制键盘
	private Runnable showKeyboardRunnable = new Runnable() {
		
		@Override
		public void run() {
			// Uses the edit box's window token, so it relies on translateEdit having been bound by
			// bindViews.
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);  
			imm.showSoftInputFromInputMethod(translateEdit.getWindowToken(), 0);
		}
	};
}
