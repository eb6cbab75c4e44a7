package com.zalmevia.ampslib;

/**
 * Told by DMOAssetManager how the downloads it queued go; userInfo is the token the caller gave
 * with each download.
 */
public interface DMOAssetDownloaderDelegateProtocol {
	void onAssetDownloadStarted(String userInfo);

	void onAssetDownloadComplete(String userInfo);

	/**
	 * Called when a download completes and no other download of the manager is running.
	 */
	void onAssetDownloadAllFinished();

	void onAssetDownloadCancelled(String userInfo);

	void onAssetDownloadFailed(String userInfo, Exception exception);

	/**
	 * @param percent percentage (0 to 100) of the asset's file received so far
	 */
	void onAssetDownloadProgressUpdate(String userInfo, float percent);

	void onAssetDownloadTotalProgressUpdate(float percent);
}
