/*
 * Sends a message to a Unity object when the system broadcasts ACTION_BATTERY_LOW.
 * RegisterReceiver stores the object and method names before registering on the given activity, so
 * the names are set before any broadcast can arrive. UnregisterReceiver sets them to empty strings
 * and unregisters.
 */
package com.jaldatra.lowbatterydetection;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.unity3d.player.UnityPlayer;

public class LowBatteryBroadcastReceiver extends BroadcastReceiver 
{	
	String mGameObjectNameCallBack;
	String mLowBatteryFunctionNameCallBack;
	
	@Override
	public void onReceive(Context p_Context, Intent p_Intent) 
	{
		String _action = p_Intent.getAction();
		// The action match ignores case. Any other action is dropped without sending a message.
		if(_action.equalsIgnoreCase(Intent.ACTION_BATTERY_LOW))
		{
			UnityPlayer.UnitySendMessage(mGameObjectNameCallBack, mLowBatteryFunctionNameCallBack, "");
		}
	}
	
	public void RegisterReceiver(Activity p_Activity, String p_GameObjectNameCallBack, String p_LowBatteryFunctionNameCallBack)
	{
		mGameObjectNameCallBack = p_GameObjectNameCallBack;
		mLowBatteryFunctionNameCallBack = p_LowBatteryFunctionNameCallBack;
		p_Activity.registerReceiver(this, new IntentFilter(Intent.ACTION_BATTERY_LOW));
	}
	
	public void UnregisterReceiver(Activity p_Activity)
	{
		mGameObjectNameCallBack = "";
		mLowBatteryFunctionNameCallBack = "";
		p_Activity.unregisterReceiver(this);
	}
}
