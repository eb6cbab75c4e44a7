/*
 * Extends the Unity player activity so plugins can observe its lifecycle and key presses. onCreate
 * publishes the activity through the static SharedInstance and creates two listener lists. Pause,
 * resume and destroy are passed on to lifecycle listeners after the Unity player's own handling.
 * Key-down and long-press go to key listeners before the Unity player's own handling. Listeners
 * can only be added after onCreate, because the lists are null until then.
 */
package com.jaldatra.extendedunityplayer;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.unity3d.player.UnityPlayerActivity;

import java.util.LinkedList;

public class ExtendedUnityPlayer extends UnityPlayerActivity {
	
	/**
	 * Set in onCreate. onDestroy clears it only if it still points at this activity, so a newer
	 * instance is not wiped out by an older one's teardown.
	 */
	public static ExtendedUnityPlayer SharedInstance;
	
	LinkedList<IExtendedUnityPlayerListener> m_Listeners;
	LinkedList<IExtendedUnityPlayerKeyListener> m_KeyListeners;

	/**
	 * Ignores duplicates: returns false and leaves the list unchanged if the listener is already
	 * present. As a result, each listener is called once per event.
	 */
	public boolean AddListener(IExtendedUnityPlayerListener p_Listener) {
		if (m_Listeners.contains(p_Listener)) {
			return false;
		} else {
			m_Listeners.add(p_Listener);
			return true;
		}
	}
	
	public boolean RemoveListener(IExtendedUnityPlayerListener p_Listener) {
		return m_Listeners.remove(p_Listener);
	}
	
	public boolean AddKeyListener(IExtendedUnityPlayerKeyListener p_Listener) {
		Log.i("ExtendedUnityPlayer", "AddKeyListener");
		if (m_KeyListeners.contains(p_Listener)) {
			return false;
		} else {
			m_KeyListeners.add(p_Listener);
			return true;
		}
	}
	
	public boolean RemoveKeyListener(IExtendedUnityPlayerKeyListener p_Listener) {
		Log.i("ExtendedUnityPlayer", "RemoveKeyListener");
		return m_KeyListeners.remove(p_Listener);
	}
	
	@Override
	protected void onCreate(Bundle p_SavedInstanceState) {
		super.onCreate(p_SavedInstanceState);
		SharedInstance = this;
		m_Listeners = new LinkedList<IExtendedUnityPlayerListener>();
		m_KeyListeners = new LinkedList<IExtendedUnityPlayerKeyListener>();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		for (IExtendedUnityPlayerListener listener : m_Listeners) {
			listener.onUnityPlayerPause();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		for (IExtendedUnityPlayerListener listener : m_Listeners) {
			listener.onUnityPlayerResume();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		for (IExtendedUnityPlayerListener listener : m_Listeners) {
			listener.onUnityPlayerDestroy();
		}
		if (SharedInstance == this) {
			SharedInstance = null;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		for (IExtendedUnityPlayerKeyListener listener : m_KeyListeners) {
			listener.onKeyDown(keyCode, event);
		}
		
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public boolean onKeyLongPress(int keyCode, KeyEvent event) {
		for (IExtendedUnityPlayerKeyListener listener : m_KeyListeners) {
			listener.onKeyLongPress(keyCode, event);
		}
		
		return super.onKeyLongPress(keyCode, event);
	}
}
