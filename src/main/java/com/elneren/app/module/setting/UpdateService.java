/*
 * Downloads a file from a URL passed in the start intent through the system DownloadManager, then
 * hands the finished file to the package installer. onStartCommand reads the URL and calls
 * initDownManager. initDownManager enqueues the request, remembers its id and registers
 * DownloadCompleteReceiver. The receiver matches each completion broadcast against that id, starts
 * installation and stops the service, so onDestroy unregisters it. Only the latest download id is
 * kept, so a later start replaces the earlier one.
 */
package com.elneren.app.module.setting;

import android.app.DownloadManager;
import android.app.Service;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;

import com.elneren.app.util.Logger;
import com.elneren.app.util.ToastUtil;
import com.maxplus.maxplus.R;

import java.io.File;

public class UpdateService extends Service {


    /**
     * Set from the "download_url" extra on each start; used both as the request URI and to derive
     * the saved file name.
     */
    private String download_url;

    DownloadManager manager;
    DownloadCompleteReceiver receiver;

    /**
     * Id returned by enqueue for the most recent request; the receiver ignores completions that
     * carry any other id.
     */
    private long download_id;

    private void initDownManager() {

        Logger.debug("UpdataService", "initDownManager");
        manager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        // Drops the receiver from an earlier start before replacing it, so at most one receiver
        // stays registered with this service.
        if (receiver != null)
            unregisterReceiver(receiver);
        receiver = new DownloadCompleteReceiver();

        DownloadManager.Request down = new DownloadManager.Request(Uri.parse(download_url));

        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        if(!dir.exists()){
            dir.mkdirs();
        }
        String filename = download_url.substring(download_url.lastIndexOf("/")+1);
        // 设置下载路径和文件名
        down.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, filename);
        // 获取此次下载的ID
        download_id = manager.enqueue(down);
        // Registered after enqueue, so download_id already holds the new id when a broadcast
        // arrives.
        registerReceiver(receiver, new IntentFilter(
                DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.debug("UpdataService", "onCreate");
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        Logger.debug("UpdataService", "onStart");

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.debug("UpdataService", "onStartCommand");
        // A null intent enqueues nothing and leaves any earlier download state as it is.
        if (intent != null) {
            download_url = intent.getStringExtra("download_url");
            initDownManager();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        Logger.debug("UpdataService", "onDestroy");
        if (receiver != null)
            unregisterReceiver(receiver);
        super.onDestroy();
    }

    class DownloadCompleteReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(
                    DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
                Logger.debug("UpdataService", "onReceive download_id==" + download_id);
                // A broadcast without the id extra yields -1.
                long id = intent.getLongExtra(
                        DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                if (download_id == id) {
                    // getUriForDownloadedFile returns null when the download did not succeed; then
                    // no installer starts, but the service still stops.
                    Uri apk = manager.getUriForDownloadedFile(id);
                    if (apk != null) {
                        installAPK(apk);
                    }
                    Logger.debug("UpdataService", "installAPK=" + manager.getUriForDownloadedFile(id));
                    // Stopping here triggers onDestroy, which unregisters this receiver.
                    UpdateService.this.stopSelf();
                }
            }
        }

        //下载执行成功后安装程序
        private void installAPK(Uri apk) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(apk, "application/vnd.android.package-archive");
            // Needed because the activity is started from a service context rather than from an
            // activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try{
                startActivity(intent);
            }catch (ActivityNotFoundException afe){
                // If no app can open the package, the user only sees a toast.
                ToastUtil.show(Integer.valueOf(R.string.download_completed));
            }
        }
    }

}
