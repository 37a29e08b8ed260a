/*
 * Collects a description, an optional email and a choice to attach logs, then hands everything to
 * the native send routine and shows a loading dialog until it reports back. The includeLogs and
 * noEmail flags are set by taps on the rows and by edits to the email field, and sendLog() reads
 * them to build the native config. Dismissing the dialog sets cancelled, which the native handler
 * polls through isCanceled(). When the native call reports completion, sendLogHandler hides the
 * dialog, shows the outcome and deletes the log file downloaded for this send.
 */
package renterix.me.vms.controller;

import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

import jsonrpc.api.call.model.SelveVelMode;

import org.selvevel.box.phone.R;
import org.selvevel.libvdmlog.VDMLog;
import org.selvevel.usercenter.JNIRenterixUtils;

import renterix.me.phone.VMSApp;
import renterix.me.vms.dialog.LoadingDialog;
import renterix.me.vms.lib.api.Callback;
import renterix.me.vms.lib.api.PackageLogCallback;
import renterix.me.vms.lib.exception.NetworkException;
import renterix.me.vms.lib.manager.ManagerCallback;
import renterix.me.vms.lib.manager.ManagerProvider;
import renterix.me.vms.lib.util.CacheDirs;
import renterix.me.vms.lib.util.IoUtils;
import renterix.me.vms.lib.util.Logger;
import renterix.me.vms.lib.util.NetworkUtils;
import renterix.me.vms.lib.util.PlaybackState;
import renterix.me.vms.ui.view.MessageToast;

/**
 * Feedback form. With logs included, it asks the server for a log path, downloads that log into
 * the cache "Log" directory and then sends everything through JNIRenterixUtils. Without logs, it
 * sends the description with a placeholder file.
 */
public class FeedbackController extends AbstractController implements
		DialogInterface.OnDismissListener, View.OnClickListener,View.OnTouchListener {

	/**
	 * Polled by the native send through sendLogHandler. It is reset at the start of each sendLog()
	 * and set again when the dialog is dismissed.
	 */
	private boolean cancelled;
	private LoadingDialog progressDialog;
	private TextView privacyText;
	private Button submitButton;
	private EditText descriptionEdit;
	private EditText emailEdit;

	/**
	 * Starts true, matching the selected check set at the end of initView().
	 */
	private boolean includeLogs = true;
	/**
	 * When true, sendLog() leaves the email empty even if the field has text.
	 */
	private boolean noEmail = false;
	private RelativeLayout sendLogLayout;
	private RelativeLayout emailLayout;
	private ImageView sendLogCheck;
	private ImageView emailCheck;
	private ScrollView scrollView;
	private LinearLayout rootLayout;
	private TextView emailTipView;
	/**
	 * Name of the last downloaded log file; deleteSentFile() removes only this file from the log
	 * directory.
	 */
	private String fileName;

	public FeedbackController(FragmentActivity activity, Handler handler) {
		super(activity,handler);
	}

	public void onShow() {
	}

	public void initView(View v) {
		rootLayout = (LinearLayout) v.findViewById(R.id.id_rootview);
		rootLayout.setOnTouchListener(this);

		scrollView = (ScrollView)v.findViewById(R.id.id_root_scrollview);
		scrollView.setOnTouchListener(this);

		descriptionEdit = (EditText)v.findViewById(R.id.et_description);

		emailTipView = (TextView)v.findViewById(R.id.email_tip);
		String tipString = emailTipView.getText().toString();
		SpannableStringBuilder builder = new SpannableStringBuilder(tipString);
		ForegroundColorSpan orangeSpan = new ForegroundColorSpan(activity.getResources().getColor(R.color.white));
		// Only the text before the first "(" is recolored. If there is no "(" or it is the first
		// character, the tip stays unchanged.
		int startIndex = tipString.indexOf("(");
		if(startIndex > 0){
			builder.setSpan(orangeSpan, 0, startIndex,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			emailTipView.setText(builder);
		}

		emailEdit = (EditText)v.findViewById(R.id.email_edit);

		sendLogLayout = (RelativeLayout)v.findViewById(R.id.sendlogitem);
		sendLogLayout.setOnClickListener(this);

		emailLayout = (RelativeLayout)v.findViewById(R.id.email_layout);
		emailLayout.setOnClickListener(this);


		sendLogCheck = (ImageView)v.findViewById(R.id.selected_img);
		sendLogCheck.setOnClickListener(this);

		emailCheck = (ImageView)v.findViewById(R.id.email_selected_img);
		emailCheck.setOnClickListener(this);


		privacyText = (TextView)v.findViewById(R.id.privacy_text);
		privacyText.setOnClickListener(this);

		// Runs before the text watcher is attached, so filling in the field here does not trigger
		// the watcher; restoreEmail() sets the flag and icon itself.
		restoreEmail();

		emailEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Typing reselects the email option, and clearing the field deselects it,
				// overriding any earlier tap on the check.
				String email = emailEdit.getText().toString();
				if(!TextUtils.isEmpty(email)){
					noEmail = false;
					emailCheck.setImageResource(R.drawable.check_select);
				}else{
					noEmail = true;
					emailCheck.setImageResource(R.drawable.check);
				}
			}
		});

		sendLogCheck.setImageResource(R.drawable.check_select);

		submitButton = (Button)v.findViewById(R.id.btn_sure);
		submitButton.setOnClickListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();

		if(logRequest!=null){
			logRequest.onSessionChanged(this);
		}
	}

	public void onHide() {
	}

	public void cancel() {
		cancelled = true;
	}

	/**
	 * Like the other fields, this initializer runs after the superclass constructor, so it relies
	 * on the inherited activity already being set.
	 */
	private PackageLogCallback logRequest = ManagerProvider.getLogManager(activity.getApplicationContext(), this);
	private PlaybackState serverConfig = PlaybackState.getInstance();

	/**
	 * The download and the send happen even when the server gives no usable path. logUrl then
	 * stays empty, the task skips the download and sends whatever files the log directory already
	 * holds.
	 */
	private void fetchServerLogPath() {
		logRequest.onPackageLog(new Callback<SelveVelMode.PackageLogModel>() {

			@Override
			public void run() {
				String logUrl = "";
				if(result!=null){

					String error = result.error;
					boolean ret = result.ret;
					String path = result.path;

					Logger.info("getServerLogPath:" + error + ret + path);
					// The download URL is built from the media server's IP and port in
					// PlaybackState plus the returned relative path.
					if(ret && !TextUtils.isEmpty(path)){
						String url = "http://" + serverConfig.getMediaInfo().getIp() + ":"
								+ serverConfig.getMediaInfo().getPort() + "/download/" + path;
						logUrl = url;
						VDMLog.write(1,"get Server Log url success");

					}
				}
				// The download runs on the shared AsyncTask thread pool. The send follows in
				// onPostExecute on the UI thread.
				new LogDownloadTask(logUrl).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,logUrl);
			}
		});
	}

	public void downloadFile(String url) {

		Logger.info("--------downLoadFile");

		File file = getLogDir();
		if(file!=null){

			// The local name is everything after the last slash, so a path ending in /logs/app.log
			// is saved as app.log.
			fileName = url.substring(url.lastIndexOf("/") + 1);
			File dirFile = new File(file,fileName);

			// Any earlier copy with the same name is deleted, so the new download does not mix
			// with an old file.
			if (dirFile.exists()) {
				dirFile.delete();
			}
			InputStream inputStream = null;
			byte b[] = new byte[1024];
			int j = 0;
			FileOutputStream fos = null;
			try {
				inputStream = new URL(url).openConnection().getInputStream();
				fos = new FileOutputStream(dirFile);
				// Copies the stream in chunks of up to 1024 bytes until read() returns -1.
				// Failures are only printed, and the send that follows still goes ahead.
				while ((j = inputStream.read(b)) != -1) {
					fos.write(b, 0, j);
				}
				fos.flush();
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				IoUtils.closeQuietly(fos);
				IoUtils.closeQuietly(inputStream);
			}

		}
	}

	private File getLogDir() {
		return CacheDirs.getExternalCacheDir(activity.getApplicationContext(),"/Log");
	}

	@Override
	public void handleError(Exception error, String method) {
		// If the log-path request fails, feedback is still sent, with the logs already in the
		// directory.
		if("getServerLogPath".equals(method)){
			String version = getAppVersion();
			sendLog(version);
			VDMLog.write(1,"get Server Log fail"+((error!=null?error.getMessage():null)));
		}
	}

	public void submit() {
		try{
			// If the network check throws, only the wifi toast appears: no request starts and no
			// dialog is shown.
			NetworkUtils.checkNetwork(activity);

			// An empty description is rejected only when logs are excluded; with logs, the logs
			// alone are enough to send.
			if(TextUtils.isEmpty(descriptionEdit.getText().toString()) && !includeLogs){
				showToast(R.string.send_log_error);
				return;
			}
			if (includeLogs) {// send with logs
				fetchServerLogPath();
			} else {// send feedback only
				String version = getAppVersion();

				sendLog(version);
			}

			// The dialog opens after the request has started. The dismiss listener is added
			// afterwards, so it is attached to the dialog just created.
			showProgress();
			bindDismissListener();
		}catch(NetworkException e){
			showToast(R.string.wifi_is_off);
		}
	}

	private void showProgress() {
		// No dialog is created while the activity is finishing; bindDismissListener() and
		// hideProgress() check for null.
		if (activity == null || activity.isFinishing()) {
		    return;
		}
		progressDialog = new LoadingDialog(activity);
		progressDialog.show();
	}

	private void bindDismissListener() {
		if (progressDialog != null) {
            progressDialog.setOnDismissListener(this);
        }
	}

	private void hideProgress() {
		// Skips the dismiss if the activity is gone, since dismissing then could fail against a
		// dead window.
		if (progressDialog != null && activity != null && !activity.isFinishing()) {
			progressDialog.dismiss();
		}
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// Any dismissal, whether by the user or by hideProgress(), sets the cancel flag for the
		// native routine.
		cancel();
	}

	/**
	 * Returns an empty string if the package lookup fails.
	 */
	private String getAppVersion() {
		String versionName = "";
		PackageManager pm = activity.getPackageManager();
		try {
			PackageInfo pinfo = pm.getPackageInfo(activity.getPackageName(), 0);
			versionName = pinfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}

	private void sendLog(String softVersion) {
		// Clears any cancellation left from an earlier dismissal before a new send starts.
		cancelled = false;
		JNIRenterixUtils.ConfigSendLog configSendLog = new JNIRenterixUtils.ConfigSendLog();
		String description = descriptionEdit.getText().toString();
		String email = emailEdit.getText().toString();
		File cacheDir = getLogDir();
		configSendLog.tempdir = cacheDir != null?cacheDir.getAbsolutePath():"";
		configSendLog.username = "";
		configSendLog.useremail = "";
		JNIRenterixUtils.UserInfo userInfo = JNIRenterixUtils.getCurrentUserInfo();
		String accountName = VMSApp.getInstance().getAccountId();
		// Uses the stored account id when there is one and falls back to the native user's name
		// otherwise.
		configSendLog.username = TextUtils.isEmpty(accountName) ? userInfo.username: accountName;
		if (!noEmail) {
            configSendLog.useremail = email;
        }
		configSendLog.softwareVersion = softVersion;
		configSendLog.productname = "RenterixAndroidCloud";
		configSendLog.content = description;
		// With logs, every regular file in the log directory is attached. Without logs, one
		// placeholder file is attached, so the list is never empty.
		if (includeLogs) {
            configSendLog.fileList = collectLogFiles();
        } else {
			try {
				File file = new File(cacheDir, "test.txt");
				if(!file.exists())
				{
					file.createNewFile();
				}
				List<String> list = new ArrayList<>();
				list.add(file.getAbsolutePath());
				configSendLog.fileList = list;
			} catch (IOException e) {
				e.printStackTrace();
			}
        }

		JNIRenterixUtils.setCountryCode(1);
		// The result arrives through sendLogHandler.workStatus(), not as a return value.
		JNIRenterixUtils.sendLog(configSendLog, sendLogHandler);
	}

	private JNIRenterixUtils.RenterixHandler sendLogHandler = new JNIRenterixUtils.RenterixHandler() {

		@Override
		public boolean isCanceled() {
			return cancelled;
		}

		@Override
		public void workStatus(int i) {
			// Status values other than 1 are ignored. Every result branch hides the dialog and
			// deletes the downloaded file.
			if (i == 1) {
				hideProgress();
				// 1: uploaded, 2: no internet, anything else failed
				switch (JNIRenterixUtils.getSendLogResult()) {
				case 0:
					 showSendFail();
					 deleteSentFile();
					break;
				case 1:
					showSendSuccess();
					deleteSentFile();
					// Only a successful send closes the screen; after other results the form stays
					// open for another try.
					activity.finish();
					break;
				case 2:
					showToast2(R.string.no_internet);
					deleteSentFile();
					break;
				case 100:
					 showSendFail();
					 deleteSentFile();
					break;
				default:
					 showSendFail();
					 deleteSentFile();
					break;
				}
			}
		}
    };

	/**
	 * Each toast helper posts through runOnUiThread, so it works from whatever thread calls
	 * workStatus.
	 */
	private void showToast2(final int tip) {
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				new MessageToast(activity).show(activity.getString(tip), Toast.LENGTH_LONG);
			}
		});
	}

	private void showSendSuccess() {
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				new MessageToast(activity).showWithIcon(R.string.send_sucess, R.drawable.warningsucessful);
			}
		});
	}

	private void showSendFail() {
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				new MessageToast(activity).showWithIcon(R.string.send_fail, R.drawable.logo_warn_dialog);
			}
		});
	}

	/**
	 * Subdirectories are skipped, and a missing or unreadable directory gives an empty list.
	 */
	private List<String> collectLogFiles() {
		 List<String> logFiles = new ArrayList<>();
		 File cacheDir = getLogDir();
		 if(cacheDir!=null){
			 File[] files = cacheDir.listFiles();
			 if(files!=null){
				 for(int i=0;i<files.length;i++){
					 File file = files[i];
					 if(file != null && file.isFile()){
						 logFiles.add(file.getAbsolutePath());
					 }
				 }
			 }
		 }
		return logFiles;
	}

	/**
	 * Nothing is deleted unless a file was downloaded and logs were included; other files in the
	 * directory are kept.
	 */
	public void deleteSentFile(){
		if(TextUtils.isEmpty(fileName)){
			return;
		}
		if(!includeLogs){
			return;
		}
		File file = getLogDir();
		 if(file!=null){
			 File[] files = file.listFiles();
			 File f;
			 for (int i = 0; i < files.length; i++) {
					f = files[i];
					if (f.isFile() && fileName.equals(f.getName())) {
						f.delete();
					}
			 }
		 }
	}

	/**
	 * Prefills the email field from the stored user id. Both branches show the email row; its
	 * check is selected only when a stored id is filled in.
	 */
	public void restoreEmail() {
		String email = VMSApp.getInstance().getAccountId();
		if (!TextUtils.isEmpty(email)) {
			noEmail = false;
			emailEdit.setText(email);
			emailLayout.setVisibility(View.VISIBLE);
			emailCheck.setImageResource(R.drawable.check_select);
		} else {
			noEmail = true;
			emailLayout.setVisibility(View.VISIBLE);
			emailCheck.setImageResource(R.drawable.check);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {

		case R.id.sendlogitem:
		case R.id.selected_img:
			// The row and its check icon toggle the same flag, and the icon follows the new value.
			includeLogs = !includeLogs;
			if(includeLogs){
				sendLogCheck.setImageResource(R.drawable.check_select);
			}else{
				sendLogCheck.setImageResource(R.drawable.check);
			}
			hideKeyboard(view);
			break;
		case R.id.email_selected_img:
		case R.id.email_layout:
            // This toggle is independent of the field text, so the option can be on while the
            // field is empty, in which case an empty email is sent.
            noEmail = !noEmail;
            if (!noEmail) {
                emailCheck.setImageResource(R.drawable.check_select);
            } else {
                emailCheck.setImageResource(R.drawable.check);
            }
			hideKeyboard(view);
			break;
			case R.id.btn_sure:
				hideKeyboard(view);
				submit();
				break;
		default:
			break;
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		Logger.info("FeedBackController  onTouch");
		// Always returns false, so the touch still reaches the scroll view; on a press it only
		// closes the keyboard when a focused view has a window.
		if(event.getAction() != MotionEvent.ACTION_DOWN)
			return false;
		if(activity.getCurrentFocus() == null
				|| activity.getCurrentFocus().getWindowToken() == null)
			return false;
		hideKeyboard(v);
		return false;
	}

	public void hideKeyboard(View v){
		InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(v.getWindowToken(),0);
	}

	public void cancelRequest() {
		if(logRequest!=null){
			// The cast picks the onSessionChanged overload that takes a ManagerCallback; the null
			// detaches this controller until onResume() registers it again.
			logRequest.onSessionChanged((ManagerCallback) null);
		}
	}

	/**
	 * Raw AsyncTask: the URL passed to execute is copied into an array, but the download uses the
	 * URL given to the constructor.
	 */
	class LogDownloadTask extends AsyncTask{

		String url;

		public LogDownloadTask(String url){
			this.url = url;
		}

		@Override
		protected Object doInBackground(Object[] objects) {
			// Copies the Object varargs into a String array so download() can accept them.
			return download(java.util.Arrays.copyOf(objects, objects.length, String[].class));
		}

		@Override
		protected void onPostExecute(Object o) {
			postResult((String)o);
		}

		protected String download(String... params) {

			if(!TextUtils.isEmpty(url)){
				downloadFile(url);
			}
			return url;
		}

		protected void postResult(String url) {
			// Runs on the UI thread after the download finishes, and starts the send whether or
			// not the download succeeded.
			super.onPostExecute(url);
			String version = getAppVersion();
			sendLog(version);
		}
	}
}
