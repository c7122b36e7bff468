/*
 * Abstract binding base for a search dialog. Its views cover free-text search, status and priority
 * token pickers, and chat type, form and user token fields. They also include form-field spinners,
 * a custom date range with start and end labels, and search-options and filter buttons. A subclass
 * supplies each view; the constructor passes the binding component, root and local field count to
 * ViewDataBinding and keeps only the root RelativeLayout as rootLayout.
 */
package com.callevik.android.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.callevik.android.filters.TokenAutoCompleteFormTextView;
import com.callevik.android.filters.TokenAutoCompleteTypeTextView;
import com.callevik.android.filters.TokenAutoCompleteUserTextView;
import com.callevik.android.spinners.CustomSpinner;

public abstract class SearchDialogBinding extends ViewDataBinding {

    public final RelativeLayout rootLayout;

    /**
     * SearchDialogBindingImpl fills each parameter from one cast slot of its bindings array, so
     * parameter order and types here must stay in step with that call. Status, priority and type
     * pickers share TokenAutoCompleteTypeTextView, while forms and users have their own token
     * classes.
     */
    protected SearchDialogBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView endDateTextView, TextView errorMsgTextView, Button filterButton,
                                  TextView formNameTextView, TokenAutoCompleteFormTextView formTokenAutoCompleteTextView,
                                  RelativeLayout root, ScrollView scrollView1,
                                  LinearLayout searchDialogAdvancedSearchLayout,
                                  LinearLayout searchDialogCustomRange, LinearLayout searchDialogFormFieldsLayout,
                                  RelativeLayout searchDialogLayoutSelectFormFilters,
                                  RelativeLayout searchDialogRlChatType, RelativeLayout searchDialogRlForms, RelativeLayout searchDialogRlGroupMembers,
                                  RelativeLayout searchDialogRlPriority,
                                  RelativeLayout searchDialogRlStatus, CustomSpinner searchDialogSpnFormFields,
                                  CustomSpinner searchDialogSpnRangeOption,
                                  TokenAutoCompleteTypeTextView searchDialogTcPriority,
                                  TokenAutoCompleteTypeTextView searchDialogTcStatus,
                                  Button searchDialogTvFormFields, TextView searchDialogTvLblEndDate,
                                  TextView searchDialogTvLblStartDate, TextView searchDialogTvPriority,
                                  Button searchDialogTvSearchOptions, TextView searchDialogTvStatus, EditText groupName,
                                  TextView searchTextView, TextView startDateTextView, LinearLayout statusContainer,
                                  TextView typeTextView, TokenAutoCompleteTypeTextView typeTokenAutoCompleteTextView,
                                  TextView userNameTextView, TokenAutoCompleteUserTextView userNameTokenAutoCompleteTextView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = root;
    }

}
