/*
 * Dismisses the static MainActivity.exitSyncDialog when any button of the dialog is clicked,
 * whichever button it is.
 */
package com.obdera.zikao365.tj.ui;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        MainActivity.exitSyncDialog.dismiss();
    }

    DismissDialogListener() {
    }
}
