/*
 * Exposes the repository getters of the RepositoryHolder singleton as static methods, so callers
 * need no reference to the holder. Each call asks the Companion for the instance again, so nothing
 * is cached here.
 */
package com.callevik.android;

import com.callevik.android.dao.contact.ContactDao;
import com.callevik.android.data.groupmember.GroupMemberRepository;
import com.callevik.android.l2.b.formanswer.FormAnswerRepository;
import com.callevik.android.repository.RepositoryHolder;

/**
 * Short static access to the local repositories of the process-wide RepositoryHolder.
 */
public final class LocalStore {

    /**
     * Private so the class can't be instantiated; it has only static members.
     */
    private LocalStore() {
    }

    public static ContactDao contactRepository() {
        return RepositoryHolder.Companion.getInstance().getModelContactRepository();
    }

    public static GroupMemberRepository groupMemberRepository() {
        return RepositoryHolder.Companion.getInstance().getModelGroupMemberRepository();
    }

    public static FormAnswerRepository answerRepository() {
        return RepositoryHolder.Companion.getInstance().getModelFormAnswerRepository();
    }
}
