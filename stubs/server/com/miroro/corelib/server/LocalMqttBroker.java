// Stand-in for the voice relay broker that CoreVoice connects to: Moquette (a served broker) on
// 127.0.0.1, over websockets at /mqtt as the relay, and over plain TCP. Alone, after a build:
// java -cp target/test-classes:<test class path> com.miroro.corelib.server.LocalMqttBroker 18830
// then the start with -Dcorevoice.mqtt.uri=ws://127.0.0.1:18830/mqtt.
package com.miroro.corelib.server;

import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;
import io.moquette.interception.InterceptHandler;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

public final class LocalMqttBroker implements AutoCloseable {
    private final Server server = new Server();
    private final int webSocketPort;
    private final int tcpPort;

    private LocalMqttBroker(int webSocketPort, int tcpPort) {
        this.webSocketPort = webSocketPort;
        this.tcpPort = tcpPort;
    }

    /** On free ports; the handlers see what clients do. */
    public static LocalMqttBroker start(List<? extends InterceptHandler> handlers) throws IOException {
        return start(freePort(), handlers);
    }

    public static LocalMqttBroker start(int webSocketPort, List<? extends InterceptHandler> handlers) throws IOException {
        LocalMqttBroker broker = new LocalMqttBroker(webSocketPort, freePort());
        Properties config = new Properties();
        config.setProperty("host", "127.0.0.1");
        config.setProperty("port", Integer.toString(broker.tcpPort));
        config.setProperty("websocket_port", Integer.toString(webSocketPort));
        config.setProperty("persistence_enabled", "false");
        config.setProperty("allow_anonymous", "true");
        // two seconds of 8 kHz audio in one packet
        config.setProperty("netty.mqtt.message_size", "262144");
        broker.server.startServer(new MemoryConfig(config), handlers);
        return broker;
    }

    private static int freePort() throws IOException {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    public String webSocketUri() {
        return "ws://127.0.0.1:" + webSocketPort + "/mqtt";
    }

    public String tcpUri() {
        return "tcp://127.0.0.1:" + tcpPort;
    }

    @Override
    public void close() {
        server.stopServer();
    }

    public static void main(String[] args) throws IOException {
        LocalMqttBroker broker = start(args.length > 0 ? Integer.parseInt(args[0]) : 18830, Collections.emptyList());
        System.out.println(broker.webSocketUri());
    }
}
