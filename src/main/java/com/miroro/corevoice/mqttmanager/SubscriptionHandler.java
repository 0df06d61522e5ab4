/*
 * Contract for registering initial subscriptions, joining and leaving groups, and clearing the
 * handler instance.
 */
package com.miroro.corevoice.mqttmanager;

import java.util.Set;

public interface SubscriptionHandler {
    void createInitialSubscriptionsForTopics();
    void joinGroup(Set<Integer> joinGroup, Boolean joinType);
    void leaveGroup(Set<Integer> groupIds);
    void resetSubscriptionHandlerImpl();
}
