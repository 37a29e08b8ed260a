/*
 * Keeps one shared manager of each kind in static fields, each created from the application
 * context on the first get. Every get rebinds that manager's ManagerCallback to the caller's. The
 * latest caller therefore receives all later results and errors, including those of requests
 * posted earlier. A release method clears the callback, stops the executor and nulls the field.
 * Only five kinds have release methods here: core, home, cloud home, media and storage.
 */
package renterix.me.vms.lib.manager;

import android.content.Context;

import renterix.me.vms.lib.api.AccessCallback;
import renterix.me.vms.lib.api.AppInfoCallback;
import renterix.me.vms.lib.api.DeviceCallback;
import renterix.me.vms.lib.api.DownloadCallback;
import renterix.me.vms.lib.api.ExpirationCallback;
import renterix.me.vms.lib.api.FilterCallback;
import renterix.me.vms.lib.api.MediaCallback;
import renterix.me.vms.lib.api.MovieCallback;
import renterix.me.vms.lib.api.PackageLogCallback;
import renterix.me.vms.lib.api.PlayCallback;
import renterix.me.vms.lib.api.TorrentCallback;
import renterix.me.vms.lib.api.TvShowCallback;

/** Manager提供者 */
public class ManagerProvider
{
	/**
	 * These fields are public, so code outside this class can read or replace them; the private
	 * ones are reached only through their get and release methods.
	 */
	public static MovieCallback coreManager;
	public static TvShowCallback serverManager;
	public static FilterCallback filterManager;
	public static DeviceCallback settingsManager;
	public static PackageLogCallback logManager;
	public static CloudHomeManager cloudHomeManager;
	private static PlayCallback mediaManager;
	private static TorrentCallback storageManager;
	private static DownloadCallback homeManager;
	private static AppInfoCallback appManager;
	private static AccessCallback favoritesManager;
	private static ExpirationCallback playbackManager;

	public static MovieCallback getCoreManager(Context context, ManagerCallback callback)
	{
		// The context argument is used only when the manager is first created; later calls ignore
		// it.
		if(coreManager==null) {
			coreManager = new MovieManager(context.getApplicationContext());
		}
		coreManager.onSessionChanged(callback);
		
		return coreManager;
	}

	public static void releaseCoreManager()
	{
		if(coreManager!=null)
		{
			// The receiver is cleared first, so results of commands still queued or running are
			// dropped instead of reaching the former receiver.
			coreManager.onSessionChanged(null);
			coreManager.onComplete();
			// Nulling the field makes the next getCoreManager build a new MovieManager, because
			// this one's executor has been stopped.
			coreManager=null;
		}
	}

	public static TvShowCallback getServerManager(Context context, ManagerCallback callback)
	{
		if(serverManager==null) {
			serverManager = new TVShowManager(context.getApplicationContext());
		}
		serverManager.onSessionChanged(callback);
		return serverManager;
	}

	public static FilterCallback getFilterManager(Context context, ManagerCallback callback)
	{
		if(filterManager==null) {
		    filterManager = new FilterManager(context.getApplicationContext());
		}
		filterManager.onSessionChanged(callback);
		return filterManager;
	}

	public static PackageLogCallback getLogManager(Context context, ManagerCallback callback)
	{
		if(logManager==null) {
			logManager = new LogManager(context.getApplicationContext());
		}
		logManager.onSessionChanged(callback);
		return logManager;
	}

	public static DeviceCallback getSettingsManager(Context context, ManagerCallback callback)
	{
		if(settingsManager==null) {
			settingsManager = new DeviceManager(context.getApplicationContext());
		}
		settingsManager.onSessionChanged(callback);
		return settingsManager;
	}

	public static DownloadCallback getHomeManager(Context context, ManagerCallback callback)
	{
		if(homeManager==null) {
		    homeManager = new HomeManager(context.getApplicationContext());
		}
		homeManager.onSessionChanged(callback);
		return homeManager;
	}

	/**
	 * Returns the manager as a MediaCallback, although the field keeps the full CloudHomeManager
	 * type.
	 */
	public static MediaCallback getCloudHomeManager(Context context, ManagerCallback callback)
	{
		if(cloudHomeManager==null) {
			cloudHomeManager = new CloudHomeManager(context.getApplicationContext());
		}
		cloudHomeManager.onSessionChanged(callback);
		return cloudHomeManager;
	}

	public static void releaseHomeManager()
	{
		if(homeManager!=null)
		{
			homeManager.onSessionChanged((ManagerCallback)null);
			homeManager.onComplete();
			homeManager=null;
		}
	}

	public static void releaseCloudHomeManager()
	{
		if(cloudHomeManager!=null)
		{
			cloudHomeManager.onSessionChanged((ManagerCallback)null);
			cloudHomeManager.onComplete();
			cloudHomeManager = null;
		}
	}

	public static void releaseMediaManager()
	{
		if(mediaManager!=null)
		{
			mediaManager.onSessionChanged(null);
			mediaManager.onComplete();
			mediaManager = null;
		}
	}

	public static void releaseStorageManager()
	{
		if(storageManager!=null)
		{
			storageManager.onSessionChanged((ManagerCallback)null);
			storageManager.onComplete();
			storageManager=null;
		}
	}

	public static PlayCallback getMediaManager(Context
	context, ManagerCallback callback)
	{
		if(mediaManager==null) {
		    mediaManager = new SearchManager(context.getApplicationContext());
		}
		mediaManager.onSessionChanged(callback);
		return mediaManager;
	}

	public static TorrentCallback getStorageManager(Context context, ManagerCallback callback)
	{
		if(storageManager==null) {
		    storageManager = new MediaLibraryManager(context.getApplicationContext());
		}
		storageManager.onSessionChanged(callback);
		return storageManager;
	}

	public static AppInfoCallback getAppManager(Context context, ManagerCallback callback)
	{
		if(appManager==null) {
		    appManager = new AppManager(context.getApplicationContext());
		}
		appManager.onSessionChanged(callback);
		return appManager;
	}

	public static AccessCallback getFavoritesManager(Context context, ManagerCallback callback)
	{
		if(favoritesManager==null) {
			favoritesManager = new FavoritesManager(context.getApplicationContext());
		}
		favoritesManager.onSessionChanged(callback);
		return favoritesManager;
	}

    public static ExpirationCallback getPlaybackManager(Context context, ManagerCallback callback) {
		if(playbackManager==null){
			// This slot holds a UserManager. Like the other slots without a release method,
			// nothing in this class clears it once it is made.
			playbackManager=new UserManager(context.getApplicationContext());
		}
		playbackManager.onSessionChanged(callback);
		return playbackManager;
    }

}
