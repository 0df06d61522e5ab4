/*
 * A plain holder for the six identifiers sent when a conversation starts, with no parsing or
 * validation of any value. Lombok's @Data adds equals and hashCode over all six fields.
 */
package com.miroro.corevoice.model;

import lombok.Data;

/**
 * Conversation start message
 **/

@Data
public class ConversationStartMessage {
    private String recipientId;
    private String senderId;
    private String site;
    private String country;
    private String displayName;
    private String groupId;

    /**
     * All six parameters are Strings, so arguments passed in the wrong order still compile;
     * callers must keep the order recipientId, senderId, site, country, displayName, groupId. No
     * no-arg constructor is declared, so every instance is built through this one.
     */
    public ConversationStartMessage(String recipientId, String senderId, String site, String country, String displayName, String groupId) {
        this.recipientId = recipientId;
        this.senderId = senderId;
        this.site = site;
        this.country = country;
        this.displayName = displayName;
        this.groupId = groupId;
    }

    public String getRecipientId() {
        return recipientId;
    }

    public void setRecipientId(String recipientId) {
        this.recipientId = recipientId;
    }

    public String getSenderId() {
        return senderId;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    public String getSite() {
        return site;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }
}
