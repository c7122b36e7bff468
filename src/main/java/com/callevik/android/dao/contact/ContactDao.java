/*
 * Reads and writes stored ModelContact rows through an ORMLite Dao, with lookups by user id,
 * friend and colleague lists, and a name or phone search. saveContact first asks the chat
 * repository in the RepositoryHolder for the chat with the contact's user, copies that chat's
 * timestamp and preview text onto the contact, then stores it with createOrUpdate. updateContacts
 * changes each given contact in place, saves it through the model's own save and posts it on the
 * default EventBus. Several readers return null on a database error, while getAll returns an empty
 * list.
 */
package com.callevik.android.dao.contact;

import com.j256.ormlite.dao.Dao;
import com.callevik.android.ApplicationFile;
import com.callevik.android.helpers.ChatTextFormatter;
import com.callevik.android.helpers.PhoneHelper;
import com.callevik.android.repository.RepositoryHolder;
import com.callevik.android.base2.BaseDao;
import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelContact;
import com.callevik.android.utils.AppUtils.ObjectUtils;

import de.greenrobot.event.EventBus;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.UUID;

public class ContactDao extends BaseDao<ModelContact, UUID> {
    private final Dao<ModelContact, UUID> dao;

    private ContactDao(final Dao<ModelContact, UUID> dao, RepositoryHolder holder) {
        super(holder);
        this.dao = dao;
    }

    public static ContactDao of(final Dao<ModelContact, UUID> dao, RepositoryHolder holder) {
        return new ContactDao(dao, holder);
    }

    public Dao<ModelContact, UUID> getDao() {
        return dao;
    }

    /**
     * Returns null when no contact has that user id; database failures are thrown.
     */
    public ModelContact findByUserId(UUID uuid) throws SQLException {
        return dao.queryBuilder().where().eq(ModelContact.USER_ID, uuid).queryForFirst();
    }

    public List<ModelContact> findFriends() {
        try {
            return dao.queryBuilder()
                    .orderBy(ModelContact.NAME, true)
                    .where()
                    .eq("type", "FRIEND")
                    .query();
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns the same Dao as getDao.
     */
    public Dao<ModelContact, UUID> getDaoInstance() {
        return dao;
    }

    /**
     * The ordering has no effect on the result; any matching row gives true. A query failure gives
     * false, so an error looks like a missing contact.
     */
    public boolean existsByUserId(UUID uuid) {
        try {
            return dao.queryBuilder()
                    .orderBy(ModelContact.NAME, true)
                    .where()
                    .eq(ModelContact.USER_ID, uuid)
                    .queryForFirst() != null;
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Mutates the passed objects: each gets the new type and a normalized phone, is saved, and is
     * then posted so EventBus subscribers receive the updated contact.
     */
    public void updateContacts(HashSet<ModelContact> appContacts, String type) {
        for (ModelContact appContact : appContacts) {
            // update type
            appContact.setType(type);

            // update phone number
            appContact.setPhone(PhoneHelper.normalizePhoneNumber(appContact.getPhone()));
            appContact.save();
            EventBus.getDefault().post(appContact);
        }
    }

    public List<ModelContact> searchByName(String filter) {
        try {
            // Wrapping in % makes this a substring match, so "ann" matches "Joanna"; % or _ typed
            // by the user also act as wildcards.
            filter = "%" + filter + "%";

            // ORMLite combines the clauses in order, giving (name LIKE filter OR phone LIKE
            // filter) AND type NOT IN ('SENT_INVITE'), so matching contacts of type SENT_INVITE
            // are left out.
            return dao.queryBuilder()
                    .orderBy(ModelContact.NAME, true)
                    .where()
                    .like(ModelContact.NAME, filter).or()
                    .like(ModelContact.PHONE, filter)
                    .and().notIn("type", "SENT_INVITE")
                    .query();

        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }

    public void saveContact(ModelContact colleague) throws SQLException {
        // Without a user id the contact is stored with no chat data copied in.
        if (ObjectUtils.isNotNull(colleague.getUserId())) {
            try {
                ModelChat chat = getRepositoryHolder().getModelChatRepository().findChatByUserId(colleague.getUserId());
                if (ObjectUtils.isNotNull(chat)) {
                    colleague.setLatestMessageTimeStamp(chat.getLocalTimestamp());
                    colleague.setLastReceivedMessage(ChatTextFormatter.toSpannedNoNewlines(ChatTextFormatter.getChatPreviewText(chat, colleague)).toString());
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        dao.createOrUpdate(colleague);
    }

    /**
     * Every stored contact; an empty list on error.
     */
    public List<ModelContact> getAll() {
        try {
            return dao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    public List<ModelContact> findColleagues() {
        try {
            // When there is no session manager or no blocked-id collection, no query runs and null
            // is returned, the same as on a SQL failure.
            if (ApplicationFile.getInstance().getSessionManager() != null && ApplicationFile.getInstance().getSessionManager().getBlockedIds() != null) {
                return dao.queryBuilder()
                        .orderByRaw("latestMessageTimeStamp desc,  " + ModelContact.NAME + " COLLATE NOCASE")
                        .where()
                        .eq("type", "COLLEAGUE")
                        .and().notIn("id", ApplicationFile.getInstance().getSessionManager().getBlockedIds())
                        .query();
            }


        } catch (SQLException e) {
            e.printStackTrace();
        }

        return null;
    }

}
