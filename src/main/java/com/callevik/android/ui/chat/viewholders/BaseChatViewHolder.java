/*
 * Abstract base for chat row holders: subclasses must implement the three-argument bindView and
 * clearView, while the two-argument and PublishSubject-taking bindView overloads do nothing unless
 * overridden.
 */
package com.callevik.android.ui.chat.viewholders;

import android.view.View;

import com.callevik.android.widgets.viewholder.BaseViewHolder;

import io.reactivex.subjects.PublishSubject;

public abstract class BaseChatViewHolder<V> extends BaseViewHolder<V> {

    public BaseChatViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindView(V object, int position) {

    }

    public abstract void bindView(V object, int position, boolean isSelected);

    public void bindView(V object, int position, boolean isSelected, PublishSubject<Integer> mapEventSource) {

    }

    public abstract void clearView();
}
