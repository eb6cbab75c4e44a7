// Stand-in for the Burstly ad SDK's balance update (com.burstly.lib.currency.BalanceUpdateInfo):
// only the value type of the maps that CurrencyManager reports.
package com.burstly.lib.currency;

public class BalanceUpdateInfo {
}
