/*
 * Shows a list of picked attachments, one row per MediaAnswer, with a row layout chosen by content
 * type. getItemViewType maps the type string to a number from 0 to 4, onCreateViewHolder inflates
 * the matching layout and holder, and onBindViewHolder casts the holder back and binds the item,
 * so the two switches must stay in step. Each holder fills its preview and then calls
 * setupSelection, which colours the row by isSelected and forwards taps to the
 * OnAttachmentClickListener. The adapter keeps the caller's list and shares one ImageCache, one
 * MediaMetadataRetriever and one Handler across all rows.
 */
package com.callevik.android.attachment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.png.android.R;
import com.callevik.android.helpers.ImageLoader;
import com.callevik.android.models.MediaAnswer;
import com.callevik.android.utils.ImageCache;
import com.callevik.android.utils.ObjectUtils;

import java.util.ArrayList;

public class AttachmentListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The constructor replaces this empty list with the caller's own list object, so edits the
     * caller makes are seen here, but the RecyclerView only redraws after a notify call.
     */
    private ArrayList<MediaAnswer> items = new ArrayList<>();
    /**
     * Only video rows use it; they pass it the local uri and their ImageView.
     */
    private ImageCache imageLoader;
    /**
     * Scratch field that every getItemViewType call overwrites; it holds whichever item was typed
     * last, not the item being bound.
     */
    private MediaAnswer currentItem;
    private Context context;
    /**
     * Created with no Looper argument, so it posts to the looper of the thread that built the
     * adapter; audio rows defer their cover-art lookup through it.
     */
    private Handler handler = new Handler();

    /**
     * One retriever is shared by all audio rows; their posted tasks run one after another on the
     * handler's thread, and each sets its own data source before reading.
     */
    private MediaMetadataRetriever metadataRetriever;
    private OnAttachmentClickListener clickListener;

    public AttachmentListAdapter(Context context, ArrayList<MediaAnswer> mediaAnswers, OnAttachmentClickListener clickListener) {
        this.items = mediaAnswers;
        this.context = context;
        this.clickListener = clickListener;
        imageLoader = new ImageCache();
        metadataRetriever = new MediaMetadataRetriever();
    }


    /**
     * Colours the row frame with the accent when the item is selected and transparent otherwise,
     * then replaces the frame's click listener. A tap reports the position captured at bind time,
     * the constant 1 and the frame. Each holder calls this at the end of its bind.
     */
    private void setupSelection(final int position, MediaAnswer item, FrameLayout liner) {
        if (item.isSelected()) {
            liner.setBackgroundColor(ContextCompat.getColor(context, R.color.colorAccent));
        } else {
            liner.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent_color));
        }
        liner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onItemClick(position, 1, liner);
            }
        });
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // Switches on the view type RecyclerView stored from getItemViewType; each case casts to
        // the holder class onCreateViewHolder built for that number, so if the two switches
        // disagree the cast throws ClassCastException.
        switch (holder.getItemViewType()) {
            case 0:
                DocumentAttachmentHolder documentAttachmentHolder = (DocumentAttachmentHolder) holder;
                documentAttachmentHolder.bind(items.get(position));
                break;
            case 1:
                AudioAttachmentHolder audioAttachmentHolder = (AudioAttachmentHolder) holder;
                audioAttachmentHolder.bind(items.get(position));
                break;
            case 2:
                VideoAttachmentHolder videoAttachmentHolder = (VideoAttachmentHolder) holder;
                videoAttachmentHolder.bind(items.get(position));
                break;
            case 3:
                TextAttachmentHolder textAttachmentHolder = (TextAttachmentHolder) holder;
                textAttachmentHolder.bind(items.get(position));
                break;
            case 4:
                ImageAttachmentHolder imageAttachmentHolder = (ImageAttachmentHolder) holder;
                imageAttachmentHolder.bind(items.get(position));
                break;

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = null;
        // Type 0 (image content) gets select_attachment_item, and type 4 (every other document)
        // gets select_attachment_document_item.
        switch (viewType) {
            case 0:
                view = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.select_attachment_item, viewGroup, false);
                return new DocumentAttachmentHolder(view);
            case 1:
                view = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.select_attachment_audio_item, viewGroup, false);
                return new AudioAttachmentHolder(view);
            case 2:
                view = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.select_attachment_video_item, viewGroup, false);
                return new VideoAttachmentHolder(view);
            case 3:
                view = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.select_attachment_text_item, viewGroup, false);
                return new TextAttachmentHolder(view);
            case 4:
                view = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.select_attachment_document_item, viewGroup, false);
                return new ImageAttachmentHolder(view);
        }

        return null;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    @Override
    public int getItemViewType(int position) {
        currentItem = items.get(position);
        System.out.println("get Item Type:" + currentItem.getContentType());
        // getContentType must not be null. The checks are substring tests run in order, so
        // "image/png" gives 0, "audio/mpeg" 1, "video/mp4" 2, "text/plain" 3, and anything else,
        // such as "application/pdf", gives 4; a type containing both "image" and "video" gives 0.
        if (currentItem.getContentType().contains("image")) {
            return 0;
        } else if (currentItem.getContentType().contains("audio")) {
            return 1;
        } else if (currentItem.getContentType().contains("video")) {
            return 2;
        } else if (currentItem.getContentType().contains("text/plain")) {
            return 3;
        } else {
            return 4;
        }
    }

    /**
     * Row for view type 0, image content; the preview is the local file itself.
     */
    class DocumentAttachmentHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        FrameLayout liner;

         DocumentAttachmentHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.imageView_select_attachment);
            liner = view.findViewById(R.id.linear_selecter);
        }

        public void bind(final MediaAnswer mediaAnswer) {
            // When the local uri is empty, the row gets no preview and no selection colour or
            // click handling.
            if (ObjectUtils.isNotEmpty(mediaAnswer.getLocalUri())) {
                ImageLoader.loadFileImage(mediaAnswer.getLocalUri(), imageView, context, false);

                setupSelection(getAdapterPosition(), mediaAnswer, liner);
            }
        }
    }

    /**
     * Row for audio; it shows the file's embedded cover art, or a picture icon when the file has
     * none.
     */
    class AudioAttachmentHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        FrameLayout liner;

        public AudioAttachmentHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.imageView_select_attachment);
            liner = view.findViewById(R.id.linear_selecter);

        }

        public void bind(final MediaAnswer mediaAnswer) {
            if (ObjectUtils.isNotEmpty(mediaAnswer.getLocalUri())) {


                // The lookup is posted, so it runs after bind returns and after setupSelection;
                // the task keeps this mediaAnswer and this holder's imageView.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // A missing or unreadable file throws here and is caught below.
                            metadataRetriever.setDataSource(mediaAnswer.getLocalUri());
                            byte[] art = metadataRetriever.getEmbeddedPicture();
                            if (art != null) {
                                // decodeByteArray returns null when the bytes are not a decodable
                                // image.
                                Bitmap bmp = BitmapFactory.decodeByteArray(art, 0, art.length);
                                System.out.println("bitmap: " + bmp);
                                imageView.setImageBitmap(bmp);
                            } else {
                                imageView.setImageResource(R.drawable.ic_picture_icon);
                            }
                        } catch (Exception e) {
                            // A failure only prints the stack trace, and the row keeps whatever
                            // image it already had.
                            e.printStackTrace();
                        }
                    }
                });

                setupSelection(getAdapterPosition(), mediaAnswer, liner);
            }

        }
    }

    /**
     * Row for video; it shows the ic_video placeholder and gives the uri to ImageCache for a
     * thumbnail. Unlike image and audio rows, it binds even when the uri is empty.
     */
    class VideoAttachmentHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        FrameLayout liner;

        public VideoAttachmentHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.imageView_select_attachment);
            liner = view.findViewById(R.id.linear_selecter);
        }

        public void bind(final MediaAnswer mediaAnswer) {
            // The tag records the uri this view is meant to show, and it is set before load is
            // given the same uri and view.
            imageView.setTag(mediaAnswer.getLocalUri());
            imageView.setImageResource(R.drawable.ic_video);
            imageLoader.load(mediaAnswer.getLocalUri(), imageView);
            setupSelection(getAdapterPosition(), mediaAnswer, liner);

        }
    }

    /**
     * Row for text/plain; it shows only the attachment's name, not the file's contents.
     */
    class TextAttachmentHolder extends RecyclerView.ViewHolder {
        public TextView textView;
        FrameLayout liner;

        public TextAttachmentHolder(View view) {
            super(view);
            textView = view.findViewById(R.id.textView_select_attachment);
            liner = view.findViewById(R.id.linear_selecter);
        }

        public void bind(final MediaAnswer mediaAnswer) {
            textView.setText(mediaAnswer.getName());
            setupSelection(getAdapterPosition(), mediaAnswer, liner);

        }
    }

    /**
     * Row for view type 4, which covers every content type that is not image, audio, video or
     * text/plain; it picks an icon by MIME type.
     */
    class ImageAttachmentHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public ImageView typeIconView;
        FrameLayout liner;

        public ImageAttachmentHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.imageView_select_attachment);
            typeIconView = view.findViewById(R.id.imageView_select_attachment_type);
            liner = view.findViewById(R.id.linear_selecter);
        }

        public void bind(final MediaAnswer mediaAnswer) {
            // The | operator evaluates both contains calls, and a match on either one selects the
            // Word icon. The branches run in order: Word, PDF, PowerPoint and Excel each get their
            // own icon, while APKs and unknown types both get ic_file.
            if (mediaAnswer.getContentType().contains("application/msword") |
                    mediaAnswer.getContentType().contains("application/vnd.openxmlformats-officedocument.wordprocessingml.document")) {
                typeIconView.setVisibility(View.GONE);
                imageView.setImageResource(R.drawable.ic_word);
            } else if (mediaAnswer.getContentType().contains("application/pdf")) {
                // Only PDFs show the type icon and every other branch hides it, which matters
                // because the view may be recycled from a PDF row.
                typeIconView.setVisibility(View.VISIBLE);
                imageView.setImageResource(R.drawable.ic_pdf);
            } else if (mediaAnswer.getContentType().contains("text/plain")) {
                typeIconView.setVisibility(View.GONE);
            } else if (mediaAnswer.getContentType().contains("application/vnd.ms-powerpoint") |
                    mediaAnswer.getContentType().contains("application/vnd.openxmlformats-officedocument.presentationml.presentation")) {
                typeIconView.setVisibility(View.GONE);
                imageView.setImageResource(R.drawable.ic_ppt);
            } else if (mediaAnswer.getContentType().contains("application/vnd.ms-excel") |
                    mediaAnswer.getContentType().contains("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet")) {
                typeIconView.setVisibility(View.GONE);
                imageView.setImageResource(R.drawable.ic_excel);
            } else if (mediaAnswer.getContentType().contains("application/vnd.android.package-archive")) {
                typeIconView.setVisibility(View.GONE);
                imageView.setImageResource(R.drawable.ic_file);
            } else {
                typeIconView.setVisibility(View.GONE);
                imageView.setImageResource(R.drawable.ic_file);
            }

            setupSelection(getAdapterPosition(), mediaAnswer, liner);

        }
    }
}
