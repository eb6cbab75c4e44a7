/*
 * Bridges Unity to the Burstly ad and currency SDKs through one shared instance that owns a banner
 * view and an interstitial view, each in its own full-screen layout added over the activity. Init
 * must run first: on the UI thread it starts the SDK, builds both layouts and views, sets up the
 * currency manager and registers for player lifecycle events. Showing an ad takes two steps:
 * ShowAd marks the type as wanted and starts a precache, and BurstlyAdListener's precache callback
 * comes back through OnBurstlyAdPrecached, which makes the view visible and requests the ad only
 * if the type is still wanted. Most view work is posted with runOnUiThread.
 */
package com.jaldatra.disneyburstlybridge;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.jaldatra.extendedunityplayer.ExtendedUnityPlayer;
import com.jaldatra.extendedunityplayer.IExtendedUnityPlayerListener;
import com.burstly.lib.BurstlySdk;
import com.burstly.lib.currency.BalanceUpdateInfo;
import com.burstly.lib.currency.CurrencyManager;
import com.burstly.lib.feature.currency.ICurrencyListener;
import com.burstly.lib.ui.BurstlyView;
import com.unity3d.player.UnityPlayer;

import java.io.IOException;
import java.util.Map;

public class BurstlyBridge implements IExtendedUnityPlayerListener, ICurrencyListener
{
	public enum AdType
	{
		Banner,
		Interstitial;
		
		/**
		 * Count must equal the number of constants, since it sizes the per-type arrays and bounds
		 * the loops over types; adding a constant without raising it would index past the arrays.
		 */
		public static int Count() { return 2; }
	}
	
	/**
	 * Per-type state arrays are indexed by AdType ordinal: Banner is 0 and Interstitial is 1.
	 */
	private BurstlyView[] m_AdView = new BurstlyView[AdType.Count()];
	private ViewGroup[] m_AdLayout = new ViewGroup[AdType.Count()];
	private BurstlyAdListener[] m_AdListener = new BurstlyAdListener[AdType.Count()];
	private CurrencyManager m_CurrencyManager;
	/**
	 * Set by ShowAd and cleared by HideAd on the calling thread, then read when a precache
	 * completes, so an ad hidden in the meantime stays hidden.
	 */
	private boolean[] m_AdShouldBeVisible = new boolean[AdType.Count()];

	/**
	 * Name of the Unity GameObject that receives listener messages; it must be set before
	 * CreateBurstlyViews builds the listeners.
	 */
	private static String s_SenderName;

	private static BurstlyBridge s_Instance;
	
	/**
	 * Lazily created on first use, under the class lock, since callers come from both Unity and
	 * the UI thread.
	 */
	public static synchronized BurstlyBridge GetInstance()
	{
		if(s_Instance == null)
			s_Instance = new BurstlyBridge();
		return s_Instance;
	}
    
	public static void Init(String p_SenderName, final String p_PublisherId)
    {
		Log.i("BurstlyBridge", "--BurstlyActivity Init()");
		s_SenderName = p_SenderName;

		UnityPlayer.currentActivity.runOnUiThread(new Runnable()
	    {
	    	public void run()
	    	{
				Log.i("BurstlyBridge", "--BurstlyActivity SetupView()");
					
		    	// The SDK is started before any BurstlyView is created below.
		    	BurstlySdk.init(UnityPlayer.currentActivity);
		    	
		    	// The banner layout is relative so the banner can be placed by margins, while the
		    	// interstitial layout below simply fills the screen.
		    	GetInstance().m_AdLayout[AdType.Banner.ordinal()] = new RelativeLayout(UnityPlayer.currentActivity);
		        UnityPlayer.currentActivity.addContentView(GetInstance().m_AdLayout[AdType.Banner.ordinal()], new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		        
		    	GetInstance().m_AdLayout[AdType.Interstitial.ordinal()] = new LinearLayout(UnityPlayer.currentActivity);
		    	UnityPlayer.currentActivity.addContentView(GetInstance().m_AdLayout[AdType.Interstitial.ordinal()], new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		
		    	// Requires both layouts to exist already, since each new view is added to its
		    	// layout.
		    	GetInstance().CreateBurstlyViews();
		    	
				GetInstance().m_CurrencyManager = new CurrencyManager();
				GetInstance().m_CurrencyManager.initManager(UnityPlayer.currentActivity, p_PublisherId);
				GetInstance().m_CurrencyManager.addCurrencyListener(GetInstance());
				
	    		// Registered last, so lifecycle callbacks can only arrive after the views and the
	    		// currency manager exist.
	    		ExtendedUnityPlayer.SharedInstance.AddListener(s_Instance);
	    	}
	    });
    }
	
	private void CreateBurstlyViews()
	{
		// An earlier view is removed and destroyed before it is replaced, so repeated calls do not
		// stack views in the layout.
		if(m_AdView[AdType.Banner.ordinal()] != null)
			DestroyAd(AdType.Banner);
		m_AdView[AdType.Banner.ordinal()] = new BurstlyView(UnityPlayer.currentActivity);
	   	m_AdListener[AdType.Banner.ordinal()] = new BurstlyAdListener(s_SenderName, AdType.Banner);

	   	int screenHeight = UnityPlayer.currentActivity.getWindowManager().getDefaultDisplay().getHeight();
		int screenWidth = UnityPlayer.currentActivity.getWindowManager().getDefaultDisplay().getWidth();		
		
		final float AD_SCALAR = 0.104f;
		final float HORIZONTAL_AD_MARGIN_SCALAR = 0.8f;
		final float VERTICAL_AD_MARGIN_SCALAR = 0.61f;
		
		// The banner is a square whose side is 10.4% of screen height, placed at 80% of the width
		// and 61% of the height; on a 1920x1080 screen the side is (int)112.32 = 112, the left
		// margin 1536 and the top margin (int)658.8 = 658.
		int adWidth = (int)(screenHeight * AD_SCALAR);
		int adHeight = adWidth;
		int adXPosition = (int)(screenWidth * HORIZONTAL_AD_MARGIN_SCALAR);
		int adYPosition = (int)(screenHeight * VERTICAL_AD_MARGIN_SCALAR);
		
		Log.i("BurstlyBridge", "--CreateBurstlyViews screen height = " + screenHeight);

		RelativeLayout.LayoutParams bannerLayoutParams = new RelativeLayout.LayoutParams(adWidth, adHeight);
		bannerLayoutParams.leftMargin = adXPosition;
		bannerLayoutParams.topMargin = adYPosition;

		m_AdLayout[AdType.Banner.ordinal()].addView(m_AdView[AdType.Banner.ordinal()], bannerLayoutParams);
	   	m_AdView[AdType.Banner.ordinal()].setBurstlyAdListener(m_AdListener[AdType.Banner.ordinal()]);
	   	m_AdView[AdType.Banner.ordinal()].setBurstlyViewId( "bannerBurstlyView" );
	   	// Both views start hidden and are shown only once an ad is precached while still wanted.
	   	SetAdVisiblity(AdType.Banner, View.GONE);
	   	
		if(m_AdView[AdType.Interstitial.ordinal()] != null)
			DestroyAd(AdType.Interstitial);
		m_AdView[AdType.Interstitial.ordinal()] = new BurstlyView(UnityPlayer.currentActivity);
	   	m_AdListener[AdType.Interstitial.ordinal()] = new BurstlyAdListener(s_SenderName, AdType.Interstitial);
		// The interstitial fills its full-screen layout.
		m_AdLayout[AdType.Interstitial.ordinal()].addView(m_AdView[AdType.Interstitial.ordinal()], new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	   	m_AdView[AdType.Interstitial.ordinal()].setBurstlyAdListener(m_AdListener[AdType.Interstitial.ordinal()]);
	   	m_AdView[AdType.Interstitial.ordinal()].setBurstlyViewId( "interstitialBurstlyView" );
	   	SetAdVisiblity(AdType.Interstitial, View.GONE);
	}
	
	/**
	 * Removes the view from its layout before destroying it, then nulls the slot so null checks
	 * elsewhere treat the type as gone; does nothing if the slot is already empty.
	 */
	private void DestroyAd(AdType p_AdType)
	{
		if(m_AdView[p_AdType.ordinal()] != null)
		{
		   	m_AdLayout[p_AdType.ordinal()].removeView(m_AdView[p_AdType.ordinal()]);
		   	m_AdView[p_AdType.ordinal()].destroy();
		   	m_AdView[p_AdType.ordinal()] = null;
		}
	}

	
	public static void SetZoneId(String zoneId)	{}

	/**
	 * A session life of 0 restores the SDK default, and any other value is passed through; views
	 * not yet created are skipped.
	 */
	public static void SetSessionLife(final int p_SessionLife)
	{
		UnityPlayer.currentActivity.runOnUiThread(new Runnable()
	    {
	    	public void run()
	    	{
	    		for(int adIndex = 0; adIndex < AdType.Count(); ++adIndex)
	    		{
	    			if(GetInstance().m_AdView[adIndex] != null)
	    			{
	    				if(p_SessionLife == 0)
	    					GetInstance().m_AdView[adIndex].resetDefaultSessionLife();
	    				else
	    					GetInstance().m_AdView[adIndex].setDefaultSessionLife(p_SessionLife);
	    			}
	    		}
	    	}
	    });
	}
	
	public static void PrecacheAd()
    {
    	Log.i("BurstlyBridge", "--BurstlyActivity PrecacheAd()");
    	UnityPlayer.currentActivity.runOnUiThread(new Runnable()
	    {
	    	public void run()
	    	{
	    		// Precaches only the interstitial, and relies on Init having created its view.
	    		GetInstance().m_AdView[AdType.Interstitial.ordinal()].precacheAd();
	    	}
	    });
    }
	
	public static void ShowAdBanner(String p_PublisherId, String p_ZoneId)
	{
		Log.i("BurstlyBridge", "--BurstlyActivity ShowAdBanner()");
		GetInstance().ShowAd(AdType.Banner, p_PublisherId, p_ZoneId);
	}
	
	public static void ShowAdInterstitial(String p_PublisherId, String p_ZoneId)
	{
		Log.i("BurstlyBridge", "--BurstlyActivity ShowAdInterstitial()");
		GetInstance().ShowAd(AdType.Interstitial, p_PublisherId, p_ZoneId);
	}
	
    /**
     * The flag is set at once on the calling thread, while the view setup runs later on the UI
     * thread; the zone id is also copied into the listener so its Unity messages name the zone.
     */
    private void ShowAd(final AdType p_AdType, final String p_PublisherId, final String p_ZoneId)
    {
    	Log.i("BurstlyBridge", "--BurstlyActivity ShowAd()");
    	m_AdShouldBeVisible[p_AdType.ordinal()] = true;
    	UnityPlayer.currentActivity.runOnUiThread(new Runnable()
	    {
	    	public void run()
	    	{
	    		m_AdView[p_AdType.ordinal()].setPublisherId(p_PublisherId);
	    		m_AdView[p_AdType.ordinal()].setZoneId(p_ZoneId);
	    		m_AdListener[p_AdType.ordinal()].SetZoneId(p_ZoneId);
	    		// This only starts a precache; the ad is shown later, when didPrecacheAd calls
	    		// OnBurstlyAdPrecached.
	    		m_AdView[p_AdType.ordinal()].precacheAd();
	    	}
	    });	
    }
	
    public static void HideAdBanner()
    {
    	Log.i("BurstlyBridge", "--BurstlyActivity HideAdBanner()");
    	GetInstance().HideAd(AdType.Banner);
    }
    
    public static void HideAdInterstitial()
    {
    	Log.i("BurstlyBridge", "--BurstlyActivity HideAdInterstitial()");
    	GetInstance().HideAd(AdType.Interstitial);
    }
    
    /**
     * Clearing the flag before hiding means a precache that finishes after this call will not show
     * the ad.
     */
    public void HideAd(final AdType p_AdType)
    {
    	Log.i("BurstlyBridge", "--BurstlyActivity HideAd()");
    	m_AdShouldBeVisible[p_AdType.ordinal()] = false;
    	UnityPlayer.currentActivity.runOnUiThread(new Runnable()
	    {
	    	public void run()
	    	{
	    		SetAdVisiblity(p_AdType, View.GONE);
	    	}
	    });	
    }
    
    /**
     * Layout and view visibility are set together, because a visible view inside a gone layout is
     * not drawn.
     */
    public void SetAdVisiblity(final AdType p_AdType, final int p_Visiblity)
    {
    	Log.i("BurstlyBridge", "--BurstlyActivity SetAdVisibility(" + p_AdType.toString() + ", " + p_Visiblity + ")");
    	UnityPlayer.currentActivity.runOnUiThread(new Runnable()
	    {
	    	public void run()
	    	{
	    		m_AdLayout[p_AdType.ordinal()].setVisibility(p_Visiblity);
	    		m_AdView[p_AdType.ordinal()].setVisibility(p_Visiblity);
	    	}
	    });
    }
    
    /**
     * Called from the listener when a precache finishes; it does nothing unless ShowAd asked for
     * this type and HideAd has not been called since.
     */
    public void OnBurstlyAdPrecached(AdType p_AdType)
    {
    	if(m_AdShouldBeVisible[p_AdType.ordinal()] == true)
    	{
    		SetAdVisiblity(p_AdType, View.VISIBLE);
    		// sendRequestForAd runs directly here, while the visibility change goes through
    		// runOnUiThread.
    		m_AdView[p_AdType.ordinal()].sendRequestForAd();
    	}
    }

	/**
	 * Asks the currency manager for a balance update on the UI thread, logging and dropping the
	 * exceptions it can throw; the balance callbacks below are empty. Relies on Init having
	 * created m_CurrencyManager.
	 */
	public static void CheckForUpdatedBalance()
    {
		UnityPlayer.currentActivity.runOnUiThread(new Runnable()
		{
			public void run()
			{
				try
				{
					GetInstance().m_CurrencyManager.checkForUpdate();
				} 
				catch (IOException e)
				{
					Log.e("Sample IOException", e.toString());
				} 
				catch (IllegalArgumentException e)
				{

					Log.e("Sample IllegalArgumentException", e.toString());
				}
				catch (IllegalStateException e)
				{
					Log.e("Sample IllegalStateException", e.toString());
				}
			}
		});
    }
	      
    public static void DecreaseBalance(final int p_Amount)
    {
    }
    

    @Override
    public void didFailToUpdateBalance(Map<String, BalanceUpdateInfo> result) {}

    @Override
    public void didUpdateBalance(Map<String, BalanceUpdateInfo> result) {}

	// IExtendedUnityPlayerListener methods
	@Override
	public void onUnityPlayerPause() 
	{
		Log.i("BurstlyBridge", "onUnityPlayerPause");
	}

	@Override
	public void onUnityPlayerResume() 
	{
		Log.i("BurstlyBridge", "onUnityPlayerResume");
		
		UnityPlayer.currentActivity.runOnUiThread(new Runnable()
	    {
	    	public void run()
	    	{
				// If interstitial is still visible, hide it and report it as dismissed
	    		if(GetInstance().m_AdView[AdType.Interstitial.ordinal()] != null && GetInstance().m_AdView[AdType.Interstitial.ordinal()].getVisibility() == View.VISIBLE)
				{
	    			// HideAdInterstitial clears the wanted flag and hides the view, and the direct
	    			// listener call then sends the same Unity messages as an SDK dismissal,
	    			// unmuting audio and reporting AdDismissedMsg.
	    			HideAdInterstitial();
	    			GetInstance().m_AdListener[AdType.Interstitial.ordinal()].adNetworkDismissFullScreen("");
				}
	    	}
	    });
	}

	@Override
	public void onUnityPlayerDestroy() 
	{
		Log.i("BurstlyBridge", "onUnityPlayerDestroy");
		UnityPlayer.currentActivity.runOnUiThread(new Runnable()
		{
			public void run()
			{
				// Destroys every ad view before shutting the SDK down.
				for(int typeIndex = 0; typeIndex < AdType.Count(); ++typeIndex)
	    			GetInstance().DestroyAd(AdType.values()[typeIndex]);
				BurstlySdk.shutdown(UnityPlayer.currentActivity);
			}
		});
	}
	// End IExtendedUnityPlayerListener methods
}
