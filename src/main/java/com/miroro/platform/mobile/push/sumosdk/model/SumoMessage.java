/*
 * Carries one message's id, title, text and JSON payload, along with its read, deleted and expiry
 * states and their timestamps. Everything is exposed through plain getters and setters without
 * validation.
 */
package com.miroro.platform.mobile.push.sumosdk.model;

import com.miroro.platform.mobile.push.sumosdk.utils.SumoLog;

import java.util.Date;
import java.util.UUID;

import org.json.JSONObject;

/**
 *  this object will be in email-client style POJO
 *  use public setter & getter to access it
 */
public class SumoMessage {

    private UUID messageId;
    private Date createTs;
    private JSONObject customPayload;
    /**
     * The read and deleted flags are independent of their timestamps; nothing here sets readTs or
     * deleteTs when a flag changes.
     */
    private boolean read;
    private Date readTs;
    private boolean deleted;
    private Date deleteTs;
    private Date expireTs;
    private String title;
    private String text;

    /**
     * Leaves the id, payload, title, text and every timestamp null and both flags false.
     */
    public SumoMessage(){

    }

    public SumoMessage(String title, String text) {
        this.setTitle(title);
        this.setText(text);
    }

    public UUID getMessageId() {
        return messageId;
    }

    public void setMessageId(UUID messageId) {
        this.messageId = messageId;
    }

    /**
     * Parses with UUID.fromString, which throws IllegalArgumentException for a malformed string; a
     * null argument is logged as an error through SumoLog and leaves the id null rather than
     * throwing.
     */
    public void setMessageId(String messageId) {

        if (messageId != null) {
            this.setMessageId(UUID.fromString(messageId));
        } else {
            SumoLog.e("messageId is null, can't set");
            this.messageId = null;
        }
    }

    public Date getCreateTs() {
        return createTs;
    }

    public void setCreateTs(Date createTs) {
        this.createTs = createTs;
    }

    public JSONObject getCustomPayload() {
        return customPayload;
    }

    /**
     * Keeps the given JSONObject reference, so later changes by the caller show through
     * getCustomPayload.
     */
    public void setCustomPayload(JSONObject customPayload) {
        this.customPayload = customPayload;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public Date getReadTs() {
        return readTs;
    }

    public void setReadTs(Date readTs) {
        this.readTs = readTs;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public Date getDeleteTs() {
        return deleteTs;
    }

    public void setDeleteTs(Date deleteTs) {
        this.deleteTs = deleteTs;
    }

    public Date getExpireTs() {
        return expireTs;
    }

    public void setExpireTs(Date expireTs) {
        this.expireTs = expireTs;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

}
