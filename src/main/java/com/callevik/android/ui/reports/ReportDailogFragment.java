/*
 * Shows a report as a table in a dialog, with a title and an OK button that closes it. The static
 * factory puts the report data, utility data, title and repository holder in fields, and the
 * serializable ones in the arguments as well. onCreateView reads them back from the arguments when
 * the fields are empty. It then sets the title, hands the table to
 * ReportDataActivity.setupTableView, loads the cells and sizes the table against the screen
 * height. onResume then widens the dialog window.
 */
package com.callevik.android.ui.reports;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evrencoskun.tableview.TableView;
import com.png.android.R;
import com.callevik.android.helpers.ListHelper;
import com.callevik.android.helpers.ToastUtils;
import com.callevik.android.models.ReportData;
import com.callevik.android.repository.RepositoryHolder;

public class ReportDailogFragment extends DialogFragment {

    @BindView(R.id.tableView)
    TableView tableView;

    @BindView(R.id.okButton)
    Button okButton;

    @BindView(R.id.titleHeaderForReportTextView)
    TextView reportTitleTextView;

    /**
     * Set by showReportDialog, or read from the arguments when the system makes the fragment
     * again; a null value here marks the second case.
     */
    ReportData reportData;
    String fallbackTitle;
    ReportData reportUtilityData;
    RepositoryHolder reportCallback;

    /**
     * Fragments need a public no-argument constructor, which the system uses when it makes the
     * dialog again.
     */
    public ReportDailogFragment() { }

    /**
     * Build instances through this method, because onCreateView reads reportData and only this
     * method sets it. It also keeps the reports and title in the arguments, from which a dialog
     * that the system makes again (after a turn or a process restore) reads them back.
     */
    public static ReportDailogFragment showReportDialog(RepositoryHolder reportCallback,
                                                        ReportData reportData,
                                                        ReportData reportUtilityData,
                                                        String fallbackTitle,
                                                        AppCompatActivity activity){
        ReportDailogFragment reportDailogFragment = new ReportDailogFragment();
        reportDailogFragment.reportData = reportData;
        reportDailogFragment.reportUtilityData = reportUtilityData;
        reportDailogFragment.reportCallback = reportCallback;
        reportDailogFragment.fallbackTitle = fallbackTitle;
        Bundle args = new Bundle();
        args.putSerializable("reportData", reportData);
        args.putSerializable("reportUtilityData", reportUtilityData);
        args.putString("fallbackTitle", fallbackTitle);
        reportDailogFragment.setArguments(args);
        reportDailogFragment.show(activity.getSupportFragmentManager(),"inputDialogFragment");
        return reportDailogFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View viewFragmentDialog = inflater.inflate(R.layout.report_dialog_fragment_layout, container, false);
        // Bound views are null until this call, so it has to come before any of them is used.
        ButterKnife.bind(this, viewFragmentDialog);

        // Made again by the system: the fields are read back from the arguments.
        if (reportData == null) {
            reportData = (ReportData) getArguments().getSerializable("reportData");
            reportUtilityData = (ReportData) getArguments().getSerializable("reportUtilityData");
            fallbackTitle = getArguments().getString("fallbackTitle");
            // The repository holder is not in the arguments, so the shared instance from
            // RepositoryHolder.Companion is used instead.
            reportCallback = RepositoryHolder.Companion.getInstance();
        }

        // A null, empty or whitespace-only localised title falls back to the title passed in; a
        // title of "  " shows fallbackTitle.
        if (reportData.getLocalisedTitle() != null && !reportData.getLocalisedTitle().trim().isEmpty()) {
            reportTitleTextView.setText(reportData.getLocalisedTitle());
        } else {
            reportTitleTextView.setText(fallbackTitle);
        }

        ReportDataActivity.setupTableView(reportCallback, tableView, getActivity(), reportData, reportUtilityData);

        // Items are set only when the report has columns; with none, the table is still set up and
        // shown.
        if(ListHelper.isNotEmpty(reportData.getColumns())) {
            tableView.getAdapter().setAllItems(reportData.getColumnHeaders(), reportData.getRowHeaders(), reportData.getCells());
        }

        tableView.setVisibility(View.VISIBLE);

        // On a 2000 px tall screen the lower bound is 600 and the cap is 1600.
        double defaultHeight = ToastUtils.getScreenHeight(getContext()) * 0.3;
        double maxHeight = ToastUtils.getScreenHeight(getContext()) * 0.8;

        // The height wanted is one default row height for each heading plus each cell-list entry;
        // with 100 px rows, 3 headings and 10 entries that is 1300.
        int itemHeight = ReportCellUtils.getDefaultRowHeight(getActivity()) *
                    (reportData.getReportUtilityModel().getHeadingsAndMatrixForColumns().getHeadings().size()
                        + reportData.getReportUtilityModel().getCellList().size());

        // The net effect is min(itemHeight, maxHeight). With the numbers above, 1300 is kept,
        // while 3 headings and 20 entries give 2300, which is cut to 1600; values under the lower
        // bound are kept as they are.
        if (itemHeight >= maxHeight) {
            tableView.getLayoutParams().height = (int) maxHeight;

        } else if (itemHeight <= maxHeight && itemHeight >= defaultHeight) {
            tableView.getLayoutParams().height = itemHeight;

        } else if (itemHeight <= defaultHeight) {
            tableView.getLayoutParams().height = itemHeight;

        } else {
            tableView.getLayoutParams().height = (int) maxHeight;
        }

        return viewFragmentDialog;
    }

    /**
     * Reached through the click listener that the view binding puts on okButton.
     */
    @OnClick
    public void okButtonClick() {
        dismiss();
    }


    @Override
    public void onResume()
    {
        super.onResume();

        // Stretch the dialog window to the full width
        Dialog dialog = getDialog();
        // By onResume the dialog has its window, which is set to full width while its height
        // follows the content.
        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setLayout(width, height);
    }
}
