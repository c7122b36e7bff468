/*
 * Carries one group member as a form answer stores it. Identity rests on the id alone, so sets and
 * list lookups treat two copies of the same member as equal whatever their name or phone.
 */
package com.callevik.android.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.Objects;
import java.util.UUID;

/**
 * A group member as a form answer holds it: {"id", "name", "phone"}.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GroupMembersIdentifierPojo implements Serializable {
    private static final long serialVersionUID = 1L;
    private UUID id;
    private String name;
    private String phone;

    public GroupMembersIdentifierPojo() {
    }

    /**
     * Takes the id as text; UUID.fromString throws IllegalArgumentException on a malformed string,
     * while a null id stays null.
     */
    public GroupMembersIdentifierPojo(String id, String name, String phone) {
        this.id = id == null ? null : UUID.fromString(id);
        this.name = name;
        this.phone = phone;
    }

    public UUID getId() {
        return this.id;
    }

    public void setId(UUID id) {
        this.id = id;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return this.phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * Two entries are the same member when their ids match.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof GroupMembersIdentifierPojo)) {
            return false;
        }
        // Name and phone are ignored, and two entries whose ids are both null count as equal.
        return Objects.equals(this.id, ((GroupMembersIdentifierPojo) o).id);
    }

    @Override
    public int hashCode() {
        // Hashes the id alone, so it stays consistent with equals; changing the id of an entry
        // already held in a HashSet leaves it in the wrong bucket.
        return Objects.hashCode(this.id);
    }

    @Override
    public String toString() {
        // Returns the name, which may be null, so anything that renders the object as text shows
        // the member's name and not the id.
        return this.name;
    }
}
