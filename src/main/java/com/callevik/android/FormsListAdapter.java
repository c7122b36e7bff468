/*
 * Binds form answers into cards. Each answer is a raw HashMap converted to ModelFormAnswer through
 * Jackson, and its card shows the author, a relative creation date, an optional priority and one
 * row per field key. onCreateViewHolder inflates one row per entry in fieldKeys. bindFieldValues
 * fills row i from fieldKeys, labels and schemaProperties at the same index, so these lists must
 * line up. onBindViewHolder sets the shared currentAnswer and saves it before bindFieldValues
 * reads it. Tapping the card, or the edit button, opens the answer in reading mode, and this casts
 * the context to DashboardActivity.
 */
package com.callevik.android;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.png.android.R;
import com.callevik.android.models.ModelFormAnswer;
import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.android.repository.RepositoryHolder;
import com.callevik.android.ui.form.SubmitFormActivity;
import com.callevik.android.utils.ColorUtils;
import com.callevik.android.utils.validation.ValidationUtils;
import com.callevik.android.widgets.GlideLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/*
This adapter is for Filtered Forms.
The fields shown for each answer are represented by fieldKeys.
 */


public class FormsListAdapter extends RecyclerView.Adapter<FormsListAdapter.AnswerViewHolder> {
    Context context;
    ArrayList<String> labels;
    /**
     * Raw answer maps, one per list item. Each is converted again on every bind rather than once.
     */
    ArrayList<HashMap> answers;
    private LayoutInflater inflater;
    ArrayList<ModelSchemaProperty> schemaProperties;
    boolean showEditButton;
    ObjectMapper mapper;
    /**
     * Stays null when the first constructor is used. A non-null value switches binding to the
     * branch that shows the priority label.
     */
    String filterValue;
    /**
     * The answer of the item being bound. onBindViewHolder sets it and bindFieldValues reads it
     * during the same call.
     */
    ModelFormAnswer currentAnswer;
    /**
     * Holds only the most recent view inflated by onCreateViewHolder.
     */
    View inflatedView;
    //The keys of the fields that we want to show.
    ArrayList<String> fieldKeys;
    /**
     * Every key of currentAnswer, nested keys included. It is cleared and rebuilt on each bind.
     */
    ArrayList<String> flattenedKeys;
    /**
     * Field keys whose schema description is multimedia. It is assigned only when answers is
     * non-empty at construction.
     */
    ArrayList<String> multimediaKeys;


    /**
     * Leaves filterValue null, so items bind without a priority label.
     */
    public FormsListAdapter(Context context, ArrayList<HashMap> answers, ArrayList<String> labels, ArrayList<String> literalLabels, ArrayList<String> keys, ArrayList<ModelSchemaProperty> schemaProperties, boolean showEditButton) {
        this.context = context;
        this.labels = labels;
        this.answers = answers;
        this.inflater = LayoutInflater.from(context);
        this.schemaProperties = schemaProperties;
        this.showEditButton = showEditButton;
        this.fieldKeys = keys;
        this.mapper = new ObjectMapper();
        // collectMultimediaKeys reads fieldKeys by index, so fieldKeys must be assigned before
        // this call.
        if (answers.size() > 0) {
            collectMultimediaKeys(schemaProperties);
        }
        flattenedKeys = new ArrayList<>();
    }

    public FormsListAdapter(Context context, ArrayList<HashMap> answers, ArrayList<String> labels, ArrayList<String> literalLabels, String filterValue, ArrayList<String> keys, ArrayList<ModelSchemaProperty> schemaProperties, boolean showEditButton) {
        this.context = context;
        this.labels = labels;
        this.answers = answers;
        this.inflater = LayoutInflater.from(context);
        this.schemaProperties = schemaProperties;
        this.showEditButton = showEditButton;
        this.mapper = new ObjectMapper();
        this.fieldKeys = keys;
        this.filterValue = filterValue;
        if (answers.size() > 0) {
            collectMultimediaKeys(schemaProperties);
        }
        flattenedKeys = new ArrayList<>();
    }

    /**
     * Fills the holder's rows from currentAnswer. A row is shown only if its key occurs among the
     * answer's flattened keys. Its rendering (multimedia, timestamp or plain text) comes from the
     * schema property at the same index. Rows are set VISIBLE or GONE explicitly each time because
     * holders are recycled and keep the previous item's state.
     */
    private void bindFieldValues(final AnswerViewHolder holder, int position) {
        String schemaType;
        // Cleared first so that keys from the previously bound answer cannot make rows visible.
        flattenedKeys.clear();
        ArrayList<String> copyList = new ArrayList<>();
        flattenKeys((HashMap<String, Object>) currentAnswer.getAnswer());
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            // Converted when the listener is created, so the click opens the answer bound here,
            // not whatever is current later.
            ModelFormAnswer answer = mapper.convertValue(answers.get(holder.getAdapterPosition()), ModelFormAnswer.class);

            @Override
            public void onClick(View view) {
                DashboardActivity activity = (DashboardActivity) context;
                SubmitFormActivity.SubmitFormBuilder builder = new SubmitFormActivity.SubmitFormBuilder(SubmitFormActivity.FormOpenMode.READING_ANSWER, activity,
                        activity.group.getGroupId(), answer.getFormId());
                builder.setAnswerId(answer.getAnswerId());
                SubmitFormActivity.openForm(builder);
            }
        });
        // i indexes fieldKeys, labels, schemaProperties and the container's children together.
        for (int i = 0; i < fieldKeys.size(); i++) {
            // The match can be at any depth. For example, an answer {a:1, b:{c:2}} yields a, b and
            // c, so a field key c counts as present.
            if (flattenedKeys.contains(fieldKeys.get(i))) {
                int indexOfFlattenedKey = flattenedKeys.indexOf(fieldKeys.get(i));
                final View textField = holder.fieldsContainer.getChildAt(i);
                final LinearLayout textFieldLinearLayout = textField.findViewById(R.id.textFieldLinearLayout);
                final LinearLayout imageLinearLayout;
                textField.setVisibility(View.VISIBLE);
                final TextView textFieldName = textField.findViewById(R.id.textFieldName);
                TextView textFieldText = textField.findViewById(R.id.textField);

                // The description picks the renderer: multimedia and timestamp get special
                // handling, and any other description is shown as text.
                if (schemaProperties.get(i).getDescription().equals("multimedia")) {
                    schemaType = "multimedia";
                }
                else if (schemaProperties.get(i).getDescription().equals("timestamp")) {
                    schemaType = "timestamp";
                }
                else {
                    schemaType = "normal";
                }
                switch (schemaType) {
                    case "multimedia":
                        imageLinearLayout = textField.findViewById(R.id.imageLinearLayout);
                        imageLinearLayout.setVisibility(View.VISIBLE);
                        final ImageView imageViewPhoto = imageLinearLayout.findViewById(R.id.imageViewPhoto);
                        final ImageView biggerImageViewPhoto = textField.findViewById(R.id.biggerImageViewPhoto);
                        biggerImageViewPhoto.setVisibility(View.GONE);
                        final TextView size = imageLinearLayout.findViewById(R.id.size);
                        final TextView contentType = imageLinearLayout.findViewById(R.id.contentType);

                        // The stored value is read as a map with size, contentType and url
                        // entries. The first two fill text views, and the url feeds both image
                        // loads.
                        HashMap imageMap = (HashMap) currentAnswer.getAnswerByKey(fieldKeys.get(i));
                        size.setText(imageMap.get("size").toString());
                        contentType.setText(imageMap.get("contentType").toString());
                        final ProgressBar progressBar = textField.findViewById(R.id.progress_bar);
                        String imageUrl = (String) imageMap.get("url");
                        textFieldText.setVisibility(View.GONE);
                        progressBar.setVisibility(View.VISIBLE);
                        // Loads a 120x120 center-cropped thumbnail. The progress bar stays visible
                        // until an image is ready.
                        GlideLoader.with(imageViewPhoto.getContext()).load(imageUrl).override(120, 120)
                                .centerCrop()
                                .listener(new RequestListener<Drawable>() {
                                    @Override
                                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                        // Returning false leaves Glide's default failure handling
                                        // in place.
                                        return false;
                                    }

                                    @Override
                                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                        progressBar.setVisibility(View.GONE);
                                        imageViewPhoto.setVisibility(View.VISIBLE);
                                        // Returning false lets Glide still place the drawable into
                                        // the target view.
                                        return false;
                                    }
                                })
                                .into(imageViewPhoto);

                        // Loads the same image at 400x400 for the enlarged view, which stays GONE
                        // until the row is tapped.
                        GlideLoader.with(biggerImageViewPhoto.getContext()).load(imageUrl).override(400, 400)
                                .centerCrop()
                                .listener(new RequestListener<Drawable>() {
                                    @Override
                                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                        return false;
                                    }

                                    @Override
                                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                        progressBar.setVisibility(View.GONE);
                                        imageViewPhoto.setVisibility(View.VISIBLE);
                                        return false;
                                    }
                                })
                                .into(biggerImageViewPhoto);
                        textFieldName.setText(labels.get(i));
                        // Tapping the row swaps the thumbnail panel for the enlarged image, and
                        // tapping the enlarged image swaps back.
                        textFieldLinearLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                imageLinearLayout.setVisibility(View.GONE);
                                biggerImageViewPhoto.setVisibility(View.VISIBLE);
                            }
                        });
                        biggerImageViewPhoto.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                biggerImageViewPhoto.setVisibility(View.GONE);
                                imageLinearLayout.setVisibility(View.VISIBLE);
                            }
                        });
                        break;

                    case "normal":
                        textFieldName.setText(labels.get(i));
                        // A missing value hides the whole row instead of showing a label with no
                        // text.
                        if (currentAnswer.getAnswerByKey(fieldKeys.get(i)) != null) {
                            Object object = currentAnswer.getAnswerByKey(fieldKeys.get(i));
                            textFieldText.setText(object.toString());
                            textFieldName.setText(labels.get(i));
                        } else {
                            textField.setVisibility(View.GONE);
                        }

                        break;
                    case "timestamp":
                        textFieldName.setText(labels.get(i));
                        if (currentAnswer.getAnswerByKey(fieldKeys.get(i)) != null) {
                            // Timestamp values are read as Long milliseconds and rendered through
                            // formatDate.
                            Long tsLong = (Long) currentAnswer.getAnswerByKey(fieldKeys.get(i));
                            String ts = formatDate(tsLong);
                            textFieldText.setText(ts);
                            textFieldName.setText(labels.get(i));
                        } else {
                            textField.setVisibility(View.GONE);
                        }
                }

            } else {
                // The key is absent from this answer, so the row is hidden and a recycled row's
                // old content does not show.
                final View textField = holder.fieldsContainer.getChildAt(i);
                textField.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Formats epoch milliseconds as day/month/year in the device's default time zone. For example,
     * 0 gives 01/01/1970 when that zone is UTC. A new formatter is built per call.
     */
    public String formatDate(Long timestamp) {
        Date date = new Date(timestamp);
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        return dateFormat.format(date);
    }

    @Override
    public int getItemCount() {
        return answers.size();
    }


    /**
     * Walks the map depth-first, appending every key and recursing into values that are themselves
     * maps. Keys are appended without removing duplicates, in the map's iteration order.
     */
    public void flattenKeys(Map<String, Object> answers) {
        for(Map.Entry<String,Object> entry : answers.entrySet()) {
            flattenedKeys.add(entry.getKey());
            if(entry.getValue() instanceof Map && !multimediaKeys.contains(entry.getValue())) {
                this.flattenKeys((Map<String, Object>) entry.getValue());
            }
        }
    }

    /**
     * Uses index i of schemaProperties to pick index i of fieldKeys, so the two lists must be
     * parallel.
     */
    public void collectMultimediaKeys(ArrayList<ModelSchemaProperty> schemaProperties) {
        multimediaKeys = new ArrayList<>();
        for (int i = 0 ; i < schemaProperties.size(); i++) {
            if (schemaProperties.get(i).getDescription().equals("multimedia")) {
                multimediaKeys.add(fieldKeys.get(i));
            }
        }
    }

    @Override
    public void onBindViewHolder(AnswerViewHolder holder, int position) {
        // Sets the shared currentAnswer that bindFieldValues reads later in this same call.
        currentAnswer = mapper.convertValue(answers.get(position), ModelFormAnswer.class);
        // Saves the answer to the repository every time it is bound, including rebinds after
        // scrolling.
        RepositoryHolder.Companion.getInstance().getModelFormAnswerRepository().save(currentAnswer);
        if (filterValue == null) {
            holder.createdByText.setText(" " + currentAnswer.getCreatedByName());
            Date taskCreatedOn = currentAnswer.getCreatedOn();
            long now = System.currentTimeMillis();
            // Uses day resolution. For example, a creation time two days before now reads as "2
            // days ago".
            String ago =
                    (String) DateUtils.getRelativeTimeSpanString(taskCreatedOn.getTime(), now, DateUtils.DAY_IN_MILLIS);
            holder.createdOnText.setText(ago);
            // Without a filter value the priority label is always hidden.
            holder.priorityText.setVisibility(View.GONE);
            bindFieldValues(holder, position);
        } else {
            holder.createdByText.setText(" " + currentAnswer.getCreatedByName());
            Date taskCreatedOn = currentAnswer.getCreatedOn();
            long now = System.currentTimeMillis();
            String ago =
                    (String) DateUtils.getRelativeTimeSpanString(taskCreatedOn.getTime(), now, DateUtils.DAY_IN_MILLIS);
            holder.createdOnText.setText(ago);
            if (currentAnswer.getPriority() != null) {
                holder.priorityText.setVisibility(View.VISIBLE);
                holder.priorityText.setText(currentAnswer.getPriority());
                // Colors the priority text with the resource that ColorUtils maps to this priority
                // value.
                holder.priorityText.setTextColor(context.getResources().getColor(ColorUtils.getPriorityColor(context, currentAnswer.getPriority())));
            } else {
                holder.priorityText.setVisibility(View.GONE);
                // Clears the text as well as hiding it, so a recycled holder drops the previous
                // item's priority.
                holder.priorityText.setText("");
            }
            bindFieldValues(holder, position);
        }
        if (ValidationUtils.isTrue(showEditButton)) {
            holder.updateButton.setVisibility(View.VISIBLE);
            // Converted once per bind, so the button opens this item's answer.
            final ModelFormAnswer answer = mapper.convertValue(answers.get(holder.getAdapterPosition()), ModelFormAnswer.class);
            holder.updateButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DashboardActivity activity = (DashboardActivity) context;
                    SubmitFormActivity.SubmitFormBuilder builder = new SubmitFormActivity.SubmitFormBuilder(SubmitFormActivity.FormOpenMode.READING_ANSWER, activity,
                            activity.group.getGroupId(), answer.getFormId());
                    builder.setAnswerId(answer.getAnswerId());
                    SubmitFormActivity.openForm(builder);

                }
            });
        } else {
            holder.updateButton.setVisibility(View.GONE);
        }
    }

    @Override
    public AnswerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Adds one form_info_layout row per field key. bindFieldValues reaches these rows by
        // index, so fieldKeys must keep its size once holders exist.
        inflatedView = inflater.inflate(R.layout.filtered_form_layout, parent, false);
        LinearLayout fieldsContainer = inflatedView.findViewById(R.id.addFieldsHere);
        for (int i = 0; i < fieldKeys.size(); i++) {
            View textField = View.inflate(context, R.layout.form_info_layout, null);
            fieldsContainer.addView(textField);
        }
        return new AnswerViewHolder(inflatedView);
    }

    /**
     * Rebinds every item, which repeats the conversion, saving and key flattening for each visible
     * card.
     */
    public void refresh() {
        notifyDataSetChanged();
    }

    /**
     * Caches the card's view lookups so that binding does not repeat findViewById.
     */
    public class AnswerViewHolder extends RecyclerView.ViewHolder {
        LinearLayout fieldsContainer;
        TextView createdByText;
        TextView createdOnText;
        TextView priorityText;
        CardView cardView;
        Button updateButton;

        public AnswerViewHolder(View itemView) {
            super(itemView);
            fieldsContainer = itemView.findViewById(R.id.addFieldsHere);
            createdByText = itemView.findViewById(R.id.createdBy);
            createdOnText = itemView.findViewById(R.id.createdOn);
            priorityText = itemView.findViewById(R.id.priority);
            cardView = itemView.findViewById(R.id.filteredFormCardView);
            updateButton = itemView.findViewById(R.id.update_button);
        }
    }

}
