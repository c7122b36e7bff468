/*
 * Runs every read and write on the chat table through one ORMLite DAO. Single-row lookups give
 * null and list reads give an empty list, both after logging a failure. The methods that return a
 * QueryBuilder only build the query; the caller runs it, may add a limit, and handles the
 * SQLException. Almost every query sorts by LOCAL_TIME_STAMP, newest first, and pages with an
 * exclusive "before" or an inclusive "since" bound. One-to-one queries share contactChats, the
 * searches share addSearch, and only saveChatWithSync, updateChat with notify and
 * handleForwardedChat post events on ChatEventBus.
 */
package com.callevik.android.chat.dao;

import android.content.Context;

import com.callevik.android.base2.BaseDao;
import com.callevik.android.events.ChatCreatedEvent;
import com.callevik.android.events.ChatUpdatedEvent;
import com.callevik.android.models.AnswerIdentifier;
import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelContact;
import com.callevik.android.models.ModelFormAnswer;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.StatusModel;
import com.callevik.android.models.GroupMembersIdentifierPojo;
import com.callevik.android.repository.RepositoryHolder;
import com.callevik.android.ui.chat.bus.ChatEventBus;
import com.callevik.android.ui.chat.searchfilter.model.ChatSearchFilterModel;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * The chats stored on the device (table of ModelChat), wrapping its ORMLite DAO. Reads that
 * fail are logged and give null or an empty list; writes pass the SQLException on only where
 * the callers handle it.
 */
public class ChatDao extends BaseDao<ModelChat, UUID> {
    /**
     * This is the one DAO every method here queries. It is set once, through create.
     */
    private final Dao<ModelChat, UUID> dao;

    /**
     * The constructor is private, so instances come only from create.
     */
    private ChatDao(Dao<ModelChat, UUID> dao, RepositoryHolder repositoryHolder) {
        super(repositoryHolder);
        this.dao = dao;
    }

    public static ChatDao create(Dao<ModelChat, UUID> dao, RepositoryHolder repositoryHolder) {
        return new ChatDao(dao, repositoryHolder);
    }

    /**
     * Returns the same DAO as getChatDao.
     */
    public Dao<ModelChat, UUID> getDao() {
        return dao;
    }

    public Dao<ModelChat, UUID> getChatDao() {
        return dao;
    }

    /**
     * The chat with this id, or null when there is none or the read fails.
     */
    public ModelChat findById(UUID chatId) {
        // A null id returns at once, so queryForId is never called with null.
        if (chatId == null) {
            return null;
        }
        try {
            // queryForId gives null when no row has this id.
            return dao.queryForId(chatId);
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The chat that was sent under this hash (the id the sender gave it before the server did).
     */
    public ModelChat getChatByHash(String hash) {
        if (hash == null) {
            return null;
        }
        try {
            // When several rows share the hash, queryForFirst returns the first one the database
            // yields, since no order is set.
            return dao.queryBuilder().where().eq(ModelChat.HASH, hash).queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Stores the chat, new or not, and tells the open chat screens (e.g. a chat deleted by JobDeleteChat).
     */
    public void saveChat(ModelChat chat) {
        saveChatWithSync(chat, true);
    }

    /** Stores the chat and tells the open chat screens (a sent chat, its server copy, a status change). */
    public void save(ModelChat chat) {
        saveChatWithSync(chat, true);
    }

    /**
     * Same as saveChat and save: it stores the chat and always posts an event.
     */
    public void upsertChat(ModelChat chat) {
        saveChatWithSync(chat, true);
    }

    /**
     * Stores the chat, new or not; with sync, the open chat screens are told (created or updated).
     */
    public void saveChatWithSync(ModelChat chat, boolean sync) {
        if (chat == null) {
            return;
        }
        try {
            // createOrUpdate inserts when no row has the chat's id and updates otherwise.
            // isCreated tells which of the two happened.
            Dao.CreateOrUpdateStatus status = dao.createOrUpdate(chat);
            if (sync) {
                // The event is posted only after the write succeeds. A thrown SQLException jumps
                // past it, so screens are never told of a failed write.
                ChatEventBus.getInstance().post(status.isCreated() ? new ChatCreatedEvent(chat) : new ChatUpdatedEvent(chat));
            }
        } catch (SQLException e) {
            // The failure is only logged. The caller cannot tell that nothing was stored.
            e.printStackTrace();
        }
    }

    /**
     * This is a plain insert with no event. A chat whose id is already stored fails the insert,
     * and that failure is only logged.
     */
    public void createChat(ModelChat chat) {
        try {
            dao.create(chat);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * This overload posts no event, so open screens keep showing the old state until something
     * else redraws them.
     */
    public void updateChat(ModelChat chat) {
        updateChat(chat, false);
    }

    /**
     * Writes the changed chat; with notify, the open chat screens redraw it.
     */
    public void updateChat(ModelChat chat, boolean notify) {
        if (chat == null) {
            return;
        }
        try {
            dao.update(chat);
            if (notify) {
                ChatEventBus.getInstance().post(new ChatUpdatedEvent(chat));
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes a chat whose form answer (or action answer) has changed and redraws it.
     */
    public void updateChatAnswer(ModelChat chat) {
        // This always notifies, unlike the one-argument updateChat.
        updateChat(chat, true);
    }

    /**
     * After a form answer has been forwarded: the stored chat is shown again with its new state.
     */
    public void handleForwardedChat(UUID chatId) {
        // The chat is read back from the table, so the event carries the stored state. An unknown
        // id, a null id or a failed read posts nothing.
        ModelChat chat = findById(chatId);
        if (chat != null) {
            ChatEventBus.getInstance().post(new ChatUpdatedEvent(chat));
        }
    }

    /**
     * The unread one-to-one chats from this contact.
     */
    public List<ModelChat> getChatsForContact(ModelContact contact) {
        // A null contact or user id returns an empty list without querying.
        if (contact == null || contact.getUserId() == null) {
            return new ArrayList<>();
        }
        try {
            // The query matches only FROM_USER_ID, so chats sent to the contact are not counted.
            // The GROUP_ID null test keeps the contact's group messages out.
            return dao.queryBuilder().where()
                    .eq(ModelChat.FROM_USER_ID, contact.getUserId())
                    .and().isNull(ModelChat.GROUP_ID)
                    .and().eq(ModelChat.UNSEEN, true)
                    .query();
        } catch (SQLException e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    /**
     * The unread chats of this group.
     */
    public List<ModelChat> getChatsForGroup(ModelGroup group) {
        // A null group or group id returns an empty list without querying.
        if (group == null || group.getGroupId() == null) {
            return new ArrayList<>();
        }
        try {
            return dao.queryBuilder().where()
                    .eq(ModelChat.GROUP_ID, group.getGroupId())
                    .and().eq(ModelChat.UNSEEN, true)
                    .query();
        } catch (SQLException e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    /**
     * The latest chat of the group.
     */
    public ModelChat findGroupChat(UUID groupId) {
        if (groupId == null) {
            return null;
        }
        try {
            // The rows are sorted newest first, and queryForFirst takes the top one. This is the
            // same query as getLatestGroupChat, but failures are logged and give null.
            return dao.queryBuilder()
                    .orderBy(ModelChat.LOCAL_TIME_STAMP, false)
                    .where().eq(ModelChat.GROUP_ID, groupId)
                    .queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The latest one-to-one chat with this user, in either direction.
     */
    public ModelChat findChatByUserId(UUID userId) {
        if (userId == null) {
            return null;
        }
        try {
            QueryBuilder<ModelChat, UUID> builder = dao.queryBuilder();
            // The order is set before contactChats adds its where, and queryForFirst then takes
            // the newest chat, whether it was sent or received.
            builder.orderBy(ModelChat.LOCAL_TIME_STAMP, false);
            contactChats(builder, userId);
            return builder.queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The first chat of the group of this type (e.g. "ABOUT_GROUP").
     */
    public ModelChat findByGroupIdAndType(UUID groupId, String type) {
        try {
            // No order is set, so when several chats of this type exist, the database decides
            // which one comes first.
            return dao.queryBuilder().where()
                    .eq(ModelChat.GROUP_ID, groupId)
                    .and().eq(ModelChat.TYPE, type)
                    .queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The chats of the group whose submission failed (status SUBMISSION_FAILED), which the group
     * tile counts.
     */
    public ArrayList<ModelChat> findByGroupId(UUID groupId) {
        try {
            // The status is compared with the literal "SUBMISSION_FAILED". The result is copied
            // into a new ArrayList to fit the return type.
            return new ArrayList<>(dao.queryBuilder().where()
                    .eq(ModelChat.GROUP_ID, groupId)
                    .and().eq(ModelChat.STATUS, "SUBMISSION_FAILED")
                    .query());
        } catch (SQLException e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    /**
     * The chats of the group, newest first (by local time), for callers that take the first or
     * page through them.
     */
    public QueryBuilder<ModelChat, UUID> latestGroupChatQuery(UUID groupId) throws SQLException {
        // The builder is returned unexecuted. getLatestGroupChats adds a limit to it, and
        // findChatsByGroupId runs it whole.
        QueryBuilder<ModelChat, UUID> builder = dao.queryBuilder();
        builder.orderBy(ModelChat.LOCAL_TIME_STAMP, false);
        builder.where().eq(ModelChat.GROUP_ID, groupId);
        return builder;
    }

    /**
     * The latest chat of the group, or null when it has none; a failed read is passed on.
     */
    public ModelChat getLatestGroupChat(UUID groupId) throws SQLException {
        // Nothing is caught here, so a failed read reaches the caller, unlike findGroupChat.
        return latestGroupChatQuery(groupId).queryForFirst();
    }

    /**
     * Restricts the builder to the one-to-one chats with this user, in either direction.
     */
    private Where<ModelChat, UUID> contactChats(QueryBuilder<ModelChat, UUID> builder, UUID userId) throws SQLException {
        // Builds the single clause GROUP_ID IS NULL AND (FROM_USER_ID = user OR TO_USER_ID =
        // user). The where is returned so that callers can chain further clauses with and():
        // contactChatsBefore, for example, adds AND LOCAL_TIME_STAMP < before.
        Where<ModelChat, UUID> where = builder.where();
        where.and(where.isNull(ModelChat.GROUP_ID),
                where.or(where.eq(ModelChat.FROM_USER_ID, userId), where.eq(ModelChat.TO_USER_ID, userId)));
        return where;
    }

    /**
     * A page of up to limit group chats older than the given local time, newest first.
     */
    public QueryBuilder<ModelChat, UUID> groupChatsBefore(UUID groupId, int limit, long before) throws SQLException {
        QueryBuilder<ModelChat, UUID> builder = dao.queryBuilder();
        // The bound is exclusive. A caller that passes the oldest time of the previous page gets
        // only older rows: with a previous oldest of 1000 and a limit of 20, the next page is up
        // to 20 chats stamped below 1000, newest first.
        builder.orderBy(ModelChat.LOCAL_TIME_STAMP, false).limit((long) limit);
        builder.where().eq(ModelChat.GROUP_ID, groupId).and().lt(ModelChat.LOCAL_TIME_STAMP, before);
        return builder;
    }

    /**
     * A page of up to limit one-to-one chats with the user older than the given local time,
     * newest first.
     */
    public QueryBuilder<ModelChat, UUID> contactChatsBefore(UUID userId, int limit, long before) throws SQLException {
        QueryBuilder<ModelChat, UUID> builder = dao.queryBuilder();
        builder.orderBy(ModelChat.LOCAL_TIME_STAMP, false).limit((long) limit);
        contactChats(builder, userId).and().lt(ModelChat.LOCAL_TIME_STAMP, before);
        return builder;
    }

    /**
     * All group chats from the given local time on (that time included), newest first.
     */
    public QueryBuilder<ModelChat, UUID> groupChatsSince(UUID groupId, long since) throws SQLException {
        QueryBuilder<ModelChat, UUID> builder = dao.queryBuilder();
        builder.orderBy(ModelChat.LOCAL_TIME_STAMP, false);
        // ge makes "since" inclusive, where the "before" pages use the exclusive lt.
        builder.where().eq(ModelChat.GROUP_ID, groupId).and().ge(ModelChat.LOCAL_TIME_STAMP, since);
        return builder;
    }

    /**
     * All one-to-one chats with the user from the given local time on, newest first.
     */
    public QueryBuilder<ModelChat, UUID> contactChatsSince(UUID userId, long since) throws SQLException {
        QueryBuilder<ModelChat, UUID> builder = dao.queryBuilder();
        builder.orderBy(ModelChat.LOCAL_TIME_STAMP, false);
        contactChats(builder, userId).and().ge(ModelChat.LOCAL_TIME_STAMP, since);
        return builder;
    }

    /**
     * A page of group chats older than the given local time that starts at the chat a search
     * picked: that chat and the ones before it, newest first. Without that chat stored, the
     * page is the plain one before the given time.
     */
    public QueryBuilder<ModelChat, UUID> groupChatsFrom(UUID groupId, UUID startChatId, int limit, long before) throws SQLException {
        // findById returns null for a null id, so a null startChatId also falls back to
        // groupChatsBefore.
        ModelChat startChat = findById(startChatId);
        if (startChat == null || startChat.getLocalTimestamp() == null) {
            return groupChatsBefore(groupId, limit, before);
        }
        QueryBuilder<ModelChat, UUID> builder = dao.queryBuilder();
        builder.orderBy(ModelChat.LOCAL_TIME_STAMP, false).limit((long) limit);
        // Both upper bounds apply, and the tighter one wins. With the start chat at 500 and before
        // at 800, the rows are those stamped 500 or lower; with before at 300, they are those
        // below 300.
        builder.where().eq(ModelChat.GROUP_ID, groupId)
                .and().le(ModelChat.LOCAL_TIME_STAMP, startChat.getLocalTimestamp())
                .and().lt(ModelChat.LOCAL_TIME_STAMP, before);
        return builder;
    }

    /**
     * The group chats with these ids, newest first; a non-empty type list keeps only chats of
     * those types, and a negative limit means no limit.
     */
    public QueryBuilder<ModelChat, UUID> chatsByIds(UUID groupId, List<UUID> ids, List<String> types, long limit) throws SQLException {
        QueryBuilder<ModelChat, UUID> builder = dao.queryBuilder();
        builder.orderBy(ModelChat.LOCAL_TIME_STAMP, false);
        // A negative limit leaves the query unlimited. Any other value is passed to the builder
        // unchanged.
        if (limit >= 0) {
            builder.limit(limit);
        }
        Where<ModelChat, UUID> where = builder.where().eq(ModelChat.GROUP_ID, groupId).and().in(ModelChat.ID, ids);
        // The types are bound through selectArgs. A null or empty list adds no type clause.
        if (types != null && !types.isEmpty()) {
            where.and().in(ModelChat.TYPE, selectArgs(types));
        }
        return builder;
    }

    /**
     * Adds the search to the where: chats whose text contains searchText or whose id is one of
     * the form answers the text index found, narrowed by the filter's types, senders and time
     * range where it sets them.
     */
    private void addSearch(Where<ModelChat, UUID> where, String searchText, List<UUID> answerIds, ChatSearchFilterModel filter) throws SQLException {
        // A null or empty searchText adds no text clause, so the filter alone narrows the rows.
        if (searchText != null && !searchText.isEmpty()) {
            // like and in are pushed as two separate clauses. or(2) joins them into (TEXT LIKE …
            // OR ID IN ids), and and(2) joins that with the clause the where already holds. This
            // relies on the where holding exactly one clause, as both callers ensure: for a group
            // it becomes GROUP_ID = g AND (TEXT LIKE '%abc%' OR ID IN ids). The text is wrapped in
            // % on both sides, and any % or _ in it also act as wildcards.
            if (answerIds != null && !answerIds.isEmpty()) {
                where.like(ModelChat.TEXT, new SelectArg("%" + searchText + "%"));
                where.in(ModelChat.ID, answerIds);
                where.or(2);
                where.and(2);
            } else {
                where.and().like(ModelChat.TEXT, new SelectArg("%" + searchText + "%"));
            }
        }
        // A null filter stops here, after the text clause.
        if (filter == null) {
            return;
        }
        if (filter.getTypeList() != null && !filter.getTypeList().isEmpty()) {
            where.and().in(ModelChat.TYPE, selectArgs(filter.getTypeList()));
        }
        if (filter.getGroupMemberList() != null && !filter.getGroupMemberList().isEmpty()) {
            // The filter's members are reduced to their ids and matched against the sender column,
            // FROM_USER_ID.
            List<UUID> senderIds = new ArrayList<>();
            for (GroupMembersIdentifierPojo member : filter.getGroupMemberList()) {
                senderIds.add(member.getId());
            }
            where.and().in(ModelChat.FROM_USER_ID, senderIds);
        }
        // Both ends of the range are inclusive, and each is applied only when it is set. With from
        // 100 and to 200, a chat stamped 200 is kept.
        if (filter.getFormTimeStamp() != null) {
            where.and().ge(ModelChat.LOCAL_TIME_STAMP, filter.getFormTimeStamp());
        }
        if (filter.getToTimeStamp() != null) {
            where.and().le(ModelChat.LOCAL_TIME_STAMP, filter.getToTimeStamp());
        }
    }

    /**
     * The group chats that match the search (see addSearch), newest first.
     */
    public QueryBuilder<ModelChat, UUID> searchGroupChats(UUID groupId, String searchText, List<UUID> answerIds, ChatSearchFilterModel filter) throws SQLException {
        QueryBuilder<ModelChat, UUID> builder = dao.queryBuilder();
        builder.orderBy(ModelChat.LOCAL_TIME_STAMP, false);
        // The group clause is the single clause that addSearch's and(2) joins with.
        Where<ModelChat, UUID> where = builder.where().eq(ModelChat.GROUP_ID, groupId);
        addSearch(where, searchText, answerIds, filter);
        return builder;
    }

    /**
     * The one-to-one chats with the user that match the search (see addSearch), newest first.
     */
    public QueryBuilder<ModelChat, UUID> searchContactChats(UUID userId, String searchText, List<UUID> answerIds, ChatSearchFilterModel filter) throws SQLException {
        QueryBuilder<ModelChat, UUID> builder = dao.queryBuilder();
        builder.orderBy(ModelChat.LOCAL_TIME_STAMP, false);
        // contactChats returns its where holding one clause, which is what addSearch needs.
        addSearch(contactChats(builder, userId), searchText, answerIds, filter);
        return builder;
    }

    /**
     * The unread chats of the group.
     */
    public QueryBuilder<ModelChat, UUID> unseenGroupChats(UUID groupId) throws SQLException {
        QueryBuilder<ModelChat, UUID> builder = dao.queryBuilder();
        // The builder is returned unexecuted, so callers can count the rows or fetch them.
        builder.where().eq(ModelChat.GROUP_ID, groupId).and().eq(ModelChat.UNSEEN, true);
        return builder;
    }

    /**
     * The unread one-to-one chats from this user.
     */
    public QueryBuilder<ModelChat, UUID> unseenContactChats(UUID userId) throws SQLException {
        QueryBuilder<ModelChat, UUID> builder = dao.queryBuilder();
        // Only chats received from the user count, not those sent to them.
        builder.where().isNull(ModelChat.GROUP_ID).and().eq(ModelChat.FROM_USER_ID, userId).and().eq(ModelChat.UNSEEN, true);
        return builder;
    }

    /**
     * The text values of a query as bound arguments.
     */
    private static List<SelectArg> selectArgs(List<String> values) {
        // Each value is wrapped as a bound argument, so it reaches the database as a parameter,
        // not as text in the SQL.
        List<SelectArg> args = new ArrayList<>();
        for (String value : values) {
            args.add(new SelectArg(value));
        }
        return args;
    }

    /**
     * The task statuses a status tab stands for: the combined tabs cover two statuses each, as
     * in the task requests to the server.
     */
    public static List<String> taskStatuses(String statusTitle) {
        List<String> statuses = new ArrayList<>();
        // The combined in-progress tab, for example, yields [STATUS_IN_PROGRESS, "Not Started"],
        // and the combined declined tab yields ["Declined", STATUS_ABORTED].
        if (StatusModel.STATUS_IN_PROGRESS_PENDING.equals(statusTitle)) {
            statuses.add(StatusModel.STATUS_IN_PROGRESS);
            statuses.add("Not Started");
        } else if (StatusModel.STATUS_DECLINED_ABORTED.equals(statusTitle)) {
            statuses.add("Declined");
            statuses.add(StatusModel.STATUS_ABORTED);
        } else {
            // Any other title is passed on as the one status of the list.
            statuses.add(statusTitle);
        }
        return statuses;
    }

    /**
     * The first page (up to limit, newest first) of the group's chats of this task in this
     * status tab.
     */
    public ArrayList<ModelChat> getTaskChats(UUID groupId, UUID taskId, String statusTitle, int limit) throws SQLException {
        QueryBuilder<ModelChat, UUID> builder = dao.queryBuilder();
        builder.orderBy(ModelChat.LOCAL_TIME_STAMP, false).limit((long) limit);
        // Rows must match the group, the task, and one of the tab's statuses from taskStatuses.
        builder.where().eq(ModelChat.GROUP_ID, groupId)
                .and().eq(ModelChat.TASK_ID, taskId)
                .and().in(ModelChat.TASK_STATUS, selectArgs(taskStatuses(statusTitle)));
        // The result is copied into a new ArrayList to fit the return type.
        return new ArrayList<>(builder.query());
    }

    /**
     * The next page of getTaskChats: up to limit of those chats older than the given local time.
     */
    public ArrayList<ModelChat> getTaskChatsBefore(UUID groupId, UUID taskId, String statusTitle, long before, int limit) throws SQLException {
        QueryBuilder<ModelChat, UUID> builder = dao.queryBuilder();
        builder.orderBy(ModelChat.LOCAL_TIME_STAMP, false).limit((long) limit);
        // These are the same conditions as getTaskChats, plus the exclusive time bound that
        // continues the paging.
        builder.where().eq(ModelChat.GROUP_ID, groupId)
                .and().eq(ModelChat.TASK_ID, taskId)
                .and().in(ModelChat.TASK_STATUS, selectArgs(taskStatuses(statusTitle)))
                .and().lt(ModelChat.LOCAL_TIME_STAMP, before);
        return new ArrayList<>(builder.query());
    }

    /**
     * Every stored chat.
     */
    public List<ModelChat> findAll() throws SQLException {
        return dao.queryForAll();
    }

    /**
     * The stored chats that have no hash yet.
     */
    public List<ModelChat> findWithoutHash() throws SQLException {
        // Matches rows whose HASH column is null.
        return dao.queryBuilder().where().isNull(ModelChat.HASH).query();
    }

    /**
     * Stores the chat, new or not; a failed write is passed on.
     */
    public Dao.CreateOrUpdateStatus createOrUpdate(ModelChat chat) throws SQLException {
        // Unlike saveChatWithSync, this posts no event and throws on failure.
        return dao.createOrUpdate(chat);
    }

    /**
     * Deletes the stored chat; a failed delete is passed on.
     */
    public int delete(ModelChat chat) throws SQLException {
        // Returns the number of rows removed: 1 for a stored chat, 0 when no row had its id.
        return dao.delete(chat);
    }

    /**
     * The latest chats of the group, newest first, up to limit; empty when the read fails.
     */
    public List<ModelChat> getLatestGroupChats(ModelGroup group, long limit) {
        try {
            // The limit is added to the unexecuted builder from latestGroupChatQuery before it
            // runs.
            return latestGroupChatQuery(group.getGroupId()).limit(limit).query();
        } catch (SQLException e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    /**
     * The latest one-to-one chats with the contact, newest first, up to limit; empty when the
     * read fails.
     */
    public List<ModelChat> getLatestContactChats(ModelContact contact, long limit) {
        try {
            QueryBuilder<ModelChat, UUID> builder = dao.queryBuilder();
            builder.orderBy(ModelChat.LOCAL_TIME_STAMP, false).limit(limit);
            // contactChats is applied after the order and the limit are set, and it adds only the
            // where.
            contactChats(builder, contact.getUserId());
            return builder.query();
        } catch (SQLException e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    /**
     * The one-to-one chats between these two users (either one the sender), newest first.
     */
    public QueryBuilder<ModelChat, UUID> getLastDirectChatQuery(Context context, UUID firstUserId, UUID secondUserId) throws SQLException {
        QueryBuilder<ModelChat, UUID> builder = dao.queryBuilder();
        builder.orderBy(ModelChat.LOCAL_TIME_STAMP, false);
        // Builds GROUP_ID IS NULL AND ((FROM = first AND TO = second) OR (FROM = second AND TO =
        // first)), so chats with anyone else are excluded.
        Where<ModelChat, UUID> where = builder.where();
        where.and(where.isNull(ModelChat.GROUP_ID),
                where.or(where.and(where.eq(ModelChat.FROM_USER_ID, firstUserId), where.eq(ModelChat.TO_USER_ID, secondUserId)),
                        where.and(where.eq(ModelChat.FROM_USER_ID, secondUserId), where.eq(ModelChat.TO_USER_ID, firstUserId))));
        return builder;
    }

    /**
     * The one-to-one chats with the user that carry media, newest first (the media gallery's items).
     */
    public List<ModelChat> findChatsByUserId(UUID userId) throws SQLException {
        QueryBuilder<ModelChat, UUID> builder = dao.queryBuilder();
        builder.orderBy(ModelChat.LOCAL_TIME_STAMP, false);
        contactChats(builder, userId);
        // Every chat with the user is loaded first, and the media filter runs in memory
        // afterwards.
        return withMedia(builder.query());
    }

    /**
     * The chats of the group that carry media, newest first (the media gallery's items).
     */
    public List<ModelChat> findChatsByGroupId(UUID groupId) throws SQLException {
        return withMedia(latestGroupChatQuery(groupId).query());
    }

    private static List<ModelChat> withMedia(List<ModelChat> chats) {
        // Drops chats whose media is null or empty, changing the given list in place.
        chats.removeIf(chat -> chat.getMedia() == null || chat.getMedia().isEmpty());
        return chats;
    }

    /**
     * The first page (up to limit, newest first) of the group's tasks assigned to the user in
     * this status tab.
     */
    public List<ModelChat> getChatsByStatus(UUID groupId, String statusTitle, long limit) throws SQLException {
        QueryBuilder<ModelChat, UUID> builder = dao.queryBuilder();
        builder.orderBy(ModelChat.LOCAL_TIME_STAMP, false).limit(limit);
        // Rows must be in the group, be assigned to the current user (ASSIGNED_TO_ME), and have
        // one of the tab's statuses.
        builder.where().eq(ModelChat.GROUP_ID, groupId)
                .and().eq(ModelChat.ASSIGNED_TO_ME, true)
                .and().in(ModelChat.TASK_STATUS, selectArgs(taskStatuses(statusTitle)));
        return builder.query();
    }

    /**
     * The next page of getChatsByStatus: up to limit of those chats older than the given local
     * time.
     */
    public List<ModelChat> getChatsByStatusBefore(UUID groupId, String statusTitle, long before, long limit) throws SQLException {
        QueryBuilder<ModelChat, UUID> builder = dao.queryBuilder();
        builder.orderBy(ModelChat.LOCAL_TIME_STAMP, false).limit(limit);
        // These are the same conditions as getChatsByStatus, plus the exclusive time bound for the
        // next page.
        builder.where().eq(ModelChat.GROUP_ID, groupId)
                .and().eq(ModelChat.ASSIGNED_TO_ME, true)
                .and().in(ModelChat.TASK_STATUS, selectArgs(taskStatuses(statusTitle)))
                .and().lt(ModelChat.LOCAL_TIME_STAMP, before);
        return builder.query();
    }

    /**
     * The first page (up to limit, newest answer first) of chats of the answers of this form
     * that were filled in under the parent answer.
     */
    public ArrayList<ModelChat> getChildAnswerChats(UUID formId, UUID parentAnswerId, int limit) throws SQLException {
        // A null bound means no time limit, so this is the first page.
        return getChildAnswerChatsByUpdatedOn(formId, parentAnswerId, limit, null);
    }

    /**
     * The next page of getChildAnswerChats: up to limit of those chats whose answers were
     * updated before the given time (no bound when it is null). A form answer's chat has the
     * answer's id.
     */
    public ArrayList<ModelChat> getChildAnswerChatsByUpdatedOn(UUID formId, UUID parentAnswerId, int limit, Date updatedBefore) throws SQLException {
        // The form answers come from the form answer repository of the RepositoryHolder, newest
        // updated first.
        QueryBuilder<ModelFormAnswer, UUID> builder = getRepositoryHolder().getModelFormAnswerRepository().getDao().queryBuilder();
        builder.orderBy(ModelFormAnswer.COLUMN_UPDATED_ON, false);
        Where<ModelFormAnswer, UUID> where = builder.where().eq(ModelFormAnswer.COLUMN_NAME_FORM_ID, formId);
        // The time bound is exclusive, so the answer that ended the previous page is not returned
        // again.
        if (updatedBefore != null) {
            where.and().lt(ModelFormAnswer.COLUMN_UPDATED_ON, updatedBefore);
        }
        ArrayList<ModelChat> chats = new ArrayList<>();
        // All answers of the form are loaded, and the parent filter runs in memory. The loop stops
        // once limit chats are collected: with a limit of 10, it ends at the tenth matching stored
        // chat.
        for (ModelFormAnswer answer : builder.query()) {
            if (chats.size() >= limit) {
                break;
            }
            AnswerIdentifier parent = answer.getParentAnswerIdentifier();
            // An answer counts only when its parent identifier names parentAnswerId.
            if (parent != null && parentAnswerId.equals(parent.getFormAnswerId())) {
                // Answers with no stored chat are skipped and do not count toward the limit.
                ModelChat chat = findById(answer.getAnswerId());
                if (chat != null) {
                    chats.add(chat);
                }
            }
        }
        return chats;
    }

    /**
     * Deletes every stored chat of the group.
     */
    public void deleteChatsForGroup(UUID groupId) {
        try {
            // One DELETE removes all rows of the group, and no event is posted. A failure is only
            // logged.
            DeleteBuilder<ModelChat, UUID> deleteBuilder = dao.deleteBuilder();
            deleteBuilder.where().eq(ModelChat.GROUP_ID, groupId);
            deleteBuilder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
