/*
 * Runs the import once the user confirms the dialog. It passes the chosen directory's id and name,
 * plus the adapter's group id, to ImportDirectoryAdapter.importDirectory.
 */
package com.callevik.android.adapters;

import android.content.DialogInterface;

class ImportConfirmListener implements DialogInterface.OnClickListener {
    final ImportClickListener clickListener;

    ImportConfirmListener(ImportClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // The button index is ignored because ImportClickListener attaches this listener to the
        // positive button only.
        clickListener.adapter.importDirectory(clickListener.result.getDirectoryId(), clickListener.adapter.groupId, clickListener.result.getName());
    }
}
