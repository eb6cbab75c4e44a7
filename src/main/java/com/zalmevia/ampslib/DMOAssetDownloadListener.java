package com.zalmevia.ampslib;

/**
 * Receives the events of one DMOAssetDownloader. userInfo is the item's token, passed back
 * unchanged. Every started download ends in exactly one of complete, failed or cancelled.
 */
public interface DMOAssetDownloadListener {
	/**
	 * Called on the thread that calls startDownload, before the transfer thread starts. Every
	 * other event comes from the transfer thread.
	 */
	void onDownloadStarted(String userInfo, DMOAssetDownloader downloader);

	/**
	 * Also sent with no transfer when the file exists and overwrite is false.
	 */
	void onDownloadComplete(String userInfo);

	void onDownloadCancelled(String userInfo);

	/**
	 * @param exception has a message and, as its cause, the error that stopped the download
	 */
	void onDownloadFailed(String userInfo, Exception exception);

	/**
	 * @param currentFileDownloaded percentage (0 to 100) of the current file received so far
	 * @param currentFileSize the number of bytes of the current file
	 */
	void onDownloadProgressUpdate(String userInfo, float currentFileDownloaded, long currentFileSize);
}
