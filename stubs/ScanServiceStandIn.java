/*
 * Stand-in for the scan REST service, which can't be had here. Under any base path it answers
 * what OsscanService asks, from the CVE database in stubs/cves.txt:
 *   GET <base>/artifactHasCve?artifactId=<group:artifact:version>
 *       a JSON array with the cveId of each CVE that affects exactly that artifact
 *   GET <base>/cves/<cveId>
 *       a JSON object with the CVE's cveId and cvssV2Score (left out when it has none); 404 if unknown
 * Anything else is 404. Started with a user and password, it requires HTTP Basic authentication
 * on every request and answers 401 with a Basic challenge otherwise.
 *
 * Run from the project root: java stubs/ScanServiceStandIn.java <port> [<user> <password>]
 */
package stubs;

import com.sun.net.httpserver.BasicAuthenticator;
import com.sun.net.httpserver.HttpContext;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ScanServiceStandIn {

    private static final Pattern CVE_PATH = Pattern.compile(".*/cves/([^/]+)");

    public static void main(String[] args) throws IOException {

        // CVE id -> its line: id, score ("-" for none), then the artifacts it affects
        Map<String, List<String>> cves = new LinkedHashMap<>();
        for (String line : Files.readAllLines(Paths.get("stubs", "cves.txt"))) {
            line = line.trim();
            if (!line.isEmpty() && !line.startsWith("#")) {
                List<String> fields = Arrays.asList(line.split("\\s+"));
                cves.put(fields.get(0), fields);
            }
        }

        int port = Integer.parseInt(args[0]);
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        HttpContext context = server.createContext("/", exchange -> answer(exchange, cves));
        if (args.length == 3) {
            context.setAuthenticator(new BasicAuthenticator("osscan") {
                @Override
                public boolean checkCredentials(String user, String password) {
                    return user.equals(args[1]) && password.equals(args[2]);
                }
            });
        }
        server.start();
        System.out.println("Scan service stand-in listening on port " + port);
    }

    private static void answer(HttpExchange exchange, Map<String, List<String>> cves) throws IOException {

        String path = exchange.getRequestURI().getPath();
        Matcher cvePath = CVE_PATH.matcher(path);
        String body = null;

        if (path.endsWith("/artifactHasCve")) {
            String artifactId = null;
            for (String parameter : String.valueOf(exchange.getRequestURI().getQuery()).split("&")) {
                if (parameter.startsWith("artifactId=")) {
                    artifactId = parameter.substring("artifactId=".length());
                }
            }
            List<String> entries = new ArrayList<>();
            for (List<String> cve : cves.values()) {
                if (cve.subList(2, cve.size()).contains(artifactId)) {
                    entries.add("{\"cveId\":\"" + cve.get(0) + "\"}");
                }
            }
            body = "[" + String.join(",", entries) + "]";
        } else if (cvePath.matches() && cves.containsKey(cvePath.group(1))) {
            List<String> cve = cves.get(cvePath.group(1));
            String score = cve.get(1).equals("-") ? "" : ",\"cvssV2Score\":" + cve.get(1);
            body = "{\"cveId\":\"" + cve.get(0) + "\"" + score + "}";
        }

        byte[] bytes = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
