/*
 * Camera presenter whose constructor hands a null view, scheduler provider and disposable
 * container to its base.
 */
package com.callevik.android.ui.camera;

import com.callevik.android.ui.base.BasePresenter;

public final class CameraPresenter<V> extends BasePresenter<V> {

    protected CameraPresenter() {
        super(null, null, null);
    }
}
