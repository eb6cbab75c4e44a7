/*
 * Implements every downloader callback of the library's protocol with an empty body, so an
 * instance can be given as a download delegate and ignores each event.
 */
package com.jaldatra.ampsbridge;

import com.zalmevia.ampslib.DMOAssetDownloaderDelegateProtocol;

// Implements download engine's callback action in this class
public class DownloaderListener implements DMOAssetDownloaderDelegateProtocol {

	public void onAssetDownloadAllFinished() {
	}

	public void onAssetDownloadComplete(String userInfo) {
	}

	public void onAssetDownloadCancelled(String userInfo) {
	}

	public void onAssetDownloadStarted(String userInfo) {
	}
	
	/**
	 * Failures are ignored as well: no file is removed and nothing is reported.
	 */
	public void onAssetDownloadFailed(String userInfo, Exception exception) {
	}

	public void onAssetDownloadProgressUpdate(String userInfo, float percent) {
	}

	public void onAssetDownloadTotalProgressUpdate(float percent) {
	}
}
