/*
 * Pages through navigation nodes, one FragmentAdaniHome page per node. The node list is read once
 * in the constructor from the dashboard node repository: root nodes when no node id is given,
 * otherwise the visible children of that node. Page titles come from each node's localised title.
 */
package com.callevik.android.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.callevik.android.FragmentAdaniHome;
import com.callevik.android.helpers.ListHelper;
import com.callevik.android.models.NavigationNode;
import com.callevik.android.repository.RepositoryHolder;

import java.util.ArrayList;
import java.util.UUID;

public class NavigationPagerAdapter extends FragmentPagerAdapter {

  ArrayList<NavigationNode> navigationNodes;

  public NavigationPagerAdapter(RepositoryHolder repositoryHolder, FragmentManager fm, String nodeId) {
    super(fm);
    // A non-null nodeId must be a UUID string, since UUID.fromString throws on anything else. The
    // repository result is cast to ArrayList, so it must be one at runtime.
    if (nodeId == null) {
      navigationNodes = (ArrayList<NavigationNode>) RepositoryHolder.Companion.getInstance()
          .getModelDashBoardNodeRepository().findRootNodes();
    } else {
      navigationNodes = (ArrayList<NavigationNode>) RepositoryHolder.Companion.getInstance()
          .getModelDashBoardNodeRepository().findVisibleChildren(UUID.fromString
              (nodeId));

    }
  }

  @Override
  public int getCount() {
    // Returns 0 rather than reading the list when ListHelper.isNotEmpty is false for it.
    if(ListHelper
        .isNotEmpty(navigationNodes)){
      return navigationNodes.size();
    }else {
      return 0;
    }
  }

  @Override
  public CharSequence getPageTitle(int position) {
    return navigationNodes.get(position).getLocalisedTitle();
  }

  @Override
  public Fragment getItem(int position) {
    // Each page receives its node's id as a string, and the other two arguments are fixed at false
    // and null.
    return FragmentAdaniHome.newInstance(false,navigationNodes.get(position).getNodeId().toString
        (),null);

  }

  public ArrayList<NavigationNode> getNodes() {
    return navigationNodes;
  }

}
