/*
 * Fetches one byte range of the download with an HTTP Range request and writes it into the shared
 * temp file at the matching offset. It counts bytes in downloadedBytes, which the owning
 * Downloader polls. The start of the range is moved forward by the bytes saved from an earlier
 * run, so a resumed block continues where it stopped. The read loop ends at end of stream, on the
 * static stopAll flag, or when the Downloader is cancelled. In every case, including any
 * exception, finished is set so that start2's polling loop can end.
 */
package com.lorvelia.steward.update;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public final class DownloadTask implements Runnable {
    public int index;//线程Id
    public volatile boolean finished;//是否结束（下完或出错）
    public int startPos;
    /**
     * Volatile because the Downloader reads it from its own thread every 500 ms.
     */
    public volatile int downloadedBytes = 0;
    private int endPos;
    private String url;
    private boolean stopped = false;
    private final Downloader downloader;
    private RandomAccessFile outputFile;
    /**
     * 分派一个从start到end的任务
     *
     * @param block      块的大小
     * @param downloaded 已经下载的字节数
     */
    public DownloadTask(int index, File file, int block, String url, Integer downloaded, Downloader downloader) throws Exception {
        this.index = index;
        this.url = url;
        if (downloaded != null) {
            this.downloadedBytes = downloaded;
        }
        // Mode "rwd" writes content to storage synchronously on each write; every task opens its
        // own handle to the same file.
        outputFile = new RandomAccessFile(file, "rwd");//随机访问文件
        this.downloader = downloader;//关联下载器
        // For example, with fileSize 1000, block 500, index 1 and 100 bytes already downloaded,
        // startPos is 600 and endPos is min(1000, 1000) - 1 = 999.
        this.startPos = index * block + this.downloadedBytes;
        this.endPos = Math.min((index + 1) * block, downloader.getFileSize()) - 1;
    }

    // 下载
    public void run() {
        HttpURLConnection conn = null;
        InputStream inStream = null;
        try {
            // A block finished before a pause has nothing left to fetch.
            if (startPos > endPos) {
                finished = true;
                return;
            }
            // Encodes the whole URL, then restores : / [ and ] so the scheme and path separators
            // survive. The + that encoding makes from a space becomes %20.
            String encodedUrl = URLEncoder.encode(url, "UTF-8");//特殊字例处理
            encodedUrl = encodedUrl.replaceAll("%3A", ":");
            encodedUrl = encodedUrl.replaceAll("%2F", "/");
            encodedUrl = encodedUrl.replaceAll("%5B", "[");
            encodedUrl = encodedUrl.replaceAll("%5D", "]");
            encodedUrl = encodedUrl.replaceAll("\\+", "%20"); //将空格转换为%20
            // 打开链接
            conn = (HttpURLConnection) new URL(encodedUrl).openConnection();
            conn.setConnectTimeout(5 * 1000);//设置链接超时时间
            conn.setRequestMethod("GET");
            // HTTP byte ranges are inclusive, which is why endPos was computed with - 1.
            conn.setRequestProperty("Range", "bytes=" + startPos + "-" + endPos);//设置获取实体数据的范围
            inStream = conn.getInputStream();
            byte[] buffer = new byte[1024];
            int offset = 0;
            // 从开始位置读取数据,写入文件
            outputFile.seek(startPos);
            // stopAll is checked before each read, and the cancel flag after it, so the bytes of a
            // read that sees the cancel are not written.
            while (!downloader.stopAll && (offset = inStream.read(buffer)) != -1 && !downloader.isCancelled()) {
                // 暂停时等待
                if (downloader.isPaused()) {
                    // Blocks on the url string's monitor until that same object is notified; the
                    // buffer already read is written after waking.
                    synchronized (url) {
                        try {
                            url.wait();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
                outputFile.write(buffer, 0, offset);// 输出
                downloadedBytes += offset;
            }
            // 结束线程
            finished = true;

        } catch (Exception e) {
            // 出错也结束线程，下载器据此停下并报告暂停
            finished = true;
        } finally {
            // Closing here also releases the file handle of a task that returned early.
            try {
                outputFile.close();
            } catch (Exception e) {
            }
            if (inStream != null) {
                try {
                    inStream.close();
                } catch (Exception e) {
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

}
