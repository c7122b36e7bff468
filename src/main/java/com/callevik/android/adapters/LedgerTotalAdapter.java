/*
 * Renders one row per ledger total entry, showing a user's name, phone and signed total. Each
 * getView call inflates the row layout and fills it from the entry at that position. The total is
 * colored red when negative and green otherwise, and is prefixed with the currency symbol from
 * ChatTextFormatter.
 */
package com.callevik.android.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.png.android.R;
import com.callevik.android.ApplicationFile;
import com.callevik.android.helpers.ChatTextFormatter;
import com.callevik.android.models.LedgerTotalEntry;

import java.util.List;

public class LedgerTotalAdapter extends ArrayAdapter {

  List<LedgerTotalEntry> ledgerTotalEntries;
  Context context;

  public LedgerTotalAdapter(@NonNull Context context, int layoutResourceId, @NonNull
      List<LedgerTotalEntry> ledgerTotalEntries) {
    super(context, layoutResourceId, ledgerTotalEntries);
    this.context = context;
    this.ledgerTotalEntries = ledgerTotalEntries;
  }

  @NonNull
  @Override
  public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
    View view = View.inflate(context, R.layout.tab_user_total, null);

    TextView userNameTextView = (TextView) view.findViewById(R.id.userNameTextView);
    TextView userPhoneTextView = (TextView) view.findViewById(R.id.userPhoneTextView);
    TextView userTotalTextView = (TextView) view.findViewById(R.id.userTotalTextView);

    LedgerTotalEntry ledgerTotalEntry = ledgerTotalEntries.get(position);
    userNameTextView.setText(ledgerTotalEntry.getUserName());
    userPhoneTextView.setText(ledgerTotalEntry.getUserPhone());
    // getTotalAmount must hold a decimal number; a null or non-numeric string throws here. Parsing
    // also changes the display, so "250" becomes 250.0 and prints as 250.0.
    Double amount = Double.parseDouble(ledgerTotalEntry.getTotalAmount());
    // Zero counts as non-negative and is shown green, while -12.5 goes red.
    if (amount < 0) {
      userTotalTextView.setTextColor(ApplicationFile.getInstance().getResources().getColor(
          R.color.red));
    } else {
      userTotalTextView.setTextColor(ApplicationFile.getInstance().getResources().getColor(
          R.color.green));
    }
    // Concatenation uses Double.toString with no rounding or grouping, so -12.5 prints as the
    // symbol followed by -12.5, and amounts of 10,000,000 or more print in E notation such as
    // 1.0E7.
    userTotalTextView.setText(ChatTextFormatter.getCurrencySymbol() + amount + "");

    return view;
  }
}
