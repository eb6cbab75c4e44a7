/*
 * Forwards power-key presses and system-dialog-close broadcasts to a Unity object as one shutdown
 * message. RegisterReceiver does three things: it stores the target object and method names,
 * subscribes to key events from the shared ExtendedUnityPlayer activity, and registers for
 * ACTION_CLOSE_SYSTEM_DIALOGS. UnregisterReceiver reverses all three. Each callback sends the same
 * message with an empty argument. ExtendedUnityPlayer.SharedInstance must already have been set by
 * that activity's onCreate before RegisterReceiver runs.
 */
package com.jaldatra.eventlistener;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;
import android.view.KeyEvent;

import com.jaldatra.extendedunityplayer.ExtendedUnityPlayer;
import com.jaldatra.extendedunityplayer.IExtendedUnityPlayerKeyListener;
import com.unity3d.player.UnityPlayer;

public class EventListener extends BroadcastReceiver implements IExtendedUnityPlayerKeyListener
{	
	/**
	 * Target names read by every callback. UnregisterReceiver sets them to empty strings rather
	 * than null.
	 */
	String mGameObjectNameCallBack;
	String mShutdownFunctionNameCallBack;
	
	public void RegisterReceiver(Activity p_Activity, String p_GameObjectNameCallBack, String p_ShutdownFunctionNameCallBack)
	{
		mGameObjectNameCallBack = p_GameObjectNameCallBack;
		mShutdownFunctionNameCallBack = p_ShutdownFunctionNameCallBack;
		ExtendedUnityPlayer.SharedInstance.AddKeyListener(this);
		p_Activity.registerReceiver(this, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
	}
	
	public void UnregisterReceiver(Activity p_Activity)
	{
		mGameObjectNameCallBack = "";
		mShutdownFunctionNameCallBack = "";
		ExtendedUnityPlayer.SharedInstance.RemoveKeyListener(this);
		p_Activity.unregisterReceiver(this);
	}
	
	/**
	 * ExtendedUnityPlayer.onKeyDown calls this for every key it receives. Only the power key sends
	 * the message.
	 */
	@Override
	public void onKeyDown(int keyCode, KeyEvent event) 
	{
		Log.i("EventListener", "onKeyDown");
		if (keyCode == KeyEvent.KEYCODE_POWER) 
		{
			Log.i("EventListener", "onKeyDown 26");
			UnityPlayer.UnitySendMessage(mGameObjectNameCallBack, mShutdownFunctionNameCallBack, "");
	    }
	}

	
	@Override
	public void onKeyLongPress(int keyCode, KeyEvent event) 
	{
		Log.i("EventListener", "onKeyLongPress");
		if (keyCode == KeyEvent.KEYCODE_POWER) 
		{
			Log.i("EventListener", "onKeyLongPress 26");
			UnityPlayer.UnitySendMessage(mGameObjectNameCallBack, mShutdownFunctionNameCallBack, "");
	    }
	}
	
	@Override
	public void onReceive(Context p_Context, Intent p_Intent) 
	{
		String _action = p_Intent.getAction();
		if(_action.equalsIgnoreCase(Intent.ACTION_CLOSE_SYSTEM_DIALOGS))
		{
			UnityPlayer.UnitySendMessage(mGameObjectNameCallBack, mShutdownFunctionNameCallBack, "");
		}
	}
}
