// Stand-in for Firebase Cloud Messaging's RemoteMessage (firebase-messaging, not served): a pushed message,
// its data pairs, id and priorities, built or read from the extras FCM delivers.
package com.google.firebase.messaging;

import android.content.Intent;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {
  public static final int PRIORITY_UNKNOWN = 0;
  public static final int PRIORITY_HIGH = 1;
  public static final int PRIORITY_NORMAL = 2;

  private final Map<String, String> data;
  private final String messageId;
  private final int priority;

  private RemoteMessage(Map<String, String> data, String messageId, int priority) {
    this.data = data;
    this.messageId = messageId;
    this.priority = priority;
  }

  /** The message that FCM delivers as an intent's extras: its string pairs but the reserved ones are its data. */
  public RemoteMessage(Bundle extras) {
    this(new HashMap<>(), extras.getString("google.message_id", extras.getString("message_id")),
        "high".equals(extras.getString("google.priority")) ? PRIORITY_HIGH
            : "normal".equals(extras.getString("google.priority")) ? PRIORITY_NORMAL : PRIORITY_UNKNOWN);
    for (String key : extras.keySet()) {
      Object value = extras.get(key);
      if (value instanceof String && !key.startsWith("google.") && !key.startsWith("gcm.")
          && !key.equals("from") && !key.equals("message_type") && !key.equals("collapse_key")) {
        data.put(key, (String) value);
      }
    }
  }

  public Map<String, String> getData() {
    return data;
  }

  public String getMessageId() {
    return messageId;
  }

  public int getPriority() {
    return priority;
  }

  /**
   * Same as getPriority here; Firebase reads a separate extra holding the priority the sender
   * asked for.
   */
  public int getOriginalPriority() {
    return priority;
  }

  /** The message as the intent FCM delivers it: its data pairs as extras. */
  public Intent toIntent() {
    Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE");
    for (Map.Entry<String, String> entry : data.entrySet()) {
      intent.putExtra(entry.getKey(), entry.getValue());
    }
    if (messageId != null) {
      intent.putExtra("google.message_id", messageId);
    }
    return intent;
  }

  public static class Builder {
    private final Map<String, String> data = new HashMap<>();
    private String messageId;
    private int priority = PRIORITY_NORMAL;

    /**
     * The recipient is ignored here; Firebase's Builder stores it and rejects an empty one.
     */
    public Builder(String to) {}

    public Builder setData(Map<String, String> data) {
      this.data.clear();
      this.data.putAll(data);
      return this;
    }

    public Builder addData(String key, String value) {
      data.put(key, value);
      return this;
    }

    public Builder setMessageId(String messageId) {
      this.messageId = messageId;
      return this;
    }

    public RemoteMessage build() {
      return new RemoteMessage(new HashMap<>(data), messageId, priority);
    }
  }
}
