// Stand-in for the app's backend (its server can't be had here): a JDK-only HTTP server, started by
// hand from the project's root as `java stubs/server/Server.java PORT DIR`. It answers the version
// check from stubs/server/versions.tsv, stores uploads in DIR and serves them back under files/, so
// a version's links (a file name in DIR) can be downloaded. Paths are matched by their ending,
// whatever prefix the app's base address has.
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Server {
    static Path dir;
    static List<String> versions;

    public static void main(String[] args) throws IOException {
        dir = Files.createDirectories(Paths.get(args[1]));
        versions = Files.readAllLines(Paths.get("stubs/server/versions.tsv"), StandardCharsets.UTF_8);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/", Server::handle);
        server.start();
        System.out.println("backend stand-in on http://127.0.0.1:" + args[0] + "/yl-app/, files in " + dir);
    }

    static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            if (path.endsWith("api/version/upgrade/getNewVersion")) {
                send(exchange, 200, "application/json", version(exchange).getBytes(StandardCharsets.UTF_8));
            } else if (path.endsWith("api/rccd/special/work/file/upload") && "POST".equals(exchange.getRequestMethod())) {
                send(exchange, 200, "application/json", upload(exchange).getBytes(StandardCharsets.UTF_8));
            } else if (path.contains("/files/") && Files.isRegularFile(dir.resolve(name(path)))) {
                send(exchange, 200, "application/octet-stream", Files.readAllBytes(dir.resolve(name(path))));
            } else {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The newest version above versionCode for the programType and mobileType asked for. */
    static String version(HttpExchange exchange) {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(kv[0], kv.length > 1 ? java.net.URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        int versionCode;
        try {
            versionCode = Integer.parseInt(query.get("versionCode"));
        } catch (NumberFormatException e) {
            return "{\"status\":false,\"data\":null}";
        }
        String[] best = null;
        for (String line : versions) {
            String[] v = line.split("\t");
            if (line.startsWith("#") || v.length < 6) {
                continue;
            }
            int orders = Integer.parseInt(v[0]);
            if (orders > versionCode && v[1].equals(query.get("programType")) && v[2].equals(query.get("mobileType"))
                    && (best == null || orders > Integer.parseInt(best[0]))) {
                best = v;
            }
        }
        if (best == null) {
            return "{\"status\":true,\"data\":{\"versionData\":null}}";
        }
        String path = exchange.getRequestURI().getPath();
        String links = "http://" + exchange.getRequestHeaders().getFirst("Host")
                + path.substring(0, path.indexOf("api/version")) + "files/" + best[4];
        return "{\"status\":true,\"data\":{\"versionData\":{\"orders\":" + best[0] + ",\"links\":" + quote(links)
                + ",\"remark\":" + quote(best[5]) + ",\"forcedUpdate\":" + best[3] + "}}}";
    }

    /** Stores the multipart part named "file" in DIR. */
    static String upload(HttpExchange exchange) throws IOException {
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        byte[] body = exchange.getRequestBody().readAllBytes();
        String text = new String(body, StandardCharsets.ISO_8859_1);
        int b = type.indexOf("boundary=");
        int part = b < 0 ? -1 : text.indexOf("name=\"file\"");
        if (part < 0) {
            return "{\"code\":1,\"msg\":\"no file\"}";
        }
        String delimiter = "\r\n--" + type.substring(b + 9);
        int f = text.indexOf("filename=\"", part) + 10;
        String filename = name(new String(body, f, text.indexOf('"', f) - f, StandardCharsets.UTF_8));
        int start = text.indexOf("\r\n\r\n", part) + 4;
        int end = text.indexOf(delimiter, start);
        String stored = System.currentTimeMillis() + "_" + filename;
        Files.write(dir.resolve(stored), java.util.Arrays.copyOfRange(body, start, end));
        return "{\"code\":0,\"data\":{\"name\":" + quote(stored) + ",\"size\":" + (end - start) + "}}";
    }

    static String name(String path) {
        return Paths.get(path).getFileName().toString();
    }

    static String quote(String s) {
        StringBuilder out = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            out.append(c == '"' || c == '\\' ? "\\" + c : c < 0x20 ? String.format("\\u%04x", (int) c) : String.valueOf(c));
        }
        return out.append('"').toString();
    }

    static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
