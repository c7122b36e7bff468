/*
 * Reads and writes ModelForm rows through an ORMLite DAO, with queries keyed on formId and groupId
 * and filtered by the hidden, archived and adminOnly flags. Most methods catch SQLException, print
 * its stack trace and return null, false or nothing, so callers see a failed query as an absent
 * result. The access-aware lookups choose their filter from the member's role: ADMIN and
 * SUPERADMIN see admin-only forms, other roles do not. Several public methods are thin aliases of
 * others, so different callers can use different names for the same query. Instances come only
 * from create, which stores the DAO and passes the holder to BaseDao.
 */
package com.callevik.android.l2.b.form;

import android.util.Log;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.callevik.android.ApplicationFile;
import com.callevik.android.helpers.DateHelper;
import com.callevik.android.models.FormSearchQuery;
import com.callevik.android.models.ModelForm;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.models.ModelSchema;
import com.callevik.android.repository.RepositoryHolder;
import com.callevik.android.base2.BaseDao;
import com.callevik.android.utils.validation.ValidationUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class FormRepository extends BaseDao<ModelForm, UUID> {

    /**
     * Every query in this class runs through this DAO. getDao hands out this same instance, so
     * writes made directly through it skip the catch-and-print handling used here.
     */
    private final Dao<ModelForm, UUID> formDao;

    private FormRepository(Dao<ModelForm, UUID> dao, RepositoryHolder holder) {
        super(holder);
        this.formDao = dao;
    }

    public static FormRepository create(Dao<ModelForm, UUID> dao, RepositoryHolder holder) {
        return new FormRepository(dao, holder);
    }

    /**
     * Only the form's formId is read, and the result is true when at least one stored row shares
     * it. A query failure leaves result null, so the method reports false rather than throwing.
     */
    public boolean existsByFormId(ModelForm form) {
        List<ModelForm> result = null;
        try {
            result = this.formDao.queryBuilder().where().eq("formId", form.getFormId()).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return result != null && result.size() > 0;
    }

    /**
     * Removes only the group's rows whose adminOnly flag is set, so forms visible to all members
     * stay. Failures are printed and swallowed, and a caller cannot tell whether anything was
     * deleted.
     */
    public void deleteAdminFormsByGroup(UUID groupId) {
        try {
            DeleteBuilder<ModelForm, UUID> builder = formDao.deleteBuilder();
            builder.where()
                    .eq("groupId", groupId)
                    .and()
                    .eq("adminOnly", true);

            formDao.delete(builder.prepare());

        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike deleteAdminFormsByGroup, this removes every form of the group whatever its flags.
     */
    public void deleteByGroupId(UUID groupId) {
        try {
            DeleteBuilder<ModelForm, UUID> builder = formDao.deleteBuilder();
            builder.where()
                    .eq("groupId", groupId);

            formDao.delete(builder.prepare());

        } catch (SQLException e) {
            Log.d("rememberTag", "unable to change delete remember tag");
            e.printStackTrace();
        }
    }

    public Dao<ModelForm, UUID> getDao() {
        return this.formDao;
    }

    /**
     * Returns the first row with that formId, or null when none matches or the query fails. It
     * runs the same query as findFormById.
     */
    public ModelForm findFirstById(UUID formId) {
        ModelForm model = null;
        try {
            model = formDao.queryBuilder().where().eq("formId", formId).queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return model;
    }

    /**
     * Filters on hidden only, so the group's archived and admin-only forms are included. Rows are
     * sorted by name with SQLite's NOCASE collation, so "alpha" comes before "Beta". Returns null
     * when the query fails.
     */
    public List<ModelForm> findVisibleByGroupId(UUID groupId) {
        Log.d("", "");
        List<ModelForm> forms = null;
        try {
            forms = formDao.queryBuilder().orderByRaw("name COLLATE NOCASE").where()
                    .eq("groupId", groupId)
                    .and()
                    .eq("hidden", false)
                    .query();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return forms;
    }

    /**
     * A null member yields null rather than an empty list. A non-null member must have a non-null
     * role, because getRole() is dereferenced directly. ADMIN and SUPERADMIN get every
     * non-archived, non-hidden form of the group, and any other role also loses the forms marked
     * adminOnly.
     */
    public List<ModelForm> findAccessibleByGroup(ModelGroupMember member, UUID groupId) {

        List<ModelForm> formList = null;
        try {
            if (member != null) {
                // Role strings are compared exactly, so a role of "admin" in lower case takes the
                // regular-member branch.
                if (member.getRole().equals("ADMIN") || member.getRole().equals("SUPERADMIN")) {
                    formList = formDao.queryBuilder().orderByRaw("name COLLATE NOCASE").where()
                            .eq("groupId", groupId)
                            .and()
                            .eq("archived", false)
                            .and()
                            .eq("hidden", false).query();
                } else {
                    formList = formDao.queryBuilder().orderByRaw("name COLLATE NOCASE").where()
                            .eq("groupId", groupId)
                            .and()
                            .eq("adminOnly", false)
                            .and()
                            .eq("archived", false)
                            .and()
                            .eq("hidden", false)
                            .query();
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return formList;
    }

    public ModelForm findFormById(UUID formId) {
        ModelForm form = null;
        try {
            form = formDao.queryBuilder().where().eq("formId", formId).queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return form;
    }

    /**
     * Uses the same conditions as findFormByIdInGroup, but the parameters come in the opposite
     * order: here the group id is first.
     */
    public ModelForm findFormInGroup(UUID groupId, UUID formId) {
        ModelForm form = null;
        try {
            form = formDao.queryBuilder().where()
                    .eq("groupId", groupId)
                    .and()
                    .eq("formId", formId)
                    .queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return form;
    }

    public ModelForm findFormByIdInGroup(UUID formId, UUID groupId) {
        ModelForm form = null;
        try {
            form = formDao.queryBuilder().where()
                    .eq("formId", formId)
                    .and()
                    .eq("groupId", groupId)
                    .queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return form;
    }

    /**
     * Uses the same filters as findAccessibleByGroup but only asks whether one matching row
     * exists. A null member or null role is treated as a regular member, so the call falls into
     * the branch that excludes adminOnly forms instead of returning early.
     */
    public boolean hasAccessibleForm(ModelGroupMember member, UUID groupId) {
        boolean returnValue = false;
        try {
            if (ValidationUtils.isNotNull(member) && ValidationUtils.isNotNull(member.getRole()) && ((member.getRole().equals("ADMIN") || member.getRole().equals("SUPERADMIN")))) {
                ModelForm formModel = formDao.queryBuilder().orderByRaw("name COLLATE NOCASE").where()
                        .eq("groupId", groupId)
                        .and()
                        .eq("archived", false)
                        .and()
                        .eq("hidden", false)
                        .queryForFirst();
                if (formModel != null) {
                    returnValue = true;
                }
            } else {
                ModelForm formModel = formDao.queryBuilder().orderByRaw("name COLLATE NOCASE").where()
                        .eq("groupId", groupId)
                        .and()
                        .eq("adminOnly", false)
                        .and()
                        .eq("archived", false)
                        .and()
                        .eq("hidden", false)
                        .queryForFirst();
                if (formModel != null) {
                    returnValue = true;
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return returnValue;
    }

    /**
     * Reads isUpdatable from the first row with that formId, and a SQL failure gives false. The
     * form must exist: for a missing row queryForFirst returns null, and the call on it throws a
     * NullPointerException that is not caught here.
     */
    public boolean isFormUpdatable(UUID formId) {
        boolean updatable = false;
        try {
            updatable = formDao.queryBuilder().where().eq("formId", formId).queryForFirst().isUpdatable();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return updatable;
    }

    /**
     * For each attached search query, recomputes the start and end dates from the current time by
     * calling DateHelper.getDateRange with 0 and the query's own dateRange setting, then saves
     * that query. Index 0 of the returned list becomes the start date and index 1 the end date, so
     * the helper must return at least two values. A null or empty query list leaves everything
     * unchanged.
     */
    public void updateQueryDateRanges(ModelForm form) {
        if (form.getQueries() != null) {
            if (form.getQueries().size() > 0) {
                for (FormSearchQuery searchQuery : form.getQueries()) {
                    List<String> keys = new ArrayList<>();
                    keys.addAll(ApplicationFile.getInstance().getObjectMapper().convertValue(form.getSchema(), ModelSchema.class).getProperties().keySet());
                    ArrayList<Long> dateRange = DateHelper.getDateRange(System.currentTimeMillis(), 0, searchQuery.getDateRange());
                    searchQuery.setStartDate(dateRange.get(0));
                    searchQuery.setEndDate(dateRange.get(1));
                    searchQuery.save();
                }
            }
        }
    }

    // The names below are the ones other classes call this repository by.

    public ModelForm findByVersionId(UUID formId) {
        return findFormById(formId);
    }

    /**
     * The form with the one id in the group with the other. Callers pass the two ids in either
     * order (form then group, or group then form); form and group ids never coincide, so the
     * order that finds a row is the right one.
     */
    public ModelForm getForm(UUID firstId, UUID secondId) {
        ModelForm form = findFormByIdInGroup(firstId, secondId);
        // Falls back to reading firstId as the group and secondId as the form. Returns null when
        // neither lookup finds a row.
        return form != null ? form : findFormInGroup(firstId, secondId);
    }

    public boolean isUpdatable(UUID formId) {
        return isFormUpdatable(formId);
    }

    /**
     * createOrUpdate inserts when the form's id is not yet in the table and updates the row
     * otherwise. Errors are printed, not thrown.
     */
    public void save(ModelForm form) {
        try {
            formDao.createOrUpdate(form);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
