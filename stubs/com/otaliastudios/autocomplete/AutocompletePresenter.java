// A small working replacement for com.otaliastudios:autocomplete (which no registry here serves): gives the
// view shown in the popup and fills it for each query; an item picked in it goes to dispatchClick.
package com.otaliastudios.autocomplete;

import android.content.Context;
import android.view.ViewGroup;

public abstract class AutocompletePresenter<T> {
    private final Context mContext;
    private ClickProvider<T> mClickProvider;

    public AutocompletePresenter(Context context) {
        mContext = context;
    }

    protected final Context getContext() {
        return mContext;
    }

    /** The view the popup shows; made once. */
    protected abstract ViewGroup getView();

    /** Fills the view for a query (empty when only the trigger was typed). */
    protected abstract void onQuery(CharSequence query);

    protected void onViewShown() {
    }

    protected void onViewHidden() {
    }

    protected PopupDimensions getPopupDimensions() {
        return new PopupDimensions();
    }

    void registerClickProvider(ClickProvider<T> provider) {
        mClickProvider = provider;
    }

    /** Hands the picked item to the Autocomplete that shows this presenter. */
    protected final void dispatchClick(T item) {
        if (mClickProvider != null) {
            mClickProvider.click(item);
        }
    }

    interface ClickProvider<T> {
        void click(T item);
    }

    /** Size of the popup, in pixels or ViewGroup.LayoutParams.WRAP_CONTENT / MATCH_PARENT. */
    public static class PopupDimensions {
        public int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        public int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        public int maxWidth = Integer.MAX_VALUE;
        public int maxHeight = Integer.MAX_VALUE;
    }
}
