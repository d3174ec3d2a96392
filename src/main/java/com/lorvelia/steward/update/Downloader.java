/*
 * Runs one download from start to finish. The constructor probes the size with a GET, presizes a
 * .temp file in the app's files directory to that size, divides it into equal blocks per thread,
 * and loads the per-thread byte counts saved by DownloadRecodeDao. start2 launches one
 * DownloadTask per block. It then polls every 500 ms to sum progress, notify the listener and save
 * the counts, until all tasks finish or the download is cancelled. A full download renames the
 * temp file to the target name and reports completion; anything short of that reports a pause.
 * start2 depends on the tasks array, blockSize and saved counts that the constructor sets up.
 */
package com.lorvelia.steward.update;

import android.content.Context;

import com.lorvelia.steward.application.TApplication;
import com.lorvelia.steward.db.DownloadRecodeDao;

import java.io.File;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Downloader {

    /**
     * Static, so it is shared by every Downloader; each constructor resets it to false.
     */
    public static boolean stopAll = false;
    public int fileSize;//文件大小
    private String url;
    private File targetFile;//目标file
    /**
     * Keyed by task index; the constructor replaces it with the map the DAO returns.
     */
    private Map<Integer, Integer> downloadedSizes = new ConcurrentHashMap<Integer, Integer>();//保存线程的下载信息
    private int blockSize;//每条线程下载大小
    private DownloadRecodeDao database;//下载信息表
    private DownloadTask[] tasks;//线程
    private DownloaderListener listener = null;//下载监听器
    private volatile boolean cancelled = false;

    private File cacheDir;//缓存路劲
    private int totalDownloaded = 0;//总共的下载量
    private float speed = 0;//下载速度
    /**
     * Holds the saved-bytes total after construction; getSpeed moves it forward on every tick.
     */
    private int lastDownloaded = 0;//上次保存的下载量
    private int percent = 0;//下载百分比
    private boolean paused = false;
    private File tempFile;


    public Downloader() {

    }

    /**
     * 下载器构造器
     */
    public Downloader(Context context, String url, int threadSize, DownloaderListener listener) throws Exception {
        stopAll = false;
        this.database = new DownloadRecodeDao(context);
        this.cacheDir = new File(TApplication.getAppContext().getFilesDir().getAbsolutePath());
        this.tasks = new DownloadTask[threadSize];
        this.url = url;
        this.listener = listener;

        String tmpFileName = getTempFileName(this.url);
        String fileName = getFileName(this.url);

        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }

        if (null == tempFile) {
            this.tempFile = new File(cacheDir, tmpFileName);
        }

        // An empty temp file means there is nothing to resume, so old per-thread records for this
        // URL are dropped before they are read below.
        if (this.tempFile.length() == 0) {
            // 删除数据库对应文件配置信息
            this.database.deleteById("downloadPath", this.url);
        }

        this.targetFile = new File(cacheDir, fileName);
        String encodedUrl = URLEncoder.encode(this.url, "UTF-8");//特殊字例处理
        encodedUrl = encodedUrl.replaceAll("%3A", ":");
        encodedUrl = encodedUrl.replaceAll("%2F", "/");
        encodedUrl = encodedUrl.replaceAll("%5B", "[");
        encodedUrl = encodedUrl.replaceAll("%5D", "]");
        encodedUrl = encodedUrl.replaceAll("\\+", "%20"); //将空格转换为%20
        HttpURLConnection conn = (HttpURLConnection) new URL(encodedUrl).openConnection();
        conn.setConnectTimeout(5 * 1000);
        conn.setRequestMethod("GET");

        // Any status other than 200 aborts construction.
        if (conn.getResponseCode() != 200) {
            conn.disconnect();
            throw new RuntimeException("server no response!");
        }
        this.fileSize = conn.getContentLength();

        // getContentLength returns -1 when the length is unknown, and no blocks can be sized
        // without it.
        if (this.fileSize <= 0) {
            conn.disconnect();
            throw new RuntimeException("file is incorrect!");
        }

        //初始化缓存文件
        RandomAccessFile raf = new RandomAccessFile(this.tempFile, "rwd");
        // Presizing the file lets each task seek straight to its own offset.
        raf.setLength(this.fileSize);
        raf.close();

        conn.disconnect();

        //初始化最大的线程下载大小
        this.blockSize = fileSize % threadSize == 0 ? (fileSize / threadSize) : ((fileSize / threadSize) + 1);

        // 获取之前已下载的数据信息
        this.downloadedSizes = this.database.getThreadLengths(this.url);

        // Sums the counts for indices 0 through size-1 into lastDownloaded, the point the download
        // resumes from.
        for (int i = 0; i < this.downloadedSizes.size(); i++) {
            this.lastDownloaded += this.downloadedSizes.get(i);
        }

        if (this.listener != null) {
            // Runs on the constructing thread, before start2 is called.
            this.listener.onStart(this);
        }
    }

    public boolean isPaused() {
        return paused;
    }

    public File getTargetFile() {
        return targetFile;
    }

    public float getSpeed() {
        int totalDownloaded = this.getTotalDownloaded();
        // Bytes since the last call, turned into KB and divided by the 0.5 s poll interval: 51200
        // bytes gives 51200/1024 = 50, and 50/0.5 = 100 KB/s. The integer division by 1024 drops
        // any fraction first.
        this.speed = (totalDownloaded - this.lastDownloaded) / 1024 / 0.5f;// 500毫秒刷新一次
        this.lastDownloaded = totalDownloaded;
        return this.speed;
    }

    public int getLastDownloaded() {
        return this.lastDownloaded;
    }

    public int getFileSize() {
        return fileSize;
    }

    public int getPercent() {
        // For example, 250 of 1000 bytes gives 25; the result is capped at 100.
        this.percent = (int) ((float) this.getTotalDownloaded() / (float) this.getFileSize() * 100);
        if (percent > 100) {
            percent = 100;
        }
        return this.percent;
    }

    public int getPercentFromSaved() {
        this.percent = (int) ((float) this.getLastDownloaded() / (float) this.getFileSize() * 100);
        if (percent > 100) {
            percent = 100;
        }
        return this.percent;
    }

    public int getTotalDownloaded() {
        this.totalDownloaded = 0;
        for (DownloadTask task : tasks) {
            totalDownloaded += task.downloadedBytes;
        }
        return totalDownloaded;
    }

    /**
     * 是否已经取消下载
     */
    public boolean isCancelled() {
        return cancelled;
    }

    /**
     * 取消下载
     *
     * @param cancelled
     */
    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    /**
     * 获取url
     */
    public String getUrl() {
        return url;
    }

    //===================================================================================

    /**
     * 开始下载
     *
     * @throws Exception
     */
    public void start2() throws Exception {
        //启动下载线程，最大线程数
        for (int i = 0; i < tasks.length; i++) {
            // downloadedSizes.get(i) is null when there is no saved record, and the task then
            // starts from its block's beginning.
            tasks[i] = new DownloadTask(i, this.tempFile, this.blockSize, this.url, this.downloadedSizes.get(i), this);
            new Thread(tasks[i]).start();
        }
        //保存下载线程数据
        this.database.initRecords(tasks, this.url);
        while (!allTasksFinished(tasks) && !cancelled) {//结束线程后保存下载信息
            // Sleeping comes first, so the first progress report arrives 500 ms after start.
            Thread.sleep(500);// 延迟500毫秒
            // 较准确地实时更新下载进度及状态
            sumDownloaded(tasks);
            if (this.listener != null) {
                this.listener.onProgress(this);
            }
            this.database.updateRecords(tasks, this.url);
        }

        // Success needs the summed bytes to reach fileSize. A task that ends on an error leaves a
        // shortfall, so that path goes to onPause and the saved records stay for a resume.
        boolean success = (!cancelled && sumDownloaded(tasks) >= this.fileSize);
        if (success) {
            this.database.deleteAll();// 如果下载成功，则删除临时文件数据
            // The target name is the URL's last path segment, without .temp.
            tempFile.renameTo(targetFile);// 将临时文件加名为目标文件
            if (this.listener != null) {
                this.listener.onComplete(this);
            }
        } else {
            if (this.listener != null) {
                this.listener.onPause(this);// 抛出下载停止事件在阻塞事件之后
            }
        }
    }

    /**
     * 获取线程下载的数据之和
     *
     * @param tasks 下载线程
     * @return 下载数据总和
     */
    private int sumDownloaded(DownloadTask[] tasks) {
        int sum = 0;
        for (DownloadTask task : tasks) {
            sum += task.downloadedBytes;
        }
        return sum;
    }

    /**
     * 下载是否完成
     *
     * @param tasks
     */
    private boolean allTasksFinished(DownloadTask[] tasks) {
        try {
            for (DownloadTask task : tasks) {
                if (!task.finished) {
                    return false;
                }
            }
            return true;
        } catch (Exception e) {

        }
        return false;
    }

    // 截取url中的文件名
    private String getFileName(String url) {
        // For example, ".../app/x.apk" gives "x.apk"; with no slash, lastIndexOf returns -1 and
        // the whole string is returned.
        return url.substring(url.lastIndexOf("/") + 1);
    }

    private String getTempFileName(String url) {
        return getFileName(url) + ".temp";
    }
}
