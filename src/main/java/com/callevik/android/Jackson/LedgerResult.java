/*
 * Maps one ledger entry from JSON: an amount tied to a chat, group and entry, the user who
 * recorded it, the creditor with name and phone, remarks and a timestamp. It only stores what
 * Jackson sets and returns it through getters. JSON keys that have no matching field are dropped.
 */
package com.callevik.android.Jackson;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class LedgerResult {
    /**
     * Boxed Double, so an entry without an amount stays null; unboxing it for arithmetic would
     * throw NullPointerException.
     */
    private Double amount;
    private String chatId;
    /**
     * Creditor id, name and phone are set separately, so any one of them may be null while the
     * others are filled.
     */
    private String creditorId;
    private String creditorName;
    private String creditorPhone;
    private String entryId;
    private String groupId;
    private String remarks;
    /**
     * Boxed Long, so a missing timestamp stays null instead of becoming zero.
     */
    private Long timestamp;
    private String userId;
    private String userName;

    public LedgerResult() {
    }

    public Double getAmount() {
        return this.amount;
    }

    public String getChatId() {
        return this.chatId;
    }

    public String getCreditorId() {
        return this.creditorId;
    }

    public String getCreditorName() {
        return this.creditorName;
    }

    public String getCreditorPhone() {
        return this.creditorPhone;
    }

    public String getEntryId() {
        return this.entryId;
    }

    public String getGroupId() {
        return this.groupId;
    }

    public String getRemarks() {
        return this.remarks;
    }

    public Long getTimestamp() {
        return this.timestamp;
    }

    public String getUserId() {
        return this.userId;
    }

    public String getUserName() {
        return this.userName;
    }

    public void setAmount(Double amount) {
        this.amount = amount;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public void setCreditorId(String creditorId) {
        this.creditorId = creditorId;
    }

    public void setCreditorName(String creditorName) {
        this.creditorName = creditorName;
    }

    public void setCreditorPhone(String creditorPhone) {
        this.creditorPhone = creditorPhone;
    }

    public void setEntryId(String entryId) {
        this.entryId = entryId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
