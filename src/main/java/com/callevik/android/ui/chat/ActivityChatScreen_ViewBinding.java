/*
 * Fills the chat screen's string fields with text from the app's resources, so each label follows
 * the current locale. Only strings are bound, with no views or listeners, which is why unbind has
 * nothing to release.
 */
package com.callevik.android.ui.chat;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import butterknife.Unbinder;

import com.png.android.R;

public class ActivityChatScreen_ViewBinding implements Unbinder {
  /**
   * Deprecated form that takes a view and forwards that view's Context to the main constructor.
   */
  @Deprecated
  public ActivityChatScreen_ViewBinding(ActivityChatScreen target, View source) {
    this(target, source.getContext());
  }

  /**
   * Each field is set once, at construction, from the resources of the given context. A resource
   * id that cannot be found throws Resources.NotFoundException here.
   */
  public ActivityChatScreen_ViewBinding(ActivityChatScreen target, Context context) {
    Resources res = context.getResources();
    target.COPY_ANSWER = res.getString(R.string.copy_answer);
    target.RETRY = res.getString(R.string.retry);
    target.FORWARD = res.getString(R.string.forward);
    target.ADD_PEOPLE = res.getString(R.string.add_people);
    target.COMMENT = res.getString(R.string.comment);
    target.REPLY = res.getString(R.string.reply);
    target.STOP = res.getString(R.string.stop);
    target.CALL = res.getString(R.string.call);
    target.COPY = res.getString(R.string.copy);
    target.SHOW_ALL_RECIPIENTS = res.getString(R.string.show_all_recipients);
    target.SHOW_ALL_VOTES = res.getString(R.string.show_all_votes);
    target.ENTITY_STATUS = res.getString(R.string.chat_status);
    target.CHOOSE_PREVIEW_FIELDS = res.getString(R.string.choose_preview_fields);
    target.ADD_LEDGER = res.getString(R.string.add_to_ledger);
    target.VIEW_AS_PDF = res.getString(R.string.view_as_pdf);
    target.DELETE = res.getString(R.string.delete);
    target.DELETE_FOR_EVERYONE = res.getString(R.string.delete_for_everyone);
    target.SHARE = res.getString(R.string.share);
  }

  /**
   * Left empty because the bound strings hold no reference to any view that would need clearing.
   */
  @Override
  public void unbind() {
  }
}
