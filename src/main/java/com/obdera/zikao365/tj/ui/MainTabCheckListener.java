package com.obdera.zikao365.tj.ui;

import android.widget.RadioGroup;

final class MainTabCheckListener implements android.widget.RadioGroup.OnCheckedChangeListener {

    MainTabCheckListener(MainActivity activity1) {
        activity = activity1;
    }

    /**
     * Only two checked ids switch tabs. Any other id, including -1 after clearCheck, leaves the
     * current tab.
     */
    @Override
    public final void onCheckedChanged(RadioGroup radiogroup, int i) {
        switch (i) {
        case 2131099824: 
            activity.tabHost.setCurrentTabByTag("TS_COURSE");
            break;

        // The default branch sits mid-switch but still matches only unlisted ids.
        default:
            break;

        case 2131099826: 
            activity.tabHost.setCurrentTabByTag("TS_HISTORY");
            break;
        }
    }

    final MainActivity activity;
}
