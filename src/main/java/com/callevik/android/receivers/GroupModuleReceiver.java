/*
 * Adds a module name to a stored group or removes it, driven by a module notification. The "data"
 * JSON gives the module name and the group ID. "MODULE_ADDED" appends the name and any other type
 * removes it, and the group is then written back with createOrUpdate.
 */
package com.callevik.android.receivers;

import android.os.Bundle;
import android.util.Log;

import com.callevik.android.ApplicationFile;
import com.callevik.android.helpers.ListHelper;
import com.callevik.android.helpers.NotificationHelper;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.repository.RepositoryHolder;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

public class GroupModuleReceiver {


    public static void handleModuleChange(Bundle extras) {
        String jsonObject = (String) extras.get("data");
        Log.d("logCatNotification",jsonObject);
        try {
            HashMap<String, Object> jsonMap = ApplicationFile.getInstance().getObjectMapper().readValue(jsonObject, HashMap.class);
            String moduleName = (String) jsonMap.get("module");
            UUID groupId = UUID.fromString((String) jsonMap.get("groupId"));
            ModelGroup group = RepositoryHolder.Companion.getInstance().getModelGroupRepository().findById(groupId);
            if (null != group) {
                String notificationType = extras.getString("type");
                ArrayList<String> moduleList = group.getModules();
                // When ListHelper.isNotEmpty reports false, a fresh list is used, so an add works
                // on a group that has no modules yet.
                if (!ListHelper.isNotEmpty(moduleList))
                    moduleList = new ArrayList<>();
                // Adding does not check for duplicates, so a repeated "MODULE_ADDED" lists the
                // name twice; ArrayList.remove drops only the first match.
                if (notificationType.equals("MODULE_ADDED"))
                    moduleList.add(moduleName);
                else
                    moduleList.remove(moduleName);
                group.setModules(moduleList);
                RepositoryHolder.Companion.getInstance().getModelGroupRepository().getDao().createOrUpdate(group);
            }
            // A group not found locally is skipped, but the notification is still marked
            // processed.
            NotificationHelper.markNotificationProcessed(extras);
        } catch (IOException | SQLException e) {
            // A parse or database error is printed and the notification is not marked processed.
            e.printStackTrace();
        }
    }

}
