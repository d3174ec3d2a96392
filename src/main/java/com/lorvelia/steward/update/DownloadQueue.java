/*
 * Keeps the active Downloader instances, matched by URL, and passes each one's lifecycle events to
 * TUpdateService as service intents. startDownload builds a Downloader, which connects and reads
 * the file size in its constructor, and registers it under the object lock only if no entry for
 * that URL exists. It then runs the Downloader's start2 loop on a new thread. Start and progress
 * events copy figures into one shared TDownloadInfo that travels with the intent, and completion
 * removes the entry by URL before it reports the finished file path. All access to the list goes
 * through methods synchronized on this queue.
 */
package com.lorvelia.steward.update;

import android.content.Context;
import android.content.Intent;

import com.lorvelia.api.entity.update.TDownloadInfo;
import com.lorvelia.steward.application.TApplication;

import java.util.ArrayList;
import java.util.List;

public class DownloadQueue {
    private String currentUrl = null;
    /**
     * removeByUrl reassigns this on every element it visits, so afterwards it holds the last entry
     * looked at.
     */
    private Downloader currentDownloader = null;
    /**
     * Holds downloaders that are registered and not yet completed or cancelled; startDownload
     * keeps a URL from being registered twice.
     */
    private List<Downloader> downloadList;
    private List<Downloader> finishedList;
    private Context context = null;
    /**
     * Sets how many DownloadTask threads each Downloader splits the file into; with 1 the whole
     * file is a single block.
     */
    private int threadCount = 1;
    /**
     * Shared by every download in this queue: the callbacks change it in place and then attach it
     * to an intent.
     */
    private TDownloadInfo downloadInfo;

    public DownloadQueue(Context context) {
        this.context = context;
        this.downloadList = new ArrayList<Downloader>();
        this.finishedList = new ArrayList<Downloader>();

        downloadInfo = new TDownloadInfo();
        downloadInfo.setDownloadName("装修管家");
    }

    /**
     * Scans the list in order and compares URLs by string equality; null slots are skipped.
     */
    public synchronized boolean isDownloading(String url) {
        for (int i = 0; i < downloadList.size(); i++) {
            Downloader da = downloadList.get(i);
            if (da != null && da.getUrl().equals(url)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Removes every entry with this URL, not only the first one. After a removal, i-- steps back
     * so the element that shifted into slot i is checked too: with [A, A, B], removing slot 0
     * moves the second A to slot 0, and the decrement makes the loop visit it.
     */
    public synchronized void removeByUrl(String url) {
        for (int i = 0; i < downloadList.size(); i++) {
            currentDownloader = downloadList.get(i);
            if (currentDownloader != null && currentDownloader.getUrl().equals(url)) {
                try {
                    downloadList.remove(currentDownloader);
                    i--;
                } catch (Exception e) {

                }
            }
        }
    }

    /**
     * Marks each matching downloader cancelled, which ends its start2 loop and its tasks' read
     * loops, and drops it from the list.
     */
    public synchronized void cancelByUrl(String url) {
        for (int i = 0; i < downloadList.size(); i++) {
            Downloader da = downloadList.get(i);
            if (da != null && da.getUrl().equals(url)) {
                cancelDownload(da);
            }
        }
    }

    public synchronized void cancelDownload(Downloader da) {
        if (da != null) {
            // The cancelled flag is volatile on Downloader, so running task threads see it at
            // their next loop check.
            da.setCancelled(true);
            try {
                downloadList.remove(da);
            } catch (Exception ex) {

            }
        }
    }

    /**
     * 启动下载线程
     *
     * @param url
     * @throws Exception
     */
    public void startDownload(String url) throws Exception {
        // Checking first avoids opening a connection for a URL that is already active.
        if (isDownloading(url)) {
            return;
        }
        // The Downloader constructor does network I/O and calls onStart synchronously, so a
        // start_download intent goes out before the entry is registered. A failure here throws out
        // of startDownload and nothing is registered.
        final Downloader target = new Downloader(context, url, threadCount, new DownloaderListener() {
            @Override
            public void onProgress(Downloader downloader) {
                // Once a download is cancelled, it sends no further progress reports.
                if (!downloader.isCancelled()) {
                    downloadInfo.setDownloadSize(downloader.getTotalDownloaded());
                    downloadInfo.setFileSize(downloader.getFileSize());
                    // getSpeed also moves the downloader's lastDownloaded baseline, so it must be
                    // called once per tick.
                    downloadInfo.setDownloadSpeed(downloader.getSpeed());
                    downloadInfo.setPercent(downloader.getPercent());
                    Intent intent = new Intent(TApplication.getAppContext(), TUpdateService.class);
                    intent.putExtra("update_action", "update_download");
                    intent.putExtra(TDownloadInfo.class.getSimpleName(), DownloadQueue.this.downloadInfo);
                    TApplication.getAppContext().startService(intent);
                }
            }

            @Override
            public void onStart(Downloader downloader) {
                // Reports the bytes saved from earlier runs, zero speed, and the percent from the
                // saved count: 250 of 1000 saved bytes gives 25.
                downloadInfo.setDownloadSize(downloader.getLastDownloaded());
                downloadInfo.setFileSize(downloader.getFileSize());
                downloadInfo.setDownloadSpeed(0);
                downloadInfo.setPercent(downloader.getPercentFromSaved());
                Intent intent = new Intent(TApplication.getAppContext(), TUpdateService.class);
                intent.putExtra("update_action", "start_download");
                intent.putExtra(TDownloadInfo.class.getSimpleName(), DownloadQueue.this.downloadInfo);
                TApplication.getAppContext().startService(intent);
            }

            @Override
            public void onPause(Downloader downloader) {
                Intent intent = new Intent(TApplication.getAppContext(), TUpdateService.class);
                intent.putExtra("update_action", "pause_download");
                TApplication.getAppContext().startService(intent);
            }

            @Override
            public void onComplete(Downloader downloader) {
                // The entry is removed before the notice goes out, so a new start for the same URL
                // is not refused.
                removeByUrl(downloader.getUrl());
                Intent intent = new Intent(TApplication.getAppContext(), TUpdateService.class);
                intent.putExtra("filePath", downloader.getTargetFile().getPath());
                intent.putExtra("update_action", "complete_download");
                TApplication.getAppContext().startService(intent);
            }
        });
        // The connection above is made outside the lock, so a pause or cancel never waits on it.
        synchronized (this) {
            // Two callers can both pass the first check and both build a Downloader. Only the
            // first to reach this point registers; the other's Downloader is dropped without
            // starting.
            if (isDownloading(url)) {
                return;
            }
            downloadList.add(target);
        }
        Thread downloadThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // start2 blocks this thread until every task finishes or the download is
                    // cancelled.
                    target.start2();
                } catch (Exception e) {
                    e.printStackTrace();
                    // On failure the entry is removed, so the URL can be started again.
                    cancelDownload(target);
                }
            }
        });
        downloadThread.start();
    }
}
