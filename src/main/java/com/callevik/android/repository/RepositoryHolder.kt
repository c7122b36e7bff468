/*
 * Builds one process-wide holder that wraps each ORM entity table in its own repository or DAO
 * object and exposes them as read-only properties. The companion implements InstanceProvider and
 * offers two entry points. getOrCreate takes the context, ObjectMapper and session from
 * ApplicationFile, while create takes them as arguments. Whichever call runs first fixes the
 * single instance. The init block asks one SPOrmliteHelper for a DAO per entity class and hands
 * each factory that DAO together with the holder itself, then stores the mapper and session last.
 */
package com.callevik.android.repository

import android.content.Context
import com.fasterxml.jackson.databind.ObjectMapper
import com.callevik.android.ApplicationFile
import com.callevik.android.AssigneeList
import com.callevik.android.Jackson.FormQueryResult
import com.callevik.android.database.SPOrmliteHelper
import com.callevik.android.dto.ModelTask
import com.callevik.android.models.FormSearchQuery
import com.callevik.android.models.MasterDataPojo
import com.callevik.android.models.ModelAlert
import com.callevik.android.models.ModelChat
import com.callevik.android.models.ModelComment
import com.callevik.android.models.ModelCompanyUserProfile
import com.callevik.android.models.ModelContact
import com.callevik.android.models.ModelForm
import com.callevik.android.models.ModelFormAnswer
import com.callevik.android.models.ModelGroup
import com.callevik.android.models.ModelGroupMember
import com.callevik.android.models.ModelMedia
import com.callevik.android.models.ModelMediaDirectory
import com.callevik.android.models.ModelNotification
import com.callevik.android.models.ModelTracker
import com.callevik.android.models.ModelUserProfileSchema
import com.callevik.android.models.NavigationNode
import com.callevik.android.models.ReportData
import com.callevik.android.models.SPNewsFeedModel
import com.callevik.android.models.TrackerCount
import com.callevik.android.models.TrackerData
import com.callevik.android.alert.AlertRepository
import com.callevik.android.assignee.AssigneeRepository
import com.callevik.android.chat.dao.ChatDao
import com.callevik.android.dao.comment.CommentDao
import com.callevik.android.dao.companyprofile.CompanyProfileDao
import com.callevik.android.dao.contact.ContactDao
import com.callevik.android.l2.b.newsfeed.FeedAndPostRepository
import com.callevik.android.l2.b.form.FormRepository
import com.callevik.android.l2.b.formanswer.FormAnswerRepository
import com.callevik.android.l2.formcache.FormQueryRepository
import com.callevik.android.l2.formcache.FormSearchQueryRepository
import com.callevik.android.l2.groupcache.GroupRepository
import com.callevik.android.data.groupmember.GroupMemberRepository
import com.callevik.android.data.masterdata.MasterDataPojoRepository
import com.callevik.android.data.media.MediaRepository
import com.callevik.android.repository.dao.mediadirectory.MediaDirectoryRepository
import com.callevik.android.dao.navigation.NavigationDao
import com.callevik.android.repository.dao.notification.NotificationRepository
import com.callevik.android.repository.dao.report.ReportDataRepository
import com.callevik.android.repository.dao.task.TaskRepository
import com.callevik.android.repository.dao.tracker.TrackerCountRepository
import com.callevik.android.repository.dao.tracker.TrackerDataRepository
import com.callevik.android.repository.dao.tracker.TrackerRepository
import com.callevik.android.repository.dao.userprofile.UserProfileSchemaRepository
import com.callevik.android.types.UserSession
import java.sql.SQLException

/**
 * The constructor is private, so a holder can only come from getOrCreate or create. Its parameters
 * are plain constructor arguments rather than properties: they are read only in the init block,
 * which copies objectMapper and preferences into the matching lateinit fields.
 */
class RepositoryHolder private constructor(
    context: Context,
    objectMapper: ObjectMapper,
    preferences: UserSession,
) {
    /**
     * What Java callers hold the companion as (RepositoryHolder.InstanceProvider).
     */
    interface InstanceProvider {
        fun getOrCreate(): RepositoryHolder
        fun getInstance(): RepositoryHolder
    }

    companion object : InstanceProvider {
        @Volatile
        private var instance: RepositoryHolder? = null

        /**
         * This is double-checked locking. An existing holder is returned without locking. Inside
         * the lock the field is checked again, so if two threads both miss the fast path, only the
         * first one builds a holder and the second returns it.
         */
        override fun getOrCreate(): RepositoryHolder = instance ?: synchronized(this) {
            instance ?: RepositoryHolder(
                context = ApplicationFile.getInstance(),
                objectMapper = ApplicationFile.getInstance()
                    .objectMapper,
                preferences = ApplicationFile.getInstance()
                    .sessionManager
            ).apply {
                // The field is assigned in apply, after the constructor and its whole init block
                // have run. Because of that, the fast path never hands out a holder whose
                // repositories are still being created.
                instance = this
            }
        }

        /** The same holder as getOrCreate(), under the name InstanceProvider's callers use. */
        override fun getInstance(): RepositoryHolder = getOrCreate()

        /**
         * This uses the same locking as getOrCreate but builds from caller-supplied dependencies.
         * If a holder already exists, the arguments are ignored. For example, calling create after
         * getOrCreate returns the holder built from ApplicationFile's context, mapper and session,
         * not from the values passed in.
         */
        fun create(
            context: Context,
            objectMapper: ObjectMapper,
            preferences: UserSession,
        ): RepositoryHolder = instance ?: synchronized(this) {
            instance ?: RepositoryHolder(
                context = context,
                objectMapper = objectMapper,
                preferences = preferences
            ).apply {
                instance = this
            }
        }
    }

    /**
     * Every repository property is lateinit with a private setter, so only the init block below
     * assigns it and other code can only read it. Reading a property that was never assigned
     * throws UninitializedPropertyAccessException.
     */
    lateinit var modelChatRepository: ChatDao
        private set
    lateinit var modelCommentRepository: CommentDao
        private set
    lateinit var modelFormRepository: FormRepository
        private set
    lateinit var modelFeedAndPostRepository : FeedAndPostRepository
        private set
    lateinit var modelFormAnswerRepository: FormAnswerRepository
        private set
    lateinit var modelContactRepository: ContactDao
        private set
    lateinit var modelGroupMemberRepository: GroupMemberRepository
        private set
    lateinit var modelMediaDirectoryRepository: MediaDirectoryRepository
        private set
    lateinit var modelGroupRepository: GroupRepository
        private set
    lateinit var modelCompanyUserProfileRepository: CompanyProfileDao
        private set
    lateinit var modelAlertRepository: AlertRepository
        private set
    lateinit var modelDashBoardNodeRepository: NavigationDao
        private set
    lateinit var modelTaskRepository: TaskRepository
        private set
    lateinit var modelFormQueryRepository: FormQueryRepository
        private set
    lateinit var modelFormSearchQueryRepository: FormSearchQueryRepository
        private set
    lateinit var modelTrackerDataRepository: TrackerDataRepository
        private set
    lateinit var modelTrackerRepository: TrackerRepository
        private set
    lateinit var modelTrackerCountRepository: TrackerCountRepository
        private set
    lateinit var modelNotificationRepository: NotificationRepository
        private set
    lateinit var modelAssigneeRepository: AssigneeRepository
        private set
    lateinit var modelMediaRepository: MediaRepository
        private set
    lateinit var modelUserProfileSchemaRepository: UserProfileSchemaRepository
        private set
    lateinit var masterDataPojoRepository: MasterDataPojoRepository
        private set
    lateinit var reportDataRepository: ReportDataRepository
        private set
    /**
     * Both fields are the constructor's mapper and session. They are assigned at the very end of
     * init, so they are still uninitialized while the repository factories above are running.
     */
    lateinit var objectMapper: ObjectMapper
        private set
    lateinit var preferences: UserSession
        private set


    /**
     * This looks the helper up again through ApplicationFile's instance rather than the context
     * passed to the constructor, so it does not reuse the ormHelper local from init.
     */
    fun getDatabaseHelper(): SPOrmliteHelper = SPOrmliteHelper.getInstance(ApplicationFile.getInstance())

    init {
        // One helper, obtained from the constructor's context, supplies the DAO for every
        // repository created below.
        val ormHelper = SPOrmliteHelper.getInstance(context)
        try {
            // Every assignment in this block follows one pattern: ask the helper for the DAO of
            // one entity class, then pass that DAO and this still-unfinished holder to the
            // wrapper's factory. Some factories are named create and others of, but they take the
            // same two arguments.
            modelChatRepository = ChatDao.create(
                ormHelper.getDao(ModelChat::class.java),
                this
            )

            modelCommentRepository = CommentDao.of(
                ormHelper.getDao(ModelComment::class.java),
                this
            )

            modelFormRepository = FormRepository.create(
                ormHelper.getDao(ModelForm::class.java),
                this
            )
            modelFeedAndPostRepository = FeedAndPostRepository.create(
                ormHelper.getDao(SPNewsFeedModel::class.java),
                this
            )

            modelFormAnswerRepository = FormAnswerRepository.create(
                ormHelper.getDao(ModelFormAnswer::class.java),
                this
            )

            modelContactRepository = ContactDao.of(
                ormHelper.getDao(ModelContact::class.java),
                this
            )

            modelGroupMemberRepository = GroupMemberRepository.create(
                ormHelper.getDao(ModelGroupMember::class.java),
                this
            )

            modelMediaDirectoryRepository = MediaDirectoryRepository.create(
                ormHelper.getDao(ModelMediaDirectory::class.java),
                this
            )
            modelGroupRepository = GroupRepository.create(
                ormHelper.getDao(ModelGroup::class.java),
                this
            )

            masterDataPojoRepository = MasterDataPojoRepository.create(
                ormHelper.getDao(MasterDataPojo::class.java),
                this
            )

            modelCompanyUserProfileRepository = CompanyProfileDao.of(
                ormHelper.getDao(ModelCompanyUserProfile::class.java),
                this
            )

            modelAlertRepository = AlertRepository.create(
                ormHelper.getDao(ModelAlert::class.java),
                this
            )

            reportDataRepository = ReportDataRepository.create(
                ormHelper.getDao(ReportData::class.java),
                this
            )

            modelDashBoardNodeRepository = NavigationDao.of(
                ormHelper.getDao(NavigationNode::class.java),
                this
            )

            modelTaskRepository = TaskRepository.create(
                ormHelper.getDao(ModelTask::class.java),
                this
            )

            modelFormQueryRepository = FormQueryRepository.create(
                ormHelper.getDao(FormQueryResult::class.java),
                this
            )
            modelFormSearchQueryRepository = FormSearchQueryRepository.create(
                ormHelper.getDao(FormSearchQuery::class.java),
                this
            )

            // The three tracker-related wrappers are built one after another, each from its own
            // entity class: TrackerData, ModelTracker and TrackerCount.
            modelTrackerDataRepository = TrackerDataRepository.create( ormHelper.getDao(TrackerData::class.java), this )

            modelTrackerRepository = TrackerRepository.create (ormHelper.getDao(ModelTracker::class.java), this)

            modelTrackerCountRepository = TrackerCountRepository.create(ormHelper.getDao(TrackerCount::class.java), this)

            modelNotificationRepository = NotificationRepository.create(ormHelper.getDao(ModelNotification::class.java), this)

            // The assignee repository is backed by the AssigneeList entity class, not by a
            // Model-prefixed class like most of the others.
            modelAssigneeRepository = AssigneeRepository.create(
                ormHelper.getDao(AssigneeList::class.java),
                this
            )

            modelMediaRepository = MediaRepository.create(
                ormHelper.getDao(ModelMedia::class.java),
                this
            )

            modelUserProfileSchemaRepository = UserProfileSchemaRepository.create(
                ormHelper.getDao(ModelUserProfileSchema::class.java),
                this
            )

            // These two assignments sit inside the try after all the DAO lookups. If any earlier
            // getDao call throws, neither one runs.
            this.objectMapper = objectMapper
            this.preferences = preferences

        } catch (e: SQLException) {
            // A SQLException from any getDao call is printed and swallowed, so construction still
            // finishes and the holder is still stored as the instance. Every property that follows
            // the failing call in this block stays unassigned. For example, if the ModelTask
            // lookup fails, modelTaskRepository and everything after it are left uninitialized,
            // including objectMapper and preferences, and reading any of them throws.
            e.printStackTrace()
        }
    }
}
