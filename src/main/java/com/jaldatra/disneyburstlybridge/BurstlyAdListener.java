/*
 * Receives Burstly ad events for one ad type and forwards the ones the game cares about to Unity
 * as messages carrying the current zone id; most callbacks only log. A finished precache is passed
 * to BurstlyBridge, which shows the ad only if it is still wanted. Full-screen present and dismiss
 * mute and unmute audio through the "Audio Manager" object, and a dismissal also hides the ad.
 * BurstlyBridge creates one listener per ad type and updates its zone id in ShowAd.
 */
package com.jaldatra.disneyburstlybridge;

import android.util.Log;

import com.burstly.lib.ui.AdSize;
import com.burstly.lib.ui.IBurstlyAdListener;
import com.unity3d.player.UnityPlayer;

public class BurstlyAdListener implements IBurstlyAdListener
{
	/**
	 * Unity GameObject that receives this listener's messages.
	 */
	private String m_SenderName;
	/**
	 * Passed as the argument of every message sent to m_SenderName; null until SetZoneId is first
	 * called.
	 */
	private String m_CurrentZoneId;
	/**
	 * Lets callbacks act on the bridge's slot for the matching ad view.
	 */
	private BurstlyBridge.AdType m_AdType;
	
	public BurstlyAdListener(String p_SenderName, BurstlyBridge.AdType p_AdType)
	{
		m_SenderName = p_SenderName;
		m_AdType = p_AdType;
	}
	
	public void SetZoneId(String p_ZoneId)
	{
		m_CurrentZoneId = p_ZoneId;
	}

	
	@Override
	public void viewDidChangeSize(AdSize oldSize, AdSize newSize) { Log.i("BurstlyAdListener" ,"viewDidChangeSize"); }
	
	@Override
	public void onHide() { Log.i("BurstlyAdListener" ,"onHide"); }

	@Override
	public void onShow() { Log.i("BurstlyAdListener" ,"onShow"); }

	@Override
	public void onExpand(boolean finished) { Log.i("BurstlyAdListener" ,"onExpand"); }

	@Override
	public void onCollapse() { Log.i("BurstlyAdListener" ,"onCollapse"); }

	/**
	 * Reports the failure to Unity together with the zone that was requested.
	 */
	@Override
	public void failedToLoad(String message) { Log.i("BurstlyAdListener" ,"failedToLoad"); UnityPlayer.UnitySendMessage(m_SenderName, "AdLoadFailedMsg", m_CurrentZoneId); }	

	@Override
	public void didLoad(String message, boolean isCached) { Log.i("BurstlyAdListener" ,"didLoad"); }

	@Override
	public void didPrecacheAd(String message)
	{
		Log.i("BurstlyAdListener" ,"didPrecacheAd");
		// The bridge is told before Unity, so the visibility change and the ad request are already
		// under way when AdPrecachedMsg is sent.
		BurstlyBridge.GetInstance().OnBurstlyAdPrecached(m_AdType);
		UnityPlayer.UnitySendMessage(m_SenderName, "AdPrecachedMsg", m_CurrentZoneId);
	}

	@Override
	public void startRequestToServer() { Log.i("BurstlyAdListener" ,"startRequestToServer"); }
	
	@Override
	public void finishRequestToServer() { Log.i("BurstlyAdListener" ,"finishRequestToServer"); }
	
	@Override
	public void attemptingToLoad(String message) { Log.i("BurstlyAdListener" ,"attemptingToLoad"); }
	
	@Override
	public void adNetworkWasClicked(String message) { Log.i("BurstlyAdListener" ,"adNetworkWasClicked"); }
	
	@Override
	public void requestThrottled(int delay) { Log.i("BurstlyAdListener" ,"requestThrottled"); }
	
	@Override
	public void failedToDisplayAds() { Log.i("BurstlyAdListener" ,"failedToDisplayAds"); UnityPlayer.UnitySendMessage(m_SenderName, "FailedToDisplayAdMsg", m_CurrentZoneId); }
	
	@Override
	public void adNetworkDismissFullScreen(String message)
	{
		Log.i("BurstlyAdListener" ,"adNetworkDismissFullScreen");
		// Hides the view and clears the bridge's wanted flag, so a later precache will not show it
		// again.
		BurstlyBridge.GetInstance().HideAd(m_AdType);
		UnityPlayer.UnitySendMessage("Audio Manager", "MuteMsg", Boolean.toString(false));
		UnityPlayer.UnitySendMessage(m_SenderName, "AdDismissedMsg", m_CurrentZoneId);
	}
	
	@Override
	public void adNetworkPresentFullScreen(String message)
	{
		Log.i("BurstlyAdListener" ,"adNetworkPresentFullScreen");
		// Audio stays muted while a full-screen ad is on screen and is unmuted in
		// adNetworkDismissFullScreen.
		UnityPlayer.UnitySendMessage("Audio Manager", "MuteMsg", Boolean.toString(true));
		UnityPlayer.UnitySendMessage(m_SenderName, "AdPresentedMsg", m_CurrentZoneId);
	}
}
