/*
 * Listens for download broadcasts and, when the download is the one whose id HotFixManager
 * recorded, queries DownloadManager for its status. A successful download makes HotFixManager
 * apply the patch; all other statuses are only logged.
 */
package com.valsaro.base.hotfix;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.util.Log;

import com.valsaro.base.hotfix.patch.HotFixManager;

public class DownLoadReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// A missing extra defaults to 0, which matches only when HotFixManager.downloadId is also
		// 0.
		long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
		if(HotFixManager.downloadId == downloadId){
			try {
				queryDownloadStatus(context);
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}

	private void queryDownloadStatus(Context context) {
		DownloadManager downloadManager = (DownloadManager)context.getSystemService(Context.DOWNLOAD_SERVICE);
		DownloadManager.Query query = new DownloadManager.Query();
		query.setFilterById(HotFixManager.downloadId);
		Cursor c = downloadManager.query(query);
		if(c.moveToFirst()) {
			int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
			// Paused and pending fall through: paused logs all three lines and pending logs two
			// before the break.
			switch(status) {
			case DownloadManager.STATUS_PAUSED:
				Log.v("down", "STATUS_PAUSED");
			case DownloadManager.STATUS_PENDING:
				Log.v("down", "STATUS_PENDING");
			case DownloadManager.STATUS_RUNNING:
				Log.v("down", "STATUS_RUNNING");
				break;
			case DownloadManager.STATUS_SUCCESSFUL:
				Log.v("down", "下载完成");
				applyPatch(context);
				break;
			case DownloadManager.STATUS_FAILED:
				Log.v("down", "STATUS_FAILED");
				break;
			}
		}
		// Reached on both the found-row and empty-cursor paths.
		c.close();
	}

	private void applyPatch(Context context) {
		HotFixManager.updatePatch(context);
	}

}
