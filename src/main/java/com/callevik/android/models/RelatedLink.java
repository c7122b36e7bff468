/*
 * Holds a named link with a count and a FormSchemaIdentifier, built either empty or with all three
 * values at once.
 */
package com.callevik.android.models;

import java.io.Serializable;

public class RelatedLink implements Serializable {

    private static final long serialVersionUID = 2601488279436299336L;

    private String               name;
    private long                 count;
    /**
     * Serializing a RelatedLink serializes this object too, so FormSchemaIdentifier must be
     * Serializable for that to succeed.
     */
    private FormSchemaIdentifier formSchemaIdentifier;

    /**
     * Empty constructor for code that instantiates first and fills through setters; count then
     * starts at 0 and the references at null.
     */
    public RelatedLink() {

    }

    public RelatedLink( String name, long count, FormSchemaIdentifier formSchemaIdentifier ) {
        this.name = name;
        this.count = count;
        this.formSchemaIdentifier = formSchemaIdentifier;
    }

    public long getCount() {
        return count;
    }

    public FormSchemaIdentifier getFormSchemaIdentifier() {
        return formSchemaIdentifier;
    }

    public String getName() {
        return name;
    }

    public void setCount( long count ) {
        this.count = count;
    }

    public void setFormSchemaIdentifier( FormSchemaIdentifier formSchemaIdentifier ) {
        this.formSchemaIdentifier = formSchemaIdentifier;
    }

    public void setName( String name ) {
        this.name = name;
    }
}
