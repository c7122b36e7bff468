/*
 * Stores and fetches ModelFormAnswer rows through an ORMLite DAO, keyed by answerId and narrowed
 * by formId, groupId or the user who created the answer. The write methods call idExists first to
 * choose between update and create. saveAndIndex also hands the stored answer to LuceneSearchUtil
 * for search indexing, which save does not. SQL errors are caught and printed, and most lookups
 * then return null.
 */
package com.callevik.android.l2.b.formanswer;

import android.util.Log;

import com.j256.ormlite.dao.Dao;
import com.callevik.android.models.ModelFormAnswer;
import com.callevik.android.models.ModelFormAnswerSummary;
import com.callevik.android.repository.RepositoryHolder;
import com.callevik.android.base2.BaseDao;
import com.callevik.android.utils.LuceneSearchUtil;
import com.callevik.android.utils.validation.ValidationUtils;

import com.j256.ormlite.stmt.DeleteBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class FormAnswerRepository extends BaseDao<ModelFormAnswer, UUID> {

    private final Dao<ModelFormAnswer, UUID> formAnswerDao;

    private FormAnswerRepository(Dao<ModelFormAnswer, UUID> formAnswerDao, RepositoryHolder holder) {
        super(holder);
        this.formAnswerDao = formAnswerDao;
    }

    public static FormAnswerRepository create(Dao<ModelFormAnswer, UUID> formAnswerDao, RepositoryHolder holder) {
        return new FormAnswerRepository(formAnswerDao, holder);
    }

    /**
     * The answer and its answerId must be non-null here, unlike in saveAndIndex, which checks
     * both. The outcome is only logged under the formAnswer tag and is never returned.
     */
    public void save(ModelFormAnswer modelFormAnswer) {
        try {
            if (formAnswerDao.idExists(modelFormAnswer.getAnswerId())) {
                formAnswerDao.update(modelFormAnswer);
            } else {
                formAnswerDao.create(modelFormAnswer);
            }
            Log.d("formAnswer", "form answers inserted");
        } catch (SQLException e) {
            e.printStackTrace();
            Log.d("formAnswer", "unable to insert form answer");
        }
    }

    /**
     * Matches on answerId, formId and groupId together, so a summary whose form or group differs
     * from the stored answer deletes nothing. Returns null on every path.
     */
    public ModelFormAnswer deleteBySummary(ModelFormAnswerSummary formAnswerSummary) {
        ModelFormAnswer modelFormAnswer = null;

        try {
            modelFormAnswer = formAnswerDao.queryBuilder().where().
                    eq("answerId", formAnswerSummary.getAnswerId()).and().
                    eq("formId", formAnswerSummary.getFormId()).and().
                    eq("groupId", formAnswerSummary.getGroupId()).queryForFirst();
            if (modelFormAnswer != null) {
                formAnswerDao.delete(modelFormAnswer);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Returns every stored answer, or null when the query fails.
     */
    public ArrayList<ModelFormAnswer> getAll() {
        List<ModelFormAnswer> result = null;
        try {
            result = formAnswerDao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return result == null ? null : (ArrayList<ModelFormAnswer>) result;
    }

    public Dao<ModelFormAnswer, UUID> getDao() {
        return this.formAnswerDao;
    }

    public ModelFormAnswer findById(UUID id) {

        ModelFormAnswer answer = null;

        try {
            answer = formAnswerDao.queryBuilder().where().eq("answerId", id).queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return answer;
    }

    /**
     * Looks up by the summary's answerId only. Unlike deleteBySummary, it does not compare formId
     * or groupId.
     */
    public ModelFormAnswer findBySummary(ModelFormAnswerSummary formAnswerSummary) {

        ModelFormAnswer modelFormAnswer = null;

        try {
            modelFormAnswer = formAnswerDao.queryBuilder().where().eq("answerId", formAnswerSummary.getAnswerId()).queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return modelFormAnswer;
    }

    public List<ModelFormAnswer> findByFormId(UUID formId) {
        List<ModelFormAnswer> models = null;

        try {
            models = formAnswerDao.queryBuilder().where().eq("formId", formId).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return models;
    }

    /**
     * Sorts by createdOnTimeStamp in descending order, so the first row is the newest answer by
     * that user on that form. The default from getDefaultModelFormAnswerWithAnswerId survives only
     * when the query throws. When no row matches, queryForFirst returns null and that null
     * replaces the default. The catch takes any exception, not just SQLException.
     */
    public ModelFormAnswer findLatestByFormAndUser(UUID formId, UUID userId) {

        ModelFormAnswer formAnswer = ModelFormAnswer.getDefaultModelFormAnswerWithAnswerId();
        try {
            formAnswer = formAnswerDao.queryBuilder().orderBy("createdOnTimeStamp", false)
                    .where()
                    .eq("formId", formId)
                    .and().eq("createdBy", userId)
                    .queryForFirst();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return formAnswer;
    }


    /**
     * Does nothing when the answer or its answerId is null. Indexing runs only after the create or
     * update succeeds, because a SQLException jumps past it to the catch.
     */
    public void saveAndIndex(final ModelFormAnswer formAnswer) {

        if (ValidationUtils.isNotNull(formAnswer) && ValidationUtils.isNotNull(formAnswer.getAnswerId())) {
            try {
                if (formAnswerDao.idExists(formAnswer.getAnswerId())) {
                    formAnswerDao.update(formAnswer);
                } else {
                    formAnswerDao.create(formAnswer);
                }
                LuceneSearchUtil.insertFormAnswerForIndexing(formAnswer);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The builder both builds and runs the delete. An id with no matching row deletes nothing and
     * raises no error.
     */
    public void deleteById(UUID id) {
        try {
            DeleteBuilder<ModelFormAnswer, UUID> deleteBuilder = formAnswerDao.deleteBuilder();
            deleteBuilder.where().eq("answerId", id);
            deleteBuilder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
