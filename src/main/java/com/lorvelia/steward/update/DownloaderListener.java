/*
 * Four download-stage callbacks, each handed the Downloader they concern.
 */
package com.lorvelia.steward.update;

public interface DownloaderListener {
	
	public void onProgress(Downloader downloader);

	public void onStart(Downloader downloader);

	public void onPause(Downloader downloader);

	public void onComplete(Downloader downloader);
}
