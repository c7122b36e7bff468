/*
 * Serializable holder for one version of a set of answers: its id, its title and its answer map,
 * plus a synced answer map, an action text and a version number that are set separately. The fixed
 * serialVersionUID keeps serialized instances readable while the fields stay compatible. toString
 * returns the title, so code that prints the object shows its title.
 */
package com.callevik.android.models;

import java.io.Serializable;
import java.util.HashMap;

public class VersionIdAndAnswerModel implements Serializable {

    private static final long serialVersionUID = -57475595608190777L;
    private String versionId;
    private String title;
    /**
     * Raw HashMap with untyped keys and values; the map passed in is stored as is, so the caller's
     * later changes show here.
     */
    private HashMap answer;
    private String actionText;
    /**
     * Primitive, so an unset version number reads as 0.
     */
    private int versionNumber;
    private HashMap syncedAnswer;

    public VersionIdAndAnswerModel() {

    }

    /**
     * Leaves actionText and syncedAnswer null and versionNumber at 0 until their setters run.
     */
    public VersionIdAndAnswerModel(String versionId, String title, HashMap answer) {
        this.versionId = versionId;
        this.title = title;
        this.answer = answer;
    }

    public String getActionText() {
        return actionText;
    }

    public HashMap getAnswer() {
        return answer;
    }

    public HashMap getSyncedAnswer() {
        return syncedAnswer;
    }

    public String getTitle() {
        return title;
    }

    public String getVersionId() {
        return versionId;
    }

    public int getVersionNumber() {
        return versionNumber;
    }

    public void setActionText(String actionText) {
        this.actionText = actionText;
    }

    public void setAnswer(HashMap answer) {
        this.answer = answer;
    }

    public void setSyncedAnswer(HashMap syncedAnswer) {
        this.syncedAnswer = syncedAnswer;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVersionId(String versionId) {
        this.versionId = versionId;
    }

    public void setVersionNumber(int versionNumber) {
        this.versionNumber = versionNumber;
    }

    @Override
    public String toString() {
        // Returns null when no title has been set.
        return title;
    }

}
