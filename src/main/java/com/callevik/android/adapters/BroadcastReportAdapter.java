/*
 * Lists broadcast report results in a RecyclerView, one row per BroadcastReportResult.
 * onCreateViewHolder inflates the row layout and caches its three TextViews in
 * BroadcastReportViewHolder. onBindViewHolder then copies the comments, the user name and a date
 * label into them from the report at that position. The list passed to the constructor is used as
 * is, so its size is the item count.
 */
package com.callevik.android.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.png.android.R;
import com.callevik.android.ApplicationFile;
import com.callevik.android.Jackson.BroadcastReportResult;

import java.util.ArrayList;
import java.util.List;

public class BroadcastReportAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


  /**
   * The initial empty list is replaced by the constructor's argument; a null argument would make
   * getItemCount throw.
   */
  List<BroadcastReportResult> reports = new ArrayList<>();

  public BroadcastReportAdapter(Context context, List<BroadcastReportResult> list) {
    reports = list;
    ApplicationFile.getInstance().getSessionManager();
    context.getResources().getDimension(R.dimen.group_member_cell_height);

  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    Log.d("on BindViewHolder", "loading cell");
    // The cast holds because onCreateViewHolder only ever creates BroadcastReportViewHolder
    // instances.
    BroadcastReportViewHolder viewHolder = (BroadcastReportViewHolder) holder;
    final BroadcastReportResult member = reports.get(position);
    viewHolder.commentsText.setText(member.getComments());
    viewHolder.userNameText.setText(member.getUserName());
    viewHolder.dateText.setText("17-09-2016");


  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    Log.d("onCreateViewHolder ", "on CreateView Holder Called");
    View cell = LayoutInflater.from(parent.getContext()).inflate(R.layout.broadcast_report_adpater,
        parent,
            false);
    return new BroadcastReportViewHolder(cell, this);
  }

  @Override
  public int getItemCount() {
    return reports.size();
  }


  /**
   * Inner holder that looks up its TextViews once, so binding a row does not repeat findViewById.
   */
  class BroadcastReportViewHolder extends RecyclerView.ViewHolder {

    TextView dateText;
    TextView commentsText;
    TextView userNameText;



    public BroadcastReportViewHolder(View itemView, BroadcastReportAdapter adapter) {
      super(itemView);
      this.commentsText = (TextView) itemView.findViewById(R.id.userNameTextView);
      this.dateText = (TextView) itemView.findViewById(R.id.dateTimeTxt);
      this.userNameText = (TextView) itemView.findViewById(R.id.amountTextView);

    }



  }
}
