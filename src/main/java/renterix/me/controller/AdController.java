/*
 * Ties ad display and log cleanup to an activity. cleanupAndLoadAds deletes old log files on a
 * background thread. Back on the main thread, it shows the first ad whose image an earlier
 * download left in the app's "ads" directory, then starts AdService with "action.down.ad". The
 * lifecycle callbacks only log. The held activity supplies the context for file paths, the Aria
 * download registry and the started intents.
 */
package renterix.me.controller;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.download.DownloadEntity;

import org.json.JSONObject;

import timber.log.Timber;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import renterix.me.activity.AdActivity;
import renterix.me.api.bean.AdResult;
import renterix.me.bean.AdTask;
import renterix.me.services.AdService;
import renterix.me.utils.FileUtils;

public class AdController implements LifecycleObserver {

  /**
   * Held for the controller's lifetime; it is the context for file lookups, Aria queries and
   * startActivity/startService.
   */
  public Activity activity;

  public AdController(Activity activity) {
    this.activity = activity;
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_CREATE) public void onCreate() {
    Timber.e("onCreate");
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY) public void onDestroy() {
    Timber.e("onDestroy");
  }

  /**
   * The background step only cleans logs and returns null, so onPostExecute ignores adResults. The
   * ad lookup and both starts run on the main thread because they go through the activity.
   */
  public void cleanupAndLoadAds() {
    new AsyncTask<Void, Void, List<AdResult>>() {
      @Override protected List<AdResult> doInBackground(Void... voids) {
        deleteExpiredLogs();
        return null;
      }

      @Override protected void onPostExecute(List<AdResult> adResults) {
        super.onPostExecute(adResults);
        String path = FileUtils.getAppDir(activity.getApplicationContext(), "/ads").getAbsolutePath();
        // Shows an ad downloaded on an earlier start, then lets AdService bring the ads up to date.
        AdTask ad = findDownloadedAd(path);
        if (ad != null) {
          Intent intent = new Intent(activity, AdActivity.class);
          intent.putExtra("ext.contenturl", ad.contentUrl);
          intent.putExtra("ext.title", ad.title);
          intent.putExtra("ext.adimage", ad.path);
          activity.startActivity(intent);
        }
        activity.startService(new Intent(activity, AdService.class).setAction("action.down.ad"));
      }
    }.execute();
  }

  /**
   * Collects candidates first and deletes afterwards. A missing folder or a failed listing (null
   * array) leaves nothing to delete.
   */
  private void deleteExpiredLogs() {
    List<File> logFiles = new ArrayList<>();
    File folder = FileUtils.getAppDir(activity.getApplicationContext(), "/log");
    if (folder != null) {
      File[] files = folder.listFiles();
      if (files != null) {
        for (final File fileEntry : files) {
          final String name = fileEntry.getName();
          final long diff = (System.currentTimeMillis() - fileEntry.lastModified());
          // 历史日志保持5天
          if ((diff > (1000 * 60 * 60 * 24 * 5)) && (name.matches("^(\\d+)(.*)") || name.startsWith("crash-"))) {
            Timber.e("deleteLogFile > 5 day fileName %s", fileEntry.getName());
            logFiles.add(fileEntry);
          }
        }
      }
    }

    for (int index = 0; index < logFiles.size(); index++) {
      final File file = logFiles.get(index);
      if (file != null && file.exists()) {
        file.delete();
      }
    }
  }

  /** The first ad whose image AdService finished downloading into dir; its extended field holds the ad. */
  private AdTask findDownloadedAd(String dir) {
    List<DownloadEntity> done = Aria.download(activity).getAllCompleteTask();
    if (done == null) {
      return null;
    }
    for (DownloadEntity entity : done) {
      File file = new File(entity.getFilePath());
      // The parent path must equal dir exactly, so files downloaded elsewhere or already removed
      // are skipped.
      if (file.exists() && dir.equals(file.getParent())) {
        try {
          // getStr holds the JSON stored with the download. A parse failure is logged and the loop
          // moves on to the next completed task, and both URLs are URL-decoded.
          JSONObject extra = new JSONObject(entity.getStr());
          return new AdTask(extra.optString("title"), Uri.decode(extra.optString("image_url")),
              Uri.decode(extra.optString("content_url")), extra.optString("aid"), file.getAbsolutePath());
        } catch (Exception e) {
          Timber.e("ad task %s", e.getMessage());
        }
      }
    }
    return null;
  }
}
