/*
 * Reads the master data records for one masterId in ascending updatedOn order and can narrow them
 * with a script expression. filterMasterData evaluates the caller's criteria as JavaScript in a
 * JSContext, once per record, with that record's data fields bound as global properties. It keeps
 * each record whose result is truthy. getMasterData returns the same list without filtering.
 */
package com.callevik.android.data.masterdata;

import com.j256.ormlite.dao.Dao;
import com.callevik.android.repository.RepositoryHolder;
import com.callevik.android.base2.BaseDao;
import com.callevik.android.models.MasterDataPojo;
import com.callevik.android.utils.validation.ValidationUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import org.liquidplayer.javascript.JSContext;
import org.liquidplayer.javascript.JSValue;

public class MasterDataPojoRepository extends BaseDao<MasterDataPojo, UUID> {

    private final Dao<MasterDataPojo, UUID> dao;

    private MasterDataPojoRepository(Dao<MasterDataPojo, UUID> dao, RepositoryHolder repositoryHolder) {
        super(repositoryHolder);
        this.dao = dao;
    }

    public static MasterDataPojoRepository create(Dao<MasterDataPojo, UUID> dao, RepositoryHolder repositoryHolder) {
        return new MasterDataPojoRepository(dao, repositoryHolder);
    }

    public Dao<MasterDataPojo, UUID> getDao() {
        return dao;
    }

    /**
     * A null criteria returns the whole list. For example, the criteria "status == 'open'" keeps a
     * record whose data holds status "open" and drops one holding "closed". Any exception caught
     * here returns an empty list and discards the records already matched.
     */
    public List<MasterDataPojo> filterMasterData(UUID masterId,String searchCriteria) {
        List<MasterDataPojo> masterDataPojos = null;
        try {
            masterDataPojos = this.dao.queryBuilder()
                    .orderBy("updatedOn",true).where()
                    .eq("masterId", masterId).query();

            if (ValidationUtils.isNotNull(searchCriteria)) {
                ArrayList<MasterDataPojo> filteredMasterData = new ArrayList<>();
                // A single context serves every record, which is why the bound names are reset
                // after each evaluation.
                JSContext scope = new JSContext();
                ArrayList<String> scopeFieldNames = new ArrayList<>();
                for (MasterDataPojo masterData : masterDataPojos) {
                    // expose each field as a script variable, evaluate the criteria, then clear them again
                    Iterator itr = masterData.getData().keySet().iterator();
                    while (itr.hasNext()) {
                        String fieldName = (String) itr.next();
                        Object fieldValue = masterData.getData().get(fieldName);
                        scope.property(fieldName, fieldValue);
                        scopeFieldNames.add(fieldName);
                    }
                    JSValue result = scope.evaluateScript(searchCriteria);
                    if(ValidationUtils.isNotNull(result) && result.toBoolean() ){
                        filteredMasterData.add(masterData);
                    }
                   // Setting each bound name to null means a record that lacks a field sees null
                   // there, not the previous record's value.
                   if(ValidationUtils.isNotEmptyList(scopeFieldNames)) {
                       for(String key : scopeFieldNames) {
                           scope.property(key,null);
                       }
                   }
                    scopeFieldNames.clear();
                }
                return filteredMasterData;
            } else {
                if (masterDataPojos != null) {
                    return masterDataPojos;
                } else {
                    return new ArrayList<>();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    /**
     * Returns null on failure, unlike filterMasterData, which returns an empty list.
     */
    public List<MasterDataPojo> getMasterData(UUID masterId) {
        List<MasterDataPojo> masterDataPojos = null;
        try {
            masterDataPojos = this.dao.queryBuilder()
                    .orderBy("updatedOn",true).where()
                    .eq("masterId", masterId).query();
            if (masterDataPojos != null) {
                return masterDataPojos;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }
}
