/*
 * Sets a fragment's presenter field directly, so code outside the fragment can supply its
 * presenter.
 */
package com.callevik.android.ui.caseManagement.relatedLinks;

public final class RelatedLinksFragmentInjector {


    public static void injectPresenter(RelatedLinksFragment fragment, RelatedLinksPresenter<RelatedLinksView> presenter) {
        fragment.presenter = presenter;
    }


}
