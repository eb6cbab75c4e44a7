/*
 * Reports headset plug and unplug broadcasts to a Unity object. RegisterReceiver stores the object
 * name and one method name for each case, then registers for ACTION_HEADSET_PLUG. onReceive
 * chooses the method from the intent's state extra. UnregisterReceiver sets the names to empty
 * strings and unregisters.
 */
package com.jaldatra.headphonedetection;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

public class HeadphoneBroadcastReceiver extends BroadcastReceiver 
{	
	String mGameObjectNameCallBack;
	String mPluggedInFunctionNameCallBack;
	String mUnpluggedFunctionNameCallBack;
	
	@Override
	public void onReceive(Context p_Context, Intent p_Intent) 
	{
		String _action = p_Intent.getAction();
		if(_action.equalsIgnoreCase(Intent.ACTION_HEADSET_PLUG))
		{
			// A missing extra defaults to -1, so any state other than 1 counts as unplugged. For
			// example, a state of 0 or an absent extra both call the unplugged method.
			int state = p_Intent.getIntExtra("state", -1);
			Log.d("STATE", String.valueOf(state));
			if(state == 1)
			{
				UnityPlayer.UnitySendMessage(mGameObjectNameCallBack, mPluggedInFunctionNameCallBack, "");
			}
			else
			{
				UnityPlayer.UnitySendMessage(mGameObjectNameCallBack, mUnpluggedFunctionNameCallBack, "");
			}
		}
	}
	
	public void RegisterReceiver(Activity p_Activity, String p_GameObjectNameCallBack, String p_PluggedInFunctionNameCallBack, String p_UnpluggedFunctionNameCallBack)
	{
		mGameObjectNameCallBack = p_GameObjectNameCallBack;
		mPluggedInFunctionNameCallBack = p_PluggedInFunctionNameCallBack;
		mUnpluggedFunctionNameCallBack = p_UnpluggedFunctionNameCallBack;
		p_Activity.registerReceiver(this, new IntentFilter(Intent.ACTION_HEADSET_PLUG));
	}
	
	public void UnregisterReceiver(Activity p_Activity)
	{
		mGameObjectNameCallBack = "";
		mPluggedInFunctionNameCallBack = "";
		mUnpluggedFunctionNameCallBack = "";
		p_Activity.unregisterReceiver(this);
	}
}
