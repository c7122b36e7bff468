/*
 * Shows a bottom-sheet dialog where the user picks a form from a spinner and filter answers in a
 * horizontally scrolling list of columns, then reports the choice to a FilterSelectionListener.
 * show() puts the filter models and column width into the arguments; onCreateDialog, which
 * DialogFragment runs before onCreateView, reads them back, and onCreateView builds the spinner,
 * the snapping column list and its first column from them. Choosing a form replaces column 0 with
 * that form's filters. Apply or Clear passes the spinner position and filters to the listener and
 * closes the sheet, which also closes whenever the fragment pauses.
 */
package com.callevik.android.ui.filter;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.png.android.R;
import com.callevik.android.ApplicationFile;
import com.callevik.android.adapters.FilterableListAdapter;
import com.callevik.android.di.component3.FragmentComponent;
import com.callevik.android.models.ModelForm;
import com.callevik.android.base.BaseFragment;
import com.callevik.android.ui.base.BaseView;
import com.callevik.android.ui.chat.ActivityChatScreen;
import com.callevik.android.ui.filter.model.BaseFilterModel;
import com.callevik.android.ui.filter.model.FilterColumn;
import com.callevik.android.widgets.CustomLinearLayoutManager;
import com.callevik.android.widgets.EmptyRecyclerView;
import com.callevik.android.widgets.customsnaphelper.CustomSnapHelper;
import com.callevik.android.widgets.customsnaphelper.SnapGravity;

import java.util.ArrayList;

public class FilterBottomSheetFragment extends BaseFragment implements BaseView {

    FilterPresenter<Object> presenter;

    /**
     * Set through FilterFragmentInjector before onCreateView, which uses it; it supplies the
     * columns shown in mRecyclerViewFilterColumn.
     */
    FilterColumnAdapter filterAdapter;

    @BindView(R.id.spinner_parent)
    AppCompatSpinner mSpinnerParent;

    @BindView(R.id.recycler_view_filter_column)
    EmptyRecyclerView mRecyclerViewFilterColumn;

    /**
     * Filled from the arguments in onCreateDialog and later cleared and refilled in place by the
     * spinner listener, so it stays the same list object onCreateView used for the first column.
     */
    ArrayList<BaseFilterModel> filterModels;
    private int activityWidth;

    private CustomSnapHelper snapHelper = null;

    private FilterSelectionListener selectionListener;

    /**
     * Index of the chosen form in the spinner; starts at 0 and is reported to the listener on
     * Apply and on Clear.
     */
    private int selectedPosition = 0;

    public FilterBottomSheetFragment() {
        new ArrayList<>();
    }

    private void disableItemChangeAnimation(RecyclerView recyclerView) {
        // A null animator or one that is not a SimpleItemAnimator throws and is only logged;
        // otherwise changed columns are redrawn without the cross-fade animation.
        try {
            ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private CustomSnapHelper createSnapHelper(Context context) {
        return new CustomSnapHelper(SnapGravity.START,
                1,
                new LinearSmoothScroller(context) {
                    @Override
                    protected void onTargetFound(View targetView, RecyclerView.State state, RecyclerView.SmoothScroller.Action action) {
                        // Without a snap helper the default smooth-scroll action stays in place.
                        if (snapHelper == null) return;
                        try {
                            int[] snapDistances = snapHelper.calculateDistanceToFinalSnap(getLayoutManager(), targetView);

                            final int dx = snapDistances[0];
                            final int dy = snapDistances[1];
                            // Duration comes from the longer of the two snap distances; a time of
                            // 0 leaves the action untouched, since there is nothing to move.
                            final int time = calculateTimeForDeceleration(Math.max(Math.abs(dx), Math.abs(dy)));
                            if (time > 0) {
                                action.update(dx, dy, time, mDecelerateInterpolator);
                            }
                        } catch (Exception e) {

                        }
                    }

                    @Override
                    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                        // Milliseconds per pixel: at 480 dpi this is 100 / 480 ≈ 0.21 ms, so a
                        // straight 1000-pixel scroll takes about 209 ms, and the same physical
                        // distance takes the same time on any screen density.
                        return 100f / displayMetrics.densityDpi;
                    }

                });

    }

    private ArrayList<BaseFilterModel> getSelectedFilters() {
        ArrayList<BaseFilterModel> filters = new ArrayList<>();
        for (BaseFilterModel model : filterAdapter.getSelectedFilters()) {
            // Only filters the user answered are returned; an empty list means nothing was
            // answered.
            if (model.isAnswerAdded()) {
                filters.add(model);
            }
        }
        return filters;
    }

    private void setupSpinner() {
        // The sheet's host must be an ActivityChatScreen, or this cast throws.
        ActivityChatScreen chatScreen = (ActivityChatScreen) getActivity();
        // This list backs the spinner adapter and is also indexed by the selected position, so
        // both must stay the same list.
        ArrayList<ModelForm> forms = (ArrayList<ModelForm>) dataManager.getModelFormRepository().findVisibleByGroupId(
                chatScreen.group.getGroupId());

        FilterableListAdapter listAdapter = new FilterableListAdapter(forms, chatScreen, true);
        listAdapter.setShowInitials(false);

        mSpinnerParent.setAdapter(listAdapter);
        mSpinnerParent.setSelected(true);

        mSpinnerParent.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedPosition = position;
                // The chat list fragment builds the filters for the chosen form; they replace the
                // old models and become the only column, at position 0.
                ArrayList<BaseFilterModel> formFilters = chatScreen.getChatListFragment().buildFilterList(forms.get(position));

                filterModels.clear();

                filterModels.addAll(formFilters);
                FilterColumn filterColumn = new FilterColumn(0, filterModels);

                filterAdapter.clearColumns();
                filterAdapter.setColumn(filterColumn.getPosition(), filterColumn);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Posted rather than called directly, so the spinner's dropdown opens after the current
        // main-thread work, once the sheet's view is in place.
        ApplicationFile.getInstance().postToMainThread(new Runnable() {
            @Override
            public void run() {
                mSpinnerParent.performClick();
            }
        });
    }

    public static void show(AppCompatActivity activity,
                            ArrayList<BaseFilterModel> filterModels,
                            int width,
                            FilterSelectionListener listener) {
        FilterBottomSheetFragment fragment = new FilterBottomSheetFragment();
        // The listener lives on the instance, not in the Bundle, so an instance created any other
        // way has none, and then Apply and Clear do nothing.
        fragment.selectionListener = listener;
        Bundle bundle = new Bundle();
        // Both keys must match the ones read back in onCreateDialog.
        bundle.putSerializable("base_filter_model_key", filterModels);
        bundle.putInt("activity_width_key", width);
        fragment.setArguments(bundle);
        fragment.show(activity.getSupportFragmentManager(), "FilterBottomSheetFragment");
    }

    @Override
    protected void injectComponent(FragmentComponent component) {
        component.inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bottom_sheet_filter, container, false);
        ButterKnife.bind(this, view);

        setupSpinner();

        snapHelper = createSnapHelper(getContext());
        if (snapHelper != null) {
            snapHelper.attachToRecyclerView(mRecyclerViewFilterColumn);
        }

        mRecyclerViewFilterColumn.setLayoutManager(new CustomLinearLayoutManager(getContext(),
                LinearLayoutManager.HORIZONTAL,
                false));
        // activityWidth was read from the arguments in onCreateDialog; without arguments it stays
        // 0.
        filterAdapter.setColumnWidth(activityWidth);
        mRecyclerViewFilterColumn.setAdapter(filterAdapter);
        disableItemChangeAnimation(mRecyclerViewFilterColumn);

        FilterColumn filterColumn = new FilterColumn(0, filterModels);

        filterAdapter.addColumn(filterColumn.getPosition(), filterColumn);
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closing on pause means the sheet does not reappear after the host leaves the foreground.
        dismiss();
    }

    @OnClick(R.id.button_apply)
    public void onApplyButtonClick(View view) {
        if (selectionListener != null) {
            selectionListener.onFilterSelected(selectedPosition, getSelectedFilters(), false);
            dismiss();
        }
    }

    @OnClick(R.id.button_clear)
    public void onClearButtonClick(View view) {
        if (selectionListener != null) {
            // An empty list together with clear true tells this apart from an Apply where nothing
            // was answered.
            selectionListener.onFilterSelected(selectedPosition, new ArrayList<>(), true);
            dismiss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        BottomSheetDialog dialog = new BottomSheetDialog(getContext(), R.style.BottomSheetDialogTheme);
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                BottomSheetDialog bottomSheetDialog = (BottomSheetDialog) dialogInterface;
                // design_bottom_sheet is the Material library's sheet container; expanding it on
                // show displays the whole sheet at once instead of only its peek height.
                FrameLayout bottomSheet = bottomSheetDialog.findViewById(R.id.design_bottom_sheet);
                BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        });

        // Starts empty so later steps have a list even when there are no arguments.
        filterModels = new ArrayList<>();
        Bundle args = getArguments();
        if (args != null) {
            try {
                filterModels = (ArrayList<BaseFilterModel>) args.getSerializable("base_filter_model_key");
                activityWidth = args.getInt("activity_width_key");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return dialog;
    }

    public interface FilterSelectionListener {

        /**
         * selectedPosition is the spinner index, filters holds the answered models, and clear is
         * true only from the Clear button.
         */
        void onFilterSelected(int selectedPosition, ArrayList<BaseFilterModel> filters, boolean clear);

    }
}
