// Stand-in for com.danikula:videocache (not served): a small local caching proxy on 127.0.0.1.
// getProxyUrl(url) names the proxy; on the first request the proxy fetches the whole file from its
// origin with the headers of the HeaderInjector and keeps it in cacheDir/video-cache; every request
// is then answered from that file, with Range support for the player. A local file's path is
// handed back as it is.
package com.danikula.videocache;

import android.content.Context;
import com.danikula.videocache.headers.HeaderInjector;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.MessageDigest;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HttpProxyCacheServer {
    private static final Pattern REQUEST = Pattern.compile("GET /([^ ]+) HTTP");
    private static final Pattern RANGE = Pattern.compile("(?i)range: *bytes=(\\d+)-(\\d*)");
    private final HeaderInjector headerInjector;
    private final File cacheDir;
    private ServerSocket server;

    private HttpProxyCacheServer(Builder builder) {
        this.headerInjector = builder.headerInjector;
        this.cacheDir = new File(builder.context.getCacheDir(), "video-cache");
    }

    /** The proxy's URL for url (the proxy starts on the first call); a local file's path as it is. */
    public synchronized String getProxyUrl(String url) {
        // A path to an existing local file comes back unchanged. Any other URL always gets a proxy
        // URL, unlike the library's getProxyUrl, which returns a file URI when a fully cached copy
        // exists.
        if (new File(url).isFile()) return url;
        try {
            // The server starts on the first call here, whereas the library starts it when the
            // instance is built.
            if (server == null) {
                server = new ServerSocket(0, 8, InetAddress.getByName("127.0.0.1"));
                Thread t = new Thread(this::accept, "video-proxy");
                t.setDaemon(true);
                t.start();
            }
            return "http://127.0.0.1:" + server.getLocalPort() + "/" + URLEncoder.encode(url, "UTF-8");
        } catch (IOException e) {
            return url;
        }
    }

    private void accept() {
        while (true) {
            try {
                Socket s = server.accept();
                Thread t = new Thread(() -> serve(s), "video-proxy-client");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket socket) {
        try (Socket s = socket; InputStream in = s.getInputStream(); OutputStream out = s.getOutputStream()) {
            StringBuilder head = new StringBuilder();
            int c;
            while (!head.toString().endsWith("\r\n\r\n") && (c = in.read()) != -1) head.append((char) c);
            Matcher m = REQUEST.matcher(head);
            if (!m.find()) return;
            String url = URLDecoder.decode(m.group(1), "UTF-8");
            File file;
            try {
                // The whole file is fetched before any byte is sent, whereas the library streams
                // to the player while it caches.
                file = cached(url);
            } catch (IOException e) {
                out.write(("HTTP/1.1 502 Bad Gateway\r\nContent-Length: 0\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
                return;
            }
            long length = file.length();
            Matcher r = RANGE.matcher(head);
            long from = r.find() ? Long.parseLong(r.group(1)) : -1;
            long to = from >= 0 && !r.group(2).isEmpty() ? Math.min(Long.parseLong(r.group(2)), length - 1) : length - 1;
            String status = from >= 0 ? "206 Partial Content" : "200 OK";
            long start = Math.max(from, 0);
            String headers = "HTTP/1.1 " + status + "\r\nContent-Length: " + (to - start + 1)
                + (from >= 0 ? "\r\nContent-Range: bytes " + start + "-" + to + "/" + length : "")
                + "\r\nAccept-Ranges: bytes\r\nConnection: close\r\n\r\n";
            out.write(headers.getBytes(StandardCharsets.US_ASCII));
            try (RandomAccessFile raf = new RandomAccessFile(file, "r")) {
                raf.seek(start);
                byte[] buf = new byte[8192];
                long left = to - start + 1;
                int n;
                while (left > 0 && (n = raf.read(buf, 0, (int) Math.min(buf.length, left))) > 0) {
                    out.write(buf, 0, n);
                    left -= n;
                }
            }
        } catch (IOException ignore) {
            // the player closed the connection
        }
    }

    /** The cached copy of url, fetched whole from its origin (with the injected headers) first. */
    private synchronized File cached(String url) throws IOException {
        // Files are named by the URL's MD5 alone, with no extension, and are never evicted. The
        // library's default naming keeps the extension, and its default cache is limited by total
        // size.
        File file = new File(cacheDir, md5(url));
        if (file.isFile()) return file;
        cacheDir.mkdirs();
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        if (headerInjector != null) {
            for (Map.Entry<String, String> h : headerInjector.addHeaders(url).entrySet()) {
                c.setRequestProperty(h.getKey(), h.getValue());
            }
        }
        try {
            if (c.getResponseCode() != 200) throw new IOException(url + ": " + c.getResponseCode());
            File part = new File(cacheDir, file.getName() + ".download");
            try (InputStream in = c.getInputStream()) {
                Files.copy(in, part.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
            Files.move(part.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return file;
        } finally {
            c.disconnect();
        }
    }

    private static String md5(String s) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                b.append(String.format("%02x", x));
            }
            return b.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static final class Builder {
        private final Context context;
        private HeaderInjector headerInjector;

        public Builder(Context context) {
            this.context = context.getApplicationContext();
        }

        public Builder headerInjector(HeaderInjector injector) {
            this.headerInjector = injector;
            return this;
        }

        public HttpProxyCacheServer build() {
            return new HttpProxyCacheServer(this);
        }
    }
}
