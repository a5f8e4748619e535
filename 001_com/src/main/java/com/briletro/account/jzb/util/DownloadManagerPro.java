/*
 * Wraps a DownloadManager to read one download's progress and status through a query filtered by
 * its id.
 */
package com.briletro.account.jzb.util;

import android.app.DownloadManager;
import android.database.Cursor;

/**
 * 查询 DownloadManager 中一个下载的进度与状态
 */
public class DownloadManagerPro {
    private DownloadManager downloadManager;

    public DownloadManagerPro(DownloadManager downloadManager) {
        this.downloadManager = downloadManager;
    }

    /**
     * @return {已下载字节数, 总字节数, 状态}，查不到时为 {-1, -1, 0}
     */
    public int[] getBytesAndStatus(long downloadId) {
        int[] bytesAndStatus = new int[]{-1, -1, 0};
        // The query may return null; a cursor with no matching row leaves the default values in
        // place.
        Cursor c = downloadManager.query(new DownloadManager.Query().setFilterById(downloadId));
        if (c != null) {
            if (c.moveToFirst()) {
                // getInt narrows the byte counts to int.
                bytesAndStatus[0] = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                bytesAndStatus[1] = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                bytesAndStatus[2] = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
            }
            // Closed whether or not a row was found.
            c.close();
        }
        return bytesAndStatus;
    }

    public int getStatusById(long downloadId) {
        // Returns 0 when the id matches no download, taken from the default array.
        return getBytesAndStatus(downloadId)[2];
    }
}
