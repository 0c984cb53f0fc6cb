/*
 * Stand-in for the applet platform server that the app's YDY_SERVER_URL names (the maker's server
 * cannot be had). It serves the paths of the app's Retrofit interfaces (api/module) and the fixed
 * paths of the code, from its own data, on 127.0.0.1 only, with the JDK alone:
 *
 *   GET  app/nav/setting?appId=                 NavSetting {version, apps:[NavItem], showIndex}, or empty
 *   POST app/crash/upload                       keeps the posted report (crashReports())
 *   GET  app/splash/query?appId=&version=       Splash {version, info:[{image, imageType, skippable, from, to}]},
 *                                               or empty when the client has that version
 *   GET  app/splash/image/{version}/{fileId}    the image, Content-Type image/<imageType>
 *   GET  app/applet/query?appId=&version=       the newer version as plain text (1.0.1), empty when the
 *                                               client's is current, 404 for an unknown applet
 *   GET  app/applet/download?appId=&version=    the applet folder zipped now (manifest.json at the root,
 *                                               its version set to the served one), Content-Length, X-File-Size
 *   GET  app/update/query?appId=&os=&version=   UpdateInfo {version, description, enforce}, or empty
 *   GET  app/update/download?appId=&os=&version= the update file, X-File-Size
 *   POST app/auth/login                         {account, password} -> sets cookie app_token, answers the
 *                                               session {account, name, encKey, extras, loginTime};
 *                                               401 text/plain message on a bad account or password
 *   POST app/auth/logout                        ends the app_token session, clears the cookie
 *   POST app/auth/accessTicket                  {responseFormat} -> {"ticket": ...}, only with a valid app_token
 *   GET  app/pdf/convert?url=&appId=            a PDF of the content at url (http://127.0.0.1 only, or a file
 *                                               of the data dir given by relative path)
 *   GET  app/file/forward?url= (or ?encUrl=)    the file at url (same sources), handed on; encUrl is the url
 *                                               AES-encrypted with the app secret (appSecret), base64
 *
 * Data: each folder of DATA_DIR holding a manifest.json is an applet, versioned by its manifest
 * (read on each request) or by bumpVersion(). Optional files in DATA_DIR: nav-setting.json,
 * splash.png, update.json ({version, description, enforce}) and update.apk; without them the seed
 * below is used (the nav setting of the built-in applets, a generated one-colour PNG, an update 2.0.0
 * whose file is a small generated zip). Seeded user: admin / admin123.
 *
 * Run:   java stubs/server/PlatformServer.java [PORT (18080)] [DATA_DIR (src/main/applets)]
 * Tests: PlatformServer s = PlatformServer.start(port, dataDir); ... s.stop();
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class PlatformServer {
    public static final int DEFAULT_PORT = 18080;

    private record User(String account, String password, String name) { }

    private final HttpServer http;
    private final ExecutorService executor;
    private final Path dataDir;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, User> users = new ConcurrentHashMap<>();
    private final Map<String, String> tokens = new ConcurrentHashMap<>();   // app_token -> account
    private final Map<String, String> tickets = new ConcurrentHashMap<>();  // ticket -> account
    private final Map<String, String> bumped = new ConcurrentHashMap<>();   // appId -> version
    private final List<String> crashReports = Collections.synchronizedList(new ArrayList<>());
    private volatile String navSetting;
    private volatile String update;
    private volatile byte[] updateFile;
    private final int splashVersion = 1;
    private final byte[] splashImage;
    volatile boolean verbose;

    private PlatformServer(int port, Path dataDir) throws IOException {
        this.dataDir = dataDir.toAbsolutePath().normalize();
        addUser("admin", "admin123", "管理员");
        navSetting = readData("nav-setting.json").map(b -> new String(b, StandardCharsets.UTF_8)).orElse(
            "{\"version\":1,\"apps\":["
                + navItem("Login", "登录", "login", "hyydy-login-mu-nvc", "login.html", true) + ","
                + navItem("Home", "首页", "home", "ocean-platform", "index.html", false) + ","
                + navItem("Mine", "我的", "user", "ocean-platform", "me.html", false)
                + "],\"showIndex\":0}");
        update = readData("update.json").map(b -> new String(b, StandardCharsets.UTF_8)).orElse(
            "{\"version\":\"2.0.0\",\"description\":\"New version 2.0.0\",\"enforce\":false}");
        updateFile = readData("update.apk").orElseGet(() -> zipOf(Map.of("update.txt",
            ("update " + field(update, "version")).getBytes(StandardCharsets.UTF_8))));
        splashImage = readData("splash.png").orElseGet(() -> solidPng(360, 640, 0x1565c0));
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "platform-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::handle);
    }

    /** Starts the server on 127.0.0.1 (port 0 takes a free one) with the applet folders of dataDir. */
    public static PlatformServer start(int port, Path dataDir) throws IOException {
        PlatformServer server = new PlatformServer(port, dataDir);
        server.http.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        Path data = Paths.get(args.length > 1 ? args[1] : "src/main/applets");
        PlatformServer server = start(port, data);
        server.verbose = true;
        System.out.println("Platform server on " + server.baseUrl() + " with applets from " + server.dataDir);
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The value for YDY_SERVER_URL: the host root, ending with '/'. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void addUser(String account, String password, String name) {
        users.put(account, new User(account, password, name));
    }

    /** Raises the last part of the applet's version by one; returns the new version. */
    public String bumpVersion(String appId) throws IOException {
        String v = appletVersion(appId);
        if (v == null) throw new IOException("no applet " + appId);
        String[] parts = v.split("\\.");
        parts[parts.length - 1] = String.valueOf(number(parts[parts.length - 1]) + 1);
        String next = String.join(".", parts);
        bumped.put(appId, next);
        return next;
    }

    /** Sets the nav setting JSON; null makes app/nav/setting answer an empty body. */
    public void setNavSetting(String json) {
        navSetting = json;
    }

    /** Sets the offered update; a null info makes app/update/query answer an empty body. */
    public void setUpdate(String version, String description, boolean enforce, byte[] file) {
        update = version == null ? null : "{\"version\":" + quote(version) + ",\"description\":"
            + quote(description) + ",\"enforce\":" + enforce + "}";
        updateFile = file;
    }

    /** The crash reports posted so far, oldest first. */
    public List<String> crashReports() {
        synchronized (crashReports) {
            return new ArrayList<>(crashReports);
        }
    }

    // ---- requests

    private void handle(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            if (verbose) System.out.println(ex.getRequestMethod() + " " + ex.getRequestURI());
            Matcher image = Pattern.compile("/app/splash/image/(\\d+)/([^/]+)").matcher(path);
            switch (path) {
                case "/app/nav/setting" -> json(ex, navSetting);
                case "/app/crash/upload" -> {
                    crashReports.add(new String(body(ex), StandardCharsets.UTF_8));
                    if (verbose) System.out.println("crash report kept (" + crashReports.size() + ")");
                    json(ex, null);
                }
                case "/app/splash/query" -> json(ex, String.valueOf(splashVersion).equals(q.get("version"))
                    ? null : "{\"version\":" + splashVersion + ",\"info\":[{\"image\":\"splash-" + splashVersion
                    + "\",\"imageType\":\"png\",\"skippable\":true,\"from\":null,\"to\":null}]}");
                case "/app/applet/query" -> appletQuery(ex, q.get("appId"), q.get("version"));
                case "/app/applet/download" -> appletDownload(ex, q.get("appId"), q.get("version"));
                case "/app/update/query" -> {
                    String info = update;
                    json(ex, info != null && compare(field(info, "version"), q.get("version")) > 0 ? info : null);
                }
                case "/app/update/download" -> {
                    String info = update;
                    byte[] file = updateFile;
                    if (info == null || file == null || !field(info, "version").equals(q.get("version"))) {
                        text(ex, 404, "no update " + q.get("version"));
                    } else {
                        ex.getResponseHeaders().set("X-File-Size", String.valueOf(file.length));
                        send(ex, 200, "application/vnd.android.package-archive", file);
                    }
                }
                case "/app/auth/login" -> login(ex);
                case "/app/auth/logout" -> {
                    String token = cookie(ex, "app_token");
                    if (token != null) tokens.remove(token);
                    ex.getResponseHeaders().add("Set-Cookie", "app_token=; Path=/; Max-Age=0");
                    json(ex, null);
                }
                case "/app/auth/accessTicket" -> accessTicket(ex);
                case "/app/pdf/convert" -> {
                    Content c = content(q.get("url"));
                    if (c.code != 200) text(ex, c.code, c.message);
                    else send(ex, 200, "application/pdf", pdfOf(c));
                }
                case "/app/file/forward" -> {
                    Content c = content(q.containsKey("encUrl") ? decrypt(q.get("encUrl")) : q.get("url"));
                    if (c.code != 200) text(ex, c.code, c.message);
                    else send(ex, 200, c.type, c.bytes);
                }
                default -> {
                    if (image.matches() && ex.getRequestMethod().equals("GET")
                        && Integer.parseInt(image.group(1)) == splashVersion
                        && image.group(2).equals("splash-" + splashVersion)) {
                        send(ex, 200, "image/png", splashImage);
                    } else {
                        text(ex, 404, "not found: " + path);
                    }
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
            try {
                text(ex, 500, String.valueOf(t.getMessage()));
            } catch (IOException ignore) {
                // the response was already under way
            }
        } finally {
            ex.close();
        }
    }

    private void appletQuery(HttpExchange ex, String appId, String version) throws IOException {
        String current = appletVersion(appId);
        if (current == null) text(ex, 404, "no applet " + appId);
        else if (compare(current, version) > 0) text(ex, 200, current);
        else json(ex, null);
    }

    private void appletDownload(HttpExchange ex, String appId, String version) throws IOException {
        String current = appletVersion(appId);
        if (current == null || !current.equals(version)) {
            text(ex, 404, "no applet " + appId + " " + version);
            return;
        }
        Path dir = dataDir.resolve(appId);
        Map<String, byte[]> files = new LinkedHashMap<>();
        try (Stream<Path> walk = Files.walk(dir)) {
            for (Path p : (Iterable<Path>) walk.filter(Files::isRegularFile).sorted()::iterator) {
                String name = dir.relativize(p).toString().replace('\\', '/');
                byte[] bytes = Files.readAllBytes(p);
                if (name.equals("manifest.json")) {
                    bytes = new String(bytes, StandardCharsets.UTF_8).replaceFirst(
                        "\"version\"\\s*:\\s*\"[^\"]*\"", Matcher.quoteReplacement("\"version\": " + quote(current)))
                        .getBytes(StandardCharsets.UTF_8);
                }
                files.put(name, bytes);
            }
        }
        byte[] zip = zipOf(files);
        ex.getResponseHeaders().set("X-File-Size", String.valueOf(zip.length));
        send(ex, 200, "application/zip", zip);
    }

    private void login(HttpExchange ex) throws IOException {
        String body = new String(body(ex), StandardCharsets.UTF_8);
        String account = field(body, "account");
        User user = account == null ? null : users.get(account.trim().toLowerCase());
        if (user == null || !user.password.equals(field(body, "password"))) {
            text(ex, 401, "账号或密码错误 (invalid account or password)");
            return;
        }
        String token = randomHex(16);
        tokens.put(token, user.account);
        ex.getResponseHeaders().add("Set-Cookie", "app_token=" + token + "; Path=/; HttpOnly");
        String encKey = Base64.getEncoder().encodeToString(sha256("encKey:" + user.account));
        json(ex, "{\"account\":" + quote(user.account) + ",\"name\":" + quote(user.name)
            + ",\"encKey\":" + quote(encKey) + ",\"extras\":{\"server\":" + quote(baseUrl()) + "}"
            + ",\"loginTime\":" + quote(Instant.now().toString()) + "}");
    }

    private void accessTicket(HttpExchange ex) throws IOException {
        String token = cookie(ex, "app_token");
        String account = token == null ? null : tokens.get(token);
        if (account == null) {
            text(ex, 401, "not logged in");
            return;
        }
        String format = field(new String(body(ex), StandardCharsets.UTF_8), "responseFormat");
        String ticket = ("epass".equals(format) ? "EPASS-" : "v1".equals(format) ? "V1-" : "") + randomHex(16);
        tickets.put(ticket, account);
        json(ex, "{\"ticket\":" + quote(ticket) + "}");
    }

    /** The app's YDY_APP_SECRET: file/forward?encUrl= is base64(AES/ECB/PKCS5(url)) under it. */
    static String appSecret = "MDEyMzQ1Njc4OWFiY2RlZg==";

    private static String decrypt(String encUrl) {
        try {
            javax.crypto.Cipher c = javax.crypto.Cipher.getInstance("AES/ECB/PKCS5Padding");
            c.init(javax.crypto.Cipher.DECRYPT_MODE, new javax.crypto.spec.SecretKeySpec(Base64.getDecoder().decode(appSecret), "AES"));
            return new String(c.doFinal(Base64.getDecoder().decode(encUrl)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }

    // ---- data

    private String appletVersion(String appId) throws IOException {
        if (appId == null || !appId.matches("[\\w.\\-]+")) return null;
        Path manifest = dataDir.resolve(appId).resolve("manifest.json");
        if (!Files.isRegularFile(manifest)) return null;
        String own = field(Files.readString(manifest), "version");
        String up = bumped.get(appId);
        return up != null && compare(up, own) > 0 ? up : own;
    }

    private java.util.Optional<byte[]> readData(String name) throws IOException {
        Path p = dataDir.resolve(name);
        return Files.isRegularFile(p) ? java.util.Optional.of(Files.readAllBytes(p)) : java.util.Optional.empty();
    }

    private record Content(int code, String message, String type, byte[] bytes) { }

    /** The content at url: http(s)://127.0.0.1 only, or a file of the data dir by relative path. */
    private Content content(String url) throws IOException {
        if (url == null || url.isEmpty()) return new Content(400, "url is missing", null, null);
        URI uri;
        try {
            uri = new URI(url);
        } catch (Exception e) {
            return new Content(400, "bad url: " + url, null, null);
        }
        if (uri.getScheme() == null) {
            Path p = dataDir.resolve(uri.getPath().replaceFirst("^/+", "")).normalize();
            if (!p.startsWith(dataDir) || !Files.isRegularFile(p)) return new Content(404, "no file " + url, null, null);
            String type = Files.probeContentType(p);
            return new Content(200, null, type == null ? typeOf(p.toString()) : type, Files.readAllBytes(p));
        }
        if (!uri.getScheme().matches("https?") || !"127.0.0.1".equals(uri.getHost())) {
            return new Content(403, "only 127.0.0.1 is fetched: " + url, null, null);
        }
        HttpURLConnection c = (HttpURLConnection) uri.toURL().openConnection();
        c.setConnectTimeout(10000);
        c.setReadTimeout(30000);
        try {
            int code = c.getResponseCode();
            if (code != 200) return new Content(502, "fetch " + url + ": " + code, null, null);
            try (InputStream in = c.getInputStream()) {
                String type = c.getContentType();
                return new Content(200, null, type == null ? typeOf(uri.getPath()) : type, in.readAllBytes());
            }
        } finally {
            c.disconnect();
        }
    }

    private static String typeOf(String name) {
        String n = name.toLowerCase();
        if (n.endsWith(".html") || n.endsWith(".htm")) return "text/html; charset=utf-8";
        if (n.endsWith(".json")) return "application/json";
        if (n.endsWith(".txt") || n.endsWith(".css") || n.endsWith(".js")) return "text/plain; charset=utf-8";
        if (n.endsWith(".pdf")) return "application/pdf";
        if (n.endsWith(".png")) return "image/png";
        return "application/octet-stream";
    }

    // ---- builders

    /** A one-page PDF holding the content as text (a PDF is handed on as it is). */
    static byte[] pdfOf(Content c) {
        if (c.bytes.length >= 5 && new String(c.bytes, 0, 5, StandardCharsets.ISO_8859_1).equals("%PDF-")) return c.bytes;
        String type = c.type == null ? "" : c.type.toLowerCase();
        List<String> lines = new ArrayList<>();
        if (type.startsWith("text/") || type.contains("json") || type.contains("xml")) {
            String text = new String(c.bytes, StandardCharsets.UTF_8);
            if (type.contains("html")) text = text.replaceAll("(?s)<(script|style).*?</\\1>", "").replaceAll("<[^>]*>", "");
            for (String l : text.split("\\R")) {
                for (String r = l.strip(); !r.isEmpty(); r = r.substring(Math.min(r.length(), 90))) {
                    lines.add(r.substring(0, Math.min(r.length(), 90)));
                }
            }
        } else {
            lines.add(type + ", " + c.bytes.length + " bytes");
        }
        StringBuilder s = new StringBuilder("BT /F1 11 Tf 14 TL 40 800 Td");
        for (String l : lines.subList(0, Math.min(lines.size(), 54))) {
            StringBuilder e = new StringBuilder();
            for (char ch : l.toCharArray()) {
                if (ch == '(' || ch == ')' || ch == '\\') e.append('\\').append(ch);
                else e.append(ch >= 32 && ch < 127 ? ch : '?');
            }
            s.append(" (").append(e).append(") Tj T*");
        }
        s.append(" ET");
        String[] objects = {
            "<< /Type /Catalog /Pages 2 0 R >>",
            "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
            "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>",
            "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
            "<< /Length " + s.length() + " >>\nstream\n" + s + "\nendstream",
        };
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        for (int i = 0; i < objects.length; i++) {
            offsets.add(pdf.length());
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int o : offsets) pdf.append(String.format("%010d 00000 n \n", o));
        pdf.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n")
            .append(xref).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    static byte[] zipOf(Map<String, byte[]> files) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            for (Map.Entry<String, byte[]> f : files.entrySet()) {
                zip.putNextEntry(new ZipEntry(f.getKey()));
                zip.write(f.getValue());
                zip.closeEntry();
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** A PNG of one colour (rgb), written by hand. */
    static byte[] solidPng(int w, int h, int rgb) {
        byte[] raw = new byte[h * (1 + 3 * w)];
        for (int y = 0, i = 0; y < h; y++) {
            raw[i++] = 0;
            for (int x = 0; x < w; x++) {
                raw[i++] = (byte) (rgb >> 16);
                raw[i++] = (byte) (rgb >> 8);
                raw[i++] = (byte) rgb;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        ByteArrayOutputStream idat = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        while (!deflater.finished()) idat.write(buf, 0, deflater.deflate(buf));
        deflater.end();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.writeBytes(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        byte[] ihdr = {0, 0, (byte) (w >> 8), (byte) w, 0, 0, (byte) (h >> 8), (byte) h, 8, 2, 0, 0, 0};
        chunk(png, "IHDR", ihdr);
        chunk(png, "IDAT", idat.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        writeInt(out, data.length);
        out.writeBytes(t);
        out.writeBytes(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        writeInt(out, (int) crc.getValue());
    }

    private static void writeInt(ByteArrayOutputStream out, int v) {
        out.write(v >>> 24);
        out.write(v >>> 16);
        out.write(v >>> 8);
        out.write(v);
    }

    private static String navItem(String name, String title, String icon, String appId, String page, boolean logout) {
        return "{\"type\":\"page\",\"name\":" + quote(name) + ",\"title\":" + quote(title) + ",\"icon\":" + quote(icon)
            + ",\"appId\":" + quote(appId) + ",\"page\":" + quote(page) + ",\"logout\":" + logout + "}";
    }

    // ---- helpers

    /** Compares dotted versions part by part as numbers; a missing version is the oldest. */
    static int compare(String a, String b) {
        if (a == null || a.isBlank()) return b == null || b.isBlank() ? 0 : -1;
        if (b == null || b.isBlank()) return 1;
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long d = (i < x.length ? number(x[i]) : 0) - (i < y.length ? number(y[i]) : 0);
            if (d != 0) return d > 0 ? 1 : -1;
        }
        return 0;
    }

    private static long number(String s) {
        String digits = s.replaceAll("\\D.*$", "");
        return digits.isEmpty() ? 0 : Long.parseLong(digits);
    }

    /** The string (or bare) value of a top-level field of a flat JSON object. */
    static String field(String json, String name) {
        Matcher m = Pattern.compile("\"" + Pattern.quote(name) + "\"\\s*:\\s*(\"((?:[^\"\\\\]|\\\\.)*)\"|[^,}\\s]+)").matcher(json);
        if (!m.find()) return null;
        if (m.group(2) == null) return m.group(1).equals("null") ? null : m.group(1);
        StringBuilder out = new StringBuilder();
        String s = m.group(2);
        for (int i = 0; i < s.length(); i++) {
            char ch = s.charAt(i);
            if (ch != '\\') {
                out.append(ch);
                continue;
            }
            char e = s.charAt(++i);
            switch (e) {
                case 'n' -> out.append('\n');
                case 't' -> out.append('\t');
                case 'r' -> out.append('\r');
                case 'b' -> out.append('\b');
                case 'f' -> out.append('\f');
                case 'u' -> {
                    out.append((char) Integer.parseInt(s.substring(i + 1, i + 5), 16));
                    i += 4;
                }
                default -> out.append(e);
            }
        }
        return out.toString();
    }

    static String quote(String s) {
        if (s == null) return "null";
        StringBuilder out = new StringBuilder("\"");
        for (char ch : s.toCharArray()) {
            switch (ch) {
                case '"' -> out.append("\\\"");
                case '\\' -> out.append("\\\\");
                case '\n' -> out.append("\\n");
                case '\r' -> out.append("\\r");
                case '\t' -> out.append("\\t");
                default -> {
                    if (ch < 0x20) out.append(String.format("\\u%04x", (int) ch));
                    else out.append(ch);
                }
            }
        }
        return out.append('"').toString();
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), StandardCharsets.UTF_8);
            q.put(k, i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
        }
        return q;
    }

    private static String cookie(HttpExchange ex, String name) {
        for (String header : ex.getRequestHeaders().getOrDefault("Cookie", List.of())) {
            for (String part : header.split(";")) {
                String[] kv = part.trim().split("=", 2);
                if (kv.length == 2 && kv[0].equals(name)) return kv[1];
            }
        }
        return null;
    }

    private static byte[] body(HttpExchange ex) throws IOException {
        try (InputStream in = ex.getRequestBody()) {
            return in.readAllBytes();
        }
    }

    private String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x));
        return s.toString();
    }

    private static byte[] sha256(String s) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A JSON body, or an empty 200 body for null. */
    private static void json(HttpExchange ex, String json) throws IOException {
        send(ex, 200, "application/json; charset=utf-8", json == null ? new byte[0] : json.getBytes(StandardCharsets.UTF_8));
    }

    private static void text(HttpExchange ex, int code, String message) throws IOException {
        send(ex, code, "text/plain; charset=utf-8", message.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }
}
