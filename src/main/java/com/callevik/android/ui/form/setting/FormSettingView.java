package com.callevik.android.ui.form.setting;

import com.callevik.android.ui.base.BaseView;

/**
 * The view of the form menu settings screen.
 */
public interface FormSettingView extends BaseView {
}
