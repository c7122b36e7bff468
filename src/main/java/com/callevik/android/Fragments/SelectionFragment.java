/*
 * Shows a list dialog over an ArrayAdapter in one of two modes: single choice, where a tap
 * dismisses the dialog and reports one item, or multi-select, where taps toggle rows and a footer
 * offers a selected count, select/deselect all and a done button. The static helpers create the
 * fragment, set its fields (adapter, title, listeners, searchEnabled, multiSelect) and add it to
 * the current activity's fragment manager. onCreateView reads those fields, so they must be set
 * before the view is created. Search text is passed to the adapter's own filter or, for plain
 * adapters, to the hosting BaseActivity. Results go to resultCallback, itemClickListener, or
 * BaseActivity.onSpinnerItemSelected when no listener is set.
 */
package com.callevik.android.Fragments;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import com.png.android.R;
import com.callevik.android.ApplicationFile;
import com.callevik.android.base.BaseActivity;
import com.callevik.android.adapters.SelectableListAdapter;
import com.callevik.android.adapters.FilterableListAdapter;
import com.callevik.android.api.ItemSelectListener;
import com.callevik.android.listeners.FieldSelectionListener;
import com.callevik.android.helpers.ListHelper;
import com.callevik.android.helpers.ToastUtils;

import java.util.ArrayList;

public class SelectionFragment extends DialogFragment implements SearchView.OnQueryTextListener {
    String title;
    public TextView titleTextView;
    ArrayAdapter adapter;
    ListView listView;
    ItemSelectListener itemClickListener;
    SearchView searchView;
    TextView emptyView;
    private Button doneButton;

    RelativeLayout footerLayout;
    Button selectAllButton;
    TextView titleView;
    TextView countTextView;
    FieldSelectionListener resultCallback;

    /**
     * Both flags are read only in onCreateView, so changing them after the view exists has no
     * effect on the current dialog.
     */
    boolean searchEnabled;
    boolean multiSelect;
    /**
     * Records whether the select-all button last selected every row; it is initialised from the
     * adapter in onCreateView and flipped on each button press.
     */
    private boolean allSelected = false;

    /**
     * The context must be a BaseActivity or the cast throws; commitAllowingStateLoss lets the add
     * go through even after the activity has saved its state.
     */
    public static void showWithAdapter(Context context, SelectionFragment spinnerFragment, ArrayAdapter adapter) {
        FragmentManager fm = ((BaseActivity) context).getFragmentManager();
        spinnerFragment.setAdapter(adapter);
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.add(spinnerFragment, "spinnerFragment");
        transaction.commitAllowingStateLoss();
    }

    /**
     * Builds a multi-select dialog whose adapter reports each selection change, so the count text
     * stays current even for changes not made through a row tap.
     */
    public static void showSelectionDialog(ArrayList defaultRows, final ArrayList selectedIds, String title, String titleInactive, boolean scrollEnabled, final FieldSelectionListener callback) {
        final SelectionFragment fragment = new SelectionFragment();
        fragment.resultCallback = callback;
        fragment.multiSelect = true;
        fragment.setEmptyTitle(titleInactive);
        fragment.setTitle(title);
        final Context currentActivity = ApplicationFile.getInstance().getCurrentActivity();
        FragmentManager fm = ((BaseActivity) currentActivity).getFragmentManager();
        fragment.setAdapter(new SelectableListAdapter(defaultRows, selectedIds, ApplicationFile.getInstance().getCurrentActivity(), new SelectionListener() {
            @Override
            public void onSelectionChanged() {
                try {
                    // The callback can fire before onCreateView has assigned countTextView and
                    // listView, so every reference is checked before the "selected/total" text is
                    // written, e.g. 3 of 10 rows gives "3/10".
                    if (fragment != null && fragment.countTextView != null && fragment.listView != null && fragment.listView.getAdapter() != null && fragment.listView.getAdapter() instanceof SelectableListAdapter && fragment.multiSelect) {
                        fragment.countTextView.setText(currentActivity.getString(R.string.spinner_selected_count, ((SelectableListAdapter) fragment.listView.getAdapter()).selectedItems.size() + "/" + ((SelectableListAdapter) fragment.listView.getAdapter()).getAllItems().size()));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }));


        fragment.setSearchEnabled(Boolean.TRUE);

        // The dialog is only shown while the current activity is not finishing; otherwise the
        // fragment is dropped without being shown.
        if (!((Activity) ApplicationFile.getInstance().getCurrentActivity()).isFinishing()) {
            fragment.show(fm, "spinnerFragment");
        }
    }

    public static void showMultiSelectDialog(ArrayList defaultRows, ArrayList selectedIds, String title, String titleInactive, boolean showInactive, FieldSelectionListener callback, String zeroStateText) {
        SelectionFragment fragment = new SelectionFragment();
        fragment.resultCallback = callback;
        fragment.multiSelect = true;
        fragment.setEmptyTitle(titleInactive);
        // With no rows, only a long toast with zeroStateText is shown and no dialog is created.
        if (!ListHelper.isNotEmpty(defaultRows)) {
            ToastUtils.showLongToast(zeroStateText);
        } else {
            FragmentManager fm = ((BaseActivity) ApplicationFile.getInstance().getCurrentActivity()).getFragmentManager();
            fragment.setAdapter(new SelectableListAdapter(defaultRows, selectedIds, ApplicationFile.getInstance().getCurrentActivity(), showInactive));
            fragment.setSearchEnabled(Boolean.TRUE);

            if (!((Activity) ApplicationFile.getInstance().getCurrentActivity()).isFinishing()) {
                fragment.show(fm, "spinnerFragment");
            }
        }
    }

    public ArrayAdapter getAdapter() {
        return adapter;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setAdapter(ArrayAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // In multi-select mode the adapter is assumed to be a SelectableListAdapter; an empty
        // query clears the filter instead of filtering on "".
        if (multiSelect) {
            if (!newText.equals("")) {
                ((SelectableListAdapter) adapter).filter(newText);
            } else {
                ((SelectableListAdapter) adapter).resetFilter();
            }
        } else {
            if (adapter instanceof FilterableListAdapter) {
                if (!newText.equals("")) {

                    ((FilterableListAdapter) adapter).filter(newText);

                } else {
                    ((FilterableListAdapter) adapter).resetFilter();
                }
            } else {
                // Adapters with no filter of their own hand the query to the hosting BaseActivity,
                // which gets the adapter back through onSpinnerAdapterReady when the box is
                // cleared.
                if (!newText.equals("")) {
                    ((BaseActivity) getActivity()).onSpinnerValueSelected(newText, adapter);
                } else {
                    ((BaseActivity) getActivity()).onSpinnerAdapterReady(adapter);
                }
            }
        }
        // The "no result" view follows the adapter's count after filtering; returning false leaves
        // the SearchView's default handling in place.
        if (adapter.getCount() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
        return false;
    }

    // Does nothing; the empty title is not stored.
    public void setEmptyTitle(String emptyTitle) {
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Submitting does nothing extra, because filtering already happens as the text changes.
        return false;
    }

    public void setSearchEnabled(Boolean searchEnabled) {
        this.searchEnabled = searchEnabled;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * Uses the caller's adapter as it is, with no filtering wrapper, so search text reaches the
     * BaseActivity callbacks.
     */
    public static void showAdapterDialog(ArrayAdapter adapter, String title, String emptyTitle, ItemSelectListener listener) {
        SelectionFragment fragment = new SelectionFragment();
        fragment.itemClickListener = listener;
        fragment.adapter = adapter;
        showAdapterDialogWithTitle(fragment, adapter, title, emptyTitle);
    }

    public static void showAdapterDialogWithTitle(SelectionFragment fragment, ArrayAdapter adapter, String title, String emptyTitle) {
        fragment.setEmptyTitle(title);
        showWithAdapter(ApplicationFile.getInstance().getCurrentActivity(), fragment, adapter);
    }

    public static void showListDialog(SelectionFragment fragment, ArrayList rows, String title, String emptyTitle, boolean searchBoxEnabled) {
        fragment.setEmptyTitle(title);
        Context currentActivity = ApplicationFile.getInstance().getCurrentActivity();
        showWithAdapter(currentActivity, fragment, new FilterableListAdapter(rows, currentActivity, searchBoxEnabled));
    }

    public static void showListDialogWithTitle(SelectionFragment fragment, ArrayList rows, String title, boolean searchBoxEnabled) {
        fragment.setTitle(title);
        Context currentActivity = ApplicationFile.getInstance().getCurrentActivity();
        showWithAdapter(currentActivity, fragment, new FilterableListAdapter(rows, currentActivity, searchBoxEnabled));
    }

    public static void showAdapterOnly(FilterableListAdapter adapter, String title, ItemSelectListener listener) {
        SelectionFragment fragment = new SelectionFragment();
        fragment.itemClickListener = listener;
        fragment.setEmptyTitle("");
        showWithAdapter(ApplicationFile.getInstance().getCurrentActivity(), fragment, adapter);
    }

    public static void showSimpleDialog(ArrayList rows, String title, String emptyTitle, boolean searchBoxEnabled) {
        SelectionFragment fragment = new SelectionFragment();
        showListDialog(fragment, rows, title, emptyTitle, searchBoxEnabled);
    }

    public static void showSimpleDialogWithListener(ArrayList rows, String title, String emptyTitle, boolean searchBoxEnabled, ItemSelectListener listener) {
        SelectionFragment fragment = new SelectionFragment();
        fragment.itemClickListener = listener;
        showListDialog(fragment, rows, title, emptyTitle, searchBoxEnabled);
    }

    /**
     * The two flags differ: searchBoxEnabled is given to the FilterableListAdapter, while
     * searchbarEnabled decides whether the SearchView is shown at all.
     */
    public static void showSimpleDialogWithOptions(ArrayList rows, String title, String emptyTitle, boolean searchBoxEnabled, ItemSelectListener listener, boolean searchbarEnabled) {
        SelectionFragment fragment = new SelectionFragment();
        fragment.itemClickListener = listener;
        fragment.setSearchEnabled(searchbarEnabled);
        showListDialog(fragment, rows, title, emptyTitle, searchBoxEnabled);
    }

    public static void showFilteredDialog(ArrayList rows, String title, boolean searchBoxEnabled, ItemSelectListener listener) {
        SelectionFragment fragment = new SelectionFragment();
        fragment.itemClickListener = listener;
        showListDialogWithTitle(fragment, rows, title, searchBoxEnabled);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.simple_list_view, container, false);
        titleView = v.findViewById(R.id.titleTextView);
        countTextView = v.findViewById(R.id.count_text_view);
        footerLayout = v.findViewById(R.id.footer_relative_layout);
        doneButton = v.findViewById(R.id.doneButtonSpinnerFragment);
        selectAllButton = v.findViewById(R.id.select_deselect_all_button);

        searchView = v.findViewById(R.id.searchView);
        // Only an enabled search box gets this fragment as its query listener; when hidden,
        // onQueryTextChange is never called.
        if (searchEnabled) {
            EditText searchEditText = searchView.findViewById(R.id.search_src_text);
            searchEditText.setTextSize(android.util.TypedValue.COMPLEX_UNIT_SP, 14);
            searchEditText.setHintTextColor(getResources().getColor(R.color.Ice500));

            final Context currentActivity = ApplicationFile.getInstance().getCurrentActivity();
            searchView.setQueryHint(currentActivity.getString(R.string.search_hint));
            View searchPlateView = searchView.findViewById(R.id.search_plate);
            searchPlateView.setBackgroundColor(Color.TRANSPARENT);
            searchView.setFocusable(false);
            searchView.setIconifiedByDefault(false);
            searchView.setOnQueryTextListener(this);
            searchView.setSubmitButtonEnabled(false);
        } else {
            searchView.setVisibility(View.GONE);
        }
        // A null title hides the header; an empty string still shows it.
        if (title == null) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        }
        listView = v.findViewById(R.id.simpleListView);
        emptyView = v.findViewById(R.id.noResultFound);
        final Context context = ApplicationFile.getInstance().getCurrentActivity();
        // Multi-select rows toggle instead of closing the dialog, and the footer buttons are wired
        // only in this branch.
        if (multiSelect) {
            countTextView.setVisibility(View.VISIBLE);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                    ((SelectableListAdapter) listView.getAdapter()).toggleSelection(position);
                    countTextView.setText(context.getString(R.string.spinner_selected_count, ((SelectableListAdapter) listView.getAdapter()).selectedItems.size() + "/" + ((SelectableListAdapter) listView.getAdapter()).getAllItems().size()));
                }
            });
            // Dismisses first, then passes the adapter's selected items to resultCallback, which
            // only the multi-select helpers set.
            doneButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                    resultCallback.onItemsLoaded(((SelectableListAdapter) listView.getAdapter()).getSelectedItems());
                }
            });
            selectAllButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // The button alternates between clearing and selecting all rows, then
                        // redraws the count, e.g. "10/10" after select-all.
                        if (allSelected) {
                            ((SelectableListAdapter) listView.getAdapter()).clearSelection();
                            allSelected = false;
                        } else {
                            ((SelectableListAdapter) listView.getAdapter()).selectAll();
                            allSelected = true;
                        }
                        countTextView.setText(context.getString(R.string.spinner_selected_count, ((SelectableListAdapter) listView.getAdapter()).selectedItems.size() + "/" + ((SelectableListAdapter) listView.getAdapter()).getAllItems().size()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            footerLayout.setVisibility(View.VISIBLE);
        } else {
            countTextView.setVisibility(View.GONE);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(final AdapterView<?> parent, final View itemView, int position, final long id) {
                    // A single-choice tap closes the dialog before the selection is reported.
                    dismiss();
                    Object itemAtPosition = null;
                    // Map the position in the filtered list back to the position in the full list
                    if (adapter instanceof FilterableListAdapter) {
                        // For example, with a full list [A, B, C, D] filtered to [C, D], tapping
                        // position 1 picks D, and indexOf gives its full-list position 3; for
                        // other adapters the position is kept and the item stays null.
                        itemAtPosition = ((FilterableListAdapter) adapter).getVisibleItems().get(position);
                        position = ((FilterableListAdapter) adapter).getAllItems().indexOf(itemAtPosition);
                    }
                    final int pos = position;
                    final Object selectedItem = itemAtPosition;
                    // The listener runs from a posted Runnable, so it is called after this click
                    // handler and the dismiss have returned.
                    ApplicationFile.getInstance().postToMainThread(
                            new Runnable() {
                                @Override
                                public void run() {
                                    if (itemClickListener != null) {
                                        itemClickListener.onItemClick(parent, itemView, pos, id, SelectionFragment.this, selectedItem);
                                    } else {
                                        ((BaseActivity) ApplicationFile.getInstance().getCurrentActivity()).onSpinnerItemSelected(parent, itemView, pos, id, SelectionFragment.this);
                                    }
                                }
                            }
                    );
                }
            });
            // Single-choice mode hides the footer and clears the button listeners, so a reused
            // view keeps no multi-select actions.
            footerLayout.setVisibility(View.GONE);
            doneButton.setOnClickListener(null);
            selectAllButton.setOnClickListener(null);
        }
        // Tags the list with the title so code handling the list view can tell which dialog it
        // came from.
        listView.setTag(getTitle());
        if (adapter != null) {
            listView.setAdapter(adapter);
            try {
                // The cast fails for any adapter that is not a SelectableListAdapter; the
                // exception is caught and printed, so single-choice lists keep allSelected false
                // and get no count text.
                allSelected = ((SelectableListAdapter) listView.getAdapter()).isAllSelected();
                countTextView.setText(context.getString(R.string.spinner_selected_count, ((SelectableListAdapter) listView.getAdapter()).selectedItems.size() + "/" + ((SelectableListAdapter) listView.getAdapter()).getAllItems().size()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Multi-select lists with more than six rows are fixed at half the screen height, e.g.
            // 960 px on a 1920 px screen, so the footer stays visible.
            if (multiSelect && adapter.getCount() > 6) {
                listView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, ToastUtils.getScreenHeight(ApplicationFile.getInstance().getCurrentActivity()) / 2));
            }
        }
        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    /**
     * Implemented in showSelectionDialog to refresh the count whenever the adapter's selection
     * changes.
     */
    public interface SelectionListener {
        void onSelectionChanged();
    }

}
