// Stand-in for the maker's base activity (not in the first commit): the app's screens extend it
// and call nothing on it beyond android.app.Activity.
package com.obdera.zikao365.tj.ui;

import android.app.Activity;

/**
 * Declares no fields or methods of its own, so a subclass gets Activity's behaviour unchanged.
 */
public class BaseActivity extends Activity {
}
