package com.callevik.android.chat.dao;

import com.callevik.android.base2.BaseDao;
import com.callevik.android.events.ChatCreatedEvent;
import com.callevik.android.events.ChatUpdatedEvent;
import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelContact;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.repository.RepositoryHolder;
import com.callevik.android.ui.chat.bus.ChatEventBus;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * The chats stored on the device (table of ModelChat), wrapping its ORMLite DAO. Reads that
 * fail are logged and give null or an empty list; writes pass the SQLException on only where
 * the callers handle it.
 */
public class ChatDao extends BaseDao<ModelChat, UUID> {
    private final Dao<ModelChat, UUID> dao;

    private ChatDao(Dao<ModelChat, UUID> dao, RepositoryHolder repositoryHolder) {
        super(repositoryHolder);
        this.dao = dao;
    }

    public static ChatDao create(Dao<ModelChat, UUID> dao, RepositoryHolder repositoryHolder) {
        return new ChatDao(dao, repositoryHolder);
    }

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
        if (chatId == null) {
            return null;
        }
        try {
            return dao.queryForId(chatId);
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }

    public ModelChat getChatById(UUID chatId) {
        return findById(chatId);
    }

    public ModelChat findChatById(UUID chatId) {
        return findById(chatId);
    }

    public ModelChat findByChatId(UUID chatId) {
        return findById(chatId);
    }

    public ModelChat getChat(UUID chatId) {
        return findById(chatId);
    }

    /**
     * The chat that was sent under this hash (the id the sender gave it before the server did).
     */
    public ModelChat getChatByHash(String hash) {
        if (hash == null) {
            return null;
        }
        try {
            return dao.queryBuilder().where().eq(ModelChat.HASH, hash).queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Stores the chat, new or not.
     */
    public void saveChat(ModelChat chat) {
        saveChatWithSync(chat, false);
    }

    public void saveChat(ModelChat chat, boolean sync) {
        saveChatWithSync(chat, sync);
    }

    public void save(ModelChat chat) {
        saveChatWithSync(chat, false);
    }

    public void upsertChat(ModelChat chat) {
        saveChatWithSync(chat, false);
    }

    /**
     * Stores the chat, new or not; with sync, the open chat screens are told (created or updated).
     */
    public void saveChatWithSync(ModelChat chat, boolean sync) {
        if (chat == null) {
            return;
        }
        try {
            Dao.CreateOrUpdateStatus status = dao.createOrUpdate(chat);
            if (sync) {
                ChatEventBus.getInstance().post(status.isCreated() ? new ChatCreatedEvent(chat) : new ChatUpdatedEvent(chat));
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void createChat(ModelChat chat) {
        try {
            dao.create(chat);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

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
        updateChat(chat, true);
    }

    /**
     * After a form answer has been forwarded: the stored chat is shown again with its new state.
     */
    public void handleForwardedChat(UUID chatId) {
        ModelChat chat = findById(chatId);
        if (chat != null) {
            ChatEventBus.getInstance().post(new ChatUpdatedEvent(chat));
        }
    }

    /**
     * The unread one-to-one chats from this contact.
     */
    public List<ModelChat> getChatsForContact(ModelContact contact) {
        if (contact == null || contact.getUserId() == null) {
            return new ArrayList<>();
        }
        try {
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
            builder.orderBy(ModelChat.LOCAL_TIME_STAMP, false);
            builder.where().isNull(ModelChat.GROUP_ID)
                    .and().or(builder.where().eq(ModelChat.FROM_USER_ID, userId), builder.where().eq(ModelChat.TO_USER_ID, userId));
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
     * Deletes every stored chat of the group.
     */
    public void deleteChatsForGroup(UUID groupId) {
        try {
            DeleteBuilder<ModelChat, UUID> deleteBuilder = dao.deleteBuilder();
            deleteBuilder.where().eq(ModelChat.GROUP_ID, groupId);
            deleteBuilder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
