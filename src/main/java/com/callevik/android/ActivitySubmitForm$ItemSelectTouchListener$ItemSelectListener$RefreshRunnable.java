package com.callevik.android;

/**
 * Deferred save for a multi-select item field; no layout is passed.
 */
class ActivitySubmitForm$ItemSelectTouchListener$ItemSelectListener$RefreshRunnable implements Runnable {
    final ActivitySubmitForm$ItemSelectTouchListener$ItemSelectListener itemSelectListener;

    ActivitySubmitForm$ItemSelectTouchListener$ItemSelectListener$RefreshRunnable(ActivitySubmitForm$ItemSelectTouchListener$ItemSelectListener itemSelectListener) {
        this.itemSelectListener = itemSelectListener;
    }

    @Override
    public void run() {
        ActivitySubmitForm$ItemSelectTouchListener itemSelectTouchListener = this.itemSelectListener.selectTouchListener;
        // A null layout means the save depends only on the property and its current token values.
        itemSelectTouchListener.form.saveFormAsync(itemSelectTouchListener.property, null);
    }
}
