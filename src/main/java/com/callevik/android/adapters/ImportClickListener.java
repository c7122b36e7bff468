/*
 * Handles a tap on a directory row by asking the user to confirm the import in an alert dialog
 * built on the adapter's context. Confirming hands off to ImportConfirmListener, which reads this
 * listener's adapter and result fields. Declining passes a null listener, so it only closes the
 * dialog.
 */
package com.callevik.android.adapters;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.png.android.R;
import com.callevik.android.Jackson.DirectoryResult;

class ImportClickListener implements View.OnClickListener {
    final ImportDirectoryAdapter adapter;
    final DirectoryResult result;

    ImportClickListener(ImportDirectoryAdapter adapter, DirectoryResult result) {
        this.adapter = adapter;
        this.result = result;
    }

    @Override
    public void onClick(View view) {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(adapter.context);

        builder.setTitle(R.string.import_directory);
        // The message joins the localized prefix, the directory name and the localized suffix with
        // no added spaces, so any spacing must come from the string resources.
        builder.setMessage(adapter.context.getString(R.string.do_you_wish_to_import) + result.getName() + adapter.context.getString(R.string.directory));
        builder.setIcon(android.R.drawable.ic_dialog_alert);

        builder.setPositiveButton(android.R.string.yes, new ImportConfirmListener(this));
        builder.setNegativeButton(android.R.string.no, null);
        builder.show();
    }
}
