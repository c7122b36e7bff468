/*
 * Drives the contextual action bar for selected chat messages. onCreateActionMode inflates the
 * menu, and onPrepareActionMode caches its items and the mode. updateSelection then shows or hides
 * each action to match the current selection. A tapped action runs the matching listener call,
 * clears the selection and finishes the mode; onDestroyActionMode also clears the selection.
 * updateSelection uses the cached items, so with a non-empty list it must only run after
 * onPrepareActionMode.
 */
package com.callevik.android.ui.chat;

import android.content.Context;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.png.android.R;
import com.callevik.android.ApplicationFile;
import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.utils.validation.ValidationUtils;

import java.util.ArrayList;

public class ChatActionModeCallback implements ActionMode.Callback {

	/**
	 * Callbacks into the host screen; getMemberSelf supplies the current member, whose admin role
	 * decides the chat status action.
	 */
	public interface ChatActionListener {
		public void onCopy();

		public void onShare();

		public void onDelete();

		public void onForward();

		public void onReply();

		public void onClearSelection();

		public void onChatStatus();

		public ModelGroupMember getMemberSelf();
	}

	/**
	 * Menu items cached by onPrepareActionMode; they are null until it runs.
	 */
	MenuItem copyItem;
	MenuItem replyItem;
	MenuItem forwardItem;
	MenuItem shareItem;
	MenuItem deleteItem;
	MenuItem chatStatusItem;
	private final ChatActionListener listener;
	private ArrayList<ModelChat> selectedChats;
	/**
	 * Set in onPrepareActionMode; until then the null checks in updateSelection skip finishing the
	 * mode and setting the title.
	 */
	private ActionMode actionMode;

	public ChatActionModeCallback(Context mContext,
			ChatActionListener listener, ArrayList<ModelChat> selectedChats) {
		this.listener = listener;
		this.selectedChats = selectedChats;
	}

	/**
	 * An empty list finishes the mode and returns early, leaving the stored selection and item
	 * visibility as they were. Each selected chat needs a non-null type and status, because both
	 * are compared with equals.
	 */
	public void updateSelection(ArrayList<ModelChat> selectedChats) {
		if (selectedChats.size() == 0) {
			if (actionMode != null)
				actionMode.finish();
			return;
		}
		this.selectedChats = selectedChats;
		 // Copy shows only if every chat is TEXT or LINK: it is made visible at the last index, or
		 // hidden at the first other type. For example, [TEXT, IMAGE] hides it at index 1, while
		 // [TEXT, LINK] shows it.
		 for (int i = 0; i < selectedChats.size(); i++) {
		 if (selectedChats.get(i).getType().equals("TEXT")||selectedChats.get(i).getType().equals("LINK"))
		 {
		 if (i == selectedChats.size() - 1)
		 copyItem.setVisible(true);
		 } else {
		 copyItem.setVisible(false);
		 break;
		 }
		
		 }
		 // Delete shows only if every chat has no sender id or was sent by the logged-in user; the
		 // first chat from anyone else hides it.
		 for (int i = 0; i < selectedChats.size(); i++) {
		 if (selectedChats.get(i).getFromUserId()==null||selectedChats.get(i).getFromUserId().equals(ApplicationFile.getInstance().getSessionManager().getLoggedInUserUuid())) {
		 if (i == selectedChats.size() - 1)
		 deleteItem.setVisible(true);
		 } else {
		 deleteItem.setVisible(false);
		 break;
		 }
		
		 }
		// Reply needs exactly one chat that is SENT and whose mode fails the case-insensitive
		// BROADCAST check.
		if (selectedChats.size() == 1) {
			if (selectedChats.get(0).getStatus().equals("SENT") && ValidationUtils.isNotEqualIgnoreCase(selectedChats.get(0).getMode(), "BROADCAST")) {
				replyItem.setVisible(true);
			} else {
				replyItem.setVisible(false);
			}
		} else {
			replyItem.setVisible(false);
		}
		
		// Chat status needs exactly one SENT chat that passes the BROADCAST mode check, and a
		// current member who is admin or super admin; a null member hides it.
		if (selectedChats.size() == 1) {
			if (selectedChats.get(0).getStatus().equals("SENT") && (ValidationUtils.equalIgnoreCaseOrBothNull(selectedChats.get(0).getMode(), "BROADCAST"))) {
				ModelGroupMember member = listener.getMemberSelf();
				if (member != null && (member.isAdmin() || member.isSuperAdmin())) {
					chatStatusItem.setVisible(true);
				} else {
					chatStatusItem.setVisible(false);
				}

			} else {
				chatStatusItem.setVisible(false);
			}
		} else {
			chatStatusItem.setVisible(false);
		}
		// Share needs exactly one SENT chat of one of the six listed types.
		if (selectedChats.size() == 1) {
			if (selectedChats.get(0).getStatus().equals("SENT")
					&& (selectedChats.get(0).getType().equals("TEXT")
						|| selectedChats.get(0).getType().equals("LINK")
						|| selectedChats.get(0).getType().equals("IMAGE")
						|| selectedChats.get(0).getType().equals("AUDIO")
						|| selectedChats.get(0).getType().equals("VIDEO")
						|| selectedChats.get(0).getType().equals("FILE"))) {
				shareItem.setVisible(true);
			} else {
				shareItem.setVisible(false);
			}
		} else {
			shareItem.setVisible(false);
		}
		// The title is the selection count; three chats give "3".
		if (actionMode != null)
			actionMode.setTitle(String.valueOf(selectedChats.size()));
	}

	/**
	 * Each known item calls its listener action, then onClearSelection, then finishes the stored
	 * mode; unknown ids do nothing. The method returns false in every case.
	 */
	@Override
	public boolean onActionItemClicked(ActionMode mode, MenuItem item) {

		switch (item.getItemId()) {
		case R.id.copy:

			listener.onCopy();
			listener.onClearSelection();
			actionMode.finish();
			break;
		case R.id.share:

			listener.onShare();
			listener.onClearSelection();
			actionMode.finish();
			break;
		case R.id.reply:

			listener.onReply();
			listener.onClearSelection();
			actionMode.finish();
			break;
		case R.id.delete:

			listener.onDelete();
			listener.onClearSelection();
			actionMode.finish();
			break;
		case R.id.forward:

			listener.onForward();
			listener.onClearSelection();
			actionMode.finish();

			break;
		case R.id.chat_status:
			listener.onChatStatus();

			listener.onClearSelection();
			actionMode.finish();

			break;
		default:
			break;

		}

		return false;
	}

	@Override
	public boolean onCreateActionMode(ActionMode mode, Menu menu) {
		MenuInflater inflater = mode.getMenuInflater();
		inflater.inflate(R.menu.action_mode_menu, menu);
		return true;
	}

	/**
	 * Clears the selection in the host whenever the mode ends, even after an action has already
	 * cleared it.
	 */
	@Override
	public void onDestroyActionMode(ActionMode mode) {

		listener.onClearSelection();

		mode.finish();
	}

	/**
	 * Caches the items for updateSelection and stores the mode so that clicks and later updates
	 * can finish it. It then applies visibility for the selection held now, and returns false.
	 */
	@Override
	public boolean onPrepareActionMode(ActionMode mode, Menu menu) {

		copyItem = menu.findItem(R.id.copy);
		replyItem = menu.findItem(R.id.reply);
		forwardItem = menu.findItem(R.id.forward);
		shareItem = menu.findItem(R.id.share);
		deleteItem = menu.findItem(R.id.delete);
		chatStatusItem = menu.findItem(R.id.chat_status);
		this.actionMode = mode;
		this.updateSelection(selectedChats);
		return false;
	}

}
