/*
 * Shows a chat message that carries a document: the file name as a title, a size-and-extension
 * line, an optional HTML caption and, for a local PDF on API 21 or later, an image of its first
 * page. bindView reads the chat's first media entry and fills these views. It stamps that entry
 * with the chat's sender and local timestamp, then passes it with the progress view to
 * MediaTransferManager. A rendered page is kept in the shared BitmapCache under the chat id, so
 * later binds of the same chat reuse it. The media-interface getters read the chat stored by
 * bindView, so they need a prior bind.
 */
package com.callevik.android.ui.chat.viewholders;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.pdf.PdfRenderer;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.png.android.R;

import com.callevik.android.cache.BitmapCache;
import com.callevik.android.helpers.ChatTextFormatter;
import com.callevik.android.helpers.MediaFileUtils;
import com.callevik.android.helpers.MediaTransferManager;
import com.callevik.android.models.MediaAnswer;
import com.callevik.android.models.ModelChat;
import com.callevik.android.ui.CircularProgress.DownloadProgressView;
import com.callevik.android.ui.chat.callbacks.ChatListAdapterInterface;
import com.callevik.android.ui.media.BaseMediaInterface;
import com.callevik.android.ui.media.GalleryInFullScreenActivity;
import com.callevik.android.utils.AppUtils.ObjectUtils;
import com.callevik.android.utils.FileUtils2;
import com.callevik.android.widgets.RoundedCorners.RoundedOutlineProvider;

import java.io.File;
import java.util.UUID;

public class DocumentModelChatViewHolder extends ContainerModelChatViewHolder2<ModelChat> implements BaseMediaInterface {

    @BindView(R.id.downloadProgressView)
    DownloadProgressView downloadProgressBar;
    @BindView(R.id.topicTitleTextView)
    TextView captionTextView, fileInfoTextView, topicTitleTextView;
    /**
     * imgview and the progress view are what MediaTransferManager drives; pdfImageView shows the
     * rendered preview and takes taps and long presses.
     */
    @BindView(R.id.image_view_pdf)
    ImageView imgview, pdfImageView;
    @BindView(R.id.caption_layout)
    RelativeLayout captionLayout;
    /**
     * Holds the last rendered PDF preview; a failed render resets it to null.
     */
    private Bitmap bitmap = null;
    private View mMediaViewGroup;
    private ModelChat modelChat;


    public DocumentModelChatViewHolder(View itemView, Context context, ChatListAdapterInterface chatListAdapterInterface) {
        super(itemView, context, chatListAdapterInterface);
    }

    /**
     * Outline clipping exists only from API 21, so on older devices the view keeps square corners.
     */
    private void setImageCorner(ImageView imageView) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            imageView.setOutlineProvider(new RoundedOutlineProvider(1, 4, 0));
            imageView.setClipToOutline(true);
        }
    }

    /**
     * Resets the progress view so a recycled holder does not keep showing the previous message's
     * download state.
     */
    @Override
    public void clearView() {
        super.clearView();
        downloadProgressBar.setDownloading(false);
    }

    /**
     * Returns null only for a null list; a non-null list must hold at least one entry, and
     * bindView must already have set modelChat.
     */
    @Override
    public MediaAnswer getMediaAnswer() {
        if (modelChat.getMedia() != null) {
            return modelChat.getMedia().get(0);
        }
        return null;
    }

    @Override
    public String getName() {
        return mSenderNameTextView.getText().toString();
    }

    @Override
    public String getUniqueId() {
        return modelChat.getChatId().toString();
    }

    @Override
    public void bindView(final ModelChat chat, int position, boolean isSelected) {
        super.bindView(chat, position, isSelected);
        final MediaAnswer answer = chat.getMedia().get(0);
        modelChat = chat;
        topicTitleTextView.setVisibility(View.VISIBLE);
        String fileTitle = answer.getName();
        topicTitleTextView.setText(fileTitle);

        fileInfoTextView.setVisibility(View.VISIBLE);
        // Example: display size "2 MB" and name "report.pdf", with getExtension giving "pdf",
        // produce "2 MB • PDF"; if either value is empty the text is not set here.
        if (ObjectUtils.isNotEmpty(answer.getName()) && ObjectUtils.isNotEmpty(answer.getDisplaySize()))
            fileInfoTextView.setText(answer.getDisplaySize() + " • " + MediaFileUtils.getExtension(answer.getName()).toUpperCase());
        String formattedText;
        if (ObjectUtils.isNotEmpty(chat.getFormattedText())) {
            formattedText = ChatTextFormatter.formatChatText(chat);
        } else {
            formattedText = answer.getCaption();
        }

        // Visibility depends on the caption alone, so formatted text without a caption is not
        // shown.
        if (ObjectUtils.isNotBlank(answer.getCaption())) {
            captionLayout.setVisibility(View.VISIBLE);
            captionTextView.setVisibility(View.VISIBLE);

            formattedText = formattedText.trim();
            // Appends a run of HTML non-breaking spaces after the trimmed text; Html.fromHtml does
            // not collapse them as it would ordinary spaces, so the caption keeps this blank tail.
            formattedText += "&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160";
            captionTextView.setText(Html.fromHtml(formattedText));

        } else {
            captionLayout.setVisibility(View.GONE);
            captionTextView.setVisibility(View.GONE);
        }
        // A long press on the caption opens the same options as the bubble, through
        // performLongClickAndShowOptions.
        ChatTextFormatter.setupTextCopyHandler(mContext, captionTextView, new ChatActionListener() {
            @Override
            public void onAction() {
                performLongClickAndShowOptions(chat);
            }

        });

        if (ObjectUtils.isNotEmpty(chat.getFromUserId()))
            answer.setSenderId(chat.getFromUserId());
        if (chat.getLocalTimestamp() != null) {
            answer.setClientTimestamp(chat.getLocalTimestamp());
        }
        // PdfRenderer needs API 21 and a downloaded local file; the type test is a substring
        // match, so "application/pdf" followed by parameters still qualifies.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && answer.getLocalUri() != null && answer.getContentType().contains("application/pdf")) {
            pdfImageView.setVisibility(View.VISIBLE);
            // The key is the chat id as a string; String.valueOf here and toString in the put
            // below give the same key for a non-null id.
            if (BitmapCache.getInstance().get(String.valueOf(chat.getChatId())) == null) {
                File imageFile = new File(answer.getLocalUri());

                // Render the first page of the PDF as a preview
                try {
                    ParcelFileDescriptor pdfFileDescriptor = ParcelFileDescriptor.
                            open(imageFile, ParcelFileDescriptor.MODE_READ_ONLY);

                    PdfRenderer pdfRenderer = new PdfRenderer(pdfFileDescriptor);
                    // Only page 0 is rendered. The bitmap matches the page size in points, in
                    // ARGB_8888, the only config PdfRenderer renders into.
                    PdfRenderer.Page page = pdfRenderer.openPage(0);

                    bitmap = Bitmap.createBitmap(
                            page.getWidth(),
                            page.getHeight(),
                            Bitmap.Config.ARGB_8888);

                    // With no clip and no transform, the whole page is drawn scaled to fill the
                    // bitmap.
                    page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                    page.close();
                    pdfRenderer.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                    bitmap = null;
                }
                setImageCorner(pdfImageView);
                // Only a successful render is cached under this id; a failed one shows no preview.
                if (bitmap != null)
                    BitmapCache.getInstance().put(chat.getChatId().toString(), bitmap);
                pdfImageView.setImageBitmap(bitmap);
            } else {
                pdfImageView.setImageBitmap(BitmapCache.getInstance().get(String.valueOf(chat.getChatId())));
            }

        } else {
            // Non-PDF files, files not yet stored locally and devices below API 21 show no
            // preview.
            pdfImageView.setVisibility(View.GONE);
        }
        UUID userId = ObjectUtils.isNotEmpty(mChatListAdapterInterface.getCurrentUser()) ?
                mChatListAdapterInterface.getCurrentUser().getUserId() : null;
        MediaTransferManager.getInstance().bindMediaSingle(chat, answer, downloadProgressBar, imgview, chat.getGroupId(), userId, null, null, null);
        setUpLongPressListener(pdfImageView, chat);
        // The tap opens the file only once a local copy exists; before download it does nothing.
        pdfImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (answer.getLocalUri() != null)
                    FileUtils2.openFile(mContext, answer.getLocalUri());
            }
        });
        // Document MIME types open in an external handler; any other type goes to the full-screen
        // gallery, with pdfImageView as the shared element named "imageMain".
        topicTitleTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (ObjectUtils.isNotEmpty(answer.getLocalUri())) {
                    if (MediaFileUtils.isDocumentMimeType(answer.getContentType())) {
                        FileUtils2.openFile(imgview.getContext(), answer.getLocalUri());
                    } else {
                        pdfImageView.setTransitionName("imageMain");
                        GalleryInFullScreenActivity.start(answer, chat.getGroupId(), userId, null, null, pdfImageView);
                    }
                }

            }
        });
    }

}
