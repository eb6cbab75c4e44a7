// Stand-in for the Burstly ad SDK's currency manager (com.burstly.lib.currency.CurrencyManager):
// no currency server is reached, so no balance ever changes. checkForUpdate logs the publisher it
// checks for and reports to each listener that the balance was updated, with no currency changed.
package com.burstly.lib.currency;

import android.content.Context;
import android.util.Log;

import com.burstly.lib.feature.currency.ICurrencyListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CurrencyManager {
	private final List<ICurrencyListener> m_Listeners = new ArrayList<ICurrencyListener>();
	private String m_PublisherId;

	public void initManager(Context p_Context, String p_PublisherId) {
		m_PublisherId = p_PublisherId;
	}

	public void addCurrencyListener(ICurrencyListener p_Listener) {
		m_Listeners.add(p_Listener);
	}

	public void checkForUpdate() throws IOException {
		Log.i("CurrencyManager", "checkForUpdate " + m_PublisherId);
		for (ICurrencyListener listener : m_Listeners) {
			listener.didUpdateBalance(new HashMap<String, BalanceUpdateInfo>());
		}
	}
}
