package com.zalmevia.ampslib;

/**
 * What one DMOAssetDownloader fetches and where it stores it.
 */
public class DMOAssetDownloadItem {
	/**
	 * Package-private so DMOAssetDownloader reads them directly. isArchive and isDirectory are not
	 * kept.
	 */
	final String url;
	final String destPath;
	final boolean overwrite;
	final long expectedSize;
	private final String userInfo;

	/**
	 * @param url the address of the file
	 * @param destPath the file to write; missing parent directories are created
	 * @param isArchive whether the file is an archive; nothing unpacks it, the bytes received
	 *        are stored as they are
	 * @param isDirectory whether the asset is a compound asset; stored as received too
	 * @param overwrite true replaces a file already at destPath; false keeps it and completes
	 *        without a transfer
	 * @param expectedSize the expected number of bytes, used for progress when the server gives
	 *        no length
	 * @param userInfo the caller's token, passed back unchanged in every callback
	 */
	public DMOAssetDownloadItem(String url, String destPath, boolean isArchive, boolean isDirectory, boolean overwrite, long expectedSize, String userInfo) {
		this.url = url;
		this.destPath = destPath;
		this.overwrite = overwrite;
		// Used only when the response gives no length. At 0 or less, progress reads 100 from the
		// first chunk.
		this.expectedSize = expectedSize;
		this.userInfo = userInfo;
	}

	public String getUserInfo() {
		return userInfo;
	}
}
