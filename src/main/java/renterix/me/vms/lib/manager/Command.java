/*
 * Wraps one request as a Runnable for a manager's executor. run counts the attempt and calls the
 * subclass's execute, which fills resultCallback.result. It then passes resultCallback to the
 * listener's onAnyResult. Any exception thrown by execute goes to listener.onError with
 * commandName instead.
 */
package renterix.me.vms.lib.manager;

import java.io.IOException;

import jsonrpc.api.client.AuthenticateException;
import jsonrpc.api.client.HostNotSetException;

import renterix.me.vms.lib.api.Callback;
import renterix.me.vms.lib.api.ErrorCallback;
import renterix.me.vms.lib.exception.NetworkException;
import renterix.me.vms.lib.util.Logger;

public abstract class Command<T> implements Runnable
{	
	/** 执行计数,超过5次不再执行 */
	public int runCount = 0;
	/** 命令执行的名字,出错时传给监听器 */
	private String commandName = "";
	/** 命令执行出现异常的监听器 */
	public ErrorCallback listener;

	public Callback<T> resultCallback;
	public long startTime = 0;
	
	public abstract void execute() throws IOException, AuthenticateException, HostNotSetException, NetworkException;
	
	public Command(ErrorCallback listener, Callback<T> resultCallback,String commandName)
	{
		this.listener=listener;
		this.resultCallback=resultCallback;
		this.commandName=commandName;
	}
	
	@Override
	public void run()
	{		
		try
		{
			// runCount belongs to the instance, so from the sixth run of the same Command onward,
			// run returns without executing or notifying the listener.
			runCount++;
			Logger.debug("Command", "Running command counter: " + runCount);	
			if(runCount>5) {
				return;
			}

			// execute must finish before onAnyResult, because the listener reads result at that
			// moment.
			execute();

			if(listener!=null) {
				listener.onAnyResult(resultCallback);
			}	
		}
		catch(Exception e)
		{
			e.printStackTrace();
			Logger.error("Command", "Running command error: " + (e==null?null:e.getMessage()));
			if(listener!=null) {
				listener.onError(e, commandName);
			}
		}
	}
}
