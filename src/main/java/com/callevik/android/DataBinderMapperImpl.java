/*
 * Maps layout resource ids to the data-binding classes the app builds for them. A static table
 * turns each supported layout id into a local number from 1 to 18. getDataBinder looks that number
 * up, checks the view's tag against the expected "layout/<name>_0" string, and constructs the
 * matching binding. Layout ids that are not in the table yield null. collectDependencies names the
 * library's base-adapters mapper as one further mapper.
 */
package com.callevik.android;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.callevik.android.databinding.ActionBarDashboardBindingImpl;
import com.callevik.android.databinding.ActivityAggregateBinding;
import com.callevik.android.databinding.ActivityDashboardBindingImpl;
import com.callevik.android.databinding.ActivityFilterFormBindingImpl;
import com.callevik.android.databinding.ActivityFormInsightBindingImpl;
import com.callevik.android.databinding.ActivitySubmitFormBindingImpl;
import com.callevik.android.databinding.EmployeeItemBindingImpl;
import com.callevik.android.databinding.FormQueryBindingImpl;
import com.callevik.android.databinding.FormSearchFilterBindingImpl;
import com.callevik.android.databinding.GroupMemberBindingImpl;
import com.callevik.android.databinding.MulticastBubbleBindingImpl;
import com.callevik.android.databinding.SearchDialogBindingImpl;
import com.callevik.android.databinding.ShareChartBindingImpl;
import com.callevik.android.databinding.SubmitFormBindingImpl;
import com.callevik.android.databinding.TagBindingImpl;
import com.callevik.android.databinding.TagContinueBindingImpl;
import com.callevik.android.databinding.TagDialogBindingImpl;
import com.callevik.android.databinding.UserListBindingImpl;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * The initial capacity of 18 matches the number of entries put below. SparseIntArray.get returns
   * 0 for a missing key, which is why local numbers start at 1 and 0 means the layout is not
   * handled here.
   */
  private static final SparseIntArray layoutIds = new SparseIntArray(18);
  static {
    // Keys are R.layout ids and values are the case numbers used by the switch in getDataBinder.
    // When a layout is added, both this table and the switch must be updated.
    layoutIds.put(com.png.android.R.layout.action_bar_dashboard, 1);
    layoutIds.put(com.png.android.R.layout.activity_associated_user_and_group_list, 2);
    layoutIds.put(com.png.android.R.layout.activity_dashboard, 3);
    layoutIds.put(com.png.android.R.layout.activity_form, 4);
    layoutIds.put(com.png.android.R.layout.activity_form_insight_list, 5);
    layoutIds.put(com.png.android.R.layout.activity_form_query_card_view, 6);
    layoutIds.put(com.png.android.R.layout.activity_form_search_filter, 7);
    layoutIds.put(com.png.android.R.layout.activity_group_members, 8);
    layoutIds.put(com.png.android.R.layout.activity_join_tag, 9);
    layoutIds.put(com.png.android.R.layout.activity_new_chat, 10);
    layoutIds.put(com.png.android.R.layout.activity_share_chart, 11);
    layoutIds.put(com.png.android.R.layout.activity_submit_form, 12);
    layoutIds.put(com.png.android.R.layout.aggregate_option_dialog, 13);
    layoutIds.put(com.png.android.R.layout.chat_bubble_form, 14);
    layoutIds.put(com.png.android.R.layout.company_employee, 15);
    layoutIds.put(com.png.android.R.layout.footer_layout, 16);
    layoutIds.put(com.png.android.R.layout.search_dialog, 17);
    layoutIds.put(com.png.android.R.layout.tag_layout, 18);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Sized for its single entry.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // Always exactly one dependency: the data-binding library's own base-adapters mapper.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // Example: R.layout.activity_dashboard maps to 3, so case 3 runs. Any unmapped layout id gives
    // 0 and falls through to return null.
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      // A mapped layout needs a tag on the given view to be matched, so a missing tag throws a
      // RuntimeException instead of returning null.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts only the _0 tag string for its layout. Otherwise it throws
      // IllegalArgumentException with the received tag, so a view whose tag names another layout
      // is rejected.
      switch(localizedLayoutId) {
        case  1: {
          // A matching tag constructs the binding on the given view with the supplied component.
          if ("layout/action_bar_dashboard_0".equals(tag)) {
            return new ActionBarDashboardBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for action_bar_dashboard is invalid. Received: " + tag);
        }
        case  2: {
          if ("layout/activity_associated_user_and_group_list_0".equals(tag)) {
            return new ActivityDashboardBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_associated_user_and_group_list is invalid. Received: " + tag);
        }
        case  3: {
          if ("layout/activity_dashboard_0".equals(tag)) {
            return new ActivityFilterFormBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_dashboard is invalid. Received: " + tag);
        }
        case  4: {
          if ("layout/activity_form_0".equals(tag)) {
            return new ActivitySubmitFormBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_form is invalid. Received: " + tag);
        }
        case  5: {
          if ("layout/activity_form_insight_list_0".equals(tag)) {
            return new ActivityFormInsightBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_form_insight_list is invalid. Received: " + tag);
        }
        case  6: {
          if ("layout/activity_form_query_card_view_0".equals(tag)) {
            return new FormQueryBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_form_query_card_view is invalid. Received: " + tag);
        }
        case  7: {
          if ("layout/activity_form_search_filter_0".equals(tag)) {
            return new FormSearchFilterBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_form_search_filter is invalid. Received: " + tag);
        }
        case  8: {
          if ("layout/activity_group_members_0".equals(tag)) {
            return new GroupMemberBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_group_members is invalid. Received: " + tag);
        }
        case  9: {
          if ("layout/activity_join_tag_0".equals(tag)) {
            return new TagBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_join_tag is invalid. Received: " + tag);
        }
        case  10: {
          if ("layout/activity_new_chat_0".equals(tag)) {
            return new UserListBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_new_chat is invalid. Received: " + tag);
        }
        case  11: {
          if ("layout/activity_share_chart_0".equals(tag)) {
            return new ShareChartBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_share_chart is invalid. Received: " + tag);
        }
        case  12: {
          if ("layout/activity_submit_form_0".equals(tag)) {
            return new SubmitFormBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_submit_form is invalid. Received: " + tag);
        }
        case  13: {
          if ("layout/aggregate_option_dialog_0".equals(tag)) {
            return new ActivityAggregateBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for aggregate_option_dialog is invalid. Received: " + tag);
        }
        case  14: {
          if ("layout/chat_bubble_form_0".equals(tag)) {
            return new MulticastBubbleBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for chat_bubble_form is invalid. Received: " + tag);
        }
        case  15: {
          if ("layout/company_employee_0".equals(tag)) {
            return new EmployeeItemBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for company_employee is invalid. Received: " + tag);
        }
        case  16: {
          if ("layout/footer_layout_0".equals(tag)) {
            return new TagContinueBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for footer_layout is invalid. Received: " + tag);
        }
        case  17: {
          if ("layout/search_dialog_0".equals(tag)) {
            return new SearchDialogBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for search_dialog is invalid. Received: " + tag);
        }
        case  18: {
          if ("layout/tag_layout_0".equals(tag)) {
            return new TagDialogBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for tag_layout is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for layout ids absent from layoutIds, because every case from 1 to 18 either
    // returns a binding or throws.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    // A null or empty array returns null before the table is consulted.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIds.get(layoutId);
    // For a mapped layout, only the first view's tag is checked, and a missing tag throws.
    // Whatever the tag is, the method then returns null, so no binding is built from a view array
    // here.
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }
}
