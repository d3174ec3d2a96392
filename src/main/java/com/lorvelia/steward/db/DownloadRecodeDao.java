/*
 * Keeps per-thread download progress for a path so a download can resume. initRecords writes one
 * zero-length row per task when the path has none. updateRecords stores each task's
 * downloadedBytes. getThreadLengths reads them back as a map keyed by thread.
 */
package com.lorvelia.steward.db;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.lorvelia.api.entity.update.TDownloadRecode;
import com.lorvelia.steward.update.DownloadTask;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 多线程下载的数据记录，通过记录下载长度，下次启动时可以实现断点续传
 */
public class DownloadRecodeDao extends TDaoSupport<TDownloadRecode> {
    private Context context;

    public DownloadRecodeDao(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * 获取每条线程已经下载的文件长度
     *
     * @param path
     * @return
     */
    public Map<Integer, Integer> getThreadLengths(String path) {
        // Keyed by threadId. If two rows share a thread id, the later row in the result overwrites
        // the earlier one.
        Map<Integer, Integer> data = new HashMap<Integer, Integer>();
        List<TDownloadRecode> recodes = query("downloadPath", path);
        for (TDownloadRecode recode : recodes) {
            data.put(recode.getThreadId(), recode.getDownloadLength());
        }
        return data;
    }

    public boolean hasRecord(String path) {
        Iterator<TDownloadRecode> iterator = query("downloadPath", path).iterator();
        if (!iterator.hasNext()) {
            return false;
        }

        return true;
    }

    /**
     * Runs only when the path has no rows yet, so calling it for a resumed download keeps the
     * stored lengths. Each task gives one row holding its index and a length of 0.
     */
    public void initRecords(DownloadTask[] tasks, String path) {
        if (!hasRecord(path)) {
            for (DownloadTask t : tasks) {
                TDownloadRecode d = new TDownloadRecode();
                d.setDownloadPath(path);
                d.setThreadId(t.index);
                d.setDownloadLength(0);
                save(d);
            }
        }
    }

    /**
     * * 保存每条线程已经下载的文件长度
     *
     * @param tasks
     */
    public void updateRecords(DownloadTask[] tasks, String path) {
        // Tasks with no row for their thread and path are skipped. A matched row is saved through
        // TDaoSupport.update, which opens its own helper. Errors are caught per task, so one
        // failure does not stop the remaining tasks.
        for (DownloadTask task : tasks) {
            DatabaseHelper helper = DatabaseHelper.getInstance(context);
            try {
                Dao<TDownloadRecode, Object> dao = helper.getDao(TDownloadRecode.class);
                QueryBuilder<TDownloadRecode, Object> qb = dao.queryBuilder();

                qb.where().eq("threadId", task.index).and().eq("downloadPath", path);
                PreparedQuery<TDownloadRecode> sql = qb.prepare();
                List<TDownloadRecode> list = dao.query(sql);
                if (list != null && !list.isEmpty()) {
                    TDownloadRecode d = list.get(0);
                    d.setDownloadLength(task.downloadedBytes);
                    update(d);
                }

            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }


}
