/*
 * Holds poll settings: anonymity, immediate results, multiple choice, a ttl and whether answers
 * are updatable. @JsonProperty on fields and accessors maps them to JSON keys. The fields are
 * primitives while several accessors take or return wrapper types. The with... methods set a field
 * and return this so calls can be chained.
 */
package com.callevik.android.models;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * NON_NULL drops null values on output, but each getter reads a primitive field and so never
 * returns null; every property is written, with false or 0 as defaults.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class PollConfig implements Serializable {

    @JsonProperty("anon")
    private boolean anon;

    @JsonProperty("immediateResults")
    private boolean immediateResults;

    @JsonProperty("multipleChoice")
    private boolean multipleChoice;

    @JsonProperty("ttl")
    private long ttl;

    @JsonProperty("updatable")
    private boolean updatable;

    /**
     * Boxes the primitive field, so the result is never null.
     */
    @JsonProperty("anon")
    public Boolean getAnon() {
        return anon;
    }

    @JsonProperty("immediateResults")
    public boolean getImmediateResults() {
        return immediateResults;
    }

    @JsonProperty("mutlipleChoice")
    public boolean getMultipleChoice() {
        return multipleChoice;
    }

    @JsonProperty("ttl")
    public Long getTtl() {
        return ttl;
    }

    @JsonProperty("updatable")
    public boolean getUpdatable() {
        return updatable;
    }

    /**
     * Unboxes its argument into a primitive field, so passing null throws NullPointerException;
     * setTtl, withAnon, withTtl and withUpdatable behave the same way.
     */
    @JsonProperty("anon")
    public void setAnon(Boolean anon) {
        this.anon = anon;
    }

    @JsonProperty("immediateResults")
    public void setImmediateResults(boolean immediateResults) {
        this.immediateResults = immediateResults;
    }

    @JsonProperty("multipleChoice")
    public void setMultipleChoice(boolean multipleChoice) {
        this.multipleChoice = multipleChoice;
    }

    @JsonProperty("ttl")
    public void setTtl(Long ttl) {
        this.ttl = ttl;
    }

    @JsonProperty("updatable")
    public void setUpdatable(boolean updatable) {
        this.updatable = updatable;
    }

    /**
     * Changes this instance and returns it, e.g. new PollConfig().withAnon(true).withTtl(60L)
     * yields one object with both values set.
     */
    public PollConfig withAnon(Boolean anon) {
        this.anon = anon;
        return this;
    }

    public PollConfig withImmediateResults(boolean immediateResults) {
        this.immediateResults = immediateResults;
        return this;
    }

    public PollConfig withTtl(Long ttl) {
        this.ttl = ttl;
        return this;
    }

    public PollConfig withUpdatable(Boolean updatable) {
        this.updatable = updatable;
        return this;
    }
}
