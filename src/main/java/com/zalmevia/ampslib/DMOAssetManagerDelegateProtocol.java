package com.zalmevia.ampslib;

/**
 * Told on the catalog thread whether the server's asset list could be loaded.
 */
public interface DMOAssetManagerDelegateProtocol {
	void assetManagerServerListDidFinishLoading();

	/**
	 * A Throwable, so Errors may arrive here as well as exceptions.
	 */
	void assetManagerServerListDidFailWithError(Throwable error);
}
