/*
 * Process-wide singleton: getInstance builds the one instance lazily, create loads it from a
 * UserSession, and hasPermission answers checks against what was loaded. Each setter and each
 * check takes the instance lock. Until create or the setters run, the switch is false, so every
 * resource is allowed.
 */
package com.callevik.android.permissions;

import com.callevik.android.types.UserSession;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds, for the whole app, whether role permissions are on for the company and the user's
 * permission for each resource.
 */
public class FeaturePermissionManager {

    private static FeaturePermissionManager instance;

    private boolean rolePermissionEnabled;
    private final Map<String, String> resourcePermissionMap = new HashMap<>();

    private FeaturePermissionManager() {
    }

    /**
     * Synchronized so two threads calling it at once cannot each build their own instance.
     */
    public static synchronized FeaturePermissionManager getInstance() {
        if (instance == null) {
            instance = new FeaturePermissionManager();
        }
        return instance;
    }

    /**
     * The manager, loaded with what the session has stored: the company's role permission switch
     * and the user's resource permissions.
     */
    public static FeaturePermissionManager create(UserSession session) {
        FeaturePermissionManager manager = getInstance();
        // With a null session nothing is reset, so whatever an earlier call loaded stays in force.
        if (session != null) {
            com.callevik.android.models.ModelCompanyConfig config = session.getModelCompanyConfig();
            // Only an explicit TRUE turns role permissions on; a missing config or a null flag
            // leaves every resource open.
            manager.setRolePermissionEnabled(config != null && Boolean.TRUE.equals(config.getScopeRolePermissionEnabled()));
            manager.setResourcePermissionMap(session.getResourcePermission());
        }
        return manager;
    }

    /**
     * Whether the user may use the resource. Without role permissions for the company every
     * resource is open; with them, only the resources the user's role grants, and not those
     * granted as "NONE".
     */
    public synchronized boolean hasPermission(String resource) {
        if (!rolePermissionEnabled) {
            return true;
        }
        String permission = resourcePermissionMap.get(resource);
        // Example: with role permissions on and the map {"chat": "READ"}, "chat" is allowed and
        // "forms" is denied because it is absent; "chat" mapped to "none" would also be denied,
        // since the check ignores case.
        return permission != null && !"NONE".equalsIgnoreCase(permission);
    }

    public synchronized void setRolePermissionEnabled(boolean enabled) {
        this.rolePermissionEnabled = enabled;
    }

    public synchronized void setResourcePermissionMap(Map<String, String> permissions) {
        // Clearing before copying replaces the old entries rather than merging with them, and the
        // entries are copied into this manager's own map, so later changes to the passed map do
        // not show here. A null map leaves every resource unmapped.
        resourcePermissionMap.clear();
        if (permissions != null) {
            resourcePermissionMap.putAll(permissions);
        }
    }
}
