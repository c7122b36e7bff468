/*
 * Renders a plain text chat message in a bubble, with an optional link preview card. bindView lets
 * the parent bind the row and then chooses between the formatted and the raw text. It fills the
 * preview from the first media item's link data, pads and converts the text to HTML, and shows it.
 * The resulting HTML is kept in renderedHtml and given to bindTranslatedText, which subscribes to
 * the adapter's text subject so each new search string re-highlights the message. clearView resets
 * both the stored HTML and the displayed text.
 */
package com.callevik.android.ui.chat.viewholders;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.png.android.R;
import com.callevik.android.ApplicationFile;
import com.callevik.android.helpers.ChatTextFormatter;
import com.callevik.android.models.ModelChat;
import com.callevik.android.ui.chat.ChatRecipientHelper;
import com.callevik.android.ui.chat.callbacks.ChatListAdapterInterface;
import com.callevik.android.utils.validation.ValidationUtils;
import com.callevik.android.widgets.GlideLoader;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.net.MalformedURLException;
import java.net.URL;

public class P2PModelChatViewHolder extends ContainerModelChatViewHolder2<ModelChat> {

    @BindView(R.id.text_view_chat)
    public TextView chatTextView;

    @BindView(R.id.url_title_text)
    TextView urlTitle;
    @BindView(R.id.url_description_text)
    TextView urlDescription;
    @BindView(R.id.url_image)
    ImageView urlImage;
    @BindView(R.id.chat_link_preview_item)
    View chatLinkPreviewLayout;

    /**
     * The padded HTML last shown in chatTextView, reused as the base text for highlighting.
     */
    private String renderedHtml;

    /**
     * Held so that a rebind disposes the previous subscription, leaving this holder at most one
     * live subscription to the text subject.
     */
    private Disposable textSubjectDisposable;

    public P2PModelChatViewHolder(View itemView, Context context, ChatListAdapterInterface chatListAdapter) {
        super(itemView, context, chatListAdapter);
    }

    private void bindTranslatedText(final SpannableString text) {
        if (textSubjectDisposable != null) {
            textSubjectDisposable.dispose();
        }
        // distinctUntilChanged skips repeated search strings, so the text is only re-highlighted
        // when the query actually changes.
        textSubjectDisposable = mChatListAdapterInterface.getTextSubject().distinctUntilChanged().subscribe(new Consumer<String>() {
            @Override
            public void accept(String source) {
                // Highlighting always starts from the unhighlighted text captured at bind time, so
                // marks from an earlier query do not pile up.
                chatTextView.setText(ChatRecipientHelper.highlightSearchText(text, source), TextView.BufferType.SPANNABLE);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) {
                e.printStackTrace();
            }
        });
    }

    @Override
    public void clearView() {
        super.clearView();
        renderedHtml = "";
        chatTextView.setText("");
    }

    @Override
    public void bindView(final ModelChat chat, int position, boolean showAvatar) {
        super.bindView(chat, position, showAvatar);

        String text;
        if (ValidationUtils.isNullOrEmpty(chat.getText())) {
            // Writes a single space back into the model, so getText is never null or empty below
            // and trim always has a string to work on.
            chat.setText(" ");
        }

        if (ValidationUtils.isNotNull(chat.getFormattedText())) {
            // Any non-null formatted text makes the formatter's output win over the raw text.
            text = ChatTextFormatter.formatChatText(chat);
        } else {
            text = chat.getText();
        }

        // The preview card is shown only when the first media item has link preview data; any
        // other media items are ignored.
        if (ValidationUtils.isNotEmptyList(chat.getMedia()) && ValidationUtils.isNotNull(chat.getMedia()) && ValidationUtils.isNotNull(chat.getMedia().get(0)) &&
                ValidationUtils.isNotNull(chat.getMedia().get(0).getLinkPreview())) {
            if (ValidationUtils.isNotEmpty(chat.getMedia().get(0).getLinkPreview().getTitle())) {
                urlTitle.setText(chat.getMedia().get(0).getLinkPreview().getTitle());
            } else {
                urlTitle.setText(ApplicationFile.getInstance().getAppContext().getString(R.string.no_preview_available));
            }

            if (ValidationUtils.isNotEmpty(chat.getMedia().get(0).getLinkPreview().getDescription())) {
                urlDescription.setText(chat.getMedia().get(0).getLinkPreview().getDescription());
            } else if (ValidationUtils.isNotEmpty(chat.getMedia().get(0).getUrl())) {
                String url = !chat.getMedia().get(0).getUrl().startsWith("http://") &&
                        !chat.getMedia().get(0).getUrl().startsWith("https://") ? "http://" + chat.getMedia().get(0).getUrl() :
                        chat.getMedia().get(0).getUrl();
                try {
                    URL u = new URL(url);
                    urlDescription.setText(u.getHost());
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                    // An unparseable URL shows a blank space instead of a host.
                    urlDescription.setText(" ");
                }
            }

            if (ValidationUtils.isNotEmpty(chat.getMedia().get(0).getLinkPreview().getImageUrl())) {
                // Glide shows the placeholder while the image loads.
                GlideLoader.with(urlImage.getContext()).load(chat.getMedia().get(0).getLinkPreview().getImageUrl()).placeholder(R.drawable.ic_link_placeholder_image).into(urlImage);
            } else {
                urlImage.setImageResource(R.drawable.ic_link_placeholder_image);
            }
            chatLinkPreviewLayout.setVisibility(View.VISIBLE);
            chatLinkPreviewLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ValidationUtils.isNotNull(chat.getMedia().get(0)) && ValidationUtils.isNotEmpty(chat.getMedia().get(0).getUrl())) {
                        Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
                        if (!chat.getMedia().get(0).getUrl().startsWith("http://") &&
                                !chat.getMedia().get(0).getUrl().startsWith("https://"))
                            intent.setData(Uri.parse("http://" + chat.getMedia().get(0).getUrl()));
                        else
                            intent.setData(Uri.parse(chat.getMedia().get(0).getUrl()));
                        mContext.startActivity(intent);
                    }
                }
            });

            setUpLongPressListener(chatLinkPreviewLayout, chat);
        } else {
            chatLinkPreviewLayout.setVisibility(View.GONE);
        }

        // Own messages get a longer run of non-breaking spaces, plus a few more when sending
        // failed, so their last line leaves more horizontal room than incoming messages do.
        if (chat.fromSelf()) {
            renderedHtml = text.trim() +
                    " &#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;" +
                    (ModelChat.isInSubmissionFailedState(chat)? "&#160;&#160;&#160;&#160" : "");
            // The \r\n pairs are replaced before lone \n, so a\r\nb becomes a<br/>b with no stray
            // carriage return. Without <br/>, Html.fromHtml would fold the line breaks into
            // spaces.
            renderedHtml = renderedHtml.replace("\r\n", "<br/>");
            renderedHtml = renderedHtml.replace("\n", "<br/>");

            Spanned result = Html.fromHtml(renderedHtml);
            chatTextView.setText(result);

        } else {
            renderedHtml = text.trim() +
                    " &#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;";
            renderedHtml = renderedHtml.replace("\r\n", "<br/>");
            renderedHtml = renderedHtml.replace("\n", "<br/>");
            Spanned result = Html.fromHtml(renderedHtml);
            chatTextView.setText(result);
        }
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The simple break strategy is available from API 23 and is only set there.
            chatTextView.setBreakStrategy(Layout.BREAK_STRATEGY_SIMPLE);
        }

        // A long press handled by the copy handler opens the same options menu as the rest of the
        // row.
        ChatTextFormatter.setupTextCopyHandler(mContext, chatTextView, new ChatActionListener() {
            @Override
            public void onAction() {
                performLongClickAndShowOptions(chat);
            }
        });
        // Parses renderedHtml again so the highlighting base matches the padded text just shown.
        bindTranslatedText(new SpannableString(Html.fromHtml(renderedHtml)));
    }
}
