/*
 * Holds one process-wide set of optional chat search criteria: name or alias, sender, type, date
 * and tag, each paired with a flag. Each setter raises the flag and stores the value, and each
 * clear method lowers it and nulls the value. Each match method gates its check on the flag, and
 * when the check runs it rejects a null on either side or a mismatch under equalsIgnoreCase.
 * Because the instance is shared, criteria set by one caller affect every later match until
 * cleared.
 */
package com.callevik.android.ui.chat.search2;

import com.callevik.android.utils.validation.ValidationUtils;

public class ChatSearchFilters {

    private boolean hasName;
    private boolean hasSender;
    private boolean hasType;
    private boolean hasDate;
    private boolean hasTag;

    private String name = null;
    private String alias = null;
    private String sender = null;
    private String type = null;
    private String date = null;
    private String tag = null;
    private static ChatSearchFilters instance;

    public static ChatSearchFilters getInstance() {
        if (instance == null) {
            // The second null check inside the lock stops two threads that both passed the first
            // check from each creating an instance.
            synchronized (ChatSearchFilters.class) {
                if (instance == null) {
                    instance = new ChatSearchFilters();
                }
            }
        }
        return instance;
    }

    public boolean matchesSender(String other) {
        if (!ValidationUtils.not(hasSender)) {
            if (sender == null || other == null || ValidationUtils.not(sender.equalsIgnoreCase(other))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Name and alias are alternatives. After setAlias("Bob") alone, name is null, so the name test
     * fails, but matchesName("x", "bob") still passes through the alias test.
     */
    public boolean matchesName(String name, String alias) {
        if (!ValidationUtils.not(hasName)) {
            if (this.name == null || name == null || ValidationUtils.not(this.name.equalsIgnoreCase(name))) {
                // The call is rejected only when both the name comparison and the alias comparison
                // fail.
                if (this.alias == null || alias == null || ValidationUtils.not(this.alias.equalsIgnoreCase(alias))) {
                    return false;
                }
            }
        }
        return true;
    }

    public boolean matchesDate(String other) {
        if (!ValidationUtils.not(hasDate)) {
            if (date == null || other == null || ValidationUtils.not(date.equalsIgnoreCase(other))) {
                return false;
            }
        }
        return true;
    }

    public boolean matchesTag(String other) {
        if (!ValidationUtils.not(hasTag)) {
            if (tag == null || other == null || ValidationUtils.not(tag.equalsIgnoreCase(other))) {
                return false;
            }
        }
        return true;
    }

    public boolean matchesType(String other) {
        if (!ValidationUtils.not(hasType)) {
            if (type == null || other == null || ValidationUtils.not(type.equalsIgnoreCase(other))) {
                return false;
            }
        }
        return true;
    }

    public void clearSender() {
        hasSender = false;
        sender = null;
    }

    public void setSender(String sender) {
        hasSender = true;
        this.sender = sender;
    }

    /**
     * One flag covers both name and alias, so clearing resets both values together.
     */
    public void clearName() {
        hasName = false;
        name = null;
        alias = null;
    }

    public void clearDate() {
        hasDate = false;
        date = null;
    }

    public void setTag(String tag) {
        hasTag = true;
        this.tag = tag;
    }

    public void setName(String name) {
        hasName = true;
        this.name = name;
    }

    public void setDate(String date) {
        hasDate = true;
        this.date = date;
    }

    public void clearTag() {
        hasTag = false;
        tag = null;
    }

    public void clearType() {
        hasType = false;
        type = null;
    }

    public void setType(String type) {
        hasType = true;
        this.type = type;
    }

    public void setAlias(String alias) {
        // Setting an alias raises the same flag as setName, so a name set earlier stays in effect
        // alongside the alias.
        hasName = true;
        this.alias = alias;
    }

}
