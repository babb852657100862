// Stand-in for the app's backend server (the http://app.shop.example/api/*.php hosts and the other
// *.example hosts the app names) and, through a CONNECT tunnel, for the https hosts it calls
// (WeChat's sign-in API, the update check on app.vendor.example). One small HTTP/1.1 server on
// 127.0.0.1 that the JVM uses as its proxy, so the app keeps its own URLs. It routes by path (the
// host is ignored) and act; ShopApi and WeChatApi hold the state; uploaded files are kept in memory
// and served back at http://app.shop.example/uploads/...
package com.zenledor.cn.anjieyu.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class StubServer {
    /** The host that uploaded and seeded files are served under (any host reaches them). */
    static final String HOST = "http://app.shop.example";
    /** The key store (server.p12) and trust store (trust.p12) that the build makes with keytool. */
    static final Path TLS_DIR = Paths.get(System.getProperty("stub.tls.dir", "target/server-tls"));
    private static final String PASS = "changeit";
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final ServerSocket listener;
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "stub-server");
        t.setDaemon(true);
        return t;
    });
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final AtomicInteger uploads = new AtomicInteger();
    private final SSLSocketFactory tls;
    public final ShopApi shop;
    public final WeChatApi wechat = new WeChatApi();

    public StubServer(int port) throws IOException {
        listener = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        tls = tlsFactory();
        shop = new ShopApi(this);
        pool.execute(this::acceptLoop);
    }

    /** Starts a server on a free port and points this JVM's http and https traffic at it. */
    public static StubServer start() throws IOException {
        StubServer server = new StubServer(0);
        server.useAsProxy();
        return server;
    }

    /** Sets the JVM's http and https proxy to this server, and trusts its certificate. */
    public void useAsProxy() {
        for (String scheme : new String[]{"http", "https"}) {
            System.setProperty(scheme + ".proxyHost", "127.0.0.1");
            System.setProperty(scheme + ".proxyPort", String.valueOf(port()));
        }
        System.setProperty("javax.net.ssl.trustStore", TLS_DIR.resolve("trust.p12").toAbsolutePath().toString());
        System.setProperty("javax.net.ssl.trustStorePassword", PASS);
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
    }

    public int port() {
        return listener.getLocalPort();
    }

    /** The last SMS code sent to this phone, as the SMS gateway delivered it (null if none). */
    public String smsCode(String phone) {
        return shop.smsCode(phone);
    }

    /** A WeChat sign-in code for this WeChat user, as the WeChat app hands it over once the user allows the sign-in. */
    public String weChatCode(String user) {
        return wechat.code(user);
    }

    /** Runs the server alone on the port given (argument or -Dstub.port, default 8080) until killed. */
    public static void main(String[] args) throws Exception {
        StubServer server = new StubServer(Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("stub.port", "8080")));
        System.out.println("Backend stand-in on http://127.0.0.1:" + server.port() + "; use it as the http and https proxy"
                + " (https: trust " + TLS_DIR.resolve("server.crt").toAbsolutePath() + ")");
        Thread.currentThread().join();
    }

    /** The server side of the https tunnels, from the JVM's first TLS provider (Conscrypt under Robolectric). */
    private static SSLSocketFactory tlsFactory() {
        Path keys = TLS_DIR.resolve("server.p12");
        if (!Files.exists(keys)) return null;
        try (InputStream in = Files.newInputStream(keys)) {
            KeyStore store = KeyStore.getInstance("PKCS12");
            store.load(in, PASS.toCharArray());
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(store, PASS.toCharArray());
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(kmf.getKeyManagers(), null, null);
            // the JDK's TLS sets up its curves once, with the first provider: now, before Robolectric puts Conscrypt first
            context.createSSLEngine();
            return context.getSocketFactory();
        } catch (Exception e) {
            throw new IllegalStateException("server TLS key " + keys, e);
        }
    }

    private void acceptLoop() {
        while (!listener.isClosed()) {
            try {
                Socket socket = listener.accept();
                pool.execute(() -> {
                    try (Socket s = socket) {
                        exchange(s);
                    } catch (IOException | RuntimeException ignored) {
                        // the client went away or sent something unreadable: drop the connection
                    }
                });
            } catch (IOException e) {
                return;
            }
        }
    }

    /** Serves requests on one kept-alive connection; a CONNECT turns it into a TLS tunnel. */
    private void exchange(Socket socket) throws IOException {
        InputStream in = new BufferedInputStream(socket.getInputStream());
        OutputStream out = socket.getOutputStream();
        for (String line; (line = readLine(in)) != null; ) {
            if (line.isEmpty()) continue;
            String[] start = line.split(" ");
            Map<String, String> headers = new HashMap<>();
            for (String h; !(h = readLine(in)).isEmpty(); ) {
                // A header line without a colon throws here and the connection is dropped with no
                // reply, where an HTTP/1.1 server answers 400. A repeated header keeps only its
                // last value.
                headers.put(h.substring(0, h.indexOf(':')).trim().toLowerCase(Locale.ROOT), h.substring(h.indexOf(':') + 1).trim());
            }
            if (start[0].equals("CONNECT")) {
                out.write((tls == null ? "HTTP/1.1 502 No TLS key\r\n\r\n" : "HTTP/1.1 200 Connection established\r\n\r\n").getBytes(ISO_8859_1));
                if (tls == null) return;
                try (SSLSocket ssl = (SSLSocket) tls.createSocket(socket, null, socket.getPort(), false)) {
                    ssl.setUseClientMode(false);
                    exchange(ssl);
                }
                return;
            }
            String length = headers.get("content-length");
            // Only a Content-Length body is read. A chunked request body, which an HTTP/1.1 server
            // must accept, is read as empty here.
            byte[] body = new byte[length == null ? 0 : Integer.parseInt(length)];
            for (int off = 0, n; off < body.length; off += n) {
                if ((n = in.read(body, off, body.length - off)) < 0) return;
            }
            Request request = new Request(start[1], headers, body);
            byte[] file = files.get(request.path);
            if (file == null && request.path.startsWith("/images/")) file = image(request.path);
            Object json = file != null ? null : request.path.startsWith("/sns/") ? wechat.handle(request) : shop.handle(request);
            String type = file != null ? (request.path.endsWith(".png") ? "image/png" : request.path.endsWith(".jpg") ? "image/jpeg" : "application/octet-stream")
                    : json != null ? "application/json; charset=utf-8" : "text/plain; charset=utf-8";
            byte[] reply = file != null ? file : (json != null ? GSON.toJson(json) : "no such page: " + request.path).getBytes(UTF_8);
            out.write(("HTTP/1.1 " + (file != null || json != null ? "200 OK" : "404 Not Found") + "\r\nContent-Type: " + type
                    + "\r\nContent-Length: " + reply.length + "\r\n\r\n").getBytes(ISO_8859_1));
            out.write(reply);
            out.flush();
        }
    }

    /** Keeps a file and returns the http URL it is served at. */
    String store(String kind, String fileName, byte[] data) {
        String ext = fileName != null && fileName.lastIndexOf('.') > 0 ? fileName.substring(fileName.lastIndexOf('.')) : ".jpg";
        String path = "/uploads/" + kind + "/" + uploads.incrementAndGet() + ext.toLowerCase(Locale.ROOT);
        files.put(path, data);
        return HOST + path;
    }

    /** The URL of a plain placeholder picture: one solid colour picked from its name. */
    static String img(String name) {
        return HOST + "/images/" + name + ".png";
    }

    private byte[] image(String path) {
        return files.computeIfAbsent(path, p -> {
            BufferedImage image = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
            int[] pixels = new int[96 * 96];
            Arrays.fill(pixels, java.awt.Color.HSBtoRGB((p.hashCode() & 0xff) / 255f, 0.45f, 0.85f));
            image.setRGB(0, 0, 96, 96, pixels, 0, 96);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            try {
                ImageIO.write(image, "png", png);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            return png.toByteArray();
        });
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int c; (c = in.read()) != '\n'; ) {
            if (c < 0) return line.size() == 0 ? null : line.toString("ISO-8859-1");
            if (c != '\r') line.write(c);
        }
        return line.toString("ISO-8859-1");
    }

    /** A file part of a multipart body. */
    static final class Upload {
        final String fileName;
        final byte[] data;

        Upload(String fileName, byte[] data) {
            this.fileName = fileName;
            this.data = data;
        }
    }

    /** One request: its path, query, and urlencoded or multipart body. */
    static final class Request {
        final String path;
        final Map<String, String> query = new HashMap<>(), form = new HashMap<>();
        final Map<String, List<Upload>> files = new HashMap<>();

        Request(String target, Map<String, String> headers, byte[] body) {
            if (target.contains("://")) { // absolute form (a proxy request): the host is not used
                int slash = target.indexOf('/', target.indexOf("://") + 3);
                target = slash < 0 ? "/" : target.substring(slash);
            }
            int q = target.indexOf('?');
            path = q < 0 ? target : target.substring(0, q);
            if (q >= 0) parseForm(target.substring(q + 1), query);
            String type = headers.getOrDefault("content-type", "");
            if (type.startsWith("application/x-www-form-urlencoded")) parseForm(new String(body, UTF_8), form);
            if (type.startsWith("multipart/form-data")) parseMultipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
        }

        /** A body field, else a query parameter. */
        String param(String name) {
            return form.containsKey(name) ? form.get(name) : query.get(name);
        }

        List<Upload> files(String name) {
            return files.getOrDefault(name, new ArrayList<>());
        }

        private static void parseForm(String text, Map<String, String> into) {
            try {
                for (String pair : text.split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) into.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }

        private void parseMultipart(byte[] body, String boundary) {
            byte[] delimiter = ("\r\n--" + boundary).getBytes(ISO_8859_1), blank = "\r\n\r\n".getBytes(ISO_8859_1);
            // the first delimiter has no CRLF before it: look for it from a CRLF put in front of the body
            byte[] data = new byte[body.length + 2];
            data[0] = '\r';
            data[1] = '\n';
            System.arraycopy(body, 0, data, 2, body.length);
            for (int at = indexOf(data, delimiter, 0), next; at >= 0 && data[at + delimiter.length] != '-'; at = next) {
                int headEnd = indexOf(data, blank, at + delimiter.length);
                next = indexOf(data, delimiter, headEnd + 4);
                if (headEnd < 0 || next < 0) return;
                String head = new String(data, at + delimiter.length, headEnd - at - delimiter.length, UTF_8);
                byte[] part = Arrays.copyOfRange(data, headEnd + 4, next);
                String name = attribute(head, "name"), fileName = attribute(head, "filename");
                if (fileName != null) files.computeIfAbsent(name, k -> new ArrayList<>()).add(new Upload(fileName, part));
                else if (name != null) form.put(name, new String(part, UTF_8));
            }
        }

        private static String attribute(String head, String key) {
            int i = head.indexOf("; " + key + "=\"");
            return i < 0 ? null : head.substring(i + key.length() + 4, head.indexOf('"', i + key.length() + 4));
        }

        private static int indexOf(byte[] data, byte[] part, int from) {
            outer:
            for (int i = Math.max(from, 0); i <= data.length - part.length; i++) {
                for (int j = 0; j < part.length; j++) if (data[i + j] != part[j]) continue outer;
                return i;
            }
            return -1;
        }
    }
}
