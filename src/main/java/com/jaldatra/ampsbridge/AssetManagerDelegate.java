/*
 * Receives one asset manager's server catalog result and forwards it to the shared AmpsManager.
 */
package com.jaldatra.ampsbridge;

import android.util.Log;

import com.zalmevia.ampslib.DMOAssetManagerDelegateProtocol;

public class AssetManagerDelegate implements DMOAssetManagerDelegateProtocol {

	public void assetManagerServerListDidFailWithError(Throwable Error) {
    	Log.e("AmpsManager", "Asset manager server list did fail with error.");
        // Passes itself, so the shared manager can find this catalog's slot by reference.
        AmpsManager.sharedInstance().checkForUpdatesFailed(this, Error);
	}
	
	public void assetManagerServerListDidFinishLoading() {
    	Log.e("AmpsManager", "Asset manager server list did finish loading.");
        AmpsManager.sharedInstance().checkForUpdatesSucceeded(this);
	}

}
