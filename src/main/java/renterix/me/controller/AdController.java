package renterix.me.controller;

import android.app.Activity;
import android.os.AsyncTask;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import timber.log.Timber;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import renterix.me.api.bean.AdResult;
import renterix.me.utils.FileUtils;

/**
 * Lifecycle observer bound to one activity. The create and destroy hooks only log.
 */
public class AdController implements LifecycleObserver {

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
   * The background step only prunes old logs and always returns null, so onPostExecute receives
   * null.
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
      }
    }.execute();
  }

  /**
   * Collects the files first and deletes them afterwards. A missing folder or an unreadable
   * listing deletes nothing.
   */
  private void deleteExpiredLogs() {
    List<File> logFiles = new ArrayList<>();
    File folder = FileUtils.getAppDir(activity.getApplicationContext(), "/log");
    if (folder != null) {
      File[] files = folder.listFiles();
      if (files != null) {
        for (final File fileEntry : files) {
          final String name = fileEntry.getName();
          // diff is the file's age in ms. The 5-day limit below is 1000*60*60*24*5 = 432,000,000
          // ms, which fits in an int. Only names starting with a digit or with "crash-" are
          // removed.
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
}
