package com.miroro.corevoice.model;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * Conversation start message
 **/

@Data
@AllArgsConstructor
public class ConversationStartMessage {
    private String recipientId;
    private String senderId;
    private String site;
    private String country;
    private String displayName;
    private String groupId;
}
