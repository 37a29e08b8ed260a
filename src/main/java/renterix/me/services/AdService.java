/*
 * Keeps a local set of advertisement images in step with the ad list returned by the server, using
 * the Aria download manager as the record of what is stored. Each start with the ad download
 * action runs a background pass with several steps. It cancels unfinished downloads, rebuilds the
 * local ad list from the metadata saved with each completed download, and fetches the server list.
 * It then decides which ads to keep, which to update in place, which to delete, and which to
 * download. The downloads are created afterwards on the main thread in onPostExecute. Each
 * download stores a JSON string with the ad id, title, and Uri-encoded image and content URLs,
 * which the next pass reads back.
 */
package renterix.me.services;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.IBinder;
import android.text.TextUtils;

import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.download.DownloadEntity;

import renterix.me.vms.lib.util.Logger;

import network.api.client.remote.ApiHelper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import renterix.me.api.bean.AdInfo;
import renterix.me.api.bean.AdResult;
import renterix.me.api.bean.BaseDataBean;
import renterix.me.bean.AdTask;
import renterix.me.utils.FileUtils;

public class AdService extends Service {
    public AdService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service is only used through start
        // requests.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Registration lasts from onCreate to onDestroy, where it is undone.
        Aria.download(this).register();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Aria.download(this).unRegister();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if(intent != null){
            String action = intent.getAction();
            // Any other action, or a null intent, does nothing except return the default start
            // result.
            if("action.down.ad".equals(action)){
                downloadAds();
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 下载广告，对已经存在广告，要和接口返回比对，如果需要更新就要删除原有任务标记，并删除离线文件，否则不更新
     * */
    public void downloadAds() {
        // The server call in doInBackground is synchronous, so it runs off the main thread. Aria
        // tasks are created only in onPostExecute.
        new AsyncTask<Void, Void, List<AdResult>>() {
            @Override
            protected List<AdResult> doInBackground(Void... params) {
                try {
                    //取消所有未完成的任务
                    List<DownloadEntity> allEntities=Aria.download(AdService.this).getAllNotCompleteTask();
                    List<DownloadEntity> allNotCompletEntities=new ArrayList<>();
                    if(allEntities!=null&&allEntities.size()>0){
                        allNotCompletEntities.addAll(allEntities) ;
                        for(DownloadEntity downloadEntity:allNotCompletEntities){
                            // Aria's cancel(true) also removes the partly downloaded file, so
                            // every run starts with no pending downloads. The loop walks a copy of
                            // the list Aria returned.
                            Aria.download(AdService.this).load(downloadEntity.getId()).cancel(true);
                        }
                    }
                    List<DownloadEntity> allEntitiesCompleted=Aria.download(AdService.this).getAllCompleteTask();
                    List<DownloadEntity> completedEntities=new ArrayList<>();
                    List<AdTask> completedTasks=new ArrayList<>();
                    if(allEntitiesCompleted!=null&&allEntitiesCompleted.size()>0){
                        completedEntities.addAll(allEntitiesCompleted);
                        for(DownloadEntity downloadEntity:completedEntities){
                            String downPath=downloadEntity.getFilePath();
                            File file=new File(downPath);
                            // A completed record whose file is gone is dropped, so it cannot count
                            // as a stored ad.
                            if(!file.exists()){
                                Aria.download(AdService.this).load(downloadEntity.getId()).cancel(true);
                                continue;
                            }
                            String str=downloadEntity.getStr();
                            // Rebuilds the ad from the extend field written when the download was
                            // created. Keys that are missing or unreadable come back as null.
                            AdTask adTask=new AdTask(getJsonValue("title",str),getJsonValue("image_url",str),
                                    getJsonValue("content_url",str),getJsonValue("aid",str),downloadEntity.getFilePath()) ;
                            completedTasks.add(adTask);
                        }
                    }

                    /**
                     检查所有的可执行任务是否与返回数据一致，如果不一致就删除当前广告位上的任务，并标记
                     */
                    BaseDataBean json = ApiHelper.getInstance().getApi().getAds();
                    // When the request fails or returns no data, null is returned, so nothing is
                    // downloaded and the local ads stay as they are.
                    if (json == null || json.cscode != 0 || json.data == null) {
                        return null;
                    }
                    AdInfo info = (AdInfo) json.data;
                    List<AdResult> list = info.list;
                    if (list == null || list.size() == 0) {
                        //删除所有任务，并删除文件
                        Aria.download(AdService.this).removeAllTask(true);
                        return null;
                    }
                    List<AdResult> data = list;
                    // With nothing stored locally, every server ad needs downloading and no
                    // comparison is needed.
                    if (completedTasks.size() == 0) {
                        return data;
                    }
                    //检查广告是否存在,不存在就要下载
                    List<AdTask> needRemovedList=new ArrayList<>();
                    List<AdResult> needAddList = new ArrayList<>();
                    for (AdResult adResult : data) {
                        //是否和本地广告一致，比较id、图片和内容
                        String id = adResult.id;
                        String imgUrl=adResult.image_url;
                        String contentUrl="";
                        if(!TextUtils.isEmpty(adResult.content_url)){
                            contentUrl=adResult.content_url;
                        }
                        AdTask findedAdTask=findTaskById(completedTasks,id);
                        String findImgUrl="";
                        if(findedAdTask!=null){
                            findImgUrl=findedAdTask.imageUrl;
                            // The stored image URL was Uri-encoded when it was saved, so it is
                            // decoded before being compared with the raw server URL.
                            findImgUrl=Uri.decode(findImgUrl);
                        }
                        // Ads are matched by id first. A missing local copy, or a changed image
                        // URL, leads to a fresh download.
                        if (findedAdTask == null||!findImgUrl.equals(imgUrl)) {
                            if(findedAdTask!=null){
                                // The outdated download is found by its old image URL and
                                // cancelled, which deletes its file.
                                Aria.download(AdService.this).load(Aria.download(AdService.this).getFirstDownloadEntity(findImgUrl).getId()).cancel(true);
                            }
                            needAddList.add(adResult);
                        }else{
                            // Ads put in this list are taken out of completedTasks after the loop,
                            // so they escape the deletion pass.
                            needRemovedList.add(findedAdTask);
                            String findContentUrl="";
                            if(!TextUtils.isEmpty(findedAdTask.contentUrl)){
                                findContentUrl=findedAdTask.contentUrl;
                                findContentUrl=Uri.decode(findContentUrl);
                            }
                            // When only the content URL changed, the saved metadata is rewritten
                            // and the image file is reused. For example, stored content "a" and
                            // server content "b" means a metadata update with no download.
                            if(!findContentUrl.equals(contentUrl)){
                                JSONObject extraJson = new JSONObject();
                                try {
                                    extraJson.put("aid",adResult.id);
                                    extraJson.put("image_url", Uri.encode(adResult.image_url));
                                    String encodeContentUrl="";
                                    if(!TextUtils.isEmpty(adResult.content_url)){
                                        encodeContentUrl=Uri.encode(adResult.content_url);
                                    }
                                    extraJson.put("content_url",encodeContentUrl);
                                    extraJson.put("title", adResult.title);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // Writes the same JSON layout that onPostExecute uses when it
                                // creates a download, so later passes can read it back the same
                                // way.
                                Aria.download(AdService.this).load(Aria.download(AdService.this).getFirstDownloadEntity(imgUrl).getId()).setExtendField(extraJson.toString()).save();
                            }

                        }
                    }
                    // What remains are stored ads whose id matched no server ad, plus those whose
                    // image changed.
                    completedTasks.removeAll(needRemovedList);
                    if (completedTasks.size() > 0) {
                        //删除异常广告,并删除缓存文件
                        for (AdTask adTask : completedTasks) {
                            String adImg=adTask.imageUrl;
                            adImg=Uri.decode(adImg);
                            // Each remaining ad's download is found by its decoded image URL and
                            // cancelled, which also deletes its file.
                            Aria.download(AdService.this).load(Aria.download(AdService.this).getFirstDownloadEntity(adImg).getId()).cancel(true);
                        }
                    }
                    return needAddList;

                } catch (IOException e) {
                    // A failed request falls through to return null, which means no downloads are
                    // started.
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(List<AdResult> needDownloadList) {
                super.onPostExecute(needDownloadList);
                //开始下载
                String adDir=FileUtils.getAppDir(getApplicationContext(),"/ads").getAbsolutePath();
                if (needDownloadList != null && needDownloadList.size() > 0) {
                    //开始创建任务下载,要检查是否已存在
                    Logger.logInfo("loadAds download");
                    // The file name is the last path segment of the image URL, so a URL ending in
                    // "/ad1.jpg" is saved as ad1.jpg in the ads folder.
                    for (AdResult adInfo : needDownloadList) {
                        JSONObject extraJson = new JSONObject();
                        String adImgUrl=adInfo.image_url;
                        File nameFile=new File(adImgUrl);
                        String adImgName=nameFile.getName();
                        String destPath=new File(adDir,adImgName).getAbsolutePath();
                        File destFile=new File(destPath);
                        // An existing file with that name is treated as already downloaded, and no
                        // task is created for it.
                        if(destFile.exists()){
                            continue;
                        }
                        try {
                            extraJson.put("aid",adInfo.id);
                            extraJson.put("image_url", Uri.encode(adInfo.image_url));
                            String encodeContentUrl="";
                            if(!TextUtils.isEmpty(adInfo.content_url)){
                                encodeContentUrl=Uri.encode(adInfo.content_url);
                            }
                            extraJson.put("content_url",encodeContentUrl);
                            extraJson.put("title", adInfo.title);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The task is keyed by the raw image URL. Its extend field holds the JSON
                        // that the next pass reads through getJsonValue.
                        Aria.download(AdService.this).load(adInfo.image_url).setFilePath(destPath).setExtendField(extraJson.toString()).create();
                    }
                } else {
                    Logger.logInfo("SplashActivity loadAds download null");
                }
            }
        }.execute();

    }

    /**
     * Linear search that returns the first ad whose aid equals the id, or null when the list is
     * null or has no match.
     */
    private AdTask findTaskById(List<AdTask> completedTasks,String id){
        AdTask findTask=null;
        if(completedTasks!=null){
            for(int i=0;i<completedTasks.size();i++){
                AdTask adTask=completedTasks.get(i);
                if(adTask.aid.equals(id)){
                    findTask=adTask;
                    break;
                }
            }
        }
        return findTask;
    }
    /**
     * Returns null for empty input, for JSON that cannot be parsed, or when the key is missing.
     * Otherwise it returns the key's value converted to a string.
     */
    public String getJsonValue(String key,String jsonValue){
        String value=null;
        if(!TextUtils.isEmpty(jsonValue)){
            try {
                JSONObject object=new JSONObject(jsonValue);
                if(object.has(key)){
                    value=object.getString(key);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }

        }
        return value;
    }
}
