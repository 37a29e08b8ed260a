/*
 * Base for the app's activities: it removes the window title, sets a caller value on BaseApi, and
 * carries the PlaybackState singleton across instance-state bundles. On save, the "server",
 * "userid", "mac", "deviceid" and "token" entries are filled from PlaybackState getters, and only
 * when media info is present. On create and on restore, the same entries are read back into
 * PlaybackState. Subclasses call applyStatusBarStyle with a class name to pick the status bar
 * look, and may call initLogging to open native and file logs in the external cache.
 */
package renterix.me.vms.ui.activity;

import android.annotation.TargetApi;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.io.File;

import org.selvevel.box.phone.R;
import org.selvevel.libvdmlog.VDMLog;
import org.selvevel.playcontrol.JNIRenterixPlayControl;

import renterix.me.vms.lib.api.impl.BaseApi;
import renterix.me.vms.lib.config.ServerInfo;
import renterix.me.vms.lib.util.CacheDirs;
import renterix.me.vms.lib.util.Logger;
import renterix.me.vms.lib.util.PlaybackState;
import renterix.me.vms.ui.fragment.AboutFragment;
import renterix.me.vms.ui.fragment.CloudSearchFragment;
import renterix.me.vms.ui.fragment.FeedbackFragment;
import renterix.me.vms.ui.fragment.MineFragment;
import renterix.me.vms.ui.fragment.MineUserCenterFragment;
import renterix.me.vms.ui.fragment.MobileRemoteInfoFragment;
import renterix.me.vms.ui.fragment.MovieLibraryDetailFragment;
import renterix.me.vms.ui.fragment.MovieMoreInfoFragment;
import renterix.me.vms.ui.fragment.SettingFragment;
import renterix.me.vms.ui.fragment.TvEpisodeDetailFragment;
import renterix.me.vms.ui.fragment.TvSearchFragment;
import renterix.me.vms.ui.fragment.TvSeasonDetailFragment;
import renterix.me.vms.ui.fragment.TvShowDetailFragment;
import renterix.me.vms.ui.fragment.TvUserLoginFragment;
import renterix.me.vms.utils.SystemBarTintHelper;

public abstract class BaseActivity extends FragmentActivity  {
	/**
	 * Class name last passed to applyStatusBarStyle; it is stored before any version check, so it
	 * is kept on versions below KitKat too.
	 */
	protected String fragmentName;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before content is added, so this runs here, ahead of
		// any subclass setContentView call.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		BaseApi.caller = "androidapp";
		// A non-null bundle means the activity is being re-created, and playback state is restored
		// before subclasses read it. If nothing was saved because media info was null, the missing
		// keys read back as null and the state is set to nulls.
		if (savedInstanceState!=null) {
			PlaybackState playstate=PlaybackState.getInstance();
			playstate.setMediaInfo((ServerInfo) savedInstanceState.getSerializable("server"));
			playstate.setVideoSource(savedInstanceState.getString("userid"), 
					savedInstanceState.getString("mac"), savedInstanceState.getString("deviceid"), savedInstanceState.getString("token"));
		}
	}
	
	// screens in the list draw under a transparent status bar, all others get the title bar color
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public void applyStatusBarStyle(String className) {
		fragmentName = className;
		// On Lollipop and up, content is laid out under the status bar and the window paints the
		// bar background itself, which setStatusBarColor needs in order to take effect.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Logger.info("BaseActivity IF name " + className);
			Window window = getWindow();
			window.getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
							| View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			// Matching uses full names from getName, so callers must pass a class's getName value;
			// any other string falls through to the colored branch. Example: DownLoadActivity
			// passes its own name, which is not listed, so its bar gets the title bar color.
			if (MovieLibraryDetailFragment.class.getName().equals(className)
					|| MainActivity.class.getName().equals(className)
					|| AboutFragment.class.getName().equals(className)
					|| MovieMoreInfoFragment.class.getName().equals(className)
					|| TvUserLoginFragment.class.getName().equals(className)
					|| SettingFragment.class.getName().equals(className)
					|| TvSearchFragment.class.getName().equals(className)
					|| CloudSearchFragment.class.getName().equals(className)
					|| FeedbackFragment.class.getName().equals(className)
					|| MineFragment.class.getName().equals(className)
					|| MineUserCenterFragment.class.getName().equals(className)
					|| MobileRemoteControlActivity.class.getName().equals(
							className)
					|| MineUserCenterFragment.class.getName().equals(className)
					|| TvEpisodeDetailFragment.class.getName()
							.equals(className)
					|| TvSeasonDetailFragment.class.getName().equals(className)
					|| TvShowDetailFragment.class.getName().equals(className)
					|| MobileRemoteInfoFragment.class.getName().equals(
							className)) {
				window.setStatusBarColor(Color.TRANSPARENT);
			} else {
				window.setStatusBarColor(getResources().getColor(
						R.color.c_0f3340));
			}
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			Logger.info("BaseActivity ELSE name " + className);
			if (MovieLibraryDetailFragment.class.getName().equals(className)
					|| MainActivity.class.getName().equals(className)
					|| AboutFragment.class.getName().equals(className)
					|| MovieMoreInfoFragment.class.getName().equals(className)
					|| TvUserLoginFragment.class.getName().equals(className)
					|| SettingFragment.class.getName().equals(className)
					|| TvSearchFragment.class.getName().equals(className)
					|| CloudSearchFragment.class.getName().equals(className)
					|| FeedbackFragment.class.getName().equals(className)
					|| MineFragment.class.getName().equals(className)
					|| MineUserCenterFragment.class.getName().equals(className)
					|| MobileRemoteControlActivity.class.getName().equals(
							className)
					|| MineUserCenterFragment.class.getName().equals(className)
					|| TvEpisodeDetailFragment.class.getName()
							.equals(className)
					|| TvSeasonDetailFragment.class.getName().equals(className)
					|| TvShowDetailFragment.class.getName().equals(className)
					|| MobileRemoteInfoFragment.class.getName().equals(
							className)) {

			} else {
				SystemBarTintHelper tintManager = new SystemBarTintHelper(this);
				tintManager.setStatusBarTintColor(getResources().getColor(R.color.c_0f3340));
				tintManager.setStatusBarTintEnabled(true);
			}
		}
	}
	
	/**
	 * The two-argument overloads are the persistable variants, which the framework calls only for
	 * activities set to persist across reboots. The one-argument overloads below run the same
	 * logic for the ordinary case.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
		super.onSaveInstanceState(outState, outPersistentState);
		Logger.info("BaseActivity onSaveInstanceState ");
		VDMLog.write(1,"BaseActivity onSaveInstanceState");
		PlaybackState playstate=PlaybackState.getInstance();
		ServerInfo mediaInfo = playstate.getMediaInfo();
		// When there is no media info nothing is written. The keys hold, in order, the video path,
		// video title, poster url and cover, and restore passes them to setVideoSource in that
		// same order.
		if (mediaInfo!=null) {
			outState.putSerializable("server",mediaInfo);
			outState.putString("userid",playstate.getVideoPath());
			outState.putString("mac",playstate.getVideoTitle());
			outState.putString("deviceid", playstate.getPosterUrl());
			outState.putString("token", playstate.getCover());
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		VDMLog.write(1,"BaseActivity onSaveInstanceState");
		PlaybackState playstate=PlaybackState.getInstance();
		ServerInfo mediaInfo = playstate.getMediaInfo();
		 if (mediaInfo!=null) {
			outState.putSerializable("server",mediaInfo);
			outState.putString("userid",playstate.getVideoPath());
			outState.putString("mac",playstate.getVideoTitle());
			outState.putString("deviceid", playstate.getPosterUrl());
			outState.putString("token", playstate.getCover());
		}
	}
	
	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState, PersistableBundle persistentState) {
		super.onRestoreInstanceState(savedInstanceState,persistentState);
		VDMLog.write(1,"BaseActivity onRestoreInstanceState");
		if (savedInstanceState != null) {
			PlaybackState playstate=PlaybackState.getInstance();
			playstate.setMediaInfo((ServerInfo) savedInstanceState.getSerializable("server"));
			playstate.setVideoSource(savedInstanceState.getString("userid"), 
					savedInstanceState.getString("mac"), savedInstanceState.getString("deviceid"), savedInstanceState.getString("token"));
			}
	}
	
	/**
	 * The framework calls this after onStart and only with a saved bundle, so it repeats what
	 * onCreate already restored, using the same values.
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		VDMLog.write(1,"BaseActivity onRestoreInstanceState");
		if (savedInstanceState != null) {
			PlaybackState playstate=PlaybackState.getInstance();
			playstate.setMediaInfo((ServerInfo) savedInstanceState.getSerializable("server"));
			playstate.setVideoSource(savedInstanceState.getString("userid"), 
					savedInstanceState.getString("mac"), savedInstanceState.getString("deviceid"), savedInstanceState.getString("token"));
			}
	}

	/**
	 * Both logs write into the "/Log" folder of the external cache, with a trailing slash added to
	 * the path. If that folder resolves to null, logging stays off. A missing native library shows
	 * up as UnsatisfiedLinkError, which is printed and swallowed so the activity still starts.
	 */
	protected void initLogging() {
    	try {
    		File file=CacheDirs.getExternalCacheDir(getApplicationContext(),"/Log");
    		if (file!=null) {
    			JNIRenterixPlayControl.init(file.getAbsolutePath()+"/", "playto", 8);
    			VDMLog.open(file.getAbsolutePath()+"/", "cloud");
    			VDMLog.setLevel(1);
    		}
			
		} catch (UnsatisfiedLinkError e) {
			e.printStackTrace();
		}
    }
}
