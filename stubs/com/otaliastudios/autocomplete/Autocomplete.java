// A small working replacement for com.otaliastudios:autocomplete (which no registry here serves): watches an
// EditText and, while its policy says so, shows the presenter's view in a popup below it with the current
// query; a picked item goes to the callback.
package com.otaliastudios.autocomplete;

import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;

public final class Autocomplete<T> {
    private final EditText mSource;
    private final AutocompletePolicy mPolicy;
    private final AutocompletePresenter<T> mPresenter;
    private final AutocompleteCallback<T> mCallback;
    private final PopupWindow mPopup;
    private boolean mBlockCompletion;

    private Autocomplete(Builder<T> builder) {
        mSource = builder.source;
        mPolicy = builder.policy;
        mPresenter = builder.presenter;
        mCallback = builder.callback;
        mPopup = new PopupWindow(mSource.getContext());
        mPopup.setElevation(builder.elevation);
        mPopup.setBackgroundDrawable(builder.backgroundDrawable);
        mPopup.setOutsideTouchable(true);
        mPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mPresenter.onViewHidden();
                mPolicy.onDismiss(mSource.getText());
                if (mCallback != null) {
                    mCallback.onPopupVisibilityChanged(false);
                }
            }
        });
        mPresenter.registerClickProvider(new AutocompletePresenter.ClickProvider<T>() {
            @Override
            public void click(T item) {
                mBlockCompletion = true;
                boolean dismiss = mCallback == null || mCallback.onPopupItemClicked(mSource.getText(), item);
                mBlockCompletion = false;
                if (dismiss) {
                    mPopup.dismiss();
                }
            }
        });
        mSource.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!mBlockCompletion) {
                    onSourceTextChanged(s);
                }
            }
        });
    }

    public static <T> Builder<T> on(EditText source) {
        return new Builder<>(source);
    }

    private void onSourceTextChanged(Editable text) {
        int cursor = Selection.getSelectionEnd(text);
        if (mPopup.isShowing()) {
            if (mPolicy.shouldDismissPopup(text, cursor)) {
                mPopup.dismiss();
            } else {
                mPresenter.onQuery(mPolicy.getQuery(text));
            }
        } else if (mPolicy.shouldShowPopup(text, cursor)) {
            showPopup(mPolicy.getQuery(text));
        }
    }

    private void showPopup(CharSequence query) {
        if (mSource.getWindowToken() == null) {
            return;
        }
        AutocompletePresenter.PopupDimensions dimensions = mPresenter.getPopupDimensions();
        View view = mPresenter.getView();
        if (view.getParent() == null) {
            mPopup.setContentView(view);
        }
        mPresenter.onQuery(query);
        int width = dimensions.width == ViewGroup.LayoutParams.MATCH_PARENT ? mSource.getWidth() : dimensions.width;
        if (width > 0) {
            width = Math.min(width, dimensions.maxWidth);
        }
        int height = dimensions.height;
        if (height > 0) {
            height = Math.min(height, dimensions.maxHeight);
        } else if (height == ViewGroup.LayoutParams.WRAP_CONTENT && dimensions.maxHeight != Integer.MAX_VALUE) {
            view.measure(View.MeasureSpec.makeMeasureSpec(width > 0 ? width : mSource.getWidth(), View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(dimensions.maxHeight, View.MeasureSpec.AT_MOST));
            height = view.getMeasuredHeight() > 0 ? view.getMeasuredHeight() : dimensions.maxHeight;
        }
        mPopup.setWidth(width);
        mPopup.setHeight(height);
        mPopup.showAsDropDown(mSource);
        mPresenter.onViewShown();
        if (mCallback != null) {
            mCallback.onPopupVisibilityChanged(true);
        }
    }

    public static final class Builder<T> {
        private final EditText source;
        private AutocompletePresenter<T> presenter;
        private AutocompletePolicy policy;
        private AutocompleteCallback<T> callback;
        private Drawable backgroundDrawable;
        private float elevation = 6;

        private Builder(EditText source) {
            this.source = source;
        }

        public Builder<T> with(AutocompletePresenter<T> presenter) {
            this.presenter = presenter;
            return this;
        }

        public Builder<T> with(AutocompleteCallback<T> callback) {
            this.callback = callback;
            return this;
        }

        public Builder<T> with(AutocompletePolicy policy) {
            this.policy = policy;
            return this;
        }

        public Builder<T> with(Drawable backgroundDrawable) {
            this.backgroundDrawable = backgroundDrawable;
            return this;
        }

        public Builder<T> with(float elevation) {
            this.elevation = elevation;
            return this;
        }

        public Autocomplete<T> build() {
            if (presenter == null) {
                throw new IllegalStateException("An AutocompletePresenter is needed");
            }
            if (policy == null) {
                policy = new CharPolicy('@');
            }
            return new Autocomplete<>(this);
        }
    }
}
