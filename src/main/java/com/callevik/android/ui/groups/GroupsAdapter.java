/*
 * Turns rows read from the local repositories into list items. loadItems picks the query by
 * listType, keeps the rows that pass nameFilter and returns them for items, which onBindViewHolder
 * then renders by each row's class. The name filter is shared state: every change to it goes
 * through reloadItems, which re-queries the store and redraws the whole list, while updateGroup
 * patches a single group row in place. Because items mixes ModelGroup, ModelContact and
 * ModelGroupMember rows, nameOf and the binder branch on instanceof.
 */
package com.callevik.android.ui.groups;

import android.content.Context;
import android.content.Intent;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.callevik.android.helpers.ChatTextFormatter;
import com.callevik.android.models.ModelContact;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.repository.RepositoryHolder;
import com.callevik.android.types.UserSession;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.png.android.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * Adapter of the home and pick lists: groups ("GROUPS" and the forward modes), colleagues
 * ("colleagues") or the members of one group ("groupMembers"). Rows are GroupViewHolders; a name
 * filter narrows the rows to those whose name contains the text.
 */
public class GroupsAdapter extends RecyclerView.Adapter<GroupViewHolder> {

    public Context context;
    public Intent intent;
    /**
     * Null becomes "GROUPS" in the constructor; any value other than "colleagues" or
     * "groupMembers" loads all groups.
     */
    public String listType;
    /**
     * Read only for "groupMembers", where it must parse as a UUID or loadItems throws
     * IllegalArgumentException.
     */
    public String groupId;
    /**
     * Replaced with a new list on every reload, so references held elsewhere go stale after a
     * filter change.
     */
    public List<Object> items = new ArrayList<>();
    public ObjectMapper objectMapper;
    public UserSession userSession;
    private final RepositoryHolder dataRepository;
    /**
     * Empty means no filtering; the methods here never set it to null.
     */
    private String nameFilter = "";

    public GroupsAdapter(Context context, Intent intent, String listType, ObjectMapper objectMapper,
                          UserSession userSession, RepositoryHolder dataRepository) {
        // groupId is null here, so this constructor used with "groupMembers" yields an empty list.
        this(context, intent, listType, null, objectMapper, userSession, dataRepository);
    }

    public GroupsAdapter(Context context, Intent intent, String listType, String groupId, ObjectMapper objectMapper,
                          UserSession userSession, RepositoryHolder dataRepository) {
        this.context = context;
        this.intent = intent;
        this.listType = listType == null ? "GROUPS" : listType;
        this.groupId = groupId;
        this.objectMapper = objectMapper;
        this.userSession = userSession;
        // Must be assigned before the next line, because the first load reads it.
        this.dataRepository = dataRepository;
        items = loadItems();
    }

    public RepositoryHolder getDataRepository() {
        return dataRepository;
    }

    /**
     * Reads the rows of the list type from the local store, keeping only those that match the
     * current name filter.
     */
    private List<Object> loadItems() {
        List<Object> rows = new ArrayList<>();
        List<?> source;
        if ("colleagues".equals(listType)) {
            source = dataRepository.getModelContactRepository().findColleagues();
        } else if ("groupMembers".equals(listType)) {
            // Without a group id no query is made and the list stays empty.
            source = groupId == null ? null
                    : dataRepository.getModelGroupMemberRepository().getMembersByGroup(UUID.fromString(groupId));
        } else {
            source = dataRepository.getModelGroupRepository().findAllOrdered();
        }
        if (source != null) {
            for (Object row : source) {
                if (matches(nameOf(row))) {
                    rows.add(row);
                }
            }
        }
        return rows;
    }

    private boolean matches(String name) {
        if (nameFilter == null || nameFilter.isEmpty()) {
            return true;
        }
        // Case-insensitive substring test in the default locale, e.g. filter "ops" keeps "DevOps
        // Team" because "devops team" contains "ops"; once a filter is set, rows without a name
        // are dropped.
        return name != null && name.toLowerCase(Locale.getDefault()).contains(nameFilter.toLowerCase(Locale.getDefault()));
    }

    static String nameOf(Object row) {
        if (row instanceof ModelGroup) {
            ModelGroup group = (ModelGroup) row;
            // The localised name wins and the plain name is the fallback, for filtering and
            // display alike.
            return group.getLocalisedName() != null ? group.getLocalisedName() : group.getName();
        }
        if (row instanceof ModelContact) {
            return ((ModelContact) row).getName();
        }
        if (row instanceof ModelGroupMember) {
            return ((ModelGroupMember) row).getGroupMemberName();
        }
        // Other row types have no name, so they pass only an empty filter and render with a blank
        // name.
        return null;
    }

    public void reloadItems() {
        items = loadItems();
        // A full refresh, since a new filter can add or remove rows anywhere in the list.
        notifyDataSetChanged();
    }

    /**
     * Replaces the row of the same group; a group not in the list yet is put first.
     */
    public void updateGroup(ModelGroup group) {
        for (int i = 0; i < items.size(); i++) {
            Object row = items.get(i);
            // Matches by group id; the replaced row is not re-checked against the filter, so it
            // stays even if its new name no longer matches.
            if (row instanceof ModelGroup && ((ModelGroup) row).getGroupId().equals(group.getGroupId())) {
                items.set(i, group);
                notifyItemChanged(i);
                return;
            }
        }
        // A group not yet listed is shown at the top only if it passes the current filter;
        // otherwise it first appears on the next reload.
        if (matches(nameOf(group))) {
            items.add(0, group);
            notifyItemInserted(0);
        }
    }

    public void onNameChanged(String text) {
        // Null text clears the filter, showing every row.
        nameFilter = text == null ? "" : text;
        reloadItems();
    }

    public void search(String text, String from) {
        // Only the text is used; filtering works the same whatever from holds.
        onNameChanged(text);
    }

    public void clearSearch() {
        nameFilter = "";
        reloadItems();
    }

    @Override
    public GroupViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_group, parent, false);
        // The holder is given this adapter and the context.
        return new GroupViewHolder(view, this, context);
    }

    @Override
    public void onBindViewHolder(GroupViewHolder holder, int position) {
        Object row = items.get(position);
        String name = nameOf(row);
        String imageUrl = null;
        holder.nameText.setText(name);
        // Holders are recycled, so every field is reset first; otherwise a row would keep the
        // previous row's message, date, badge or mute icon.
        holder.latestChatText.setText("");
        holder.dateText.setText("");
        holder.unreadLayout.setVisibility(View.GONE);
        holder.muteIcon.setVisibility(View.GONE);
        if (row instanceof ModelGroup) {
            ModelGroup group = (ModelGroup) row;
            imageUrl = group.getImageUrl();
            if (group.getLastReceivedMessage() != null) {
                holder.latestChatText.setText(group.getLastReceivedMessage());
            }
            // A null or non-positive timestamp leaves the date empty; otherwise it shows relative
            // to now, such as "5 minutes ago".
            if (group.getLatestMessageTimeStamp() != null && group.getLatestMessageTimeStamp() > 0) {
                holder.dateText.setText(DateUtils.getRelativeTimeSpanString(group.getLatestMessageTimeStamp()));
            }
            Integer unread = group.getUnReadMessageCount();
            // The badge shows only for a count above zero; null or 0 keeps it hidden.
            if (unread != null && unread > 0) {
                holder.unreadMsgText.setText(String.valueOf(unread));
                holder.unreadLayout.setVisibility(View.VISIBLE);
            }
            holder.muteIcon.setVisibility(group.isNotificationMute() ? View.VISIBLE : View.GONE);
        } else if (row instanceof ModelContact) {
            ModelContact contact = (ModelContact) row;
            imageUrl = contact.getImageUrl();
            if (contact.getPhone() != null) {
                holder.latestChatText.setText(contact.getPhone());
            }
        } else if (row instanceof ModelGroupMember) {
            // Member rows set no image URL, so imageUrl stays null for them.
            ModelGroupMember member = (ModelGroupMember) row;
            if (member.getUserPhone() != null) {
                holder.latestChatText.setText(member.getUserPhone());
            }
        }
        // A missing name is passed as an empty string rather than null.
        ChatTextFormatter.bindLogoOrInitials(holder.avatarImage, holder.textView,
                name == null ? "" : name, imageUrl, context, false);
    }

    @Override
    public int getItemCount() {
        // items is public and may be set to null from outside, which counts as an empty list.
        return items == null ? 0 : items.size();
    }
}
