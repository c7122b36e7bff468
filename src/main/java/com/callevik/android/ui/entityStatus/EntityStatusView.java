/*
 * Lets the status presenter show the list of entries, or an empty state when there are none.
 */
package com.callevik.android.ui.entityStatus;

import com.callevik.android.models.EntityInfo;
import com.callevik.android.ui.base.BaseView;

import java.util.List;

public interface EntityStatusView extends BaseView {

  void showEntityList(List<EntityInfo> members);

  void showEmptyState();
}
