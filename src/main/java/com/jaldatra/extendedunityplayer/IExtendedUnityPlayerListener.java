/*
 * Lifecycle callbacks that ExtendedUnityPlayer relays after its own pause, resume and destroy.
 */
package com.jaldatra.extendedunityplayer;

public interface IExtendedUnityPlayerListener 
{
	public void onUnityPlayerPause();
	public void onUnityPlayerResume();
	public void onUnityPlayerDestroy();
}
