package com.callevik.android.models;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.UUID;

/**
 * JSON model of a single vote.
 */
public class ModelVote implements Serializable {

    /**
     * The id the class had while the number was the int field phoneNumber, so votes stored with a
     * chat or post still read back (the old int is skipped).
     */
    private static final long serialVersionUID = -7265561975357985483L;

    /**
     * Text, as the other phone numbers: a number of ten or more digits does not fit an int.
     */
    @JsonProperty("phoneNumber")
    private String phone;

    @JsonProperty("voteId")
    private UUID voteId;

    /**
     * The field is bound to the key "answers", while the getter and setter are bound to "answer".
     * Renaming either key changes which payload key fills the map. LinkedHashMap keeps answers in
     * insertion order.
     */
    @JsonProperty("answers")
    private LinkedHashMap<String, Object> answers = new LinkedHashMap<String, Object>();

    @JsonProperty("timestamp")
    private Long timestamp;

    @JsonProperty("userId")
    private UUID userId;

    @JsonProperty("userName")
    private String userName;

    public UUID getUserId() {
        return userId;
    }

    public void setUserId(UUID userId) {
        this.userId = userId;
    }

    @JsonProperty("answer")
    public LinkedHashMap<String, Object> getAnswers() {
        return answers;
    }

    @JsonProperty("answer")
    public void setAnswers(LinkedHashMap<String, Object> answers) {
        this.answers = answers;
    }


    public UUID getVoteId() {
        return voteId;
    }

    public void setVoteId(UUID voteId) {
        this.voteId = voteId;
    }


    /**
     * The accessor names differ from the JSON key "timestamp", which is set on the field itself.
     */
    public Long getTillTimestamp() {
        return timestamp;
    }

    public void setTillTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }


    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPhoneNumber() {
        return phone;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phone = phoneNumber;
    }

}
