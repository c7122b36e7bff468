/*
 * Applies a fresh search's diff, then resets searchIndex so stepping starts over before calling
 * scrollToSearchResult.
 */
package com.callevik.android.ui.chat;

import androidx.recyclerview.widget.DiffUtil;

class SearchResultRunnable implements Runnable {
    final SearchResultConsumer consumer;
    final DiffUtil.DiffResult diffResult;

    SearchResultRunnable(SearchResultConsumer consumer, DiffUtil.DiffResult result) {
        this.consumer = consumer;
        this.diffResult = result;
    }

    @Override
    public void run() {
        if (consumer.presenter.getMvpView() != null) {
            ((ChatView) consumer.presenter.getMvpView()).applyDiff(consumer.presenter.chats, false, diffResult, false);
        }
        consumer.presenter.searchIndex = -1;
        if (consumer.presenter.getMvpView() == null) {
            return;
        }
        // Visible positions are shifted by how much the list grew: with 60 rows now, 40 before and
        // first visible 10, the shifted position is 60 - (40 - 10) = 30.
        consumer.presenter.scrollToSearchResult(consumer.searchText, consumer.refresh, consumer.presenter.chats.size() - (consumer.previousSize - ((ChatView) consumer.presenter.getMvpView()).getFirstVisiblePosition()), consumer.presenter.chats.size() - (consumer.previousSize - ((ChatView) consumer.presenter.getMvpView()).getLastVisibleItemPosition()));
    }

}
