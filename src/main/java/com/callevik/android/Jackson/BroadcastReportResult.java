/*
 * Carries one broadcast report entry as Jackson reads it from JSON: the chat, group and entry it
 * belongs to, who wrote it, when, and its comments. Fields without a matching JSON key stay null,
 * and JSON keys without a field are skipped.
 */
package com.callevik.android.Jackson;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class BroadcastReportResult {
    private String chatId;
    private String comments;
    private String entryId;
    private String groupId;
    /**
     * Boxed, so a reply without a timestamp leaves it null rather than zero; callers must check
     * before unboxing.
     */
    private Long timestamp;
    private String userId;
    private String userName;

    public BroadcastReportResult() {
    }

    public String getChatId() {
        return this.chatId;
    }

    public String getComments() {
        return this.comments;
    }

    public String getEntryId() {
        return this.entryId;
    }

    public String getGroupId() {
        return this.groupId;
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

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public void setEntryId(String entryId) {
        this.entryId = entryId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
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
