/*
 * Declares the callbacks MediaPresenter uses to report to the media screen: the media list,
 * progress on and off, toasts by resource id or text, and a link preview paired with the link that
 * was requested.
 */
package com.callevik.android.mediaDirectory;

import com.callevik.android.models.LinkPreview;
import com.callevik.android.models.ModelMedia;
import com.callevik.android.ui.base.BaseView;

import java.util.List;

public interface MediaDirectoryView extends BaseView {
    void showMedia(List<ModelMedia> modelMedia);
    void showProgress();

    void showToast(int messageRes);

    void showToast(String message);
    void hideProgress();
    void showLinkPreview(LinkPreview linkPreview, String requestedLink);
}
