/*
 * Event describing one schema property, with its UUID and whether it is required, all fixed at
 * construction. Title, description and flagged are not constructor arguments. They start as null,
 * null and false and are filled through setters, so a receiver sees them only if the sender set
 * them first.
 */
package com.callevik.android.events;

import com.callevik.android.models.ModelSchemaProperty;

import java.util.UUID;

public class MasterDataEvent {

    String title;
    String description;
    UUID uuid;
    boolean required;
    boolean flagged;
    ModelSchemaProperty property;

    public MasterDataEvent(boolean required, UUID uuid, ModelSchemaProperty property){
        this.uuid = uuid;
        this.required = required;
        this.property = property;
    }

    public String getTitle() {
        return title;
    }

    public UUID getUuid() {
        return uuid;
    }

    public ModelSchemaProperty getProperty() {
        return property;
    }

    public String getDescription() {
        return description;
    }

    public boolean isRequired() {
        return required;
    }

    public boolean isFlagged() {
        return flagged;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setFlagged(boolean flagged) {
        this.flagged = flagged;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
