/*
 * Stand-in for the app's server (not reachable from here): a plain HTTP server for tests and the
 * start. Run it with
 *
 *     java stubs/server/Server.java <dataDir> <port>
 *
 * - A GET or POST of a path is answered with the file <dataDir>/<path>.json (for example
 *   "POST /api/login" with <dataDir>/api/login.json), as application/json; a path without a file
 *   gets 404.
 * - Every request with a body is kept, with its method, path and query, in
 *   <dataDir>/received/<path with '/' as '_'>-<n>.txt (n counts from 1).
 * - PUT, HEAD and DELETE, and a GET that no JSON file answers, work on objects stored by key
 *   under <dataDir>/oss/ (the object store of the OSS SDK, path-style: /<bucket>/<key>).
 *
 * No dependencies beyond the JDK.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class Server {

    private final Path dataDir;
    private final AtomicInteger received = new AtomicInteger();

    Server(Path dataDir) {
        this.dataDir = dataDir.toAbsolutePath().normalize();
    }

    public static void main(String[] args) throws IOException {
        if (args.length != 2) {
            System.err.println("usage: java stubs/server/Server.java <dataDir> <port>");
            System.exit(2);
        }
        Server server = new Server(Paths.get(args[0]));
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[1])), 0);
        http.createContext("/", server::handle);
        http.setExecutor(Executors.newFixedThreadPool(4));
        http.start();
        System.out.println("server on http://127.0.0.1:" + http.getAddress().getPort() + "/ answering from " + server.dataDir);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String method = exchange.getRequestMethod();
            String path = exchange.getRequestURI().getPath();
            byte[] body = readAll(exchange.getRequestBody());
            Path relative = safe(path);
            if (relative == null) {
                send(exchange, 400, "text/plain", "bad path".getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (body.length > 0) {
                keep(method, exchange.getRequestURI().toString(), relative, body);
            }
            // No request is checked for a signature or an Authorization header, unlike OSS, which
            // answers 403 to an unsigned request for a private bucket.
            switch (method) {
                case "POST":
                    answerJson(exchange, relative);
                    break;
                case "GET":
                    if (Files.isRegularFile(jsonFile(relative))) {
                        answerJson(exchange, relative);
                    } else {
                        getObject(exchange, relative, true);
                    }
                    break;
                case "HEAD":
                    getObject(exchange, relative, false);
                    break;
                case "PUT":
                    putObject(exchange, relative, body);
                    break;
                case "DELETE":
                    Files.deleteIfExists(objectFile(relative));
                    send(exchange, 204, null, null);
                    break;
                default:
                    send(exchange, 405, "text/plain", "method not allowed".getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    /**
     * The request path as a path inside the data folder, or null if it leaves it.
     */
    private Path safe(String path) {
        String trimmed = path.replaceAll("^/+", "").replaceAll("/+$", "");
        if (trimmed.isEmpty()) {
            return null;
        }
        Path relative = Paths.get(trimmed).normalize();
        if (relative.isAbsolute() || relative.startsWith("..")) {
            return null;
        }
        return relative;
    }

    private Path jsonFile(Path relative) {
        return dataDir.resolve(relative.toString() + ".json");
    }

    private Path objectFile(Path relative) {
        return dataDir.resolve("oss").resolve(relative);
    }

    private void answerJson(HttpExchange exchange, Path relative) throws IOException {
        Path file = jsonFile(relative);
        if (!Files.isRegularFile(file)) {
            send(exchange, 404, "application/json",
                    ("{\"code\":\"0\",\"msg\":\"no answer for /" + relative + "\"}").getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(exchange, 200, "application/json; charset=utf-8", Files.readAllBytes(file));
    }

    private void keep(String method, String uri, Path relative, byte[] body) throws IOException {
        Path dir = dataDir.resolve("received");
        Files.createDirectories(dir);
        String name = relative.toString().replace('/', '_').replace('\\', '_') + "-" + received.incrementAndGet() + ".txt";
        byte[] head = (method + " " + uri + "\n\n").getBytes(StandardCharsets.UTF_8);
        byte[] all = new byte[head.length + body.length];
        System.arraycopy(head, 0, all, 0, head.length);
        System.arraycopy(body, 0, all, head.length, body.length);
        Files.write(dir.resolve(name), all);
    }

    private void putObject(HttpExchange exchange, Path relative, byte[] body) throws Exception {
        Path file = objectFile(relative);
        Files.createDirectories(file.getParent());
        Files.write(file, body);
        exchange.getResponseHeaders().set("ETag", etag(body));
        send(exchange, 200, null, null);
    }

    /**
     * A Range header is ignored, and the whole object comes back with 200, where OSS answers a
     * valid range with 206 and only those bytes.
     */
    private void getObject(HttpExchange exchange, Path relative, boolean withBody) throws Exception {
        Path file = objectFile(relative);
        if (!Files.isRegularFile(file)) {
            byte[] error = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error><Code>NoSuchKey</Code>"
                    + "<Message>The specified key does not exist.</Message></Error>").getBytes(StandardCharsets.UTF_8);
            send(exchange, 404, "application/xml", withBody ? error : null);
            return;
        }
        byte[] content = Files.readAllBytes(file);
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        exchange.getResponseHeaders().set("ETag", etag(content));
        exchange.getResponseHeaders().set("Last-Modified", format.format(new Date(Files.getLastModifiedTime(file).toMillis())));
        String type = Files.probeContentType(file);
        exchange.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
        if (withBody) {
            send(exchange, 200, null, content);
        } else {
            exchange.sendResponseHeaders(200, -1);
        }
    }

    private static String etag(byte[] content) throws Exception {
        StringBuilder builder = new StringBuilder("\"");
        for (byte b : MessageDigest.getInstance("MD5").digest(content)) {
            builder.append(String.format("%02X", b & 0xff));
        }
        return builder.append('"').toString();
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        if (type != null) {
            exchange.getResponseHeaders().set("Content-Type", type);
        }
        if (body == null || body.length == 0) {
            exchange.sendResponseHeaders(status, -1);
            return;
        }
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        return in.readAllBytes();
    }
}
