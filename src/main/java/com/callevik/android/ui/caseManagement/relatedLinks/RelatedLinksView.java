/*
 * Callbacks RelatedLinksPresenter uses to show progress, a failure, or the finished list of
 * related links.
 */
package com.callevik.android.ui.caseManagement.relatedLinks;

import com.callevik.android.models.RelatedLink;
import com.callevik.android.ui.base.BaseView;

import java.util.List;

public interface RelatedLinksView extends BaseView {
    void showLoading();
    void hideLoading();
    void showError(Throwable error);
    void showRelatedLinks(List<RelatedLink> relatedLinks);
}
