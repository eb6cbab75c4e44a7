// Stand-in for the Burstly ad SDK's ad view (com.burstly.lib.ui.BurstlyView): no ad network is
// reached. The view shows a plain placeholder of one solid colour and keeps what it is set to.
// A precache is reported done (didPrecacheAd) and an ad request loaded (didLoad) to its listener
// on the main thread after the call returns, as the SDK reports them; destroy drops reports not
// yet made.
package com.burstly.lib.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

public class BurstlyView extends View {
	/** The stand-in's own session life, which resetDefaultSessionLife restores. */
	public static final int DEFAULT_SESSION_LIFE = 60;

	private final Handler m_Handler = new Handler(Looper.getMainLooper());
	private IBurstlyAdListener m_Listener;
	private String m_ViewId;
	private String m_PublisherId;
	private String m_ZoneId;
	private int m_DefaultSessionLife = DEFAULT_SESSION_LIFE;

	public BurstlyView(Context p_Context) {
		super(p_Context);
		setBackgroundColor(Color.DKGRAY);
	}

	public void setBurstlyAdListener(IBurstlyAdListener p_Listener) { m_Listener = p_Listener; }

	public void setBurstlyViewId(String p_ViewId) { m_ViewId = p_ViewId; }

	public void setPublisherId(String p_PublisherId) { m_PublisherId = p_PublisherId; }

	public void setZoneId(String p_ZoneId) { m_ZoneId = p_ZoneId; }

	public void setDefaultSessionLife(int p_SessionLife) { m_DefaultSessionLife = p_SessionLife; }

	public void resetDefaultSessionLife() { m_DefaultSessionLife = DEFAULT_SESSION_LIFE; }

	public int getDefaultSessionLife() { return m_DefaultSessionLife; }

	public void precacheAd() {
		Log.i("BurstlyView", m_ViewId + " precacheAd " + m_PublisherId + " " + m_ZoneId);
		m_Handler.post(new Runnable() {
			public void run() {
				m_Listener.didPrecacheAd(m_ZoneId);
			}
		});
	}

	public void sendRequestForAd() {
		Log.i("BurstlyView", m_ViewId + " sendRequestForAd " + m_PublisherId + " " + m_ZoneId);
		m_Handler.post(new Runnable() {
			public void run() {
				m_Listener.didLoad(m_ZoneId, false);
			}
		});
	}

	public void destroy() {
		m_Handler.removeCallbacksAndMessages(null);
		m_Listener = null;
	}
}
