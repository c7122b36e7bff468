/*
 * Holds a search's text, direction flag and pre-search list size. On each diff it posts a
 * SearchResultRunnable to the view, which applies the diff and steps to a match.
 */
package com.callevik.android.ui.chat;

import androidx.recyclerview.widget.DiffUtil;

import io.reactivex.functions.Consumer;

class SearchResultConsumer implements Consumer<DiffUtil.DiffResult> {
    final ChatListPresenter presenter;
    final String searchText;
    final boolean refresh;
    final int previousSize;

    SearchResultConsumer(ChatListPresenter presenter, String query, boolean flag, int size) {
        this.presenter = presenter;
        this.searchText = query;
        this.refresh = flag;
        this.previousSize = size;
    }

    @Override
    public void accept(DiffUtil.DiffResult result) {
        ((ChatView) presenter.getMvpView()).runOnUi(new SearchResultRunnable(this, result));
    }
}
