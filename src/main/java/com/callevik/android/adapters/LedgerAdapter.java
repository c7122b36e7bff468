/*
 * Shows a ledger of amount entries in a RecyclerView, one row per LedgerResult. Each row names the
 * creditor from the local member repository, or falls back to the name carried in the entry. It
 * shows optional remarks, colors the amount by sign and formats the timestamp. The list lives in a
 * static field that each constructor replaces. Binding the last row tells a hosting LedgerActivity
 * to show its load-more layout.
 */
package com.callevik.android.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.png.android.R;
import com.callevik.android.ApplicationFile;
import com.callevik.android.Jackson.LedgerResult;
import com.callevik.android.LedgerActivity;
import com.callevik.android.helpers.ChatTextFormatter;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.repository.RepositoryHolder;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public class LedgerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Every LedgerAdapter instance shares this list, so creating a new adapter replaces the rows
     * that any earlier adapter reads in getItemCount and onBindViewHolder.
     */
    public static List<LedgerResult> ledgerList = new ArrayList<>();
    Context context;

    public LedgerAdapter(Context context, List<LedgerResult> ledgerList) {
        this.context = context;
        LedgerAdapter.ledgerList = ledgerList;
        ApplicationFile.getInstance().getCurrentUser();
        context.getResources().getDimension(R.dimen.group_member_cell_height);
    }

    public LedgerAdapter(Context context, List<LedgerResult> ledgerList, ModelGroupMember member) {
        this.context = context;
        LedgerAdapter.ledgerList = ledgerList;
        ApplicationFile.getInstance().getCurrentUser();
        context.getResources().getDimension(R.dimen.group_member_cell_height);

    }

    /**
     * Formats epoch milliseconds as day-month-year and 12-hour time with an AM/PM marker, in the
     * device's default time zone and locale; the value passes through Timestamp and Date
     * unchanged.
     */
    public static String formatDate(long timestamp) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy' 'hh:mm a");
        Timestamp timest = new Timestamp(timestamp);
        Date messageDate = new Date(timest.getTime());
        return dateFormat.format(messageDate);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        Log.d("on BindViewHolder", "loading cell");

        // The cast holds because onCreateViewHolder only creates LedgerViewHolder rows.
        LedgerViewHolder ledgerHolder = (LedgerViewHolder) viewHolder;
        LedgerResult result = ledgerList.get(i);
        // Both ids must be UUID strings, since UUID.fromString throws on any other text. A member
        // found in the repository supplies the shown name; otherwise the creditor name from the
        // entry is used.
        ModelGroupMember member = RepositoryHolder.Companion.getInstance().getModelGroupMemberRepository()
                .findMember(UUID.fromString(result.getGroupId()),
                UUID.fromString(result.getCreditorId()));
        if (member != null) {
            ledgerHolder.nameText.setText(member.getUserName());
        } else {
            ledgerHolder.nameText.setText(result.getCreditorName());
        }

        // Remarks that are null or empty collapse the caption with GONE, so the row keeps no space
        // for it.
        if (result.getRemarks() != null && !result.getRemarks().isEmpty()) {
            ledgerHolder.captionText.setText(result.getRemarks());
            ledgerHolder.captionText.setVisibility(View.VISIBLE);
        } else {
            ledgerHolder.captionText.setVisibility(View.GONE);
        }
        // Comparing unboxes the Double, so the amount must be present. Only amounts above zero are
        // green, so 0.0 shows red like a negative amount.
        Double amount = result.getAmount();
        if (amount > 0) {
            ledgerHolder.amountText.setTextColor(ApplicationFile.getInstance().getResources().getColor(R.color.green));
        } else {
            ledgerHolder.amountText.setTextColor(ApplicationFile.getInstance().getResources().getColor(R.color.red));
        }
        // Shows the currency symbol directly followed by the Double's string form, so an amount of
        // 150 appears as the symbol then 150.0.
        ledgerHolder.amountText.setText(String.format("%s%s", ChatTextFormatter.getCurrencySymbol(),amount));
        String date = formatDate(result.getTimestamp());
        ledgerHolder.dateText.setText(date);

        // Binding the last row reveals the load-more layout of a member's ledger (LedgerActivity);
        // the group's history (AllKhataAccountHistoryActivity) has none.
        if (i == ledgerList.size() - 1 && context instanceof LedgerActivity) {
            ((LedgerActivity) context).loadMoreLayout.setVisibility(View.VISIBLE);
        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        Log.d("onCreateViewHolder ", "on CreateView Holder Called");

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.account_statement_adapter, parent, false);
        return new LedgerViewHolder(view,this);

    }

    @Override
    public int getItemCount() {
        return ledgerList.size();
    }

    /**
     * Holds the four text views of an account_statement_adapter row, looked up once when the row
     * is created.
     */
    class LedgerViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        TextView amountText;
        TextView dateText;

        TextView captionText;

        public LedgerViewHolder(View itemView, LedgerAdapter ledgerAdapter) {
            super(itemView);
            nameText = itemView.findViewById(R.id.userNameTextView);
            dateText = itemView.findViewById(R.id.dateTimeTxt);
            amountText = itemView.findViewById(R.id.amountTextView);
            captionText = itemView.findViewById(R.id.captionTextView);
        }
    }


}
