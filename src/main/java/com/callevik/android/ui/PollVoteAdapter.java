/*
 * Lists poll votes: each item is converted with the application's ObjectMapper into a ModelVote,
 * whose user name, end date and "poll" answers are written into a reused row view. polls refers to
 * the list passed to the constructor, so getCount and getItem read that same list.
 */
package com.callevik.android.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.png.android.R;
import com.callevik.android.ApplicationFile;
import com.callevik.android.adapters.FilterableListAdapter;
import com.callevik.android.models.ModelPoll;
import com.callevik.android.models.ModelVote;
import com.callevik.android.utils.validation.ValidationUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PollVoteAdapter extends FilterableListAdapter {

    List<ModelPoll> polls = new ArrayList<>();

    public PollVoteAdapter(ArrayList filtered, Context context, boolean useFilter) {
        super(filtered, context, useFilter);
        // Keeps the constructor's list itself, so changes to that list show up in getCount and
        // getItem.
        polls = filtered;
        setShowInitials(false);
    }

    /**
     * Joins list values with ", " and removes the last comma: [A, B] builds "A, B, " and ends as
     * "A, B " with a trailing space; an empty list gives "". Any other value is cast to String.
     */
    private String toDisplayString(Object object) {
        if (object instanceof ArrayList) {
            String s = "";
            for (Object value : ((ArrayList) object)) {
                s += value + ", ";
            }
            // drop the trailing comma
            if (!s.isEmpty()) {
                s = new StringBuilder(s).deleteCharAt(s.length() - 2).toString();
            }
            return s;
        } else {
            return (String)object;
        }
    }

    @Override
    public int getCount() {
        return polls.size();
    }

    @Override
    public Object getItem(int position) {
        return polls.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports the same id, 0.
        return 0;
    }


    @Override
    public View getView(int position, View view, ViewGroup parent) {

        // Inflates only when there is no row to reuse; each text is set only when its value is
        // present, so a reused row keeps its earlier text otherwise.
        if (view == null) {
            view = View.inflate(getContext(), R.layout.poll_info_tab, null);
        }

        TextView name = (TextView) view.findViewById(R.id.textViewItem);
        TextView answers = (TextView) view.findViewById(R.id.numberTxtItem);
        TextView timeStamp = (TextView) view.findViewById(R.id.textViewTime);

        // Converts the raw item into a ModelVote through the shared ObjectMapper on every bind.
        ModelVote vote = ApplicationFile.getInstance().getObjectMapper().convertValue(polls.get(position), ModelVote.class);

        if (ValidationUtils.isNotEmpty(vote.getUserName())) {
            name.setText(vote.getUserName());
        }

        if (ValidationUtils.isNotNull(vote.getTillTimestamp())) {
            // Day, English short month name and four-digit year, whatever the device locale.
            DateFormat df = new SimpleDateFormat("dd MMM yyyy", Locale.US);
            String ts = df.format(vote.getTillTimestamp());
            timeStamp.setText(ts);
        }

        // Shows only the answers stored under the "poll" key, which can be a list or a single
        // string.
        if (ValidationUtils.isNotNull(vote.getAnswers()) && ValidationUtils.isNotNull(vote.getAnswers().get("poll"))) {
            String ans = toDisplayString(vote.getAnswers().get("poll"));
            answers.setText(ans);
        }

        return view;
    }
}
