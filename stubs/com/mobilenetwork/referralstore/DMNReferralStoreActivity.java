// Stand-in for the maker's referral store screen
// (com.mobilenetwork.referralstore.DMNReferralStoreActivity): a plain Activity.
package com.mobilenetwork.referralstore;

import android.app.Activity;

public class DMNReferralStoreActivity extends Activity {
}
