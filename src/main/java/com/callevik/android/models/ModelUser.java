/*
 * Holds a user's account data as read from JSON, with unknown properties ignored. It has no
 * ORMLite annotations, so it is not stored as a table here. It groups contacts into friends, sent
 * and received invites and blocked sets, alongside groups, company profiles and favorite node ids.
 * Getters return the stored collections themselves, so callers who change them change this object.
 * Setters keep the reference they are given, and any field stays null until it is set.
 */
package com.callevik.android.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.UUID;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ModelUser implements Serializable {

    private String phone;
    private String name;
    private String country;
    private String email;
    private String imageUrl;
    private UUID userId;
    /**
     * Uniqueness in this set, as in the other HashSet fields, follows ModelContact's equals and
     * hashCode.
     */
    private HashSet<ModelContact> friends;
    /**
     * A nullable Long, so an unset value stays null rather than zero.
     */
    private Long autoExpiryDate;
    private HashSet<ModelCompanyUserProfile> profiles;
    private HashSet<ModelContact> sentInvites;
    private HashSet<ModelContact> receivedInvites;
    private HashSet<ModelContact> blocked;
    private HashSet<ModelGroup> groups;
    /**
     * Unlike the HashSet fields, this list keeps its order and allows duplicates.
     */
    private ArrayList<UUID> favoriteNodes;
    private String role;

    public Long getAutoExpiryDate() {
        return autoExpiryDate;
    }

    public HashSet<ModelContact> getBlocked() {
        return blocked;
    }

    public String getCountry() {
        return country;
    }

    public String getEmail() {
        return email;
    }

    public ArrayList<UUID> getFavoriteNodes() {
        return favoriteNodes;
    }

    public HashSet<ModelContact> getFriends() {
        return friends;
    }

    public HashSet<ModelGroup> getGroups() {
        return groups;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public HashSet<ModelCompanyUserProfile> getProfiles() {
        return profiles;
    }

    public HashSet<ModelContact> getReceivedInvites() {
        return receivedInvites;
    }

    public String getRole() {
        return role;
    }

    public HashSet<ModelContact> getSentInvites() {
        return sentInvites;
    }

    public UUID getUserId() {
        return userId;
    }

    public void setAutoExpiryDate(Long autoExpiryDate) {
        this.autoExpiryDate = autoExpiryDate;
    }

    public void setBlocked(HashSet<ModelContact> blocked) {
        this.blocked = blocked;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFavoriteNodes(ArrayList<UUID> favoriteNodes) {
        this.favoriteNodes = favoriteNodes;
    }

    public void setFriends(HashSet<ModelContact> friends) {
        this.friends = friends;
    }

    public void setGroups(HashSet<ModelGroup> groups) {
        this.groups = groups;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setProfiles(HashSet<ModelCompanyUserProfile> profiles) {
        this.profiles = profiles;
    }

    public void setReceivedInvites(HashSet<ModelContact> receivedInvites) {
        this.receivedInvites = receivedInvites;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public void setSentInvites(HashSet<ModelContact> sentInvites) {
        this.sentInvites = sentInvites;
    }

    public void setUserId(UUID userId) {
        this.userId = userId;
    }

}
