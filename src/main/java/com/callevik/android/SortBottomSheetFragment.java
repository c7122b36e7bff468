/*
 * Bottom sheet that lists sort field names as single-choice rows. A tap passes the chosen name to
 * the hosting DashboardActivity and closes the sheet. The list constructor stores the names both
 * in a field and in the arguments, and onCreate reloads them from the arguments.
 */
package com.callevik.android;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.png.android.R;

import java.util.ArrayList;

public class SortBottomSheetFragment extends BottomSheetDialogFragment {

    ListView listView;
    ArrayList<String> items;
    ArrayAdapter<String> adapter;
    /**
     * Taken from getActivity in onCreateView, so the sheet must be shown from a DashboardActivity
     * or the cast fails.
     */
    DashboardActivity dashboardActivity;

    /**
     * The system uses this no-argument form when it recreates the sheet, and onCreate then reads
     * the items from the saved arguments. A sheet created this way without arguments fails in
     * onCreate.
     */
    public SortBottomSheetFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        items = getArguments().getStringArrayList("items");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        dashboardActivity = (DashboardActivity) getActivity();
        View v = inflater.inflate(R.layout.fragment_bottom_sheet_dialog, container, false);

        listView = (ListView) v.findViewById(R.id.bottom_sheet_list);

        // Items come from the arguments that the list constructor sets, so a sheet that the
        // system makes again keeps them.
        adapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_single_choice, items);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                dashboardActivity.setSortField(items.get(position));
                dismiss();
            }
        });
        return v;
    }

    @SuppressLint("ValidFragment")
    public SortBottomSheetFragment(ArrayList<String> items) {
        this.items = items;
        Bundle args = new Bundle();
        args.putStringArrayList("items", items);
        setArguments(args);
    }
}
