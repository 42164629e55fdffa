package com.orange.rl.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Local replacement of the HTTP(S) hosts the app names (version check, update, fonts, news feed,
 * WeChat sign-in API), answering from the data files under stubs/data on 127.0.0.1:80 and :443.
 * The code's URLs stay as written: stubs/hosts (-Djdk.net.hosts.file) points the host names here,
 * and the https key made here with keytool is trusted through -Djavax.net.ssl.trustStore.
 */
public final class LocalServer {

    /** Answers one request: a String (UTF-8), byte[] or File, or null for 404. */
    public interface Route {
        Object answer(Matcher path, Map<String, String> query) throws Exception;
    }

    private static final Map<String, List<Object[]>> ROUTES = new ConcurrentHashMap<>();
    private static final Map<String, Integer> NEWS_CURSORS = new ConcurrentHashMap<>();
    private static final Set<String> WEIXIN_TOKENS = ConcurrentHashMap.newKeySet();
    private static final Path HOSTS = Paths.get(System.getProperty("jdk.net.hosts.file", "stubs/hosts"));
    public static final Path DATA = HOSTS.toAbsolutePath().getParent().resolve("data");
    private static boolean started;

    static {
        route("conf.sample-vendor.example", "/app/android/com.orange.rl/check_([^/]+)\\.txt", (m, q) -> file("check_" + m.group(1) + ".txt"));
        route("conf.appserver.example", "/app/android/com.orange.rl/update.txt", (m, q) -> file(System.getProperty("stubs.update", "update.txt")));
        route("book.appserver.example", "/apk/([^/]+)", (m, q) -> apk(m.group(1)));
        route("fonts.example", "/font/fonts.zip", (m, q) -> fontPack());
        route("fonts.example", "/font/([^/]+)", (m, q) -> file("fonts/" + m.group(1)));
        route("m.uczzd.cn", "/iflow/api/v1/channel/([^/]+)", LocalServer::news);
        route("m.uczzd.cn", "/img/([^/]+)", (m, q) -> file("news/img/" + m.group(1)));
        route("api.weixin.qq.com", "/sns/oauth2/access_token", (m, q) -> weixinToken(q));
        route("api.weixin.qq.com", "/sns/userinfo", (m, q) -> weixinUser(q));
    }

    public static void route(String host, String pathRegex, Route route) {
        ROUTES.computeIfAbsent(host, h -> new ArrayList<>()).add(new Object[]{Pattern.compile(pathRegex), route});
    }

    /** Starts both servers once per JVM. */
    public static synchronized void start() throws Exception {
        if (started) return;
        started = true;
        char[] pass = System.getProperty("javax.net.ssl.trustStorePassword", "changeit").toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        ks.load(Files.newInputStream(keyStore(pass)), pass);
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pass);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        HttpServer http = HttpServer.create();
        HttpsServer https = HttpsServer.create();
        http.bind(new InetSocketAddress("127.0.0.1", 80), 0);
        https.bind(new InetSocketAddress("127.0.0.1", 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        for (HttpServer s : new HttpServer[]{http, https}) {
            s.createContext("/", LocalServer::handle);
            s.setExecutor(Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "local-server"); t.setDaemon(true); return t; }));
            s.start();
        }
        System.out.println("local server on 127.0.0.1:80 and :443, data " + DATA);
    }

    /** The key pair of the https server (also the clients' trust store), made with keytool for the hosts file's names. */
    private static Path keyStore(char[] pass) throws Exception {
        Path ks = Paths.get(System.getProperty("javax.net.ssl.trustStore", "target/stubs.p12"));
        if (Files.exists(ks) && Files.getLastModifiedTime(ks).compareTo(Files.getLastModifiedTime(HOSTS)) > 0) return ks;
        String san = Files.readAllLines(HOSTS).stream().map(l -> l.replaceAll("#.*", "").trim()).filter(l -> !l.isEmpty())
                .flatMap(l -> Arrays.stream(l.split("\\s+")).skip(1)).map(h -> "dns:" + h).collect(Collectors.joining(","));
        Files.createDirectories(ks.toAbsolutePath().getParent());
        Path tmp = ks.resolveSibling(ks.getFileName() + "." + UUID.randomUUID());
        Process p = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(), "-genkeypair",
                "-alias", "localserver", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650", "-dname", "CN=localserver",
                "-ext", "SAN=" + san, "-storetype", "PKCS12", "-keystore", tmp.toString(), "-storepass", new String(pass))
                .inheritIO().start();
        if (p.waitFor() != 0) throw new IOException("keytool failed");
        Files.move(tmp, ks, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
        return ks;
    }

    private static void handle(HttpExchange ex) throws IOException {
        String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceAll(":\\d+$", "");
        String path = ex.getRequestURI().getPath();
        Map<String, String> query = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String kv : raw.split("&")) {
                int i = kv.indexOf('=');
                if (i > 0) query.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
            }
        }
        Object body = null;
        int code = 404;
        try {
            for (Object[] r : ROUTES.getOrDefault(host, new ArrayList<>())) {
                Matcher m = ((Pattern) r[0]).matcher(path);
                if (m.matches() && (body = ((Route) r[1]).answer(m, query)) != null) break;
            }
            if (body != null) code = 200;
        } catch (Exception e) {
            code = 500;
            body = String.valueOf(e);
        }
        byte[] bytes = body instanceof byte[] ? (byte[]) body : body instanceof File ? Files.readAllBytes(((File) body).toPath())
                : String.valueOf(body == null ? "not found" : body).getBytes(StandardCharsets.UTF_8);
        System.out.println("local server: " + ex.getRequestMethod() + " " + host + ex.getRequestURI() + " -> " + code + " (" + bytes.length + " bytes)");
        String type = path.endsWith(".apk") ? "application/vnd.android.package-archive" : body instanceof String ? "application/json; charset=utf-8" : "application/octet-stream";
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    static File file(String name) {
        File f = DATA.resolve(name).toFile();
        return f.isFile() ? f : null;
    }

    /**
     * apk/app.apk is this build's own APK (app.ap_, signed by the build; the one Robolectric installs);
     * apk/&lt;name&gt;.apk is packed by aapt from apk/&lt;name&gt;/AndroidManifest.xml and signed with the same key.
     */
    static File apk(String name) throws Exception {
        Properties build = new Properties();
        InputStream in = LocalServer.class.getResourceAsStream("/com/android/tools/test_config.properties");
        if (in != null) try (InputStream i = in) { build.load(i); }
        File app = new File(build.getProperty("android_resource_apk", "target/app.ap_"));
        File manifest = file("apk/" + name.replaceAll("\\.apk$", "") + "/AndroidManifest.xml");
        if (name.equals("app.apk") || manifest == null) return name.equals("app.apk") && app.isFile() ? app : null;
        File out = new File(app.getParentFile(), name);
        for (String[] cmd : new String[][]{
                {"aapt", "package", "-f", "-M", manifest.toString(), "-I", "/usr/share/android-framework-res/framework-res.apk", "-F", out.toString()},
                {Paths.get(System.getProperty("java.home"), "bin", "jarsigner").toString(), "-keystore",
                        new File(app.getParentFile(), "debug.p12").toString(), "-storepass", "android", out.toString(), "debug"}}) {
            if (new ProcessBuilder(cmd).redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start().waitFor() != 0) {
                throw new IOException(cmd[0] + " failed");
            }
        }
        return out;
    }

    /**
     * The font pack: fonts/pack.txt names a font file of fonts/ on its first line, then the entry
     * names it is packed under (the names the app reads), in GBK as the app unzips them.
     */
    static byte[] fontPack() throws IOException {
        List<String> lines = Files.readAllLines(DATA.resolve("fonts/pack.txt"), StandardCharsets.UTF_8).stream()
                .filter(l -> !l.isEmpty() && !l.startsWith("#")).collect(Collectors.toList());
        byte[] font = Files.readAllBytes(DATA.resolve("fonts").resolve(lines.get(0)));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out, Charset.forName("GBK"))) {
            for (String name : lines.subList(1, lines.size())) {
                zip.putNextEntry(new ZipEntry(name));
                zip.write(font);
                zip.closeEntry();
            }
        }
        return out.toByteArray();
    }

    /**
     * One page of a channel (news/&lt;channel&gt;.json): the articles published before ftime, newest first;
     * each request with the same ftime (one refresh) hands out the next `count` of them.
     */
    static String news(Matcher m, Map<String, String> q) throws IOException {
        File f = file("news/" + m.group(1) + ".json");
        if (f == null) return null;
        long ftime = Long.parseLong(q.getOrDefault("ftime", "0"));
        int count = Integer.parseInt(q.getOrDefault("count", "20"));
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : new JsonParser().parse(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8)).getAsJsonArray()) {
            if (e.getAsJsonObject().get("publish_time").getAsLong() < ftime) list.add(e.getAsJsonObject());
        }
        list.sort(Comparator.comparingLong((JsonObject o) -> o.get("publish_time").getAsLong()).reversed());
        int from = NEWS_CURSORS.merge(m.group(1) + "@" + ftime, count, Integer::sum) - count;
        JsonObject articles = new JsonObject();
        for (JsonObject o : list.subList(Math.min(from, list.size()), Math.min(from + count, list.size()))) {
            articles.add(o.get("id").getAsString(), o);
        }
        JsonObject data = new JsonObject();
        data.add("articles", articles);
        JsonObject res = new JsonObject();
        res.addProperty("status", 0);
        res.add("data", data);
        return res.toString();
    }

    /** WeChat's code-for-token exchange, for the account in weixin_user.json. */
    static String weixinToken(Map<String, String> q) throws IOException {
        // Any non-empty code is accepted and the appid and secret are not read, unlike WeChat's
        // API, which rejects codes it did not issue.
        if (q.getOrDefault("code", "").isEmpty()) return "{\"errcode\":40029,\"errmsg\":\"invalid code\"}";
        JsonObject user = weixinAccount();
        String token = "wx-" + UUID.randomUUID();
        // Tokens stored here never expire, although the answer says 7200 seconds, whereas WeChat
        // stops accepting its tokens once they expire.
        WEIXIN_TOKENS.add(token + "|" + user.get("openid").getAsString());
        JsonObject res = new JsonObject();
        res.addProperty("access_token", token);
        res.addProperty("expires_in", 7200);
        res.addProperty("refresh_token", "wx-refresh-" + UUID.randomUUID());
        res.add("openid", user.get("openid"));
        res.addProperty("scope", "snsapi_userinfo");
        res.add("unionid", user.get("unionid"));
        return res.toString();
    }

    static String weixinUser(Map<String, String> q) throws IOException {
        if (!WEIXIN_TOKENS.contains(q.get("access_token") + "|" + q.get("openid"))) return "{\"errcode\":40001,\"errmsg\":\"invalid credential\"}";
        return weixinAccount().toString();
    }

    private static JsonObject weixinAccount() throws IOException {
        return new JsonParser().parse(new String(Files.readAllBytes(DATA.resolve("weixin_user.json")), StandardCharsets.UTF_8)).getAsJsonObject();
    }
}
