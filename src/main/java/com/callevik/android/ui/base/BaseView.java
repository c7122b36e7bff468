package com.callevik.android.ui.base;

/**
 * The view side of a presenter: each screen's view interface extends it.
 */
public interface BaseView {
}
