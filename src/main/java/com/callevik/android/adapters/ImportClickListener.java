package com.callevik.android.adapters;

import android.view.View;

import androidx.appcompat.app.d_2;

import com.png.android.R;
import com.callevik.android.Jackson.DirectoryResult;

/**
 * Shows a yes/no dialog for one directory. Only "yes" starts the import; "no" just dismisses the
 * dialog.
 */
class ImportClickListener implements View.OnClickListener {
    final ImportDirectoryAdapter adapter;
    final DirectoryResult result;

    ImportClickListener(ImportDirectoryAdapter adapter, DirectoryResult result) {
        this.adapter = adapter;
        this.result = result;
    }

    @Override
    public void onClick(View view) {
        d_2.a builder = new d_2.a(adapter.context);

        builder.o(R.string.import_directory);
        // The two strings are joined around the name with no added spaces, so any spacing must
        // live in the string resources.
        builder.g(adapter.context.getString(R.string.do_you_wish_to_import) + result.getName() + adapter.context.getString(R.string.directory));
        builder.e(android.R.drawable.ic_dialog_alert);

        builder.l(android.R.string.yes, new ImportConfirmListener(this));
        builder.h(android.R.string.no, null);
        builder.r();
    }
}
