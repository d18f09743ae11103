/*
 * Switches MainActivity's tab host when the radio group selection changes: radio_button0 shows
 * TS_COURSE and radio_button2 shows TS_HISTORY.
 */
package com.obdera.zikao365.tj.ui;

import android.widget.RadioGroup;

import com.obdera.zikao365.tj.R;

final class MainTabCheckListener implements RadioGroup.OnCheckedChangeListener {

    MainTabCheckListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
        case R.id.radio_button0: 
            activity.tabHost.setCurrentTabByTag("TS_COURSE");
            break;

        // Any other checked id, including the -1 of a cleared selection, leaves the current tab
        // unchanged.
        default:
            break;

        case R.id.radio_button2: 
            activity.tabHost.setCurrentTabByTag("TS_HISTORY");
            break;
        }
    }

    final MainActivity activity;
}
