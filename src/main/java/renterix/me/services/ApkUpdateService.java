/*
 * Checks for app updates and installs them as a foreground service driven by intent actions. A
 * check sends the installed version code and language to the native JNIRenterixUtils.checkVersion.
 * VersionCheckHandler then either broadcasts "check_apk_has_update" with the change log or stops
 * the service after a delay. A later download command streams versionResult's URL into the
 * downloads directory on a worker thread, verifies its length and hash, and opens the package
 * installer. The status field keeps checks and downloads from overlapping.
 */
package renterix.me.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;

import org.selvevel.box.phone.R;

import timber.log.Timber;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.selvevel.usercenter.JNIRenterixUtils;

import renterix.me.api.utils.FileHashUtils;
import renterix.me.api.utils.NetworkUtils;
import renterix.me.utils.FileUtils;

public class ApkUpdateService extends Service {
    /**
     * One check-then-download cycle moves through these values. checkVersion refuses while
     * CHECKING, DOWNLOAD_START or DOWNLOADING, and downloadApk refuses during either download
     * state. A recreated service starts again at UNKNOWN.
     */
    private static final int STATUS_CHECKING = 100;
    private static final int STATUS_LATEST = 101;
    private static final int STATUS_NEW_VERSION = 102;
    private static final int STATUS_NO_NW = 103;
    private static final int STATUS_DOWNLOAD_START = 104;
    private static final int STATUS_DOWNLOADING = 105;
    private static final int STATUS_DOWNLOAD_ERROR = 106;
    private static final int STATUS_DOWNLOADED = 107;
    private static final int STATUS_UNKNOWN = 108;

    private int status=STATUS_UNKNOWN;
    /**
     * Created during construction on the main thread, so delayed stopSelf calls run there,
     * including those posted from the download thread.
     */
    private Handler handler=new Handler();
    private File downloadDir;
    private OkHttpClient httpClient;
    /**
     * Replaced by every completed check, possibly with null; "action.download.apk" reads its URL
     * and hash.
     */
    private JNIRenterixUtils.VersionCheckResult versionResult;
    private NotificationManager notificationManager;
    private Notification notification;
    private NotificationCompat.Builder notificationBuilder;
    /**
     * True for "action.check.apk.main", which suppresses the messages broadcast during a check. A
     * failed download still broadcasts its error.
     */
    private boolean silent=false;
    private boolean debug=false;
    public ApkUpdateService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        status=STATUS_UNKNOWN;
        this.downloadDir= FileUtils.getAppDir(getApplicationContext(),"/downloads");
        this.httpClient=new OkHttpClient();
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Enters the foreground right after creation, as a service started through
        // startForegroundService must.
        startForegroundNotification();

    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        stopForeground(true);
        Timber.e("onDestroy");
    }
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Runs again for every command except while a download runs, which also rebuilds the
        // notification with its progress reset to 0.
        if(status!=STATUS_DOWNLOAD_START&&status!=STATUS_DOWNLOADING) {
            startForegroundNotification();
        }
        if (intent != null) {
            final String action = intent.getAction();
            if ("action.check.apk".equals(action)) {
                debug=intent.getBooleanExtra("apk.update.debug",false);
                silent=false;
                checkVersion();
            }else if("action.check.apk.main".equals(action)){
                debug=intent.getBooleanExtra("apk.update.debug",false);
                silent=true;
                checkVersion();
            } else if("action.download.apk".equals(action)){
                if(versionResult!=null) {
                    // A download command with no stored check result does nothing. The fixed file
                    // name lets a later attempt reuse a matching file already on disk.
                    downloadApk(versionResult.strUrl, "RenteRix_Player.apk");
                }
            }else if("action.cacel.apk".equals(action)){
                stopSelf();
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }
    private void startForegroundNotification() {
        // Notification channels exist from API 26 on. The channel must exist before the builder
        // below uses "RENTERIX_ID".
        if(Build.VERSION.SDK_INT>=26){
            NotificationChannel  mNotificationChannel = new NotificationChannel("RENTERIX_ID", "SERVICES", NotificationManager.IMPORTANCE_LOW);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(mNotificationChannel);
            }
            mNotificationChannel.setImportance(NotificationManager.IMPORTANCE_LOW);
        }

        Intent intent = new Intent();
        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent, PendingIntent.FLAG_IMMUTABLE);
        notificationBuilder = new NotificationCompat.Builder(this, "RENTERIX_ID");
        notificationBuilder.setContentTitle(getApplicationContext().getString(R.string.app_name));
        notificationBuilder.setContentIntent(pendingIntent);
        notificationBuilder.setAutoCancel(false);
        // Starts with a determinate bar at 0 of 100; the download loop updates this same builder.
        notificationBuilder.setProgress(100, 0, false);
        notificationBuilder.setPriority(-1);
        notificationBuilder.setOngoing(true);
        notificationBuilder.setCategory("service");
        notificationBuilder.setSmallIcon(android.R.drawable.stat_sys_download);
        notification= notificationBuilder.build();
        // The fixed id makes each call replace the single foreground notification rather than add
        // another.
        startForeground(9989771, notification);
    }
   /**
    * Maps the default locale's language code to the English name sent with the check, e.g. "fr"
    * gives "French"; codes not listed give "".
    */
   private String getLanguageName(){
        String lang= Locale.getDefault().getLanguage();
        String language="";
        if(lang.equals(Locale.ENGLISH.getLanguage())){
            language="English";
        }else if(lang.equals(Locale.FRENCH.getLanguage())){
            language="French";
        }else if(lang.equals(Locale.CHINA.getLanguage())){
            language="Chinese (Simple)";
        }else if(lang.equals(Locale.TRADITIONAL_CHINESE.getLanguage())){
            language="Chinese (Traditional)";
        }else if(lang.equals(Locale.GERMANY.getLanguage())){
            language="German";
        }else if(lang.equals(Locale.JAPAN.getLanguage())){
            language="Japanese";
        }else if(lang.equals("es")){
            language="Spanish";
        }else if(lang.equals(Locale.KOREA.getLanguage())){
            language="Korean";
        }
        return language;
    }

    /**
     * Returns 0 when the package lookup throws.
     */
    private int getVersionCode(){
        int version=0;
        try {
            version = getApplicationContext().getPackageManager()
                    .getPackageInfo(getApplicationContext().getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {

        }
        return version;
    }


    private void installApk(File file) {
        Intent intent=new Intent(Intent.ACTION_VIEW);
        // NEW_TASK is required because the installer is started from the application context, not
        // from an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//判读版本是否在7.0以上
            Uri apkUri = FileProvider.getUriForFile(getApplicationContext(), "org.selvevel.box.phone.fileprovider", file);

            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            intent.setDataAndType(Uri.fromFile(file),"application/vnd.android.package-archive");
        }
        getApplicationContext().startActivity(intent);
    }

    /**
     * Sends the resolved resource text as "data" to receivers of "org.selvevel.app.apkmessge"; the
     * null permission lets any registered receiver get it.
     */
    private void broadcastMessage(int message){
        String s = getApplicationContext().getString(message);
        Intent intent = new Intent();
        intent.setAction("org.selvevel.app.apkmessge");
        intent.putExtra("data", s);
        getApplicationContext().sendBroadcast(intent, null);
    }

    public void checkVersion() {
        // A check requested while another check or a download is running is refused, with a
        // message unless silent.
        if(
               status==STATUS_CHECKING
                ||status==STATUS_DOWNLOAD_START
                ||status==STATUS_DOWNLOADING){
            if(!silent)broadcastMessage(2131689714);
            return;
        }
        if (NetworkUtils.isNetworkAvailable(this)) {
            Timber.e("====checkApp====");
            status=STATUS_CHECKING;
            if(!silent)broadcastMessage(2131689559);
            JNIRenterixUtils.VersionCheckInfo versionInfo = new JNIRenterixUtils.VersionCheckInfo();
            versionInfo.currentVersion = String.valueOf(getVersionCode());
            JNIRenterixUtils.setCountryCode(1);
            versionInfo.clientType = "androidAPKforphonenew";
            versionInfo.language = getLanguageName();
         Timber.e("====checkApp====currentVersion===" + getVersionCode() + "===language==" + getLanguageName() + "==countycode==" + JNIRenterixUtils.getCountryCode());
         Timber.e("====checkApp====isDebug===%s",debug);
            versionInfo.bDebug=debug;
            JNIRenterixUtils.checkVersion(versionInfo, new VersionCheckHandler());
        } else {
            // NO_NW does not block a later check; the service stops itself after 3 s.
            status=STATUS_NO_NW;
            if(!silent)broadcastMessage(2131689556);
            handler.postDelayed(()->{
                stopSelf();
            },3000);

        }
    }

    /**
     * isCanceled always answers false, so the native check is never cancelled from here. Only
     * workStatus 1 reads a result; other values are just logged.
     */
    class VersionCheckHandler implements JNIRenterixUtils.RenterixHandler {
        @Override
        public boolean isCanceled() {
            return false;
        }

        @Override
        public void workStatus(int status) {
            Timber.e("====CheckVersionHandler apk====workStatus===" + status);
            if (status == 1) {
                final JNIRenterixUtils.VersionCheckResult result = JNIRenterixUtils.getCheckVersionResult();
                versionResult=result;
                // A null result counts as up to date. After 3 s the "latest" message is broadcast
                // unless silent, and the service stops.
                if(result==null){
                    Timber.e(" =checkStatus=== none"+silent);
                    ApkUpdateService.this.status=STATUS_LATEST;
                    handler.postDelayed(()->{
                        if(!silent)broadcastMessage(2131689529);
                        stopSelf();
                    },3000);
                    return;
                }
                Timber.e("==checkStatus apk" +
                        "   result.checkStatus = " + result.checkStatus + "   state=" + result.state + "   strUrl= " + result.strUrl +
                        "  version= " + result.versionCode + "  changeLog= " + result.changeLog
                );
                // A newer version needs both checkStatus 1 and state 1. In that case the service
                // does not stop, so a later "action.download.apk" can use versionResult.
                if (result.checkStatus == 1 && result.state == 1) {
                    ApkUpdateService.this.status=STATUS_NEW_VERSION;
                    Timber.e(" =checkStatus=== new");
                    Intent intent = new Intent();
                    intent.setAction("check_apk_has_update");
                    // Each "*" becomes a blank line, e.g. "Fixes*Speed" shows "Fixes", an empty
                    // line, then "Speed".
                    intent.putExtra("apk.update.log", result.changeLog.replace("*","\n\n"));
                    getApplicationContext().sendOrderedBroadcast(intent, null);

                } else {
                    Timber.e(" =checkStatus=== none"+silent);
                    ApkUpdateService.this.status=STATUS_LATEST;
                    handler.postDelayed(()->{
                        if(!silent)broadcastMessage(2131689529);
                        stopSelf();
                    },3000);

                }
            }
        }
    }

    public void downloadApk(String url,String filename) {
        if(status==STATUS_DOWNLOAD_START||status==STATUS_DOWNLOADING){
            return;
        }
        // Without a result, the status is set to DOWNLOADED and the service stops after 3 s.
        if(versionResult==null){
            status=STATUS_DOWNLOADED;
            handler.postDelayed(() -> {
                stopSelf();
            }, 3000);
            return;
        }
        // A local copy lets the thread keep one consistent URL hash even if a new check replaces
        // versionResult meanwhile.
        final JNIRenterixUtils.VersionCheckResult result =versionResult;
        Timber.i("downloadApk  ");
        this.status=STATUS_DOWNLOAD_START;
        new Thread(() -> {
            final File downloadFile = new File(this.downloadDir, filename);
            FileOutputStream outputStream = null;
            InputStream inputStream = null;
            long totalSize = 0, cursor = 0;
            try {
                // "identity" asks for an uncompressed body, so contentLength can equal the bytes
                // written and the final length check can pass.
                Request request = new Request.Builder()
                        .addHeader("Accept-Encoding", "identity")
                        .url(url)
                        .build();
                // A file left by an earlier download is installed directly when its hash matches
                // strHash. A mismatched file is deleted and fetched again.
                if(downloadFile.exists()) {
                    String cachehash = FileHashUtils.getFileHash(downloadFile);
                    if (result.strHash.equals(cachehash)) {
                        installApk(downloadFile);
                        status=STATUS_DOWNLOADED;
                        handler.postDelayed(() -> {
                            stopSelf();
                        }, 3000);
                        return;
                    }else {
                        downloadFile.delete();
                    }
                }
                Response response = this.httpClient.newCall(request).execute();
                final byte[] buffer = new byte[2048];
                int read = 0;
                try {
                    this.status=STATUS_DOWNLOADING;
                    totalSize = response.body().contentLength();
                    Timber.e(" length %s", totalSize);
                    inputStream = response.body().byteStream();
                    outputStream = new FileOutputStream(downloadFile);
                    while ((read = inputStream.read(buffer)) > 0) {
                        outputStream.write(buffer, 0, read);
                        outputStream.flush();
                        cursor += read;
                        // Progress is a whole percentage of bytes so far, e.g. 512,000 of
                        // 2,048,000 bytes gives 25. Every 2048-byte chunk rebuilds the
                        // notification and reposts it under the same id.
                        long pro=100*cursor/totalSize;
                        Timber.e("download pro %s", pro);
                            notificationBuilder.setContentTitle(filename);
                            notificationBuilder.setContentText(getResources().getString(2131689555)+"  "+pro+"%");
                            notificationBuilder.setProgress(100, (int) pro, false);
                            notification = notificationBuilder.build();
                            startForeground(9989771, notification);
                    }
                    outputStream.flush();
                } catch (IOException e) {
                    Timber.e(e, "download error " );
                    if(downloadFile.exists()){
                        downloadFile.delete();
                    }

                } finally {
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException e) {
                            // ignore
                        }
                    }
                    if (outputStream != null) {
                        try {
                            outputStream.close();
                        } catch (IOException e) {
                            // ignore
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                Timber.e(e, "download error ");
                if(downloadFile.exists()){
                    downloadFile.delete();
                }
            }
            String filehash= FileHashUtils.getFileHash(downloadFile);
            Timber.e("download file length "+downloadFile.length());
            Timber.e("download length "+totalSize);
            Timber.e("download hash "+result.strHash);
            Timber.e("download file hash "+filehash);

            // Installs only when the file exists, the server sent a positive length, the file's
            // size equals it and its hash equals strHash. Otherwise the file is deleted, the
            // status becomes DOWNLOAD_ERROR and a failure message is broadcast.
            if (downloadFile.exists() && totalSize > 0 && downloadFile.length() == totalSize && result.strHash.equals(filehash)) {
                Timber.e("download end");
                installApk(downloadFile);
                status=STATUS_DOWNLOADED;

            } else {
                Timber.w("download error ");
                if(downloadFile.exists()){
                    downloadFile.delete();
                }
                status=STATUS_DOWNLOAD_ERROR;
                broadcastMessage(2131689557);
            }
            // Both outcomes stop the service 3 s later on the main-thread handler.
            handler.postDelayed(() -> {
                stopSelf();
            }, 3000);
        }).start();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Used only as a started service; binding returns no interface.
        return null;
    }
}
