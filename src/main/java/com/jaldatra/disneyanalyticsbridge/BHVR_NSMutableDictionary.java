package com.jaldatra.disneyanalyticsbridge;

import android.util.Log;

import com.welteno.mocha.NSMutableDictionary;

public class BHVR_NSMutableDictionary extends NSMutableDictionary
{
	protected final static long serialVersionUID = 1L;
	
	@Override
	public Object valueForKeyPath(String keyPath)
	{
		Object object = null;
		try
		{
			// Any exception from the key-path lookup is caught, so a key containing dots still
			// resolves as a literal key through get().
			object = super.valueForKeyPath(keyPath);
		}
		catch (Exception ex)
		{
			// fall back to a plain key lookup when the key path cannot be resolved
			Log.w("DisneyAnalyticsBridge_Plugin_LogEvent", ex.getStackTrace().toString());
			object = get(keyPath);
		}
		return object;
	}
}
