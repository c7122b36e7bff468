/*
 * Lists payment entries with payer, amount, mode, a color-coded status and date. Once there are
 * more than 23 entries it adds one footer row with a load-more button. The entries live in a
 * static list that the constructor replaces. The footer button hands this adapter, the group id
 * and the footer's progress bar to PaymentLoadMoreListener. getItemCount and getItemViewType agree
 * on the footer position, so onBindViewHolder never reads an entry for it.
 */
package com.callevik.android.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.png.android.R;
import com.callevik.android.ApplicationFile;
import com.callevik.android.enums.PaymentStatus;
import com.callevik.android.models.PaymentEntry;
import com.callevik.android.onClicks.PaymentLoadMoreListener;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public class PaymentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Every instance shares this list and each constructor replaces it, so all of them read the
     * latest adapter's list.
     */
    public static List<PaymentEntry> paymentList;
    Context context;
    UUID groupId;

    public PaymentAdapter(Context context, List<PaymentEntry> paymentList, UUID groupId) {
        this.context = context;
        this.groupId = groupId;
        PaymentAdapter.paymentList = paymentList;
        ApplicationFile.getInstance().getCurrentUser();

    }

    /**
     * Formats epoch milliseconds as day, short month name in the default locale and two-digit
     * year, then 12-hour time with an AM/PM marker.
     */
    public static String formatDate(long timestamp) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM-yy' 'hh:mm a");
        Timestamp timest = new Timestamp(timestamp);
        Date messageDate = new Date(timest.getTime());
        return dateFormat.format(messageDate);
    }

    /**
     * For example, "CASH" becomes "Cash", while "upi" stays "upi" because the first letter keeps
     * its case.
     */
    private String capitalize(String input) {
        // Check if the input is not null or empty
        if (input == null || input.isEmpty()) {
            return "";
        }

        // Keep the first letter as it is and convert the rest to lowercase
        return input.substring(0, 1) + input.substring(1).toLowerCase();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        Log.d("on BindViewHolder", "loading cell");

        if (viewHolder instanceof PaymentViewHolder) {
            PaymentEntry result = paymentList.get(i);
            // A status that names no PaymentStatus constant (ignoring case) is shown as it came.
            PaymentStatus status = null;
            for (PaymentStatus s : PaymentStatus.values()) if (s.name().equalsIgnoreCase(result.getStatus())) status = s;
            PaymentViewHolder paymentHolder = (PaymentViewHolder) viewHolder;
            String payerName = result.getPayerName();
            paymentHolder.payerNameText.setText(payerName);

            // The currency text, or nothing when it is absent, is followed directly by the
            // amount's string form with no space.
            String amount = result.getCurrency() != null ? result.getCurrency() : "";
            amount += result.getAmount();
            paymentHolder.amountText.setText(amount);


            String mode = result.getMode();
            paymentHolder.modeText.setText(capitalize(mode));
            paymentHolder.statusText.setText(status != null ? status.toString() : result.getStatus());
            // Cancelled and failed are red, success is green, and any other or unrecognised status
            // uses the default text color.
            if (status == PaymentStatus.CANCELLED || status == PaymentStatus.FAILED) {
                paymentHolder.statusText.setTextColor(context.getResources().getColor(R.color.red));
            } else {
                if (status == PaymentStatus.SUCCESS) {
                    paymentHolder.statusText.setTextColor(context.getResources().getColor(R.color.green));
                } else {
                    paymentHolder.statusText.setTextColor(context.getResources().getColor(R.color.black_text));
                }
            }


            String date = formatDate(result.getTimestamp());
            paymentHolder.dateText.setText(date);
        }else if(viewHolder instanceof LoadMoreViewHolder){
            LoadMoreViewHolder holder = (LoadMoreViewHolder) viewHolder;
            holder.loadMoreButton.setOnClickListener(new PaymentLoadMoreListener(context,holder.progressBar,holder.loadMoreButton,groupId,PaymentAdapter.this));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int type) {
        Log.d("onCreateViewHolder ", "on CreateView Holder Called");

        // Type 1 comes only from getItemViewType's footer case; every other type gets a payment
        // row.
        if(type == 1){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_payment_footer, parent, false);
            LoadMoreViewHolder viewHolder = new LoadMoreViewHolder(view);
            viewHolder.loadMoreButton.setOnClickListener(new PaymentLoadMoreListener(context,viewHolder.progressBar,viewHolder.loadMoreButton,groupId,PaymentAdapter.this));
            return viewHolder;
        }else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.account_statement_adapter, parent, false);
            return new PaymentViewHolder(view);
        }

    }

    // A footer row with the load-more button is added once the list grows past 23 entries
    @Override
    public int getItemCount() {
        // For example, 24 entries give 25 rows with the footer at position 24, while exactly 23
        // entries give 23 rows and no footer.
        if(paymentList.size() > 23) {
            return paymentList.size()+1;
        }
        return paymentList.size();
    }

    @Override
    public int getItemViewType(int position) {

        // The footer is the row just past the last entry, at position size. The position > 23
        // check matches the count rule, since that row exists only when size exceeds 23.
        if(position == paymentList.size()&&position > 23){
            return 1;
        }
        return super.getItemViewType(position);
    }

    /**
     * Reuses the account statement row layout and also fills its status and mode views.
     */
    class PaymentViewHolder extends RecyclerView.ViewHolder {
        TextView payerNameText;
        TextView amountText;
        TextView dateText;
        TextView statusText;
        TextView modeText;

        public PaymentViewHolder(View itemView) {
            super(itemView);
            payerNameText = itemView.findViewById(R.id.userNameTextView);
            dateText = itemView.findViewById(R.id.dateTimeTxt);
            amountText = itemView.findViewById(R.id.amountTextView);
            statusText = itemView.findViewById(R.id.layout_account_statement_status);
            modeText = itemView.findViewById(R.id.layout_account_statement_mode);
        }
    }

    /**
     * An inner class, so it can pass the adapter's context and group id to the listener.
     */
    public class LoadMoreViewHolder extends RecyclerView.ViewHolder{
        ProgressBar progressBar;
        Button loadMoreButton;
        public LoadMoreViewHolder(@NonNull View itemView) {
            super(itemView);
            loadMoreButton = itemView.findViewById(R.id.loadMoreButton);
            progressBar = itemView.findViewById(R.id.progressBarChatList);
            loadMoreButton.setOnClickListener(new PaymentLoadMoreListener(context,progressBar,loadMoreButton,groupId,PaymentAdapter.this));
        }
    }


}
