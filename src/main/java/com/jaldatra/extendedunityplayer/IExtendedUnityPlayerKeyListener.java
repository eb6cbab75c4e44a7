/*
 * Key callbacks that ExtendedUnityPlayer relays to registered listeners before its own handling.
 */
package com.jaldatra.extendedunityplayer;

import android.view.KeyEvent;

public interface IExtendedUnityPlayerKeyListener { 
	public void onKeyDown(int keyCode, KeyEvent event);
	public void onKeyLongPress(int keyCode, KeyEvent event);
}
