/*
 * Lists document entries in a RecyclerView, one row per entry with a type icon, a name and a size,
 * and opens the file when the title and info area is tapped. onCreateViewHolder inflates
 * layout_document_view, and the ViewHolder binds its views by id. onBindViewHolder fills the views
 * from each entry's media answer. The list passed in is kept by reference, so later changes to it
 * appear only after the adapter is notified.
 */
package com.callevik.android.ui.mediaGroupMember.gallery.mediaCustomAdapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.png.android.R;
import com.callevik.android.ApplicationFile;
import com.callevik.android.helpers.MediaFileUtils;
import com.callevik.android.ui.media.BaseMediaInterface;

import java.util.ArrayList;

public class DocumentCustomAdapter extends RecyclerView.Adapter<DocumentCustomAdapter.ViewHolder> {


    /**
     * Held by reference from the caller. If it is null, getItemCount reports zero.
     */
    private ArrayList<BaseMediaInterface> documents;

    /**
     * The context argument is not stored; the click handler gets its context from ApplicationFile
     * instead.
     */
    public DocumentCustomAdapter(Context mContext, ArrayList<BaseMediaInterface> documents) {
        this.documents = documents;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        BaseMediaInterface document = documents.get(position);
        // The icon is chosen by substring match on the content type, checked in order: Word, PDF,
        // PowerPoint, Excel, then a generic file icon. Both the older and the OpenXML types are
        // matched. For example, "application/vnd.ms-excel" gives the Excel icon and "text/plain"
        // the generic one.
        if (document.getMediaAnswer().getContentType().contains("application/msword") || document.getMediaAnswer().getContentType().contains("application/vnd.openxmlformats-officedocument.wordprocessingml.document")) {
            holder.imageView.setImageResource(R.drawable.ic_word);
        } else if (document.getMediaAnswer().getContentType().contains("application/pdf")) {
            holder.imageView.setImageResource(R.drawable.ic_pdf);
        } else if (document.getMediaAnswer().getContentType().contains("application/vnd.ms-powerpoint") || document.getMediaAnswer().getContentType().contains("application/vnd.openxmlformats-officedocument.presentationml.presentation")) {
            holder.imageView.setImageResource(R.drawable.ic_ppt);
        } else if (document.getMediaAnswer().getContentType().contains("application/vnd.ms-excel") || document.getMediaAnswer().getContentType().contains("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet")) {
            holder.imageView.setImageResource(R.drawable.ic_excel);
        } else {
            holder.imageView.setImageResource(R.drawable.ic_file);
        }
        // A null name shows the no_name string, so a reused row does not keep the previous entry's
        // title.
        if (document.getMediaAnswer().getName() != null) {
            String fileName = document.getMediaAnswer().getName();
            holder.titleTextView.setText(fileName);
        } else {
            holder.titleTextView.setText(R.string.no_name);
        }
        if (document.getMediaAnswer() != null) {
            // Shows the size as formatted by getDisplaySize.
            String fileSize = document.getMediaAnswer().getDisplaySize();
            holder.infoTextView.setText(fileSize);
        }
        // A new listener is set on every bind, replacing the one left from the row's previous
        // entry. This way a tap opens the file of the entry currently shown, captured from this
        // call's document.
        holder.titleAndInfoRelativeLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                MediaFileUtils.openAnswerFile(ApplicationFile.getInstance().getContext(), document.getMediaAnswer());
            }
        });

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_document_view, parent, false);
        return new ViewHolder(view);
    }


    @Override
    public int getItemCount() {
        if (documents != null) {
            return documents.size();
        }
        return 0;
    }


    /**
     * The fields are filled by ButterKnife.bind from the ids in the annotations. They are not
     * private because the binding class assigns them directly.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.title_info_relative_layout)
        RelativeLayout titleAndInfoRelativeLayout;
        @BindView(R.id.image_view)
        ImageView imageView;
        @BindView(R.id.title_text_view)
        TextView titleTextView;
        @BindView(R.id.info_text_view)
        TextView infoTextView;
        @BindView(R.id.date_text_view)
        TextView dateTextView;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
