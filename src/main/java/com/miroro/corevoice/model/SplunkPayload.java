/*
 * Holds one latency and packet-loss measurement for a message on a topic and channel, and formats
 * it as text through toString. Callers normally fill it through the nested Builder, which computes
 * latency and loss rate from raw inputs, and then call build.
 */
package com.miroro.corevoice.model;

public class SplunkPayload {
    private String clientId;
    private String topic;
    private String channelId;
    private String messageId;
    private long latency;
    /**
     * Fixed by the constructor rather than passed in, so every payload reports the same device
     * type.
     */
    private final String deviceType;
    private double packetLossRate;
    private String storeNumber = "";

    public SplunkPayload(String clientId, String topic, String channelId, String messageId, long latency, double packetLossRate, String storeNumber) {
        deviceType = "Android";
        this.clientId = clientId;
        this.topic = topic;
        this.channelId = channelId;
        this.messageId = messageId;
        this.latency = latency;
        this.packetLossRate = packetLossRate;
        this.storeNumber = storeNumber;
    }

    @Override
    public String toString() {
        return "SplunkPayload{" +
                "clientId='" + clientId + '\'' +
                ", topic='" + topic + '\'' +
                ", channelId='" + channelId + '\'' +
                ", messageId='" + messageId + '\'' +
                ", latency=" + latency +
                ", deviceType='Android'" +
                ", packetLossRate=" + packetLossRate + '\'' +
                ", storeId=" + storeNumber +
                '}';
    }

    public static class Builder {
        private String clientId;
        private String topic;
        private String channelId;
        private String messageId;
        private long latency;
        private final String deviceType;
        private double packetLossRate;
        private String storeNumber;

        /**
         * The store number defaults to an empty string, so build never passes a null store number
         * unless setStoreNumber is given null.
         */
        public Builder() {
            deviceType = "android";
            storeNumber = "";
        }

        public Builder setClientId(String clientId) {
            this.clientId = clientId;
            return this;
        }

        public Builder setTopic(String topic) {
            this.topic = topic;
            return this;
        }

        public Builder setChannelId(String channelId) {
            this.channelId = channelId;
            return this;
        }

        public Builder setMessageId(String messageId) {
            this.messageId = messageId;
            return this;
        }

        /**
         * Latency is the current wall-clock time in milliseconds minus the start time, with the
         * fraction truncated. For example, now 1000500 and start 1000000.7 become 1000500 -
         * 1000000 = 500.
         */
        public Builder setLatency(double startTimeStamp) {
            this.latency = System.currentTimeMillis() - new Double(startTimeStamp).longValue();
            return this;
        }

        /**
         * Gives the share of packets lost as a percentage. For example, expected 50 and received
         * 45 give 5 / 50 * 100 = 10.0. Because the division is done in doubles, an expected count
         * of 0 yields NaN or Infinity instead of throwing.
         */
        public Builder setPacketLossRate(int expectedPacket, int receivedPacket) {
            this.packetLossRate = (double) (expectedPacket - receivedPacket)/ (double)expectedPacket * 100;
            return this;
        }

        public Builder setStoreNumber(String storeNumber) {
            this.storeNumber = storeNumber;
            return this;
        }

        /**
         * Values not set through the builder stay null, 0 or 0.0 in the payload.
         */
        public SplunkPayload build() {
            return new SplunkPayload(clientId, topic, channelId, messageId, latency, packetLossRate, storeNumber);
        }
    }

    public long getLatency() {
        return latency;
    }
}
