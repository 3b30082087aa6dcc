package com.syrenor.saturn;

import com.syrenor.saturn.server.StandInServer;

import java.io.File;

/**
 * Points this JVM at the stand-in server (stubs/server): starts it once per JVM and sets the standard proxy and
 * trust-store properties, so the app's https hosts and http://media.example/ reach it unchanged. Call before the app
 * makes its first request (the trust store is read when the first TLS context is made).
 */
public final class StandInNetwork {
    public static final File DIR = new File("stubs/server");
    private static StandInServer server;

    private StandInNetwork() { }

    public static synchronized StandInServer start() {
        if (server == null) {
            try {
                server = StandInServer.start(0, DIR);
            } catch (Exception e) {
                throw new IllegalStateException("stand-in server did not start (working directory must be the project root)", e);
            }
            String port = String.valueOf(server.port());
            for (String scheme : new String[]{"http", "https"}) {
                System.setProperty(scheme + ".proxyHost", "127.0.0.1");
                System.setProperty(scheme + ".proxyPort", port);
            }
            System.setProperty("javax.net.ssl.trustStore", new File(DIR, StandInServer.KEY_FILE).getAbsolutePath());
            System.setProperty("javax.net.ssl.trustStorePassword", StandInServer.KEY_PASSWORD);
            System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        }
        return server;
    }
}
