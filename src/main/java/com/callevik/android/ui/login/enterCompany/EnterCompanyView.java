/*
 * Adds the success callback the presenter calls once a company config is stored.
 */
package com.callevik.android.ui.login.enterCompany;

import com.callevik.android.ui.login.base.LoginView;

public interface EnterCompanyView extends LoginView {
    void onCompanyVerified();
}
