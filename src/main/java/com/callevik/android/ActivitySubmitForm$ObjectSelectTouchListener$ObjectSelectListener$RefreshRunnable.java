package com.callevik.android;

/**
 * Deferred save for a single-choice object field; no layout is passed.
 */
class ActivitySubmitForm$ObjectSelectTouchListener$ObjectSelectListener$RefreshRunnable implements Runnable {
    final ActivitySubmitForm$ObjectSelectTouchListener$ObjectSelectListener objectSelectListener;

    ActivitySubmitForm$ObjectSelectTouchListener$ObjectSelectListener$RefreshRunnable(ActivitySubmitForm$ObjectSelectTouchListener$ObjectSelectListener objectSelectListener) {
        this.objectSelectListener = objectSelectListener;
    }

    @Override
    public void run() {
        ActivitySubmitForm$ObjectSelectTouchListener objectSelectTouchListener = this.objectSelectListener.touchListener;
        // It saves the property with a null layout, the same as the item field path.
        objectSelectTouchListener.form.saveFormAsync(objectSelectTouchListener.property, null);
    }
}
