/*
 * Shows each entry of a shared options list as an editable row and writes typed text back into
 * that list at the row's position. The cancel icon clears a row's text, and its text watcher then
 * stores an empty string at that slot. Each holder keeps the watcher it last received, so
 * rebinding detaches the old one before setText. Otherwise the old watcher would write the new
 * row's text into its previous position. readOnly only hides the cancel icon and blocks the change
 * callback; the text stays editable.
 */
package com.callevik.android.ui;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.png.android.R;
import com.callevik.android.ui.form.fields.MembersChangeListener;

import java.util.ArrayList;

public class PollOptionsAdapter extends RecyclerView.Adapter<PollOptionsAdapter.OptionViewHolder> {
    Context context;
    /**
     * The caller's own list, not a copy, so edits made here are visible to whoever passed it in.
     */
    ArrayList options;
    Boolean readOnly;
    /**
     * Called only from the cancel icon, and only when not read-only and non-null.
     */
    MembersChangeListener listener;
    private LayoutInflater inflater;

    public PollOptionsAdapter(Context context, ArrayList membersList, boolean readOnly, MembersChangeListener listener) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.options = membersList;
        this.readOnly = readOnly;
        this.listener = listener;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onBindViewHolder(final OptionViewHolder holder, final int position) {
        final Object optionName = options.get(position);
        // Detach the watcher from this holder's previous binding before setText, or it would fire
        // and overwrite the old position with this row's text.
        if (holder.textWatcher != null) {
            holder.optionEditText.removeTextChangedListener(holder.textWatcher);
        }
        holder.optionEditText.setText(optionName.toString());
        if (readOnly) {
            holder.cancelImage.setVisibility(View.GONE);
        } else {
            holder.cancelImage.setVisibility(View.VISIBLE);
        }
        holder.cancelImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The watcher attached below is live by the time of a click, so this sets options
                // at this position to "".
                holder.optionEditText.setText("");
                if (!readOnly && listener != null) {
                    listener.onMembersChanged(options);
                }
            }
        });

        // The watcher is kept on the holder so the next onBindViewHolder on this holder can remove
        // it.
        holder.optionEditText.addTextChangedListener(holder.textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The size guard skips writing when the list has shrunk below this row's captured
                // position.
                if (options.size() > position) {
                    options.set(position, s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                int MyETlength = editable.length();
                // For example, 82 characters give -2 and show the toast, while 80 or 81 characters
                // give 0 or -1 and do not.
                int remainingLength = 80 - MyETlength;
                if (remainingLength < -1) {
                    Toast.makeText(context, "Max character length reached", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public OptionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.add_options_row, parent, false);
        OptionViewHolder holder = new OptionViewHolder(view);
        return holder;
    }

    @Override
    public int getItemCount() {
        return options.size();
    }

    /**
     * Holds one row's views plus the watcher currently attached to its EditText.
     */
    public class OptionViewHolder extends RecyclerView.ViewHolder {
        EditText optionEditText;
        ImageView cancelImage;
        TextWatcher textWatcher;
        public OptionViewHolder(View itemView) {
            super(itemView);
            optionEditText = (EditText) itemView.findViewById(R.id.selectedFieldName);
            cancelImage = (ImageView) itemView.findViewById(R.id.cancelImage);
        }
    }
}
