/*
 * Validates the directory chosen in PathActivity before saving it through
 * PathActivity.saveSelectedPath. When a check fails, a toast says which one.
 */
package com.obdera.zikao365.tj.ui;

import android.view.View;

import com.obdera.device.StorageUtil;
import com.obdera.ui.ToastUtil;
import com.obdera.zikao365.tj.R;

import java.io.File;

final class PathConfirmClickListener implements android.view.View.OnClickListener {

    PathConfirmClickListener(PathActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // The root "/" is refused outright with the select-path message.
        if (!activity.currentPath.equals("/")) {
            File file = new File(activity.currentPath);
            // The path must exist, be a directory, and be both readable and writable. Otherwise
            // the invalid-path message is shown.
            if (file.canRead() && file.canWrite() && file.exists() && file.isDirectory()) {
                // With less than 50 MB free the path is refused, so exactly 50 is accepted.
                if (StorageUtil.getAvailableSpaceMb(activity.currentPath) < 50L)
                    ToastUtil.showToast(activity, R.string.path_no_space);
                else
                    PathActivity.saveSelectedPath(activity, activity.currentPath);
            } else
                ToastUtil.showToast(activity, R.string.path_invalid);
        } else
            ToastUtil.showToast(activity, R.string.select_path);
    }

    final PathActivity activity;
}
