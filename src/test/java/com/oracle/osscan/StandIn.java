package com.oracle.osscan;

import java.io.IOException;
import java.net.ServerSocket;

import stubs.ScanServiceStandIn;

/**
 * Starts the scan service stand-in from stubs/, with its CVE database, on a free port.
 */
public final class StandIn {

    /**
     * @param credentials none, or the user and password it then requires
     * @return the base URL of the service
     */
    public static String start(String... credentials) throws IOException {
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        String[] args = new String[credentials.length + 1];
        args[0] = String.valueOf(port);
        System.arraycopy(credentials, 0, args, 1, credentials.length);
        ScanServiceStandIn.main(args);
        return "http://localhost:" + port + "/20180828";
    }

}
