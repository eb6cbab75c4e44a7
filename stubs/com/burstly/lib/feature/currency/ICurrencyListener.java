// Stand-in for the Burstly ad SDK's currency listener
// (com.burstly.lib.feature.currency.ICurrencyListener): what CurrencyManager reports.
package com.burstly.lib.feature.currency;

import com.burstly.lib.currency.BalanceUpdateInfo;

import java.util.Map;

public interface ICurrencyListener {
	void didFailToUpdateBalance(Map<String, BalanceUpdateInfo> p_Result);
	void didUpdateBalance(Map<String, BalanceUpdateInfo> p_Result);
}
