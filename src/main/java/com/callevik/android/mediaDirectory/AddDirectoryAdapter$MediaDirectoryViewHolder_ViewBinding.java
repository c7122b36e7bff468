/*
 * ButterKnife view binder for a single directory row. It looks up the name, initial and row layout
 * views by id, checks their types and assigns them to the holder's fields. `unbind` sets those
 * fields back to null, and a second call throws `IllegalStateException`.
 */
package com.callevik.android.mediaDirectory;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.png.android.R;

public class AddDirectoryAdapter$MediaDirectoryViewHolder_ViewBinding implements Unbinder
{
    private AddDirectoryAdapter.MediaDirectoryViewHolder target;
    
    public AddDirectoryAdapter$MediaDirectoryViewHolder_ViewBinding(final AddDirectoryAdapter.MediaDirectoryViewHolder target, final View view) {
        this.target = target;
        // The quoted field name appears in the error thrown when a view is missing or has the
        // wrong type.
        target.dirName = Utils.findRequiredViewAsType(view, R.id.mediaDirectoryName, "field 'dirName'", TextView.class);
        target.textView = Utils.findRequiredViewAsType(view, R.id.textView, "field 'textView'", TextView.class);
        target.mediaNameLayout = Utils.findRequiredViewAsType(view, R.id.mediaNameLayout, "field 'mediaNameLayout'", RelativeLayout.class);
    }
    
    @Override
    public void unbind() {
        final AddDirectoryAdapter.MediaDirectoryViewHolder target = this.target;
        if (target != null) {
            this.target = null;
            target.dirName = null;
            target.textView = null;
            target.mediaNameLayout = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
