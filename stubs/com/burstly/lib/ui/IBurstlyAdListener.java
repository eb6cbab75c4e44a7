// Stand-in for the Burstly ad SDK's ad listener (com.burstly.lib.ui.IBurstlyAdListener): the
// events an ad view reports. The stand-in BurstlyView reports didPrecacheAd and didLoad.
package com.burstly.lib.ui;

public interface IBurstlyAdListener {
	void viewDidChangeSize(AdSize p_OldSize, AdSize p_NewSize);
	void onHide();
	void onShow();
	void onExpand(boolean p_Finished);
	void onCollapse();
	void failedToLoad(String p_Message);
	void didLoad(String p_Message, boolean p_IsCached);
	void didPrecacheAd(String p_Message);
	void startRequestToServer();
	void finishRequestToServer();
	void attemptingToLoad(String p_Message);
	void adNetworkWasClicked(String p_Message);
	void requestThrottled(int p_Delay);
	void failedToDisplayAds();
	void adNetworkDismissFullScreen(String p_Message);
	void adNetworkPresentFullScreen(String p_Message);
}
