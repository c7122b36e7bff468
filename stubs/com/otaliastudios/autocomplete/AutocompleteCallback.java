// A small working replacement for com.otaliastudios:autocomplete (which no registry here serves): told when
// the user picks an item of the popup (return true to close it) and when the popup shows or hides.
package com.otaliastudios.autocomplete;

import android.text.Editable;

public interface AutocompleteCallback<T> {
    boolean onPopupItemClicked(Editable editable, T item);

    void onPopupVisibilityChanged(boolean shown);
}
