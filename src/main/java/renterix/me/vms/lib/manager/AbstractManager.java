/*
 * Base for the managers that send requests through a command executor. Each instance owns a
 * ThreadControl started under an id, and subclasses post Command objects to it. A Command writes
 * its answer into Callback.result and then calls onAnyResult, which hands the Callback to the
 * current ManagerCallback through submit; failures come back through onError. The receiver is
 * swapped with onSessionChanged and dropped by onSessionReleased, while onComplete stops the
 * executor. buildSort and sortKeyFor turn integer codes into ListModel.Sort values for list
 * requests.
 */
package renterix.me.vms.lib.manager;

import android.content.Context;

import jsonrpc.api.call.model.ListModel;

import renterix.me.vms.lib.rpc.CloudFilterRpc;
import renterix.me.vms.lib.rpc.DeviceRpc;
import renterix.me.vms.lib.rpc.DownloadRpc;
import renterix.me.vms.lib.rpc.ExpirationRpc;
import renterix.me.vms.lib.rpc.LogRpc;
import renterix.me.vms.lib.rpc.MediaRpc;
import renterix.me.vms.lib.rpc.PlayRpc;
import renterix.me.vms.lib.rpc.VideoRpc;
import renterix.me.vms.lib.api.BaseCallback;
import renterix.me.vms.lib.api.Callback;
import renterix.me.vms.lib.api.ErrorCallback;
import renterix.me.vms.lib.api.ThreadControl;
import renterix.me.vms.lib.api.ThreadWorker;
import renterix.me.vms.lib.api.impl.ApiImplFactory;
import renterix.me.vms.lib.exception.NetworkException;

public abstract class AbstractManager implements BaseCallback, ErrorCallback
{
	public static final String TAG = AbstractManager.class.getSimpleName();
	/** 执行命令执行器 */
	protected ThreadControl commandExecutor;
	protected Context context;
	/**
	 * Null until onSessionChanged is called; while it is null, results and errors from commands
	 * are dropped.
	 */
	protected ManagerCallback callback;
	
	/**
	 * Keeps the application context and starts the executor under the id "AbstractManager".
	 */
	public AbstractManager(Context context)
	{
		this.context=context.getApplicationContext();
		createExecutor();
		commandExecutor.start("AbstractManager");
	}
	
	public AbstractManager(Context context,String threadId)
	{
		// Unlike the one-argument constructor, this stores the context as passed; ManagerProvider
		// passes an application context to every manager it builds.
		this.context=context;
		createExecutor();
		commandExecutor.start(threadId);
	}
	
	/**
	 * Called from both constructors before start, so an override runs before the subclass's own
	 * field initialisers and must leave commandExecutor non-null.
	 */
	public void createExecutor()
	{
		commandExecutor=new ThreadWorker();
	}

	/**
	 * Only orderDir 1 gives ascending; 0 and every other value give descending. Example:
	 * buildSort(3, 1) yields Sort(false, "rating", "ascending"), while buildSort(3, 7) yields
	 * "rating" descending.
	 */
	protected ListModel.Sort buildSort(int field,int orderDir) {
		String method=sortKeyFor(field);
		ListModel.Sort sort;
		switch (orderDir) {
			case 0:
				sort = new ListModel.Sort(false, method, "descending");
				break;
			case 1:
				sort = new ListModel.Sort(false, method, "ascending");
				break;
			default:
				sort = new ListModel.Sort(false, method, "descending");
		}
		return sort;
	}

	/**
	 * Codes 1 and 10 both give addtime, 5, 8 and 11 give modifytime, and 6 and 9 give releasedate.
	 * Code 12, negatives and anything above 18 fall to the default addtime.
	 */
	protected String sortKeyFor(int field){
		String method;
		switch (field) {
			case 0:
				method = "lastplayed";
				break;
			case 1:
				method = "addtime";
				break;
			case 2:
				method = "title";
				break;
			case 3:
				method = "rating";
				break;
			case 4:
				method = "size";
				break;
			case 5:
				method = "modifytime";
				break;
			case 6:
				method = "releasedate";
				break;
			case 7:
				method = "pubtime";
				break;
			case 8:
				method="modifytime";
				break;
			case 9:
				method="releasedate";
				break;
			case 10:
				method="addtime";
				break;
			case 11:
				method = "modifytime";
				break;
			case 13:
				method = "filename";
				break;
			case 14:
				method="finishtime";
				break;
			case 15:
				method="create_time";
				break;
			case 16:
				method="mpaa";
				break;
			case 17:
				method="first_air_date";
				break;
			case 18:
				method = "playtime";
				break;
			default:
				method = "addtime";
		}
		return method;
	}

	/** 创建ExpirationRpc服务 */
	protected ExpirationRpc getPrimaryService()
	{
		// Each getter asks ApiImplFactory for its service on every call, always from the
		// application context. Getter names differ from the factory methods and return types, so
		// choose a getter by the type it returns.
		return ApiImplFactory.getSystemApi(context.getApplicationContext());
	}
	
	/** 获得VideoRpc服务 */
	protected VideoRpc getDeviceService() throws NetworkException
	{
		return ApiImplFactory.getGeneralApi(context.getApplicationContext());
	}
	
	/** 获得CloudFilterRpc服务 */
	protected CloudFilterRpc getConfigService() throws NetworkException
	{	
		return ApiImplFactory.getFilterApi(context.getApplicationContext());
	}
	
	/** 获得DeviceRpc服务 */
	protected DeviceRpc getMediaService()
	{
		return ApiImplFactory.getHostApi(context.getApplicationContext());
	}
	
	/** 获得MediaRpc服务 */
	protected MediaRpc getClientService() throws NetworkException
	{
		return ApiImplFactory.getFavoriteApi(context.getApplicationContext());
	}

	/** 获得PlayRpc服务 */
	protected PlayRpc getSyncService() throws NetworkException
	{
		return ApiImplFactory.getDeviceApi(context.getApplicationContext());
	}
	/** 获得DownloadRpc服务 */
	protected DownloadRpc getLocalService() throws NetworkException
	{
		return ApiImplFactory.getAccountApi(context.getApplicationContext());
	}
	/** 获得LogRpc服务 */
	protected LogRpc getStorageService() throws NetworkException
	{
		return ApiImplFactory.getLogApi(context.getApplicationContext());
	}

	@Override
	public void onSessionChanged(ManagerCallback callback)
	{
		// Replaces any earlier receiver. Passing null, as ManagerProvider does on release, stops
		// delivery of results and errors.
		this.callback=callback;
	}

	/** Clears the callback only while it is still the given one; a screen that registered since keeps it. */
	@Override
	public void onSessionReleased(ManagerCallback callback)
	{
		if(this.callback==callback)
		{
			this.callback=null;
		}
	}
	
	@Override
	public void onComplete()
	{
		// ManagerProvider drops its reference right after calling this, so its next get builds a
		// new manager with a new executor.
		if(commandExecutor!=null)
		{
			commandExecutor.stop();
		}	
	}

	@Override
	public void onError(Exception e,String command)
	{
		// Calls the receiver directly rather than through submit as onAnyResult does, so it runs
		// on whatever thread ran the failing Command.
		if(this.callback != null)
		{
			callback.onError(e,command);
		}
	}

	@Override
	public void onAnyResult(Callback<?> callback)
	{
		// The finished Callback goes to submit as a Runnable. If no callback is set, the result is
		// dropped. Each delivery carries the result its request had when it finished, though one
		// Callback may serve several requests.
		if(null!=this.callback)
		{
			// The cast is unchecked; it is harmless here because only result is written back,
			// using the value read from this same object.
			final Callback<Object> finished = (Callback<Object>) callback;
			// Read before submit because a later command sharing this Callback can overwrite
			// result before the queued Runnable runs.
			final Object result = finished.result;
			this.callback.submit(new Runnable() {
				@Override
				public void run() {
					finished.result = result;
					finished.run();
				}
			});
		}
	}
}
