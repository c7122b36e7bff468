/*
 * Base for ORMLite-backed models: delete, save and getDao each find the Dao registered for the
 * subclass's simple class name through SPOrmliteHelper, and toString renders the instance as JSON
 * through the application's ObjectMapper. SQLExceptions are caught and reported through LogUtils,
 * so delete and save return normally after a database failure.
 */
package com.callevik.android.models;

import android.util.Log;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.j256.ormlite.dao.Dao;
import com.callevik.android.ApplicationFile;
import com.callevik.android.database.SPOrmliteHelper;
import com.callevik.android.utils.LogUtils;

import java.sql.SQLException;

@JsonIgnoreProperties(ignoreUnknown = true)
public class BaseModel {

    @JsonIgnore
    public void delete() {
        // A null Dao is reported through LogUtils, and the delete is then skipped.
        Dao baseDaoByModelClass = SPOrmliteHelper.getBaseDaoByModelClass(this.getClass().getSimpleName());
        if (baseDaoByModelClass == null) {
            LogUtils.reportException(new Exception("unable to get Dao for "
                    + this.getClass().getCanonicalName()));
        } else {
            try {
                baseDaoByModelClass.delete(this);
            } catch (SQLException e) {
                LogUtils.reportException(new Exception("unable to delete instance of "
                        + this.getClass().getCanonicalName() + " having value " + this.toString()));
            }
        }
    }

    /**
     * JsonIgnore keeps Jackson from treating this getter as a dao property, which would otherwise
     * pull the Dao into toString's JSON.
     */
    @JsonIgnore
    public Dao getDao() {
        return SPOrmliteHelper.getBaseDaoByModelClass(this.getClass().getSimpleName());
    }

    @Deprecated
    @JsonIgnore
    public void save() {
        Dao baseDaoByModelClass = SPOrmliteHelper.getBaseDaoByModelClass(this.getClass().getSimpleName());
        if (baseDaoByModelClass == null) {
            LogUtils.reportException(new Exception("unable to get Dao for "
                    + this.getClass().getCanonicalName()));
        } else {
            try {
                // createOrUpdate inserts the row, or updates the existing row with the same id.
                baseDaoByModelClass.createOrUpdate(this);
            } catch (SQLException e) {
                LogUtils.reportException(e);
                LogUtils.logByPriority(Log.ERROR, this.getClass().getCanonicalName(), "unable to save instance of "
                        + this.getClass().getCanonicalName() + " having value " + this.toString());
            }
        }

    }

    @Override
    @JsonIgnore
    public String toString() {
        // On JsonProcessingException the stack trace is printed and this starting value is
        // returned.
        String json = "";
        try {
            json = ApplicationFile.getInstance().getObjectMapper().writeValueAsString(this);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
        return json;
    }
}
