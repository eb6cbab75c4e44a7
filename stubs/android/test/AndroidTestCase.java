// Stand-in for android.test.AndroidTestCase (Android's test library, which Robolectric's android-all
// does not hold): a JUnit 3 TestCase that the instrumentation runner hands a Context before each test.
package android.test;

import android.content.Context;

import junit.framework.TestCase;

public class AndroidTestCase extends TestCase {
	protected Context mContext;

	public void setContext(Context context) {
		mContext = context;
	}

	public Context getContext() {
		return mContext;
	}
}
